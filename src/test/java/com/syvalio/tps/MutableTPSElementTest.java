/*
 * Checks parent and child linking in MutableTPSElement and its s-expression text form. Round trips
 * through fromSexp and toSexp must keep quoted, empty and escaped values, the case of names,
 * nesting, and typed values marked with [type] tags.
 */
package com.syvalio.tps;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

import com.syvalio.tps.attrio.tpschild;
import com.syvalio.tps.attrio.tpsdouble;
import com.syvalio.tps.attrio.tpsfloat;
import com.syvalio.tps.attrio.tpsint;
import com.syvalio.tps.attrio.tpslong;
import com.syvalio.tps.attrio.tpsstr;
import com.syvalio.tps.attrio.tpsuint;

public class MutableTPSElementTest
{
	@Test
	public void attachAndUnlink()
	{
		MutableTPSElement root = new MutableTPSElement("root");
		// Passing a parent to the constructor attaches the new element, so the root counts it as a
		// child at once.
		MutableTPSElement child = new MutableTPSElement("child", root);
		assertSame(root, child.getParent());
		assertEquals(1, root.getChildCount());
		try
		{
			// An element that already has a parent cannot be attached elsewhere, and unlinking an
			// element twice also throws IllegalStateException.
			new MutableTPSElement("other").attach(child);
			fail();
		}
		catch (IllegalStateException expected) {}
		child.unlink();
		assertNull(child.getParent());
		assertEquals(0, root.getChildCount());
		try
		{
			child.unlink();
			fail();
		}
		catch (IllegalStateException expected) {}
	}

	@Test
	public void sexpRoundTripWithQuotedAndEmptyValues()
	{
		// Values containing spaces are quoted and "" gives an empty string; an untagged 12 stays
		// the string "12". "()" marks an element with no attributes.
		MutableTPSElement root = MutableTPSElement.fromSexp(
			"(root (city \"New Haven\" empty \"\" n 12)\n (a (k v)\n  (deep ()))\n (b ()))");
		MutableTPSElement again = MutableTPSElement.fromSexp(root.toSexp());
		assertEquals("New Haven", tpsstr.get(again, "city"));
		assertEquals("", tpsstr.get(again, "empty"));
		assertEquals("12", tpsstr.get(again, "n"));
		assertEquals(2, again.getChildCount());
		TPSElement a = tpschild.require(again, "a");
		assertEquals("v", tpsstr.get(a, "k"));
		assertTrue(tpschild.exists(a, "deep"));
		assertTrue(tpschild.exists(again, "b"));
		// Printing the reparsed tree gives the same text as the original, so toSexp output is
		// stable across a round trip.
		assertEquals(root.toSexp(), again.toSexp());
	}

	@Test
	public void sexpKeepsCapitalisedNamesAndEscapedQuotes()
	{
		// Quotes around a plain value are dropped on output, and the capital in streetName is
		// kept.
		assertEquals("(addr (streetName Elm))",
			MutableTPSElement.fromSexp("(addr (streetName \"Elm\"))").toSexp().trim());
		MutableTPSElement el = new MutableTPSElement("el");
		tpsstr.set(el, "q", "say \"hi\"");
		assertEquals("say \"hi\"", tpsstr.get(MutableTPSElement.fromSexp(el.toSexp()), "q"));
	}

	@Test
	public void sexpTypesMapValuesBothWays()
	{
		MutableTPSElement el = MutableTPSElement.fromSexp(
			"(el (i [int] -3 l [long] 9000000000 f [float] 1.25 d [double] -75.5 u [uint] 7 s text))");
		assertEquals(-3, tpsint.get(el, "i"));
		assertEquals(9000000000L, tpslong.get(el, "l"));
		assertEquals(1.25f, tpsfloat.get(el, "f"), 0);
		assertEquals(-75.5, tpsdouble.get(el, "d"), 0);
		assertEquals(7, tpsuint.get(el, "u"));
		HashMap<String, String> types = new HashMap<String, String>();
		types.put("i", "int");
		types.put("l", "long");
		types.put("f", "float");
		types.put("d", "double");
		types.put("u", "uint");
		// Tags are written only for attributes named in the map, so the untyped s prints as plain
		// text.
		String sexp = el.toSexp(types);
		assertTrue(sexp.contains("u [uint] 7"));
		assertTrue(sexp.contains("s text"));
		MutableTPSElement again = MutableTPSElement.fromSexp(sexp);
		for (String name : new String[] { "i", "l", "f", "d", "u", "s" })
			assertArrayEquals(el.getAttr(name), again.getAttr(name));
		MutableTPSElement big = new MutableTPSElement("n");
		// 3,000,000,000 is above the int maximum of 2,147,483,647, yet the uint tag round trips
		// it.
		tpsuint.set(big, "u", 3000000000L);
		assertEquals(3000000000L, tpsuint.get(MutableTPSElement.fromSexp(big.toSexp(types)), "u"));
	}
}
