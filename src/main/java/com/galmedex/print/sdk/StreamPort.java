/*
 * A thread started by open runs the subclass's connect, which hands over the link and its streams
 * through attach; write and read then use those streams until close drops them. connectState is
 * written on the connect thread and read by callers, hence volatile, and every change goes through
 * setConnectState, which also posts the code as a Handler message. write, attach and close lock on
 * the port, while read works from a snapshot of the input stream without the lock, so a long wait
 * for data does not hold up writes. Subclasses call attach twice: first with only the link, so a
 * close during the blocking connect can shut it, then with its streams.
 */
package com.galmedex.print.sdk;

import android.os.Handler;

import com.galmedex.print.sdk.util.Utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A printer reached through a link with an input and an output stream (Bluetooth RFCOMM, TCP):
 * connects on a background thread, posts 101 connected / 102 failed on every attempt and 103 when
 * an open link closes, writes whole commands and reads with a bounded wait.
 */
public abstract class StreamPort implements IPrinterPort {
    /**
     * Wait used by the no-argument read, in milliseconds.
     */
    private static final int READ_TIMEOUT = 2000;

    private final String mTag;
    private final Handler mHandler;
    private Closeable mLink;
    private InputStream mInput;
    private OutputStream mOutput;
    /**
     * Starts at 103 so a port never opened reads as closed; close posts 103 only when this is 101,
     * so a failed attempt stays at 102.
     */
    private volatile int connectState = 103;

    protected StreamPort(String tag, Handler handler) {
        mTag = tag;
        mHandler = handler;
    }

    /** Opens the link (blocking, on the port's thread) and hands its streams to {@link #attach}. */
    protected abstract void connect() throws Exception;

    protected synchronized void attach(Closeable link, InputStream input, OutputStream output) {
        mLink = link;
        mInput = input;
        mOutput = output;
    }

    public void open() {
        Utils.Log(mTag, "open\n");
        // Reopening a connected port first closes the old link, which posts 103 before the new
        // attempt's 101 or 102.
        if (connectState == 101) close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connect();
                    Utils.Log(mTag, "connect success\n");
                    setConnectState(101);
                } catch (Exception e) {
                    Utils.Log(mTag, "connect failed: " + e + "\n");
                    // Closing first releases a half-made link; the state is not 101 here, so close
                    // posts no 103 and 102 is the message for this attempt.
                    close();
                    setConnectState(102);
                }
            }
        }, mTag).start();
    }

    public void close() {
        Utils.Log(mTag, "close\n");
        synchronized (this) {
            if (mLink != null) {
                try {
                    mLink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mLink = null;
            mInput = null;
            mOutput = null;
        }
        if (connectState == 101) {
            setConnectState(103);
        }
    }

    /**
     * Synchronized with close and attach, so close waits for a write in progress to finish before
     * nulling the streams; empty data also returns -1.
     */
    public synchronized int write(byte[] data) {
        if (mOutput == null || data.length == 0) {
            return -1;
        }
        try {
            mOutput.write(data);
            // Flushed at once so the command leaves the buffer before write returns its length.
            mOutput.flush();
            return data.length;
        } catch (IOException e) {
            Utils.Log(mTag, "write failed: " + e + "\n");
            return -1;
        }
    }

    public byte[] read() {
        return read(READ_TIMEOUT);
    }

    /**
     * @param timeout how long to wait for data, in ms
     * @return the bytes available once some arrive, or null after the timeout
     */
    public byte[] read(int timeout) {
        // Copied into a local because close can null mInput from another thread while this loop
        // waits.
        InputStream in = mInput;
        if (in == null) {
            return null;
        }
        try {
            long end = System.currentTimeMillis() + timeout;
            int available;
            // Polls available() every 10 ms rather than blocking in read, so the timeout holds;
            // the default 2000 ms is up to about 200 checks.
            while ((available = in.available()) <= 0) {
                if (System.currentTimeMillis() >= end) {
                    return null;
                }
                Thread.sleep(10);
            }
            // Sized to what was reported available, e.g. 3 pending bytes give a 3-byte buffer,
            // trimmed with copyOf if read returns fewer.
            byte[] data = new byte[available];
            int len = in.read(data);
            return len > 0 ? Arrays.copyOf(data, len) : null;
        } catch (IOException | InterruptedException e) {
            Utils.Log(mTag, "read failed: " + e + "\n");
            return null;
        }
    }

    private void setConnectState(int state) {
        connectState = state;
        // With no handler the state still changes, but nobody is told.
        if (mHandler != null) mHandler.obtainMessage(state).sendToTarget();
    }

    public int getConnectState() {
        return connectState;
    }

    public int getPrinterState() {
        try {
            // Pending bytes from earlier replies are read and logged first, so they are not taken
            // as the status answer.
            byte[] oldData = read(100);
            Utils.Log(mTag, "getPrinterStatus，read oldData:" + Utils.bytesToHexString(oldData) + "\n");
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
