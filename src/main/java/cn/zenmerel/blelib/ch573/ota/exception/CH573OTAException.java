/*
 * Checked exception that carries only a message string for OTA failures.
 */
package cn.zenmerel.blelib.ch573.ota.exception;

public class CH573OTAException extends Exception {
    public CH573OTAException(String message) {
        super(message);
    }
}
