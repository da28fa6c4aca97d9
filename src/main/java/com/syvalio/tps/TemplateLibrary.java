/*
 * Holds a library id, a capability table of string values and a list of templates whose list
 * position serves as the template index. Lookups go either by index or by matching an element's
 * descriptor against a lazily built descriptor table. Capabilities are read as numbers or as
 * flags.
 */
package com.syvalio.tps;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**    
 * TemplateLibrary store templates
 * 
 */

public class TemplateLibrary{

    private byte[] id;
    private Hashtable caps;
    private Vector tls;

    private Hashtable tlbyd;  // template lookups by descriptor

    protected TemplateLibrary(byte[] id, Hashtable caps, Vector tls){
	this.id=id;
	this.caps=caps;
	this.tls=tls;
    }

    public byte[] getID(){ 
	return id; 
    }

    public Hashtable getCaps(){ 
	return caps; 
    }

    /**
     * A negative or too-large index makes elementAt throw, and the method returns null instead.
     */
    protected Template byid(int arg){
	try{
	    return (Template) tls.elementAt(arg);
	}catch(ArrayIndexOutOfBoundsException e){ 
	    return null; 
	}
    }
	
    /**
     * Returns null when no template has the element's name and sorted key set.
     */
    protected Template byelt(TPSElement arg){
	loadDescriptorsTable();
	String desc=Template.descriptor(arg);
 	Template ret=(Template) tlbyd.get(desc);
	return ret;
    }

    /**
     * Runs on every byelt call and only adds descriptors not already present, so when two
     * templates share a descriptor the one earlier in the list wins.
     */
    private void loadDescriptorsTable(){
	if (tlbyd==null)
	    tlbyd=new Hashtable();
	for (Enumeration e=tls.elements(); e.hasMoreElements(); ){
	    Template tpl=(Template) e.nextElement();
	    String desc=tpl.descriptor();
 	    if (!tlbyd.containsKey(desc))
		tlbyd.put(desc, tpl);	// first added has precedence for descriptor lookups
	}
    }

    /**
     * Nonzero means true: "1" gives true, while "0", a missing key or a non-numeric value like
     * "yes" gives false.
     */
    public boolean getCapBoolean(String arg){
	Long cb=getCapLong(arg);
	return (cb!=null && cb.longValue()!=0);
    }

    public Long getCapLong(String arg){
	// Values must be Strings, or the cast throws ClassCastException.
	String cs=(String) caps.get(arg);
	if (cs==null)
 	    return null;
	try{
	    return Long.valueOf(cs);
	}catch(NumberFormatException e){ 
	    return null; 
	}
    }
}
