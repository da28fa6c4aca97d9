/*
 * Base for byte-writing streams: subclasses implement realwrite, and both write and writeByte hand
 * it a whole array, with a single byte sent as a one-element array.
 */
package com.syvalio.util.stream;

public abstract class UtilityOutputStream {

	protected abstract void realwrite(byte buf[]) throws StreamException;

	public abstract void close();

	public void write(byte buf[]) throws StreamException {
		realwrite(buf);
	}

	public void writeByte(byte b) throws StreamException {
		byte writeon[] = new byte[1];
		writeon[0] = b;
		write(writeon);
	}
}
