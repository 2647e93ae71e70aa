/*
 * Reads an entity into a javax.mail MimeMultipart. The entity stream and the full media type,
 * including its boundary parameter, are wrapped in an InputStreamDataSource for the MIME parser.
 * Each part's DataHandler then gets a command map that returns a MessageBodyDataContentHandler for
 * any MIME type. A later getContent on a part therefore decodes it with the runtime's entity
 * readers.
 */
package jeus.webservices.jaxrs.media.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.activation.DataContentHandler;
import javax.activation.DataHandler;
import javax.activation.MailcapCommandMap;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeMultipart;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import org.glassfish.jersey.message.MessageBodyWorkers;

public class MultiPartReader implements MessageBodyReader<Multipart> {
	@Inject
	private Provider<MessageBodyWorkers> messageBodyWorkers;

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return Multipart.class.isAssignableFrom(type);
	}

	@Override
	public Multipart readFrom (
			Class<Multipart> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
			throws IOException, WebApplicationException {

		try {
			// Workers are fetched once per read and captured by each part's handler, so they stay
			// usable after readFrom returns.
			final MessageBodyWorkers workers = messageBodyWorkers.get();

			final InputStreamDataSource isd = new InputStreamDataSource(entityStream, mediaType.toString());
			final MimeMultipart multipart = new MimeMultipart(isd);
			// Counting the parts makes the parser read the stream; malformed input raises a
			// MessagingException, which is rethrown as an IOException.
			final int cnt = multipart.getCount();
			for (int i = 0; i < cnt; i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				DataHandler dataHandler = bodyPart.getDataHandler();

				dataHandler.setCommandMap(new MailcapCommandMap() {
					@Override
					public DataContentHandler createDataContentHandler(String mimeType) {
						return new MessageBodyDataContentHandler(workers);
					}
				});
			}

			return multipart;
		} catch (MessagingException ex) {
			throw new IOException(ex);
		}
	}
}
