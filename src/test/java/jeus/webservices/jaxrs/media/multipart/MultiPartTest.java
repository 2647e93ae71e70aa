/*
 * Sends a multipart/form-data body with a text, a JSON and a file part through Jersey and reads
 * the multipart answer. It checks how the server parsed each part and what the writer adds to a
 * file part's Content-Disposition. A second test checks that the disableMultiPart property drops
 * the writer.
 */
package jeus.webservices.jaxrs.media.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;

import jeus.webservices.jaxrs.TestServer;

public class MultiPartTest {

	@Path("/")
	public static class UploadResource {
		/**
		 * Answers what it read of each part, and the file it was sent.
		 */
		@POST
		@Produces(MediaType.MULTIPART_FORM_DATA)
		public MimeMultipart upload(MimeMultipart request) throws Exception {
			StringBuilder read = new StringBuilder();
			for (int i = 0; i < request.getCount(); i++) {
				Object content = request.getBodyPart(i).getContent();
				// Parts whose content is a stream are marked and read out; others are appended as
				// they are, giving hello|{"a":1}|stream:file body| for the request the test sends.
				read.append(content instanceof InputStream ? "stream:" + text((InputStream) content) : content).append('|');
			}
			MimeMultipart response = new MimeMultipart();
			MimeBodyPart summary = new MimeBodyPart();
			summary.setText(read.toString());
			response.addBodyPart(summary);
			// Jersey creates the resource itself, so the file to echo comes from the static upload
			// field, which the test sets before starting the server.
			response.addBodyPart(filePart(upload));
			return response;
		}
	}

	static File upload;

	private static MimeBodyPart filePart(File file) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new FileDataSource(file)));
		// Set after the data handler, this header gives the part the form field name file and the
		// temp file's own name.
		part.setHeader("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\"");
		return part;
	}

	private static String text(InputStream in) {
		// The \A delimiter matches only at the start of input, so next returns the whole stream as
		// one token; an empty stream makes next throw NoSuchElementException.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void readsAndWritesMultipartBodiesThroughTheProviders() throws Exception {
		upload = File.createTempFile("upload", ".bin");
		upload.deleteOnExit();
		Files.write(upload.toPath(), "file body".getBytes(StandardCharsets.UTF_8));

		MimeMultipart request = new MimeMultipart("form-data");
		MimeBodyPart text = new MimeBodyPart();
		text.setText("hello");
		request.addBodyPart(text);
		MimeBodyPart json = new MimeBodyPart();
		json.setContent("{\"a\":1}", MediaType.APPLICATION_JSON);
		request.addBodyPart(json);
		request.addBodyPart(filePart(upload));

		try (TestServer server = new TestServer(new ResourceConfig(UploadResource.class))) {
			Response response = server.target.request()
					.post(Entity.entity(request, MediaType.MULTIPART_FORM_DATA_TYPE));
			assertTrue(response.getMediaType().getParameters().containsKey("boundary"));
			MimeMultipart answer = response.readEntity(MimeMultipart.class);

			assertEquals(2, answer.getCount());
			assertEquals("hello|{\"a\":1}|stream:file body|", answer.getBodyPart(0).getContent());
			BodyPart file = answer.getBodyPart(1);
			assertEquals("file body", text((InputStream) file.getContent()));
			ContentDisposition disposition = new ContentDisposition(file.getHeader("Content-Disposition")[0]);
			// "file body" is 9 bytes, so the writer is expected to add a size of 9 and a
			// modification date ending in GMT.
			assertEquals("9", disposition.getParameter("size"));
			assertTrue(disposition.getParameter("modification-date").endsWith("GMT"));
		}
	}

	@Test
	public void propertyDisablesTheReaderAndWriter() {
		assertTrue(TestServer.registers(new ResourceConfig(), MultiPartReader.class));
		assertFalse(TestServer.registers(new ResourceConfig().property("jeus.webservices.jaxrs.config.disableMultiPart", true),
				MultiPartWriter.class));
	}
}
