/*
 * Base of the byte-reading stream family. Subclasses supply realread, and the public reads pass
 * through read(buf, offset, len), which turns a zero count into StreamEOFException. The helpers
 * build on that call to read everything, exact lengths, single bytes, zero-terminated strings and
 * unsigned integers.
 */
package com.syvalio.util.stream;

import com.syvalio.util.intpack;

import java.io.ByteArrayOutputStream;

public abstract class UtilityInputStream {

	protected abstract int realread(byte buf[], int offset, int len)
			throws StreamException;

	public abstract void close();

	public int read(byte buf[], int offset, int len) throws StreamException {
		int ret = realread(buf, offset, len);
		// Zero counts as end of stream, so callers never get 0 back.
		if (ret == 0)
			throw new StreamEOFException();
		return ret;
	}

	public int read(byte buf[]) throws StreamException {
		return read(buf, 0, buf.length);
	}

	public int read(byte buf[], int offset) throws StreamException {
		return read(buf, offset, buf.length - offset);
	}

	public byte[] read() throws StreamException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean eof = false;
		int read = 0;
		byte b[] = new byte[500];
		// Reads 500-byte chunks until end of stream; the end exception is the only normal way out
		// of the loop.
		while (!eof) {
			try {
				read = read(b);
			} catch (StreamEOFException eofe) {
				eof = true;
			}
			if (!eof)
				baos.write(b, 0, read);
		}
		return baos.toByteArray();
	}

	public byte readByte() throws StreamException {
		return readBytes(1)[0];
	}

	public void readFully(byte data[]) throws StreamException {
		// Loops because read may return fewer bytes than asked, such as 3 and then 5 for an 8-byte
		// array; reaching the end before the array is full throws StreamEOFException.
		for (int i = 0; i < data.length;) {
			int read = read(data, i);
			i += read;
		}
	}

	public byte[] readBytes(int howmany) throws StreamException {
		byte b[] = new byte[howmany];
		readFully(b);
		return b;
	}

	public void drain() throws StreamException {
		try {
			while (true) {
				// Discards bytes one at a time until end of stream breaks the loop; any other
				// StreamException propagates.
				readByte();
			}
		} catch (StreamEOFException eof) {
		}
	}

	public String readCString() throws StreamException {
		StringBuffer sb = new StringBuffer();
		for (byte b; (b = readByte()) != 0;)
			sb.append((char) (b & 0xff));
		return sb.toString();
	}

	public long readBEuint(int bytes) throws StreamException {
		byte raw[] = readBytes(bytes);
		return intpack.beunpack(raw);
	}
}
