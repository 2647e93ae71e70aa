/*
 * Keeps RestJmsService instances in one static set shared by every listener instance, and destroys
 * and drops each of them when Jersey shuts the container down; startup and reload do nothing.
 */
package jeus.webservices.jaxrs.application;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.glassfish.jersey.server.spi.Container;
import org.glassfish.jersey.server.spi.ContainerLifecycleListener;

/**
 * Destroys the added RestJmsServices when the container shuts down. The services are kept in a
 * static set, since the instance a resource looks up is not the one Jersey registered.
 */
public class RestJmsServiceContainerLifecycleListener implements ContainerLifecycleListener {
	private static final Set<RestJmsService> services = Collections.newSetFromMap(new ConcurrentHashMap<>());

	public void add(RestJmsService service) {
		services.add(service);
	}

	@Override
	public void onStartup(Container container) {
	}

	@Override
	public void onReload(Container container) {
	}

	@Override
	public void onShutdown(Container container) {
		for (RestJmsService service : services) {
			// The ConcurrentHashMap-backed set allows removal while iterating, so a later shutdown
			// never finds a service twice.
			services.remove(service);
			service.destroy();
		}
	}
}
