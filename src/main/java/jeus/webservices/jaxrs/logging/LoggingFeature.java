/*
 * Jersey's logging feature, bound to a JeusLogger named after this class, logging at FINEST;
 * verbosity and maximum entity size are passed as null.
 */
package jeus.webservices.jaxrs.logging;

import java.util.logging.Level;

import jeus.util.logging.JeusLogger;

public class LoggingFeature extends org.glassfish.jersey.logging.LoggingFeature {
	private static final String className = LoggingFeature.class.getName();
    public static final JeusLogger LOGGER = (JeusLogger)JeusLogger.getLogger(className);

    public LoggingFeature() {
        super(LOGGER, Level.FINEST, null, null);
    }
}
