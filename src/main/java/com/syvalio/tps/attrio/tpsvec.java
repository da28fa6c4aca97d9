/*
 * Attaches one converted element per Vector entry, in the vector's order, to a target element. The
 * two-argument set uses TPSConversion, so each entry must implement ITPSConversion.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;

import java.util.Enumeration;
import java.util.Vector;

public class tpsvec
{
    public static void set(MutableTPSElement el, Vector vobj, ObjectToTPS conv)
    {
        Enumeration e = vobj.elements();
        while(e.hasMoreElements())
        {
            Object obj = e.nextElement();
            conv.toTPSAttach(el, obj);
        }
    }
    public static void set(MutableTPSElement el, Vector vobj)
    {
        set(el,vobj,new TPSConversion());
    }
}
