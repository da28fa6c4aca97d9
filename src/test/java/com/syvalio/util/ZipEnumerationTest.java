/*
 * Checks that ZipEnumeration yields Pair objects of matching elements and that NullEnumeration has
 * nothing to give.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.junit.Test;

public class ZipEnumerationTest
{
	@Test
	public void pairsElementsAndStopsAtTheShorterSide()
	{
		Vector<Object> left = new Vector<Object>(Arrays.asList("a", "b", "c"));
		Vector<Object> right = new Vector<Object>(Arrays.asList(1, 2));
		ZipEnumeration zip = new ZipEnumeration(left.elements(), right.elements());
		Pair p = (Pair)zip.nextElement();
		assertEquals("a", p.first);
		assertEquals(1, p.second);
		p = (Pair)zip.nextElement();
		assertEquals("b", p.first);
		assertEquals(2, p.second);
		// "c" is left over on the longer side, yet the zip reports no more elements.
		assertFalse(zip.hasMoreElements());
	}

	/**
	 * The test passes only if nextElement throws NoSuchElementException after hasMoreElements
	 * reports false.
	 */
	@Test(expected = NoSuchElementException.class)
	public void nullEnumerationIsEmpty()
	{
		NullEnumeration e = new NullEnumeration();
		assertFalse(e.hasMoreElements());
		e.nextElement();
	}
}
