/*
 * Checks Rect's offset, grow, union, containment, intersection and point tests on rectangles given
 * as x, y, width and height. The right and bottom edges count as outside.
 */
package com.syvalio.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class RectTest
{
	@Test
	public void operationsGiveTheExpectedRectangles()
	{
		Rect r = new Rect(10, 20, 30, 40);
		// With false, only the origin moves. With true, the size also shrinks by the same amounts,
		// so the far edges stay at 40 and 60.
		assertTrue(r.offset(5, -5, false).equals(15, 15, 30, 40));
		assertTrue(r.offset(5, 5, true).equals(15, 25, 25, 35));
		// grow moves each side outward: x becomes 10 - 2 and width 30 + 4; y becomes 20 - 3 and
		// height 40 + 6.
		assertTrue(r.grow(2, 3).equals(8, 17, 34, 46));
		// The union spans x 0 to 40 and y 20 to 70, giving width 40 and height 50.
		assertTrue(r.union(new Rect(0, 50, 5, 20)).equals(0, 20, 40, 50));
		assertTrue(r.contains(new Rect(10, 20, 30, 40)));
		// Moving the left edge to 11 pushes the right edge to 41, past 40.
		assertFalse(r.contains(new Rect(11, 20, 30, 40)));
	}

	@Test
	public void intersectsCoversOverlapContainmentAndTouchingEdges()
	{
		Rect r = new Rect(0, 0, 10, 10);
		assertTrue(r.intersects(new Rect(5, 5, 10, 10)));
		assertTrue(r.intersects(new Rect(-5, -5, 20, 20)));
		assertTrue(r.intersects(2, 2, 3, 3));
		// Rectangles that only touch at x = 10 or y = 10 do not intersect.
		assertFalse(r.intersects(new Rect(10, 0, 5, 5)));
		assertFalse(r.intersects(0, 10, 5, 5));
		assertFalse(r.intersects(new Rect(20, 20, 5, 5)));
	}

	@Test
	public void pointInRectIncludesTheTopLeftEdgeOnly()
	{
		Rect r = new Rect(10, 20, 30, 40);
		assertTrue(r.pointInRect(new IntPoint(10, 20)));
		assertTrue(r.pointInRect(new IntPoint(39, 59)));
		// x = 40 and y = 60 lie on the excluded right and bottom edges; x = 9 is left of the
		// rectangle.
		assertFalse(r.pointInRect(new IntPoint(40, 30)));
		assertFalse(r.pointInRect(new IntPoint(20, 60)));
		assertFalse(r.pointInRect(new IntPoint(9, 30)));
	}
}
