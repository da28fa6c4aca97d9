/*
 * Writes bytes sequentially into a caller-supplied array from a start offset, moving a cursor
 * forward after each append. The array never grows, so writing past its end throws.
 */
package com.syvalio.util;

import java.io.ByteArrayOutputStream;

public class ByteArrayWriter
{
    private byte[] buffer;
    private int off;
	public ByteArrayWriter(byte [] to,int offset){
	    buffer = to;
	    off = offset;
	}

    public void append (byte [] frm, int offset, int len){
        System.arraycopy ( frm, offset, buffer, off, len);
        // The cursor advances only after the copy succeeds, so a failed append leaves the position
        // unchanged.
        off += len;
    }
    public void append(byte[] frm){
        append(frm, 0, frm.length);
    }
    public void append(byte frm){
        buffer[off++] = frm;
    }
    public void append(ByteArrayOutputStream baos){
        append(baos.toByteArray());
    }
}
