/*
 * Splits a raw BLE advertising packet into its length-type-data structures. It returns a map with
 * the decoded flag under "Flag", a manufacturer entry under "Manufacturer" and, under "Detail", a
 * list of every structure with its data Base64-encoded. A null or empty packet gives null.
 */
package cn.zenmerel.blelib.host.advertise;

import android.util.Base64;

import cn.zenmerel.blelib.host.advertise.bean.AdvBean;
import cn.zenmerel.blelib.host.advertise.bean.ManufactureBean;
import cn.zenmerel.blelib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析广播数据包
 *
 */
public class AdvertisingParse {

    public static Map<String, Object> parse(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        List<AdvBean> details = new ArrayList<>();
        // These defaults keep both keys present when the packet has no such structure.
        result.put("Flag", "");
        result.put("Manufacturer", null);

        int i = 0;
        while (i < packet.length) {
            int length = packet[i] & 0xff;
            i += 1;
            // A zero length byte ends the useful data, so trailing padding is skipped.
            if (length == 0) break;
            // length counts the type byte plus data; if it runs past the packet, parsing stops and
            // the structures already read are still returned.
            if (length > packet.length - i) {
                LogUtil.d("AdvertisingParse length invalid");
                break;
            }

            byte type = packet[i];
            byte[] data = new byte[length - 1];
            System.arraycopy(packet, i + 1, data, 0, length - 1);
            i += length;

            if (type == 0x01 && data.length == 1) {
                result.put("Flag", AdvertiseUtil.parseFlag(data[0]));
            }

            //Manufacturer specific data
            if (type == (byte) 0xff) {
                if (data.length < 2) {
                    LogUtil.d("AdvertisingParse Manufacturer invalid");
                } else {
                    // The company id is little-endian, so data 34 12 gives 0x1234; a later
                    // manufacturer structure replaces an earlier one in the map.
                    int manufacturerId = (data[0] & 0xff) | ((data[1] & 0xff) << 8);
                    byte[] manufacturerData = new byte[data.length - 2];
                    System.arraycopy(data, 2, manufacturerData, 0, manufacturerData.length);
                    result.put("Manufacturer", new ManufactureBean(manufacturerId, Base64.encodeToString(manufacturerData, Base64.DEFAULT)));
                }
            }
            details.add(new AdvBean(length, type, Base64.encodeToString(data, Base64.DEFAULT)));
        }
        result.put("Detail", details);
        return result;
    }
}
