package jeus.util.logging;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Stand-in for the host application server's logger: a java.util.logging Logger registered with
 * the LogManager, so that the logging configuration (levels, handlers) applies to it.
 */
public class JeusLogger extends Logger {

	protected JeusLogger(String name) {
		super(name, null);
	}

	/**
	 * Returns the JeusLogger of that name. Where a plain Logger already holds the name, the
	 * JeusLogger takes it as parent, so its level and handlers still apply.
	 */
	public static synchronized JeusLogger getLogger(String name) {
		LogManager manager = LogManager.getLogManager();
		Logger registered = manager.getLogger(name);
		if (registered instanceof JeusLogger) {
			return (JeusLogger) registered;
		}
		JeusLogger logger = new JeusLogger(name);
		if (!manager.addLogger(logger)) {
			logger.setParent(registered);
		}
		return logger;
	}
}
