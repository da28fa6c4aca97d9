/*
 * Unchecked error thrown when an attribute's stored bytes have the wrong length for its type.
 */
package com.syvalio.tps.attrio;

public class TPSAttributeFormatError extends TPSAttributeProcessingError
{
    public TPSAttributeFormatError(String msg){super(msg);}
}
