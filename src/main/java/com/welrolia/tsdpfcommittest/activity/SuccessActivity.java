/*
 * Only inflates the activity_success layout and, unlike the login, menu and policy screens, does
 * not register with SysApplication.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrolia.tsdpfcommittest.R;

public class SuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
    }
}
