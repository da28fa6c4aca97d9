/*
 * Helpers over Vector and Enumeration: copying or counting an enumeration's elements,
 * null-tolerant emptiness, and in-place sorting that adapts a Vector to Sequence so shellsort can
 * reorder it.
 */
package com.syvalio.util;

import java.util.Enumeration;
import java.util.Vector;

public class VecUtil
{
//*************************************************************
//*************************************************************
public static Vector cons( Enumeration en )
{
	Vector v = new Vector();
	while ( en.hasMoreElements() )
		v.addElement( en.nextElement() );
	return v;
}


//*************************************************************
//*************************************************************
public static void sort( Vector v, Comparator compare )
{
	// Sorts v in place through the VectorSequence adapter, ordered by compare.
	shellsort.sort( new VectorSequence(v), compare );
}


//*************************************************************
//*************************************************************
public static void sortStrings( Vector v )
{
	sort( v, new StringComparator() );
}


//*************************************************************
//*************************************************************
public static boolean isEmpty( Vector v )
{
	// A null vector counts as empty.
	return v == null || v.isEmpty();
}


//*************************************************************
//*************************************************************
public static int countEnumerationElements( Enumeration e )
{
	int count = 0;
	while ( e.hasMoreElements() )
	{
		// Consumes the enumeration; it is exhausted afterwards and cannot be reused.
		e.nextElement();
		++count;
	}
	return count;
}
}
