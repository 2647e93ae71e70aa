/*
 * Attaches MessageListeners to JMS destinations found in JNDI. One started connection is shared
 * per connection factory name, and each factory/destination pair is remembered so that it is
 * listened to only once. addMessageListener and destroy are synchronized on the instance, so both
 * collections change under one lock. After destroy, a new call opens fresh connections.
 */
package jeus.webservices.jaxrs.application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;

/**
 * Listens to JMS destinations that are looked up by their JNDI names. One connection is opened per
 * connection factory and reused; each destination gets one consumer per connection factory.
 */
public class RestJmsService {
	/**
	 * Keyed by connection factory JNDI name; an entry is added the first time a factory is used
	 * and removed only by destroy.
	 */
	private final Map<String, Connection> connections = new HashMap<>();
	private final Set<String> listenedDestinations = new HashSet<>();

	/**
	 * A name that JNDI does not resolve ends the request with 404, a JMSException with 500. A
	 * second call for the same connection factory and destination adds nothing.
	 */
	protected synchronized void addMessageListener(String destinationName, String connectionFactoryName,
			MessageListener listener) {
		// For factory ConnectionFactory and destination eventTopic the key is
		// ConnectionFactory/eventTopic; a repeated pair returns here before any JNDI lookup, so
		// its listener is not attached.
		String key = connectionFactoryName + "/" + destinationName;
		if (listenedDestinations.contains(key)) {
			return;
		}
		try {
			Context context = new InitialContext();
			// lookup throws NotFoundException, which the catch below does not take, so an unknown
			// name reaches the client as 404; other naming failures become 500.
			ConnectionFactory connectionFactory = lookup(context, connectionFactoryName, ConnectionFactory.class);
			Destination destination = lookup(context, destinationName, Destination.class);

			Connection connection = connections.get(connectionFactoryName);
			if (connection == null) {
				connection = connectionFactory.createConnection();
				connections.put(connectionFactoryName, connection);
				connection.start();
			}
			// Each pair gets its own session; since the connection is already started, messages
			// reach the listener as soon as it is set.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createConsumer(destination).setMessageListener(listener);
			listenedDestinations.add(key);
		} catch (NamingException | JMSException e) {
			throw new InternalServerErrorException(e);
		}
	}

	/**
	 * A null name, a name JNDI lacks, and an object of another type all end in NotFoundException;
	 * any other NamingException goes to the caller.
	 */
	private static <T> T lookup(Context context, String name, Class<T> type) throws NamingException {
		try {
			Object object = name == null ? null : context.lookup(name);
			if (type.isInstance(object)) {
				return type.cast(object);
			}
		} catch (NameNotFoundException e) {
			// answered below
		}
		throw new NotFoundException(type.getSimpleName() + " not found: " + name);
	}

	/**
	 * Closes every connection this service opened; a second call finds none.
	 */
	public synchronized void destroy() {
		for (Connection connection : connections.values()) {
			try {
				connection.close();
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}
		connections.clear();
		listenedDestinations.clear();
	}
}
