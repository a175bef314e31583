package com.callevio.ota;

/**
 * Callbacks the OTA SDK makes to report Bluetooth upgrade progress; state and progress are passed
 * through as given.
 */
public interface FRBleCallBack {

			public void onBleOtaUUIDError();//返回OTA UUID有异常情况

			public void onBleOtaConnect(); //Ota 建立连接成功,包括断线重连，等待FRSDK交互，不需要更新操作

			public void onBleOtaDisConnect(); //Ota 断开连接

			public void onBleOtaReady();//Ota，需要更新，可以升级

			public void onBleOtaStateChange(int state, int progress);//返回OTA，状态更新

}
