/*
 * Compares MathUtil's elementary functions with java.lang.Math over a list of arguments and their
 * negations, to a relative tolerance. It also checks MathUtil's packing forms, conversions between
 * numbers and bytes, byte-array equality, rounding and fixedIntToString.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

public class MathUtilTest
{
	private static final double INF = Double.POSITIVE_INFINITY;
	// zero, tiny, the ranges the reductions split on, huge, the overflow and underflow edges, specials
	private static final double[] ARGS = { 0, 1e-300, 1e-30, 1e-10, 0.1, 0.3, 0.44, 0.6, 0.9, 1, 1.2, 1.5,
		2, 2.4, 3, 10, 22, 25, 50, 700, 709.9, 711, 746, 1e20, 1e300, Double.MIN_VALUE, INF, Double.NaN };

	/**
	 * The tolerance is 1e-12 times the larger of 1 and the expected value's magnitude, so an
	 * expected 1000 allows 1e-9; a NaN result is required only when NaN is expected.
	 */
	private static void close(String what, double expected, double actual)
	{
		if (Double.isNaN(expected))
			assertTrue(what + " gave " + actual, Double.isNaN(actual));
		else
			assertEquals(what, expected, actual, 1e-12 * Math.max(1, Math.abs(expected)));
	}

	private static void agree(String name, DoubleUnaryOperator mine, DoubleUnaryOperator java)
	{
		// Negating each argument also covers -0.0, from the 0 entry.
		for (double x : ARGS)
			for (double arg : new double[] { x, -x })
				close(name + "(" + arg + ")", java.applyAsDouble(arg), mine.applyAsDouble(arg));
	}

	@Test
	public void functionsAgreeWithJavaLangMath()
	{
		agree("atan", MathUtil::atan, Math::atan);
		agree("acos", MathUtil::acos, Math::acos);
		agree("log", MathUtil::log, Math::log);
		agree("exp", MathUtil::exp, Math::exp);
		agree("expMinusOne", MathUtil::expMinusOne, Math::expm1);
		agree("sinh", MathUtil::sinh, Math::sinh);
		DoubleBinaryOperator atan2 = MathUtil::atan2;
		// 9 × 9 = 81 pairs, including signed zeros, infinities and NaN on both sides.
		for (double y : new double[] { 0, -0.0, 1, -2, 1e-300, 1e300, INF, -INF, Double.NaN })
			for (double x : new double[] { 0, -0.0, 1, -3, 1e-300, 1e300, INF, -INF, Double.NaN })
				close("atan2(" + y + "," + x + ")", Math.atan2(y, x), atan2.applyAsDouble(y, x));
	}

	@Test
	public void packingGivesBackWhatItPacked() throws Exception
	{
		// Round trips include a negative value and 3,000,000,000, which is above the int range.
		for (long v : new long[] { 0, 1, 4, 5, -5, 1000, 123456, 16777216, 3000000000L })
			assertEquals(v, MathUtil.unpack4(MathUtil.pack4(v)));
		// 300 = 2 × 128 + 44, so it packs as 0x2c, then 0x80 | 2 on the last byte; 0 packs as a
		// single 0x80.
		assertArrayEquals(new byte[] { 0x2c, (byte)0x82 }, MathUtil.uintPack(300));
		assertArrayEquals(new byte[] { (byte)0x80 }, MathUtil.uintPack(0));
		// The one-element array receives the number of bytes read: 2 for 300.
		int[] width = new int[1];
		assertEquals(300, MathUtil.uintUnpack(new ByteArrayInputStream(MathUtil.uintPack(300)), width));
		assertEquals(2, width[0]);
		assertEquals(1L << 40, MathUtil.uintUnpack(new ByteArrayInputStream(MathUtil.uintPack(1L << 40))));
		try
		{
			MathUtil.uintPack(-1);
			fail();
		}
		catch (Exception expected) {}
		// Without a width, bePack writes 8 bytes.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 1, 2 }, MathUtil.bePack(258));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MathUtil.bePack(out, 0x01020304);
		assertEquals(0x01020304, MathUtil.beUnpack(new ByteArrayInputStream(out.toByteArray()), 4));
	}

	@Test
	public void bytesToNumbersAndBack()
	{
		byte[] b = new byte[10];
		// Offsets 1 and 2 are unaligned; the 0x80 at index 2 shows the high byte is written first.
		MathUtil.shortToBytes((short)-2, b, 1);
		assertEquals(-2, MathUtil.bytesToShort(b, 1));
		MathUtil.intToBytes(0x80f00102, b, 2);
		assertEquals(0x80f00102, MathUtil.bytesToInt(b, 2));
		assertEquals((byte)0x80, b[2]);
		// The long overwrites indices 1 to 8 of the 10-byte buffer.
		MathUtil.longToBytes(-123456789012345L, b, 1);
		assertEquals(-123456789012345L, MathUtil.bytesToLong(b, 1));
	}

	@Test
	public void byteArrayEquality()
	{
		byte[] a = { 1, 2, 3, 4 }, c = { 9, 2, 3, 5 };
		// Here two nulls are equal, unlike Roba.equals(null, null) in BytesTest.
		assertTrue(MathUtil.equals((byte[])null, null));
		assertFalse(MathUtil.equals(a, null));
		assertFalse(MathUtil.equals(a, new byte[] { 1, 2, 3 }));
		assertTrue(MathUtil.equals(a, a.clone()));
		// Two bytes from index 1 are {2, 3} in both arrays; a third byte compares 4 with 5.
		assertTrue(MathUtil.equals(a, 1, c, 1, 2));
		assertFalse(MathUtil.equals(a, 1, c, 1, 3));
		try
		{
			// Ranges that run past either array's end throw instead of returning false.
			MathUtil.equals(a, 4, c, 0, 1);
			fail();
		}
		catch (IndexOutOfBoundsException expected) {}
		try
		{
			MathUtil.equals(new byte[] { 7, 1, 2, 3, 9 }, 3, new byte[] { 1, 2, 3, 8 }, 0, 4);
			fail();
		}
		catch (IndexOutOfBoundsException expected) {}
	}

	@Test
	public void roundingAndFloatText()
	{
		// Results match floor(x + 0.5): -2.5 gives -2, and -7.8 becomes -7.3, which floors to -8.
		assertEquals(3, MathUtil.roundToInt(2.5));
		assertEquals(2, MathUtil.roundToInt(2.49));
		assertEquals(-2, MathUtil.roundToInt(-2.5));
		assertEquals(-3, MathUtil.roundToInt(-3.0));
		assertEquals(-8, MathUtil.roundToInt(-7.8));
		// The argument is a float's raw bits, printed with 18 decimal places.
		assertEquals("1.500000000000000000", MathUtil.fixedIntToString(Float.floatToIntBits(1.5f)));
		assertEquals("-12.250000000000000000", MathUtil.fixedIntToString(Float.floatToIntBits(-12.25f)));
		assertEquals("2.062500000000000000", MathUtil.fixedIntToString(Float.floatToIntBits(2.0625f)));
		assertEquals("0.375000000000000000", MathUtil.fixedIntToString(Float.floatToIntBits(0.375f)));
		assertEquals("16777216.000000000000000000", MathUtil.fixedIntToString(Float.floatToIntBits(16777216f)));
	}
}
