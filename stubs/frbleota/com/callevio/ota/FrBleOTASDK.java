/*
 * Stand-in for the device SDK class com.callevio.ota.FrBleOTASDK (model 5's firmware update), which
 * no registry serves. It connects to the device by itself and reports through FRBleCallBack, on
 * the main looper: onBleOtaConnect, then onBleOtaReady once the update service is found
 * (onBleOtaUUIDError when it is missing). FrBleOTAUpate (call it on a worker thread) sends the file
 * and reports onBleOtaStateChange (0, 0) erasing, (1, percent) writing, (2, 100) finished; the link
 * then ends with onBleOtaDisConnect.
 * Wire format, this stand-in's own (the machine stand-in answers it): frames of at most 20 bytes
 * written with response to characteristic 0000fe31 of service 0000fe30:
 *   01 sizeLE32             start; the device erases its update area
 *   02 offsetLE32 data...   up to 15 bytes of the file from offset
 *   03                      end; the device takes the image and restarts
 */
package com.callevio.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FrBleOTASDK {

    private static final UUID OTA_SERVICE = UUID.fromString("0000fe30-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_DATA = UUID.fromString("0000fe31-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK = 15;
    private static final long WRITE_TIMEOUT = 3000;

    private final FRBleCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic otaData;
    private volatile boolean connected;
    private volatile CountDownLatch latch;
    private volatile int writeStatus;

    public FrBleOTASDK(Context context, BluetoothDevice device, FRBleCallBack callBack) {
        this.callBack = callBack;
        BluetoothGatt g = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            gatt = g;
        }
    }

    /**
     * Sends the file to the device, reporting the state as it goes; throws when the file is
     * missing or unreadable. A failed write ends the link.
     */
    public void FrBleOTAUpate(String path) throws FileNotFoundException {
        byte[] image;
        try {
            image = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new FileNotFoundException(path);
        }
        state(0, 0);
        int size = image.length;
        boolean ok = write(new byte[]{1, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
        int percent = 0;
        for (int offset = 0; ok && offset < size; offset += CHUNK) {
            int len = Math.min(CHUNK, size - offset);
            byte[] frame = Arrays.copyOf(new byte[]{2, (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24)}, 5 + len);
            System.arraycopy(image, offset, frame, 5, len);
            ok = write(frame);
            int now = (int) ((offset + len) * 100L / size);
            if (ok && now != percent) {
                percent = now;
                state(1, percent);
            }
        }
        if (ok && write(new byte[]{3})) {
            state(2, 100);
        }
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    private boolean write(byte[] frame) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = otaData;
        if (!connected || g == null || c == null) {
            return false;
        }
        CountDownLatch l = new CountDownLatch(1);
        writeStatus = BluetoothGatt.GATT_FAILURE;
        latch = l;
        boolean started;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = g.writeCharacteristic(c, frame, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS;
        } else {
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            c.setValue(frame);
            started = g.writeCharacteristic(c);
        }
        try {
            return started && l.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS) && writeStatus == BluetoothGatt.GATT_SUCCESS;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void state(final int state, final int progress) {
        report(new Runnable() {
            @Override
            public void run() {
                callBack.onBleOtaStateChange(state, progress);
            }
        });
    }

    private void report(Runnable callback) {
        main.post(callback);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            gatt = g;
            if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                connected = true;
                report(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onBleOtaConnect();
                    }
                });
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                connected = false;
                CountDownLatch l = latch;
                if (l != null) {
                    l.countDown();
                }
                g.close();
                report(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onBleOtaDisConnect();
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(OTA_SERVICE);
            otaData = service == null ? null : service.getCharacteristic(OTA_DATA);
            report(new Runnable() {
                @Override
                public void run() {
                    if (otaData == null) {
                        callBack.onBleOtaUUIDError();
                    } else {
                        callBack.onBleOtaReady();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            writeStatus = status;
            CountDownLatch l = latch;
            if (l != null) {
                l.countDown();
            }
        }
    };
}
