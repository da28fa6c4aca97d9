/*
 * Writes each submitted template's id as a packed unsigned integer and counts the submissions in
 * nelts.
 */
package com.syvalio.tps;

class TemplatesOutputStream extends TPSOutputStream{

    public long nelts;

    public void submit(Template tpl){
	writePackedUInt(tpl.id);
	nelts++;
    }
}
