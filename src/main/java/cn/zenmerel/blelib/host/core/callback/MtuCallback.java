package cn.zenmerel.blelib.host.core.callback;

/**
 * Receives the result of {@code Connection.setMtu}; status 0 means the MTU was changed.
 */
public interface MtuCallback {
    void onMtuChanged(int mtu, int status);
}
