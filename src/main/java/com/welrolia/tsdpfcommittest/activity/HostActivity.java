/*
 * Shows the menu screen. The first entry opens InstallActivity, and the exit button closes the app
 * through SysApplication. The screen registers itself with that same SysApplication instance in
 * onCreate.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.tools.SysApplication;

public class HostActivity extends AppCompatActivity {
    protected boolean useThemeStatusBarColor = true;   //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor = true;
    private LinearLayout mLayoutBA, mLayoutJL;
    private Button btExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);

        SysApplication.getInstance().addActivity(this);

        // initView must follow setContentView, because each findViewById in it looks inside that
        // layout.
        initView();
    }

    //初始化控件
    private void initView() {
        //备案
        mLayoutBA = findViewById(R.id.lly_beian_obd);
        mLayoutBA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InstallActivity is started on top, so this menu stays in the back stack beneath
                // it.
                Intent intent = new Intent(HostActivity.this, InstallActivity.class);
                startActivity(intent);
            }
        });
        //记录
        mLayoutJL = findViewById(R.id.lly_jilu_obd);
        mLayoutJL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //退出
        btExit = findViewById(R.id.bt_host_exit_obd);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exit() is called on the same SysApplication instance that onCreate registered
                // this screen with.
                SysApplication.getInstance().exit();
            }
        });
    }

}
