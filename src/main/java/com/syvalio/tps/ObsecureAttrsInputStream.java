/*
 * Reads attribute values like AttrsInputStream, but each value's bytes go through
 * strutil.obsecureInPlace before being returned; lengths are read unchanged.
 */
package com.syvalio.tps;

import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;
import com.syvalio.util.strutil;

class ObsecureAttrsInputStream extends AttrsInputStream {
    ObsecureAttrsInputStream(UtilityInputStream in) {
        super(in);
    }
    
    protected byte[] readValue(long length)
    	throws StreamException 
    {
        byte[] raw = super.readValue(length);
        strutil.obsecureInPlace(raw);
        return raw;
    }
}
