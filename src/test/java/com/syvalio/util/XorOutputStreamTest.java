/*
 * Checks that XorOutputStream masks each byte starting at the given mask offset, wrapping around
 * the mask and keeping its position across writes.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XorOutputStreamTest
{
	@Test
	public void masksFromTheOffsetAndWrapsAroundTheMask() throws Exception
	{
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		XorOutputStream xor = new XorOutputStream(sink, new byte[] { 1, 2, 4 }, 1);
		xor.write(new byte[] { 0, 0, 0, 0x10 });
		xor.write(new byte[] { 9, 0, 0 }, 1, 1);
		xor.write(0x20);
		// Mask {1,2,4} from offset 1 gives 2,4,1,2 over the first four bytes, so 0x10 becomes
		// 0x12. The one-byte slice then gets 4, and 0x20 gets 1, making 0x21.
		assertArrayEquals(new byte[] { 2, 4, 1, 0x12, 4, 0x21 }, sink.toByteArray());
	}
}
