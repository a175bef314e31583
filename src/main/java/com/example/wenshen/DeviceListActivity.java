/*
 * Builds its list in code with no layout file. Each bonded device becomes one row showing its name
 * and address, or only the address when the name is null. A tap returns that row's address and
 * closes the screen.
 */
package com.example.wenshen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth printer picker: lists the paired devices and returns RESULT_OK with the tapped one's
 * address in {@link #EXTRA_DEVICE_ADDRESS}.
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Addresses in row order, filled in step with listAdapter so a row position indexes this list.
     */
    private final List<String> mAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With no bonded devices there is no row to tap, so the screen ends only on back with
            // the default cancelled result.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position)));
            finish();
        });
        setContentView(listView);

        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            mAddresses.add(device.getAddress());
            String name = device.getName();
            // A named device shows two lines, name then address; an unnamed one shows only its
            // address.
            listAdapter.add(name == null ? device.getAddress() : name + "\n" + device.getAddress());
        }
    }
}
