/*
 * Checks two behaviors that arrive without registration: text responses gain a UTF-8 charset, and
 * a failing resource method is logged once at SEVERE with its URI. It also checks that
 * ExceptionEventListener is not itself listed as registered.
 */
package jeus.webservices.jaxrs.servlet.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

import jeus.util.logging.JeusLogger;
import jeus.webservices.jaxrs.TestServer;

public class InternalAutoDiscoverableTest {

	@Path("/")
	public static class InternalResource {
		@GET
		@Path("text")
		@Produces(MediaType.TEXT_PLAIN)
		public String text() {
			// The é comes back intact only if the client decodes with the same charset the server
			// encoded in.
			return "caf\u00e9";
		}

		@GET
		@Path("fail")
		public String fail() {
			throw new IllegalStateException("failed");
		}
	}

	@Test
	public void textResponsesNameTheirCharset() throws Exception {
		try (TestServer server = new TestServer(new ResourceConfig(InternalResource.class))) {
			Response response = server.target.path("text").request().get();
			// Compared in lower case, since the charset name may be written either way.
			assertEquals("utf-8", response.getMediaType().getParameters().get("charset").toLowerCase());
			assertEquals("caf\u00e9", response.readEntity(String.class));
		}
	}

	@Test
	public void exceptionsAreLoggedWithTheirUri() throws Exception {
		List<LogRecord> records = TestServer.record(JeusLogger.getLogger(
				"jeus.webservices.jaxrs.servlet.internal.ExceptionEventListener$ExceptionRequestEventListener"));
		try (TestServer server = new TestServer(new ResourceConfig(InternalResource.class))) {
			assertEquals(500, server.target.path("fail").request().get().getStatus());
			assertEquals(1, records.size());
			assertEquals(Level.SEVERE, records.get(0).getLevel());
			assertEquals("[JAXRS] ON_EXCEPTION: " + server.target.path("fail").getUri(), records.get(0).getMessage());
			// The logged throwable wraps the resource's IllegalStateException rather than being
			// it.
			assertSame(IllegalStateException.class, records.get(0).getThrown().getCause().getClass());
		}

		Logger responder = Logger.getLogger("org.glassfish.jersey.server.ServerRuntime$Responder");
		responder.setLevel(Level.INFO);
		try {
			assertFalse(TestServer.registers(new ResourceConfig(), ExceptionEventListener.class));
		} finally {
			// Setting null makes the logger inherit its parent's level again.
			responder.setLevel(null);
		}
	}
}
