package cn.zenmerel.blelib.host.core.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import cn.zenmerel.blelib.host.core.Connection;

import java.util.List;

/**
 * Connection events of {@code BLEHostManager.asyncConnect}, in this order: OnConnecting, then
 * OnConnectSuccess once the link is up, then OnDiscoverService. OnConnectTimeout, OnError and
 * OnDisconnect end an attempt or a link. They run on the Bluetooth callback thread.
 */
public interface ConnectCallback {
    void OnError(String MAC, Throwable e);

    void OnConnecting(String MAC);

    void OnConnectSuccess(String MAC, Connection connection);

    void OnDiscoverService(String MAC, List<BluetoothGattService> services);

    void OnConnectTimeout(String MAC);

    void OnDisconnect(String MAC, BluetoothDevice device, int status);
}
