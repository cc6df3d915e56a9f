/*
 * Only inflates the activity_install layout, which HostActivity opens from its first entry. Unlike
 * HostActivity, it does not register itself with SysApplication.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.obdFragment.CarFragment;

public class InstallActivity extends AppCompatActivity {
    private Button tvFac, tvCar, btNext;
    protected boolean useThemeStatusBarColor = true;   //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor = true;
    public static final int SCAN_CAR_REQUEST = 0x28;
    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;
    private long mExitTime;
    private CarFragment carFragment;
    private Button[] buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
    }
}
