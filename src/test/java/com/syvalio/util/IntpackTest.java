/*
 * Checks intpack's variable-length unsigned form and its fixed-width big-endian form, including
 * the arguments each refuses.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.syvalio.util.stream.ProxyUtilityInputStream;

public class IntpackTest
{
	@Test
	public void packedFormsGiveBackTheirValues() throws Exception
	{
		for (long v : new long[] { 0, 127, 128, 300, 1L << 35, Long.MAX_VALUE })
			assertEquals(v, intpack.uintunpack(new ProxyUtilityInputStream(intpack.uintpack(v))));
		// Seven bits go in each byte, with the high bit set on the last. 127 is 0x80 | 0x7f, one
		// byte; 128 is 0 then 0x80 | 1.
		assertArrayEquals(new byte[] { (byte)0xff }, intpack.uintpack(127));
		assertArrayEquals(new byte[] { 0, (byte)0x81 }, intpack.uintpack(128));
		// 258 = 1 × 256 + 2, so in 3 bytes it is 0, 1, 2.
		assertArrayEquals(new byte[] { 0, 1, 2 }, intpack.bepack(258, 3));
		assertEquals(258, intpack.beunpack(new byte[] { 0, 1, 2 }));
		// Four 0xff bytes read unsigned as 4,294,967,295.
		assertEquals(0xffffffffL, intpack.beunpack(new byte[] { -1, -1, -1, -1 }));
	}

	@Test
	public void argumentErrors()
	{
		// Refused are: a negative value, a width of 0, 256 in one byte, more than 8 bytes, and 8
		// bytes whose top bit is set.
		Runnable[] bad = {
			() -> intpack.uintpack(-1),
			() -> intpack.bepack(-1, 4),
			() -> intpack.bepack(1, 0),
			() -> intpack.bepack(256, 1),
			() -> intpack.beunpack(new byte[9]),
			() -> intpack.beunpack(new byte[] { -1, 0, 0, 0, 0, 0, 0, 0 }),
		};
		// fail() throws AssertionError, which is not caught, so a case that fails to throw is
		// reported with its index.
		for (int i = 0; i < bad.length; ++i)
		{
			try
			{
				bad[i].run();
				fail("case " + i);
			}
			catch (IllegalArgumentException expected) {}
		}
	}
}
