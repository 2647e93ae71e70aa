/*
 * Compiles a one-class library into a temp directory and lists it under hello/1.0/null in a
 * properties file named by SharedLibraryManager.LIBRARIES_FILE. It then checks that
 * SharedLibrary.load adds the library to a RootClassLoader once, and refuses unknown libraries and
 * other loaders.
 */
package jeus.webservices.jaxrs.servlet.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.tools.ToolProvider;

import org.junit.Test;

import jeus.server.classloader.RootClassLoader;
import jeus.service.library.shared.SharedLibraryManager;

public class SharedLibraryTest {

	@Test
	public void addsAKnownLibraryToTheRootClassLoaderOnce() throws Exception {
		Path library = Files.createTempDirectory("library");
		Path source = Files.write(library.resolve("SharedHello.java"), "public class SharedHello {}".getBytes(StandardCharsets.UTF_8));
		// The compiler returns 0 on success; with no -d option the class file lands beside the
		// source, making the directory itself the class path entry.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
		Path libraries = Files.write(Files.createTempFile("libraries", ".properties"),
				Collections.singletonList("hello/1.0/null=" + library));
		System.setProperty(SharedLibraryManager.LIBRARIES_FILE, libraries.toString());

		RootClassLoader loader = new RootClassLoader(new URL[0], getClass().getClassLoader());
		assertTrue(SharedLibrary.load("hello", "1.0", null, loader));
		// The parent cannot see SharedHello, so a class defined by this loader proves the
		// directory was added.
		assertEquals(loader, loader.loadClass("SharedHello").getClassLoader());
		assertTrue(SharedLibrary.load("hello", "1.0", null, loader));
		assertEquals(1, loader.getURLs().length);

		assertFalse(SharedLibrary.load("unknown", "1.0", null, loader));
		assertFalse(SharedLibrary.load("hello", "1.0", null, new URLClassLoader(new URL[0])));
		Files.delete(libraries);
	}
}
