/*
 * Provides static numeric helpers for binary encoding and for floating-point math. One group turns
 * numbers into bytes and back: a 4-byte sign, exponent and mantissa packing for longs (pack4 and
 * unpack4), a variable-length unsigned encoding of 7 bits per byte whose last byte has its high
 * bit set, and big-endian fixed-width reads and writes on streams and arrays. Another group
 * computes atan, atan2, acos, log, exp, expMinusOne and sinh by reading and rewriting the 32-bit
 * high and low words of a double, splitting the argument into ranges and evaluating polynomials
 * from the constant tables declared beside each method. No mutable state is kept; the only shared
 * data are final constants.
 */
package com.syvalio.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every member is static; the private constructor below stops instances from being made.
 */
public class MathUtil {
	
	/**
	 * Equals 10,000,000 divided by 90, so a latitude difference in degrees times this gives meters
	 * at one fixed scale.
	 */
	public static final double METERS_DEGREE_LAT = 111111.11111111111d;
	

	/**
	 * @param x - a 32 bit int representing a 32 bit IEEE 754 floating point number.
	 * @return a decimal string representation of the number
	 */
	public static String fixedIntToString(int x) {
		// The top bit is the IEEE sign bit; the arithmetic shift leaves 0 for non-negative
		// patterns and -1 otherwise.
		int sign = ((x>>31) == 0) ? 1 : -1;
		int maskx = 0x7fffff;
		// Bits 23 to 30 hold the biased exponent; subtracting the bias of 127 gives how many
		// digits sit before the binary point.
		int expPart = ((x >>23) & 0xff);
		int exp = expPart-127;
		// Normal numbers get their implicit leading 1 put back at bit 23; with a zero exponent the
		// fraction is shifted left one place instead.
		long fract = (expPart== 0) ? 
				(long)((x & maskx)<<1) : ((x&maskx)|0x800000);
		String bin = "";
		int bits = 0;
		// Writes bits 23 down to 0 as characters, putting '.' after the bit whose count equals
		// exp; for 1.5f (0x3FC00000) exp is 0 and bin becomes "1.1000...".
		for(int pos = 23; pos >= 0; pos--) {
			int bit = (int)(fract >> pos)&1;
			bin = bin + String.valueOf(bit).charAt(0);
			
			if(bits==exp) {
				bin = bin + '.';
			}
			bits++;
		}
		// Outside 0 to 23 the point falls beyond the bits: a negative exponent puts "0." and
		// -exp-1 zeros before them (0.375f is "0.011..."), a larger one puts exp-23 zeros after.
		if(exp < 0) {
			bin = "0." + "0".repeat(-exp-1) + bin;
		} else if(exp > 23) {
			bin = bin + "0".repeat(exp-23) + '.';
		}
		
		// translate the vector into a number.
		long px = 1;
		long sum =0;
		// Reads the integer digits right to left from just before the point, each weighted by a
		// doubling power of two; "1." gives sum 1.
		for(int pos = bin.indexOf('.')-1; pos >= 0; pos--) {
			if(bin.charAt(pos) == '1') {
				sum = sum + px;
			}
			px = px * 2;
		}
		
		
		// convert the decimal part into a number
		px = 1;
		long sum1 =0;
		// Starts at 10^18 and halves per digit, so the k-th bit after the point adds 10^18/2^k; in
		// the 1.5f example the first bit adds 500000000000000000.
		long mult = 1000000000000000000L;
		int st = bin.indexOf('.')+1;
		// At most 18 fraction bits are read, so mult stays a whole number while being halved.
		int len = Math.min(bin.length()-st , 18);
		for(int pos = st; pos < st+len;  pos++) {
			px = px * 2;
			mult = mult / 2;
			if(bin.charAt(pos) == '1') {
				sum1 = sum1 + mult;
			}
			
		}
		
		// sum1 counts units of 10^-18, so it is written as 18 digits with its leading zeros.
		String fraction = String.format("%018d", sum1);
		// The sign is applied only to the text, since sum and sum1 were built from the magnitude
		// bits.
		if(sign < 0) {
			return '-'+String.valueOf(sum)+'.'+fraction;
		} else {
			return String.valueOf(sum)+'.'+fraction;
		}
	}
	
	/**
	 * Encodes a long as a 4-byte float-like record: a sign bit, 8 exponent bits and 23 mantissa
	 * bits, which unpack4 turns back into a long.
	 */
	public static byte[] pack4(final long l) {
		final boolean negative = l < 0;
		long value = l;

		if (negative) {
			value = -value;
		}

		// bits is the smallest n with |value| <= 2^n, so |value| lies in (2^(bits-1), 2^bits].
		int bits = logbceil(value);
		long mantissa = 0;
		int expo;
		if (value != 0) {
			// The shift is done in long arithmetic, so magnitudes of 2^31 and above keep their bits.
			final long lower = 1L << bits;
			// Shift binds looser than minus, so this is round(((2*value - lower) << 23) / lower),
			// the part above 2^(bits-1) scaled to 23 bits; for 5, bits is 3, lower is 8, and
			// (10-8)<<23 / 8 gives 2^21.
			mantissa = divround(2 * value - lower << 23, lower);
			// An exact power of two fills bit 23; for 4 the mantissa comes out 2^23, so it is
			// cleared and bits goes from 2 to 3, which unpack4 reads back as 4.
			if (mantissa >> 23 != 0) {
				mantissa = 0;
				bits++;
			}
			// The bias of 126 makes unpack4's expo-127 equal bits-1, so its base f is lower/2; for
			// 5, expo is 129 and f is 4.
			expo = bits + 126;
		} else {
			mantissa = 0;
			// For zero, bits is 0, so the exponent field is 0, which unpack4 maps back to 0.
			expo = bits;
		}

		final byte b[] = new byte[4];
		// Byte 0 holds the sign and the top 7 exponent bits; byte 1 starts with the low exponent
		// bit and then mantissa bits 22 to 16.
		b[0] = (byte) ((negative ? 0x80 : 0) | (expo >> 1));
		b[1] = (byte) (((expo & 1) << 7) | (mantissa >> 16));
		b[2] = (byte) ((mantissa >> 8) & 0xff);
		b[3] = (byte) (mantissa & 0xff);
		return b;
	}

	/**
	 * Rounds the quotient up when the remainder is at least half the denominator; for 7/2 the
	 * remainder 1 >= 1, so the result is 4 and not 3.
	 */
	public static long divround(final long numerator, final long denominator) {
		long d = numerator / denominator;
		if ((numerator % denominator) >= (denominator / 2)) {
			d++;
		}
		return d;
	}

