/*
 * Checked base of the end-of-stream and wrapped I/O exceptions used by these streams.
 */
package com.syvalio.util.stream;

public class StreamException extends Exception {

	public StreamException(String s) {
		super(s);
	}
}
