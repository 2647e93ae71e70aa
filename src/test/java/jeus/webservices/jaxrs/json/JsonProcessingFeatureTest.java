/*
 * Checks that JSON-P types work in resources without any provider registered by the application.
 * It also checks that the disableJsonProcessing property removes both the package's reader and
 * GlassFish's JsonStructureBodyReader.
 */
package jeus.webservices.jaxrs.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.json.Json;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.json.jaxrs.JsonStructureBodyReader;
import org.junit.Test;

import jeus.webservices.jaxrs.TestServer;

public class JsonProcessingFeatureTest {

	@Path("/")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public static class JsonResource {
		@POST
		@Path("object")
		public JsonObject object(JsonObject object) {
			return Json.createObjectBuilder().add("greeting", "hello " + object.getString("name")).build();
		}

		@POST
		@Path("length")
		public JsonNumber length(JsonString string) {
			// The number is made by adding the length to an array and taking element 0; for the
			// body "hello" that is 5.
			return Json.createArrayBuilder().add(string.getString().length()).build().getJsonNumber(0);
		}
	}

	@Test
	public void readsAndWritesJsonValuesWithNoRegistration() throws Exception {
		try (TestServer server = new TestServer(new ResourceConfig(JsonResource.class))) {
			JsonObject answer = server.target.path("object").request()
					.post(Entity.json(Json.createObjectBuilder().add("name", "world").build()), JsonObject.class);
			assertEquals("hello world", answer.getString("greeting"));
			// The body is the raw JSON text of a quoted string, so the resource receives a
			// JsonString; the answer is read as JsonValue, since a bare number is not a
			// JsonStructure.
			JsonValue length = server.target.path("length").request().post(Entity.json("\"hello\""), JsonValue.class);
			assertEquals(5, ((JsonNumber) length).intValue());
		}
	}

	@Test
	public void propertyDisablesTheProviders() {
		// registers builds the full runtime configuration, so this shows that auto-discovery adds
		// the reader by default.
		assertTrue(TestServer.registers(new ResourceConfig(), JsonMessageBodyReader.class));
		ResourceConfig disabled = new ResourceConfig().property("jeus.webservices.jaxrs.config.disableJsonProcessing", true);
		assertFalse(TestServer.registers(disabled, JsonMessageBodyReader.class));
		assertFalse(TestServer.registers(disabled, JsonStructureBodyReader.class));
	}
}
