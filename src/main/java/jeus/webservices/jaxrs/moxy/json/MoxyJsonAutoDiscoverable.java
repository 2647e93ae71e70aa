package jeus.webservices.jaxrs.moxy.json;

import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

/**
 * Discovered by Jersey on startup. Adds MoxyJsonFeature only when the MOXy provider class can be
 * loaded and the feature is not already registered.
 */
public class MoxyJsonAutoDiscoverable implements AutoDiscoverable {

    private static final String REQUIRED_CLASS = "org.eclipse.persistence.jaxb.rs.MOXyJsonProvider";

    @Override
    public void configure(FeatureContext context) {

        try {
            // Presence is checked through this class's own loader, not the thread context loader.
            MoxyJsonAutoDiscoverable.class.getClassLoader().loadClass(REQUIRED_CLASS);
        } catch (ClassNotFoundException e) {
            // A java.lang.ClassNotFoundException thrown when we do not have MOXy JSON implementation on the class path.
            return;
        }

        if (!context.getConfiguration().isRegistered(MoxyJsonFeature.class)) {
            // Registration failures are swallowed, so discovery never stops the application from
            // starting.
            try {
                // Registering the MoxyJsonFeature feature with context registers underlying MOXyJsonProvider provider.
                context.register(MoxyJsonFeature.class);
            } catch (Exception e) {
                // Just ignore the exception.
            }
        }
    }
}
