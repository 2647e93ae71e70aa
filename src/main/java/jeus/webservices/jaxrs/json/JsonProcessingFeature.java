/*
 * Registers JSON entity providers unless the disableJsonProcessing property is true. The JSON-P
 * structure reader and writer go in at priority 6000, and this package's JsonMessageBodyReader and
 * Writer at 7000.
 */
package jeus.webservices.jaxrs.json;

import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.CommonProperties;
import org.glassfish.json.jaxrs.JsonStructureBodyReader;
import org.glassfish.json.jaxrs.JsonStructureBodyWriter;

public class JsonProcessingFeature implements Feature {
	private static final String JSON_PROCESSING_FEATURE_DISABLE = "jeus.webservices.jaxrs.config.disableJsonProcessing";

	public boolean configure(FeatureContext context) {
		final Configuration config = context.getConfiguration();

		// Read for the configuration's runtime type; false is the default, so the feature is on
		// unless the property is set.
		final boolean disabled = CommonProperties.getValue(config.getProperties(), config.getRuntimeType(),
				JSON_PROCESSING_FEATURE_DISABLE, Boolean.FALSE);
		if (disabled) {
			// Returning false reports the feature as not enabled and registers nothing.
			return false;
		}

		context.register(JsonStructureBodyReader.class, 6000);
		context.register(JsonStructureBodyWriter.class, 6000);

		context.register(JsonMessageBodyReader.class, 7000);
		context.register(JsonMessageBodyWriter.class, 7000);
		return true;
	}
}
