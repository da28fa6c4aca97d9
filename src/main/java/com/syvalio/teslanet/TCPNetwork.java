/*
 * Runs a request queue over one lazily opened connection. request() assigns a free one-byte ID,
 * queues the request and wakes a triage thread. Each triage pass opens the connection when
 * requests exist, writes every request not yet pending and times out stale ones. It closes the
 * connection once the queue stays empty past the idle timeout, and stops the thread when there is
 * neither connection nor request. Inbound packets are matched back to queued requests by source
 * name and ID, with the queue, connection and timing fields guarded by this object's monitor.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.Packer;
import com.syvalio.tps.StaticTemplateLibrary;
import com.syvalio.tps.TPSElement;
import com.syvalio.tps.TemplateLibrary;
import com.syvalio.util.ProtectedThread;
import com.syvalio.util.stream.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class TCPNetwork implements INetwork
{
	private TemplateLibrary templateLibrary;
	private String templateLibraryPath = "/res/com/syvalio/n1";
	private Vector requests = new Vector();
	private Connection conn;
	private byte nextid = 0;
	private Thread triageThread;
	private long requestsEmptySince = 0;
	private long lastReadTime = 0;
	private boolean needTriage = false;
	
	class TriageThread extends ProtectedThread
	{
		/**
		 * Holds the network monitor for the whole loop except while waiting, which releases it.
		 * The loop ends once reallyDisableTriage clears triageThread, and enableTriage's notify
		 * cuts a wait short.
		 */
		public void runprotected()
		{
			synchronized (TCPNetwork.this)
			{
				while (triageThread != null)
				{
					// write any pending data
					triage();
					
					try
					{
						TCPNetwork.this.wait(getTriagePeriod());
					}
					catch (InterruptedException e) {}
				}
			}
		}
	}
	
	public abstract String getServerURL();
	
	// time in milliseconds
	public int getTriagePeriod()
	{
		return 5000;
	}
	
	// time in milliseconds
	public int getConnectionIdleTimeout()
	{
		return 30 * 1000;
	}
	
	public int getReadBlockSize()
	{
		return 5000;
	}
	
	public synchronized void request(Request request)
	{
		// The ID is chosen before the request joins the vector, so nextID never checks the request
		// against itself.
		request.setID(nextID());
		requests.addElement(request);
		request.setQueue(requests);
		unsetRequestsEmpty();
		
		enableTriage();
	}
	
	public void cancel(Request request)
	{
		synchronized (this)
		{
			removeRequest(request);
		}
		// onCancel runs after the lock is released, so the cancel hook does not run while holding
		// the network lock.
		request.onCancel();
	}
	
	private void removeRequest(Request request)
	{
		requests.removeElement(request);
		// A null queue marks the request as detached, which findRequest's cached-request shortcut
		// relies on.
		request.setQueue(null);
		if (requests.isEmpty())
		{
			setRequestsEmpty();
		}
	}
	
	private synchronized Request findRequest(InboundPacket packet)
	{
		// A packet already bound to a request skips the scan, unless that request has since been
		// removed from the queue.
		if (packet.getReq() != null)
		{
			if (packet.getReq().getQueue() == null)
			{
				return null;
			}
			else
			{
				// optimization
				return packet.getReq();
			}
		}
		else
		{
			Enumeration e = requests.elements();
			while (e.hasMoreElements())
			{
				Request req = (Request)e.nextElement();
				if (match(packet, req))
				{
					packet.setReq(req);
					return req;
				}
			}
		}
		
		return null;
	}
	
	private synchronized Request takeRequest(InboundPacket packet)
	{
		Request request = findRequest(packet);
		
		if (request != null)
		{
			removeRequest(request);
		}
		
		return request;
	}
	
	private static boolean match(InboundPacket packet, Request request)
	{
		return (request.getTarget().equals(new String(packet.getSourceName())) && (request.getIDByte() == packet.getID()));
	}
	
	private void connOpen()
	{
		if (conn != null)
		{
			throw new IllegalStateException("connection already open");
		}
	
		// Reset so that timeouts on the new connection count from each request's pending time, not
		// from a read on an earlier connection.
		lastReadTime = 0;
		conn = new Connection(this);
		enableTriage();
	}
	
	private void connEnd(Exception e)
	{
		if (conn != null)
		{
			conn.close();
		}
		
		// Requires that closing leads to onConnectionEnd clearing conn; a connection still set
		// afterwards is an inconsistent state.
		if (conn != null)
		{
			throw new IllegalStateException("connEnd didn't close conn");
		}
	}
	
	private void connClose()
	{
		connEnd(null);
	}
	
	private void connError(Exception e)
	{
		connEnd(e);
	}
	
	protected void setTemplateLibraryPath(String path)
	{
		templateLibraryPath = path;
	}
	
	public void onConnectionEnd(Exception e)
	{
		if (e == null)
		{
			onConnectionClose();
		}
		else
		{
			onConnectionError(e);
		}
		
		conn = null;
	}
	
	public void onConnectionClose()
	{
		// connection should be closed gracefully
		if (!requests.isEmpty())
		{
			throw new IllegalStateException("conn closing with active reqs");
		}
	}
	
	public void onConnectionError(Exception e)
	{
		// connection error
		// send internal errors to appropriate requests
		Vector requests = this.requests;
		// The vector is swapped for a fresh one and surviving requests are re-added. Pending
		// send-once requests get an internal error and are dropped. Other pending requests are
		// reset so the next triage resends them, and unsent requests stay queued.
		this.requests = new Vector();
		
		Enumeration e2 = requests.elements();
		while (e2.hasMoreElements())
		{
			Request request = (Request)e2.nextElement();
			if (request.isPending())
			{
				// TODO: need generic error
				request.unsetPending();
				if (request.getSendOnce())
				{
					request.onInternalError(e);
				}
				else
				{
					this.requests.addElement(request);
				}
			}
			else
			{
				this.requests.addElement(request);
			}
		}
	}
	
	public void input(InboundPacket packet)
	{
		Request request = takeRequest(packet);
		if (request != null)
		{
			request.onPacketComplete(packet);
		}
	}
	
	public void inputProgress(InboundPacket packet)
	{
		Request request;
		synchronized (this)
		{
			// Each read refreshes lastReadTime, so a request still receiving data is timed against
			// the latest read rather than its send time.
			lastReadTime = System.currentTimeMillis();
			request = findRequest(packet);
		}
		
		if (request != null)
		{
			request.onPacketProgress(packet);
		}
	}
	
	private synchronized void triage()
	{
		// Cleared first. Anything during this pass that calls enableTriage, such as connOpen, sets
		// it again and causes one more pass at the end.
		needTriage = false;
		
		if (requests.isEmpty())
		{
			if (conn != null)
			{
				// Records only the first moment the queue was seen empty, so the idle timeout
				// keeps counting across passes.
				setRequestsEmpty();
				if (requestsEmptyTooLong())
				{
					connClose();
				}
			}
			else
			{
				disableTriage();
			}
		}
		else
		{
			if (conn == null)
			{
				connOpen();
			}
			
			try
			{
				triageOutput();
			}
			catch (StreamException e)
			{
				connError(e);
			}
			
			triageTimeout();
		}
		
		if (needTriage)
		{
			triage();
		}
	}
	
	private void triageOutput() throws StreamException
	{
		// Iterates a copy because a failed write removes the request from the live vector.
		Enumeration e = ((Vector)requests.clone()).elements();
		while (e.hasMoreElements())
		{
			Request request = (Request)e.nextElement();
			if (!request.isPending())
			{
				try
				{
					request.output(conn);
				}
				catch (Exception ex)
				{
					request.onInternalError(ex);
					removeRequest(request);
				}
				
				// Each written request is stamped pending with its send time, so the next pass
				// does not write it again.
				request.setPending();
			}
		}
	}
	
	private void triageTimeout()
	{
		boolean timedout = false;
		for (int i = 0; i < requests.size(); ++i)
		{
			Request request = (Request)requests.elementAt(i);
			if (request.pendingTooLong(lastReadTime))
			{
				timedout = true;
				break;
			}
		}
		
		if (timedout)
		{
			// at least one request has timed out
			// flush them out
			Vector requests = this.requests;
			this.requests = new Vector();
			
			Enumeration e = requests.elements();
			while (e.hasMoreElements())
			{
				Request request = (Request)e.nextElement();
				// Timed-out requests are left out of the new vector and receive onTimedout while
				// the lock is still held.
				if (request.pendingTooLong(lastReadTime))
				{
					request.onTimedout();
				}
				else
				{
					this.requests.addElement(request);
				}
			}
		}
	}
	
	private void setRequestsEmpty()
	{
		if (requestsEmptySince == 0)
		{
			requestsEmptySince = System.currentTimeMillis();
		}
		
		lastReadTime = 0;
	}
	
	private void unsetRequestsEmpty()
	{
		requestsEmptySince = 0;
	}
	
	private boolean requestsEmptyTooLong()
	{
		long now = System.currentTimeMillis();
		// Example: a queue emptied at t and checked at t + 31000 with a 30000 ms timeout gives
		// true, so the connection is closed.
		return (now - requestsEmptySince) > getConnectionIdleTimeout();
	}
	
	private void enableTriage()
	{
		// i'm not actually sure if i have to notify this in the case that it's
		// already enabled, but i think i do
		needTriage = true;
		
		// Starts a thread when none is running; otherwise notifies so a waiting thread runs triage
		// without sitting out the period. The caller must hold the monitor for notify.
		if (!isTriageEnabled())
		{
			reallyEnableTriage();
		}
		else
		{
			notify();
		}
	}
	
	private void disableTriage()
	{
		if (isTriageEnabled())
		{
			reallyDisableTriage();
		}
	}
	
	private void reallyEnableTriage()
	{
		triageThread = new TriageThread();
		triageThread.start();
	}
	
	private void reallyDisableTriage()
	{
		// Only reached from triage on the triage thread itself, so clearing the field makes that
		// thread's loop exit after this pass.
		notify();
		triageThread = null;
	}
	
	private boolean isTriageEnabled()
	{
		return triageThread != null;
	}
	
	protected abstract TPSElement getIdenTPSBody();
	
	public TemplateLibrary getTemplateLibrary()
	{
		if (templateLibrary == null)
		{
			// Loaded once on first use, so setTemplateLibraryPath only has effect before that.
			templateLibrary = StaticTemplateLibrary.loadResource(templateLibraryPath);
		}
		
		return templateLibrary;
	}
	
	public byte[] getIdenInfo()
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try
		{
			buf.write(getTemplateLibrary().getID());
			buf.write(Packer.pack(getTemplateLibrary(), getIdenTPSBody()));
		}
		catch (IOException e)
		{
			throw new RuntimeException("ByteArrayOutputStream IOException: " + e);
		}
		
		return buf.toByteArray();
	}
	
	private byte nextID()
	{
		return nextID(0);
	}
	
	private byte nextID(int attempt)
	{
		if (attempt > 0xff)
		{
			throw new IllegalStateException("all IDs are in use");
		}
		
		Enumeration e = requests.elements();
		while (e.hasMoreElements())
		{
			Request r = (Request)e.nextElement();
			// A candidate already held by a queued request is skipped. With nextid 5 in use, the
			// counter moves to 6 and the search repeats.
			if (r.matchID(nextid))
			{
				// this is a potential race condition if the request is
				// removed, but at the same time request() is called
				bumpNextID();
				return nextID(attempt + 1);
			}
		}
		
		byte id = nextid;
		bumpNextID();
		return id;
	}
	
	private void bumpNextID()
	{
		// The counter cycles through 0 to 254. From 254 it computes 255 % 255 = 0, so byte value
		// 255 is never issued.
		nextid = (byte)(((nextid & 0xff) + 1) % 0xff);
	}
	
	private void assertSynchronized(boolean want)
	{
		boolean have = true;
		try
		{
			// i know, this looks dumb and makes no sense
			// but apparently, IllegalMonitorStateException is thrown
			// immediately if notify is called by a thread that doesn't have
			// this object locked
			// so if we don't have the network locked, "notify()" throws
			// IllegalMonitorStateException
			notify();
		}
		catch (IllegalMonitorStateException e)
		{
			have = false;
		}
		
		if (have != want)
		{
			if (want)
			{
				throw new IllegalMonitorStateException("want network locked");
			}
			else
			{
				throw new IllegalMonitorStateException("want network unlocked");
			}
		}
	}
	
	private void assertSynchronized()
	{
		assertSynchronized(true);
	}
	
	private void assertSomeNonPendingRequests()
	{
		assertSynchronized();
		
		// at least one of requests isn't pending
		Enumeration e = requests.elements();
		while (e.hasMoreElements())
		{
			Request r = (Request)e.nextElement();
			if (!r.isPending())
			{
				return;
			}
		}
		
		throw new IllegalStateException("no non-pending requests");
	}
}
