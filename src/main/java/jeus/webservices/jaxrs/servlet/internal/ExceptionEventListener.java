/*
 * Listens to Jersey application events only to attach a per-request listener. That listener logs
 * each exception raised while handling a request at SEVERE, together with the request's absolute
 * URI. All other request and application event types are ignored.
 */
package jeus.webservices.jaxrs.servlet.internal;

import java.util.logging.Level;

import jeus.util.logging.JeusLogger;

import org.glassfish.jersey.server.monitoring.ApplicationEvent;
import org.glassfish.jersey.server.monitoring.ApplicationEventListener;
import org.glassfish.jersey.server.monitoring.RequestEvent;
import org.glassfish.jersey.server.monitoring.RequestEventListener;

public class ExceptionEventListener implements ApplicationEventListener
{
	@Override
	public void onEvent(ApplicationEvent event)
	{
	}

	@Override
	public RequestEventListener onRequest(RequestEvent requestEvent)
	{
		// Each request gets its own listener instance. The instance keeps no state, and the logger
		// it uses is shared through a static field.
		return new ExceptionRequestEventListener();
	}

	private static class ExceptionRequestEventListener implements RequestEventListener
	{
		private static final JeusLogger LOGGER = (JeusLogger) JeusLogger.getLogger(ExceptionRequestEventListener.class.getName());

		@Override
		public void onEvent(RequestEvent requestEvent)
		{
			switch(requestEvent.getType())
			{
				case ON_EXCEPTION:
					LOGGER.log(Level.SEVERE, "[JAXRS] " + requestEvent.getType() + ": " +
							requestEvent.getUriInfo().getAbsolutePath(), requestEvent.getException());
					break;
				default:
					break;
			}
		}
	}
}
