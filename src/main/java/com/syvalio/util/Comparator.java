/*
 * Interface for comparing two arbitrary objects and returning an int result.
 */
package com.syvalio.util;

public interface Comparator
{
	public int compare(Object o1,Object o2);
}
