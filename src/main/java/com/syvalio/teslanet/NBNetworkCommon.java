/*
 * Builds the identification element shared by netbuilder networks. It holds the authentication
 * token's bytes, the device, locale and carrier from the config, NUL placeholders for mdn, min and
 * platform-id, os set to java and a gps flag of 1.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

public class NBNetworkCommon
{
	// package private
	// common to all netbuilder networks
	static TPSElement getIdenTPSBody(Config config)
	{
		MutableTPSElement node = new MutableTPSElement("iden");
		node.setAttr("credential", config.getAuthenticationToken().getBytes());
		node.setAttr("mdn", "\0");
		node.setAttr("min", "\0");
		node.setAttr("platform-id", "\0");
		node.setAttr("device", config.getDevice());
		node.setAttr("language", config.getLocale());
		node.setAttr("carrier", config.getCarrier());
		node.setAttr("os", "java");
		node.setAttr("gps", new byte[] { 1 });

		return node;
	}
}
