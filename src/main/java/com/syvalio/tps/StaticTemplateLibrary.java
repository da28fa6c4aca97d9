/*
 * Loads a template library from a file: a 20-byte identifier, a capability table, and then
 * templates up to the end of the stream, which together build a TemplateLibrary. A StreamException
 * while parsing becomes an IllegalArgumentException, and a missing file makes loadResource print
 * the error and return null. The stream is closed whether or not parsing succeeds.
 */
package com.syvalio.tps;

import com.syvalio.util.stream.LimitedUtilityInputStream;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.StreamEOFException;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class StaticTemplateLibrary {
    public static TemplateLibrary loadResource(String resourcePath) {
    	try {
    		return loadStream(new FileInputStream(resourcePath));
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    public static TemplateLibrary loadResource(String resourceDir, String resourceName) {
    	try {
    		File file = new File(resourceDir, resourceName);
    		return loadStream(new FileInputStream(file));
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    private static UtilityInputStream loadInputStream(InputStream stream)  {
        return new ProxyUtilityInputStream(stream);
    }
    
    private static TemplateLibrary loadStream(InputStream stream) {
        UtilityInputStream in = loadInputStream(stream);
        byte[] id;
        Hashtable caps;
        Vector templates;
        
        try {
            try {
                id = readID(in);
                caps = readCapsTable(in);
                templates = readTemplates(in);
            } finally {
                in.close();
            }
        } catch (StreamException e) {
            throw new IllegalArgumentException("malformed template library: " + e);
        }
        
        return new TemplateLibrary(id, caps, templates);
    }

    private static byte[] readID(UtilityInputStream in)
            throws StreamException
    {
        return in.readBytes(20);
    }
    
    private static Hashtable readCapsTable(UtilityInputStream in)
            throws StreamException 
    {
        Hashtable caps = new Hashtable();
        
        // The count is a 4-byte big-endian unsigned value, followed by that many key and value C
        // string pairs; a repeated key keeps its last value.
        long numCaps = in.readBEuint(4);
        
        for (long icap = 0; icap < numCaps; icap++) {
            String key = in.readCString();
            String value = in.readCString();
            
            caps.put(key, value);
        }
        
        return caps;
    }
    
    private static Vector readTemplates(UtilityInputStream in)
            throws StreamException
    {
        Vector templates = new Vector();
        
        // Templates are numbered by their position in the file, starting at 0.
        long itpl = 0;
        
        // Templates are read until the end of the stream
        try {
            while (true) {
                // Each template begins with a 4-byte big-endian byte length; the first
                // StreamEOFException ends the list, and the templates read so far are kept.
                templates.addElement(readTemplate(itpl, in, in.readBEuint(4)));
                itpl++;
            }
        } catch (StreamEOFException e) {
        }
        
        templates.trimToSize();
        
        return templates;
    }
    
    private static Template readTemplate(long id, UtilityInputStream fatherIn, long tplLen)
            throws StreamException
    {
        // The length must fit an int because it is cast for the limited stream.
        if (tplLen < 0 || tplLen > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("malformed template library: template length " + tplLen);
        }
        // Reads are bounded to tplLen bytes, so the end of stream in the attribute loop marks the
        // end of this template and not of the file.
        UtilityInputStream in = new LimitedUtilityInputStream(fatherIn, (int)tplLen);
        
        // For example, a template holding the strings node, x and y gets the name node and the
        // attributes x and y.
        String name = in.readCString();
        Vector attrs = new Vector();
        try {
            while (true) {
                attrs.addElement(in.readCString());
            }
        } catch (StreamEOFException e) {
        }

        attrs.trimToSize();
        
        return new Template(id, name, attrs);
    }

}
