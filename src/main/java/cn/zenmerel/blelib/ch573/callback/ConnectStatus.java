package cn.zenmerel.blelib.ch573.callback;

/**
 * Callback set for a connection attempt; OnConnectSuccess fires only after service discovery finds
 * the characteristics the manager needs, otherwise onInvalidDevice fires.
 */
public interface ConnectStatus {

    void OnError(Throwable throwable);

    void OnConnecting();

    void OnDisconnect(String mac, int status);

    void OnConnectSuccess(String mac);

    void onInvalidDevice(String mac);

    void OnConnectTimeout(String mac);

}
