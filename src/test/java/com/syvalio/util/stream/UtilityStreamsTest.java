/*
 * Writes sample bytes through the output stream, then reads them back through buffered,
 * length-limited, masked and java.io-adapted input streams, checking the values and how each
 * stream ends.
 */
package com.syvalio.util.stream;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class UtilityStreamsTest
{
	@Test
	public void readsCStringsNumbersAndFullBlocks() throws Exception
	{
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		ProxyUtilityOutputStream out = new ProxyUtilityOutputStream(sink);
		out.write("name\0".getBytes());
		out.write(new byte[] { 0x5a, (byte)0xeb, 0 });
		out.write(new byte[] { 0, 0, 1, 2 });
		out.writeByte((byte)'z');
		out.write("rest".getBytes());
		out.close();
		// A three-byte buffer is shorter than most fields, so reads must cross buffer refills.
		UtilityInputStream in = new BufferedUtilityInputStream(new ProxyUtilityInputStream(sink.toByteArray()), 3);
		assertEquals("name", in.readCString());
		// Each byte maps to the character of the same value, so 0x5a and 0xeb read as Z and ë.
		assertEquals("Z\u00eb", in.readCString());
		// The four bytes 0,0,1,2 read big-endian give 1*256 + 2 = 258.
		assertEquals(258, in.readBEuint(4));
		byte[] one = new byte[1];
		in.readFully(one);
		assertEquals('z', one[0]);
		// read() with no length returns all remaining bytes.
		assertArrayEquals("rest".getBytes(), in.read());
		try
		{
			// Past the end, readByte throws StreamEOFException instead of returning a marker.
			in.readByte();
			fail();
		}
		catch (StreamEOFException expected) {}
	}

	@Test
	public void limitedStreamEndsAtItsLengthAndDrains() throws Exception
	{
		UtilityInputStream source = new ProxyUtilityInputStream("abcdefgh".getBytes());
		LimitedUtilityInputStream lim = new LimitedUtilityInputStream(source, 5);
		assertArrayEquals("ab".getBytes(), lim.readBytes(2));
		// After 2 of the 5 allowed bytes, progress is 2/5 = 0.4.
		assertEquals(0.4f, lim.getProgress(), 1e-6);
		lim.drain();
		assertEquals(1f, lim.getProgress(), 0);
		try
		{
			lim.readByte();
			fail();
		}
		catch (StreamEOFException expected) {}
		// drain consumed c, d and e from the source, so the next byte there is f.
		assertEquals('f', source.readByte());
		try
		{
			new LimitedUtilityInputStream(source, -1);
			fail();
		}
		catch (IllegalArgumentException expected) {}
	}

	@Test
	public void obsecureStreamUnmasksWhatItReads() throws Exception
	{
		UtilityInputStream in = new ObsecureUtilityInputStream(
			new ProxyUtilityInputStream(new byte[] { (byte)0x9e, (byte)0x9d }));
		assertArrayEquals("ab".getBytes(), in.readBytes(2));
	}

	@Test
	public void inputStreamFromUtilityEndsWithMinusOne() throws Exception
	{
		InputStream in = new InputStreamFromUtility(new ProxyUtilityInputStream(new byte[] { (byte)0xf0, 2, 3 }));
		// The byte 0xf0 comes back as 240, not as a negative value.
		assertEquals(0xf0, in.read());
		byte[] buf = new byte[4];
		// Only two bytes remain, so the read returns 2, fewer than asked.
		assertEquals(2, in.read(buf, 0, 4));
		assertEquals(3, buf[1]);
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(buf, 0, 4));
	}
}
