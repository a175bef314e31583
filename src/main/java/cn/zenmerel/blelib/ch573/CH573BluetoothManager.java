/*
 * Wraps a generic BLE host and scanner layer as a singleton that talks to one device exposing a
 * fixed service with four characteristics. init stores the Application, sets up the newer scanner
 * and initialises the host manager; it must run before scanning on Android 6.0+, before connect
 * and before disconnect. connect hands a rule to the host manager, and its callbacks fill the
 * shared connection and characteristic fields. The device is only reported as connected once
 * service discovery finds all four characteristics. write, read, notify, MTU and RSSI calls then
 * use those fields until a disconnect or timeout clears them through close().
 */
package cn.zenmerel.blelib.ch573;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import cn.zenmerel.blelib.ch573.callback.NotifyStatus;
import cn.zenmerel.blelib.ch573.callback.RSSIStatus;
import cn.zenmerel.blelib.ch573.callback.ScanResult;
import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.host.core.BLEHostManager;
import cn.zenmerel.blelib.host.core.ConnRuler;
import cn.zenmerel.blelib.host.core.Connection;
import cn.zenmerel.blelib.host.core.Connector;
import cn.zenmerel.blelib.host.core.callback.ConnectCallback;
import cn.zenmerel.blelib.host.core.callback.MtuCallback;
import cn.zenmerel.blelib.host.core.callback.NotifyDataCallback;
import cn.zenmerel.blelib.host.core.callback.ReadCallback;
import cn.zenmerel.blelib.host.core.callback.RssiCallback;
import cn.zenmerel.blelib.host.scan.BLEScanUtil;
import cn.zenmerel.blelib.host.scan.BLEScanUtil2;
import cn.zenmerel.blelib.host.scan.ScanObserver;
import cn.zenmerel.blelib.host.scan.ScanRuler;
import cn.zenmerel.blelib.utils.LogUtil;

import java.util.List;

