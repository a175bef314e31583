package cn.zenmerel.blelib.host.core.callback;

/**
 * Receives the result of an asynchronous read; data is null when the read failed.
 */
public interface ReadCallback {
    void onRead(byte[] data, int status);
}
