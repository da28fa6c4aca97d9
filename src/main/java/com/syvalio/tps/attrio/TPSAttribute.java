/*
 * Reads and writes raw byte attributes on TPS elements, either as plain byte arrays or wrapped in
 * Roba. The getSafe variants catch TPSAttributeNotFound and return an empty value instead of
 * throwing.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSAttributeNotFound;
import com.syvalio.tps.TPSElement;
import com.syvalio.util.Roba;

public class TPSAttribute
{
    /**
     * Zero-length result returned for a missing attribute; having no slots, the same instance can
     * be handed to every caller.
     */
    public final static byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static byte[] getSafeByteArray(TPSElement el, String attrName){
        byte[] attr = EMPTY_BYTE_ARRAY;
        try{
            attr = el.getAttr(attrName);
        }catch(TPSAttributeNotFound tan){}
        return attr;
    }
    public static void setByteArray(MutableTPSElement el, String attrName, byte[] value){
        el.setAttr(attrName, value);
    }
    public static Roba getRoba(TPSElement el, String attrName) {
        return new Roba(el.getAttr(attrName));
    }
    public static Roba getSafeRoba(TPSElement el, String attrName) {
        // Falls back to Roba.EMPTY only on TPSAttributeNotFound; other failures from getAttr or
        // the Roba constructor still propagate.
        Roba attr = Roba.EMPTY;
        try{
            attr = getRoba(el, attrName);
        }catch(TPSAttributeNotFound tan){}
        return attr;
    }
    public static void setRoba(MutableTPSElement el, String attrName, Roba r) {
        el.setAttr(attrName, r.getBytes());
    }
}
