/*
 * Checks that Config setters reject null, empty and out-of-range values with
 * IllegalArgumentException, and that accepted values read back. It also checks that an unset
 * authentication token reads as an empty string.
 */
package com.syvalio.teslanet;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConfigTest
{
	/**
	 * Only IllegalArgumentException is caught, so the AssertionError from fail() still reaches
	 * JUnit when a setter accepts the value.
	 */
	private static void refused(Runnable setting)
	{
		try
		{
			setting.run();
			fail();
		}
		catch (IllegalArgumentException expected) {}
	}

	@Test
	public void refusesNullEmptyAndOutOfRangeValues()
	{
		Config config = new Config();
		refused(() -> config.setAuthenticationToken(null));
		refused(() -> config.setCarrier(null));
		refused(() -> config.setLocale(null));
		refused(() -> config.setDevice(null));
		refused(() -> config.setDevice(""));
		// SERVER_SSL is refused here just like the arbitrary 7, while SERVER_NORMAL is accepted
		// below.
		refused(() -> config.setServerFlags(Config.SERVER_SSL));
		refused(() -> config.setServerFlags(7));
		// One step past each end of the DEFAULT_UNITS to METRIC_UNITS range is refused.
		refused(() -> config.setUnitOfMeasure(Config.DEFAULT_UNITS - 1));
		refused(() -> config.setUnitOfMeasure(Config.METRIC_UNITS + 1));
		config.setDevice("phone");
		config.setUnitOfMeasure(Config.METRIC_UNITS);
		config.setServerFlags(Config.SERVER_NORMAL);
		assertEquals("phone", config.getDevice());
		assertEquals(Config.METRIC_UNITS, config.getUnitOfMeasure());
		assertEquals("", config.getAuthenticationToken());
	}
}
