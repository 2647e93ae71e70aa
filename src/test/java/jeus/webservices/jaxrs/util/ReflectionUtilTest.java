/*
 * Exercises ReflectionUtil on private members: reading an own, an inherited and a static field,
 * and writing a field while getting its old value back. It also finds a private method by class
 * name and parameter types, and checks that failures surface as RuntimeExceptions whose cause is
 * the reflective exception.
 */
package jeus.webservices.jaxrs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import org.junit.Test;

public class ReflectionUtilTest {

	static class Base {
		private String inherited = "base";
	}

	static class Target extends Base {
		private static int counter = 7;
		private String name = "first";

		private String greet(String to) {
			return name + " greets " + to;
		}
	}

	@Test
	public void readsAndWritesFieldsAndFindsMethods() throws Exception {
		Target target = new Target();
		assertEquals("first", ReflectionUtil.getFieldValue(target, "name"));
		assertEquals("base", ReflectionUtil.getFieldValue(target, "inherited"));
		assertEquals(7, ReflectionUtil.getStaticFieldValue(Target.class, "counter"));

		// setFieldValue returns the value it replaced, here first.
		assertEquals("first", ReflectionUtil.setFieldValue(target, "name", "second"));
		assertEquals("second", ReflectionUtil.getFieldValue(target, "name"));

		Method greet = ReflectionUtil.getMethod(Target.class.getName(), "greet", String.class);
		greet.setAccessible(true);
		assertEquals("second greets you", greet.invoke(target, "you"));
	}

	@Test
	public void failuresComeWrapped() {
		assertWrapped(NoSuchFieldException.class, () -> ReflectionUtil.getFieldValue(new Target(), "missing"));
		// Writing does not search the superclasses.
		assertWrapped(NoSuchFieldException.class, () -> ReflectionUtil.setFieldValue(new Target(), "inherited", "x"));
		assertWrapped(NoSuchMethodException.class, () -> ReflectionUtil.getMethod(Target.class.getName(), "missing"));
	}

	/**
	 * Passes only if the call throws a RuntimeException whose cause has exactly the given class;
	 * ReflectionUtil's methods must declare no checked exceptions for these lambdas to compile as
	 * Runnable.
	 */
	private static void assertWrapped(Class<? extends Exception> cause, Runnable call) {
		try {
			call.run();
		} catch (RuntimeException e) {
			assertSame(cause, e.getCause().getClass());
			return;
		}
		throw new AssertionError("no exception");
	}
}
