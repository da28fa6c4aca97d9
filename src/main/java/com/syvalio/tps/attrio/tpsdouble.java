package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

/**
 * Class to set/get attributes which are doubles in TPS
 * and double precision "double" objects in java.
 */
public class tpsdouble {
    /**
     * Get an attribute from TPS and convert to a Double
     */
    public static double get(TPSElement el, String attrname){
    	return Double.longBitsToDouble(tpslong.get(el, attrname));
    }
    /**
     * Set an attribute in TPS from a Double.
     */
    public static void set(MutableTPSElement el, String attrname, double val){
        tpslong.set(el, attrname, Double.doubleToLongBits(val));
    }
}
