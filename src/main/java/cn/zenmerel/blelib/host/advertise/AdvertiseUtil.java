package cn.zenmerel.blelib.host.advertise;

/**
 * Readable form of advertising data fields.
 */
public class AdvertiseUtil {

    private static final String[] FLAG_BITS = {
            "LE Limited Discoverable Mode",
            "LE General Discoverable Mode",
            "BR/EDR Not Supported",
            "Simultaneous LE and BR/EDR (Controller)",
            "Simultaneous LE and BR/EDR (Host)"
    };

    /**
     * The names of the bits set in a Flags (type 0x01) value, comma-separated.
     */
    public static String parseFlag(byte flag) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < FLAG_BITS.length; i++) {
            if ((flag & (1 << i)) != 0) {
                sb.append(sb.length() == 0 ? "" : ", ").append(FLAG_BITS[i]);
            }
        }
        return sb.toString();
    }
}
