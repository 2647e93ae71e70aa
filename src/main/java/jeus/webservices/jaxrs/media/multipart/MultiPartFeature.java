/*
 * Registers MultiPartReader and MultiPartWriter for javax.mail Multipart entities. It skips both
 * when the feature is already enabled or disableMultiPart is true, returning false in either case.
 */
package jeus.webservices.jaxrs.media.multipart;

import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.CommonProperties;

public class MultiPartFeature implements Feature {
	private static final String MULTIPART_FEATURE_DISABLE = "jeus.webservices.jaxrs.config.disableMultiPart";

	public static final String MULTIPART = "multipart";

	public boolean configure(FeatureContext context) {
		final Configuration config = context.getConfiguration();

		if (config.isEnabled(getClass())) {
			return false;
		}

		Boolean disabled = CommonProperties.getValue(config.getProperties(), config.getRuntimeType(), MULTIPART_FEATURE_DISABLE, Boolean.FALSE);
		if (disabled) {
			return false;
		}

		context.register(MultiPartReader.class);
		context.register(MultiPartWriter.class);
		return true;
	}
}
