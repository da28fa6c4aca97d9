package com.syvalio.tps;

import com.syvalio.util.stream.StreamException;

import java.util.Stack;

//
// Internal representation of fully unpacked TPS document, which can be
// references by its TPSElement objects.  Document internals are directly
// available within the package.  Document elements are automatically
// linked and their template and attributes set, but their attributes are
// not unpacked until unpacking is complete.
//

class Document {
    Element[] elts;
	byte[][] attrs;
	int nattrs;
    
    //
    // During construction, elements are linked and their templates set.
    // This process involves parsing the unpacking maps, which is done
    // using the Template array provided to the constructor.  Elements'
    // attribute offsets are assigned here; the values are installed
    // later with setAttrs().
	//
    Document(int[] unpackmap, Template[] tpls) throws StreamException, UnpackError {
	    Stack elementStack = new Stack();
        boolean nextSubtree = false;
		elts = new Element[unpackmap.length];
        for (int ielt = 0; ielt < elts.length; ielt++) {
        	int mapword = unpackmap[ielt];
            boolean shifting = (mapword & 0x2) != 0;
            boolean reducing = (mapword & 0x1) != 0;
            
            Template tpl = tpls[ielt];
            Element e = elts[ielt] = new Element(this, tpl, ielt);
            
            if (nextSubtree) {
                if (elementStack.empty()) {
                    throw new MalformedDocumentError();
                }
                
                Element parent = (Element)elementStack.pop();
                parent.sib = ielt;
                e.parent = parent.parent;
                
                nextSubtree = false;
            } else {
                e.parent = ielt - 1;
            }
                
            if (shifting) {
                nextSubtree = true;
            }
            
            if (reducing) {
                e.sib = -1;
            } else {
                elementStack.push(e);
            }
            
            e.attrs = nattrs;
            nattrs += e.getAttrCount();
		}
        
        if (!elementStack.empty()) {
            throw new MalformedDocumentError();
        }
    }
	
    //
    // Return total number of attributes for all elements, so that an
    // appropriately sized array can be unpacked, into which the values
	// can be written.
    //
	int totalAttrs() {
		return nattrs;
	}
	
    //
    // Install the array of attribute values.
    //
	void setAttrs(byte[][] attrs) {
		this.attrs = attrs;
	}
	
	TPSElement getRootElement() {
		return elts[0];
	}
}
