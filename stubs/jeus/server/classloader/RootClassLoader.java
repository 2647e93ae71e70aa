package jeus.server.classloader;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Stand-in for the host application server's root class loader.
 */
public class RootClassLoader extends URLClassLoader {

	public RootClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void addClassPath(URL[] urls) {
		for (URL url : urls) {
			addURL(url);
		}
	}
}
