/*
 * Serializes any JsonValue response entity through JSON-P for JSON and +json media types. isJson
 * is shared with JsonMessageBodyReader, so both agree on which types count as JSON.
 */
package jeus.webservices.jaxrs.json;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.json.Json;
import javax.json.JsonValue;
import javax.json.JsonWriter;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

/**
 * Writes any JSON-P value, a JsonString, a JsonNumber, true, false and null among them, as a JSON
 * media type.
 */
public class JsonMessageBodyWriter implements MessageBodyWriter<JsonValue> {

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return JsonValue.class.isAssignableFrom(type) && isJson(mediaType);
	}

	@Override
	public long getSize(JsonValue value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 tells JAX-RS the length is unknown, so no size is computed before writing.
		return -1;
	}

	@Override
	public void writeTo(JsonValue value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
			throws IOException, WebApplicationException {
		// Json.createWriter on a byte stream encodes in UTF-8; closing the writer in the try also
		// closes the entity stream.
		try (JsonWriter writer = Json.createWriter(entityStream)) {
			writer.write(value);
		}
	}

	/**
	 * application/json and any +json subtype.
	 */
	static boolean isJson(MediaType mediaType) {
		return mediaType.isCompatible(MediaType.APPLICATION_JSON_TYPE) || mediaType.getSubtype().endsWith("+json");
	}
}
