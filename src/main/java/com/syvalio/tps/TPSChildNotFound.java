/*
 * Unchecked exception whose message names a required child that was absent.
 */
package com.syvalio.tps;

public class TPSChildNotFound extends RuntimeException 
{
	public TPSChildNotFound(String childName) {
		super("required child not found: " + childName);
	}
}
