/*
 * Opens a TCP socket to the given host and port on StreamPort's connect thread, giving up after
 * 5000 ms; the unconnected socket is attached first so close can end the wait, then its streams.
 */
package com.galmedex.print.sdk.wifi;

import android.os.Handler;

import com.galmedex.print.sdk.StreamPort;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A printer over a TCP link (network printers listen on a raw port, usually 9100).
 */
public class WiFiPort extends StreamPort {
    private static final int CONNECT_TIMEOUT = 5000;

    private final String mIp;
    private final int mPort;

    public WiFiPort(String ip, int port, Handler handler) {
        super("WiFiPort", handler);
        mIp = ip;
        mPort = port;
    }

    @Override
    protected void connect() throws Exception {
        Socket socket = new Socket();
        attach(socket, null, null);
        socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
        attach(socket, socket.getInputStream(), socket.getOutputStream());
    }
}
