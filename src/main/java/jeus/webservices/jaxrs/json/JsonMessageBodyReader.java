/*
 * Lets Jersey bind any JsonValue parameter from a JSON or +json request body. It decides
 * readability with the writer's isJson and parses the body as one JSON value in the declared
 * charset.
 */
package jeus.webservices.jaxrs.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import org.glassfish.jersey.message.internal.ReaderWriter;

/**
 * Reads any JSON-P value, a JsonString, a JsonNumber, true, false and null among them, from a JSON
 * media type.
 */
public class JsonMessageBodyReader implements MessageBodyReader<JsonValue> {

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Any subtype of JsonValue qualifies, so a resource taking JsonString or JsonNumber is
		// served here, which a reader of JsonStructure could not do.
		return JsonValue.class.isAssignableFrom(type) && JsonMessageBodyWriter.isJson(mediaType);
	}

	@Override
	public JsonValue readFrom(Class<JsonValue> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
			throws IOException, WebApplicationException {
		// Read through the media type's charset (UTF-8 by default): detecting it needs more than one byte.
		try (JsonReader reader = Json.createReader(new InputStreamReader(entityStream, ReaderWriter.getCharset(mediaType)))) {
			// readValue takes the whole body as a single value: an object, an array, or a bare
			// scalar such as "hello" or 5.
			return reader.readValue();
		}
	}
}
