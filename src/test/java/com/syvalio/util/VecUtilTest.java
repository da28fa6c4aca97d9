/*
 * Checks VecUtil's in-place sorting with a package Comparator and with strings, and its
 * enumeration helpers, including null and empty input.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class VecUtilTest
{
	@Test
	public void sortsWithTheGivenComparator()
	{
		Vector<Object> v = new Vector<Object>(Arrays.asList(5, 3, 9, 1, 7, 3, 8, 2, 6, 4, 0, 11));
		VecUtil.sort(v, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				// Subtracting a from b orders the largest first. The list holds a duplicate 3 that
				// must survive the sort.
				return (Integer)b - (Integer)a;
			}
		});
		assertEquals(Arrays.asList(11, 9, 8, 7, 6, 5, 4, 3, 3, 2, 1, 0), v);
		Vector<Object> s = new Vector<Object>(Arrays.asList("pear", "apple", "fig", "banana"));
		VecUtil.sortStrings(s);
		assertEquals(Arrays.asList("apple", "banana", "fig", "pear"), s);
		// A single element must come back unchanged.
		Vector<Object> one = new Vector<Object>(Arrays.asList("x"));
		VecUtil.sortStrings(one);
		assertEquals(Arrays.asList("x"), one);
	}

	@Test
	public void enumerationHelpers()
	{
		Vector<Object> v = new Vector<Object>(Arrays.asList("a", "b"));
		assertEquals(v, VecUtil.cons(v.elements()));
		assertEquals(2, VecUtil.countEnumerationElements(v.elements()));
		// null counts as empty rather than failing.
		assertTrue(VecUtil.isEmpty(null));
		assertTrue(VecUtil.isEmpty(new Vector()));
		assertFalse(VecUtil.isEmpty(v));
	}
}
