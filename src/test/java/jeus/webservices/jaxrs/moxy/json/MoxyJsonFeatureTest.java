/*
 * Checks that MOXy binds a JAXB-annotated class to and from JSON without registration. It also
 * checks that either disableMoxyJson or choosing JacksonFeature as jersey.config.jsonFeature keeps
 * MOXyJsonProvider out.
 */
package jeus.webservices.jaxrs.moxy.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.persistence.jaxb.rs.MOXyJsonProvider;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

import jeus.webservices.jaxrs.TestServer;

public class MoxyJsonFeatureTest {

	@XmlRootElement
	public static class Greeting {
		public String text;
		public int count;
	}

	@Path("/")
	public static class GreetingResource {
		@POST
		@Produces(MediaType.APPLICATION_JSON)
		public Greeting echo(Greeting greeting) {
			// The echo adds one, so the request's count 1 comes back as 2.
			greeting.count++;
			return greeting;
		}
	}

	@Test
	public void readsAndWritesPlainObjectsWithNoRegistration() throws Exception {
		try (TestServer server = new TestServer(new ResourceConfig(GreetingResource.class))) {
			String answer = server.target.request().post(Entity.json("{\"text\":\"hi\",\"count\":1}"), String.class);
			// The exact string also fixes the field order, text before count, and the absence of
			// spaces.
			assertEquals("{\"text\":\"hi\",\"count\":2}", answer);
		}
	}

	@Test
	public void propertiesTurnMoxyOff() {
		assertTrue(TestServer.registers(new ResourceConfig(), MOXyJsonProvider.class));
		assertFalse(TestServer.registers(
				new ResourceConfig().property("jeus.webservices.jaxrs.config.disableMoxyJson", true), MOXyJsonProvider.class));
		assertFalse(TestServer.registers(
				new ResourceConfig().property("jersey.config.jsonFeature", "JacksonFeature"), MOXyJsonProvider.class));
	}
}
