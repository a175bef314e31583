package com.galmedex.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.galmedex.print.sdk.bluetooth.BluetoothPort;
import com.galmedex.print.sdk.usb.USBPort;
import com.galmedex.print.sdk.util.Utils;
import com.galmedex.print.sdk.wifi.WiFiPort;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
* Manages a printer connection and sends print data and commands to it.
 */
public class PrinterInstance implements Serializable {

    private static final String TAG = PrinterInstance.class.getSimpleName();
    public static boolean DEBUG = false;

    private static final long serialVersionUID = 1L;
    private final IPrinterPort myPrinter;
    private String charsetName = "";

    private final Handler handler;


    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        this.myPrinter = new BluetoothPort(context, device, handler);
        this.handler = handler;
    }

    public PrinterInstance(Context context, UsbDevice device, Handler handler) {
        this.myPrinter = new USBPort(context, device, handler);
        this.handler = handler;
    }

    public PrinterInstance(Context context, String address, Handler handler) {
        this.myPrinter = new BluetoothPort(context, address, handler);
        this.handler = handler;
    }

    public PrinterInstance(String ip, int port, Handler handler) {
        this.myPrinter = new WiFiPort(ip, port, handler);
        this.handler = handler;
    }


    public String getEncoding(){
        return charsetName;
    }
    /**
    * Set the encoding format for print text; an empty value uses the platform default
    */
    public void setEncoding(String charsetName){
        this.charsetName = charsetName;
    }

    public boolean isConnected(){
        // 101 is the port's connected state
        return myPrinter.getConnectState() == 101;
    }

    public void openConnection() {
        myPrinter.open();
    }

    public void closeConnection() {
        myPrinter.close();
    }


    /**
    * init print state
    */
    public void init() {
        setPrinter(0);
    }

    /**
    * Start printing, used to output print data
    */
    public void start() {
        sendByteData(new byte[] { });
    }

    /**
    * End printing, used to output print data
    */
    public void end() {
        sendByteData(new byte[] {  });
    }

    public int printText(String text){
        byte[] data = null;
        try {
            data = "".equals(charsetName) ? text.getBytes(): text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sendByteData(data);
    }

    /**
    * Send byte data
    * @param data byte array to be sent
    * @return the port's write result, or -1 when data is null
    */
    public int sendByteData(byte[] data) {
        if (data != null) {
            return myPrinter.write(data);
        }
        return -1;
    }

    /**
    * Read data returned by the printer
    */
    public byte[] read(){
        return myPrinter.read();
    }

    public byte[] read(int timeout){
        if (myPrinter instanceof BluetoothPort) {
            return ((BluetoothPort) myPrinter).read(timeout);
        }else {
            return myPrinter.read();
        }
    }

    public int getPrinterStatus(){
        return myPrinter.getPrinterState();
    }

    public String getPrinterModelCode(){
        byte[] buff;
        try {
            byte[] oldData=read(100);
            Utils.Log(TAG,"getPrinterModelCode，read oldData:"+Utils.bytesToHexString(oldData)+"\n");
            if (-1 != myPrinter.write(new byte[]{})) {
                //Wait for the printer's reply before reading
                buff = read(500);
                if (null != buff) {
                    Utils.Log(TAG,"getPrinterModelCode，printer return:"+Utils.bytesToHexString(buff)+"\n");
                    return new String(buff);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.Log(TAG,"getPrinterModelCode，query fail\n");
        return null;
    }

     public String getPrinterFirmwareVersion(){
        byte[] buff ;
        try {
            byte[] oldData=read(100);
            Utils.Log(TAG,"getPrinterFirmwareVersion，read oldData:"+Utils.bytesToHexString(oldData)+"\n");
            if (-1 != myPrinter.write(new byte[]{})) {
                //Wait for the printer's reply before reading
                buff = read(500);
                if (null != buff) {
                    Utils.Log(TAG,"getPrinterFirmwareVersion，printer return:"+Utils.bytesToHexString(buff)+"\n");
                    return new String(buff);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.Log(TAG,"getPrinterFirmwareVersion，query fail\n");
        return null;
    }

    private String getPrinterStatusHex(){
        final int timeOut = 5;
        try {
            byte[] buff;
            int write_status = myPrinter.write(new byte[]{});
            Utils.Log("getPrinterStatus", "write result:"+write_status+"\n");
            if (-1 != write_status) {
                int count = 0;
                while (count<timeOut) {
                    //Wait a little before each read attempt
                    Thread.sleep(50);
                    buff = read();
                    if (null != buff) {
                        String data = Utils.bytesToHexString(buff);
                        Utils.Log("getPrinterStatus", data+"\n");
                        return data;
                    }
                    count++;
                    Utils.Log("getPrinterStatus", count+"\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface SendBytesToReadCallBack{
        void callError(int errorCode);//1:Does not return a result; 2:Exception; 3: connection disconnected
        void callBytes(byte[] readBytes);
    }

    public synchronized void sendBytesToRead(byte [] bytes,int sleep, int maxTimes, final SendBytesToReadCallBack callBack){
        if(sleep*maxTimes>20000){
            sleep = 500;
            maxTimes = 40;
        }
        //Sending data and read back
        try {
            // Discard any data still pending on the port
            read();
            read();
            if (-1 != myPrinter.write(bytes)) {
                int count = 0;
                while (count < maxTimes) {
                    //Wait before each read attempt
                    Thread.sleep(sleep);
                    if(myPrinter.getConnectState()!=101){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callBack!=null) callBack.callError(3);
                            }
                        });
                        return;
                    }
                    final byte[] buff = read();
                    if (null != buff) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callBack!=null) callBack.callBytes(buff);
                            }
                        });
                        return;
                    }
                    count++;
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callBack!=null) callBack.callError(1);
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callBack!=null) callBack.callError(2);
                }
            });
        }
    }

        /**
    * Send a single printer command
    * @param mode command selector 0-6 (0 initializes the printer); other values send nothing
     * @return true
     */
    public boolean setPrinter(int mode) {
        byte[] data = null;
        switch (mode) {
        case 0:
            data = new byte[] { 0x1b, 0x40 };
            break;
        case 1:
            data = new byte[] { 0x00 };
            break;
        case 2:
            data = new byte[] { 0x0C };
            break;
        case 3:
            data = new byte[] { 0x0A };
            break;
        case 4:
            data = new byte[] { 0x0D };
            break;
        case 5:
            data = new byte[] { 0x09 };
            break;
        case 6:
            data = new byte[]{0x1B, 0x32};
            break;
        default:
            break;
        }
        sendByteData(data);
        return true;
    }

    /**
    * Send a printer command with one parameter
    * @param s command selector 0-9
    * @param n parameter value; for selector 8 (alignment) only 0-2 is accepted
    * @return false if the parameter is out of range, otherwise true
     */
    public boolean setPrinter(int s, int n) {
        byte[] data = new byte[3];
        switch (s) {
        case 0:
            data[0] = 0x1B;
            data[1] = 0x4A;
            break;
        case 1:
            data[0] = 0x1B;
            data[1] = 0x64;
            break;
        case 2:
            data[0] = 0x1B;
            data[1] = 0x21;
            break;
        case 3:
            data[0] = 0x1B;
            data[1] = 0x56;
            break;
        case 4:
            data[0] = 0x1B;
            data[1] = 0x2D;
            break;
        case 5:
            data[0] = 0x1B;
            data[1] = 0x63;
            break;
        case 6:
            data[0] = 0x1B;
            data[1] = 0x33;
            break;
        case 7:
            data[0] = 0x1B;
            data[1] = 0x20;
            break;
        case 8:
            data[0] = 0x1B;
            data[1] = 0x61;
            if (n > 2 || n < 0) {
                return false;
            }
            break;
        case 9:
            data[0] = 0x1B;
            data[1] = 0x45;

            break;
        default:
            break;
        }
        data[2] = (byte) n;
        sendByteData(data);

        return true;
    }

    /**
    * Set the character multiplier
    * @param n1 The character is enlarged by a multiple of 0-7
    * @param n2 Characters are enlarged by 0-7 times
     */
    public void setCharacterMultiple(int n1, int n2) {
        byte[] data = {};
        if (n1 > 7 || n1 < 0 || n2 > 7 || n2 < 0)
            return;
        data[2] = (byte) (16 * n1 + n2);
        sendByteData(data);
    }

    /**
    * Set the left margin value
        * @param nL nL
        * @param nH nH
     */
    public void setLeftMargin(int nL, int nH) {
        sendByteData(new byte[] { 0x1D, 0x4C, (byte) nL, (byte) nH });
    }

    /**
    * Set print mode flags
    * @param bold ： font bold
    * @param doubleHeight : Double height
    * @param doubleWidth ： Double width
    * @param deleteLine ： font delete line
    * @param underLine ：font under line
     */
    public void setPrintModel(boolean bold, boolean doubleHeight, boolean doubleWidth, boolean deleteLine,
            boolean underLine) {
        int m = 0;
        byte[] data = {};
        if (bold)
            m = 1 + m;
        if (doubleHeight)
            m = 8 + m;
        if (doubleWidth)
            m = (16) + m;
        if (deleteLine)
            m = (32) + m;
        if (underLine)
            m = (128) + m;
        data[2] = (byte) m;
        sendByteData(data);
    }

    /**
    * Printer cutter cut
    */
    public void cutPaper() {
        sendByteData(new byte[] {  });
    }
    /**
    * Printer buzzer
    * @param times Quantities
    * @param delay delay time
     */
    public void ringBuzzer(byte times, byte delay) {
        sendByteData(new byte[] { 0x1b, 0x42, times, delay }); // Alarm ring
    }

    /**
    * Open cashbox 1 and/or 2
    * @param cashbox cashbox
     * @param cashbox2 cashbox2
     */
    public void openCashbox(boolean cashbox, boolean cashbox2) {
        if (cashbox) {
            sendByteData(new byte[] {  });
        }
        if (cashbox2) {
            sendByteData(new byte[] {  });
        }
    }

    /**
    * Set the buzzer volume
    * @param level level
     */
    public void setVolume(int level) {
        sendByteData(new byte[] {  });

    }
    /**
    * Set the print density
    * @param type type
     * @param level level
     */
    public void setDensity(int type, int level) {
        byte[] blackLevel;
        if (type == 0)
            blackLevel = new byte[] {  };
        else
            blackLevel = new byte[] {  };

        byte[] grayLevel = new byte[] {  };
        sendByteData(blackLevel);
        sendByteData(grayLevel);
    }

    /**
     * print label picture
     * @param width label width
     * @param height label height
     * @param bitmap
     * @return
     */
    public int printLabelImage(int width,int height,Bitmap bitmap){
        TsplCommand tspl = new TsplCommand();
        tspl.initCanvas(width, height);//Initialize the print canvas with the width and height
        tspl.clearCanvas();//Clear cache picture
        tspl.setDirection(0);
        tspl.setBitmap(0,0,128,bitmap);
        tspl.setPrintNumber(1);
        return sendByteData(tspl.getCommand());
    }

    /**
     * print label picture
     * @param width label width
     * @param height label height
     * @param direction print direction
     * @param number print number copies
     * @param start_x print x
     * @param start_y print y
     * @param bitmap
     * @return
     */
    public int printLabelImage(int width,int height,int direction,int number,int start_x,int start_y,Bitmap bitmap){
        TsplCommand tspl = new TsplCommand();
        tspl.initCanvas(width, height);//Initialize the print canvas with the width and height
        tspl.clearCanvas();//Clear cache picture
        tspl.setDirection(direction);
        tspl.setBitmap(start_x,start_y,128,bitmap);
        tspl.setPrintNumber(number);
        return sendByteData(tspl.getCommand());
    }

    public int printLabel(TsplCommand tspl){
        return sendByteData(tspl.getCommand());
    }

    /**
    * Print a line image
    * @param bitmap bitmap bitmap Bitmap waiting to print
     * @return int  the write result, -1 on failure
     */
    public int printEscImage(Bitmap bitmap){
        return sendByteData(Utils.escBitmapPrint(bitmap));
    }

    @Deprecated
    /**
    * Print a line image
    * @param bitmap bitmap Bitmap waiting to print
    * @param mode The alignment of the image
     * @return int
     */
    public int printImage(Bitmap bitmap,int mode){
        return sendByteData(Utils.bitmap2PrinterBytes(bitmap, mode));
    }

    /**
    * print barcode
    * @param barcode barcode
     * @return int  the write result, -1 on failure
     */
    public int printBarCode(Barcode barcode){
        return sendByteData(barcode.getBarcodeData());
    }

    /**
    * print table data
    * @param table table
     * @return int
     */
    public int printTable(Table table){
        return printText(table.getTableText());
    }

    /**
    * firmware upgrade
    * @param bytes bytes bin
     */
    public void sendFirmwareUpgrade(byte[] bytes){
        int LEN = 4*1024;
        if(bytes!=null&&bytes.length > 0) {
            sendByteData(new byte[] { });

            int count = 0;
            if (bytes.length % LEN == 0) {
                count = bytes.length / LEN;
            } else {
                count = bytes.length / LEN + 1;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            for (int j=0;j<count;j++){
                byte[] chunk = null;
                if (j + 1 == count) {
                    chunk = new byte[bytes.length - LEN * (count - 1)];
                } else {
                    chunk = new byte[LEN];
                }
                byteBuffer.get(chunk, 0, chunk.length);
                sendByteData(chunk);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
