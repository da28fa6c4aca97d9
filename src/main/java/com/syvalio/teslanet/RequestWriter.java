/*
 * Interface whose implementation takes named byte content and may throw StreamException.
 */
package com.syvalio.teslanet;

import com.syvalio.util.stream.StreamException;

interface RequestWriter
{
	public void output(String name, byte[] contents) throws StreamException;
}
