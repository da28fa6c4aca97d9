/*
 * Wraps a byte array so it can be compared by content, hashed and printed, and offers static
 * helpers that search and split raw byte arrays. Every instance method reads the single data
 * field, which holds the caller's array itself, so later changes to that array show through all of
 * them.
 */
package com.syvalio.util;

//*************************************************************
//*************************************************************
public class Roba
{
public static final Roba EMPTY = new Roba( new byte[0] );

//*************************************************************
//*************************************************************
public Roba( byte[] bytes )
{
	// A null array makes hashCode, toString and equals(Object) throw NullPointerException.
	data = bytes;
}


//*************************************************************
//*************************************************************
public byte[] getBytes()
{
	return data;
}


//*************************************************************
//*************************************************************
public void setBytes( byte[] b )
{
	data = b;
}


//*************************************************************
//*************************************************************
public boolean equals( Roba roba )
{
	return equals( data, roba.getBytes() );
}


//*************************************************************
//*************************************************************
public boolean equals( byte[] b )
{
	return equals( data, b );
}


//*************************************************************
//*************************************************************
public static boolean equals( byte[] op1, byte[] op2 )
{
	if ( op1 == null || op2 == null )
		return false; // for now

	if ( op1.length != op2.length )
		return false;

	for ( int i = 0; i < op1.length; i++ )
		if ( op1[i] != op2[i] )
			return false;

	return true;
}


//*************************************************************
//*************************************************************
public int hashCode()
{
	// use java's string hashing algorithm
	int h = 0;
	// String's 31-multiplier scheme over the signed byte values; for {1, 2} h goes 0, 1, 33. It is
	// content-based, so it agrees with equals(Object).
	for ( int i = 0; i < data.length; i++ )
		h = 31*h + data[i];
	return h;
}


//*************************************************************
//*************************************************************
public boolean equals( Object o )
{
	if ( o == null )
		return false;

	if ( !( o instanceof Roba ) )
		return false;

	byte[] _data = (( Roba )o).getBytes();

	if ( _data.length != data.length )
		return false;

	for ( int i = 0; i < data.length; i++ )
		if ( data[i] != _data[i] )
			return false;

	return true;
}


//*************************************************************
//*************************************************************
public static int indexOf( byte[] chars, char c )
{
	// The cast keeps only the char's low 8 bits, so 'A' searches for byte 65.
	return indexOf( chars, (byte)c, 0 );
}


//*************************************************************
//*************************************************************
public static int indexOf( byte[] chars, byte c )
{
	return indexOf( chars, c, 0 );
}


//*************************************************************
//*************************************************************
public static int indexOf( byte[] chars, byte c, int startIndex )
{
	// Returns the first match at or after startIndex, or -1; a startIndex at or past the length
	// returns -1 at once, which ends split's loops after a final delimiter.
	for ( int i = startIndex; i < chars.length; i++ )
		if ( chars[i] == c )
			return i;
	return -1;
}


//*************************************************************
//*************************************************************
public static byte[][] split( byte[] chars, char delim )
{
	return split( chars, (byte)delim );
}


//*************************************************************
//*************************************************************
public static byte[][] split( byte[] chars, byte delim )
{
	// First pass only counts delimiters: k delimiters give k+1 pieces, which sizes the result
	// array.
	int chopCount = 1;
	int ndx = 0;
	int newBeginPtr = 0;
	int spPtr = 0;

	for ( ndx = indexOf( chars, delim, ndx ); ndx != -1; ndx = indexOf( chars, delim, ndx+1 ) )
		chopCount++;

	byte[][] chops = new byte[chopCount][];

	ndx = 0;
	newBeginPtr = 0;
	spPtr = 0;

	// Copies the bytes between consecutive delimiters. Splitting the bytes of "a,,b" on ',' gives
	// "a", an empty piece and "b"; input with no delimiter comes back as a single copy.
	for ( ndx = indexOf( chars, delim, 0 ); ndx != -1; ndx = indexOf( chars, delim, ndx+1 ) )
	{
		int choplen = ndx - newBeginPtr;
		chops[spPtr] = new byte[choplen];
		System.arraycopy( chars, newBeginPtr, chops[spPtr], 0, choplen );
		spPtr++;
		newBeginPtr = ndx + 1;
	}

	// Tail after the last delimiter, or the whole input; it is empty when the input is empty or
	// ends with a delimiter.
	int choplen = chars.length - newBeginPtr;
	chops[spPtr] = new byte[choplen];
	System.arraycopy( chars, newBeginPtr, chops[spPtr], 0, choplen );

	return chops;
}


//*************************************************************
//*************************************************************
public String toString()
{
	StringBuffer s = new StringBuffer();
	// Each byte prints as a signed decimal plus a space: {-1, 65} gives "-1 65 ".
	for ( int i = 0; i < data.length; i++ )
		s.append( data[i] ).append( ' ' );
	return s.toString();
}


//*************************************************************
//*************************************************************
public String toCharacterString()
{
	StringBuffer s = new StringBuffer();
	// Casting a byte to char sign-extends, so negative bytes print as chars from U+FF80 up.
	for ( int i = 0; i < data.length; i++ )
		s.append( (char)data[i] ).append( ' ' );
	return s.toString();
}


//*************************************************************
//*************************************************************
private byte[] data;
}