	/**
	 * Returns the smallest integer n s.t. value <= 2^n or 0 if value == 0
	 */
	public static int logbceil(final long value) {
		// Zero has no n with a meaningful ceiling, so it is special-cased to 0.
		if (value == 0) {
			return 0;
		}
		int i = 0;
		long x = 1;
		// Doubles x until it reaches value; for 5, x runs 1, 2, 4, 8 and i ends at 3. The x > 0
		// test stops the loop when the shift carries into the sign bit.
		while (x < value && x > 0) {
			++i;
			x = x << 1;
		}
		return i;
	}

	/**
	 * Reverses pack4, giving 2^(expo-127) * (1 + mantissa/2^23) with the fraction truncated and
	 * the sign applied last.
	 */
	public static long unpack4(final byte b[]) {
		final boolean negative = ((b[0] >> 7) & 1) == 1;
		// Joins the 7 low bits of byte 0 and the top bit of byte 1 into the 8-bit exponent.
		final long expo = ((b[0] & 0x7f) << 1) | (((b[1] >> 7) & 1));
		final long mantissa = ((b[1] & 0x7f) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
		// Exponents under the bias stand for magnitudes below 1, including pack4's zero encoding,
		// and they all decode to 0.
		if (expo < 127) {
			return 0;
		}
		final long f = 1L << (expo - 127);
		// With the example bytes for 5 (expo 129, mantissa 2^21), f is 4 and 4 + 4*2^21/2^23 gives
		// 5.
		long value = f + (f * mantissa) / (1 << 23);
		if (negative) {
			value = -value;
		}

		return value;
	}

	/**
	 * bigendian pack a long
	 */
	public static byte[] bePack(long l) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		// DataOutputStream writes the long most significant byte first, so the array always has 8
		// bytes.
		out.writeLong(l);
		return bout.toByteArray();
	}

