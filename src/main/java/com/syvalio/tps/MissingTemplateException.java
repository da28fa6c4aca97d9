/*
 * Packing exception thrown when no template matches an element; names the element.
 */
package com.syvalio.tps;

class MissingTemplateException extends TPSPackingException {

    public MissingTemplateException(TPSElement elt) {
        super("missing template for " + elt.getName());
    }
    
}
