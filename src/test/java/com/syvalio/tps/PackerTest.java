/*
 * Writes small template libraries to temporary files and checks Packer and Unpacker on them. A
 * tree must pack and unpack to the same description, with or without the obsecurity capability,
 * which keeps values out of the raw bytes. Packing into a buffer at an offset must match
 * Packer.pack, and bad input must raise specific errors.
 */
package com.syvalio.tps;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syvalio.tps.attrio.tpsint;
import com.syvalio.tps.attrio.tpsstr;
import com.syvalio.util.stream.StreamEOFException;

public class PackerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// a library file in StaticTemplateLibrary's format; each template is "name attr attr..."
	private TemplateLibrary library(String caps, String... templates) throws Exception
	{
		// The file holds 20 leading bytes and a capability count (0 or 1), then the optional
		// "obsecurity" entry. Each template follows as an int length plus NUL-separated names, so
		// "item n" is written as 7 bytes, "item\0n\0".
		File file = folder.newFile();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.write("0123456789abcdefghij".getBytes());
		out.writeInt(caps == null ? 0 : 1);
		if (caps != null)
			out.write(("obsecurity\0" + caps + "\0").getBytes());
		for (String template : templates)
		{
			byte[] b = (template.replace(' ', '\0') + "\0").getBytes();
			out.writeInt(b.length);
			out.write(b);
		}
		out.close();
		return StaticTemplateLibrary.loadResource(file.getPath());
	}

	private TemplateLibrary library(String caps) throws Exception
	{
		return library(caps, "root name", "item n", "leaf", "box");
	}

	// name, attributes in sorted order and children, for comparing trees of either kind
	private static String describe(TPSElement el)
	{
		// Attributes go through sortedAttrs so their storage order does not matter; child order
		// does, because children are described in enumeration order.
		StringBuilder sb = new StringBuilder("(" + el.getName());
		for (Enumeration e = el.sortedAttrs().elements(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			sb.append(" " + name + "=" + Arrays.toString(el.getAttr(name)));
		}
		for (Enumeration e = el.enumChildren(); e.hasMoreElements();)
			sb.append(describe((TPSElement)e.nextElement()));
		return sb.append(")").toString();
	}

	private static MutableTPSElement sampleTree()
	{
		// Covers a box nested in a box, repeated element names, and elements with no attributes.
		MutableTPSElement root = new MutableTPSElement("root");
		tpsstr.set(root, "name", "hello");
		MutableTPSElement box = new MutableTPSElement("box", root);
		tpsint.set(new MutableTPSElement("item", box), "n", 1);
		new MutableTPSElement("leaf", new MutableTPSElement("box", box));
		tpsint.set(new MutableTPSElement("item", root), "n", 2);
		new MutableTPSElement("leaf", root);
		return root;
	}

	@Test
	public void packThenUnpackGivesTheSameTree() throws Exception
	{
		TemplateLibrary tl = library(null);
		MutableTPSElement root = sampleTree();
		byte[] packed = Packer.pack(tl, root);
		// ISO-8859-1 gives one char per byte, so contains looks for the raw bytes of "hello".
		assertTrue(new String(packed, "ISO-8859-1").contains("hello"));
		assertEquals(describe(root), describe(Unpacker.unpack(tl, packed)));
	}

	@Test
	public void obsecurityMasksValuesAndStillRoundTrips() throws Exception
	{
		TemplateLibrary tl = library("1");
		MutableTPSElement root = sampleTree();
		byte[] packed = Packer.pack(tl, root);
		assertFalse(new String(packed, "ISO-8859-1").contains("hello"));
		assertEquals(describe(root), describe(Unpacker.unpack(tl, packed)));
		// A library whose obsecurity value is "0" packs to the same bytes as a library without the
		// capability.
		assertArrayEquals(Packer.pack(library(null), root), Packer.pack(library("0"), root));
	}

	@Test
	public void largeTreesPackAndUnpack() throws Exception
	{
		TemplateLibrary tl = library(null);
		MutableTPSElement root = new MutableTPSElement("box");
		for (int i = 0; i < 200; ++i)
			tpsint.set(new MutableTPSElement("item", root), "n", i);
		Packer p = new Packer(tl);
		p.start(root);
		// valuelen after start gives the packed size; two bytes are left free in front, and the
		// copy from offset 2 must equal Packer.pack's output.
		byte[] body = new byte[2 + p.valuelen()];
		p.valueinto(body, 2);
		byte[] packed = Arrays.copyOfRange(body, 2, body.length);
		assertArrayEquals(packed, Packer.pack(tl, root));
		assertEquals(describe(root), describe(Unpacker.unpack(tl, packed)));
	}

	@Test
	public void packingErrors() throws Exception
	{
		TemplateLibrary tl = library(null);
		try
		{
			// Packing an unknown element name throws MissingTemplateException, while unpacking an
			// unknown template id throws MissingTemplateError.
			Packer.pack(tl, new MutableTPSElement("unknown"));
			fail();
		}
		catch (MissingTemplateException expected) {}
		try
		{
			// valueinto on a Packer that was never started, with an empty buffer, throws
			// IllegalArgumentException.
			new Packer(tl).valueinto(new byte[0], 0);
			fail();
		}
		catch (IllegalArgumentException expected) {}
	}

	@Test
	public void malformedPackedDocuments() throws Exception
	{
		TemplateLibrary tl = library(null);
		byte[] packed = Packer.pack(tl, sampleTree());
		try
		{
			// Dropping the last byte runs the reader off the end of the data.
			Unpacker.unpack(tl, Arrays.copyOf(packed, packed.length - 1));
			fail();
		}
		catch (StreamEOFException expected) {}
		// one element whose template id (9) is not in the library
		try
		{
			Unpacker.unpack(tl, new byte[] { (byte)0x81, (byte)0xc0, (byte)0x89 });
			fail();
		}
		catch (MissingTemplateError expected) {}
		// one item whose value length (2^31) is out of range
		try
		{
			Unpacker.unpack(tl, new byte[] { (byte)0x81, (byte)0xc0, (byte)0x81, 0, 0, 0, 0, (byte)0x88 });
			fail();
		}
		catch (MalformedDocumentError expected) {}
		// no elements at all
		try
		{
			Unpacker.unpack(tl, new byte[] { (byte)0x80 });
			fail();
		}
		catch (MalformedDocumentError expected) {}
	}
}
