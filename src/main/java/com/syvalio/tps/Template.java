/*
 * Holds a template's numeric id, element name and attribute keys. It builds a descriptor string
 * that lets an element be matched to a template that has the same name and key set.
 */
package com.syvalio.tps;

import com.syvalio.util.VecUtil;

import java.util.Enumeration;
import java.util.Vector;

/**    
 * Template structure holder...
 * 
 */

class Template{

    protected long id;
    protected String name;
    protected Vector attrs;

    Template(long id, String name, Vector attrs){
	this.id=id;
	this.name=name;
	this.attrs=attrs;
 	// Sorts the caller's Vector in place, so both descriptor forms see keys in the same order.
 	VecUtil.sortStrings(this.attrs);
   }

    protected String descriptor(){
	return descriptor(name, attrs);
    }

    protected static String descriptor(TPSElement elt){
	return descriptor(elt.getName(), elt.sortedAttrs());
    }

    /**
     * Joins the name and keys with NUL separators and no trailing NUL: name "pt" with keys [x,y]
     * gives "pt\0x\0y".
     */
    private static String descriptor(String elname, Vector eltattrs){
	StringBuffer sb=new StringBuffer();
	sb.append(elname);
	sb.append('\0');
	for (Enumeration e=eltattrs.elements(); e.hasMoreElements(); ){
	    sb.append((String) e.nextElement());
	    if (e.hasMoreElements())
		sb.append('\0');
 	}
	return sb.toString();
   }
}
