/*
 * Appends a shared library's class path entries to the server's RootClassLoader and remembers the
 * outcome for each library name and version pair. The public load first confirms that the given
 * loader is a RootClassLoader as seen through that loader itself. The private load then consults
 * stateMap, and loadLibrary does the actual lookup through SharedLibraryManager. A failed attempt
 * is cached as false just like a success, so the same key is never retried while this class stays
 * loaded.
 */
package jeus.webservices.jaxrs.servlet.init;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jeus.server.classloader.RootClassLoader;
import jeus.service.library.ClassPathEntry;
import jeus.service.library.shared.SharedLibraryManager;
import jeus.service.library.shared.SharedLibraryRef;

public class SharedLibrary
{
	private static ConcurrentHashMap<String, Boolean> stateMap
			= new ConcurrentHashMap<>();

	public static boolean load(String libraryName, String specificationVersion, String implementationVersion,
	                           ClassLoader classLoader)
	{
		try
		{
			// The RootClassLoader type is resolved through the caller's loader, so the check
			// compares against the class that this loader actually sees; if that differs from this
			// class's view, the cast below could still fail.
			Class<?> rootClassLoader = classLoader.loadClass(RootClassLoader.class.getName());
			if (!rootClassLoader.isAssignableFrom(classLoader.getClass()))
			{
				return false;
			}
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}

		return load(libraryName, specificationVersion, implementationVersion, (RootClassLoader) classLoader);
	}

	private static boolean load(String libraryName, String specificationVersion, String implementationVersion,
	                            RootClassLoader rootClassLoader)
	{
		// Example: name "jaxrs" with versions "2.1" and "1.0" gives the key "jaxrs/2.1/1.0". A
		// null version becomes the text "null".
		final String key = libraryName + "/" + specificationVersion + "/" + implementationVersion;
		Boolean state = stateMap.get(key);
		if (state == null)
		{
			Boolean newState = loadLibrary(libraryName, specificationVersion, implementationVersion, rootClassLoader);
			// Concurrent first calls may each run loadLibrary. putIfAbsent keeps the first stored
			// result, and every caller returns that stored value.
			state = stateMap.putIfAbsent(key, newState);
			if (state == null)
			{
				state = newState;
			}
		}

		return state;
	}

	private static boolean loadLibrary(String libraryName, String specificationVersion, String implementationVersion,
	                                   RootClassLoader rootClassLoader)
	{
		SharedLibraryManager sharedLibraryManager = SharedLibraryManager.getInstance();
		// The registry is refreshed before the lookup, so libraries added since the last refresh
		// can be found.
		sharedLibraryManager.refresh();

		SharedLibraryRef sharedLibraryRef = new SharedLibraryRef(libraryName, specificationVersion, implementationVersion,
		                                                         false, false, false);

		try
		{
			List<ClassPathEntry> entries = sharedLibraryManager.getClassPathEntries(sharedLibraryRef);
			if (entries == null || entries.isEmpty())
			{
				return false;
			}

			// A one-slot array is reused, and addClassPath is called once per entry. If an
			// exception occurs partway through, the entries already added stay on the loader.
			URL[] urls = new URL[1];
			for (ClassPathEntry entry : entries)
			{
				urls[0] = new File(entry.getPath()).toURI().toURL();
				rootClassLoader.addClassPath(urls);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		return true;
	}
}
