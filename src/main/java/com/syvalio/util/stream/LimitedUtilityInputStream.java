/*
 * Stops a wrapped stream after maxlen bytes: each read is cut to the remaining count, and once
 * that count reaches zero, further reads signal end of stream.
 */
package com.syvalio.util.stream;

public class LimitedUtilityInputStream extends FilterUtilityInputStream {

	private int len, left;

	public LimitedUtilityInputStream(UtilityInputStream uin, int maxlen) {
		super(uin);
		if (maxlen < 0)
			throw new IllegalArgumentException("negative length");
		len = maxlen;
		left = len;
	}

	protected int realread(byte buf[], int offset, int len)
			throws StreamException {
		if (left == 0)
			throw new StreamEOFException();
		else if (left < len)
			len = left;
		int read = super.realread(buf, offset, len);
		left -= read;
		if (left < 0)
			throw new IllegalStateException("negative number of bytes left");
		return read;
	}

	public float getProgress() {
		// Fraction consumed so far; len 200 with left 50 gives 0.75.
		return (float) (len - left) / (float) len;
	}

	public int length() {
		return len;
	}
}
