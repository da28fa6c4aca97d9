package com.syvalio.tps;

import com.syvalio.tps.attrio.tpsdouble;
import com.syvalio.tps.attrio.tpsfloat;
import com.syvalio.tps.attrio.tpsint;
import com.syvalio.tps.attrio.tpslong;
import com.syvalio.tps.attrio.tpsstr;
import com.syvalio.tps.attrio.tpsuint;
import com.syvalio.util.NullEnumeration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Mutable implementation of TPSElement.
 * 
 * <p>Besides the TPSElement interface, MutableTPSElement also has the ability to set
 * its name (setName(String)), attach a child (attach(MutableTPSElement)), remove itself
 * from its parent (unlink()), set and load attributes (setAttr(String, byte[]),
 * setAttributes(String) and fromSexp(String)), and flat-serialize itself (toSexp()).
 * 
 * <p>Attributes are read from and saved as s-expressions. Attribute values are
 * written according to the type mapping provided to {@link #toSexp(HashMap)}.
 * If no mapping is provided or the attribute name is not found in it, the value
 * is saved as a string.
 * 
 * <p>{@link #toSexp()} writes all attribute values as strings.
 * 
 * @see TPSElement
 *  */
public class MutableTPSElement extends TPSElement {
    /** Type of value that indicates the value is of attr type double. **/
    public static final String ATTR_TYPE_DOUBLE = "double";
    /** Type of value that indicates the value is of attr type float. **/
    public static final String ATTR_TYPE_FLOAT = "float";
    /** Type of value that indicates the value is of attr type int. **/
    public static final String ATTR_TYPE_INT = "int";
    /** Type of value that indicates the value is of attr type long. **/
    public static final String ATTR_TYPE_LONG = "long";
    /** Type of value that indicates the value is of attr type uint. **/
    public static final String ATTR_TYPE_UINT = "uint";
    
    
    /**
     * Delimiter character for backslash.
     */
    public static final char DELIMITER_BACKSLASH = '\\';

    /**
     * Delimiter character for opening parentheses.
     */
    public static final char DELIMITER_PAREN_OPEN = '(';

    /**
     * Delimiter character for closing parentheses.
     */
    public static final char DELIMITER_PAREN_CLOSE = ')';

    /**
     * Delimiter character for quotation mark.
     */
    public static final char DELIMITER_QUOTE = '"';

    /**
     * Delimiter character for the start of the type string.
     */
    public static final char DELIMITER_TYPE_START = '[';

    /**
     * Delimiter character for the end of the type string.
     */
    public static final char DELIMITER_TYPE_END = ']';

    
	/**A Hashtable with the attributes.*/
    private Hashtable attrs;
    /**A Vector with the children.*/
    private Vector children;
    /**The name of the element.*/
    private String name;
    /**A reference to the parent.*/
    private MutableTPSElement parent;
    
    /**
     * Constructs an element with the given name, attached to the given parent.
     * 
     * @param name name
     * @param parent parent
     * */
    public MutableTPSElement(String name, MutableTPSElement parent) {
        this.name = name;
        if (parent != null) {
        	parent.attach(this);
        }
    }
    
    /**
     * Constructs an element with the given name.
     * @param name name.
     * */
    public MutableTPSElement(String name) {
    	this(name, null);
    }
    
    /**
     * Attach the child to this element.
     * 
     * @param child The child element.
     * 
     * @throws IllegalStateException when the child has already been attached 
     *	to somebody else.
     */
    public void attach(MutableTPSElement child) {
        if (child.parent != null) {
        	throw new IllegalStateException("attaching a child with a parent");
        }
        
        if (children == null) {
        	children = new Vector();
        }
        
        children.addElement(child);
        child.parent = this;
    }
    
    /**
     * Return a string representation of an attribute value.
     * 
     * <p> The format is: [type] value where type may be one of:
     * <ul>
     * <li>double
     * <li>float
     * <li>int
     * <li>long
     * <li>uint
     * </ul>
     * 
     * <p>The mapping is used for determining the type of an attribute. Attribute
     * values whose type is not one of the above are represented as strings. 
     * 
     * <p>Integer representation is in decimal. Float and double values are represented
     * in decimal, using the {@link Double#toString(double)} and 
     * {@link Float#toString(float)} conventions.
     * 
     * <p>Values that are empty or contain whitespace are enclosed in quote characters.
     * 
     * @param attrTypes Map containing the types for the attributes.
     * @param attrName The name of the attribute to get the value from.
     * 
     * @return The string representation of the value of the attribute.
     * 
     */
    protected String emitValue(HashMap<String, String> attrTypes, String attrName) {
    	StringBuilder result = new StringBuilder();
    	
    	String buf = null;
    	String key = attrName.toLowerCase();
    	
    	if (attrTypes != null && attrTypes.containsKey(key)) {
    		result.append(" ");
    		
    		result.append(DELIMITER_TYPE_START);
    		String type = attrTypes.get(key).toLowerCase();
    		if (type.equals(ATTR_TYPE_DOUBLE)) {
    			buf = Double.toString(tpsdouble.get(this, attrName));
    		} else if (type.equals(ATTR_TYPE_FLOAT)) {
    			buf = Float.toString(tpsfloat.get(this, attrName));
    		} else if (type.equals(ATTR_TYPE_INT)) {
    			buf = Integer.toString(tpsint.get(this, attrName));
    		} else if (type.equals(ATTR_TYPE_LONG)) {
    			buf = Long.toString(tpslong.get(this, attrName));
    		} else if (type.equals(ATTR_TYPE_UINT)) {
    			buf = Long.toString(tpsuint.get(this, attrName));
    		}
    		
    		result.append(type);
    		
    		result.append(DELIMITER_TYPE_END);
    	}
    	
    	if (buf == null) {
    		String value = tpsstr.get(this, attrName);
    		buf = value.replace(Character.toString(DELIMITER_QUOTE), 
    				Character.toString(DELIMITER_BACKSLASH) + DELIMITER_QUOTE);
    	}
    	
    	boolean shouldEnclose = true;
    	if (buf.length() > 0) {
    		shouldEnclose = false;
    		for (int i = 0; i < buf.length(); i++) {
    			if (Character.isWhitespace(buf.charAt(i))) {
    				shouldEnclose = true;
    				break;
    			}
    		}
    	}
    	
    	result.append(" ");
    	
    	if (shouldEnclose) {
    		result.append(DELIMITER_QUOTE);
        	result.append(buf);
        	result.append(DELIMITER_QUOTE);
    	} else {
    		result.append(buf);
    	}
    	
    	return result.toString();
    }
    
    /**
     * Return an enumeration of the attribute names.
     * 
     * @see TPSElement#enumAttrs()
     */
    public Enumeration enumAttrs() {
        return attrs == null ? new NullEnumeration() : attrs.keys();
    }
    
    /**
     * Return an enumeration of the children elements.
     * 
     * @see TPSElement#enumChildren()
     */
    public Enumeration enumChildren() {
        return children == null ? new NullEnumeration() : children.elements();
    }
    
    /**
     * Construct a new element tree from its s-expression representation.
     *
     * <p>Each element is written as (name (attributes) children...). Whitespace
     * in element names is ignored; names of the attributes should not contain
     * whitespace characters.
     *
     * <p>Each attribute has a name, an optional type enclosed in brackets and a
     * value, which is enclosed in quotes when it contains whitespace. The type
     * may be one of the following list:
     * <ul>
     * <li>double
     * <li>float
     * <li>int
     * <li>long
     * <li>uint
     * </ul>
     * If the type is not one of the listed above or is omitted, the attribute
     * will be handled as a String. Decimal values can be specified in both
     * formats: '12345.678' and '123.45678E+2'.
     *
     * @param spec s-expression to load, including attribute types
     * @return the root element
     */
    public static MutableTPSElement fromSexp(String spec) {
    	ArrayList stack = new ArrayList();
        int curLevel = 0;
        
        StringBuffer name = null;
        StringBuffer curAttrs = null;
        
        for (int off = 0; off < spec.length(); off++) {
        	char c = spec.charAt(off);
        	
            if (c == DELIMITER_PAREN_OPEN) {
                if (name == null) {
                    name = new StringBuffer();
                } else if (curAttrs == null) {
                    curAttrs = new StringBuffer();
                }
            } else if (c == DELIMITER_PAREN_CLOSE) {
                if (curAttrs != null) {
                	MutableTPSElement item = new MutableTPSElement(name.toString());
                	item.setAttributes(curAttrs.toString());
                	
                	if (curLevel < stack.size()) {
                        stack.set(curLevel, item);
                	} else {
                	    stack.add(item);
                	}
                	
                    if (curLevel > 0) {
                        MutableTPSElement parent = (MutableTPSElement)stack.get(curLevel - 1);
                        parent.attach(item); 
                    }
                    
                    // A following open parenthesis starts a child of this element
                    StringTokenizer st = new StringTokenizer(spec.substring(off + 1));
                    if (st.hasMoreTokens() && st.nextToken().charAt(0) == DELIMITER_PAREN_OPEN) {
	                    curLevel++;
                    }
                    
                    name = curAttrs = null;
                    
                } else {
                	StringTokenizer st = new StringTokenizer(spec.substring(off + 1));
                    if (st.hasMoreTokens() && st.nextToken().charAt(0) == DELIMITER_PAREN_CLOSE) {
	                    curLevel--;
                    }
                }
            } else {
                if (curAttrs != null) {
                	curAttrs.append(c);
                } else if (name != null && !Character.isWhitespace(c)) {
                	name.append(c);
                }
            }
        }
        
        return (MutableTPSElement)stack.get(0);
    }

    /**
     * @see TPSElement#getAttr(String)
     */
    public byte[] getAttr(String name) {
    	byte[] buf = attrs == null ? null : (byte[])attrs.get(name);
        if (buf  == null) {
            throw new TPSAttributeNotFound(name);
        }    	
        
    	return buf;
    }
    
    /**
     * @see TPSElement#getAttrCount()
     */
    public int getAttrCount() {
        return attrs == null ? 0 : attrs.size();
    }

    /**
     * @see TPSElement#getChildCount()
     */
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }
    
    /**
     * @see TPSElement#getName()
     */
    public String getName() {
        return name;
    }
    
    /**
     * @see TPSElement#getParent()
     */
    public TPSElement getParent() {
        return parent;
    }

    /**
     * @see TPSElement#hasAttr(String)
     */
    public boolean hasAttr(String name) {
    	return attrs == null ? false : attrs.containsKey(name);
    }

    /**
     * Optimize memory usage by trimming the children vector to its size
     * and calls recursively the same method for all children of this node.
     * 
     * @see TPSElement#optimizeMemoryUsage()
     */
    public void optimizeMemoryUsage() {
    	if (children != null) {
    		children.trimToSize();
    	}
    	
    	Enumeration ec = enumChildren();
    	while (ec.hasMoreElements()) {
    		TPSElement child = (TPSElement)ec.nextElement();
    		child.optimizeMemoryUsage();
    	}
    }
    
    /**
     * Sets an Element's attribute to the given binary value.
     * 
     * @param name name of the attribute
     * @param value value of the attribute
     */
    public void setAttr(String name, byte[] value) {
    	if (attrs == null) {
        	attrs = new Hashtable(3);
        }
       
    	attrs.put(name,  value);
    }
    
    /**
     * Sets an Element's attribute to the given string.
     * 
     * @param name name of the attribute
     * @param value value of the attribute
     */
    public void setAttr(String name, String value) {
        setAttr(name, value.getBytes());
    }
    
    /**
     * Sets an attribute with name as given in name, value as given in value 
     * and type as given in type.
     * 
     * @param name The name of the attribute.
     * @param type The type of the value.
     * @param value The value of the attribute in string format.
     * 
     */
    protected void setAttribute(String name, String type, String value) {
    	if (type.equals(ATTR_TYPE_DOUBLE)) {
    		tpsdouble.set(this, name, Double.parseDouble(value));
    	} else if (type.equals(ATTR_TYPE_FLOAT)) {
    		tpsfloat.set(this, name, Float.parseFloat(value));
    	} else if (type.equals(ATTR_TYPE_INT)) {
    		tpsint.set(this, name, Integer.parseInt(value));
    	} else if (type.equals(ATTR_TYPE_LONG)) {
    		tpslong.set(this, name, Long.parseLong(value));
    	} else if (type.equals(ATTR_TYPE_UINT)) {
    		tpsuint.set(this, name, Long.parseLong(value));
    	} else {
    		tpsstr.set(this, name, value);
    	}
    }
    
    /**
     * Sets MutableTPSElement attributes from a string containing a list
     * of attributes.
     * 
     * @param spec A string containing an attributes definition.
     */
    protected void setAttributes(String spec) {
        StringBuffer curName = null;
        boolean readingAttrName = false;
        
        boolean escFlag = false;
        boolean inQuotes = false;
        
        boolean readingType = false;
        StringBuffer curType = null;
        
        StringBuffer curValue = null;
        
        // One position past the end is read as whitespace to flush the last attribute
        for (int i = 0; i <= spec.length(); i++) {
	        char c = ' ';
	        if (i < spec.length()) {
	    		c = spec.charAt(i);
	        }
	        
        	if (c == DELIMITER_BACKSLASH) {
        		if (escFlag) {
        			if (curValue != null) {
        				curValue.append(c);
        			}
        			escFlag = false;
        		} else {
        			escFlag = true;
        		}
        	} else if (c == DELIMITER_TYPE_START) {
        		readingType = true;
        		curType = new StringBuffer();
        	} else if (c == DELIMITER_TYPE_END) {
        		readingType = false;
        	} else if (c == DELIMITER_QUOTE && !escFlag) {
        		inQuotes = !inQuotes;
                if (inQuotes) {
                	curValue = new StringBuffer();
                }
            } else if (Character.isWhitespace(c) && !inQuotes) {
            	if (Character.isWhitespace(c) && !inQuotes && !readingType) {
                    if (curName == null || curValue == null) {
                    	if (readingAttrName) {
                            readingAttrName = false;	
                    	}
                    } else {
                        String type = curType != null ? curType.toString() : "";
                    	setAttribute(curName.toString(), type, curValue.toString());
                        
                        curName = null;
                        curType = null;
                        curValue = null;
                    }
	            }
            } else if (curValue != null) {
            	curValue.append(c);
            } else if (readingType) {
            	curType.append(c);
            } else {
            	if (curName == null) {
            		readingAttrName = true;
            		curName = new StringBuffer();
            	}
            	
            	if (readingAttrName) {
            	    curName.append(c);
            	} else {
            	    if (curValue == null) {
						curValue = new StringBuffer();	
            	    }
            		curValue.append(c);   
            	}
            }
        	// Any character but a backslash ends an escape
        	if (c != DELIMITER_BACKSLASH) {
        		escFlag = false;
        	}
        }
    }
    
    /**
     * Sets the name of this element.
     * 
     * @param name The name.
     * 
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Return the element in s-expression format, using strings for all
     * attribute values.
     * 
     * @return The s-expression string.
     */
    public String toSexp() {
    	return toSexp(null);
    }
    
    /**
     * Return the element in s-expression format, using strings for all
     * attribute values except any attribute whose name is found in the
     * mapping; for those the value format is obtained from the mapping.
     * 
     * @param attrTypes HashMap with the mapping from attribute names
     * 		to attribute types.
     * 
     * @return The s-expression string.
     */
    public String toSexp(HashMap<String, String> attrTypes) {
    	return toSexp(attrTypes, 0);
    }
    
    /**
     * Return the element in s-expression format, using strings for all
     * attribute values except any attribute whose name is found in the
     * mapping; for those the value format is obtained from the mapping.
     * 
     * @param attrTypes HashMap with the mapping from attribute names
     * 		to attribute types.
     * @param indentLevel The depth/level within the structure.
     * 
     * @return The s-expression string.
     */
    public String toSexp(HashMap<String, String> attrTypes, int indentLevel) {
    	StringBuilder result = new StringBuilder();
    	
    	for (int i = 0; i < indentLevel; i++) {
    		result.append(" ");
    	}
    	
        result.append(DELIMITER_PAREN_OPEN);
        result.append(getName());
        result.append(" ");
        
        result.append(DELIMITER_PAREN_OPEN);
        
        for (Enumeration ea = enumAttrs(); ea.hasMoreElements();) {
        	String attrName = (String)ea.nextElement();
            
            result.append(attrName);
            result.append(emitValue(attrTypes, attrName));
            
            if (ea.hasMoreElements()) {
                result.append(" ");
            }
        }
        result.append(DELIMITER_PAREN_CLOSE);

        if (getChildCount() > 0) {
        	result.append("\n");
            for (Enumeration ec = enumChildren(); ec.hasMoreElements();) {
            	result.append(((MutableTPSElement)ec.nextElement()).toSexp(attrTypes, indentLevel + 1));
            }

            for (int i = 0; i < indentLevel; i++) {
        		result.append(" ");
        	}
        }
        
        result.append(DELIMITER_PAREN_CLOSE);
        result.append('\n');
        
    	return result.toString();
    }
    
    /**
     * Removes this element from its parent.
     * 
     * @throws IllegalStateException when the element has no parent.
     */
    public void unlink() {
        if (parent == null) {
            throw new IllegalStateException("unlink element without a parent");
        }
        
        if (parent.children != null) {
            parent.children.removeElement(this);
        }
        
        parent = null;
    }
}
