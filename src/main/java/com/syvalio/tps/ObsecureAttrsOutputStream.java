/*
 * Writes values through strutil.obsecure; the length prefix comes from the unconverted value.
 */
package com.syvalio.tps;

import com.syvalio.util.strutil;

class ObsecureAttrsOutputStream extends AttrsOutputStream {
    protected void writeValue(byte[] value) {
        super.writeValue(strutil.obsecure(value));
    }
}
