/*
 * Streams JMS messages to HTTP clients as server-sent events. A GET on /destination/{name}/events
 * finds or creates the broadcaster for the connection factory and destination pair. It passes a
 * new EventMessageListener bound to that broadcaster to the inherited addMessageListener, then
 * returns a fresh EventOutput joined to the broadcaster. The broadcasters map is the state all
 * requests share. init runs after injection, once resourceContext is set.
 */
package jeus.webservices.jaxrs.application;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.PostConstruct;
import javax.inject.Singleton;
import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;

import org.glassfish.jersey.media.sse.EventOutput;
import org.glassfish.jersey.media.sse.OutboundEvent;
import org.glassfish.jersey.media.sse.SseBroadcaster;

/**
 * A single instance serves every request; the subscribers of a destination through one connection
 * factory share its broadcaster, so each event of its one listener reaches every open EventOutput of
 * that destination once.
 */
@Singleton
@Path("/destination")
@Produces("text/event-stream")
public class ServerSentEventsService extends RestJmsService {
	/**
	 * Keys join the factory and destination names, for example "cf1/orders"; with no
	 * connectionFactoryName query parameter, string concatenation gives "null/orders".
	 * computeIfAbsent keeps concurrent first subscribers on a single broadcaster.
	 */
	private final ConcurrentMap<String, SseBroadcaster> broadcasters = new ConcurrentHashMap<>();

	@Context
	private ResourceContext resourceContext;

	@PostConstruct
	public void init() {
		// Hands this instance to the lifecycle listener resource looked up through the injected
		// resource context.
		resourceContext.getResource(RestJmsServiceContainerLifecycleListener.class).add(this);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@GET
	@Path("{destinationName}/events")
	public EventOutput subscribeToMessage(@Context HttpHeaders headers, @Context HttpServletRequest httpServletRequest,
			@PathParam("destinationName") String destinationName, @QueryParam("connectionFactoryName") String connectionFactoryName) {
		// The listener for this destination broadcasts to every subscriber in the destination's
		// broadcaster, not only to the EventOutput returned here.
		SseBroadcaster broadcaster = broadcasters.computeIfAbsent(connectionFactoryName + "/" + destinationName,
				key -> new SseBroadcaster());
		// Each subscription builds a new listener object bound to the shared broadcaster.
		addMessageListener(destinationName, connectionFactoryName, new EventMessageListener(broadcaster));
		EventOutput eventOutput = new EventOutput();
		// The output joins before it is returned, so events broadcast from then on reach it.
		broadcaster.add(eventOutput);
		return eventOutput;
	}

	private class EventMessageListener implements MessageListener {
		private final SseBroadcaster broadcaster;

		EventMessageListener(SseBroadcaster broadcaster) {
			this.broadcaster = broadcaster;
		}

		@Override
		public void onMessage(Message message) {
			try {
				Object content = null;
				// Messages that are neither text nor bytes leave content null and produce no
				// event.
				if(message instanceof TextMessage){
					content = ((TextMessage) message).getText();
				} else if(message instanceof BytesMessage) {
					BytesMessage bytesMessage = (BytesMessage)message;
					// The buffer is sized from the reported body length and then filled from the
					// message.
					byte[] messageBody = new byte[(int)bytesMessage.getBodyLength()];
					bytesMessage.readBytes(messageBody);
					content = messageBody;
				}
				
				if(content != null) {
					OutboundEvent.Builder eventBuilder = new OutboundEvent.Builder();
					// A JMSType becomes the SSE event name, and a JMSMessageID becomes the event
					// id; each is set only when present.
					String eventName = message.getJMSType();
					if(eventName != null) {
						eventBuilder.name(eventName);
					}
					eventBuilder.data(content);
					String messageId = message.getJMSMessageID();
					if(messageId != null) {
						eventBuilder.id(messageId);
					}
					broadcaster.broadcast(eventBuilder.build());
				}
			} catch (JMSException e) {
				// On a JMS failure the stack trace is printed and the message is dropped without
				// any event.
				e.printStackTrace();
			}
		}
	}

}
