/*
 * Adapts the Request lifecycle for netbuilder-style requests. A subclass supplies a type, which
 * also serves as the target name, and fills a query element named after it. Each lifecycle
 * callback runs the base handling and then forwards to a request hook that does nothing unless
 * overridden. start and cancel hand the request to the network.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;

public abstract class NBRequest extends Request
{
	public NBRequest()
	{
		super();
	}
	
	public NBRequest(INetwork net)
	{
		super(net);
	}
	
	public void cancel()
	{
		net.cancel(this);
	}
	
	protected String getTarget()
	{
		return getType();
	}
	
	protected MutableTPSElement getTPSQuery()
	{
		String name = getType() + "-query";
		MutableTPSElement node = new MutableTPSElement(name);
		loadTPSQuery(node);
		return node;
	}
	
	protected abstract String getType();
	public abstract void loadTPSQuery(MutableTPSElement node);
	
	protected void onCancel()
	{
		requestCancelled(this);
	}
	
	public void doPacketProgress(float progress)
	{
		// Progress arrives as a fraction and is reported as a truncated percentage, so 0.426
		// becomes 42.
		requestProgress(this, (int)(progress * 100));
	}
	
	protected void onReply(TPSElement node)
	{
		super.onReply(node);
		requestComplete(this, node);
	}
	
	protected void onServerError(TPSElement node)
	{
		super.onServerError(node);
		requestError(this, node);
	}
	
	protected void onConnectionError(Exception e)
	{
		super.onConnectionError(e);
		// Connection and internal errors carry no server element, so the hook receives null.
		requestError(this, null);
	}
	
	protected void onInternalError(Exception e)
	{
		super.onInternalError(e);
		requestError(this, null);
	}
	
	protected void onTimedout()
	{
		super.onTimedout();
		requestTimedOut(this);
	}
	
	protected int getRequestWaitTime()
	{
		return 30000;
	}
	
	public void requestCancelled(Request request) {}
	public void requestComplete(Request request, TPSElement node) {}
	public void requestError(Request request, TPSElement node) {}
	public void requestProgress(Request request, int percent) {}
	public void requestTimedOut(Request request) {}
	
	public void start()
	{
		net.request(this);
	}
	
	public boolean allowFilesetStatusCheck()
	{
		return true;
	}

	public void setNetwork(INetwork network)
	{
		net = network;
	}
}
