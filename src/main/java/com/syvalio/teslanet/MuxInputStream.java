/*
 * Reads one multiplexed packet per input() call. A header byte holds the name length minus one in
 * its low six bits and the body-length field size minus one in its high two bits. The name, a
 * big-endian body length and the body follow. The body is read through a length-limited view and
 * realized into an InboundPacket with the template library and network set beforehand.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.TemplateLibrary;
import com.syvalio.util.stream.LimitedUtilityInputStream;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

public class MuxInputStream
{
	private UtilityInputStream in;
	private TemplateLibrary templateLibrary;
	private INetwork network;
	
	public MuxInputStream(UtilityInputStream in)
	{
		this.in = in;
	}
	
	public void close()
	{
		in.close();
	}
	
	public InboundPacket input() throws StreamException
	{
		// read the mux info
		byte muxinfo = in.readByte();
		int namelen = parseNameLen(muxinfo);
		int bodylenlen = parseBodyLenLen(muxinfo);
		
		byte[] namebytes = in.readBytes(namelen);
		int bodylen = parseBodyLen(in.readBytes(bodylenlen));
		
		// limit the stream length
		LimitedUtilityInputStream lim = new LimitedUtilityInputStream(in, bodylen);
		
		// create InboundPacket
		try
		{
			InboundPacket packet = new InboundPacket(namebytes);
			packet.setTemplateLibrary(getTemplateLibrary());
			packet.setNetwork(network);
			packet.realize(lim);
			
			return packet;
		}
		finally
		{
			// Runs whether realize returns or throws, so the limited view of this body is drained
			// either way.
			lim.drain();
		}
	}
	
	private int parseNameLen(byte len)
	{
		return 1 + (0x3f & len);
	}
	
	private int parseBodyLenLen(byte bol)
	{
		// high two bits of byte
		// convert to unsigned
		int unsigned = bol;
		// A negative byte stays negative after widening. Adding 256 makes 0xC0 read as 192, so 192
		// >>> 6 = 3 and the length field is 4 bytes.
		if (unsigned < 0)
		{
			unsigned = 256 + unsigned;
		}
		return 1 + (unsigned >>> 6);
	}
	
	private int parseBodyLen(byte[] bodylen)
	{
		int len = 0;
		for (int i = 0; i < bodylen.length; ++i)
		{
			len = len << 8;
			len = len | (0xff & bodylen[i]);
		}
		return len;
	}

	public TemplateLibrary getTemplateLibrary()
	{
		return templateLibrary;
	}

	public void setTemplateLibrary(TemplateLibrary templates)
	{
		templateLibrary = templates;
	}

	public void setNetwork(INetwork network)
	{
		this.network = network;
	}
}
