package jeus.util.logging.message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the host application server's message manager: gives a message catalogue's ids
 * their numbers.
 */
public class ErrorMsgManager {

	/**
	 * Sets each public static non-final int field named _NNNN to NNNN.
	 */
	public static void init(Class<?> catalogue) {
		for (Field field : catalogue.getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == int.class
					&& field.getName().matches("_\\d+")) {
				try {
					field.setInt(null, Integer.parseInt(field.getName().substring(1)));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
