/*
 * Callback reporting a read signal strength value together with a status code.
 */
package cn.zenmerel.blelib.ch573.callback;

public interface RSSIStatus {
    void onRSSI(int rssi, int status);
}
