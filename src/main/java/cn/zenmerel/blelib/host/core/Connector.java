package cn.zenmerel.blelib.host.core;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Writes of one connection, packet by packet.
 */
public class Connector {
    private final Connection connection;

    Connector(Connection connection) {
        this.connection = connection;
    }

    /**
     * The largest packet one write carries: the MTU less the 3-byte ATT header, at least 20.
     */
    public int getMax_packet() {
        return Math.max(20, connection.mtu - 3);
    }

    /**
     * Blocking write; true once the stack reports success within the write timeout.
     */
    public boolean syncWriteCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        return connection.syncWrite(characteristic, data);
    }
}
