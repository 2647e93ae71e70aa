package jeus.webservices.jaxrs.moxy.json;

import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;

import org.eclipse.persistence.jaxb.rs.MOXyJsonProvider;
import org.glassfish.jersey.CommonProperties;
import org.glassfish.jersey.internal.InternalProperties;
import org.glassfish.jersey.internal.util.PropertiesHelper;

/**
 * Registers the MOXy JSON provider unless the disable property is true or another JSON feature is
 * configured. configure returns true only when it registered the provider.
 */
public class MoxyJsonFeature implements Feature
{
	private static final String MOXY_JSON_FEATURE_DISABLE =
			"jeus.webservices.jaxrs.config.disableMoxyJson";
	private static final String JSON_FEATURE =
			MoxyJsonFeature.class.getName();

	@Override
	public boolean configure(FeatureContext context)
	{
		// Repeat calls are harmless: once the feature is enabled, the first check returns false.
		final Configuration configuration = context.getConfiguration();

		// Check if this feature is already enabled.
		if (configuration.isEnabled(this.getClass()))
		{
			return false;
		}

		// Check if MoxyJson feature is disabled.
		if(CommonProperties.getValue(
				configuration.getProperties(),
				configuration.getRuntimeType(),
				MOXY_JSON_FEATURE_DISABLE,
				Boolean.FALSE))
		{
			return false;
		}

		// Check if another JSON feature already should be registered
		// by default.
		String jsonFeature = CommonProperties.getValue(
				configuration.getProperties(),
				configuration.getRuntimeType(),
				InternalProperties.JSON_FEATURE,
				JSON_FEATURE);

		// If another feature should be registered by default.
		if (!JSON_FEATURE.equalsIgnoreCase(jsonFeature))
		{
			// The property defaults to this class's name, so with nothing set MOXy is chosen. The
			// name comparison ignores case.
			return false;
		}
		// Else, set the jsonFeature property to this feature.
		else
		{
			// Records this feature as the chosen JSON feature under the runtime-specific property
			// name.
			context.property(PropertiesHelper.getPropertyNameForRuntime(
					InternalProperties.JSON_FEATURE,
					configuration.getRuntimeType()), JSON_FEATURE);
		}

		// Register MoxyJson.
		context.register(MOXyJsonProvider.class, 7000);

		return true;
	}

}
