/*
 * Passes every read and close straight to the wrapped stream; subclasses override realread to
 * change the bytes or the counts.
 */
package com.syvalio.util.stream;

public class FilterUtilityInputStream extends UtilityInputStream {

	private UtilityInputStream in;

	public FilterUtilityInputStream(UtilityInputStream in) {
		this.in = in;
	}

	protected int realread(byte b[], int offset, int len)
			throws StreamException {
		return in.realread(b, offset, len);
	}

	public void close() {
		in.close();
	}
}
