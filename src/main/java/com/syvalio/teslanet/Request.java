/*
 * Base class for queries sent over an INetwork. The network assigns a one-byte ID, queues the
 * request, writes its body to a RequestWriter and marks it pending. Inbound packets come back
 * through onPacketProgress and onPacketComplete, which dispatch to reply or error hooks. The body
 * is a flags byte, the ID byte, then the packed TPS query wrapped in a query element.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.Packer;
import com.syvalio.tps.TPSElement;
import com.syvalio.util.stream.StreamException;

import java.util.Vector;

public abstract class Request
{
	public static final int QF_DEFLATE = 1;
	public static final int RF_DEFLATE = 1;
	
	private byte qflags;
	/**
	 * -1 means no ID is assigned. TCPNetwork's ID counter stays within 0 to 254, so an assigned ID
	 * never reads back as -1 after sign extension.
	 */
	private int qid = -1;
	private long pending; // used as boolean and as set time
	protected INetwork net;
	
	// management in INetwork implementation
	private Vector queue;
	
	public Request()
	{
	}
	
	public Vector getQueue()
	{
		return queue;
	}

	/**
	 * The network sets this to its request vector when queueing and to null when removing.
	 * TCPNetwork.findRequest treats null as no longer queued.
	 */
	public void setQueue(Vector queue)
	{
		this.queue = queue;
	}

	public Request(INetwork net)
	{
		this.net = net;
	}
	
	// override this one to do multipart
	protected byte[] getBody()
	{
		Packer p = new Packer(net.getTemplateLibrary());
		try
		{
			p.start(getFullTPSQuery());
			// Two header bytes come before the packed value, which is written in place starting at
			// offset 2.
			byte[] body = new byte[2 + p.valuelen()];
			body[0] = getFlagsByte();
			body[1] = getIDByte();
			p.valueinto(body, 2);
			return body;
		}
		finally
		{
			p.close();
		}
	}
	
	protected byte getFlagsByte()
	{
		return qflags;
	}

	private TPSElement getFullTPSQuery()
	{
		MutableTPSElement node = new MutableTPSElement("query");
		node.attach(getTPSQuery());
		return node;
	}

	protected byte getIDByte()
	{
		if (qid == -1)
		{
			throw new IllegalStateException("ID required before being set");
		}
		return (byte)qid;
	}
	
	protected boolean getSendOnce()
	{
		return true;
	}
	
	protected abstract int getRequestWaitTime();
	
	protected abstract String getTarget();
	
	protected abstract MutableTPSElement getTPSQuery();
	
	protected boolean isPending()
	{
		return pending > 0;
	}
	
	protected boolean matchID(byte id)
	{
		return (qid != -1 && qid == id);
	}
	
	protected void onCancel() {}
	
	protected void onConnectionError(Exception e) {}
	
	protected void onInternalError(Exception e) {}
	
	// progress for the data in the packet
	// override if you have multi-packet comm
	// remember to call doPacketProgress (if you want it)
	public void onPacketProgress(InboundPacket packet)
	{
		doPacketProgress(packet.getProgress());
	}
	
	public void doPacketProgress(float progress) {}
	
	// a packet has been received (or error occurred)
	// override if you have multi-packet comm
	// remember to call doPacketComplete (if you want it)
	public void onPacketComplete(InboundPacket packet)
	{
		doPacketComplete(packet);
	}
	
	public void doPacketComplete(InboundPacket packet)
	{
		try
		{
			// Checks run in the order internal, stream, server error. An error packet matching
			// none of them reaches no hook, and any exception from a hook is printed and
			// swallowed.
			if (!packet.isError())
			{
				onReply(packet.getReply());
			}
			else if (packet.isInternalError())
			{
				onInternalError(packet.getInternalError());
			}
			else if (packet.isStreamError())
			{
				onStreamError(packet.getStreamError());
			}
			else if (packet.isServerError())
			{
				onServerError(packet.getServerError());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void onReply(TPSElement node)
	{
		// no more pending if we have a reply
		pending = 0;
	}
	
	protected void onServerError(TPSElement node) {}
	
	protected void onStreamError(byte[] streamerr) {}
	
	protected void onTimedout() {}
	
	protected void output(RequestWriter out) throws StreamException
	{
		out.output(getTarget(), getBody());
	}
	
	protected boolean pendingTooLong(long lastread)
	{
		if (!isPending())
		{
			return false;
		}
		
		long now = System.currentTimeMillis();
		long time = getRequestWaitTime();
		// The wait counts from the last read when one is known, otherwise from when the request
		// went pending. With a 30000 ms wait and a read 10000 ms ago, the result is false.
		if (lastread > 0)
		{
			return (now - lastread) > time;
		}
		else
		{
			return (now - pending) > time;
		}
	}
	
	protected void setID(byte id)
	{
		qid = id;
	}
	
	protected void setPending()
	{
		if (isPending())
		{
			throw new IllegalStateException("request already pending");
		}
		
		pending = System.currentTimeMillis();
	}
	
	public void setRequestDeflate()
	{
		qflags |= QF_DEFLATE;
	}
	
	protected void unsetPending()
	{
		pending = 0;
	}
	
	public void unsetRequestDeflate()
	{
		qflags &= ~QF_DEFLATE;
	}
}
