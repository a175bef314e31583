package cn.zenmerel.blelib.host.advertise.bean;

/**
 * Manufacturer specific data: the company id and the data after it in Base64.
 */
public class ManufactureBean {
    public final int manufacturerId;
    public final String data;

    public ManufactureBean(int manufacturerId, String data) {
        this.manufacturerId = manufacturerId;
        this.data = data;
    }
}
