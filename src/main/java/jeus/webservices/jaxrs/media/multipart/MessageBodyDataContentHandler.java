/*
 * Lets JavaBeans Activation read and write multipart part content through the runtime's JAX-RS
 * entity readers and writers. getContent picks a String flavor for text, json and xml types and
 * passes it to getTransferData, which looks up a reader for the flavor's class and the part's
 * content type. Any other type falls back to the raw input stream, and so does a type with no
 * reader. writeTo looks up a writer for the object's runtime class and the MIME type it is given.
 */
package jeus.webservices.jaxrs.media.multipart;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.util.Arrays;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataContentHandler;
import javax.activation.DataSource;
import javax.activation.UnsupportedDataTypeException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import org.glassfish.jersey.message.MessageBodyWorkers;

public class MessageBodyDataContentHandler implements DataContentHandler {
	/**
	 * One empty annotation array is shared by every reader and writer lookup and call.
	 */
	private static final Annotation[] annotations = new Annotation[0];

	private static final DataFlavor[] flavors = new DataFlavor[5];

	static {
		flavors[0] = new ActivationDataFlavor(String.class, MediaType.APPLICATION_JSON, "json");
		flavors[1] = new ActivationDataFlavor(String.class, MediaType.APPLICATION_XML, "xml");
		flavors[2] = new ActivationDataFlavor(String.class, MediaType.TEXT_HTML, "html");
		flavors[3] = new ActivationDataFlavor(String.class, MediaType.TEXT_PLAIN, "text");
		flavors[4] = new ActivationDataFlavor(String.class, MediaType.TEXT_XML, "xml");
	}

	private MessageBodyWorkers messageBodyWorkers;

	public MessageBodyDataContentHandler(MessageBodyWorkers messageBodyWorkers) {
		this.messageBodyWorkers = messageBodyWorkers;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// Returns a copy so callers cannot change the shared static array.
		return Arrays.copyOf(flavors, flavors.length);
	}

	@Override
	public Object getTransferData(DataFlavor df, DataSource ds) throws UnsupportedFlavorException, IOException {
		// The flavor's representation class selects the reader and is the type read into.
		Class<Object> clazz = (Class<Object>) df.getRepresentationClass();
		MediaType mediaType = MediaType.valueOf(ds.getContentType());
		MessageBodyReader<Object> reader = messageBodyWorkers.getMessageBodyReader(clazz, clazz, annotations, mediaType);
		if (reader != null) {
			// No HTTP headers are available here, so null is passed for them.
			return reader.readFrom(clazz, clazz, annotations, mediaType, null, ds.getInputStream());
		} else {
			// getContent catches this and falls back to the raw stream.
			throw new UnsupportedFlavorException(df);
		}
	}


	@Override
	public Object getContent(DataSource ds) throws IOException {
		MediaType mediaType = MediaType.valueOf(ds.getContentType());
		try {
			DataFlavor dataFlavor = null;
			// Examples: "text/csv" matches by type, and "application/json" by subtype, so both are
			// read as String. "application/atom+xml" has subtype "atom+xml", not "xml", so it
			// falls through, and so does "image/png".
			if ("text".equals(mediaType.getType()) || "json".equals(mediaType.getSubtype()) || "xml".equals(mediaType.getSubtype())) {
				dataFlavor = new ActivationDataFlavor(String.class, null);
			}

			if (dataFlavor != null) {
				return getTransferData(dataFlavor, ds);
			}
		} catch (UnsupportedFlavorException e) {
			// The trace is printed and the raw stream is returned below.
			e.printStackTrace();
		}

		return ds.getInputStream();
	}

	@Override
	public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
		Class<Object> clazz = (Class<Object>) obj.getClass();
		MediaType mediaType = MediaType.valueOf(mimeType);
		MessageBodyWriter<Object> w = messageBodyWorkers.getMessageBodyWriter(clazz, clazz, annotations, mediaType);
		if (w != null) {
			w.writeTo(obj, clazz, clazz, annotations, mediaType, null, os);
		} else {
			// Raised when no writer exists for the object's class and MIME type.
			throw new UnsupportedDataTypeException("no object DCH for MIME type " + mimeType);
		}
	}
}
