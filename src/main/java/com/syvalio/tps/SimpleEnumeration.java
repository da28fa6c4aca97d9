package com.syvalio.tps;

import java.util.Enumeration;
import java.util.NoSuchElementException;

//
// Simplifies the implementation of an Enumeration by only requiring the
// subclass to implement next().  If the collection contains no next element,
// the subclass should throw a java.util.NoSuchElementException.
// 

abstract class SimpleEnumeration implements Enumeration {
    private Object nextob;

    protected abstract Object next();
    
    public boolean hasMoreElements() {
        if (nextob != null) {
            return true;
        } else {
            try {
                nextob = next();
                return true;
            } catch (NoSuchElementException e) {
                return false;
            }
        }
    }

    public Object nextElement() {
        if (nextob != null) {
            Object retob = nextob;
            nextob = null;
            return retob;
        } else {
            return next();
        }
    }
}
