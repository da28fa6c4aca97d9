/*
 * Checked exception carrying only a message describing a network failure.
 */
package com.syvalio.teslanet;

public class NetworkException extends Exception
{
	public NetworkException(String msg)
	{
		super(msg);
	}
}
