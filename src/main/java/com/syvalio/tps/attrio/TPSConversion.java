/*
 * Default converter for tpsvec; it casts each object to ITPSConversion, so other types raise
 * ClassCastException.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.ITPSConversion;
import com.syvalio.tps.MutableTPSElement;

class TPSConversion extends ObjectToTPS
{
	public MutableTPSElement toTPS(Object obj)
	{
		return ((ITPSConversion)obj).toTPS();
	}
}
