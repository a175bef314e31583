/*
 * Activity that shows the activity_testman layout and initializes the FastBle manager with the
 * application when the activity is created.
 */
package com.example.wenshen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;

public class Testman extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testman);

        BleManager.getInstance().init(getApplication());
    }






}
