/*
 * Element of an unpacked Document, held by index in doc.elts in preorder; the Document constructor
 * sets parent, sib and attrs, and every structure query follows those indices. Names come from the
 * template, and values come from the document's shared attribute array.
 */
package com.syvalio.tps;

import java.util.Enumeration;
import java.util.NoSuchElementException;

//
// Internal representation of Document element.  The Document maintains
// all subsequent structure information, such as children and parent.
//

class Element extends TPSElement {
	Document doc;
	Template tpl;
	int self;
	/**
	 * Index of the next sibling in doc.elts, or -1 when this is the last child.
	 */
	int sib;
	int parent;
	/**
	 * Offset of this element's first value in doc.attrs; template attribute i is at attrs + i.
	 */
	int attrs;
	
	Element(Document doc, Template tpl, int self) {
		this.doc = doc;
		this.tpl = tpl;
		this.self = self;
	}

	public String getName() {
		return tpl.name;
	}
	
	public TPSElement getParent() {
	    if (parent == -1) {
	    	return null;
	    } else {
            return doc.elts[parent];    
	    }
	}

	public int getAttrCount() {
		return tpl.attrs.size();
	}
	
	/**
	 * Example: with attrs 5 and the name at template position 2, the value is doc.attrs[7];
	 * doc.attrs is filled only after Document.setAttrs.
	 */
	public byte[] getAttr(String name) {
		int iattr = -1;
		for (int i = 0; i < tpl.attrs.size(); i++) {
			if (name.equals(tpl.attrs.elementAt(i))) {
				iattr = attrs + i;
				break;
			}
		}
		
		if (iattr == -1) {
            throw new TPSAttributeNotFound(name);
		} else {
		    return doc.attrs[iattr];
		}
	}
    
    public Enumeration enumAttrs() {
		return tpl.attrs.elements();
    }
    
    public Enumeration enumChildren() {
        return new ChildrenEnumeration();
    }

    public void optimizeMemoryUsage() {
    	
    }
    
    class ChildrenEnumeration implements Enumeration {
        int next;
        
        ChildrenEnumeration() {
            next = self + 1;
            // In preorder the first child, if there is one, comes right after this element; later
            // children follow the sib chain.
            if (next == doc.elts.length || doc.elts[next].parent != self) {
                next = -1;
            }
        }
        
        public boolean hasMoreElements() {
            return next != -1;
        }
        
        public Object nextElement() {
            if (!hasMoreElements()) {
                throw new NoSuchElementException();
            }
            
            Element e = doc.elts[next];
            next = e.sib;
            
            return e;
        }
    }
}
