/*
 * Unchecked base error for attribute handling failures, so callers need not declare it.
 */
package com.syvalio.tps.attrio;

public class TPSAttributeProcessingError extends RuntimeException
{
    public TPSAttributeProcessingError(String msg){super(msg);}
}
