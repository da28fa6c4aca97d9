/*
 * Splits an input stream into fixed-size chunks. readChunk returns a full chunk unless the stream
 * ends first, then a shorter array, possibly empty; countChunks estimates remaining reads from
 * available().
 */
package com.syvalio.util;

import java.io.IOException;
import java.io.InputStream;

// do something like:
//  for(int i = src.countChunks(), j = 0; i > 0; --i, ++j)
//      write it out
public class ChunkedInputStream
{
    private InputStream in;
    private int chunkSize;
    public ChunkedInputStream(InputStream source, int size){
        in = source;
        chunkSize = size;
    }
    public byte[] readChunk()throws IOException{
        byte[] ret = new byte[chunkSize];
        int i = 0, j;
        // A single read may return fewer bytes than asked, so this loops until the chunk is full
        // or the stream ends.
        while(i < ret.length && (j = in.read(ret, i, ret.length - i)) != -1){
            i += j;
        }
        return (i == ret.length) ? ret : partial(ret, i);
    }
    private byte[] partial(byte[] src, int len){
        byte[] ret = new byte[len];
        System.arraycopy(src,0,ret,0,len);
        return ret;
    }
    public int countChunks()throws IOException{
        int count = in.available();
        // Ceiling division: 10 bytes available with chunk size 4 gives 2 + 1 = 3 chunks.
        return (count / chunkSize) + ((count % chunkSize) != 0 ? 1 : 0);
    }
}
