/*
 * Unchecked exception carrying a message about an invalid value.
 */
package com.syvalio.tps;

/**
 * AbnomalTpsPackage
 * 
 */
public class TPSValueError extends RuntimeException {
	public TPSValueError(String msg){
		super(msg);
	}
}
