package jeus.webservices.jaxrs.json;

import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

/**
 * {@link org.glassfish.jersey.internal.spi.AutoDiscoverable} implementation
 * that automatically registers
 * {@link JsonProcessingFeature JSON Processing feature} in case it is not
 * registered yet.
 *
 */
public class JsonProcessingAutoDiscoverable implements AutoDiscoverable {

	@Override
	public void configure(FeatureContext context) {
		// Registers only when absent, so an explicit registration is not duplicated; failures are
		// swallowed and setup continues.
		if (!context.getConfiguration().isRegistered(JsonProcessingFeature.class)) {
			try {
				context.register(JsonProcessingFeature.class);
			} catch (Exception ex) {
				// ignore
			}
		}
	}
}
