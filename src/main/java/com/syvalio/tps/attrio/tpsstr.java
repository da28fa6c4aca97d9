/*
 * Reads and writes string attributes as encoded bytes, using UTF-8 unless a charset is given.
 * Reading returns an empty string instead of throwing on any failure, such as a missing attribute
 * or an unknown charset; writing reports an unknown charset as IllegalArgumentException.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSAttributeNotFound;
import com.syvalio.tps.TPSElement;

import java.io.UnsupportedEncodingException;

public class tpsstr
{

    public static final String DEFAULT_ENCODING = "UTF-8";
    
    public static String get(TPSElement el, String attrname){
        return get(el, attrname, DEFAULT_ENCODING);
    }
    public static String get(TPSElement el, String attrname, String charset){
        String ret = "";
        try{
            // Any exception here, not just a missing attribute, leaves ret as the empty string.
            ret = new String(el.getAttr(attrname), charset);
        }catch(Exception e){}
        return ret;
    }
    public static String getsafe(TPSElement el, String attrname){
        String temp = null;
        try{
            temp = get(el, attrname);
        }catch(TPSAttributeNotFound tan){
            temp = null;
        }
        // Guarantees a non-null result, so an absent attribute yields "".
        if (temp == null){
            temp = "";
        }
        return temp;
    }
    public static void set(MutableTPSElement el, String attrname, String val){
        set(el, attrname, val, DEFAULT_ENCODING);
    }
    public static void set(MutableTPSElement el, String attrname, String val, String charset){
        try{
            // The stored bytes come from encoding, decoding and encoding again, so characters the
            // charset cannot map end up as its replacement bytes.
            String temp = new String(val.getBytes(charset), charset);
            el.setAttr(attrname, temp.getBytes(charset));
        }catch(UnsupportedEncodingException e){
            throw new IllegalArgumentException("unsupported charset: " + charset);
        }
    } 
    static final byte[] emptyByteArray = new byte[0];
    /**
     * Returns the raw bytes, or the shared empty array when the attribute is missing; other
     * exceptions propagate.
     */
    public static byte[] getSafeAttribute(TPSElement el, String attrName){
        byte[] ret = emptyByteArray;
        try{
            ret = el.getAttr(attrName);
        }catch(TPSAttributeNotFound tan){}
        return ret;
    }
}