	/**
	 * General Integer Packer. Eats 7 bits of information until all bits of the
	 * number are consumed.
	 */
	public static byte[] uintPack(long num) throws Exception {
		long info = 0;
		if (num < 0) {
			// Only non-negative numbers are accepted.
			throw new Exception("com.syvalio.util.IntPack being asked to pack a negative: " + num);
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Emits 7-bit groups low first, high bit clear on all but the last; 300 gives 0x2C, then
		// the final group 2 is written as 0x82.
		do {
			info = num & 0x7f;
			num = num >> 7;
			// The last group is held back here so the write after the loop can mark it with 0x80;
			// zero becomes the single byte 0x80.
			if (num <= 0) {
				break;
			}
			bout.write((byte) info);
		} while (true);

		// ByteArrayOutputStream.write keeps only the low 8 bits of the int produced by the OR.
		bout.write((byte) info | (byte) 0x80);
		return bout.toByteArray();
	}

	/**
	 * uintUnpack
	 * Calls uintUnpack
	 * @param in - the inputstream source of the object
	 * @return the long object from the inputstream.
	 * @throws IOException
	 */
	public static long uintUnpack(final InputStream in) throws IOException {
		// Passing null skips the byte count.
		return uintUnpack(in, null);
	}
	
	/**
	 * uintUnpack
	 * Reads a variable length integer, 7 bits per byte with the low bits first,
	 * up to and including the first byte that has its high bit set.
	 * @param in - the inputstream source of the object
	 * @param width - if not null, width[0] is incremented for each byte read
	 * @return the long object from the inputstream.
	 * @throws IOException
	 */
	public static long uintUnpack(final InputStream in, final int[] width) throws IOException {
		long shift = 0;
		long ret = 0;
		int c = 0;
		do {
			// width[0] is incremented even for the -1 that ends the stream, so it counts read
			// attempts.
			c = in.read();
			if(width != null) {
				++width[0];
			}
			// At end of stream the groups gathered so far are returned as the value.
			if (c == -1) {
				return ret;
			}
			// The k-th byte supplies bits 7k and up; for {0x2C, 0x82} this gives 44 | (2 << 7) =
			// 300, the reverse of uintPack.
			ret |= ((long) (c & 0x7f)) << (shift++ * 7);

		} while ((c & 0x80) == 0);
		return ret;
	}

	
	/**
	 * int packer for bigendian (java default)
	 * 
	 * @param writer
	 * @param i
	 * @throws IOException
	 */
	public static void bePack(final OutputStream writer, final int i) 
	throws IOException {
		// The wrapper is flushed, not closed, so the caller's stream stays open after the 4
		// big-endian bytes are written.
		final DataOutputStream out = new DataOutputStream(writer);
		try {
			out.writeInt(i);
		} finally {
			out.flush();
		}
	}

	/**
	 * bigendian unpacking
	 * 
	 * @param in
	 * @param bytes
	 * @return
	 * @throws IOException
	 */
	public static long beUnpack(final InputStream in, final int bytes)
	throws IOException {
		long num = 0;
		int c = 0;
		// Shifts in each byte most significant first, so {0x01, 0x02} with bytes 2 gives 258; more
		// than 8 bytes would push early bytes out of the long.
		for (int i = 0; i < bytes; i++) {
			c = in.read();
			num = num << 8 | c;
			if (c == -1) {
				break;
			}
		}
		
		return num;
	}
	
	public static void shortToBytes(short value, final byte[] dst, final int dstPos) {
	    // Fills from the last index back to dstPos, taking the low byte each time, so the most
	    // significant byte ends at dstPos.
	    for (int j = dstPos + 1; j >= dstPos; j--) {
	      dst[j] = (byte) value;
	      value >>>= 8;
	    }
	}

	public static void intToBytes(int value, final byte[] dst, final int dstPos) {
	    // intToBytes(0x01020304, dst, 0) leaves {1, 2, 3, 4} in dst[0..3]; the array must hold
	    // dstPos+3.
	    for (int j = dstPos + 3; j >= dstPos; j--) {
	      dst[j] = (byte) value;
	      value >>>= 8;
	    }
	}

	public static void longToBytes(long value, final byte[] dst, final int dstPos) {
	    // Same big-endian layout over 8 bytes, from dstPos to dstPos+7.
	    for (int j = dstPos + 7; j >= dstPos; j--) {
	      dst[j] = (byte) value;
	      value >>>= 8;
	    }
	}

	public static short bytesToShort(final byte[] bytes, final int offset) {
	    int result = 0;
	    for (int j = offset; j < offset + 2; j++) {
	      result <<= 8;
	      // Masking with 0xFF stops a negative byte from sign-extending and overwriting the bits
	      // already gathered.
	      result |= ((int) bytes[j]) & 0xFF;
	    }
	    return (short) result;
	  }
	
	public static int bytesToInt(final byte[] bytes, final int offset) {
	    int result = 0;
	    for (int j = offset; j < offset + 4; j++) {
	      result <<= 8;
	      result |= ((int) bytes[j]) & 0xFF;
	    }
	    return result;
	}
	
	public static long bytesToLong(final byte[] bytes, final int offset) {
	    long result = 0;
	    for (int j = offset; j < offset + 8; j++) {
	      result <<= 8;
	      // The masked byte is non-negative, so widening it to long adds no sign bits.
	      result |= ((int) bytes[j]) & 0xFF;
	    }
	    return result;
	}
	
	public static boolean equals(final byte[] array1, final byte[] array2) {
		// Two null arrays are equal; one null and one non-null are not.
		if(array1 == null) return array2 == null;
		if(array2 == null) return false;
		final int length = array1.length;
		if(length != array2.length) return false;
	    for (int n = 0; n < length; n++) {
	      if (array1[n] != array2[n])
	        return false;
	    }
	    return true;
	}
	
	public static boolean equals(final byte[] array1, final int offset1,
			final byte[] array2, final int offset2, final int numBytes) {
		// The null rule comes before any range check, so two nulls compare equal whatever the
		// offsets and count.
		if(array1 == null) return array2 == null;
		if(array2 == null) return false;
		if(offset1 < 0 || offset1 >= array1.length) throw new IndexOutOfBoundsException("offset1");
		if(offset2 < 0 || offset2 >= array2.length) throw new IndexOutOfBoundsException("offset2");
		if(numBytes < 0 || numBytes > array1.length-offset1 || numBytes > array2.length-offset2) {
			throw new IndexOutOfBoundsException("numBytes");
		}
	    // Compares numBytes bytes pairwise and stops at the first mismatch.
	    for (int n = 0; n < numBytes; n++) {
	      if (array1[offset1+n] != array2[offset2+n])
	        return false;
	    }
	    return true;
	}
	
	public static long getHighWord(final double d) {
		final long lb = Double.doubleToLongBits(d);
		// The mask 0xffffffff is an int literal equal to -1, so it keeps the value as is; the
		// arithmetic shift leaves it sign-extended, making the result negative exactly when d's
		// sign bit is set, which atan, atan2 and exp test.
		return (lb >> 32) & 0xffffffff;
	}
	
	public static long getLowWord(final double d) {
		final long lb = Double.doubleToLongBits(d);
		// The long mask gives the low word as an unsigned value from 0 to 2^32-1.
		return lb & 0xffffffffL;
	}
	
	public static double setHighWord(double d, int hi) {
		final long dl= Double.doubleToLongBits(d);
		// Keeps the low 32 bits and puts hi above them; setHighWord(1.0, 0x40000000) yields 2.0.
		final long lb = (((long)hi)<<32) | (0xffffffffL & dl);
		return Double.longBitsToDouble(lb);
	}
	
	public static double setLowWord(double d, int lo) {
		final long dl = Double.doubleToLongBits(d);
		// lo is masked because a negative int would otherwise sign-extend over the high word.
		final long lb = (dl & ~0xffffffffL) | (0xffffffffL & lo);
		return Double.longBitsToDouble(lb);
	}
	
	/**
	 * Reduces |x| by its high word to one of five ranges, using atan(x) = atan(c) + atan(t) with c
	 * from {0.5, 1, 1.5, infinity} and a small t, evaluates a polynomial in t, and restores the
	 * sign from hx at the end.
	 */
	static public double atan(double x) {
		double w,s1,s2,z;
		int ix,id;
		long hx,lx;
		ix = (int)((hx=getHighWord(x))&0x7fffffff);
		if(ix>=0x44100000) {	/* if |x| >= 2^66 */
		    lx=getLowWord(x);
		    if(ix>0x7ff00000||
			(ix==0x7ff00000&&(lx!=0L)))
			return x+x;		/* NaN */
		    // Beyond 2^66 the result is ±π/2, taken as the high plus low part of the last table
		    // entry.
		    if(hx>0) return  atanhi[3]+atanlo[3];
		    else     return -atanhi[3]-atanlo[3];
		} if (ix < 0x3fdc0000) {	/* |x| < 0.4375 */
		    if (ix < 0x3e200000) { 	/* |x| < 2^-29 */
		    	// For tiny x, atan(x) rounds to x; the HUGE test is always true for finite x.
		    	if(HUGE+x>1.0) return x;	/* raise inexact */
		    } 
		    // id -1 marks the range where no reduction offset is added.
		    id = -1;
		} else {
		    x = Math.abs(x);
		    if (ix < 0x3ff30000) 	/* |x| < 1.1875 */
		    	if (ix < 0x3fe60000) {	/* 7/16 <=|x|<11/16 */
			    id = 0; x = (2.0*x-1.0)/(2.0+x); 
		    	} else {			/* 11/16<=|x|< 19/16 */
			    // Uses atan(x) = π/4 + atan((x-1)/(x+1)); x = 1.0 gives t = 0 and the result
			    // atanhi[1] + atanlo[1], about 0.785398.
			    id = 1; x  = (x-1.0)/(x+1.0);
			}
		    else {
		    	if (ix < 0x40038000) {	/* |x| < 2.4375 */
			    id = 2; x  = (x-1.5)/(1.0+1.5*x);
		    	} else {			/* 2.4375 <= |x| < 2^66 */
			    // For large x, atan(x) = π/2 + atan(-1/x), so t stays small.
			    id = 3; x  = -1.0/x;
			}
		    }
		}
	    /* end of argument reduction */
	    z = x*x;
	    w = z*z;
	    /* break sum from i=0 to 10 aT[i]z**(i+1) into odd and even poly */
	    s1 = z*(aT[0]+w*(aT[2]+w*(aT[4]+w*(aT[6]+w*(aT[8]+w*aT[10])))));
	    s2 = w*(aT[1]+w*(aT[3]+w*(aT[5]+w*(aT[7]+w*aT[9]))));
	    if (id<0) return x - x*(s1+s2);
	    else {
		 // The low table part is added before the high part so its extra precision is not lost.
		 z = atanhi[id] - ((x*(s1+s2) - atanlo[id]) - x);
		 // The sign is reapplied here because reduction worked on |x|.
		 return (hx<0)? -z:z;
	     }
	}
	
	/**
	 * High parts of atan at the reduction points, indexed by id from 0 to 3.
	 */
	static final double[] atanhi = {
	  4.63647609000806093515e-01, /* atan(0.5)hi 0x3FDDAC67, 0x0561BB4F */
	  7.85398163397448278999e-01, /* atan(1.0)hi 0x3FE921FB, 0x54442D18 */
	  9.82793723247329054082e-01, /* atan(1.5)hi 0x3FEF730B, 0xD281F69B */
	  1.57079632679489655800e+00, /* atan(inf)hi 0x3FF921FB, 0x54442D18 */
	};
	
	/**
	 * Low parts added to atanhi to carry bits beyond double precision.
	 */
	static final double[] atanlo = {
	  2.26987774529616809294e-17, /* atan(0.5)lo 0x3C7A2B7F, 0x222F65E2 */
	  3.06161699786838240164e-17, /* atan(1.0)lo 0x3C81A626, 0x33145C07 */
	  1.39033110312309953701e-17, /* atan(1.5)lo 0x3C700788, 0x7AF0CBBD */
	  6.12323399573676480327e-17, /* atan(inf)lo 0x3C91A626, 0x33145C07 */
	};
	
	/**
	 * aT[i] is the coefficient of z^(i+1) in atan's series.
	 */
	static final double[] aT = {
		  3.33333333333329318027e-01, /* 0x3FD55555, 0x5555550D */
		 -1.99999999998764832476e-01, /* 0xBFC99999, 0x9998EBC4 */
		  1.42857142725034663711e-01, /* 0x3FC24924, 0x920083FF */
		 -1.11111104054623557880e-01, /* 0xBFBC71C6, 0xFE231671 */
		  9.09088713343650656196e-02, /* 0x3FB745CD, 0xC54C206E */
		 -7.69187620504482999495e-02, /* 0xBFB3B0F2, 0xAF749A6D */
		  6.66107313738753120669e-02, /* 0x3FB10D66, 0xA0D03D51 */
		 -5.83357013379057348645e-02, /* 0xBFADDE2D, 0x52DEFD9A */
		  4.97687799461593236017e-02, /* 0x3FA97B4B, 0x24760DEB */
		 -3.65315727442169155270e-02, /* 0xBFA2B444, 0x2C6A6C2F */
		  1.62858201153657823623e-02, /* 0x3F90AD3A, 0xE322DA11 */
		};
	
	/**
	 * A large constant for tests such as HUGE + x > 1.0, which hold for every finite small x.
	 */
	static final double HUGE = 1.0e300;
	static final double PI=3.14159265358979311600e+00; /* 0x400921FB, 0x54442D18 */
	static final double PIO2_HI=1.57079632679489655800e+00; /* 0x3FF921FB, 0x54442D18 */
	static final double PIO2_LO=6.12323399573676480327e-17; /* 0x3C91A626, 0x33145C07 */
	/**
	 * PS0 to PS5 and QS1 to QS4 are the numerator and denominator of the rational term r = p/q
	 * used by acos.
	 */
	static final double PS0=1.66666666666666657415e-01; /* 0x3FC55555, 0x55555555 */
	static final double PS1=-3.25565818622400915405e-01; /* 0xBFD4D612, 0x03EB6F7D */
	static final double PS2=2.01212532134862925881e-01; /* 0x3FC9C155, 0x0E884455 */
	static final double PS3=-4.00555345006794114027e-02; /* 0xBFA48228, 0xB5688F3B */
	static final double PS4=7.91534994289814532176e-04; /* 0x3F49EFE0, 0x7501B288 */
	static final double PS5=3.47933107596021167570e-05; /* 0x3F023DE1, 0x0DFDF709 */
	static final double QS1=-2.40339491173441421878e+00; /* 0xC0033A27, 0x1C8A2D4B */
	static final double QS2=2.02094576023350569471e+00; /* 0x40002AE5, 0x9C598AC8 */
	static final double QS3=-6.88283971605453293030e-01; /* 0xBFE6066C, 0x1B8D0159 */
	static final double QS4=7.70381505559019352791e-02; /* 0x3FB3B8C5, 0xB12E9282 */
	
	/* Arc cosine of x. */
	static public final double acos(double x) {
		double z, p, q, r, w, s, c, df;
		int hx, ix;
		// hx keeps the sign of x; ix is the high word of |x|.
		hx = (int) getHighWord(x);
		ix = hx & 0x7fffffff;
		if (ix >= 0x3ff00000) { /* |x| >= 1 */
			// |x| is exactly 1 only when the high word of |x| is 0x3ff00000 and the low word is
			// zero; then the result is 0 or π.
			if (((ix - 0x3ff00000) | (int) getLowWord(x)) == 0) { /* |x| == 1 */
				if (hx > 0)
					return 0.0; /* acos(1) = 0 */
				else
					return PI + 2.0 * PIO2_LO; /* acos(-1)= pi */
			}
			return Double.NaN; /* acos(|x| > 1) is NaN */
		}
		if (ix < 0x3fe00000) { /* |x| < 0.5 */
			// For very small |x|, acos(x) rounds to π/2.
			if (ix <= 0x3c600000)
				return PIO2_HI + PIO2_LO; /* if|x|<2**-57 */
			z = x * x;
			p = z * (PS0 + z * (PS1 + z * (PS2 + z * (PS3 + z * (PS4 + z * PS5)))));
			q = 1.0 + z * (QS1 + z * (QS2 + z * (QS3 + z * QS4)));
			r = p / q;
			// Uses acos(x) = π/2 - asin(x), with asin(x) ≈ x + x*r and the π/2 low part kept
			// apart.
			return PIO2_HI - x - PIO2_LO - x * r;
		} else if (hx < 0) { /* x < -0.5 */
			// For x below -0.5, acos(x) = π - 2*asin(sqrt((1+x)/2)), with z = (1+x)/2.
			z = (1.0 + x) * 0.5;
			p = z * (PS0 + z * (PS1 + z * (PS2 + z * (PS3 + z * (PS4 + z * PS5)))));
			q = 1.0 + z * (QS1 + z * (QS2 + z * (QS3 + z * QS4)));
			s = Math.sqrt(z);
			r = p / q;
			w = r * s - PIO2_LO;
			return PI - 2.0 * (s + w);
		} else { /* x > 0.5 */
			// For x above 0.5, acos(x) = 2*asin(sqrt((1-x)/2)), with z = (1-x)/2.
			z = (1.0 - x) * 0.5;
			s = Math.sqrt(z);
			df = s;
			df = setLowWord(df, 0);
			// z - df*df is the residual of the square root, so c corrects df toward the exact
			// sqrt(z).
			c = (z - df * df) / (s + df);
			p = z * (PS0 + z * (PS1 + z * (PS2 + z * (PS3 + z * (PS4 + z * PS5)))));
			q = 1.0 + z * (QS1 + z * (QS2 + z * (QS3 + z * QS4)));
			r = p / q;
			w = r * s + c;
			return 2.0 * (df + w);
		}
	}
	
	/**
	 * tiny is added to the exact π-based results below; zero gives signed zeros.
	 */
	static final double tiny = 1.0e-300;
	static final double zero = 0.0;
	static final double pi_o_4  = 7.8539816339744827900E-01; /* 0x3FE921FB, 0x54442D18 */
	static final double pi_o_2  = 1.5707963267948965580E+00; /* 0x3FF921FB, 0x54442D18 */
	static final double pi      = 3.1415926535897931600E+00; /* 0x400921FB, 0x54442D18 */
	static final double pi_lo   = 1.2246467991473531772E-16; /* 0x3CA1A626, 0x33145C07 */

	/**
	 * Handles NaN, zero and infinite cases by sign and magnitude first, then computes z =
	 * atan(|y/x|) and moves it into the quadrant given by the signs of x and y.
	 */
	static public double atan2(double y, double x) {
		double z = 0;
	      int k,m;
	      int hx,hy,ix,iy;
	      long lx,ly;
	  
	      hx = (int)getHighWord(x); ix = hx&0x7fffffff;
	      lx = getLowWord(x);
	      hy = (int)getHighWord(y); iy = hy&0x7fffffff;
	      ly = getLowWord(y);
	      if(((ix|((lx|-lx)>>31))>0x7ff00000)||
		 ((iy|((ly|-ly)>>31))>0x7ff00000))	/* x or y is NaN */
			return x+y;
	      // x equal to 1.0 reduces directly to atan(y).
	      if(((hx-0x3ff00000)|(int)lx)==0) return atan(y);   /* x=1.0 */
	      // m is 2*sign(x) + sign(y) with each sign as 0 or 1; x = -1, y = 2 gives m = 2.
	      m = ((hy>>31)&1)|((hx>>30)&2);	/* 2*sign(x)+sign(y) */
	  
	    /* when y = 0 */
	      if((iy|(int)ly)==0) {
		// A zero y gives ±0 for positive x and ±π for negative x, by the sign of y.
		switch(m) {
		    case 0: 
		    case 1: return y; 	/* atan(+-0,+anything)=+-0 */
		    case 2: return  pi+tiny;/* atan(+0,-anything) = pi */
		    case 3: return -pi-tiny;/* atan(-0,-anything) =-pi */
		}
	      }
	    /* when x = 0 */
	      if((ix|(int)lx)==0) return (hy<0)?  -pi_o_2-tiny: pi_o_2+tiny;
	  	
	    /* when x is INF */
	      if(ix==0x7ff00000) {
		// Both infinite gives odd multiples of π/4; only x infinite gives ±0 or ±π.
		if(iy==0x7ff00000) {
		    switch(m) {
			case 0: return  pi_o_4+tiny;/* atan(+INF,+INF) */
			case 1: return -pi_o_4-tiny;/* atan(-INF,+INF) */
			case 2: return  3.0*pi_o_4+tiny;	/*atan(+INF,-INF)*/
			case 3: return -3.0*pi_o_4-tiny;	/*atan(-INF,-INF)*/
		    }
		} else {
		    switch(m) {
			case 0: return  zero  ;	/* atan(+...,+INF) */
			case 1: return -zero  ;	/* atan(-...,+INF) */
			case 2: return  pi+tiny  ;	/* atan(+...,-INF) */
			case 3: return -pi-tiny  ;	/* atan(-...,-INF) */
		    }
		}
	      }
	    /* when y is INF */
	      if(iy==0x7ff00000) return (hy<0)? -pi_o_2-tiny: pi_o_2+tiny;
	  
	    /* compute y/x */
	      k = (iy-ix)>>20;
	      // Above 2^60 the ratio acts as infinite, so z is π/2.
	      if(k > 60) z=pi_o_2+0.5*pi_lo; 	/* |y/x| >  2**60 */
	      else if(hx<0&&k<-60) z=0.0; 	/* |y|/x < -2**60 */
	      else z=atan(Math.abs(y/x));	/* safe to do y/x */
	      // For x = -1, y = 1, z is atan(1) = π/4 and m is 2, so the result is π - π/4 = 3π/4.
	      switch (m) {
	          case 0: return       z  ;	/* atan(+,+) */
	          case 1: {
	        	  long zh=getHighWord(z);
	    	  	  // Flipping bit 31 of the high word negates z.
	    	  	  return setHighWord(z, (int) (zh ^ 0x80000000));
	          }
	          // pi_lo carries the bits of π that pi drops.
	          case 2: return  pi-(z-pi_lo);	/* atan(+,-) */
	          default: /* case 3 */
	          return  (z-pi_lo)-pi;	/* atan(-,-) */
	      }
	}
	
	/**
	 * LOG_1 to LOG_7 are coefficients of the series R in s^2 used by log.
	 */
	static final double LOG_1= 6.66666666666666735130e-01;
	static final double LOG_2= 3.99999999940941908517e-01;
	static final double LOG_3= 2.85714287436623914424e-01;
	static final double LOG_4= 2.22221984321497845965e-01;
	static final double LOG_5= 1.81835721616180501906e-01;
	static final double LOG_6= 1.53138376992093733070e-01;
	static final double LOG_7= 1.47981986051165859341e-01;
	/**
	 * ln 2 split in two parts, so k*LN2_HI is exact for the k values used.
	 */
	static final double LN2_HI  =  6.93147180369123816490e-01;	/* 3fe62e42 fee00000 */
	static final double LN2_LO  =  1.90821492927058770002e-10;	/* 3dea39ef 35793c76 */
	static final double TWO_54   =  1.80143985094819840000e+16;  /* 43500000 00000000 */
	static final double ZERO   =  0.0;

	/**
	 * Writes x = 2^k * (1+f) with 1+f near 1, then gets log(1+f) from s = f/(2+f) and a
	 * polynomial, adding k*ln2 in two parts.
	 */
	static public double log(double x) {
		double hfsq,f,s,z,R,w,t1,t2,dk;
		int k,hx,i,j;
		long lx;

		hx = (int)getHighWord(x);	/* high word of x */
		lx = getLowWord(x);	/* low  word of x */

		k=0;
		// High words below 0x00100000 cover zero, subnormals and, through the sign bit, every
		// negative x.
		if (hx < 0x00100000) {			/* x < 2**-1022  */
		    if (((hx&0x7fffffff)|(int)lx)==0) 
			return Double.NEGATIVE_INFINITY;		/* log(+-0)=-inf */
		    if (hx<0) return (x-x)/ZERO;	/* log(-#) = NaN */
		    // Subnormals are scaled by 2^54 so they get a normal exponent; k is lowered by 54 to
		    // make up for it.
		    k -= 54; x *= TWO_54; /* subnormal number, scale up x */
		    hx = (int)getHighWord(x);		/* high word of x */
		} 
		// Infinity and NaN are returned through x+x.
		if (hx >= 0x7ff00000) return x+x;
		k += (hx>>20)-1023;
		hx &= 0x000fffff;
		// i is 0x100000 when the mantissa lies above the split point; the exponent is then set for
		// x/2 and k goes up by one.
		i = (hx+0x95f64)&0x100000;
		x = setHighWord(x, (hx | (i ^ 0x3ff00000)));	/* normalize x or x/2 */
		k += (i>>20);
		f = x-1.0;
		if((0x000fffff&(2+hx))<3) {	/* |f| < 2**-20 */
		    // f of 0 means x is a power of two, so the result is k*ln2; log(1.0) gives 0 and
		    // log(2.0) gives LN2_HI + LN2_LO.
		    if(f==ZERO) {
		    	if(k==0) return ZERO; 
		    	else {
		    		dk=(double)k;
		    		return dk*LN2_HI+dk*LN2_LO;
		    	}
		    }
		    // For very small f, log(1+f) ≈ f - f^2/2 + f^3/3.
		    R = f*f*(0.5-0.33333333333333333*f);
		    if(k==0) return f-R; 
		    else {
		    	dk=(double)k;
		    	return dk*LN2_HI-((R-dk*LN2_LO)-f);
		    }
		}
		s = f/(2.0+f); 
		dk=(double)k;
		z = s*s;
		// i and j, ORed below, choose between two equivalent final formulas by where the mantissa
		// lies.
		i = hx-0x6147a;
		w = z*z;
		j = 0x6b851-hx;
		t1= w*(LOG_2+w*(LOG_4+w*LOG_6));
		t2= z*(LOG_1+w*(LOG_3+w*(LOG_5+w*LOG_7)));
		i |= j;
		R = t2+t1;
		if(i>0) {
		    hfsq=0.5*f*f;
		    if(k==0) return f-(hfsq-s*(hfsq+R)); else
			     return dk*LN2_HI-((hfsq-(s*(hfsq+R)+dk*LN2_LO))-f);
		} else {
		    if(k==0) return f-s*(f-R); else
			     return dk*LN2_HI-((s*(f-R)-dk*LN2_LO)-f);
		}
	}

	/**
	 * A large constant used in sinh's tiny test and as the overflow multiplier.
	 */
	static final double SHUGE = 1.0e307;

	/* Return the hyperbolic sine of the argument x. */

	static public double sinh(double x) { 
		double t,w,h;
		int ix,jx;
		long lx;

	    /* High word of |x|. */
	    jx = (int)getHighWord(x);
	    // jx keeps the sign; ix is the high word of |x|.
	    ix = jx&0x7fffffff;

	    /* x is INF or NaN */
	    if(ix>=0x7ff00000) return x+x;	

	    // h is ±0.5 and carries the sign of x into every result.
	    h = 0.5;
	    if (jx<0) h = -h;
	    /* |x| in [0,22], return sign(x)*0.5*(E+E/(E+1))) */
	    if (ix < 0x40360000) {		/* |x|<22 */
	        // For tiny x, sinh(x) rounds to x.
	        if (ix<0x3e300000)		/* |x|<2**-28 */
		    if(SHUGE+x>ONE) return x;/* sinh(tiny) = tiny with inexact */
	        // With t = e^|x| - 1, e^|x| - e^-|x| = t + t/(t+1), so the result is h times that.
	        t = expMinusOne(Math.abs(x));
	        // Below |x| = 1 the same value is written as 2t - t^2/(t+1).
	        if(ix<0x3ff00000) return h*(2.0*t-t*t/(t+ONE));
	        return h*(t+t/(t+ONE));
	    }

	    /* |x| in [22, log(maxdouble)] return 0.5*exp(|x|) */
	    if (ix < 0x40862E42)  return h*exp(Math.abs(x));

	    /* |x| in [log(maxdouble), overflowthresold] */
	    lx = getLowWord(x);
	    // Near overflow, exp(|x|/2) is found and multiplied in twice so no intermediate overflows
	    // first.
	    if (ix<0x408633CE || (ix==0x408633ce&&lx<=0x8fb9f87dL)) {
	        w = exp(0.5*Math.abs(x));
	        t = h*w;
	        return t*w;
	    }

	    /* |x| > overflowthresold, sinh(x) overflow */
	    return x*SHUGE;
	}
	
	/**
	 * exp(x) Returns the exponential of x.
	 * 
	 * Method 1. Argument reduction: Reduce x to an r so that |r| <= 0.5*ln2 ~
	 * 0.34658. Given x, find r and integer k such that
	 * 
	 * x = k*ln2 + r, |r| <= 0.5*ln2.
	 * 
	 * Here r will be represented as r = hi-lo for better accuracy.
	 * 
	 * Method 2. Approximation of exp(r) by a rational function on the
	 * interval [0,0.34658], using the polynomial coefficients P1 to P5.
	 * 
	 * Step 3. Scale back to obtain exp(x): From step 1, we have exp(x) = 2^k *
	 * exp(r)
	 * 
	 * Special cases: exp(INF) is INF, exp(NaN) is NaN; exp(-INF) is 0.
	 * 
	 * Misc. info. For IEEE double: if x > 7.09782712893383973096e+02 then exp(x)
	 * overflow if x < -7.45133219101941108420e+02 then exp(x) underflow
	 * 
	 */
	static final double ONE = 1.0;
	/**
	 * Indexed by the sign bit to round x/ln2 to the nearest integer.
	 */
	static final double halF[] = { 0.5, -0.5, };
	static final double O_THRESHOLD = 7.09782712893383973096e+02; /* 0x40862E42, 0xFEFA39EF */
	static final double U_THRESHOLD = -7.45133219101941108420e+02; /* 0xc0874910, 0xD52D3051 */
	static final double P1 = 1.66666666666666019037e-01; /* 0x3FC55555, 0x5555553E */
	static final double P2 = -2.77777777770155933842e-03; /* 0xBF66C16C, 0x16BEBD93 */
	static final double P3 = 6.61375632143793436117e-05; /* 0x3F11566A, 0xAF25DE2C */
	static final double P4 = -1.65339022054652515390e-06; /* 0xBEBBBD41, 0xC5D26BF1 */
	static final double P5 = 4.13813679705723846039e-08; /* 0x3E663769, 0x72BEA4D0 */
	/**
	 * ±ln2 high and low parts, indexed by the sign bit.
	 */
	static final double LN2_HI_EXP[] = { 6.93147180369123816490e-01, /* 0x3fe62e42, 0xfee00000 */
	-6.93147180369123816490e-01, }; /* 0xbfe62e42, 0xfee00000 */
	static final double LN2_LO_EXP[] = { 1.90821492927058770002e-10, /* 0x3dea39ef, 0x35793c76 */
		-1.90821492927058770002e-10, }; /* 0xbdea39ef, 0x35793c76 */
	/**
	 * 1/ln2, used to find k = round(x/ln2).
	 */
	static final double INV_LN2 = 1.44269504088896338700e+00; /* 0x3ff71547, 0x652b82fe */
	static final double TWO_M_1000 = 9.33263618503218878990e-302; /* 2**-1000=0x01700000,0 */
	static final double TINY=1e-300;

	/**
	 * Writes x = k*ln2 + r with |r| <= 0.5*ln2, finds exp(r) by a rational approximation and then
	 * adds k to the exponent field.
	 */
	static public double exp(double x) /* default IEEE double exp */
	{
		double y, hi = 0.0, lo = 0.0, c, t;
		int k = 0, xsb;
		long hx;

		hx = getHighWord(x); /* high word of x */
		// The sign-extended high word makes xsb 1 for negative x and 0 otherwise.
		xsb = (int) (hx >> 31) & 1; /* sign bit of x */
		hx &= 0x7fffffff; /* high word of |x| */

		/* filter out non-finite argument */
		if (hx >= 0x40862E42) { /* if |x|>=709.78... */
			// A NaN is returned through x+x; +inf gives inf and -inf gives 0.
			if (hx >= 0x7ff00000) {
				if (((hx & 0xfffff) | (int) getLowWord(x)) != 0)
					return x + x; /* NaN */
				else
					return (xsb == 0) ? x : 0.0; /* exp(+-inf)={inf,0} */
			}
			if (x > O_THRESHOLD)
				return HUGE * HUGE; /* overflow */
			if (x < U_THRESHOLD)
				return TWO_M_1000 * TWO_M_1000; /* underflow */
		}

		/* argument reduction */
		if (hx > 0x3fd62e42) { /* if |x| > 0.5 ln2 */
			if (hx < 0x3FF0A2B2) { // and |x| < 1.5 ln2
				hi = x - LN2_HI_EXP[xsb];
				lo = LN2_LO_EXP[xsb];
				// k is 1 for positive x and -1 for negative.
				k = 1 - xsb - xsb;
			} else {
				// For x = 3, k = (int)(4.328 + 0.5) = 4 and r ≈ 0.2274, so exp(3) = 16 *
				// exp(0.2274) ≈ 20.09.
				k = (int) (INV_LN2 * x + halF[xsb]);
				t = k;
				hi = x - t * LN2_HI_EXP[0]; // t*ln2HI is exact here
				lo = t * LN2_LO_EXP[0];
			}
			x = hi - lo;
		} else if (hx < 0x3e300000) { // when |x|<2**-28
			// For tiny x, exp(x) rounds to 1+x.
			if (HUGE + x > ONE)
				return ONE + x;// trigger inexact
		} else
			k = 0;

		/* x is now in primary range */
		t = x * x;
		c = x - t * (P1 + t * (P2 + t * (P3 + t * (P4 + t * P5))));
		if (k == 0)
			return ONE - ((x * c) / (c - 2.0) - x);
		else
			y = ONE - ((lo - (x * c) / (2.0 - c)) - hi);
		// Adds k to the exponent bits of y, which is y*2^k as long as the result stays normal.
		if (k >= -1021) {
			final long ylong=getHighWord(y) +((long)k << 20) ;
			return setHighWord(y, (int) ylong);
		} else {
			// For very small results k+1000 is applied first and then 2^-1000 is multiplied in, so
			// the result can become subnormal.
			final long ylong=getHighWord(y) +((long)(k+1000) << 20) ;
			y = setHighWord(y, (int) ylong);
			return y * TWO_M_1000;
		}
	}
	
	
	/* Returns exp(x) - 1.0. */
	static final double  Q1 =  -3.33333333333331316428e-02; /*0xBFA11111 0x 111110F4 */
	static final double  Q2 =   1.58730158725481460165e-03;	/*0x3F5A01A0 0x 19FE5585 */
	static final double  Q3 =  -7.93650757867487942473e-05;/*0xBF14CE19 0x 9EAADBB7 */
	static final double  Q4 =   4.00821782732936239552e-06;/*0x3ED0CFCA 0x 86E65239 */
	static final double  Q5 =  -2.01099218183624371326e-07;/*0xBE8AFDB7 0x 6E09C32D */
	
	/**
	 * Returns e^x - 1 without the loss from subtracting 1 from exp(x) for small x; it reduces x
	 * like exp, evaluates a rational form with Q1 to Q5, and rebuilds with k.
	 */
	static public double expMinusOne(double x) {
		final double  huge	 = 1.0e+300;
		final double  one	 = 1.0;

		final double  O_threshold = 7.09782712893383973096e+02;/* 0x40862E42 0x FEFA39EF */
		final double  ln2_HI      = 6.93147180369123816490e-01;	/* 0x3FE62E42 0x FEE00000 */
		final double  ln2_LO      = 1.90821492927058770002e-10;	/* 0x3DEA39EF 0x 35793C76 */
		final double  invln2 = 1.44269504088896338700e+00; /* 0x3FF71547 0x 652B82FE */
	
		double y,hi = 0.0,lo = 0.0,c = 0.0,t,hfx,hxs,r1,e;
		int k,xsb;
		long hx;

		hx = getHighWord(x);	/* high word of x */
		// xsb is the raw sign bit as a mask, non-zero for negative x.
		xsb = (int)(hx&0x80000000);		/* sign bit of x */
		if(xsb==0) y=x; else y= -x;	/* y = |x| */
		hx &= 0x7fffffff;		/* high word of |x| */
		
		/* filter out huge and non-finite argument */
		if(hx >= 0x4043687A) {			/* if |x|>=56*ln2 */
		    if(hx >= 0x40862E42) {		/* if |x|>=709.78... */
	                if(hx>=0x7ff00000) {
			    if(((hx&0xfffff)|(int)getLowWord(x))!=0) 
				 return x+x; 	/* NaN */
			    else return (xsb==0)? x:-1.0;/* exp(+-inf)={inf,-1} */
			}
			if(x > O_threshold) return huge*huge; /* overflow */
		    }
		    // Below -56*ln2, e^x is too small to change -1.
		    if(xsb!=0 && x+TINY<0.0) /* x < -56*ln2, return -1 */
			return -1.0;
		}

		/* argument reduction */
		if(hx > 0x3fd62e42) {		/* if  |x| > 0.5 ln2 */ 
		    if(hx < 0x3FF0A2B2) {	/* and |x| < 1.5 ln2 */
		    	if(xsb==0)
	    		{hi = x - ln2_HI; lo =  ln2_LO;  k = 1;} else 
			{hi = x + ln2_HI; lo = -ln2_LO;  k = -1;}
		    } else {
			k  = (int)(invln2*x+((xsb==0)?0.5:-0.5));
		    	t  = k;
		    	hi = x - t*ln2_HI; 	/* t * ln2_HI is exact */
		    	lo = t*ln2_LO;
		    }
		    x  = hi - lo;
		    // c keeps the rounding error of hi - lo so it can be corrected later.
		    c  = (hi - x) - lo;
		} else if(hx < 0x3c900000)  {	/* when |x|<2**-54, return x */  
		    t = huge+x;		/* return x with inexact flags when x!=0 */
		    // Below 2^-54 the result is x.
		    return x - (t-(huge+x));	
		    }
		else k = 0;
		
		/* x is now in primary range */
		hfx = 0.5*x;
		hxs = x*hfx;
		r1 = one+hxs*(Q1+hxs*(Q2+hxs*(Q3+hxs*(Q4+hxs*Q5))));
		t  = 3.0-r1*hfx;
		e  = hxs*((r1-t)/(6.0 - x*t));
		if(k==0) return x - (x*e-hxs);		/* c is 0 */
		else {
		    e  = (x*(e-c)-c);
		    e -= hxs;
		    // k of -1 and 1 use closed forms that avoid scaling.
		    if(k==-1) return 0.5*(x-e)-0.5;	
		    else if(k==1)  { if(x < -0.25) return -2.0*(e-(x+0.5));
					 else 	       return  one+2.0*(x-e);
		    }
		    // Outside -1 to 56, e^x is rebuilt with k in the exponent and 1 is subtracted last.
		    if (k <= -2 || k>56) {   /* suffice to return exp(x)-1 */
			y = one-(e-x);
			y = setHighWord(y, (int) getHighWord(y) + (k<<20));
			return  y- one;
		    }
		    if (k<20) {
			    // t = 1 - 2^-k before scaling: k = 1 gives high word 0x3fe00000 (0.5), k = 2 gives
			    // 0x3fe80000 (0.75).
			    t = setHighWord(one, 0x3ff00000 - (0x200000>>k));
			    y = t-(e-x);
			    y = setHighWord(y, (int) getHighWord(y) + (k<<20));
		    } else {
			    // For large k, t is 2^-k and the 1 is added after, as t would be lost next to y.
			    t = setHighWord(one, (0x3ff-k)<<20);
			    y = x-(e+t);
			    y += one;
			    y = setHighWord(y, (int) getHighWord(y) + (k<<20));
		    }
		}
		return y;
	}

	/*
	 * Return a integer value nearest to the given floating point value.
	 */
	static public int roundToInt(final double d) {
		// Adds 0.5 and rounds down: 2.5 gives 3, -2.5 gives -2 and -7.8 gives -8.
		return (int)Math.floor(d+0.5);
	}
	
	/** All methods are static */
	private MathUtil() {
	}


	private static int binaryToInt(final String bin) {
		int sum = 0;
		for (int i = 0; i < bin.length(); i++) {
			// Reads the most significant digit first and counts any char other than '1' as 0;
			// "101" gives 5.
			sum = sum * 2 + (bin.charAt(i) == '1' ? 1 : 0);
		}
		
		return sum;
	}
	
	private static long binaryToLong(final String bin) {
		long sum = 0;
		for (int i = 0; i < bin.length(); i++) {
			// Same reading as binaryToInt in long arithmetic.
			sum = sum * 2 + (bin.charAt(i) == '1' ? 1 : 0);
		}
		
		return sum;
	}

	private static String decimalToBinary(final long dec) {
		// 52 fraction bits by default for long input.
		return decimalToBinary(dec, 52);
	}

	private static String decimalToBinary(final int dec){
		// 23 fraction bits by default for int input.
		return decimalToBinary(dec, 23);
	}
	
	private static String decimalToBinary(long dec, final int maxbits) {
		String binary = "";
		int p = 1;
		
		// p is 10 to the number of decimal digits, so dec is read as the fraction 0.dec.
		for (int i = 0; i < String.valueOf(dec).length(); i++) {
			p = p * 10;
		}

        for (int i = 0; i < maxbits; i++) {
                // Each doubling moves one binary digit past the point; dec = 25 with p = 100 gives
                // "01", the binary digits of 0.25.
                dec = dec * 2;
                if (dec >= p) {
                        binary = binary + '1';
                        dec = dec - p;
                }
                else {
                        binary = binary + '0';
                }
                // Stops early once the fraction is used up, so the string can be shorter than
                // maxbits.
                if (dec == 0) {
                        break;
                }
        }
        return binary;
	}

	private static  long strToLong(final String str){
		long l=0;
		final int i=str.indexOf(".");

		if (i !=-1){
			
			String str1=str.substring(i+1);
			
			// An empty or non-numeric fraction makes Long.parseLong throw NumberFormatException
			// here.
			long l1=Long.parseLong(str1);
			int lastDigit = 0;
			
			if (str1.length()>1){
				 l1=Long.parseLong(str1.substring(0,2));
			}
			
			if (str1.length() > 2) {
				lastDigit = Integer.parseInt(str1.substring(2,3));
			}
			
			// The third fractional digit rounds up the first two: "12.345" gives l1 = 34, raised
			// to 35.
			if (lastDigit >=5) {
				l1=l1+1;
			}
			
		    // In the example, 12 * 100 + 35 gives 1235.
		    l=Long.parseLong(str.substring(0,i)) * 100+ l1;
		    
		    
		}else{
			// A string with no point is scaled straight by 100, so "7" gives 700.
			l=Long.parseLong(str) * 100;
			
		}
	
		return l;
	}
}
