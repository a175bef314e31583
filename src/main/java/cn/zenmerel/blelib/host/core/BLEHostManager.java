package cn.zenmerel.blelib.host.core;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.host.core.callback.ConnectCallback;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT links of the application, one per MAC, shared by every manager of the library.
 */
public class BLEHostManager {

    private static BLEHostManager instance;
    private Application application;
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    private BLEHostManager(Application application) {
        this.application = application;
    }

    public static synchronized BLEHostManager getInstance(Application application) {
        if (instance == null) {
            instance = new BLEHostManager(application);
        }
        return instance;
    }

    /**
     * Stores the application only, so it can be called any number of times and never fails, even
     * without Bluetooth. The adapter is looked up when connecting.
     */
    public void init(Application application) {
        if (application != null) {
            this.application = application;
        }
    }

    /**
     * Starts a connection to the ruler's MAC. An earlier link to the same MAC is closed first.
     * Events go to the callback as the link comes up, times out, fails or drops.
     */
    public void asyncConnect(ConnRuler ruler, ConnectCallback callback) throws BLELibException {
        if (ruler == null || ruler.mac == null || callback == null) {
            throw new BLELibException("ConnRuler, MAC or ConnectCallback is null");
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new BLELibException("Bluetooth is not available or not enabled");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(ruler.mac)) {
            throw new BLELibException("MAC address is invalid");
        }
        BluetoothDevice device = adapter.getRemoteDevice(ruler.mac);
        String key = key(ruler.mac);
        Connection old = connections.remove(key);
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(ruler, callback);
        connections.put(key, connection);
        if (!connection.open(application, device)) {
            connections.remove(key, connection);
        }
    }

    public void disconnect(String mac) {
        Connection connection = mac == null ? null : connections.get(key(mac));
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Closes the GATT client of the MAC and forgets the link.
     */
    public void close(String mac) {
        Connection connection = mac == null ? null : connections.remove(key(mac));
        if (connection != null) {
            connection.close();
        }
    }

    public boolean isConnected(String mac) {
        Connection connection = mac == null ? null : connections.get(key(mac));
        return connection != null && connection.connected;
    }

    private static String key(String mac) {
        return mac.toUpperCase(Locale.ROOT);
    }
}
