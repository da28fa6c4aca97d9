package com.syvalio.teslanet;

import com.syvalio.util.ProtectedThread;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.ProxyUtilityOutputStream;
import com.syvalio.util.stream.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

/**
 * Physical connection to server.
 */
class Connection implements RequestWriter {
  private INetwork net;
    private Socket sock;
    private MuxInputStream muxInputStream;
    private MuxOutputStream muxOutputStream;
    private ByteArrayOutputStream outputBuffer;
    private int opening = 0; 
    // 0 - closed
    // 1 - opening, socket not yet connected
    // 2 - socket connected
    
    // construct from a network-driver
    Connection(INetwork net) {
    this.net = net;
	consout();
	try {
		outputIden();
	} catch (StreamException e) {
		close(e);
	}
	opening = 1;
	open();
    }

    /**
    * Test whether connection is open (or opening)
    */
    protected boolean isOpen() {
    return opening > 0;
    }

    /**
    * Close the connection, calling onConnectionEnd in the driver.
    */
    protected void close() {
    close(null);
        }
    /**
    * Close the connection for a given cause
    */
    protected void close(Exception cause) {
	synchronized (net) {
		if (opening > 0) { // exactly one close called
			opening = 0;
			closeMuxInputStream();
			if (sock != null) closeSocket();
			// wakes the output thread so it sees the closed state
			flush();
        		net.onConnectionEnd(cause);
		}
	}
    }

    private void closeMuxInputStream() {
	if (muxInputStream != null) {
		muxInputStream.close();
		muxInputStream = null;
	}
    }

    private void closeSocket() {
	try {
		if (sock != null) sock.close();
	} catch (IOException e) {
	}
	sock = null;
    }

    /**
    * ensure there really is a close() (thus avoid hang...)
    */
    private void checkclose() {
	close(new IllegalStateException("connection dead but not closed"));
    }

    /**
    * Wake the output thread to send the requests stored in the output buffer
    */
    protected void flush() {
	synchronized (outputBuffer) {
      		outputBuffer.notify();
	}
    }

    private void consout() {
	outputBuffer = new ByteArrayOutputStream();
	ProxyUtilityOutputStream os = 
		new ProxyUtilityOutputStream(outputBuffer);
	muxOutputStream = new MuxOutputStream(net, os);
    }

    private void open() {
	if (opening != 1){
		throw new IllegalStateException("open not started");
	}
	new OutputThread().start();
    }

    private void outputIden()
	throws StreamException
    {
	muxOutputStream.output("iden!", net.getIdenInfo());
	flush();
    }

    public void output(String srv, byte[] buf)
      throws StreamException {
    if (!isOpen())
      throw new IllegalStateException("output on non-open connection");
    muxOutputStream.output(srv, buf);
    flush();
    }

    class InputThread extends ProtectedThread {
	public void runprotected() {
	    try {
		runloop();
	    }finally {
		checkclose();
	    }
	}

	private void runloop()
	{
	    InputStream is;
	    try {
		is = sock.getInputStream();
	    } catch (IOException e) {
		close(e);
		return;
	    }
	    ProxyUtilityInputStream uis = 
		new ProxyUtilityInputStream(is);
	    muxInputStream = new MuxInputStream(uis);
	    muxInputStream.setTemplateLibrary(net.getTemplateLibrary());
	    muxInputStream.setNetwork(net);
	    try {
		// conn close/death shuts muxInputStream!
		while (true) {
		    InboundPacket pkt;
		    try {
			pkt = muxInputStream.input();
		    }
		    catch (StreamException e) {
			close(e);
			return;
		    }
		    net.input(pkt);
		}
	    } catch (Exception e) {
		// other failures end the input loop and close with their cause
		close(e);
		return;
	    } finally {
		if (muxInputStream != null) {
			muxInputStream.close();
		}
	    }
	}
    }

    class OutputThread extends ProtectedThread {
	public void runprotected() {
	    try {
		if (opensock()) {
			new InputThread().start();
			runloop(); // closes socket when done
		}
	    }finally {
		checkclose();
	    }
	}

	private void runloop() { // close the socket at end
	    OutputStream sout = openout();
	    try {
		if (sout != null) runloop(sout);
	    }
	    finally {
		if (sout != null) {
			try { sout.close(); } catch (IOException ioException) {}
		}
	    }
	}

	private void runloop(OutputStream out) {
	    // pkts -> sock
	    // prime loop with pkts from opening
	    boolean dosend = true;
	    while (true) {
		byte[] sending;
		synchronized (outputBuffer) {
			if (dosend) {
				// first pass sends what was buffered before the socket opened
				dosend = false;
			} else if (outputBuffer.size() == 0 && isOpen()) try {
				outputBuffer.wait();
			}catch (InterruptedException e) {}
			if (!isOpen()) return;
			sending = outputBuffer.toByteArray();
			outputBuffer.reset();
		}
		if (sending.length > 0) {
			try {
				out.write(sending);
		      	} catch (IOException e) {
				close(e);
				return;
			}
		}
	    }
	}

	private boolean opensock() {
	    URI srvurl = URI.create(net.getServerURL());
	    try {
		sock = new Socket(srvurl.getHost(), srvurl.getPort());
	    } catch (IOException e) {
		close(e);
		return false;
	    }
	    if (opening != 1) {
		closeSocket();
		throw new IllegalStateException("opened non-opening conn");
	    }
	    opening = 2; // socket connected
	    return true;
	}

	private OutputStream openout()
	{
	    try {
		return sock.getOutputStream();
	    } catch (IOException e) {
		close(e);
		return null;
	    }
	}
    }
}
