/*
 * Computes the SHA-1 digest of a string's bytes in the platform default charset and returns it as
 * 40 lowercase hex digits. The input is padded into 16-word blocks, each block runs through the
 * 80-step compression loop, and the five state words are then printed in order.
 */
package com.syvalio.util;

public class SHA1 
{
private static int rol( int value, int s )
{
    return ( value << s ) | ( value >>> ( 32 - s ) );
}


public static String encode( String string )
{
	byte[] chars = string.getBytes();

	// Word count is the smallest multiple of 16 that leaves room for the 0x80 marker byte and the
	// 8-byte length. A 3-byte string gives ((3+8)>>6)+1 = 1 block of 16 words; a 56-byte string
	// gives 2 blocks.
	int[] x = new int[( ( ( chars.length + 8 ) >> 6 ) + 1 ) << 4];

	int i = 0;
	int j = 0;

	// copy the message into the int array
	for( i = 0; i < chars.length; i++ )
		x[i>>2] |= ( chars[i] & 0xff ) << ( 24 - ( i % 4 ) * 8 );

	// append the added bit
	x[i>>2] |= 0x80 << ( 24 - ( i % 4 ) * 8 );

    // Bit length goes in the final word; the word before it stays zero from allocation.
    x[x.length - 1] = chars.length * 8;

	int a = 0x67452301;
	int b = 0xefcdab89;
	int c = 0x98badcfe;
	int d = 0x10325476;
	int e = 0xc3d2e1f0;
	
	int[] w = new int[80];

	for( i = 0; i < x.length; i += 16 )
	{
		// Saved so each block's result can be added back into the state after its 80 steps.
		int olda = a;
		int oldb = b;
		int oldc = c;
		int oldd = d;
		int olde = e;

	    for( j = 0; j < 80; j++ )
		{		
	    	// The first 16 schedule words come from the block; later ones are derived from earlier
	    	// ones.
	    	w[j] = ( j < 16 ) ? x[i + j] :
	    		   rol( w[j-3] ^ w[j-8] ^ w[j-14] ^ w[j-16], 1 );

	        int t = rol( a, 5 ) + e + w[j];
	        
			if( j < 20 )
				t += ( ( b & c ) | ( ~b & d ) ) + 0x5a827999;	        	
			else if( j < 40 )
				t += ( b ^ c ^ d ) + 0x6ed9eba1;
			else if( j < 60 )
				t += ( ( b & c ) | ( b & d ) | ( c & d ) ) + 0x8f1bbcdc;
			else
				t += ( b ^ c ^ d ) + 0xca62c1d6;

	    	e = d;
	        d = c;
	        c = rol( b, 30 );
	        b = a;
	        a = t;
	    }
	    
		a += olda;
		b += oldb;
		c += oldc;
		d += oldd;
		e += olde;
	}
	           
	// Now that we are done with the message blocks, collect the five
	// state words into the hash value.
	int[] hashValue = new int[] { a, b, c, d, e };

	// Now convert the raw bytes into a string of hex digits.
	final String DIGITS = "0123456789abcdef";

	char[] result = new char[hashValue.length*8];

	int index = 0;
	for ( i = 0; i < hashValue.length; i++ )
	{
		// Each state word yields 8 hex digits, high nibble first, so the output is big-endian.
		int hiword = hashValue[i] >>> 16;
		int loword = hashValue[i] & 0xFFFF;
		
	    int hihi = hiword >>> 8;
		int hilo = hiword & 0xFF;
		result[index++] = DIGITS.charAt( hihi >>> 4 );
		result[index++] = DIGITS.charAt( hihi & 0xF );
		result[index++] = DIGITS.charAt( hilo >>> 4 );
		result[index++] = DIGITS.charAt( hilo & 0xF );

        int lohi = loword >> 8;
		int lolo = loword & 0xFF;
		result[index++] = DIGITS.charAt( lohi >>> 4 );
		result[index++] = DIGITS.charAt( lohi & 0xF );
		result[index++] = DIGITS.charAt( lolo >>> 4 );
		result[index++] = DIGITS.charAt( lolo & 0xF );		
    }		    

	return new String( result );
	}
}
