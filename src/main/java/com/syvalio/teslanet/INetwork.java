package com.syvalio.teslanet;

import com.syvalio.tps.TemplateLibrary;

public interface INetwork {
    /**
     * Queues a request to be sent to the server.
     */
    void request(Request req);
    /**
     * Cancels a pending request.
     */
    void cancel(Request req);

    /**
     * Host name of the server to connect to.
     */
    String getServerURL();
    /**
     * TPS template library used to unpack replies.
     */
    TemplateLibrary getTemplateLibrary();
    /**
     * information about the client given to the server on initial server
     * connection
     */
    byte[] getIdenInfo();
    /**
     * Triage period of the driver.
     */
    int getTriagePeriod();

    /**
     * Idle time after which the connection may be closed.
     */
    int getConnectionIdleTimeout();
    /**
     * Block size used when reading packets.
     */
    int getReadBlockSize();
    /**
     * Called when the connection ends; the cause is null on a normal close.
     */
    void onConnectionEnd(Exception cause);
    /**
     * Called when the connection has closed.
     */
    void onConnectionClose();
    /**
     * informs a feature that a communications error occurred
     */
    void onConnectionError(Exception cause);
    /**
     * Delivers a received packet.
     */
    void input(InboundPacket pkt);
    /**
     * Packet id marking a stream error packet.
     */
    int ERROR_PACKET_ID = 0xFF;
    /**
     * Reports progress on a packet that is still being read.
     */
    void inputProgress(InboundPacket pkt);

}
