/*
 * Plugs this package's HttpUrlConnectorProvider into a Jersey client and checks that a GET of
 * TestServer's root resource still returns "hello", so requests pass through that connector.
 */
package jeus.webservices.jaxrs.client;

import static org.junit.Assert.assertEquals;

import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

import jeus.webservices.jaxrs.TestServer;

public class HttpUrlConnectorProviderTest {

	@Test
	public void clientRequestsGoThroughTheConnector() throws Exception {
		try (TestServer server = new TestServer(new ResourceConfig(TestServer.HelloResource.class))) {
			ClientConfig config = new ClientConfig().connectorProvider(new HttpUrlConnectorProvider());
			assertEquals("hello", ClientBuilder.newClient(config).target(server.target.getUri()).request().get(String.class));
		}
	}
}
