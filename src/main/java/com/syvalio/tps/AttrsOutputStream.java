/*
 * Writes each attribute as a packed unsigned length and then its bytes, the layout
 * AttrsInputStream.next reads; subclasses may override writeValue.
 */
package com.syvalio.tps;

class AttrsOutputStream extends TPSOutputStream
{
    public void submit(byte[] value)
    {
        writeLength(value);
        writeValue(value);
    }
    
    protected void writeLength(byte[] value) {
        writePackedUInt(value.length);
    }
    
    protected void writeValue(byte[] value) {
    	out.write(value, 0, value.length);
    }
}
