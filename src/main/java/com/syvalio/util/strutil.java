/*
 * Byte and string helpers: the obsecure methods flip all eight bits of each byte with XOR 0xff, so
 * applying one twice gives back the input.
 */
package com.syvalio.util;

public class strutil {

	public static void obsecureInPlace(byte data[], int start, int maxlen) {
		for (int i = 0; i < maxlen; i++)
			data[start + i] = (byte) (data[start + i] ^ 0xff);
	}

	public static void obsecureInPlace(byte data[]) {
		obsecureInPlace(data, 0, data.length);
	}

	public static byte[] obsecure(byte data[]) {
		// Builds a new array and leaves data unchanged, unlike obsecureInPlace.
		byte ret[] = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			ret[i] = (byte) (data[i] ^ 0xff);
		return ret;
	}

	public static boolean stringEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
