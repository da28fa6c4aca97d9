/*
 * Stores a float as the bit pattern from Float.floatToIntBits in a four-byte int attribute through
 * tpsint, and reverses it on read.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

public class tpsfloat {
    public static float get(TPSElement el, String attrname){
    	return Float.intBitsToFloat(tpsint.get(el, attrname));
    }
    public static void set(MutableTPSElement el, String attrname, float val){
        tpsint.set(el, attrname, Float.floatToIntBits(val));
    }
}
