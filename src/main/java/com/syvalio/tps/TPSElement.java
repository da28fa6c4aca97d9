/*
 * Models a tree node that has a name, a parent, string-keyed byte-array attributes and child
 * elements, and leaves storage to subclasses. The shared methods here are built only on the
 * abstract accessors. They count children, filter children by name, sort attribute keys, and
 * render the subtree either as nested parenthesised text or as tab-indented debug output.
 * printBytes turns one attribute value into readable text by guessing its type from its length and
 * content.
 */
package com.syvalio.tps;

import com.syvalio.util.VecUtil;

import java.util.Enumeration;
import java.util.Vector;

/**    
 * abstract structure for tps node.
 * 
 */

public abstract class TPSElement{

    public abstract String getName();
    public abstract TPSElement getParent();
    public abstract byte[] getAttr(String key);

    /**
     * Depends on getAttr throwing TPSAttributeNotFound for a missing key, since no return value is
     * checked.
     */
    public boolean hasAttr(String key){
	try{
	    getAttr(key);
	    return true;
	}catch(TPSAttributeNotFound err){
	    return false;
	}
    }

    public abstract int getAttrCount();

    public int getChildCount(){
	// Counts by walking a fresh enumeration, so the cost grows with the number of children.
	Enumeration en = enumChildren();
	return VecUtil.countEnumerationElements(en);
    }

    public abstract Enumeration enumAttrs();
    public abstract Enumeration enumChildren();
    public abstract void optimizeMemoryUsage();

    public boolean isRoot(){ return getParent()==null; }

    public static String printBytes(byte[] buf){
	if (buf==null || buf.length==0)
	    return "";
	// Text is used only when every byte is printable ASCII (space through tilde).
	boolean isString=true;
	for(byte b:buf)
	    if (b<' '||b>'~')
		isString=false;

	String s=null;
	if(isString)
	    s=new String(buf);
	else if(buf.length<4)
	    s=""+unpackInt(buf);
	else if(buf.length==4){
	    s=unpackInt(buf)+"(uint32) or "+
					 Float.intBitsToFloat(unpackInt(buf))+"(float)";
	}else if(buf.length==8){
	    s=unpackLong(buf)+"(uint64) or "+
					 Double.longBitsToDouble(unpackLong(buf))+"(double)";
	}else{
	    StringBuilder sb=new StringBuilder();
	    sb.append("byte array[");
	    for(byte b:buf)
		sb.append(b+",");
	    sb.deleteCharAt(sb.length()-1);
	    sb.append("]");
	    s=sb.toString();
	}
	return s;
    }

    /**
     * Big-endian fold, shifting eight bits per byte; callers pass at most four bytes here and
     * eight to unpackLong.
     */
    private static int unpackInt(byte[] buf){
	int result=0;
	for(int i=0;i<buf.length;++i)
	    result=(result<<8)|(buf[i]&0xff);
	return result;
    }

    private static long unpackLong(byte[] buf){
	long result=0;
	for(int i=0;i<buf.length;++i)
	    result=(result<<8)|(buf[i]&0xff);
	return result;
    }

    /**
     * next recursively skips children whose name differs, so a long run of non-matching children
     * deepens the recursion; namearg must be non-null because equals is called on it.
     */
    public Enumeration enumChildren(final String namearg){
	return new SimpleEnumeration(){
	    Enumeration children=enumChildren();
	    protected Object next(){
		TPSElement child=(TPSElement) children.nextElement();
		if(namearg.equals(child.getName()))
		    return child;
		else
		    return next();
	    }
	};
    }

    /**
     * Builds a new Vector of the attribute keys, sorted by VecUtil.sortStrings.
     */
    public Vector sortedAttrs(){
	Vector attrs=VecUtil.cons(enumAttrs());
	VecUtil.sortStrings(attrs);
	return attrs;
    }

    /**
     * Writes "(name (k=v, ...)" and then each child one level deeper on its own line; a childless
     * leaf "a" with x="hi" at level 0 gives "(a (x=hi))\n".
     */
    public String toString(int indentlevel){
	StringBuffer sb=new StringBuffer();
	for(int ii=0;ii<indentlevel;++ii)
	    sb.append(" ");
	sb.append("(");
	sb.append(getName());
	sb.append(" (");

	for(Enumeration en=enumAttrs();en.hasMoreElements();){
	    String attrKey=(String) en.nextElement();
	    sb.append(attrKey);
	    sb.append("=");
	    byte[] attr=getAttr(attrKey);
	    // Values over 64 bytes are replaced by their length, except route-id, which is printed in
	    // full as signed decimal bytes.
	    if(attr.length>64){
		if(attrKey.equalsIgnoreCase("route-id")){
 		    StringBuffer tmpsb=new StringBuffer();
		    for(int i=0;i<attr.length;++i)
			tmpsb.append(attr[i]).append(" ");
 		    sb.append(tmpsb);
		}else
		    sb.append("... "+attr.length+" bytes ...");
	    }else
		sb.append(printBytes(attr));
	    if(en.hasMoreElements())
		sb.append(", ");
	}

	sb.append(")");
	
	if (getChildCount()>0){
	    sb.append("\n");
	    for(Enumeration en=enumChildren();en.hasMoreElements();)
		sb.append(((TPSElement) en.nextElement()).toString(indentlevel+1));
	    for(int ii=0;ii<indentlevel;++ii)
		sb.append(" ");
	}
	sb.append(")\n");
	return sb.toString();
    }

    public String toString(){
	return toString(0);
    }

    /**
     * Prints the name, the child and attribute counts and the attribute keys, then recurses into
     * the children with one more tab.
     */
    public void debugPrint(int level){
	for(int i=0;i<level;i++)
	    System.out.print("\t");
	System.out.print(getName() + "\tchild count:" + getChildCount() + "\tattr count:" + getAttrCount());
	if (getAttrCount()>0){
	    System.out.print(" [ ");
	    for(Enumeration en = enumAttrs();en.hasMoreElements();){
		System.out.print((String)en.nextElement() + " " );
	    }
	    System.out.print("]");
	}
	System.out.println();
	for(Enumeration en = enumChildren();en.hasMoreElements();){
	    TPSElement ele = (TPSElement) en.nextElement();
	    ele.debugPrint(level+1);
	}

    }
}
