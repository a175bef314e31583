package com.example.wenshen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of the app's screens. Each screen draws its own CustomToolBar, so the theme's action
 * bar is hidden here.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
