/*
 * Loading JeusMessage_JAXRS must set each _NNNN constant to the number its name carries; three are
 * sampled.
 */
package jeus.webservices.jaxrs.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JeusMessage_JAXRSTest {

	@Test
	public void loadingGivesEachMessageItsId() {
		assertEquals(3101, JeusMessage_JAXRS._3101);
		assertEquals(3806, JeusMessage_JAXRS._3806);
		assertEquals(3902, JeusMessage_JAXRS._3902);
	}
}
