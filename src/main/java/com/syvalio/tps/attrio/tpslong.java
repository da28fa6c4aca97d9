/*
 * Same scheme as tpsint but with eight bytes for a long; tpsdouble stores its double bits through
 * here.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

public class tpslong
{
	public static long get(TPSElement el, String attrname){
		byte[] temp = el.getAttr(attrname);
		if(temp.length != 8){
			throw new TPSAttributeFormatError("long attribute has incorrect length, " + temp.length);
		}
		return unpack(temp);
	}
	private static long unpack(byte[] temp){
		long ret = 0;
		for(int i = 0; i < temp.length; ++i){
			ret <<= 8;
			// A negative byte such as -1 widens to all ones, so the mask leaves only 0xFF in the
			// lowest byte.
			ret |= (((long)temp[i]) & 0xff);
		}
		return ret;
	}
	public static void set(MutableTPSElement el, String attrname, long val){
		el.setAttr(attrname, pack(val));
	}
	private static byte[] pack(long val){
		byte[] ret = new byte[8];
		long temp = val;
		// Index 0 ends up holding the most significant byte; -1 packs as eight 0xFF bytes.
		for(int i = ret.length - 1; i >= 0; --i){
			ret[i] = (byte)(temp & 0xff);
			temp >>>= 8;
		}
		return ret;
	}
}
