/*
 * Packs an element tree into bytes by walking it once in preorder and filling three buffers: tree
 * shape flags, template identifiers and attribute values. The result is the packed element count
 * followed by those buffers in that order. Callers use start, then value or valueinto, then close;
 * pack does all three and closes even when value throws.
 */
package com.syvalio.tps;

import com.syvalio.util.ByteArrayWriter;
import com.syvalio.util.intpack;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

/**
 * Packs TPSElements into byte arrays.
 */
public class Packer {
    private TemplateLibrary tl;

    private TreeOutputStream tree;
    
    private TemplatesOutputStream tids;
    
    private AttrsOutputStream attrs; 
    
    public static byte[] pack(TemplateLibrary tl, TPSElement elt) {
        Packer p = new Packer(tl);
        p.start(elt);
        try {
            return p.value();
        } finally {
            p.close();
        }
    }
    
    public Packer(TemplateLibrary tl) {
        this.tl = tl;
        tree = new TreeOutputStream();
        tids = new TemplatesOutputStream();
        
        // The library's obsecurity capability picks the attribute stream that converts each value
        // before writing it.
        if (wantObsecurity()) {
            attrs = new ObsecureAttrsOutputStream();
        } else {
            attrs = new AttrsOutputStream();
        }
    }
    
    public void close() {
        tree.close();
        tids.close();
        attrs.close();
    }
    
    public void start(TPSElement elt) {
        packrec(elt);
    }
    
    public byte[] value() {
        byte[] vec = new byte[valuelen()];
        valueinto(vec, 0); 
        return vec;
    }
    
    public void valueinto(byte[] buf, int off) {
        ByteArrayWriter writer = new ByteArrayWriter(buf, off);
        
        int vl = valuelen();
        if (buf.length - off < vl) {
            throw new IllegalArgumentException("array too short");
        }
        
        // This order must match valuelen: count, tree flags, template identifiers, then attribute
        // values.
        writer.append(intpack.uintpack(tids.nelts));
        writer.append(tree.baosvalue());
        writer.append(tids.baosvalue());
        writer.append(attrs.baosvalue());
    }
    
    public int valuelen() {
        int len = 0;
        
        len += intpack.uintpack(tids.nelts).length; // for the packed element count
        len += tree.baoslen();
        len += tids.baoslen();
        len += attrs.baoslen();
        
        return len;
    }
    
    private void baosappend(ByteArrayOutputStream to, ByteArrayOutputStream from) {
        baosappend(to, from.toByteArray());
    }
    
    private void baosappend(ByteArrayOutputStream to, byte[] vec) {
        to.write(vec, 0, vec.length);
    }
    
    private boolean wantObsecurity() {
        return tl.getCapBoolean("obsecurity");
    }
    
    private void packrec(TPSElement elt) {
        packrec(elt, true);
    }

    private void packrec(TPSElement elt, boolean lastChild) {
        Template tpl = getTemplate(elt);
        
        // The flags record whether this element is its parent's last child and whether it is a
        // leaf; the root counts as a last child.
        tree.submit(lastChild, !hasChildren(elt));
        tids.submit(tpl);
        packAttrs(elt, tpl);
        
        Enumeration ec = elt.enumChildren();
        while (ec.hasMoreElements()) {
            // hasMoreElements is checked after the child is fetched, so with three children only
            // the third is packed with lastChild true.
            packrec((TPSElement)ec.nextElement(), !ec.hasMoreElements());
        }
    }

    private void packAttrs(TPSElement elt, Template tpl) {
        // Values are written in template order rather than in the element's own order, so a reader
        // can match them by position.
        for (Enumeration e = tpl.attrs.elements(); e.hasMoreElements();) {
            String n = (String)e.nextElement();
            byte[] value = elt.getAttr(n);
            if (value == null) {
                throw new MalformedTemplateException(elt, tpl);
            }
            attrs.submit(value);
        }
    }
    
    private boolean hasChildren(TPSElement elt) {
        return elt.enumChildren().hasMoreElements();        
    }
    
    private Template getTemplate(TPSElement elt) {
        Template tpl = tl.byelt(elt);
        if (tpl == null) {
            throw new MissingTemplateException(elt);
        }
        return tpl;
    }
}
