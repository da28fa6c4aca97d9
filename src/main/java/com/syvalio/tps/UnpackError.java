package com.syvalio.tps;

/**    
 * tps unpack error
 * 
 */

public class UnpackError extends Exception{
}
