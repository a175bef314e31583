/*
 * Callback that receives each notified data packet as a raw byte array.
 */
package cn.zenmerel.blelib.ch573.callback;

public interface NotifyStatus {
    void onData(byte[] data);
}
