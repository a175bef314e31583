/*
 * Contract for a subject that keeps observers and notifies them about a BLE device.
 */
package com.example.wenshen;

import com.clj.fastble.data.BleDevice;

public interface Observable {
     //添加订阅者
     void addObserver(Observer observer);

    //删除订阅者
     void deleteObserver(Observer observer);

    //通知订阅者更新消息
     void notifyObserver(BleDevice device);
}
