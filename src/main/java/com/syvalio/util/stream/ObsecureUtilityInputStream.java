/*
 * Inverts every bit of each byte as it is read, so data stored inverted comes out as the original
 * bytes.
 */
package com.syvalio.util.stream;

import com.syvalio.util.strutil;

public class ObsecureUtilityInputStream extends FilterUtilityInputStream {

	public ObsecureUtilityInputStream(UtilityInputStream in) {
		super(in);
	}

	protected int realread(byte buf[], int offset, int len)
			throws StreamException {
		int ret = super.realread(buf, offset, len);
		// Only the ret bytes actually read are changed; the rest of buf is left as it was.
		strutil.obsecureInPlace(buf, offset, ret);
		return ret;
	}
}
