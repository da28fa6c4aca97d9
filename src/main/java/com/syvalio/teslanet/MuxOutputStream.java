/*
 * Writes packets in the header layout MuxInputStream reads: a lengths byte, the name, the shortest
 * big-endian body length, then the body. All four parts are written in one block synchronized on
 * the output stream, so concurrent packets do not interleave.
 */
package com.syvalio.teslanet;

import com.syvalio.util.intpack;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityOutputStream;

public class MuxOutputStream
{
	private INetwork net;
	private UtilityOutputStream out;
	
	public MuxOutputStream(INetwork net, UtilityOutputStream out)
	{
		this.net = net;
		this.out = out;
	}
	
	public void output(byte[] name, byte[] rest) throws StreamException
	{
		if (name.length > 64)
		{
			throw new IllegalArgumentException("mux name len must be <= 64");
		}
		
		// get rest info into something weird
		byte[] rbl = consBodyLength(rest.length);
		
		UtilityOutputStream out = this.out;
		synchronized (out)
		{
			out.writeByte(consLengthsByte(name.length, rbl.length));
			out.write(name);
			out.write(rbl);
			out.write(rest);
		}
	}
	
	public void output(String name, byte[] rest) throws StreamException
	{
		output(name.getBytes(), rest);
	}
	
	private byte consLengthsByte(int nlen, int rblen)
	{
		// because 1 <= nlen <= 64, 0 <= n-1 <= 63
		// because 1 <= rb(b)len <= 4, 0 <= n-1 <= 3
		return (byte)(((rblen - 1) << 6) | (nlen - 1));
	}
	
	private byte[] consBodyLength(int rlen)
	{
		// Example: 300 becomes the four bytes 00 00 01 2C, and stripping the two leading zeros
		// leaves 01 2C. The lengths byte for a six-byte name is then (1 << 6) | 5 = 0x45. A length
		// of zero becomes a single zero byte.
		byte[] a = intpack.bepack(rlen, 4);
		int pad = cspn(a, 0);
		
		if (pad > 0)
		{
			if (pad == a.length)
			{
				a = new byte[1];
			}
			else
			{
				byte[] b = new byte[a.length - pad];
				System.arraycopy(a, pad, b, 0, b.length);
				a = b;
			}
		}
		
		return a;
	}
	
	private int cspn(byte[] a, int pad)
	{
		int i;
		for (i = 0; i < a.length && a[i] == pad; ++i);
		return i;
	}
}
