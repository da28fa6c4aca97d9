/*
 * Lets code that expects a java.io.InputStream read from a UtilityInputStream, turning
 * StreamEOFException into the -1 end marker and any other StreamException into IOException.
 */
package com.syvalio.util.stream;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamFromUtility extends InputStream {

	private UtilityInputStream uis;

	public InputStreamFromUtility(UtilityInputStream uis) {
		this.uis = uis;
	}

	public int read() throws IOException {
		try {
			// The mask maps a signed byte to 0..255, so byte -1 becomes 255 and cannot be mistaken
			// for the end marker.
			return uis.readByte() & 0xff;
		} catch (StreamEOFException e) {
			return -1;
		} catch (StreamException e) {
			throw new IOException("utility stream exception: " + e);
		}
	}

	public int read(byte b[], int offset, int len) throws IOException {
		try {
			return uis.read(b, offset, len);
		} catch (StreamEOFException eof) {
			return -1;
		} catch (StreamException se) {
			throw new IOException("utility stream exception: " + se);
		}
	}
}
