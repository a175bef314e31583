/*
 * chooseDevice builds a two-field dialog in code. On confirm it puts the trimmed IP and port text
 * into an Intent and calls open at once. open checks the two values and connects over the network.
 */
package com.example.wenshen;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galmedex.print.sdk.PrinterInstance;

/**
 * A network (Wi-Fi) printer: asks for its IP address and port and opens a {@link PrinterInstance} to it.
 */
public class WifiOperation extends PrinterOperation {

    /**
     * Keys shared by chooseDevice and open; an Intent from elsewhere must use them and must carry
     * the port as a String, since getStringExtra yields null for an int extra.
     */
    public static final String EXTRA_IP = "ip";
    public static final String EXTRA_PORT = "port";

    public WifiOperation(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void chooseDevice() {
        EditText ip = new EditText(mActivity);
        ip.setHint(R.string.printer_ip);
        EditText port = new EditText(mActivity);
        port.setHint(R.string.printer_port);
        // Numeric input keeps the keyboard to digits but sets no range on the value.
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout fields = new LinearLayout(mActivity);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(ip);
        fields.addView(port);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.printer_wifi)
                .setView(fields)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, (d, which) -> open(new Intent()
                        .putExtra(EXTRA_IP, ip.getText().toString().trim())
                        .putExtra(EXTRA_PORT, port.getText().toString().trim())))
                .show();
    }

    @Override
    public void open(Intent data) {
        String ip = data.getStringExtra(EXTRA_IP);
        int port;
        try {
            // parseInt throws NumberFormatException on null, "" or a value above 2147483647, so
            // each of these becomes -1.
            port = Integer.parseInt(data.getStringExtra(EXTRA_PORT));
        } catch (NumberFormatException e) {
            port = -1;
        }
        // Only an empty ip and a negative port are refused; for example, port 0 or 70000 goes on
        // to PrinterInstance.
        if (ip.isEmpty() || port < 0) {
            Toast.makeText(mActivity, R.string.printer_address_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        connect(new PrinterInstance(ip, port, mHandler));
    }
}
