package com.syvalio.util;

// abstracts concept of a sequence of "like" objects
// used in shellsort, for example
public interface Sequence
{
public Object get( int i );
public void set( int i, Object o );
public int len();
}
