/*
 * Wraps one Android USB device as a printer port. open() checks the device against a fixed
 * vendor/product list and, if needed, asks for permission through a broadcast receiver. A
 * ConnectThread then looks up the bulk endpoints of interface 0, opens the device and claims that
 * interface. write() sends data by bulk transfer in chunks, and read() takes a single packet.
 * Connection changes are posted to the Handler as numeric codes. Printer state is either updated
 * by a reader thread, when the product name is empty, or queried on demand by an empty write
 * followed by a hex-matched reply.
 */
package com.galmedex.print.sdk.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.galmedex.print.sdk.IPrinterPort;
import com.galmedex.print.sdk.util.Utils;

import java.nio.ByteBuffer;

public class USBPort implements IPrinterPort {
	/**
	 * Starts empty and is replaced by the device's product name in setProductName, so log tags
	 * differ per device.
	 */
	private String TAG = "";
	private UsbManager mUsbManager;
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint inEndpoint;
	private UsbEndpoint outEndpoint;
	private UsbDevice mUsbDevice;
	private ConnectThread mConnectThread;
	private Handler mHandler;
	private int printerState;
	private int connectState;
	private boolean isOldUSB;
	private final Context mContext;
	private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private byte[] cacheReadBytes;
	private String productName = null;
	/**
	 * Upper bound for one bulk transfer in write; larger payloads are split into chunks of this
	 * size.
	 */
	static final int MAX_USBFS_BUFFER_SIZE = 16384;

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					// Unregistering on the first permission broadcast means later broadcasts are
					// ignored until open() registers the receiver again.
					mContext.unregisterReceiver(mUsbReceiver);
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && mUsbDevice.equals(device)) {// permission granted for the requested device
						connect();
					}
					else {// permission denied, or granted for another device
						setConnectState(102);
						Log.e(TAG, "permission denied for device " + device);
					}
				}
			}
		}
	};

	/**
	 * Starts with connect state 103 and printer state 105, the same values close() resets to;
	 * open() dereferences dev through isUsbPrinter, so it must be non-null there.
	 */
	public USBPort(Context context, UsbDevice dev, Handler mHandler) {
		mContext = context;
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		mUsbDevice = dev;
		this.mHandler = mHandler;
		connectState = 103;
		printerState = 105;

		setProductName();
		Utils.Log(TAG, "init\n");
	}

	public void open() {
		Utils.Log(TAG, "open\n");

		// Any state other than 103 triggers close() first, so a reopened port releases its old
		// interface and connection.
		if (connectState != 103) close();

		if (!isUsbPrinter(mUsbDevice)) {
			setConnectState(102);
			return;
		}

		if (mUsbManager.hasPermission(mUsbDevice)) {
			connect();
		} else {
			// The broadcast carries ACTION_USB_PERMISSION, which mUsbReceiver listens for; in this
			// branch connect() runs later from onReceive instead of here.
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			mContext.registerReceiver(mUsbReceiver, filter);

			mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);// 该代码执行后，系统弹出一个对话框
		}
	}

	private void connect() {
		Utils.Log(TAG, "start connect\n");
		// Connection work runs off the caller's thread; the caller learns the outcome only through
		// the messages sent by setConnectState.
		mConnectThread = new ConnectThread();
		mConnectThread.start();
	}

	private void setProductName(){
		if (mUsbDevice != null){
			productName = mUsbDevice.getProductName();
			TAG = productName;
			Utils.Log(productName, "productName：" + productName + "\n");
		}
	}

	/**
	 * Sets 103 unless the state is already 102, so after a failed connect the failure code
	 * survives the close() that ConnectThread calls.
	 */
	public void close() {
		Utils.Log(TAG, "start close\n");

		if (connection != null) {
			connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
			Utils.Log(TAG, "close success\n");
		}
		mConnectThread = null;

		setPrinterState(105);
		if (connectState != 102) {
			setConnectState(103);
		}
	}

	public int write(byte[] data) {
		Utils.Log(TAG, "start write length is:" + data.length + "\n");
		Utils.Log(TAG, "hex string:" + Utils.bytesToHexString(data) + "\n");

		synchronized (this) {
			if (connection == null) {
				return -1;
			}
			int rsu = 0;
			// Example: 40000 bytes gives packet 2 and unpacked 7232, so count is 3 and the last
			// chunk is 40000 - 2*16384 = 7232 bytes. Empty data gives count 0, no transfer, and a
			// return of -1.
			int packet = data.length / MAX_USBFS_BUFFER_SIZE;
			int unpacked = data.length % MAX_USBFS_BUFFER_SIZE;
			int i;
			int count = 0;
			if (unpacked == 0) {
				count = packet;
			} else {
				count = packet + 1;
			}
			ByteBuffer bs = ByteBuffer.wrap(data);
			for (i = 0; i < count; i++) {
				byte[] send;
				if (i + 1 == count) {
					send = new byte[data.length - (count - 1) * MAX_USBFS_BUFFER_SIZE];
				} else {
					send = new byte[MAX_USBFS_BUFFER_SIZE];
				}
				bs.get(send, 0, send.length);
				// Each chunk has a 3000 ms timeout; a negative result is skipped rather than
				// stopping the loop, so the total counts only the bytes reported as sent.
				int tmp = connection.bulkTransfer(outEndpoint, send, send.length, 3000);
				Utils.Log(TAG, "write transferredLength:" + tmp + "\n");
				if (tmp >= 0) {
					rsu += tmp;
				}
			}
			// -1 covers both a missing connection and zero bytes sent in total.
			return rsu == 0 ? -1 : rsu;
		}
	}

	public byte[] read() {
		return read(2000);
	}

	/**
	 * One bulk read of at most 64 bytes; it returns null on timeout, error, zero length or no
	 * connection, and a short read is copied into an exactly sized array.
	 */
	private byte[] read(int timeout) {
		Utils.Log(TAG, "start read timeout:" + timeout +"\n");
		byte[] rsu = null;
		if (connection != null) {
			byte[] b = new byte[64];
			int tmp = connection.bulkTransfer(inEndpoint, b, 64, timeout);
			if (tmp > 0) {
				if (tmp == b.length) {
					rsu = b;
				} else {
					rsu = new byte[tmp];
					System.arraycopy(b, 0, rsu, 0, tmp);
				}
			}
		}
		if (rsu == null) {
			Utils.Log(TAG, "read end data is null\n");
		}
		return rsu;
	}

	public boolean isOldUSB() {
		return isOldUSB;
	}

	/**
	 * 判断设备是否为USB打印机
	 */
	public static boolean isUsbPrinter(UsbDevice usbDevice) {
		// Only four fixed vendor/product pairs are accepted; open() reports 102 for any other
		// device.
		int vendor = usbDevice.getVendorId();
		int product = usbDevice.getProductId();
		if (0x480 == vendor && (0x5720 == product)) {
			return true;
		}

		if (0x483 == vendor && (0x5720 == product)) {
			return true;
		}

		if (0xfe6 == vendor && (0x811e == product)) {
			return true;
		}

		if (0x28e9 == vendor && (0x285 == product)) {
			return true;
		}
		return false;
	}

	private class ConnectThread extends Thread {

		@Override
		public void run() {
			boolean isSuccess = false;
			if (mUsbManager.hasPermission(mUsbDevice)) {
				// Set from a separate vendor/product pair and read back only through isOldUSB().
				isOldUSB = (0x067b == mUsbDevice.getVendorId() && (0x2305 == mUsbDevice.getProductId()));
				try {
					usbInterface = mUsbDevice.getInterface(0);
					// When several bulk endpoints share a direction, the last one found on
					// interface 0 is kept.
					for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
						UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
						if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {// if it is a bulk endpoint
							if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
								outEndpoint = usbEndpoint;
							} else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
								inEndpoint = usbEndpoint;
							}
						}
					}
					// Without a bulk IN endpoint, endpoint 0 is used whatever its type;
					// outEndpoint gets no such fallback.
					if (inEndpoint == null) {
						inEndpoint = usbInterface.getEndpoint(0);
					}
					connection = mUsbManager.openDevice(mUsbDevice);
					if (connection != null) {
						// Success needs both a non-null connection and a claim with force set to
						// true, which detaches any kernel driver.
						isSuccess = connection.claimInterface(usbInterface, true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This locks the ConnectThread object, not the port, so it does not exclude write() or
			// the state setters.
			synchronized (this) {
				mConnectThread = null;
			}

			if (!isSuccess) {
				Utils.Log(TAG, "connect failed\n");
				// 102 is set before close(), so close() keeps it instead of resetting to 103.
				setConnectState(102);
				close();
			} else {
				Utils.Log(TAG, "connect success\n");
				setConnectState(101);
				// The reader thread starts only for an empty product name; getPrinterState then
				// returns the printerState it maintains.
				if ("".equals(productName)){
					try {
						startThreadToReadData();
						if (connection != null) {
							Utils.Log(TAG, "start send command to get printer status\n");
							write(new byte[]{});
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * A message is sent only on an actual change, with the state code as its what value.
	 */
	private synchronized void setConnectState(int connectState) {
		if (this.connectState != connectState) {
			this.connectState = connectState;
			if (mHandler != null) mHandler.obtainMessage(connectState).sendToTarget();
		}
	}

	private synchronized void setPrinterState(int printerState) {
		if (this.printerState != printerState){
			this.printerState = printerState;
		}
	}

	public int getConnectState() {
		return connectState;
	}

	public int getPrinterState() {
		// For an empty product name, the value cached by the reader thread is returned; otherwise
		// the printer is queried synchronously.
		if ("".equals(productName)){
			return printerState;
		}
		return getNewPrinterState();
	}

	/**
	 * 获取打印机状态
     */
	public int getOldPrinterState() {
		try {
			int oldPs = printerState;
			Utils.Log(TAG, "oldPrintStatus:" + oldPs + "\n");

			// Starting from 107 or 105, polls up to 30 times with 50 ms sleeps, about 1.5 s, and
			// returns the first value set by another thread; any other start value returns at
			// once.
			if (oldPs == 107 || oldPs == 105) {
				for (int i = 0; i < 30; i++) {
					if (oldPs != printerState){
						Utils.Log(TAG, "printerState change new printer status is :" + printerState + "\n");
						return printerState;
					}
					Utils.Log(TAG, "get printer status loop i:" + (i + 1) + "\n");
					Thread.sleep(50);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.Log(TAG, "return printerState:" + printerState + "\n");
		return printerState;
	}

    /**
     * 获取新型打印机状态
     */
	public int getNewPrinterState() {
        try {
			// This first read drains pending input so that the read after the write sees the reply
			// to this query.
			byte[] oldData = read(100);
			Utils.Log(TAG, "getPrinterStatus，read oldData:" + Utils.bytesToHexString(oldData) + "\n");
			int write = write(new byte[] { });
			if (write != -1) {
				byte[] data = read(100);
				if (data != null) {
					String s = Utils.bytesToHexString(data);
					Utils.Log(TAG, "getPrinterStatus，printer return:" + s + "\n");
					// Known replies map to 108, 107 or 106; any other reply, a null read or a
					// failed write falls through to 105.
					switch (s){
						case "201612":
						case "201212":
						case "201252":
						case "32":
							return 108;

						case "12":
						case "001212":
							return 107;

						case "001612":
							return 106;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.Log(TAG, "getPrinterStatus，query fail\n");
		return 105;
	}

	/**
	 * 开启线程读取数据
	 */
	private void startThreadToReadData() {
		Utils.Log(TAG, "startThreadToReadData\n");
		// One 1024-byte buffer is reused by the loop, which ends only when inEndpoint or
		// connection becomes null, as close() does for connection.
		cacheReadBytes = new byte[1024];
		new Thread(() -> {
			while (inEndpoint != null && connection != null) {
				readPacketData();
			}
		}).start();
	}

	/**
	 * 读取数据
	 */
	private void readPacketData(){
		try {
			if (connection == null) {
				return;
			}
			int readLength = connection.bulkTransfer(inEndpoint, cacheReadBytes,cacheReadBytes.length, 100);
			if (readLength > 0){
				byte[] data = new byte[readLength];
				System.arraycopy(cacheReadBytes,0, data,0, readLength);
				String s = Utils.bytesToHexString(data);
				Utils.Log(TAG, "readPacketData：" + s + "\n");

				int thanSize = 4;// 用于获取这类字符串中"20121286"的"1286"值
				int length = s.length();
				// Example: "20121286" has length 8, so "1286" is kept and matches no case, leaving
				// state -1; strings shorter than 6 characters such as "12" are matched whole.
				if (length >= 6) {
					s = s.substring(length-thanSize, length);
				}
				int state = -1;
				switch (s){
					case "1E":
						state = 1;
						break;
					case "01":
						state = 6;
						break;
					case "12":
						state = 7;
						break;
					case "32":
						state = 2;
						break;
					case "36":
						state = 11;
						break;
					case "03":
						state = 10;
						break;
					case "02":
						state = 9;
						break;
					case "1252":
						state = 4;
						break;
					case "1612":
						state = 12;
						break;
					case "1212":
						state = 8;
						break;
					case "72":
						state = 3;
						break;
					case "1652":
						state = 5;
						break;
					case "00":
						state = 0;
						break;
				}

				// Groups the codes into printer states 108, 107 and 106; -1 leaves printerState
				// unchanged.
				switch (state){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						setPrinterState(108);
						break;
					case 6:
					case 7:
					case 8:
						setPrinterState(107);
						break;
					case 9:
					case 10:
					case 11:
					case 12:
						setPrinterState(106);
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
