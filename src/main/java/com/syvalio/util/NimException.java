package com.syvalio.util;

import com.syvalio.tps.TPSElement;
import com.syvalio.tps.attrio.tpsstr;

/**
 * An exception that carries one of the error codes defined in this class.
 */

public class NimException extends Exception{
	public static final short NE_OK				=  0;
	public static final short NE_NOMEM			=  1;
	public static final short NE_BADDATA			=  2;
	public static final short NE_AGAIN			=  3;
	public static final short NE_NOENT			=  4;
	public static final short NE_INVAL			=  5;
	public static final short NE_PERM			=  6;
	public static final short NE_NET				=  7;
	public static final short NE_SOCK			=  8;
	public static final short NE_NETSVC			=  9;
	public static final short NE_INST			= 10;
	public static final short NE_EXIST           = 11;
	public static final short NE_FSYS            = 12;
	public static final short NE_RANGE           = 13;
	public static final short NE_RES				= 14;
	public static final short NE_GPS				= 15;
	public static final short NE_API				= 16;
	public static final short NE_NOTINIT			= 17;
	public static final short NE_NOSUPPORT		= 18;
	public static final short NE_BUSY			= 19;
	public static final short NE_UNEXPECTED		= 20;
	public static final short NE_INTERRUPTED		= 21;
	public static final short NE_GPS_PRIVACY     = 22;

    public static final short NEGPS_BASE                 = 1000;
    public static final short NEGPS_GENERAL              = 1001;
    public static final short NEGPS_TIMEOUT              = 1002;
    public static final short NEGPS_ACCURACY_UNAVAIL     = 1003;
    public static final short NEGPS_INFO_UNAVAIL         = 1004;
    public static final short NEGPS_PRIVACY_REFUSED      = 1005;
    public static final short NEGPS_RESERVED1            = 1006;
    public static final short NEGPS_RESERVED2            = 1007;
    public static final short NEGPS_RESERVED3            = 1008;
    public static final short NEGPS_RESERVED4            = 1009;
    public static final short NEGPS_STALE_BS             = 1010;
    public static final short NEGPS_RECEIVER_BUSY        = 1011;
    public static final short NEGPS_UNKNOWN              = 1099;

    public static final short NESERVER_UNKNOWN           = 2000;
    public static final short NESERVER_FAILED            = 2001;
    public static final short NESERVER_TIMEDOUT          = 2002;

    public static final short NEROUTE_NONE               = 3000;
    public static final short NEROUTE_TIMEOUT            = 3001;
    public static final short NEROUTE_BADDEST            = 3002;
    public static final short NEROUTE_BADORG             = 3003;
    public static final short NEROUTE_CANNOTROUTE        = 3004;
	public static final short NEROUTE_EMPTYROUTE         = 3005;
	public static final short NEROUTE_NETERROR           = 3006;
	public static final short NEROUTE_UNKNOWN            = 3007;
	public static final short NEROUTE_NOMATCH            = 3008;
	public static final short NEROUTE_SERVERERROR        = 3009;


	private int error;
	
	/**
	* Create a user-defined NimException
	*/
	public NimException(String s){
		super(s);
	}
	/**
	* This creates the exception with one of the error codes defined in this class.
	*/
	public NimException(short code){
		super("Error Code: " + code);
		error = code;
	}
	public NimException(){
		super();
	}
	/**
	* Get the error code defined in this class.  This is 0 if the 
	* exception was not created with a code.
	*/
	public int getErrorCode(){
		return error;
	}
	/**
	* Get the code from a reply message as an int which corresponds to
	* one of the codes in this class.
	**/
	public static int getReplyErrorCode(TPSElement root)
	{
	    // a null root maps to NESERVER_UNKNOWN
		String codestr = (root != null) ? tpsstr.getsafe(root, "code") : String.valueOf(NESERVER_UNKNOWN);
		int code = 0;
		try{
			code = Integer.parseInt(codestr);
		}catch(NumberFormatException nfe){}
		return code;
	}
}
