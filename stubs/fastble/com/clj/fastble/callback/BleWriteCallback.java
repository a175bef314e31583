/*
 * Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback (not served by any registry).
 * Called on the main thread, once per 20-byte packet: current of total, and the bytes written.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
