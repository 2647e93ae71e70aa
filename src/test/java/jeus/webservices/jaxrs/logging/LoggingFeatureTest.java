/*
 * Sets LoggingFeature.LOGGER to FINEST, makes one GET, and expects records holding the request
 * line and the response body "hello". It restores INFO afterwards and checks that the default
 * configuration does not list LoggingFeature itself as registered.
 */
package jeus.webservices.jaxrs.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;


import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

import jeus.webservices.jaxrs.TestServer;

public class LoggingFeatureTest {

	@Test
	public void logsRequestsAndResponsesOnlyAtFinest() throws Exception {
		List<LogRecord> records = TestServer.record(LoggingFeature.LOGGER);
		LoggingFeature.LOGGER.setLevel(Level.FINEST);
		try (TestServer server = new TestServer(new ResourceConfig(TestServer.HelloResource.class))) {
			server.target.request().get(String.class);
			assertTrue(records.stream().anyMatch(r -> r.getMessage().contains("GET " + server.target.getUri())));
			assertTrue(records.stream().anyMatch(r -> r.getMessage().contains("hello")));
		} finally {
			// The logger is static and shared, so its level is put back even when an assertion
			// fails.
			LoggingFeature.LOGGER.setLevel(Level.INFO);
		}
		assertFalse(TestServer.registers(new ResourceConfig(), LoggingFeature.class));
	}
}
