/*
 * Walks two enumerations in step, returning each pair of elements as a Pair and stopping when the
 * shorter one runs out.
 */
package com.syvalio.util;

import java.util.Enumeration;

//*************************************************************
//*************************************************************
public class ZipEnumeration implements Enumeration
{
//*************************************************************
//*************************************************************
public ZipEnumeration( Enumeration op1, Enumeration op2 )
{
	first = op1;
	second = op2;
}


//*************************************************************
//*************************************************************
public boolean hasMoreElements()
{
	// Leftover elements of the longer input are never read.
	return first.hasMoreElements() && second.hasMoreElements();
}


//*************************************************************
//*************************************************************
public Object nextElement()
{
	// Advances both sources by one element on each call.
	return new Pair( first.nextElement(), second.nextElement() );
}


//*************************************************************
//*************************************************************
private Enumeration first;
private Enumeration second;
}
