/*
 * Drives a firmware update of a BLE device through one singleton: init binds the host manager, and
 * connect opens a link. During service discovery, connect picks the characteristic in a fixed
 * service that later writes and reads go through. Then start parses a bin or hex image and checks
 * its embedded offset against the current image type. It erases, programs in chunks, verifies in
 * chunks, reads the verify result and sends an end command. The connection and characteristic
 * fields are filled by connection callbacks and cleared on disconnect, and cancel raises a flag
 * that the program and verify loops poll.
 */
package cn.zenmerel.blelib.ch573.ota;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import cn.zenmerel.blelib.ch573.ota.callback.IProgress;
import cn.zenmerel.blelib.ch573.ota.command.CommandUtil;
import cn.zenmerel.blelib.ch573.ota.entry.CurrentImageInfo;
import cn.zenmerel.blelib.ch573.ota.entry.ImageType;
import cn.zenmerel.blelib.ch573.ota.exception.CH573OTAException;
import cn.zenmerel.blelib.ch573.ota.util.FileParseUtil;
import cn.zenmerel.blelib.ch573.ota.util.FormatUtil;
import cn.zenmerel.blelib.ch573.ota.util.ParseUtil;
import cn.zenmerel.blelib.exception.BLELibException;
import cn.zenmerel.blelib.host.core.BLEHostManager;
import cn.zenmerel.blelib.host.core.ConnRuler;
import cn.zenmerel.blelib.host.core.Connection;
import cn.zenmerel.blelib.host.core.Connector;
import cn.zenmerel.blelib.host.core.callback.ConnectCallback;
import cn.zenmerel.blelib.host.core.callback.MtuCallback;
import cn.zenmerel.blelib.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public class CH573OTAManager {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a reference
	 * to a partly constructed instance.
	 */
	private static volatile CH573OTAManager ch573OTAManager ;

	private Application application;
	/**
	 * Set in OnConnectSuccess and cleared by close and OnDisconnect; while null, write returns -1,
	 * the command and read methods return null and setMtu throws.
	 */
	private Connection connection;

	private BLEHostManager bleHostManager;

	/**
	 * The characteristic used both to send commands and to read replies, chosen by
	 * getCharacteristic during service discovery and cleared together with connection.
	 */
	private BluetoothGattCharacteristic mConfig;

	/**
	 * Raised by cancel and reset at the beginning of each start call; the program and verify loops
	 * poll it before every command.
	 */
	private boolean stopFlag = false;

	/**
	 * Callback of the current start run, kept so checkStopFlag can report onCancel.
	 */
	private IProgress progress;
	private String types;

	/**
	 *  单例模式
	 * @return 单例
	 */
	public static CH573OTAManager getInstance(){
		// The unlocked check skips synchronization once the instance exists; the second check
		// under the lock stops two threads that both saw null from creating two instances.
		if (ch573OTAManager==null) {
			synchronized (CH573OTAManager.class) {
				if (ch573OTAManager==null) {
					ch573OTAManager = new CH573OTAManager();
				}
			}
		}
		return ch573OTAManager;
	}

	/**
	 * 初始化
	 * @param application 应用
	 */
	public void init(Application application) throws BLELibException {
		// Must run before connect and disconnect, which throw while bleHostManager is null, and
		// before the folder methods, which dereference application.
		this.application=application;
		bleHostManager= BLEHostManager.getInstance(application);
		bleHostManager.init(application);
	}


	/**
	 *   创建不同的文件夹保存bin
	 *
	 * @return 文件夹是否都存在
	 */
	public boolean createFolder() {
		// Folders sit under the app's external files subdirectory CH573OTA; mkdirs results are
		// ignored and the exists checks below decide the outcome.
		File external_files_dir = application.getExternalFilesDir("CH573OTA");
		File imageA=new File(external_files_dir,"imageA");
		File imageB=new File(external_files_dir,"imageB");
		if(!imageA.exists()){
			imageA.mkdirs();
		}
		if(!imageB.exists()){
			imageB.mkdirs();
		}
		// True only when both folders exist after the attempt, whether they were just created or
		// already there.
		return imageA.exists()&& imageB.exists();
	}

	/**
	 * Creates the imageA folder if needed and returns its path even when creation failed.
	 */
	public String createFolderA() {
		File external_files_dir_A = application.getExternalFilesDir("CH573OTA");
		File imageA_A=new File(external_files_dir_A,"imageA");
		if(!imageA_A.exists()){
			imageA_A.mkdirs();
		}
		LogUtil.d("imageA"+imageA_A.getPath());
		return imageA_A.getPath();
	}

	/**
	 * Creates and returns the qita folder, not imageB; the path is returned even when creation
	 * failed.
	 */
	public String createFolderB() {
		File external_files_dir_B = application.getExternalFilesDir("CH573OTA");
		File imageqita=new File(external_files_dir_B,"qita");
		if(!imageqita.exists()){
			imageqita.mkdirs();
		}
		LogUtil.d("imageqita"+imageqita.getPath());
		return imageqita.getPath();
	}

	/**
	 * 设置设备类型
	 */
	public void setLiexing(String s) {
	   types=s;
		LogUtil.d("类型是:"+ types);
	}

	/**
	 * 连接设备
	 *
	 * @param mac            目标设备的MAC 地址
	 * @param timeout        超时时间
	 * @param connectStatus  连接状态回调
	 */
	public synchronized void connect(String mac, final long timeout, final ConnectStatus connectStatus) throws BLELibException {
		// checkBluetoothAddress accepts only the colon-separated form with uppercase hex digits,
		// so a lowercase MAC is rejected here.
		if (TextUtils.isEmpty(mac)||!BluetoothAdapter.checkBluetoothAddress(mac)){
			throw new BLELibException("MAC address is invalid");
		}
		if (timeout <= 0) {
			throw new BLELibException("Timeout should more than 0 ");
		}
		if (connectStatus == null) {
			throw new BLELibException("connectStatus is null");
		}
		if (bleHostManager == null) {
			throw new BLELibException("BleHostManager is null, do you invoke method CH9141OTAManager$init() first?");
		}

		// The builder gets the caller's timeout for connecting and fixed 2000 ms values for
		// writeTimeout and readTimeout.
		final ConnRuler ruler = new ConnRuler.Builder().MAC(mac).ConnectTimeout(timeout).writeTimeout(2000L).readTimeout(2000L).build();

		ConnectCallback callback = new ConnectCallback() {

			@Override
			public void OnError(String mac, Throwable throwable) {
				connectStatus.OnError(throwable);
			}

			@Override
			public void OnConnecting(String mac) {
				connectStatus.OnConnecting();
			}

			@Override
			public void OnConnectSuccess(String mac, Connection conn) {
				// Only the link is stored here; the caller hears of success later, in
				// OnDiscoverService, and until the characteristic is found write returns -1
				// because mConfig is null.
				connection = conn;
			}

			@Override
			public void OnDiscoverService(String mac, List<BluetoothGattService> services) {
				// getCharacteristic fills mConfig as a side effect; no disconnect is issued for an
				// invalid device, so the caller decides whether to drop the link.
				if (getCharacteristic(services)){
					connectStatus.OnConnectSuccess(mac);
				}else{
					LogUtil.d("不是目标设备");
					connectStatus.onInvalidDevice(mac);
				}
			}

			@Override
			public void OnConnectTimeout(String mac) {
				try {
					// Disconnects and closes, which also clears connection and mConfig, before the
					// caller hears of the timeout; an exception here is only printed and the
					// timeout callback still fires.
					disconnect(mac, true);
				} catch (BLELibException e) {
					e.printStackTrace();
				}
				connectStatus.OnConnectTimeout(mac);
			}

			@Override
			public void OnDisconnect(String mac, BluetoothDevice device, int status) {
				// Shared state is cleared before the caller is notified, so code run from
				// OnDisconnect already finds no connection.
				connection = null;
				CH573OTAManager.this.close();
				connectStatus.OnDisconnect(mac, status);
			}
		};

		bleHostManager.asyncConnect(ruler, callback);
	}

	/**
	 * 断开连接
	 *
	 * @param mac   MAC 地址
	 * @param close 是否关闭连接
	 */

	public synchronized void disconnect(String mac, boolean close) throws BLELibException {
		if (TextUtils.isEmpty(mac)||!BluetoothAdapter.checkBluetoothAddress(mac)){
			throw new BLELibException("MAC address is invalid");
		}
		if (bleHostManager == null) {
			throw new BLELibException("BleHostManager is null, do you invoke method CH9143BluetoothManager$init() first?");
		}
		// With close false only the disconnect is requested; connection and mConfig stay set until
		// the OnDisconnect callback clears them.
		bleHostManager.disconnect(mac);
		if (close) {
			bleHostManager.close(mac);
			close();
		}
	}

	/**
	 * 写数据
	 *
	 * @param data   数据
	 * @param length 数据长度
	 * @return 发送成功的长度
	 */
	public synchronized int write(byte[] data, int length) {
		// Returns -1 when not connected, -2 when the characteristic cannot be written, and
		// otherwise the number of bytes sent. A result shorter than length means a packet failed.
		// read once: a disconnect clears both fields from the callback thread while this runs
		Connection connection = this.connection;
		BluetoothGattCharacteristic mConfig = this.mConfig;
		if (connection == null) {
			return -1;
		}
		Connector connector = connection.getConnector();
		if (null == connector || null == mConfig) {
			return -1;
		}
		if ((mConfig.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
				&& (mConfig.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
			return -2;
		}
		if (data.length == 0 || length == 0) {
			return 0;
		}
		// Packets are cut to the connector's max_packet size; a value of 0 would throw
		// ArithmeticException at the division below.
		int max_packet = connector.getMax_packet();
		int data_len = Math.min(length, data.length);
		// Index of the last byte sent, so wrote_index + 1 is the count; on a failed packet the
		// count covers only the earlier, fully sent packets.
		int wrote_index = -1;
		byte[] sendBuf;
		int send_loop_count = 0;
		boolean sendstate = true;

		// Example with max_packet 20 and 50 bytes: two full packets carry bytes 0 to 39, leaving
		// wrote_index at 39, then the final 10 bytes start at offset 40 and the result is 50.
		send_loop_count = data_len / max_packet;
		for (int i = 0; i < send_loop_count; i++) {
			sendBuf = new byte[max_packet];
			System.arraycopy(data, i * max_packet, sendBuf, 0, max_packet);
			sendstate = syncWriteCharacteristic(connector, mConfig, sendBuf);
			if (!sendstate) {
				return wrote_index + 1;
			} else {
				wrote_index += max_packet;
			}
			if (i == send_loop_count - 1 && data.length%max_packet == 0) {
				break;
			}
		}
		//Send the final packet
		data_len = (Math.min(length, data.length) % max_packet);
		// A zero remainder allocates an empty array that is not sent, so exact multiples of
		// max_packet need no final packet.
		sendBuf = new byte[data_len];
		if (data_len != 0) {
			System.arraycopy(data, send_loop_count * max_packet, sendBuf, 0, data_len);

			sendstate = syncWriteCharacteristic(connector, mConfig, sendBuf);
			if (!sendstate) {
				return wrote_index + 1;
			} else {
				wrote_index += data_len;
			}
			LogUtil.d("final write" + data_len);
		}

		return wrote_index+1;
	}

	/**
	 * 同步方法发送数据
	 *
	 * @param connector      连接器
	 * @param characteristic 发送uuid
	 * @param data           数据
	 * @return 是否发送成功
	 */
	private boolean syncWriteCharacteristic(Connector connector, BluetoothGattCharacteristic characteristic, byte[] data) {
		LogUtil.d("单包发送");
		// One packet per call; write stops at the first false and reports how many bytes had gone
		// out before it.
		return connector.syncWriteCharacteristic(characteristic, data);
	}

	/**
	 * 发送命令并读取响应
	 *
	 * @param writeData 发送数据
	 * @param delay     延时时间
	 * @return 返回数据
	 */
	public byte[] spWRCharacteristic(byte[] writeData, int delay) {
		// Both the write and the reply use mConfig; null comes back when there is no connection.
		if (connection == null) {
			return null;
		}
		return connection.spWRCharacteristic(mConfig, writeData, mConfig, delay, 0L);
	}
	/**
	 * start sends its erase command through this form, which passes a fixed 1000L to the
	 * four-argument connection call instead of a caller-supplied delay.
	 */
	public byte[] spWRCharacteristic(byte[] writeData) {
		if (connection == null) {
			return null;
		}
		return connection.spWRCharacteristic(mConfig, writeData, mConfig, 1000L);
	}

	/**
	 * 关闭连接
	 */
	private void close() {
		// Clears local state only; the host manager's link is released by disconnect with close
		// set, which calls this after bleHostManager.close.
		connection = null;
		mConfig = null;
	}

	/**
	 * 判断当前是否连接状态
	 *
	 * @return 是否连接
	 */
	public boolean isConnected(String mac) {
		// True only when local state is complete and the host manager reports the MAC connected,
		// so a link whose discovery has not found the characteristic counts as not connected.
		return connection != null && mConfig != null && bleHostManager != null && bleHostManager.isConnected(mac);
	}

	/**
	 * 修改 MTU 值
	 *
	 * @param mtu      值
	 * @param callback 回调
	 * @throws BLELibException 异常
	 */
	public void setMtu(int mtu, MtuCallback callback) throws BLELibException {
		if (connection == null) {
			throw new BLELibException("Connection is null,BT is disconnected");
		}
		// 23 bytes is the default ATT MTU in BLE, so smaller values are rejected before reaching
		// the connection; the connection check runs first, so a disconnected link reports that
		// error whatever the other arguments.
		if (mtu < 23) {
			throw new BLELibException("MTU should more than 23");
		}
		if (callback == null) {
			throw new BLELibException("MtuCallback is null");
		}
		connection.setMtu(mtu, callback);
	}

	/**
	 * Service and characteristic identifiers compared case-insensitively with getUuid().toString()
	 * in getCharacteristic.
	 */
	static String UUID_IMAGE_SERVICE = "0000fee0-0000-1000-8000-00805f9b34fb";
	static String UUID_IMAGE_IDENTIFY = "0000fee1-0000-1000-8000-00805f9b34fb";

	private boolean getCharacteristic(List<BluetoothGattService> services) {
		boolean ret = true;
		// Reset first so a rediscovery never keeps a characteristic from an earlier device; if
		// several services or characteristics match, the last one scanned wins.
		mConfig = null;
		LogUtil.d("OTA连接");
		Iterator<BluetoothGattService> serviceFind = services.iterator();
		while (serviceFind.hasNext()) {
			BluetoothGattService gattService = serviceFind.next();
			if (gattService.getUuid().toString().equalsIgnoreCase(UUID_IMAGE_SERVICE)) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				Iterator<BluetoothGattCharacteristic> charaFind = gattCharacteristics.iterator();
				while (charaFind.hasNext()) {
					BluetoothGattCharacteristic chara = charaFind.next();
					if (chara.getUuid().toString().equalsIgnoreCase(UUID_IMAGE_IDENTIFY)) {
						mConfig = chara;
						// Write without response means writes on this characteristic get no
						// ATT-level acknowledgement.
						mConfig.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					}
				}
			}
		}
		LogUtil.d("getCharacteristic end");
		if (mConfig == null) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 查询当前镜像信息
	 */
	public CurrentImageInfo getCurrentImageInfo(){
		byte[] result;

		LogUtil.d("try-->getCurrentImageInfo");

		if (connection != null && mConfig != null) {
			// Sends the image info query and reads the reply on mConfig, then ParseUtil turns the
			// bytes into CurrentImageInfo; without a connection or characteristic the result is
			// null.
			result = connection.spWRCharacteristic(mConfig, CommandUtil.getImageInfoCommand(), mConfig, 0L);
			return ParseUtil.parseImageFromResponse(result);
		} else {
			return null;
		}
	}

	/**
	 * 解析 hex 文件的擦除起始地址
	 * @param f hex 文件
	 * @return 起始地址
	 * @throws CH573OTAException 非 hex 文件
	 */
	public int getHexFileEraseAddr(File f) throws CH573OTAException {

		// Only the extension is checked, and only the exact spellings .hex and .HEX, so a file
		// named image.Hex is rejected.
		if (!f.getName().endsWith(".hex") && !f.getName().endsWith(".HEX")) {
			throw new CH573OTAException("only support hex file");
		}
		return FileParseUtil.parseHexFileStartAddr(f);
	}

	/**
	 * 开始升级
	 *
	 * @param startAddr          擦除及编程的起始地址
	 * @param f                  指定文件
	 * @param currentImageInfo   当前镜像信息
	 * @param iProgress          升级进度回调
	 */
	public void start(int startAddr,File f,CurrentImageInfo currentImageInfo,IProgress iProgress) throws IOException, CH573OTAException {
		// Reset here, so a cancel made before start is lost and a cancel from an earlier run does
		// not stop this one.
		stopFlag = false;
		progress = iProgress;
		//请求升级
		LogUtil.d("开始升级固件： " + f.getAbsolutePath());

		// Only A and B images are accepted; the empty branch lets them through and any other type
		// throws.
		if (currentImageInfo.getType() == ImageType.A || currentImageInfo.getType() == ImageType.B) {
		} else {
			throw new CH573OTAException("CurrentImageInfo illegal");
		}
		LogUtil.d("读取文件");
		//读取bin或者hex文件内容为字节数组
		ByteBuffer byteBuffer;
		// Format is chosen by extension with the same exact-case rule as getHexFileEraseAddr; any
		// other name throws before the device is touched.
		if (f.getName().endsWith(".bin") || f.getName().endsWith(".BIN")) {
			byteBuffer = FileParseUtil.parseBinFile(f);
		} else if (f.getName().endsWith(".hex") || f.getName().endsWith(".HEX")) {
			byteBuffer = FileParseUtil.parseHexFile(f);
		} else {
			throw new CH573OTAException("CH57X only support hex and bin image file");
		}
		if (byteBuffer == null) {
			throw new CH573OTAException("parse file fail");
		}
		LogUtil.d("byteBuffer  capacity: " + byteBuffer.capacity());
		//文件大小
		int totalSize = byteBuffer.capacity();
		LogUtil.d("total size: " + totalSize);

		LogUtil.d("解析文件");
		//检查镜像文件合法性
		if (!checkImageIllegal(currentImageInfo, byteBuffer))
			throw new CH573OTAException("image file is illegal!");
		//计算总共需要放置的dst fw块的数量
		int nBlocks = (totalSize + (currentImageInfo.getBlockSize() - 1)) / currentImageInfo.getBlockSize();
		// Only this log masks the count to 16 bits; the erase command gets the full value.
		LogUtil.d("erase " + "nBlocks: " + (nBlocks & 0xFFFF));
		if (iProgress != null) {
			iProgress.onEraseStart();
		}
		LogUtil.d("start erase... ");
		LogUtil.d("startAddr: " + startAddr);
		LogUtil.d("nBlocks: " + nBlocks);
		//发送擦除命令
		byte[] result = spWRCharacteristic(CommandUtil.getEraseCommand(startAddr, nBlocks));
		// A failed erase reports onError and returns without throwing, so with a null iProgress
		// the caller gets no sign of failure.
		if (!ParseUtil.parseEraseResponse(result)) {
			LogUtil.d("erase fail!");
			if (iProgress != null) {
				iProgress.onError("erase fail!");
			}
			return;
		} else {
			LogUtil.d("erase success!");
		}
		if (iProgress != null) {
			iProgress.onEraseFinish();
		}
		if (iProgress != null) {
			iProgress.onProgramStart();
		}
		//发送编程命令
		byte[] togramByte = byteBuffer.array();
		LogUtil.d("start program... ");
		// This local progress is the byte offset into the image and hides the progress field;
		// checkStopFlag still uses the field.
		int progress = 0;
		while (progress < togramByte.length) {
			if (checkStopFlag())
				return;
			// Each pass asks CommandUtil how many image bytes the next command covers and
			// addresses it at startAddr plus the offset, so with startAddr 4096 and offset 200 the
			// command targets 4296.
			int len = CommandUtil.getProgrammeLength(togramByte, progress);
			byte[] data = CommandUtil.getProgrammeCommand(progress + startAddr, togramByte, progress);
			// A partial write counts as failure and ends the run with onError; the offset then
			// advances by len, the image bytes covered, not by the command size.
			if (write(data, data.length) != data.length) {
				if (iProgress != null) {
					iProgress.onError("program fail!");
				}
				return;
			}
			// This is the loop's only advance, so a len of 0 would repeat the same command
			// forever.
			progress += len;
			LogUtil.d("progress: " + progress + "/" + togramByte.length);
			if (iProgress != null) {
				iProgress.onProgramProgress(progress, togramByte.length);
			}
		}
		LogUtil.d("program complete! ");
		if (iProgress != null) {
			iProgress.onProgramFinish();
		}
		if (iProgress != null) {
			iProgress.onVerifyStart();
		}
		//发送校验命令
		LogUtil.d("start verify... ");
		progress = 0;
		// Verification replays the image from offset 0 with verify commands at the same addresses,
		// under the same failure and advance rules as programming.
		while (progress < togramByte.length) {
			if (checkStopFlag())
				return;
			int len = CommandUtil.getVerifyLength(togramByte, progress);
			byte[] data = CommandUtil.getVerifyCommand(progress + startAddr, togramByte, progress);
			if (write(data, data.length) != data.length) {
				if (iProgress != null) {
					iProgress.onError("verify fail!");
				}
				return;
			}
			progress += len;
			LogUtil.d("progress: " + progress + "/" + togramByte.length);
			if (iProgress != null) {
				iProgress.onVerifyProgress(progress, togramByte.length);
			}
		}
		// Waits a fixed second before the single read of the verify result; an interrupt only ends
		// the wait early and the read still happens.
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// A plain read with no command written first; null when disconnected, and ParseUtil
		// decides whether the bytes mean success.
		result = readResponse();
		if (!ParseUtil.parseVerifyResponse(result)) {
			if (iProgress != null) {
				LogUtil.d("---->verify fail!");
				iProgress.onError("verify fail!");
			}
			return;
		} else {
			LogUtil.d("verify complete! ");
			if (iProgress != null) {
				iProgress.onVerifyFinish();
			}
		}
		LogUtil.d("start ending... ");
		//发送结束命令
		byte[] data = CommandUtil.getEndCommand();
		if (data.length != write(data, data.length)) {
			if (iProgress != null) {
				iProgress.onError("ending fail!");
			}
		} else {
			LogUtil.d("ending success!");
			if (iProgress != null) {
				iProgress.onEnd();
			}
		}
	}

	/**
	 * 开始升级
	 *
	 * @param f                  指定文件
	 * @param currentImageInfo   当前镜像信息
	 * @param iProgress          升级进度回调
	 */
	@Deprecated
	public void start(File f,CurrentImageInfo currentImageInfo,IProgress iProgress) throws IOException, CH573OTAException {
		stopFlag = false;
		progress = iProgress;
		//请求升级
		LogUtil.d("开始升级固件： " + f.getAbsolutePath());
		// Same flow as the other start except the address: an A image takes the device-reported
		// offset and a B image takes 0.
		int addr;
		if(currentImageInfo.getType() == ImageType.A){
			addr=currentImageInfo.getOffset();
		}else if(currentImageInfo.getType() == ImageType.B){
			addr=0;
		}else {
			throw new CH573OTAException("CurrentImageInfo illegal");
		}
		LogUtil.d("读取文件");
		//读取bin或者hex文件内容为字节数组
		ByteBuffer byteBuffer;
		if (f.getName().endsWith(".bin") || f.getName().endsWith(".BIN")) {
			byteBuffer = FileParseUtil.parseBinFile(f);
		} else if (f.getName().endsWith(".hex") || f.getName().endsWith(".HEX")) {
			byteBuffer = FileParseUtil.parseHexFile(f);
		} else {
			throw new CH573OTAException("CH57X only support hex and bin image file");
		}
		if (byteBuffer == null) {
			throw new CH573OTAException("parse file fail");
		}
		LogUtil.d("byteBuffer  capacity: " + byteBuffer.capacity());
		//文件大小
		int totalSize = byteBuffer.capacity();
		LogUtil.d("total size: " + totalSize);

		LogUtil.d("解析文件");
		//检查镜像文件合法性
		if (!checkImageIllegal(currentImageInfo, byteBuffer))
			throw new CH573OTAException("image file is illegal!");
		//计算总共需要放置的dst fw块的数量
		int nBlocks = (totalSize + (currentImageInfo.getBlockSize() - 1)) / currentImageInfo.getBlockSize();
		LogUtil.d("erase " + "nBlocks: " + (nBlocks & 0xFFFF));
		if (iProgress != null) {
			iProgress.onEraseStart();
		}
		LogUtil.d("start erase... ");
		LogUtil.d("startAddr: " + addr);
		LogUtil.d("nBlocks: " + nBlocks);
		//发送擦除命令
		byte[] result = spWRCharacteristic(CommandUtil.getEraseCommand(addr, nBlocks));
		if (!ParseUtil.parseEraseResponse(result)) {
			LogUtil.d("erase fail!");
			if (iProgress != null) {
				iProgress.onError("erase fail!");
			}
			return;
		} else {
			LogUtil.d("erase success!");
		}
		if (iProgress != null) {
			iProgress.onEraseFinish();
		}
		if (iProgress != null) {
			iProgress.onProgramStart();
		}
		//发送编程命令
		byte[] togramByte = byteBuffer.array();
		LogUtil.d("start program... ");
		int progress = 0;
		while (progress < togramByte.length) {
			if (checkStopFlag())
				return;
			int len = CommandUtil.getProgrammeLength(togramByte, progress);
			byte[] data = CommandUtil.getProgrammeCommand(progress + addr, togramByte, progress);
			if (write(data, data.length) != data.length) {
				if (iProgress != null) {
					iProgress.onError("program fail!");
				}
				return;
			}
			progress += len;
			LogUtil.d("progress: " + progress + "/" + togramByte.length);
			if (iProgress != null) {
				iProgress.onProgramProgress(progress, togramByte.length);
			}
		}
		LogUtil.d("program complete! ");
		if (iProgress != null) {
			iProgress.onProgramFinish();
		}
		if (iProgress != null) {
			iProgress.onVerifyStart();
		}
		//发送校验命令
		LogUtil.d("start verify... ");
		progress = 0;
		while (progress < togramByte.length) {
			if (checkStopFlag())
				return;
			int len = CommandUtil.getVerifyLength(togramByte, progress);
			byte[] data = CommandUtil.getVerifyCommand(progress + addr, togramByte, progress);
			if (write(data, data.length) != data.length) {
				if (iProgress != null) {
					iProgress.onError("verify fail!");
				}
				return;
			}
			progress += len;
			LogUtil.d("progress: " + progress + "/" + togramByte.length);
			if (iProgress != null) {
				iProgress.onVerifyProgress(progress, togramByte.length);
			}
		}
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		result = readResponse();
		if (!ParseUtil.parseVerifyResponse(result)) {
			if (iProgress != null) {
				LogUtil.d("---->verify fail!");
				iProgress.onError("verify fail!");
			}
			return;
		} else {
			LogUtil.d("verify complete! ");
			if (iProgress != null) {
				iProgress.onVerifyFinish();
			}
		}
		LogUtil.d("start ending... ");
		//发送结束命令
		byte[] data = CommandUtil.getEndCommand();
		if (data.length != write(data, data.length)) {
			if (iProgress != null) {
				iProgress.onError("ending fail!");
			}
		} else {
			LogUtil.d("ending success!");
			if (iProgress != null) {
				iProgress.onEnd();
			}
		}
	}


	/**
	 * 检查镜像文件合法性
	 * @param currentImageInfo 当前镜像信息
	 * @param byteBuffer       镜像文件内容
	 * @return 是否合法
	 */
	private boolean checkImageIllegal(CurrentImageInfo currentImageInfo, ByteBuffer byteBuffer){
		// Returns true when the image may be sent; fewer than 8 bytes leave no room for the offset
		// field in bytes 4 to 7.
		if (byteBuffer.capacity()<8){
			return false;
		}
		byte[] offset = new byte[4];
		offset[0] = byteBuffer.get(4);
		offset[1] = byteBuffer.get(5);
		offset[2] = byteBuffer.get(6);
		offset[3] = byteBuffer.get(7);
		// Absolute get calls leave the buffer position untouched; bytes 00 00 04 00 read
		// little-endian give 0x40000.
		int bin_offset = FormatUtil.bytesToIntLittleEndian(offset, 0);
		LogUtil.d("image offset: " + bin_offset);
		// Accepted: type A with offset above 0x38000, type B below it, or type A strictly between
		// 0x4000 and 0x10000; so 0x40000 passes for A and fails for B, and exactly 0x38000 fails
		// for both.
		if (currentImageInfo.getType() == ImageType.A && (bin_offset > 0x38000)){//A ota B
			return true;
		}else if (currentImageInfo.getType() == ImageType.B && (bin_offset < 0x38000)){//B ota A
			return true;
		}else return currentImageInfo.getType() == ImageType.A && (bin_offset > 0x4000) && (bin_offset < 0x10000);
	}

	/**
	 * 读取设备响应
	 * @return  返回数据
	 */
	private byte[] readResponse() {
		byte[] data = null;
		// Reads the characteristic's value without writing first; null when either field is
		// missing.
		if (connection != null && mConfig != null) {
			data=connection.read(mConfig, false);
		}
		return data;
	}



	/**
	 * 取消升级
	 */
	public void cancel(){
		// Only sets the flag: erase, the verify wait and the end command are not interrupted, and
		// the run stops at the next program or verify packet.
		stopFlag = true;
	}

	/**
	 * 检查是否停止
	 * @return 是否停止
	 */
	private boolean checkStopFlag(){
		// Reports onCancel through the field callback each time it sees the flag; start returns on
		// the first true, so a run gets one onCancel, and the flag stays raised until the next
		// start.
		if (stopFlag){
			if (progress != null) {
				progress.onCancel();
			}
			return true;
		}else {
			return false;
		}
	}

}
