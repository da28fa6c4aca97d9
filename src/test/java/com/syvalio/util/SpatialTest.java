/*
 * Exercises Spatial's Mercator pixel mapping and its round trip, great-circle distance and
 * heading, per-axis coordinate comparison and bounding-map centring.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SpatialTest
{
	@Test
	public void mercatorPointNorthEastLandsUpRightAndConvertsBack()
	{
		Rect screen = new Rect(0, 0, 800, 600);
		// The point is 0.01 degrees north and east of the centre given last. On an 800x600 screen
		// the centre pixel is (400, 300), and y grows downward, so north means y below 300.
		IntPoint p = Spatial.mercatorLatLonToPixel(40.01, -75.0, 10, 0, screen, 40.0, -75.01);
		assertTrue(p.x > 400);
		assertTrue(p.y < 300);
		// The round trip must hold with the map turned as well as unturned.
		for (float rotation : new float[] { 0, 35 })
		{
			p = Spatial.mercatorLatLonToPixel(40.01, -75.0, 10, rotation, screen, 40.0, -75.01);
			// One-element arrays serve as out parameters for latitude and longitude.
			double[] lat = new double[1], lon = new double[1];
			Spatial.mercatorPixelToLatLon(40.0, -75.01, 10, rotation, screen, p, lat, lon);
			// within the diagonal of one pixel, ten metres at scale 10
			assertTrue(Spatial.losDistance(40.01, -75.0, lat[0], lon[0], null) < 10 * Math.sqrt(2));
		}
	}

	@Test
	public void lineOfSightNorthAndEast()
	{
		// One degree of arc, in metres, at the radius the test expects Spatial to use.
		double oneDegree = Math.toRadians(1) * 6378155.0;
		double[] bearing = new double[1];
		assertEquals(oneDegree, Spatial.losDistance(40, -75, 41, -75, bearing), 1);
		// The bearing comes back in degrees clockwise from north. losHeading below returns radians
		// instead: pi/2 for east and pi for south.
		assertEquals(0, bearing[0], 1e-9);
		assertEquals(oneDegree, Spatial.losDistance(0, 10, 0, 11, bearing), 1);
		assertEquals(90, bearing[0], 1e-9);
		// 120 degrees along the equator must give 120 one-degree arcs, about 13.36e6 m, not the
		// straight chord of about 11.05e6 m, so the distance follows the surface.
		assertEquals(120 * oneDegree, Spatial.losDistance(0, 0, 0, 120, bearing), 1);
		// A null bearing array is accepted, and equal points give exactly zero.
		assertEquals(0, Spatial.losDistance(5, 5, 5, 5, null), 0);
		assertEquals(0, Spatial.losHeading(40, -75, 41, -75), 1e-9);
		assertEquals(Math.PI / 2, Spatial.losHeading(0, 10, 0, 11), 1e-9);
		assertEquals(Math.PI, Spatial.losHeading(41, -75, 40, -75), 1e-9);
	}

	@Test
	public void compareLatLonUsesEpsilonOnEachAxis()
	{
		// Offsets of 0.0005 on both axes pass with epsilon 0.001, but 0.002 on either axis alone
		// fails, so neither axis can make up for the other.
		assertTrue(Spatial.compareLatLon(40.0, -75.0, 40.0005, -75.0005, 0.001));
		assertFalse(Spatial.compareLatLon(40.0, -75.0, 40.0, -75.002, 0.001));
		assertFalse(Spatial.compareLatLon(40.0, -75.0, 40.002, -75.0, 0.001));
	}

	@Test
	public void boundingMapIsCentredBetweenItsPoints()
	{
		double[] lat = new double[1], lon = new double[1];
		float[] scale = new float[1];
		Spatial.calcBoundingMap(800, 600, 40, -75, 41, -74, 0, lat, lon, scale);
		// Longitude must be the exact midpoint, -74.5, while latitude is only checked to fall near
		// 40.5.
		assertEquals(-74.5, lon[0], 1e-9);
		assertTrue(lat[0] > 40.4 && lat[0] < 40.6);
		assertTrue(scale[0] > 0);
	}
}
