/*
 * Checks the typed attribute helpers. Set values must read back, uint must be stored as four
 * big-endian bytes, wrong lengths must raise TPSAttributeFormatError, and safe getters must give
 * empty defaults. It also checks child lookup by name and tpsvec attaching converted objects as
 * children.
 */
package com.syvalio.tps.attrio;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import com.syvalio.tps.ITPSConversion;
import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSChildNotFound;
import com.syvalio.util.Roba;

public class AttrioTest
{
	@Test
	public void typedAttributesReadBackWhatTheySet()
	{
		MutableTPSElement el = new MutableTPSElement("el");
		tpsint.set(el, "i", -7);
		tpslong.set(el, "l", Long.MIN_VALUE + 3);
		tpsfloat.set(el, "f", 1.5f);
		tpsdouble.set(el, "d", -40.0125);
		tpsuint.set(el, "u", 5);
		// A non-ASCII character must round trip through tpsstr.
		tpsstr.set(el, "s", "Stra\u00dfe");
		assertEquals(-7, tpsint.get(el, "i"));
		assertEquals(Long.MIN_VALUE + 3, tpslong.get(el, "l"));
		assertEquals(1.5f, tpsfloat.get(el, "f"), 0);
		assertEquals(-40.0125, tpsdouble.get(el, "d"), 0);
		assertEquals(5, tpsuint.get(el, "u"));
		// 5 is stored as four bytes with the value in the last one. 0xfffffffe (4,294,967,294),
		// above the int range, must read back as a long.
		assertArrayEquals(new byte[] { 0, 0, 0, 5 }, el.getAttr("u"));
		tpsuint.set(el, "u", 0xfffffffeL);
		assertEquals(0xfffffffeL, tpsuint.get(el, "u"));
		assertEquals("Stra\u00dfe", tpsstr.get(el, "s"));
	}

	@Test
	public void wrongLengthsAndMissingAttributes()
	{
		MutableTPSElement el = new MutableTPSElement("el");
		// Two bytes are fewer than either an int or a long needs.
		el.setAttr("short", new byte[] { 1, 2 });
		try
		{
			tpsint.get(el, "short");
			fail();
		}
		catch (TPSAttributeFormatError expected) {}
		try
		{
			tpslong.get(el, "short");
			fail();
		}
		catch (TPSAttributeFormatError expected) {}
		// Missing attributes read as "", a zero-length array and Roba.EMPTY instead of throwing.
		assertEquals("", tpsstr.getsafe(el, "none"));
		assertEquals(0, TPSAttribute.getSafeByteArray(el, "none").length);
		assertEquals(Roba.EMPTY, TPSAttribute.getSafeRoba(el, "none"));
		TPSAttribute.setRoba(el, "r", new Roba(new byte[] { 9 }));
		assertTrue(TPSAttribute.getRoba(el, "r").equals(new byte[] { 9 }));
	}

	@Test
	public void childLookups()
	{
		MutableTPSElement root = new MutableTPSElement("root");
		MutableTPSElement a = new MutableTPSElement("a", root);
		new MutableTPSElement("b", root);
		new MutableTPSElement("b", root);
		assertSame(a, tpschild.getone(root, "a"));
		assertNull(tpschild.getone(root, "c"));
		assertTrue(tpschild.exists(root, "a"));
		assertFalse(tpschild.exists(root, "c"));
		try
		{
			// getone returns null for no match but throws when two children share the name;
			// require throws TPSChildNotFound for no match.
			tpschild.getone(root, "b");
			fail();
		}
		catch (IllegalArgumentException expected) {}
		try
		{
			tpschild.require(root, "c");
			fail();
		}
		catch (TPSChildNotFound expected) {}
	}

	@Test
	public void tpsvecAttachesEachConvertedObject()
	{
		MutableTPSElement root = new MutableTPSElement("root");
		Vector<Object> items = new Vector<Object>();
		// Each anonymous converter captures its own final name and builds a fresh element that
		// tpsvec.set then attaches.
		for (final String name : Arrays.asList("x", "y"))
			items.addElement(new ITPSConversion()
			{
				public MutableTPSElement toTPS()
				{
					return new MutableTPSElement(name);
				}
			});
		tpsvec.set(root, items);
		assertEquals(2, root.getChildCount());
		assertTrue(tpschild.exists(root, "x"));
		assertTrue(tpschild.exists(root, "y"));
	}
}
