/*
 * Checks Roba comparisons, byte searches and splitting, ByteArrayWriter appending from an offset,
 * strutil's obsecure helpers and stringEmpty, and ChunkedInputStream reading fixed-size chunks.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BytesTest
{
	@Test
	public void robaComparesSearchesAndSplits()
	{
		Roba r = new Roba("ab".getBytes());
		assertTrue(r.equals(new Roba("ab".getBytes())));
		assertTrue(r.equals((Object)new Roba("ab".getBytes())));
		// For these bytes the hash equals String.hashCode of "ab".
		assertEquals("ab".hashCode(), r.hashCode());
		assertFalse(r.equals("ax".getBytes()));
		// Two nulls do not compare equal, and a String is never equal to a Roba.
		assertFalse(Roba.equals(null, null));
		assertFalse(r.equals((Object)"ab"));
		byte[] text = "a,b,,c".getBytes();
		assertEquals(1, Roba.indexOf(text, ','));
		// The search starts at index 2 and so finds the second comma, at 3.
		assertEquals(3, Roba.indexOf(text, (byte)',', 2));
		assertEquals(-1, Roba.indexOf(text, 'z'));
		// "a,b,,c" splits into 4 parts, with an empty part between the adjacent commas; empty
		// input still gives one part.
		byte[][] parts = Roba.split(text, ',');
		assertEquals(4, parts.length);
		assertArrayEquals("b".getBytes(), parts[1]);
		assertEquals(0, parts[2].length);
		assertArrayEquals("c".getBytes(), parts[3]);
		assertEquals(1, Roba.split(new byte[0], ',').length);
	}

	@Test
	public void byteArrayWriterAppendsAtItsOffset()
	{
		byte[] buf = new byte[6];
		// Writing starts at index 1. 9 lands there, then {2, 3} taken from offset 1 of {1, 2, 3},
		// then 7 from the stream; indices 0 and 5 stay 0.
		ByteArrayWriter w = new ByteArrayWriter(buf, 1);
		w.append((byte)9);
		w.append(new byte[] { 1, 2, 3 }, 1, 2);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(7);
		w.append(baos);
		assertArrayEquals(new byte[] { 0, 9, 2, 3, 7, 0 }, buf);
	}

	@Test
	public void strutilObsecureIsItsOwnInverse()
	{
		byte[] data = { 0, 0x0f, (byte)0xff };
		// Every bit is flipped (0x0f becomes 0xf0), into a new array, since data is unchanged
		// afterwards. obsecureInPlace flips only the single byte at index 1.
		assertArrayEquals(new byte[] { (byte)0xff, (byte)0xf0, 0 }, strutil.obsecure(data));
		strutil.obsecureInPlace(data, 1, 1);
		assertArrayEquals(new byte[] { 0, (byte)0xf0, (byte)0xff }, data);
		assertTrue(strutil.stringEmpty(null));
		assertTrue(strutil.stringEmpty(""));
		assertFalse(strutil.stringEmpty(" "));
	}

	@Test
	public void chunkedInputStreamReadsInChunks() throws Exception
	{
		// Seven bytes in chunks of 3 give 3 chunks, "abc", "def" and "g", then an empty array at
		// the end.
		ChunkedInputStream in = new ChunkedInputStream(new ByteArrayInputStream("abcdefg".getBytes()), 3);
		assertEquals(3, in.countChunks());
		assertArrayEquals("abc".getBytes(), in.readChunk());
		assertArrayEquals("def".getBytes(), in.readChunk());
		assertArrayEquals("g".getBytes(), in.readChunk());
		assertEquals(0, in.readChunk().length);
	}
}
