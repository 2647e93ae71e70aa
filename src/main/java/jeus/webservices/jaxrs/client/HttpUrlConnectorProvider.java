/*
 * Extends Jersey's HttpUrlConnectorProvider so that its connector factory method returns a Jersey
 * HttpUrlConnector built directly from the given client, connection factory, chunk size and both
 * streaming flags.
 */
package jeus.webservices.jaxrs.client;

import javax.ws.rs.client.Client;

import org.glassfish.jersey.client.internal.HttpUrlConnector;
import org.glassfish.jersey.client.spi.Connector;

public class HttpUrlConnectorProvider extends org.glassfish.jersey.client.HttpUrlConnectorProvider {

	protected Connector createHttpUrlConnector(
			final Client client,
			final ConnectionFactory connectionFactory,
			final int chunkSize,
			final boolean fixLengthStreaming,
			final boolean setMethodWorkaround) {
		return new HttpUrlConnector(client, connectionFactory, chunkSize, fixLengthStreaming, setMethodWorkaround);
	}
}
