package com.syvalio.tps;

/**Exception thrown when an attribute was not found.**/
public class TPSAttributeNotFound extends TPSValueError {
    public TPSAttributeNotFound(String attrName) {
        super("attribute not found: " + attrName);
    }
}
