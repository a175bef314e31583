package cn.zenmerel.blelib.host.advertise.bean;

/**
 * One advertising data structure: its length byte, its type and its data in Base64.
 */
public class AdvBean {
    public final int length;
    public final byte type;
    public final String data;

    public AdvBean(int length, byte type, String data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }
}
