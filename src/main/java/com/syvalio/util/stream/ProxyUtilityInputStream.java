/*
 * Turns a java.io.InputStream, or a byte array through ByteArrayInputStream, into a
 * UtilityInputStream, mapping -1 to StreamEOFException and IOException to StreamIOException.
 */
package com.syvalio.util.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProxyUtilityInputStream extends UtilityInputStream {

	private InputStream dis;

	public ProxyUtilityInputStream(InputStream dis) {
		this.dis = dis;
	}

	public ProxyUtilityInputStream(byte data[]) {
		this(new ByteArrayInputStream(data));
	}

	protected int realread(byte b[], int offset, int len)
			throws StreamException {
		int ret;
		try {
			ret = dis.read(b, offset, len);
		} catch (IOException io) {
			throw new StreamIOException(io);
		}
		if (ret == -1)
			throw new StreamEOFException();
		return ret;
	}

	public boolean eof() {
		try {
			// available() is only an estimate, so zero here need not mean the data has ended; an
			// IOException answers false.
			return dis.available() <= 0;
		} catch (IOException io) {
			return false;
		}
	}

	public void close() {
		try {
			// Errors are dropped because the abstract close() declares no exception.
			dis.close();
		} catch (IOException ignored) {
		}
	}

}
