/*
 * Checks SHA1.encode against fixed lowercase hex digests, including one for the empty string, and
 * against the JDK's SHA-1 for non-ASCII text.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class SHA1Test
{
	@Test
	public void encodeGivesTheHexDigest() throws Exception
	{
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.encode("abc"));
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", SHA1.encode(""));
		assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
			SHA1.encode("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
		String text = "Caf\u00e9 \u00fcber";
		// getBytes() uses the platform default charset, so encode must hash those same bytes.
		// BigInteger(1, ...) reads the digest as unsigned, and %040x keeps leading zero digits.
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes());
		assertEquals(String.format("%040x", new BigInteger(1, digest)), SHA1.encode(text));
	}
}
