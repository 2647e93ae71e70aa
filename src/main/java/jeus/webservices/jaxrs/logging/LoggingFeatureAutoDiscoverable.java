/*
 * On the server only, registers LoggingFeature during auto-discovery when its logger is loggable
 * at FINEST and the feature is not yet registered. The logger's level at configuration time
 * therefore decides whether traffic is logged.
 */
package jeus.webservices.jaxrs.logging;

import java.util.logging.Level;

import javax.annotation.Priority;
import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

@Priority(2000)
@ConstrainedTo(RuntimeType.SERVER)
public final class LoggingFeatureAutoDiscoverable implements AutoDiscoverable {

    @Override
    public void configure(final FeatureContext context) {
        final Configuration config = context.getConfiguration();

        if (LoggingFeature.LOGGER.isLoggable(Level.FINEST) && !config.isRegistered(LoggingFeature.class)) {
            context.register(LoggingFeature.class);
        }
    }
}
