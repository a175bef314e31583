/*
 * Callback that an observer receives when a BLE device disconnects.
 */
package com.example.wenshen;

import com.clj.fastble.data.BleDevice;

public interface Observer {

    void disConnected(BleDevice device);


}
