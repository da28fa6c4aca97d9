/*
 * Sorts a Sequence in place with gapped insertion passes, taking each gap from a
 * FibonacciCountdown built on the length until that counter reports it has ended.
 */
package com.syvalio.util;

public class shellsort
{
//*************************************************************
//*************************************************************
public static void sort( Sequence seq, Comparator comp )
{
	FibonacciCountdown c = new FibonacciCountdown( seq.len() );
	(new shellsort(seq,comp,c)).start();
}


//*************************************************************
//*************************************************************
private shellsort( Sequence seq, Comparator comp, Counter c )
{
	sequence = seq;
	comparator = comp;
	gaps = c;
}


//*************************************************************
//*************************************************************
private void start()
{
	while ( !gaps.ended() )
		shellsort1( gaps.next() );
}


//*************************************************************
//*************************************************************
private void shellsort1( int space )
{
	for ( int i = 0; i < sequence.len(); i++ )
	{
		Object o = sequence.get( i );
		int j = i;

		// Shifts earlier elements one gap to the right while o is not greater than them, so equal
		// elements are moved past too; with space 1 this is plain insertion sort.
		for ( ; j >= space; j -= space )
		{
			Object p = sequence.get( j - space );

			if ( comparator.compare( o, p ) > 0 )
				break;

			sequence.set( j, p );
		}

		// Drops o into the slot left by the last shift.
		sequence.set( j, o );
	}
}


//*************************************************************
//*************************************************************
private Sequence sequence;
private Comparator comparator;
private Counter gaps;
} // end shellsort
