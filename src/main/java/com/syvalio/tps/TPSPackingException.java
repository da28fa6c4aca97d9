package com.syvalio.tps;

/**    
 * An exception thrown when packing a tps structure causes 
 * some violation of tps protocol.
 * 
 */

class TPSPackingException extends RuntimeException{
    public TPSPackingException(String msg){
        super(msg);
    }
}
