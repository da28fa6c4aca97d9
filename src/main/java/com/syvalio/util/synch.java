/*
 * Waits on o's monitor, which the caller must hold; an interrupt just ends the wait.
 */
package com.syvalio.util;

public class synch {

	public static void safewait(Object o) {
		try {
			o.wait();
		} catch (InterruptedException ie) {
		}
	}

}
