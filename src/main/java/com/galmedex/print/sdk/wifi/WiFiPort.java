package com.galmedex.print.sdk.wifi;

import android.os.Handler;

import com.galmedex.print.sdk.IPrinterPort;
import com.galmedex.print.sdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A printer over a TCP link (network printers listen on a raw port, usually 9100).
 */
public class WiFiPort implements IPrinterPort {
    private static final String TAG = "WiFiPort";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 2000;

    private final String mIp;
    private final int mPort;
    private final Handler mHandler;
    private Socket mSocket;
    private InputStream mInput;
    private OutputStream mOutput;
    private volatile int connectState = 103;

    public WiFiPort(String ip, int port, Handler handler) {
        mIp = ip;
        mPort = port;
        mHandler = handler;
    }

    public void open() {
        Utils.Log(TAG, "open " + mIp + ":" + mPort + "\n");
        if (connectState == 101) close();
        new Thread(this::connect, TAG).start();
    }

    private void connect() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            synchronized (this) {
                mSocket = socket;
                mInput = socket.getInputStream();
                mOutput = socket.getOutputStream();
            }
            Utils.Log(TAG, "connect success\n");
            setConnectState(101);
        } catch (IOException e) {
            Utils.Log(TAG, "connect failed: " + e + "\n");
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            setConnectState(102);
        }
    }

    public void close() {
        Utils.Log(TAG, "close\n");
        synchronized (this) {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mSocket = null;
            mInput = null;
            mOutput = null;
        }
        if (connectState == 101) {
            setConnectState(103);
        }
    }

    public synchronized int write(byte[] data) {
        if (mOutput == null || data.length == 0) {
            return -1;
        }
        try {
            mOutput.write(data);
            mOutput.flush();
            return data.length;
        } catch (IOException e) {
            Utils.Log(TAG, "write failed: " + e + "\n");
            return -1;
        }
    }

    public byte[] read() {
        return read(READ_TIMEOUT);
    }

    private byte[] read(int timeout) {
        Socket socket = mSocket;
        InputStream in = mInput;
        if (socket == null || in == null) {
            return null;
        }
        try {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[1024];
            int len = in.read(buffer);
            return len > 0 ? Arrays.copyOf(buffer, len) : null;
        } catch (IOException e) {
            // includes the read timeout
            return null;
        }
    }

    private void setConnectState(int state) {
        connectState = state;
        if (mHandler != null) mHandler.obtainMessage(state).sendToTarget();
    }

    public int getConnectState() {
        return connectState;
    }

    public int getPrinterState() {
        try {
            byte[] oldData = read(100);
            Utils.Log(TAG, "getPrinterStatus，read oldData:" + Utils.bytesToHexString(oldData) + "\n");
            // the status request, as USBPort sends it
            if (write(new byte[] { }) != -1) {
                byte[] data = read(500);
                if (data != null) {
                    switch (Utils.bytesToHexString(data)) {
                        case "201612":
                        case "201212":
                        case "201252":
                        case "32":
                            return 108;
                        case "12":
                        case "001212":
                            return 107;
                        case "001612":
                            return 106;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 105;
    }
}
