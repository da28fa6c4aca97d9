/*
 * Encodes non-negative integers two ways: a variable-length form of 7-bit groups, lowest group
 * first, read back from a UtilityInputStream, and a fixed-width big-endian form.
 */
package com.syvalio.util;

import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

import java.io.ByteArrayOutputStream;

public class intpack
{
//*************************************************************
//*************************************************************
public static byte[] uintpack( long value )
	{
	if ( value < 0 )
		throw new IllegalArgumentException( "uintpack arg is negative" );

	ByteArrayOutputStream o = new ByteArrayOutputStream();

	do
		{
		int b = (int)( value & 0x7f );
		value >>= 7;

		// Only the final byte carries the 0x80 flag, marking the end. Example: 300 gives 0x2C (low
		// 7 bits) then 0x82 (2 with the flag); 0 gives the single byte 0x80.
		if ( value > 0 )
			o.write( b );
		else
			o.write( b | 0x80 );
		}
		while( value > 0 );
	
	return o.toByteArray();
	}

//*************************************************************
//*************************************************************
public static long uintunpack( UtilityInputStream in ) throws StreamException
	{
	long result = 0;
	int scl = 0;
	
	while ( true )
		{
		byte b = in.readByte();
		
		result |= (long)(b & 0x7f) << (scl++ * 7);
		// Reads until a byte with 0x80 set; for 0x2C, 0x82 it yields 44 + (2 << 7) = 300.
		if ( ( b & 0x80 ) != 0 )
			break;
		}
	
	return result;
	}

//*************************************************************
//*************************************************************
public static int uintunpacki( UtilityInputStream in ) throws StreamException
	{
	// The cast keeps only the low 32 bits of the decoded value.
	return (int)uintunpack( in );
	}

//*************************************************************
//*************************************************************
public static byte[] bepack( long x, int n )
	{
	if ( x < 0 )
		throw new IllegalArgumentException( "bepack with negative x" );

	if ( n < 1 )
		throw new IllegalArgumentException( "bepack with non-positive n" );
	
	byte[] ret = new byte[n];
	
	// At this point, we know that x >= 0.
	for ( int i = 0; i < n; ++i )
		{
		ret[n-i-1] = (byte)(x & 0xff);
		x >>= 8;
		}
	
	// Bits left after n bytes mean the value does not fit: 258 packs into 2 bytes as 0x01 0x02,
	// but with n = 1 it throws.
	if ( x != 0 )
		throw new IllegalArgumentException( "bepack overflow" );
	
	return ret;
	}

//*************************************************************
//*************************************************************
public static long beunpack( byte[] binary )
	{
	long ret = 0;

	// a long holds at most 8 bytes
	if ( binary.length > 8 )
		throw new IllegalArgumentException( "beunpack input too long" );

	for ( int i = binary.length-1, j = 0; i >= 0; --i, j += 8 )
		ret |= (long)( binary[i] & 0xff ) << j;

	// Eight bytes with the top bit set would give a negative long and are rejected; an empty array
	// gives 0.
	if ( ret < 0 )
		throw new IllegalArgumentException( "beunpack result is negative" );
	
	return ret;
	}
}
