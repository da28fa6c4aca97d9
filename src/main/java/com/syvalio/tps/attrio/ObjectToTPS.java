/*
 * Subclasses turn an object into a mutable element; toTPSAttach converts one object and attaches
 * the result to a target element.
 */
package com.syvalio.tps.attrio;

import com.syvalio.tps.MutableTPSElement;

public abstract class ObjectToTPS
{
	public
	abstract
	MutableTPSElement
	toTPS(Object obj);
	protected
	void
	toTPSAttach(MutableTPSElement to,Object obj)
	{
		to.attach(toTPS(obj));
	}
}
