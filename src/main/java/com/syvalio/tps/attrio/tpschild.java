/*
 * Looks up a child element by name where at most one such child is expected. getone walks every
 * match and returns null when there is none; require and exists build on it to turn absence into
 * an exception or a boolean.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.TPSChildNotFound;
import com.syvalio.tps.TPSElement;

import java.util.Enumeration;

public class tpschild
{
	public static TPSElement getone(TPSElement el,final String findName)
	{
		TPSElement ret = null;
		Enumeration e = el.enumChildren(findName);

		while (e.hasMoreElements())
		{
			TPSElement ch = (TPSElement) e.nextElement();

			// Checking before assigning lets the first match through and fails only on a second
			// one, even if later ones were never needed.
			if (ret != null)
				throw new IllegalArgumentException("more than one child called " + findName);
			ret = ch;
		}
		return ret;
	}
	public static TPSElement require(TPSElement elem,String childname)
	{
	    TPSElement e = tpschild.getone(elem, childname);
	    if(e == null)
	        throw new TPSChildNotFound(childname);
	    else
	        return e;
	}
	public static boolean exists(TPSElement elem,String childname)
	{
	    TPSElement e = tpschild.getone(elem,childname);
	    return(e != null);
	}
}
