package jeus.service.library.shared;

/**
 * Stand-in for the host application server's reference to a shared library. The flags are kept
 * for the caller's signature only.
 */
public class SharedLibraryRef {
	final String key;

	public SharedLibraryRef(String name, String specificationVersion, String implementationVersion,
			boolean flag1, boolean flag2, boolean flag3) {
		this.key = name + "/" + specificationVersion + "/" + implementationVersion;
	}
}
