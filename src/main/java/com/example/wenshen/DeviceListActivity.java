package com.example.wenshen;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth printer picker: lists the paired devices, then those found by discovery, and returns
 * RESULT_OK with the tapped one's address in {@link #EXTRA_DEVICE_ADDRESS}.
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    private static final int REQUEST_LOCATION = 2;

    private BluetoothAdapter mAdapter;
    private ArrayAdapter<String> mListAdapter;
    private final List<String> mAddresses = new ArrayList<>();

    private final BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        mListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mAdapter.cancelDiscovery();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position)));
            finish();
        });
        setContentView(listView);

        mAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            addDevice(device);
        }
        registerReceiver(mFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // discovery needs the location permission; the paired devices do not
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mAdapter.startDiscovery();
        } else {
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mAdapter.startDiscovery();
        }
    }

    private void addDevice(BluetoothDevice device) {
        if (device == null || mAddresses.contains(device.getAddress())) {
            return;
        }
        mAddresses.add(device.getAddress());
        String name = device.getName();
        mListAdapter.add(name == null ? device.getAddress() : name + "\n" + device.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.cancelDiscovery();
        unregisterReceiver(mFoundReceiver);
    }
}
