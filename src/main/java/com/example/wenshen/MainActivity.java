/*
 * A printer demo screen that connects over Bluetooth, Wi-Fi or USB and then sends receipt or label
 * jobs, printer settings and firmware updates. The selected tab (currIndex) decides which
 * IPrinterOpertion the connect button creates, and that operation reports back through mHandler,
 * which sets isConnected, takes the PrinterInstance and refreshes the buttons. Each action button
 * runs its printer I/O off the UI thread, either on the single-thread executor or on a new Thread.
 * Depending on isReceipt, a job goes to the PrintUtils receipt helpers or builds a TSPL label
 * command. Results return to the UI through mHandler.post or runOnUiThread.
 */
package com.example.wenshen;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.wenshen.utils.PrintUtils;
import com.galmedex.print.sdk.PrinterInstance;
import com.galmedex.print.sdk.TsplCommand;
import com.galmedex.print.sdk.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	public static final int ENABLE_BT = 2;
	public static final int CONNECT_DEVICE = 1;
	private static String TAG = "MainActivity";

	/**
	 * Created by openConn for the selected tab, or by onActivityResult for Bluetooth. It is
	 * cleared on disconnect and is the only source of mPrinter.
	 */
	private IPrinterOpertion myOpertion;
	/**
	 * Assigned only when mHandler gets message 101. Every print, setting and query task reads it
	 * at the moment the task runs.
	 */
	private PrinterInstance mPrinter;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static int REQUEST_PERMISSION_CODE = 1;
	/**
	 * Margin on each side of the cursor image inside one tab, computed in initImageView and reused
	 * for every tab slide.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Selected tab: 0 Bluetooth, 1 Wi-Fi, 2 USB. It picks the transport in openConn and the
	 * connect-button label in updateButtonState.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private Button btnBluetooth, btnWifi, btnUsb;
	private Button connectButton, printText, printBarCode, printQRCodeImage,
			printQRCodeCommand, printImage, printTable, setVolumeButton,
			setDensityButton;
	/**
	 * Set in onCreate before initView. It decides whether the USB tab gets a listener or is
	 * hidden, which also sets the tab count used in initImageView.
	 */
	private boolean showUSB;
	private RadioButton printer_type_label, printer_type_receipt;
	private RadioGroup densityRadioGroup;
	private EditText setVolumeEditText, setDensityEditText;

	// update firmware
	private Button updateFirmwareButton, getPrinterFirmwareVersionButton,
			getPrinterModelCodeButton, getPaperStatusButton;
	private ProgressDialog dialog; // 如果需要取消直接设置cannel事件
	/**
	 * Read inside each worker task when it runs, so a type change made before a queued job starts
	 * affects that job.
	 */
	private boolean isReceipt = true;// default receipt printer
	/**
	 * Print and setting jobs run one at a time, in click order, away from the UI thread.
	 */
	private ExecutorService singleThreadExecutor = Executors
			.newSingleThreadExecutor();// 单线程线程池
	/**
	 * Written only inside mHandler, so every change happens on the handler's thread.
	 */
	private boolean isConnected;
	/**
	 * Static, so the 1000 ms window in checkDoubleClick is shared by every instance of this
	 * screen.
	 */
	private static long lastClickTime;
	private ImageView imageView;
	private Context mContext;
	/**
	 * Bound to the looper of the thread that builds the activity. The connection operations send
	 * it messages, and the worker tasks post UI work to it.
	 */
	private final Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			// The superclass call runs Runnables posted with post(). Those carry what 0, match no
			// case below, and still fall through to the button refresh and dialog dismissal.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 101:// 已连接
				isConnected = true;
				// The printer is fetched only after the operation reports success, so mPrinter is
				// never taken from an operation that has not connected.
				mPrinter = myOpertion.getPrinter();
				break;
			case 102:// 连接失败
				isConnected = false;
				Toast.makeText(mContext, "connect failed...", Toast.LENGTH_SHORT)
						.show();
				break;
			case 103:// 连接断开
				isConnected = false;
				Toast.makeText(mContext, "connect close...", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Runs for every message, posted Runnables included, so the buttons always follow
			// isConnected.
			updateButtonState();
			// Hides the connecting spinner that onActivityResult shows before open().
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a connected operation is closed here, and both references are cleared.
		if (isConnected) {
			myOpertion.close();
			myOpertion = null;
			mPrinter = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		showUSB = true;
		mContext = this;
		// Stores the activity in a static field of PrintUtils, so the helpers use whichever screen
		// was created last.
		PrintUtils.context = this;
		// initView must come first, because initImageView reads the USB button's visibility to
		// count the tabs.
		initView();
		initImageView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 2 is handled. Each permission is logged with the grant result at the
		// same index.
		switch (requestCode) {
		case 2:
			for (int g = 0; g < permissions.length; g++) {
				Log.i(TAG, "申请的权限为：" + permissions[g] + ",申请结果："
						+ grantResults[g]);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up every control and routes clicks to onClick. The connecting spinner is built once
	 * here and reused for each connection.
	 */
	private void initView() {

		connectButton = findViewById(R.id.connect);
		connectButton.setOnClickListener(this);
		printer_type_receipt = findViewById(R.id.type_receipt);
		printer_type_receipt.setOnClickListener(this);
		printer_type_label = findViewById(R.id.type_label);
		printer_type_label.setOnClickListener(this);
		printText = findViewById(R.id.btnPrintText);
		printText.setOnClickListener(this);
		printBarCode = findViewById(R.id.btnPrintBarCode);
		printQRCodeImage = findViewById(R.id.btnPrintQrCodeImage);
		printQRCodeImage.setOnClickListener(this);
		printQRCodeCommand = findViewById(R.id.btnPrintQrCodeCommand);
		printQRCodeCommand.setOnClickListener(this);
		printBarCode.setOnClickListener(this);
		printImage = findViewById(R.id.btnPrintImage);
		printImage.setOnClickListener(this);
		printTable = findViewById(R.id.btnPrintTable);
		printTable.setOnClickListener(this);
		setVolumeEditText = findViewById(R.id.et_volume_value);
		setDensityEditText = findViewById(R.id.et_density_value);
		setVolumeButton = findViewById(R.id.btnSetVolume);
		setVolumeButton.setOnClickListener(this);
		setDensityButton = findViewById(R.id.btnSetDensity);
		setDensityButton.setOnClickListener(this);
		densityRadioGroup = findViewById(R.id.rg_density);
		updateFirmwareButton = findViewById(R.id.btn_update_firmware);
		updateFirmwareButton.setOnClickListener(this);
		getPrinterFirmwareVersionButton = findViewById(R.id.btnGetPrinterFirmwareVersion);
		getPrinterFirmwareVersionButton.setOnClickListener(this);
		getPrinterModelCodeButton = findViewById(R.id.btnGetPrinterModelCode);
		getPrinterModelCodeButton.setOnClickListener(this);
		getPaperStatusButton = findViewById(R.id.btnGetPaperStatus);
		getPaperStatusButton.setOnClickListener(this);

		btnBluetooth = findViewById(R.id.btnBluetooth);
		btnWifi = findViewById(R.id.btnWifi);
		btnBluetooth.setOnClickListener(this);
		btnWifi.setOnClickListener(this);
		btnUsb = findViewById(R.id.btnUsb);
		if (showUSB) {
			btnUsb.setOnClickListener(this);
		} else {
			btnUsb.setVisibility(View.GONE);
		}
		dialog = new ProgressDialog(mContext); // 如果需要取消直接设置cannel事件
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("Connecting...");
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(true);// 设置进度条是否为不明确
		dialog.setCancelable(false);
		// Highlights the Bluetooth tab and, through updateButtonState, starts with every action
		// button disabled.
		setTitleTextColor(0);
	}

	/**
	 * When disconnected, the connect button shows the R.string.connect format filled with the
	 * selected tab's label; when connected, it shows disconnect. The tabs are enabled only while
	 * disconnected, and every action button only while connected.
	 */
	private void updateButtonState() {
		String title;
		if (!isConnected) {
			title = getResources().getString(R.string.connect);
			switch (currIndex) {
			case 0:// 蓝牙连接方式
				title = String.format(title, btnBluetooth.getText());
				break;
			case 1:// WiFi连接方式
				title = String.format(title, btnWifi.getText());
				break;
			case 2:// USB连接方式
				title = String.format(title, btnUsb.getText());
				break;
			}
			connectButton.setText(title);
		} else {
			connectButton.setText(R.string.disconnect);
		}
		btnBluetooth.setEnabled(!isConnected);
		btnWifi.setEnabled(!isConnected);
		btnUsb.setEnabled(!isConnected);

		printText.setEnabled(isConnected);
		printBarCode.setEnabled(isConnected);
		printQRCodeImage.setEnabled(isConnected);
		printQRCodeCommand.setEnabled(isConnected);
		printImage.setEnabled(isConnected);
		printTable.setEnabled(isConnected);
		setVolumeButton.setEnabled(isConnected);
		setDensityButton.setEnabled(isConnected);
		updateFirmwareButton.setEnabled(isConnected);
		getPrinterModelCodeButton.setEnabled(isConnected);
		getPrinterFirmwareVersionButton.setEnabled(isConnected);
		getPaperStatusButton.setEnabled(isConnected);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// both results answer the Bluetooth tab, and a screen rebuilt (rotated) while the picker
		// was open has no operation yet
		if (myOpertion == null) {
			myOpertion = new BluetoothOperation(this, mHandler);
		}
		// ENABLE_BT with OK retries the device picker, and a refusal only shows a toast.
		// CONNECT_DEVICE with OK shows the spinner and opens the picked device, whose outcome
		// comes back as a handler message. A cancelled pick does nothing.
		switch (requestCode) {
		case ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				myOpertion.chooseDevice();
			} else {
				Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				dialog.show();
				myOpertion.open(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化动画
	 */
	private void initImageView() {
		// Places the tab cursor under the first tab. For example, screen width 1080, image width
		// 100 and three tabs give (360 - 100 - 4) / 2 = 128, so the cursor starts at x = 128.
		imageView = findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		bmpW = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slide1).getWidth();// 获取图片宽度
		offset = (screenW / (btnUsb.getVisibility() == View.VISIBLE ? 3 : 2)
				- bmpW - 4) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Any view other than the Bluetooth or Wi-Fi button maps to tab 2.
	 */
	public void onPageSelected(View view) {
		int index = 0;
		if (view == btnBluetooth) {
			index = 0;
		} else if (view == btnWifi) {
			index = 1;
		} else {
			index = 2;
		}
		// Distance between two tabs' cursor positions. With the numbers above, 128 * 2 + 100 =
		// 356.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		// Built from the old currIndex before it is overwritten. Moving from tab 0 to tab 2 slides
		// from 0 to 712.
		Animation animation = new TranslateAnimation(one * currIndex, one
				* index, 0, 0);
		currIndex = index;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);
		// Also relabels the connect button for the new transport through updateButtonState.
		setTitleTextColor(index);
	}

	/**
	 * 切换标题栏的颜色
	 * 
	 * @param postion
	 */
	private void setTitleTextColor(int postion) {
		// Any position outside 0 to 2 leaves the colours unchanged but still refreshes the
		// buttons.
		switch (postion) {
		case 0:
			btnBluetooth.setTextColor(Color.BLUE);
			btnWifi.setTextColor(Color.BLACK);
			btnUsb.setTextColor(Color.BLACK);
			break;
		case 1:
			btnBluetooth.setTextColor(Color.BLACK);
			btnWifi.setTextColor(Color.BLUE);
			btnUsb.setTextColor(Color.BLACK);
			break;
		case 2:
			btnBluetooth.setTextColor(Color.BLACK);
			btnWifi.setTextColor(Color.BLACK);
			btnUsb.setTextColor(Color.BLUE);
			break;
		}
		updateButtonState();
	}

	/**
	 * 创建连接对象
	 */
	private void openConn() {
		// Toggles the connection. When disconnected, it builds the operation for the current tab
		// and starts device selection; for the Bluetooth tab, the result arrives in
		// onActivityResult.
		if (!isConnected) {
			switch (currIndex) {
			case 0:
				myOpertion = new BluetoothOperation(this, mHandler);
				break;
			case 1:
				myOpertion = new WifiOperation(this, mHandler);
				break;
			case 2:
				myOpertion = new UsbOperation(this, mHandler);
				break;
			}

			myOpertion.chooseDevice();
		} else {
			// isConnected is not changed here; it changes only when the operation sends mHandler a
			// message.
			myOpertion.close();
			myOpertion = null;
			mPrinter = null;
		}
	}

	@Override
	public void onClick(View v) {
		synchronized (MainActivity.class) {
			if (v == connectButton) {
				openConn();
			} else if (v == btnBluetooth || v == btnWifi || v == btnUsb) {
				onPageSelected(v);
			} else if (v == printer_type_receipt || v == printer_type_label) {
				isReceipt = v == printer_type_receipt;
				printer_type_receipt.setChecked(isReceipt);
				printer_type_label.setChecked(!isReceipt);
			} else {
				// The 1000 ms repeat guard covers only the action buttons below, not connect, tabs
				// or printer type. A rejected click still restarts the window.
				if (checkDoubleClick()) {
					Log.i(TAG, "Repeat click");
					Toast.makeText(this, "Repeat click", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (v == printText) {
					// Receipt mode delegates to PrintUtils. Label mode clears and sizes a canvas,
					// places four text lines at y 0, 24, 48 and 72, asks for one copy and sends
					// the raw command bytes.
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							if (isReceipt) {
								PrintUtils.printText(
										mContext.getResources(), mPrinter);
							}else{
								TsplCommand tsplCommand = new TsplCommand();
								tsplCommand.clearCanvas();
								tsplCommand.initCanvas(40, 30);
								tsplCommand.setDirection(1);

								tsplCommand.setText(0, 0, 1, 1, "123ABC横眉冷对千夫指");
								tsplCommand.setText(0, 24, 1, 1, "希望是附丽于存在的，有存在，便有希望.");

								tsplCommand.setText(8, 48, 1, 1, "123ABC横眉冷对千夫指");
								tsplCommand.setText(8, 72, 1, 1, "希望是附丽于存在的，有存在，便有希望.");

								tsplCommand.setPrintNumber(1);
								byte[] bytes = tsplCommand.getCommand();

								mPrinter.sendByteData(bytes);
							}
						}
					});
				} else if (v == printTable) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							if (isReceipt) {
								PrintUtils.printTable(
										mContext.getResources(), mPrinter, false);
							}else {
								TsplCommand tsplCommand = new TsplCommand();
								tsplCommand.clearCanvas();
								tsplCommand.initCanvas(60, 30);
								tsplCommand.setDirection(1);

								// Title drawn at scale 2 by 2, two text lines below it, then a
								// Code 128 barcode of the text 123456 at y 114.
								tsplCommand.setText(60, 0, 2, 2, 1, "福建省食用农产品合格证（散户）");
								tsplCommand.setText(0, 50, 1, 1, "我承诺");
								tsplCommand.setText(0, 80, 1, 1, "√ 没有使用禁用农药兽药");

								tsplCommand.setBarCode(0, 114, "128", 48, 3, 2, 0, "123456");

								tsplCommand.setPrintNumber(1);
								byte[] bytes = tsplCommand.getCommand();

								mPrinter.sendByteData(bytes);
							}
						}
					});
				} else if (v == printImage) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {

							if (isReceipt) {
								System.out.println("打印1");
							}else {
								System.out.println("打印2");
								Utils.handleBitmap(BitmapFactory.decodeResource(mContext.getResources(),
										R.drawable.test1), 320, 240);
								TsplCommand tsplCommand = new TsplCommand();
								tsplCommand.initCanvas(210,290);
								tsplCommand.clearCanvas();
								tsplCommand.setDirection(0);
								// The bitmap is scaled to 8 times the canvas arguments, 1680 by
								// 2320, then placed at the origin and printed with printLabel.
								tsplCommand.setBitmap(0, 0, Utils.handleBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.test1), 8f*210, 8f*290));
								tsplCommand.setPrintNumber(1);
								mPrinter.printLabel(tsplCommand);

								// Paper status is read after printing. 108 maps to the
								// out-of-paper text, 107 to paper present, and anything else to
								// query failed.
								int status = mPrinter.getPrinterStatus();
								// A one-element array lets the posted lambda read a value assigned
								// inside the switch.
								final String[] showStatus = {""};
								switch (status) {
									case 108:
										showStatus[0] = "缺纸";
										break;
									case 107:
										showStatus[0] = "有纸";
										break;
									default:
										showStatus[0] = "查询失败";
										break;
								}

								// Posted so the toast is built on the handler's thread, not the
								// executor thread.
								mHandler.post(() -> Toast.makeText(mContext, "打印机状态：" + showStatus[0], Toast.LENGTH_SHORT).show());
							}
						}
					});
				} else if (v == printBarCode) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							if (isReceipt) {
								// Receipt barcode comes from PrintUtils. The label version is a
								// single Code 128 barcode at the origin.
								PrintUtils.printBarCode(mPrinter);
							}else {
								TsplCommand tsplCommand = new TsplCommand();
								tsplCommand.clearCanvas();
								tsplCommand.initCanvas(60, 30);
								tsplCommand.setDirection(0);

                                tsplCommand.setBarCode(0, 0, "128", 48, 1, 2, 0, "123456");

                                tsplCommand.setPrintNumber(1);

								mPrinter.sendByteData(tsplCommand.getCommand());
							}
						}
					});
				} else if (v == printQRCodeImage) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
						if (isReceipt) {
							PrintUtils.printQRCode(
									mContext.getResources(), mPrinter);
						}else {
							TsplCommand tsplCommand = new TsplCommand();
							tsplCommand.clearCanvas();
							tsplCommand.initCanvas(60, 30);
							tsplCommand.setDirection(0);

							// QR code with error level L and cell size 4, drawn from the given
							// text at the origin.
							tsplCommand.setQrCode(0, 0, "L", 4, 0, "https://wwww.baidu.com");

							tsplCommand.setPrintNumber(1);

							mPrinter.sendByteData(tsplCommand.getCommand());
						}
                        }
                    });
                } else if (v == printQRCodeCommand) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
						if (isReceipt) {
							// Receipt mode uses the command-based PrintUtils QR overload, without
							// Resources.
							PrintUtils.printQRCode(mPrinter);
						}else {
							TsplCommand tsplCommand = new TsplCommand();
							tsplCommand.clearCanvas();
							tsplCommand.initCanvas(60, 30);
							tsplCommand.setDirection(0);

							tsplCommand.setQrCode(0, 0, "L", 4, 0, "测试二维码内容");

							tsplCommand.setPrintNumber(1);

							mPrinter.sendByteData(tsplCommand.getCommand());
						}
						}});
				} else if (v == setVolumeButton) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							// Volume is applied only in receipt mode. Empty input returns
							// silently, and non-numeric input throws NumberFormatException, which
							// is caught and printed. start() and end() bracket the setting.
							if (isReceipt) {
								String volumeText = setVolumeEditText.getText().toString();
								if (volumeText.length() <= 0) {
									return;
								}
								try {
									int volume = Integer.parseInt(volumeText);
									mPrinter.start();
									mPrinter.setVolume(volume);
									mPrinter.end();

									mHandler.post(() -> Toast.makeText(mContext,mContext.getString(R.string.volume) + ": " + volume + "," + mContext.getString(R.string.set_success),Toast.LENGTH_SHORT).show());

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else if (v == setDensityButton) {
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							if (isReceipt) {
								String densityText = setDensityEditText.getText().toString();
								if (densityText.length() <= 0) {
									return;
								}
								try {
									int density = Integer.parseInt(densityText);
									// The low radio button sends mode 1; any other checked state,
									// none included, sends mode 0.
									if (densityRadioGroup.getCheckedRadioButtonId() == R.id.rb_density_low) {
										mPrinter.start();
										mPrinter.setDensity(1, density);
										mPrinter.end();
									} else {
										mPrinter.start();
										mPrinter.setDensity(0, density);
										mPrinter.end();
									}

									mHandler.post(() -> Toast.makeText(mContext,mContext.getString(R.string.density) + ": " + density + "," + mContext.getString(R.string.set_success),Toast.LENGTH_SHORT).show());

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else if (v == updateFirmwareButton) {// 获取打印机信息，然后上报服务器获取固件信息
					// This local dialog shadows the connecting spinner and is shown only after the
					// user accepts the download.
					ProgressDialog dialog = new ProgressDialog(mContext);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setTitle(mContext.getString(R.string.download));
					dialog.setMessage(mContext.getString(R.string.firmware_downloading_tips));
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);

					// The version and model are read first, and a null from either stops with a
					// toast. The pair is posted as form parameters to the base address from system
					// property wenshen.firmwareurl, or its built-in default. A null response ends
					// silently.
					new Thread(() -> {
						String firmwareVersion = mPrinter.getPrinterFirmwareVersion();
						if (firmwareVersion == null) {
							mHandler.post(() -> Toast.makeText(mContext, "固件版本获取失败", Toast.LENGTH_LONG).show());
							return;
						}

						String firmwareModel = mPrinter.getPrinterModelCode();
						if (firmwareModel == null) {
							mHandler.post(() -> Toast.makeText(mContext, "打印机型号获取失败", Toast.LENGTH_LONG).show());
							return;
						}

						String param = "version=" + firmwareVersion + "&model=" + firmwareModel;
						HttpUtils http = new HttpUtils();
						String content = http.sendPost(System.getProperty("wenshen.firmwareurl", "https://firmware.example") + "/zzg/firmware/check", param);
						if (content == null) {//没有信息
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(content);
							int ret = jsonObject.getInt("code");//获取结果
							// 10107 shows missing parameters, 10121 already up to date, and 10000
							// reads data.downloadUrl and data.updateContent to prompt for
							// download. Any other code shows unknown status.
							if (ret == 10107) {
								mHandler.post(() -> Toast.makeText(mContext, "缺少参数", Toast.LENGTH_SHORT).show());
							} else if (ret == 10121) {
								mHandler.post(() -> Toast.makeText(mContext, "已经是最新版本了", Toast.LENGTH_SHORT).show());
							} else if (ret == 10000) {
								JSONObject dataJsonObject = jsonObject.getJSONObject("data");
								String downloadPath = dataJsonObject.getString("downloadUrl");
								String updateContent = dataJsonObject.getString("updateContent");
								//提示更新
								mHandler.post(() -> {
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setTitle("有新版本固件可以更新");
									builder.setMessage("更新内容：" + updateContent);
									// The download runs on its own thread and returns to the UI
									// with runOnUiThread. Non-empty bytes go to updateFirmware,
									// and an empty array shows the download-failure toast.
									builder.setPositiveButton("下载固件", (dialogInterface, which) -> {
										dialog.show();
										new Thread(() -> {
											byte[] down = http.downloadBytes(downloadPath);
											runOnUiThread(()-> {
												dialog.dismiss();
												if (down.length > 0) {
													updateFirmware(down);
												} else {
													Toast.makeText(mContext, mContext.getText(R.string.download_fail), Toast.LENGTH_SHORT).show();
												}
											});
										}).start();
									});
									builder.setNegativeButton(mContext.getString(R.string.cancel), null);
									builder.show();
								});
							}else {
								mHandler.post(() -> Toast.makeText(mContext, "未知状态", Toast.LENGTH_SHORT).show());
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}).start();
				} else if (v == getPrinterFirmwareVersionButton) {
					// The query runs on a new thread because it talks to the printer, and the
					// result or its null failure is shown on the handler's thread.
					new Thread(() -> {
						String firmwareVersion = mPrinter.getPrinterFirmwareVersion();
						mHandler.post(() -> {
							if (firmwareVersion == null) {
								Toast.makeText(mContext, "固件版本获取失败", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, "固件版本号："+firmwareVersion, Toast.LENGTH_LONG).show();
							}
						});
					}).start();
				} else if (v == getPrinterModelCodeButton) {
					new Thread(() -> {
						String firmwareModel = mPrinter.getPrinterModelCode();
						mHandler.post(() -> {
							if (firmwareModel == null) {
								Toast.makeText(mContext, "打印机型号获取失败", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, "打印机型号："+firmwareModel, Toast.LENGTH_LONG).show();
							}
						});
					}).start();
				} else if (v == getPaperStatusButton) {
					new Thread(() -> {
						// 108 maps to out of paper, 107 to paper present, 106 to cover open, and
						// any other value to query failed.
						int status = mPrinter.getPrinterStatus();
						mHandler.post(() -> {
							if (status == 108) {
								Toast.makeText(mContext, "打印机缺纸", Toast.LENGTH_LONG).show();
							} else if (status == 107) {
								Toast.makeText(mContext, "打印机有纸", Toast.LENGTH_LONG).show();
							} else if (status == 106) {
								Toast.makeText(mContext, "打印机开盖", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mContext, "纸张状态查询失败", Toast.LENGTH_LONG).show();
							}
						});
					}).start();
				}
			}
		}
	}

	/**
	 * Asks for confirmation first. On accept, a worker thread checks mPrinter, shows progress,
	 * sends the image between start() and end(), then shows the result dialog once
	 * sendFirmwareUpgrade returns.
	 */
	public void updateFirmware(byte[] data) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("升级中");
		dialog.setMessage("升级数据发送中...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle(mContext.getString(R.string.firmware_upgrade_title));
		confirmDialog.setMessage(mContext.getString(R.string.firmware_upgrade_tips));
		confirmDialog.setPositiveButton("升级", (dialogInterface, which) -> {
			new Thread(() -> {
				// Checked again on the worker thread, since the connection may have closed while
				// the dialogs were open.
				if (mPrinter == null) {
					mHandler.post(() -> Toast.makeText(mContext, mContext.getString(R.string.pls_connect_device), Toast.LENGTH_SHORT).show());
				} else {
					mHandler.post(() -> dialog.show());
					mPrinter.start();
					mPrinter.sendFirmwareUpgrade(data);
					mPrinter.end();
					mHandler.post(() -> {
						dialog.dismiss();
						AlertDialog.Builder resultDialog = new AlertDialog.Builder(mContext);
						resultDialog.setTitle(mContext.getString(R.string.upgrade_result_title));
						resultDialog.setMessage(mContext.getString(R.string.upgrade_result_message));
						resultDialog.setPositiveButton(mContext.getString(R.string.comfirm), null);
						resultDialog.show();
					});
				}
			}).start();
		});
		confirmDialog.setNegativeButton(mContext.getString(R.string.cancel), null);
		confirmDialog.show();
	}


	/**
	 * Returns true when this click is within 1000 ms of the previous one, and records the time in
	 * both cases. With the last click at 5000, a click at 5800 is a repeat (5000 >= 4800); one at
	 * 7000 after that is not (5800 < 6000).
	 */
	public static boolean checkDoubleClick() {
		long thisClick = SystemClock.uptimeMillis();
		if (lastClickTime >= (thisClick - 1000)) {
			lastClickTime = thisClick;
			return true;
		} else {
			lastClickTime = thisClick;
			return false;
		}
	}

}
