/*
 * Signals end of data; the read methods throw it instead of returning a count.
 */
package com.syvalio.util.stream;

public class StreamEOFException extends StreamException {

	public StreamEOFException() {
		super("EOF reached");
	}

}
