/*
 * Holds an in-memory byte buffer for the encoders. Subclasses override flush to write out any
 * pending partial state before baosvalue or baoslen read the buffer.
 */
package com.syvalio.tps;

import com.syvalio.util.intpack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
*  Auxiliary wrapper class for output streams.
*
*/

abstract class TPSOutputStream{

    protected ByteArrayOutputStream out=new ByteArrayOutputStream();

    protected void flush(){ }

    public ByteArrayOutputStream baosvalue(){
	flush();
	return out;
    }

    public int baoslen(){
	flush();
	return out.size();
    }

    public void close(){
	try{
	    out.close();
	}catch(IOException ioe){
	}
    }

    /**
     * Appends the variable-length encoding produced by intpack.uintpack.
     */
    protected void writePackedUInt(long value){
	byte[] buf=intpack.uintpack(value);
	out.write(buf, 0, buf.length);
    }
}
