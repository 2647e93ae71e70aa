package jeus.service.library.shared;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jeus.service.library.ClassPathEntry;

/**
 * Stand-in for the host application server's shared-library manager. refresh() reads the
 * libraries from the properties file that the system property jeus.sharedLibraries names: one
 * line a library, the key name/spec/impl (a null version written as null), the value its jar paths
 * separated by the path separator.
 */
public class SharedLibraryManager {
	public static final String LIBRARIES_FILE = "jeus.sharedLibraries";

	private static final SharedLibraryManager INSTANCE = new SharedLibraryManager();

	private volatile Map<String, List<ClassPathEntry>> libraries = Collections.emptyMap();

	public static SharedLibraryManager getInstance() {
		return INSTANCE;
	}

	public void refresh() {
		String file = System.getProperty(LIBRARIES_FILE);
		Map<String, List<ClassPathEntry>> read = new HashMap<>();
		if (file != null) {
			Properties properties = new Properties();
			try (InputStream in = Files.newInputStream(Paths.get(file))) {
				properties.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			for (String key : properties.stringPropertyNames()) {
				List<ClassPathEntry> entries = new ArrayList<>();
				for (String path : properties.getProperty(key).split(File.pathSeparator)) {
					entries.add(new ClassPathEntry(path));
				}
				read.put(key, entries);
			}
		}
		libraries = read;
	}

	/**
	 * Returns the library's class path entries, or null for a library it does not know.
	 */
	public List<ClassPathEntry> getClassPathEntries(SharedLibraryRef ref) {
		return libraries.get(ref.key);
	}
}
