/*
 * Output filter that XORs every written byte with a repeating key before passing it on. The next
 * counter persists across write calls, so the key position carries over from one call to the next;
 * applying the same key and start offset again restores the original bytes.
 */
package com.syvalio.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends FilterOutputStream
{
/**
*******************************************************
*******************************************************
*/
public XorOutputStream( OutputStream output, byte[] XorMask)
{
	this( output, XorMask, 0 );
}

/**
*******************************************************
*******************************************************
*/
public XorOutputStream( OutputStream output, byte[] XorMask, int startOffsetIntoXorMask )
{
	super( output );

	mask = XorMask;
	next = startOffsetIntoXorMask;
}

/**
*******************************************************
*******************************************************
*/
public void write( byte[] data, int off, int len ) throws IOException
	{
	byte[] masked = new byte[ len ];

	for ( int i = 0; i < len; ++i )
		masked[i] = (byte)( data[off+i] ^ mask[next++ % mask.length] );

	out.write( masked );
	}

/**
*******************************************************
*******************************************************
*/
public void write( int b ) throws IOException
	{
	write( new byte[] { (byte)b }, 0, 1 );
	}

/**
*******************************************************
*******************************************************
*/
private byte[] mask;
private int next;
}
