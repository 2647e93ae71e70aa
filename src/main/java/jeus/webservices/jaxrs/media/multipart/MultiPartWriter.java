/*
 * Writes a javax.mail Multipart entity as a MIME multipart body. writeTo builds a new
 * MimeMultipart with the target subtype and sets the response Content-Type from it. It then adds
 * each source part in order, filling in a missing part Content-Type and adding size and
 * modification-date parameters to the Content-Disposition of existing files. Each part also gets a
 * command map that serializes its content through the runtime's entity writers. The size is
 * reported as unknown.
 */
package jeus.webservices.jaxrs.media.multipart;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

import javax.activation.DataContentHandler;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

import org.glassfish.jersey.message.MessageBodyWorkers;
import org.glassfish.jersey.message.internal.HttpDateFormat;

public class MultiPartWriter implements MessageBodyWriter<Multipart> {
	@Inject
	private Provider<MessageBodyWorkers> messageBodyWorkers;

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return Multipart.class.isAssignableFrom(type);
	}

	@Override
	public long getSize(Multipart multiPart, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 tells the runtime the length is unknown, so the body is written without a precomputed
		// length.
		return -1;
	}

	@Override
	public void writeTo(Multipart multipart, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
			throws IOException, WebApplicationException {

		try {
			final MessageBodyWorkers workers = messageBodyWorkers.get();

			// The subtype comes from the target media type; for example, multipart/form-data gives
			// "form-data". The header is set from the new multipart's Content-Type, so the
			// boundary in the header matches the boundary written below. It must be set before the
			// body is written, and unfolded, since HTTP takes no folded header.
			MimeMultipart multipartToWrite = new MimeMultipart(mediaType.getSubtype());
			httpHeaders.putSingle(HttpHeaders.CONTENT_TYPE, MimeUtility.unfold(multipartToWrite.getContentType()));

			// The count is taken from the source multipart before any part is added to the new
			// one.
			final int cnt = multipart.getCount();
			for (int i = 0; i < cnt; i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				DataHandler dataHandler = bodyPart.getDataHandler();

				// An existing part Content-Type is kept; only a missing one is taken from the data
				// handler.
				if (bodyPart.getHeader(HttpHeaders.CONTENT_TYPE) == null) {
					bodyPart.setHeader(HttpHeaders.CONTENT_TYPE, dataHandler.getContentType());
				}

				// Only named file data sources get their disposition enriched.
				if (((dataHandler.getName() != null) && (dataHandler.getDataSource() instanceof FileDataSource))) {
					resetFileContentDisposition(bodyPart);
				}

				// Writing a part's content then goes through MessageBodyDataContentHandler.writeTo
				// with the captured workers.
				dataHandler.setCommandMap(new MailcapCommandMap() {
					@Override
					public DataContentHandler createDataContentHandler(String mimeType) {
						return new MessageBodyDataContentHandler(workers);
					}
				});
				multipartToWrite.addBodyPart(bodyPart);
			}

			// Any failure here or above, runtime exceptions included, is rethrown as an
			// IOException.
			multipartToWrite.writeTo(entityStream);
		} catch (Exception ex) {
			throw new IOException(ex);
		}
	}

	/**
	 * Acts only when the file exists and the part already has a Content-Disposition header;
	 * parameters already present are never overwritten. For example, a 2048-byte file whose header
	 * has no size gains size=2048, with the file's last-modified time in the HTTP date format.
	 */
	private void resetFileContentDisposition(BodyPart bodyPart) throws MessagingException {
		final DataHandler dataHandler = bodyPart.getDataHandler();
		final FileDataSource fileDataSource = (FileDataSource) dataHandler.getDataSource();

		final File file = fileDataSource.getFile();
		if (file.exists()) {
			final MimeBodyPart part = (MimeBodyPart) bodyPart;
			// With a null delimiter, only the first Content-Disposition value is returned.
			final String contentDispositionHeader = part.getHeader(HttpHeaders.CONTENT_DISPOSITION, null);
			if (contentDispositionHeader != null) {
				ContentDisposition contentDisposition = new ContentDisposition(contentDispositionHeader);
				boolean needToModify = false;
				if (contentDisposition.getParameter("modification-date") == null) {
					contentDisposition.setParameter("modification-date", HttpDateFormat.getPreferredDateFormat().format(new Date(file.lastModified())));
					needToModify = true;
				}
				if (contentDisposition.getParameter("size") == null) {
					contentDisposition.setParameter("size", Long.toString(file.length()));
					needToModify = true;
				}

				if (needToModify) {
					// Clearing first makes the next call store the rebuilt header as given.
					// Otherwise the whole string would be merged into the existing header as its
					// disposition type.
					bodyPart.setDisposition(null);
					bodyPart.setDisposition(contentDisposition.toString());
				}
			}
		}
	}
}
