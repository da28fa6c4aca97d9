/*
 * Sends each write to a java.io.OutputStream and wraps any IOException in StreamIOException; close
 * drops errors because close() declares none.
 */
package com.syvalio.util.stream;

import java.io.IOException;
import java.io.OutputStream;

public class ProxyUtilityOutputStream extends UtilityOutputStream {

	private OutputStream dos;

	public ProxyUtilityOutputStream(OutputStream dos) {
		this.dos = dos;
	}

	protected void realwrite(byte buf[]) throws StreamException {
		try {
			dos.write(buf);
		} catch (IOException io) {
			throw new StreamIOException(io);
		}
	}

	public void close() {
		try {
			dos.close();
		} catch (IOException ignored) {
		}
	}
}
