/*
 * Represents one packet read from the server. realize reads its header and body from a
 * length-limited stream and classifies the packet as a stream error, an internal unpack error, a
 * server error or a normal reply. The template library and network must be set before realize,
 * because the body is unpacked with the library and each read reports progress to the network.
 * Each getter throws IllegalStateException when the packet is not of its kind, so callers test the
 * matching is* method first.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.TPSElement;
import com.syvalio.tps.TemplateLibrary;
import com.syvalio.tps.UnpackError;
import com.syvalio.tps.Unpacker;
import com.syvalio.util.intpack;
import com.syvalio.util.stream.BufferedUtilityInputStream;
import com.syvalio.util.stream.FilterUtilityInputStream;
import com.syvalio.util.stream.InputStreamFromUtility;
import com.syvalio.util.stream.LimitedUtilityInputStream;
import com.syvalio.util.stream.ProxyUtilityInputStream;
import com.syvalio.util.stream.StreamException;
import com.syvalio.util.stream.UtilityInputStream;

import java.util.Enumeration;
import java.util.zip.InflaterInputStream;

public class InboundPacket {

  private TPSElement doc; // for a returned reply
  private Exception internalError; // unpack error
  private byte[] streamError; // payload of an error packet
  private byte id;
  private byte flags;
  private int len;
  private Request req;
  private byte[] source;
  private LimitedUtilityInputStream luis;

  public static final int ERROR_PACKET_ID = 0xFF;
  private TemplateLibrary templateLibrary;
  private INetwork network;

  public TemplateLibrary getTemplateLibrary() {
    return templateLibrary;
  }

  public void setTemplateLibrary(TemplateLibrary templateLibrary) {
    this.templateLibrary = templateLibrary;
  }

  public void setNetwork(INetwork network) {
    this.network = network;
  }

  private int readBlockSize = 5000;

  protected InboundPacket(byte[] source) {
    this.source = source;
  }

  protected void realize(LimitedUtilityInputStream input)
    throws StreamException {
    // luis is non-null only while a realize is running, so an overlapping call is refused. The
    // finally block clears it so the packet can be realized again.
    if (luis != null)
      throw new IllegalStateException("realize called in parallel");
    try {
      this.luis = input;
      len = input.length();
      flags = input.readByte();
      id = input.readByte();

      // The id byte is signed, so masking with 0xFF turns -1 into 255 before comparing with
      // ERROR_PACKET_ID.
      if ((id & 0xFF) == ERROR_PACKET_ID) {
        // Error packets keep their remaining bytes unparsed, and doc stays null for them.
        streamError = input.read();
      }
      else {
        UtilityInputStream is = proxyStream(input);
        try {
          doc = Unpacker.unpack(this.getTemplateLibrary(), is);
        }
        catch (UnpackError e) {
           // An unpack failure is recorded rather than thrown, leaving doc null. A StreamException
           // from reading still propagates to the caller.
           internalError = e;
         }

      }
    }
    finally {
      this.luis = null;
    }
  }

  private boolean isDeflated() {
    return (flags & Request.RF_DEFLATE) != 0;
  }

  private UtilityInputStream proxyStream(UtilityInputStream is)
    throws StreamException {
    // block buffering
    is = new
      BufferedUtilityInputStream(is, readBlockSize);
    ProgressReportStream prs = new ProgressReportStream(is);
    // For deflated packets a packed unsigned integer is read and discarded before the rest is
    // inflated. Inflation wraps the progress stream, so progress is reported on compressed bytes.
    if (isDeflated()) {
      // reads and discards the size prefix, then inflates the rest
      intpack.uintunpack(prs);
      return new ProxyUtilityInputStream(new InflaterInputStream(new InputStreamFromUtility(prs)));
    }
    return prs;
  }

  public byte[] getSourceName() {
    return source;
  }

  public boolean isError() {
    // The order matters: isServerError dereferences doc, which is null for internal and stream
    // errors, and short-circuiting stops before it is reached.
    return isInternalError() || isStreamError() || isServerError();
  }

  public boolean isInternalError() {
    return internalError != null;
  }

  public boolean isStreamError() {
    return (getID() & 0xFF) == ERROR_PACKET_ID;
  }

  public boolean isServerError() {
    return !doc.getName().equals("reply");
  }

  public TPSElement getReply() {
    if (isError()) throw new IllegalStateException( "no TPS document on error");
    // Returns only the first child, because the loop body returns on its first pass.
    for (Enumeration e = doc.enumChildren(); e.hasMoreElements(); ) {
      return (TPSElement) e.nextElement();
    }
    throw new IllegalStateException("TPS reply document has no child");
  }

  public Exception getInternalError() {
    if (!isInternalError()) throw new IllegalStateException("not an internal error");
    return internalError;
  }

  public byte[] getStreamError() {
    if (!isStreamError()) throw new IllegalStateException("not a stream error");
    return streamError;
  }

  public TPSElement getServerError() {
    if (!isServerError())
      throw new IllegalStateException("not a server error");
    return doc;
  }

  public byte getID() {
    return id;
  }

  public float getProgress() {
    // While realize runs this delegates to the limited stream; before or after that it reports 1.
    if (luis != null)return luis.getProgress();
    else
      return 1;
  }

  public Request getReq() {
    return req;
  }

  public void setReq(Request req) {
    this.req = req;
  }

  public int getInputSize() {
    return len;
  }

  class ProgressReportStream extends FilterUtilityInputStream {

    ProgressReportStream(UtilityInputStream is) {
      super(is);
    }

    protected int realread(byte[] buf, int start, int len)
      throws StreamException {
      int amt = super.realread(buf, start, len);
      // Hands the packet itself to the network after each read through this filter, so the
      // listener can call getProgress on it mid-read.
      network.inputProgress(InboundPacket.this);
      return amt;
    }
  }
}
