/*
 * Reads attribute values from a stream, each stored as a packed unsigned length followed by that
 * many raw bytes, the layout AttrsOutputStream writes.
 */
package com.syvalio.tps;

import com.syvalio.util.intpack;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

class AttrsInputStream {
    private UtilityInputStream in;
    
    AttrsInputStream(UtilityInputStream in) {
        this.in = in;
    }
    
    public byte[] next()
    	throws StreamException
    {
        return readValue(readLength());
    }
    
    /**
     * Protected so a subclass can change one step; ObsecureAttrsInputStream overrides readValue.
     */
    protected long readLength()
    	throws StreamException
    {
        return intpack.uintunpack(in);
    }
    
    protected byte[] readValue(long length)
		throws StreamException
    {
    	// Lengths outside int range are rejected because readBytes takes an int.
    	if (length < 0 || length > Integer.MAX_VALUE) {
    		throw new IllegalArgumentException("attribute length out of range: " + length);
    	}
    	return in.readBytes((int)length);
    }
}
