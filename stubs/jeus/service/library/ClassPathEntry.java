package jeus.service.library;

/**
 * Stand-in for the host application server's class path entry of a shared library.
 */
public class ClassPathEntry {
	private final String path;

	public ClassPathEntry(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
