package cn.zenmerel.blelib.host.core.callback;

/**
 * Receives the result of {@code Connection.readRssi()}.
 */
public interface RssiCallback {
    void onReadRemoteRssi(int rssi, int status);
}
