/*
 * Carries an IOException from a wrapped java.io stream as a StreamException, keeping only its
 * text.
 */
package com.syvalio.util.stream;

import java.io.IOException;

public class StreamIOException extends StreamException {

	public StreamIOException(String what) {
		super(what);
	}

	public StreamIOException(IOException io) {
		this("IOException: " + io);
	}

}