public class CH573BluetoothManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile CH573BluetoothManager ch573BluetoothManager;
    private BLEHostManager bleHostManager;
    /**
     * Set by the host manager's connect-success callback and cleared on disconnect, timeout or
     * release; most operations below return -1, null or false while it is null.
     */
    private Connection connection;


    /**
     * mNotify and mRead always hold the same characteristic object, since getCharacteristic
     * assigns both from one match.
     */
    private BluetoothGattCharacteristic mNotify;
    private BluetoothGattCharacteristic mRead;
    private BluetoothGattCharacteristic mWrite;
    /**
     * Used for spWRCharacteristic both as the write target and as the characteristic whose reply
     * is awaited.
     */
    private BluetoothGattCharacteristic mConfig;

    private ScanRuler scanRuler;
    private ScanFilter filter;
    private Application application;
    private RSSIStatus rssiStatus;
    private NotifyStatus readNotify;
    private Handler handler = new Handler(Looper.getMainLooper());


    public static CH573BluetoothManager getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (ch573BluetoothManager == null) {
            synchronized (CH573BluetoothManager.class) {
                if (ch573BluetoothManager == null) {
                    ch573BluetoothManager = new CH573BluetoothManager();
                }
            }

        }
        return ch573BluetoothManager;
    }


    public void init(Application application) throws BLELibException {
        this.application = application;
        // An empty filter matches every advertisement, so the scan callback receives all nearby
        // devices.
        filter = new ScanFilter.Builder()
                .build();
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build();
        BLEScanUtil2.getInstance(application).initScanPolicy(scanSettings, filter);

        bleHostManager = BLEHostManager.getInstance(application);
        bleHostManager.init(application);
    }

    /**
     * Rebuilds the same balanced, unfiltered policy as init, so every scan started through the
     * ScanCallback path begins from that policy.
     */
    private void forceReInitScanPolicy() {
        filter = new ScanFilter.Builder()
                .build();
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build();
        BLEScanUtil2.getInstance(application).initScanPolicy(scanSettings, filter);
    }

    /**
     * 开启扫描
     *
     * @param scanResult
     * @throws BLELibException
     */

    public void startScan(final ScanResult scanResult) throws BLELibException {
        // Below Android 6.0 the older scanner with a ScanObserver is used; from 6.0 on, the newer
        // scanner with a ScanCallback is used, and stopScan picks the same scanner by the same
        // version test.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startScan(new ScanObserver() {
                @Override
                public void OnScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (scanResult != null) {
                        scanResult.onResult(device, rssi, scanRecord);
                    }
                }
            });
        } else {
            startScan(new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    if (scanResult != null) {
                        // A result may carry no scan record, so null is passed to the caller
                        // instead of calling getBytes on it.
                        scanResult.onResult(result.getDevice(), result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                    }
                }
            });
        }

    }

    private void startScan(ScanCallback callback) throws BLELibException {

        // Runs before the application null check, so the policy is reset with whatever application
        // is stored at that moment.
        forceReInitScanPolicy();

        if (application == null) {
            throw new BLELibException("Application is null, do you invoke method CH9143BluetoothManager$init() first?");
        }
        //开启一次扫描
        BLEScanUtil2.getInstance(application).startLeScan(callback);
    }

    private void startScan(ScanObserver observer) throws BLELibException {
        //SCAN
        //1.扫描多设备
        final ScanRuler scanRuler = new ScanRuler.Builder()
                .union(true)
                .build();
        BLEScanUtil.getInstance().startScan(scanRuler, observer);
    }


    /**
     * 停止扫描
     */
    public void stopScan() throws BLELibException {
        if (application == null) {
            throw new BLELibException("Application is null, do you invoke method CH9141BluetoothManager$init() first?");
        }
        //停止一次扫描
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android6.0 以上版本使用新的蓝牙扫描
            BLEScanUtil2.getInstance(application).stopLeScan();
        } else {
            BLEScanUtil.getInstance().stopScan();
        }
    }

    /**
     * 连接设备
     *
     * @param mac            蓝牙mac
     * @param timeout        超时时间
     * @param connectStatus  连接状态 回调
     * @throws BLELibException
     */
    public synchronized void connect(String mac, long timeout, final ConnectStatus connectStatus) throws BLELibException {
        //mac正确性检查
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac))
            throw new BLELibException("MAC address is invalid");

        // Zero is rejected as well as negative values, so the shortest allowed timeout is 1.
        if (timeout <= 0) {
            throw new BLELibException("Timeout should more than 0 ");
        }
        if (connectStatus == null) {
            throw new BLELibException("connectStatus is null");
        }
        if (bleHostManager == null) {
            throw new BLELibException("BleHostManager is null, do you invoke method CH9141BluetoothManager$init() first?");
        }
        //设置连接规则
        ConnRuler connRuler = new ConnRuler.Builder()
                .MAC(mac)//目标设备
                .ConnectTimeout(timeout)//连接超时时间
                .build();

        // The caller's ConnectStatus sees success only after service discovery, not when the link
        // itself comes up.
        bleHostManager.asyncConnect(connRuler, new ConnectCallback() {
            @Override
            public void OnError(String MAC, Throwable e) {
                connectStatus.OnError(e);
            }

            @Override
            public void OnConnecting(String MAC) {
                connectStatus.OnConnecting();
            }

            @Override
            public void OnConnectSuccess(String MAC, Connection connection) {
                //连接已建立
                CH573BluetoothManager.this.connection = connection;


            }


            @Override
            public void OnDiscoverService(String MAC, List<BluetoothGattService> gattServices) {
                // openRSSINotify attaches the RSSI callback only if the connection was already
                // stored by OnConnectSuccess; an invalid device keeps its link and only gets
                // onInvalidDevice.
                boolean validDevice = getCharacteristic(gattServices);
                if (validDevice) {
                    openRSSINotify();
                    connectStatus.OnConnectSuccess(MAC);
                } else {
                    LogUtil.d("不是目标设备");
                    connectStatus.onInvalidDevice(MAC);
                }
            }




            @Override
            public void OnConnectTimeout(String MAC) {
                //连接超时
                try {
                    // Release is true, so the host manager closes the link and close() clears all
                    // local state before the caller hears of the timeout; a failure here is only
                    // printed and the timeout is still reported.
                    disconnect(MAC, true);
                } catch (BLELibException e) {
                    e.printStackTrace();
                }
                connectStatus.OnConnectTimeout(MAC);
            }

            @Override
            public void OnDisconnect(String MAC, BluetoothDevice device, int status) {
                //连接中断
                CH573BluetoothManager.this.connection = null;
                close();
                connectStatus.OnDisconnect(MAC, status);
            }

        });
    }

    /**
     * 手动断开连接
     *
     * @param mac     蓝牙mac
     * @param release true 完全释放资源，false仅仅断开连接
     * @throws BLELibException
     */
    public synchronized void disconnect(String mac, boolean release) throws BLELibException {
        //mac正确性检查
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac))
            throw new BLELibException("MAC address is invalid");
        if (bleHostManager == null) {
            throw new BLELibException("BleHostManager is null, do you invoke method CH9143BluetoothManager$init() first?");
        }
        // Disconnecting alone keeps the host manager's resources and the local characteristic
        // fields; only release also closes them, so a later isConnected check still depends on the
        // host manager's state.
        bleHostManager.disconnect(mac);
        if (release) {
            bleHostManager.close(mac);
            close();
        }
    }


    /**
     * 写数据
     *
     * @param data 数据
     * @param len  长度
     * @return int 写入长度
     */
    public synchronized int write(byte[] data, int len) {
        // Return codes: -1 for no connection, connector or write characteristic, or a negative
        // len; -2 when the characteristic allows neither write type; 0 when data or len is empty;
        // otherwise the count of bytes written. data must not be null.
        if (connection != null) {
            Connector connector = connection.getConnector();
            if (connector == null || mWrite == null)
                return -1;
            if (len < 0)
                return -1;

            if ((mWrite.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                    && (mWrite.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0)
                return -2;
            if (data.length == 0 || len == 0)
                return 0;
            int sentout = 0;
            // Data is split into chunks of the connector's maximum packet size and sent one by one
            // with synchronous writes.
            int maxlen = connector.getMax_packet();
            LogUtil.d("当前最大包长：" + maxlen);
            // Only min(len, data.length) bytes are sent. Example: maxlen 20, len 45 and a 50-byte
            // array give total 2 full chunks here and remain 5 below, so three writes send 45
            // bytes.
            int total = Math.min(len, data.length) / maxlen;

            for (int i = 0; i < total; i++) {
                byte[] tmp = new byte[maxlen];
                System.arraycopy(data, i * maxlen, tmp, 0, maxlen);
                if (syncWriteCharacteristic(connector, mWrite, tmp)) {
                    sentout += maxlen;
                } else {
                    // A failed full chunk stops the loop at once and returns only the bytes
                    // already confirmed, so the caller can resume from that offset.
                    return sentout;
                }
                // When the array is an exact multiple of the packet size, the loop stops after its
                // last full chunk; the remainder step then sends nothing because remain is 0.
                if (i == total - 1 && data.length % maxlen == 0)
                    break;
            }
            int remain = Math.min(len, data.length) % maxlen;
            byte[] tmp = new byte[remain];
            if (remain != 0) {
                System.arraycopy(data, total * maxlen, tmp, 0, remain);
                // If this last partial write fails, sentout simply excludes it, so the return
                // value is shorter than the requested length.
                if (syncWriteCharacteristic(connector, mWrite, tmp)) {
                    sentout += remain;
                    LogUtil.d("final write " + remain);
                }
            }
            return sentout;
        } else {
            return -1;
        }
    }

    /**
     * 写入 并且在超时时间内等待设备回复
     *
     * @param data
     * @return
     */
    public byte[] spWRCharacteristic(byte[] data, long sp_timeout) {

        if (connection == null) return null;
        // Writes data to the config characteristic and returns what arrives on that same
        // characteristic within sp_timeout, or null if there is no connection.
        return connection.spWRCharacteristic(mConfig, data, mConfig, sp_timeout);

    }

    private boolean syncWriteCharacteristic(Connector connector, BluetoothGattCharacteristic characteristic, byte[] data) {
        return connector.syncWriteCharacteristic(characteristic, data);
    }


    public boolean isConnected(String mac) {

        // True only when all four characteristics were found in the last discovery and the host
        // manager also reports the MAC as connected; a link that failed discovery reads as not
        // connected.
        if (connection != null && mWrite != null &&
                mConfig != null && mRead != null && mNotify != null &&
                bleHostManager != null && bleHostManager.isConnected(mac)) {
            return true;
        }


        return false;
    }

    private void close() {
        // Must run while connection is still set, otherwise the RSSI callback cannot be removed
        // from it.
        closeRSSINotify();
        // The data listener is dropped on every close, so registerDataNotify must be called again
        // after reconnecting, while the RSSI listener in rssiStatus is kept.
        this.readNotify = null;


        this.connection = null;
        this.mWrite = null;
        this.mRead = null;
        this.mNotify = null;
        this.mConfig = null;

    }


    /**
     * 设置MTU
     *
     * @param mtu           mtu大小
     * @param mtuCallback   mtu回调
     * @throws BLELibException
     */
    public void setMtu(int mtu, MtuCallback mtuCallback) throws BLELibException {
        if (connection == null) {
            throw new BLELibException("Connection is null,BT is disconnected");
        }
        // 23 itself is accepted; anything smaller is rejected before the request reaches the
        // connection.
        if (mtu < 23) {
            throw new BLELibException("MTU should more than 23");
        }
        if (mtuCallback == null) {
            throw new BLELibException("MtuCallback is null");
        }
        connection.setMtu(mtu, mtuCallback);

    }

    /**
     * 获取当前MTU大小
     *
     * @return
     * @throws BLELibException
     */

    public int getMTU() throws BLELibException {
        if (connection == null) {
            throw new BLELibException("Connection is null,BT is disconnected");
        }
        return connection.getMtu();
    }


    /*
     * 查询服务 是否含有标定的UUID
     * */
    private boolean getCharacteristic(List<BluetoothGattService> gattServices) {

        // All four fields are cleared first, so a device rediscovered without one of the
        // characteristics cannot keep a stale reference from an earlier connection.
        mNotify = null;
        mRead = null;
        mWrite = null;
        mConfig = null;
        for (BluetoothGattService gattService : gattServices) {
            // UUIDs are compared as strings, ignoring case; characteristics are only searched
            // inside this one service, and a later match of the same UUID overwrites an earlier
            // one.
            if (gattService.getUuid().toString().equalsIgnoreCase("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                    if (characteristic.getUuid().toString().
                            equalsIgnoreCase("0000ffe3-0000-1000-8000-00805f9b34fb")) {
                        mConfig = characteristic;
                        // The config characteristic is switched to write without response before
                        // any spWRCharacteristic call uses it.
                        mConfig.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                    } else if (characteristic.getUuid().toString().
                            equalsIgnoreCase("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                        mRead = characteristic;
                        mNotify = characteristic;

                    } else if (characteristic.getUuid().toString().
                            equalsIgnoreCase("0000ffe2-0000-1000-8000-00805f9b34fb")) {
                        mWrite = characteristic;

                    }
                }
            }
        }
        LogUtil.d("getCharacteristic end");
        // The device counts as valid only if every role was filled; mRead and mNotify are set
        // together, so three distinct UUIDs must be present.
        return (mNotify != null && mRead != null && mWrite != null && mConfig != null);
    }

    /**
     * 强制更新信号
     *
     * @return
     */
    public boolean readRSSI() {
        if (bleHostManager != null && connection != null) {
            // Returns whether the read was started; the value itself arrives later through
            // rssiCallback if a listener is registered.
            return connection.readRssi();
        } else {
            LogUtil.d("设备未连接");
        }
        return false;
    }

    /**
     * 注册信号通知
     *
     * @param rssiStatus
     */
    public void registerRSSINotify(final RSSIStatus rssiStatus) {
        // Only stores the listener; rssiCallback reads this field on every event, so it can be set
        // before or after connecting and null stops forwarding.
        this.rssiStatus = rssiStatus;
    }

    private void openRSSINotify() {
        if (connection != null) {
            connection.setRSSICallback(rssiCallback);
        }
    }

    private void closeRSSINotify() {
        if (connection != null) {
            connection.setRSSICallback(null);
        }
    }

    /**
     * One shared callback instance is attached on each successful discovery, so every connection
     * forwards to whatever rssiStatus holds at event time.
     */
    private RssiCallback rssiCallback = new RssiCallback() {
        @Override
        public void onReadRemoteRssi(int rssi, int status) {
            if (rssiStatus != null) {
                rssiStatus.onRSSI(rssi, status);
            }
        }
    };

    /**
     * 注册 通知监听 监听数据传输
     *
     * @param readNotify
     */
    public void registerDataNotify(NotifyStatus readNotify) {
        // notifyDataCallback reads this field on every packet, so a listener set after
        // notifications are enabled still receives data.
        this.readNotify = readNotify;
    }

    public boolean getNotifyState() {

        if (connection != null && mNotify != null) {
            return connection.getNotifyState(mNotify);
        }

        return false;
    }

    /**
     * 设置数据通知开关
     *
     * @param enable
     * @return
     */
    public boolean setNotify(boolean enable) {
        if (connection != null && mNotify != null) {
            if (enable) {
                //通知使能
                return connection.setNotifyListener(mNotify, notifyDataCallback, true);
            } else {
                //通知关闭
                return connection.setNotifyListener(mNotify, null, false) &&
                        connection.enableNotify(false, mNotify);
            }
        }
        return false;
    }

    private NotifyDataCallback notifyDataCallback = new NotifyDataCallback() {
        @Override
        public void OnError(String MAC, Throwable e) {
            // Notification errors are only logged and never reach the caller's NotifyStatus.
            LogUtil.d(e.getMessage());
        }

        @Override
        public void OnData(String MAC, byte[] data) {
            if (readNotify != null) {
                readNotify.onData(data);
            }
        }
    };


    public byte[] read() {
        if (connection != null && mRead != null) {
            // Synchronous read from the notify characteristic, returning null when not connected
            // or the characteristic was not found.
            return connection.read(mRead, true);
        } else {
            return null;
        }
    }

    public void read(ReadCallback readCallback) {
        // The asynchronous read does nothing and never calls readCallback when there is no
        // connection or read characteristic, so the caller gets no failure signal in that case.
        if (connection != null && mRead != null) {
            connection.read(mRead, readCallback);
        }
    }

}
