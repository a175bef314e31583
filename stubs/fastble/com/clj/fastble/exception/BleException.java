/*
 * Stand-in for FastBle's com.clj.fastble.exception.BleException (not served by any registry):
 * the reason a BleManager operation failed.
 */
package com.clj.fastble.exception;

public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
