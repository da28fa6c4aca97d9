/*
 * Decodes a packed byte stream into a TPSElement tree using a TemplateLibrary. start reads the
 * element count, the two-bit tree codes, one template index per element and then the attribute
 * values, in that order. Each step begins where the previous one left the stream.
 */
package com.syvalio.tps;

import com.syvalio.util.intpack;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**    
 * unpack byte stream into tps structure
 * 
 */

public class Unpacker{

    /**
     * value is only valid after start succeeds, since doc stays null until then.
     */
    public static TPSElement unpack(TemplateLibrary tl, 
				    UtilityInputStream ui)
	throws StreamException, UnpackError{
	Unpacker upk=new Unpacker(tl);
	upk.start(ui);
	return upk.value();
    } 

    public static TPSElement unpack(TemplateLibrary tl, byte[] bs) 
	throws StreamException, UnpackError{
	return unpack(tl, new ProxyUtilityInputStream(bs));
    } 

    private TemplateLibrary tl;
    private Document doc;

    private Unpacker(TemplateLibrary tl){
	this.tl=tl;
    }

    private void start(UtilityInputStream ui)
	throws StreamException, UnpackError{
        try{
            int numelts=readElementCount(ui);
            // A count of zero, or a negative one, is rejected as malformed.
            if (numelts<1) throw new MalformedDocumentError();
            int tree[]=readTree(ui, numelts);
            Template templates[]=readTemplates(ui, numelts);
            doc=new Document(tree, templates);
            // The attribute count comes from the Document built from the tree and the templates,
            // so attributes must be read last.
            int numattrs=doc.totalAttrs();
            readAttributes(ui, numattrs);
        }
        catch (StreamException ex)
                {
                    throw ex;
                }
        catch (UnpackError ex)
                {
                    throw ex;
                }
        catch (Exception ex)
                {
                    // Any other exception raised while decoding is printed and reported as
                    // MalformedDocumentError, while stream and unpack errors pass through
                    // unchanged.
                    ex.printStackTrace();
                    throw new MalformedDocumentError();
                }
    }

    private boolean wantObsecurity(){
	return tl.getCapBoolean("obsecurity");
    }

    private int readElementCount(UtilityInputStream ui)
	throws StreamException{
        return intpack.uintunpacki(ui); // throws StreamException
    }

    private int[] readTree(UtilityInputStream ui, int numelts)
	throws StreamException{
	// Widened to long so numelts+3 cannot overflow; five elements need two bytes.
	int numbytes = (int) (((long) numelts + 3) / 4);
	ByteArrayOutputStream packed = new ByteArrayOutputStream();
	for(int j=0;j<numbytes;j++)
	    packed.write(ui.readByte());
	byte[] bytes = packed.toByteArray();
        int temp[] = new int[numelts];
	int numInByte = 0;
	int byteUse = 0;
	int k = 0;
        for(int i=0;i<temp.length;){
	    byte b = bytes[k++];
	    // each byte holds up to four 2-bit entries, most significant pair first
	    numInByte = (numelts-i >4)?4:numelts-i;
	    byteUse = 3;
	    while(byteUse>=4-numInByte){
		// The lower bit of each pair becomes bit 1 and the upper bit becomes bit 0. For byte 0xC0
		// and two elements this gives 3 and then 0, and the masks make the sign extension
		// irrelevant.
		temp[i] = (((b>>>(byteUse*2)) & 0x1)<<1) |
		    ((b>>>(byteUse*2+1)) & 0x1);
		++i;
		--byteUse;
	    }
        }
        return temp;
    }

    private Template[] readTemplates(UtilityInputStream ui, int numelts)
	throws StreamException, UnpackError{
	Vector read=new Vector();
	for(int i=0;i<numelts;i++){
	    // An index with no template in the library aborts with MissingTemplateError.
	    int ti=intpack.uintunpacki(ui);
	    Template tmp=tl.byid(ti);
	    if(tmp==null) throw new MissingTemplateError();
	    read.addElement(tmp);
	}
	Template[] templates=new Template[read.size()];
	read.copyInto(templates);
	return templates;
    }

    private void readAttributes(UtilityInputStream ui, int numTotalAttributes)
	throws StreamException{
	AttrsInputStream ais=createAttrsInputStream(ui);
	byte[][] attrs;
	attrs=new byte[numTotalAttributes][];
	for(int i=0;i<attrs.length;i++)
	    attrs[i]=ais.next();
	doc.setAttrs(attrs);
    }
    private AttrsInputStream createAttrsInputStream(UtilityInputStream ui){
	AttrsInputStream ais;
	// The obsecurity capability chooses ObsecureAttrsInputStream over the plain AttrsInputStream.
	if(wantObsecurity()) 
	    ais=new ObsecureAttrsInputStream(ui);
	else
	    ais=new AttrsInputStream(ui);
	return ais;
    }
    private TPSElement value(){
        return doc.getRootElement();
    }
}
