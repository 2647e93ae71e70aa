package jeus.webservices.jaxrs.servlet.internal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

/**
 * Gives a text response without a charset the charset Jersey writes text in, UTF-8, so that the
 * servlet container and clients do not read it as ISO-8859-1.
 */
public class ResponseHeaderFilter implements ContainerResponseFilter
{
	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext)
			throws IOException
	{
		MediaType mediaType = responseContext.getMediaType();
		// A null media type means there is no entity. For example, text/plain becomes
		// text/plain;charset=UTF-8, while text/html;charset=ISO-8859-1 and application/json stay
		// as they are.
		if (mediaType != null && "text".equals(mediaType.getType())
				&& !mediaType.getParameters().containsKey(MediaType.CHARSET_PARAMETER))
		{
			// putSingle replaces any Content-Type value already set rather than adding a second
			// one.
			responseContext.getHeaders().putSingle(HttpHeaders.CONTENT_TYPE,
					mediaType.withCharset(StandardCharsets.UTF_8.name()));
		}
	}
}
