/*
 * Encodes an int attribute as exactly four bytes, most significant first; get rejects any other
 * length with TPSAttributeFormatError before unpacking.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

public class tpsint {
    public static int get(TPSElement el, String attrname){
        byte[] temp = el.getAttr(attrname);
        if(temp.length != 4){throw new TPSAttributeFormatError("int attribute has incorrect length, " + temp.length);}
        return unpack(temp);
    }
    private static int unpack(byte[] temp){
        int ret = 0;
        for(int i = 0; i < temp.length; ++i){
            ret <<= 8;
            // Masking with 0xff stops sign extension; without it a byte of -1 would OR in
            // 0xFFFFFFFF and wipe the bytes already shifted in.
            ret |= (((int)temp[i]) & 0xff);
        }
        return ret;
    }
    public static void set(MutableTPSElement el, String attrname, int val){
        el.setAttr(attrname, pack(val));
    }
    private static byte[] pack(int val){
        byte[] ret = new byte[4];
        int temp = val;
        // Fills from the last slot backwards with an unsigned shift, so 0x01020304 packs as 01 02
        // 03 04.
        for(int i = ret.length - 1; i >= 0; --i){
            ret[i] = (byte)(temp & 0xff);
            temp >>>= 8;
        }
        return ret;
    }
}
