/*
 * Packing exception whose message names the template an element failed to satisfy.
 */
package com.syvalio.tps;

class MalformedTemplateException extends TPSPackingException {
    
    public MalformedTemplateException(TPSElement elt, Template tpl) {
        super("malformed template " + tpl.name);
    }

}
