/*
 * Jersey auto-discovery invokes this class on the server runtime only. It registers
 * ExceptionEventListener only when the Responder logger has no level set directly, since getLevel
 * returns null when the level is inherited. It always ensures ResponseHeaderFilter is registered.
 * Each isRegistered check prevents a second registration.
 */
package jeus.webservices.jaxrs.servlet.internal;

import java.util.logging.Logger;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

@ConstrainedTo(RuntimeType.SERVER)
public class InternalAutoDiscoverable implements AutoDiscoverable
{
	@Override
	public void configure(FeatureContext context)
	{
		final Configuration config = context.getConfiguration();

		Logger logger = Logger.getLogger("org.glassfish.jersey.server.ServerRuntime$Responder");
		if (logger.getLevel() == null && !config.isRegistered(ExceptionEventListener.class))
		{
			context.register(ExceptionEventListener.class);
		}

		if (!config.isRegistered(ResponseHeaderFilter.class))
		{
			context.register(ResponseHeaderFilter.class);
		}
	}
}
