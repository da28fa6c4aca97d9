/*
 * Holds a start, end and total count and converts them to and from a TPS element named sliceres.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;
import com.syvalio.tps.attrio.tpsint;
import com.syvalio.tps.attrio.tpsuint;

public class SliceRes
{
	public int start;
	public int end;
	public int total;
	
	public SliceRes() {}
	
	public SliceRes(int start, int end)
	{
		this.start = start;
		this.end = end;
		// Total starts at -1 here, while the no-argument constructor leaves every field at 0.
		this.total = -1;
	}
	
	public MutableTPSElement toTPS()
	{
		MutableTPSElement node = new MutableTPSElement("sliceres");
		tpsint.set(node, "start", start);
		tpsint.set(node, "end", end);
		tpsint.set(node, "total", 0);
		return node;
	}
	
	public void setFromTPS(TPSElement node)
	{
		// Each value is read as unsigned and cast down to int.
		start = (int)tpsuint.get(node, "start");
		end = (int)tpsuint.get(node, "end");
		total = (int)tpsuint.get(node, "total");
	}
}
