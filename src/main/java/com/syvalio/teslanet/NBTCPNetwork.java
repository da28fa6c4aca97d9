/*
 * Configures a TCP network for netbuilder servers by supplying the shared identification body and
 * a socket URL. When no host is given, the host name is built from SHA1.encode of the
 * authentication token. A port of -1 selects 8128.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.TPSElement;
import com.syvalio.util.SHA1;

public class NBTCPNetwork extends TCPNetwork
{
	private String serverURL;
	private Config config;
	
	public NBTCPNetwork(Config config, String host, short port, String path)
	{
		this.config = config;
		if (host == null)
			host = (SHA1.encode(this.config.getAuthenticationToken()) + ".routing.example");
		if (port == -1)
			port = 8128;
		
		// Without a path, the inherited default template library path stays in effect.
		if (path != null)
			setTemplateLibraryPath(path);
		
		serverURL = "socket://" + host + ":" + port;
	}
	
	public NBTCPNetwork(Config config)
	{
		this.config = config;
		serverURL = "socket://" + SHA1.encode(this.config.getAuthenticationToken()) + ".routing.example:8128";
	}
	
	protected TPSElement getIdenTPSBody()
	{
		return NBNetworkCommon.getIdenTPSBody(config);
	}
	
	public String getServerURL()
	{
		return serverURL;
	}
	
	public synchronized void request(Request request)
	{
		// XXX: needs to make sure request is an NBRequest
		super.request(request);
	}
}
