/*
 * Deploys the web application from src/main/webapp in Jetty, subscribes to JMS destinations over
 * server-sent events and sends messages through JNDI. It checks that each message becomes one
 * event, named by its JMS type, with the message ID as event id and the body as data. It then
 * checks that stopping the server closes the connection RestJmsService opened.
 */
package jeus.webservices.jaxrs.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.apache.activemq.broker.BrokerRegistry;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.glassfish.jersey.media.sse.EventInput;
import org.glassfish.jersey.media.sse.InboundEvent;
import org.junit.Test;

/**
 * The event stream as web.xml deploys it, with JMS from the stand-in broker of stubs/jndi.properties.
 */
public class ServerSentEventsServiceTest {

	/**
	 * The timeout bounds the blocking reads below, which would otherwise wait forever if an event
	 * never came.
	 */
	@Test(timeout = 60000)
	public void streamsEachDestinationsMessagesAndClosesTheConnectionOnStop() throws Exception {
		Server server = new Server(0);
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the web application use the test's JMS and broker classes, so
		// the broker found in BrokerRegistry below is the one it talks to.
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
		WebTarget destinations = ClientBuilder.newClient().target(server.getURI()).path("destination");

		// Subscribing before any send matters: a topic hands a message only to consumers that
		// exist when it is sent.
		EventInput topicEvents = subscribe(destinations, "eventTopic");
		EventInput queueEvents = subscribe(destinations, "eventQueue");
		EventInput moreTopicEvents = subscribe(destinations, "eventTopic");
		// An unknown destination name and a missing factory name must both answer 404.
		assertEquals(404, destinations.path("nowhere/events").queryParam("connectionFactoryName", "ConnectionFactory")
				.request().get().getStatus());
		assertEquals(404, destinations.path("eventTopic/events").request().get().getStatus());

		InitialContext jndi = new InitialContext();
		Connection connection = ((ConnectionFactory) jndi.lookup("ConnectionFactory")).createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		Message text = session.createTextMessage("hello");
		text.setJMSType("greeting");
		session.createProducer((Destination) jndi.lookup("eventTopic")).send(text);
		BytesMessage bytes = session.createBytesMessage();
		bytes.writeBytes("bytes".getBytes("UTF-8"));
		bytes.setJMSType("raw");
		session.createProducer((Destination) jndi.lookup("eventTopic")).send(bytes);
		Message queued = session.createTextMessage("queued");
		session.createProducer((Destination) jndi.lookup("eventQueue")).send(queued);

		InboundEvent event = topicEvents.read();
		assertEquals("greeting", event.getName());
		assertEquals(text.getJMSMessageID(), event.getId());
		assertEquals("hello", event.readData());
		event = topicEvents.read();
		assertEquals("raw", event.getName());
		assertEquals(bytes.getJMSMessageID(), event.getId());
		assertArrayEquals("bytes".getBytes("UTF-8"), event.readData(byte[].class));
		// A second subscriber of the topic gets each message once, and adds no second listener.
		assertEquals(text.getJMSMessageID(), moreTopicEvents.read().getId());
		assertEquals(bytes.getJMSMessageID(), moreTopicEvents.read().getId());
		// The queue's subscriber gets the queue's message first: none of the topic's reached it.
		assertEquals(queued.getJMSMessageID(), queueEvents.read().getId());

		// Two broker clients remain: the single connection RestJmsService shares for topic and
		// queue under ConnectionFactory, plus this test's own. Stopping the server must close the
		// first, leaving 1.
		assertEquals(2, BrokerRegistry.getInstance().lookup("localhost").getBroker().getClients().length);
		server.stop();
		assertEquals(1, BrokerRegistry.getInstance().lookup("localhost").getBroker().getClients().length);
		connection.close();
	}

	private static EventInput subscribe(WebTarget destinations, String destinationName) {
		return destinations.path(destinationName + "/events").queryParam("connectionFactoryName", "ConnectionFactory")
				.request().get(EventInput.class);
	}
}
