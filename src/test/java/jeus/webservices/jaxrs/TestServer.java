package jeus.webservices.jaxrs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Serves an application through Jersey's ServletContainer in an embedded Jetty on a free local port.
 */
public class TestServer implements AutoCloseable {
	/**
	 * Port 0 asks for any free port; server.getURI is read only after start, when the real port is
	 * known.
	 */
	private final Server server = new Server(0);
	public final WebTarget target;

	@Path("/")
	public static class HelloResource {
		@GET
		public String hello() {
			return "hello";
		}
	}

	public TestServer(ResourceConfig application) throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServletContainer(application)), "/*");
		server.setHandler(context);
		server.start();
		target = ClientBuilder.newClient().target(server.getURI());
	}

	/**
	 * Whether the application, with all it discovers, registers the provider.
	 */
	public static boolean registers(ResourceConfig application, Class<?> provider) {
		// Building an ApplicationHandler runs auto-discovery and features as a deployment would,
		// so isRegistered also reflects providers they add, not just those named in the
		// ResourceConfig.
		return new ApplicationHandler(application).getConfiguration().isRegistered(provider);
	}

	/**
	 * Collects what the logger logs from now on.
	 */
	public static List<LogRecord> record(Logger logger) {
		// Records arrive on server threads while the test reads them, hence a copy-on-write list;
		// the handler stays on the logger afterwards.
		List<LogRecord> records = new CopyOnWriteArrayList<>();
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return records;
	}

	@Override
	public void close() throws Exception {
		server.stop();
	}
}
