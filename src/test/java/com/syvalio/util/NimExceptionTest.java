/*
 * Checks the error code a NimException carries and the code read from a reply element's "code"
 * attribute, including null and unreadable nodes.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.syvalio.tps.MutableTPSElement;

public class NimExceptionTest
{
	@Test
	public void codesAndReplyErrorCodes()
	{
		assertEquals(NimException.NE_NOENT, new NimException(NimException.NE_NOENT).getErrorCode());
		// An exception built from a message carries code 0.
		assertEquals(0, new NimException("message").getErrorCode());
		MutableTPSElement error = new MutableTPSElement("error");
		error.setAttr("code", "18");
		// The attribute text "18" reads back as NE_NOSUPPORT.
		assertEquals(NimException.NE_NOSUPPORT, NimException.getReplyErrorCode(error));
		// A null node gives NESERVER_UNKNOWN, while a missing or non-numeric code attribute gives
		// 0.
		assertEquals(NimException.NESERVER_UNKNOWN, NimException.getReplyErrorCode(null));
		assertEquals(0, NimException.getReplyErrorCode(new MutableTPSElement("error")));
		error.setAttr("code", "x");
		assertEquals(0, NimException.getReplyErrorCode(error));
	}
}
