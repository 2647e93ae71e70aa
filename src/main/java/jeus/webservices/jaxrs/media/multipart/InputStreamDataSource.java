/*
 * Wraps an already open input stream and its content type as a JavaBeans Activation DataSource, so
 * code taking a DataSource can read it; writing always fails.
 */
package jeus.webservices.jaxrs.media.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A read-only DataSource over a request's entity stream.
 */
public class InputStreamDataSource implements DataSource {
	private final InputStream inputStream;
	private final String contentType;

	public InputStreamDataSource(InputStream inputStream, String contentType) {
		this.inputStream = inputStream;
		this.contentType = contentType;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Every call returns the same stream, so its bytes can be read once; a second caller sees
		// only what is left.
		return inputStream;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		throw new IOException("InputStreamDataSource cannot be written");
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getName() {
		return null;
	}
}
