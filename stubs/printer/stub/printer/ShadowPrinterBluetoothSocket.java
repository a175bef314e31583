package stub.printer;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a Bluetooth (RFCOMM) printer under Robolectric: a shadow of BluetoothSocket whose
 * streams lead to a {@link FakePrinter}. Robolectric's BluetoothDevice hands out one socket per
 * test, so a test reaches this printer through
 * {@code Shadow.extract(device.createRfcommSocketToServiceRecord(uuid))}.
 * {@link #refuse} makes connect() fail, as an absent printer does.
 */
@Implements(BluetoothSocket.class)
public class ShadowPrinterBluetoothSocket {
    public final FakePrinter printer = new FakePrinter();
    public volatile boolean refuse;
    private volatile boolean connected;

    @Implementation
    protected void connect() throws IOException {
        if (refuse) throw new IOException("no printer answers");
        connected = true;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected InputStream getInputStream() {
        return printer.appInput();
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return printer.appOutput();
    }

    @Implementation
    protected void close() {
        connected = false;
    }
}
