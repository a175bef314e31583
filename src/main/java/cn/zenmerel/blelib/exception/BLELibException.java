package cn.zenmerel.blelib.exception;

/**
 * Checked exception of the BLE library; it carries only a message.
 */
public class BLELibException extends Exception {
    public BLELibException(String message) {
        super(message);
    }
}
