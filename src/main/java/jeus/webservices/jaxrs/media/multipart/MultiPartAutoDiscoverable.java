/*
 * Registers this package's MultiPartFeature during auto-discovery. It acts only when this class's
 * loader can load Jersey's own multipart feature class and the feature is not already registered.
 * Any exception from registration is swallowed.
 */
package jeus.webservices.jaxrs.media.multipart;

import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

public class MultiPartAutoDiscoverable implements AutoDiscoverable {
	private static final String REQUIRED_CLASS = "org.glassfish.jersey.media.multipart.MultiPartFeature";

	@Override
	public void configure(FeatureContext context) {
		try {
			ClassLoader classLoader = MultiPartAutoDiscoverable.class.getClassLoader();
			classLoader.loadClass(REQUIRED_CLASS);
		} catch (ClassNotFoundException e) {
			return;
		}

		Configuration configuration = context.getConfiguration();
		if (!configuration.isRegistered(MultiPartFeature.class)) {
			try {
				context.register(MultiPartFeature.class);
			} catch (Exception ignored) {
				// ignored
			}
		}
	}
}
