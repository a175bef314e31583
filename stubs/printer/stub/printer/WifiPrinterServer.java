/*
 * A daemon thread accepts each connection and feeds the app's bytes to printer until the app
 * closes; a second daemon thread per connection polls printer every 100 ms and writes its replies
 * to the socket.
 */
package stub.printer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a network (Wi-Fi) printer: a TCP listener on 127.0.0.1 with an ephemeral port,
 * one connection at a time, in front of a {@link FakePrinter}.
 */
public class WifiPrinterServer implements Closeable {
    public final FakePrinter printer = new FakePrinter();
    private final ServerSocket server;

    public WifiPrinterServer() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::serve, "wifi-printer");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                OutputStream out = socket.getOutputStream();
                Thread replies = new Thread(() -> {
                    byte[] buffer = new byte[1024];
                    try {
                        while (!socket.isClosed()) {
                            int n = printer.read(buffer, 0, buffer.length, 100);
                            if (n > 0) out.write(buffer, 0, n);
                        }
                    } catch (IOException ignored) {
                        // the app closed the link
                    }
                }, "wifi-printer-replies");
                replies.setDaemon(true);
                replies.start();
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    printer.receive(buffer, 0, n);
                }
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
