/*
 * Packs two-bit node codes, with lastChild as the high bit and leaf as the low bit, four per byte
 * with the first code in the top bits.
 */
package com.syvalio.tps;

class TreeOutputStream extends TPSOutputStream{

    private byte[] buf=new byte[4];
    private int pos;

    public void submit(boolean lastChild, boolean leaf){
	if (pos==-1)
	    throw new IllegalStateException();
	buf[pos++]=pack(lastChild, leaf);
	maybeflush();
    }

    private byte pack(boolean lastChild, boolean leaf){
	if (lastChild && leaf) return 0x3;
	if (lastChild) return 0x2;
	if (leaf) return 0x1;
	return 0x0;
    }

    private void maybeflush(){
	if (pos==4)
	    flush(false);
    }

    /**
     * The public flush ends the stream by setting pos to -1, so any submit after baosvalue or
     * baoslen throws IllegalStateException.
     */
    protected void flush(){
	flush(true);
    }

    private void flush(boolean finished){
	if (pos>0){
	    // A partial group is padded with zero codes: submitting (true,true) then (false,false) and
	    // flushing writes 0xC0.
	    out.write(buf[0]<<6|buf[1]<<4|buf[2]<<2|buf[3]);
	    clear(buf);
	}
	if (finished)
	    pos=-1;
	else
	    pos=0;
    }

    private static void clear(byte[] arg){
	for (int i=0; i<arg.length; i++)
	    arg[i]=0;
    }
}
