/*
 * Writes a long as a four-byte attribute packed by intpack.bepack and reads it back with
 * intpack.beunpack; unlike tpsint, get does not check the length.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;
import com.syvalio.util.intpack;

public class tpsuint 
{
	public static long get(TPSElement el, String attrname)
	{
		return intpack.beunpack(el.getAttr(attrname));
	}
	public static void set(MutableTPSElement el, String attrname, long val)
	{
		el.setAttr(attrname, intpack.bepack(val, 4));
	}
}
