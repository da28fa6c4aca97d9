/*
 * An Enumeration with no elements: hasMoreElements is always false and nextElement always throws
 * NoSuchElementException.
 */
package com.syvalio.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class NullEnumeration implements Enumeration
{
	public boolean hasMoreElements(){
		return false;
	}
	public Object nextElement(){
		throw new NoSuchElementException();
	}
}
