package cn.zenmerel.blelib.host.core.callback;

/**
 * Receives the values a characteristic notifies.
 */
public interface NotifyDataCallback {
    void OnError(String MAC, Throwable e);

    void OnData(String MAC, byte[] data);
}
