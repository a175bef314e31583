package stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for an ESC/POS / TSPL printer, shared by the Wi-Fi, Bluetooth and USB stand-ins:
 * records every byte the app sends and reports a status change unsolicited, as these printers
 * do. Status bytes, as the SDK reads them:
 * 00 12 12 paper ok (107), 20 12 52 no paper (108), 00 16 12 cover open (106).
 */
public class FakePrinter {
    public static final int PAPER_OK = 107;
    public static final int NO_PAPER = 108;
    public static final int COVER_OPEN = 106;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private byte[] pending = new byte[0];
    private int pendingPos;
    private volatile int status = PAPER_OK;

    /** Bytes from the app. */
    public synchronized void receive(byte[] data, int off, int len) {
        received.write(data, off, len);
    }

    /** Everything received so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Changes the paper/cover status and reports it. */
    public void setStatus(int status) {
        this.status = status;
        replies.add(statusBytes());
    }

    private byte[] statusBytes() {
        switch (status) {
            case NO_PAPER:
                return new byte[] { 0x20, 0x12, 0x52 };
            case COVER_OPEN:
                return new byte[] { 0x00, 0x16, 0x12 };
            default:
                return new byte[] { 0x00, 0x12, 0x12 };
        }
    }

    /** Bytes waiting for the app. */
    public synchronized int available() {
        if (pendingPos >= pending.length) {
            byte[] next = replies.poll();
            if (next != null) {
                pending = next;
                pendingPos = 0;
            }
        }
        return pending.length - pendingPos;
    }

    /** Hands waiting bytes to the app: their count, or -1 when none came within the timeout. */
    public int read(byte[] buffer, int off, int len, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            synchronized (this) {
                int n = Math.min(available(), len);
                if (n > 0) {
                    System.arraycopy(pending, pendingPos, buffer, off, n);
                    pendingPos += n;
                    return n;
                }
            }
            if (System.currentTimeMillis() >= end) {
                return -1;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    /** The app's end of a stream link (Bluetooth): what the printer sends. */
    public InputStream appInput() {
        return new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return FakePrinter.this.read(b, off, len, 1000);
            }

            @Override
            public int available() {
                return FakePrinter.this.available();
            }
        };
    }

    /** The app's end of a stream link (Bluetooth): what the app sends. */
    public OutputStream appOutput() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                receive(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                receive(b, off, len);
            }
        };
    }
}
