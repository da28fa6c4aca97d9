/*
 * Puts a fixed-size read-ahead buffer in front of another utility stream. Each read is served from
 * the bytes left in buf, and buf is refilled with one read from the wrapped stream only when it is
 * empty.
 */
package com.syvalio.util.stream;

public class BufferedUtilityInputStream extends FilterUtilityInputStream {

	private byte buf[];
	/**
	 * have is the unread count in buf and offset is where those bytes start; after fill gets 100
	 * bytes and a 30-byte read follows, have is 70 and offset is 30.
	 */
	private int have, offset;

	public BufferedUtilityInputStream(UtilityInputStream uin, int bufsize) {
		super(uin);
		buf = new byte[bufsize];
		have = 0;
		offset = 0;
	}

	protected int realread(byte buf[], int offset, int len)
			throws StreamException {
		return bread(buf, offset, len);
	}

	protected int bread(byte b[], int offset, int len) throws StreamException {
		if (have > 0) {
			int tomove = Math.min(have, len);
			System.arraycopy(buf, this.offset, b, offset, tomove);
			have -= tomove;
			this.offset += tomove;
			return tomove;
		} else {
			fill();
			return bread(b, offset, len);
		}
	}

	private void fill() throws StreamException {
		if (have > 0)
			throw new IllegalStateException("fill requires empty buffer");
		have = super.realread(buf, 0, buf.length);
		offset = 0;
	}

	public void close() {
		buf = null;
		super.close();
	}

}
