package com.syvalio.tps;

class TemplatesOutputStream extends TPSOutputStream{

    public long nelts;

    public void submit(Template tl){
	writePackedUInt(tl.id);
	nelts++;
    }
}
