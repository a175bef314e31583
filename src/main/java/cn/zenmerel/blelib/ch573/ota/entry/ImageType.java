package cn.zenmerel.blelib.ch573.ota.entry;

/**
 * The image a CH573 is running: A, B, or a type the library does not know.
 */
public enum ImageType {
    A, B, UNKNOWN
}
