/*
 * Hosts the screen that LogInActivity opens after a successful login. It shows a toolbar whose
 * navigation icon closes the screen and whose menu item opens UserActivity, and it styles the
 * status bar. A single back key press only shows a hint; a second press within 1.5 seconds exits
 * through SysApplication. When the screen is destroyed it removes three keys from the "DPFTest"
 * preferences, so those values do not outlive it.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.tools.SysApplication;

public class BeiAnActivity extends AppCompatActivity {
    protected boolean useThemeStatusBarColor = true;   //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor = true;
    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;
    /**
     * Time in milliseconds of the last back press that showed the hint. It starts at 0, so the
     * first press always takes the hint branch.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_an);

        preferencs = getSharedPreferences("DPFTest", Context.MODE_PRIVATE);
        spEditor = preferencs.edit();

        // Registers this screen with the same SysApplication instance whose exit() the double back
        // press calls.
        SysApplication.getInstance().addActivity(this);
        Toolbar mToolBar = findViewById(R.id.ba_title_toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() is non-null here only because the toolbar was installed on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //去掉标题
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The superclass still runs for every item, and its result is what gets returned.
        if (item.getItemId() == R.id.tv_user) { //个人中心跳转
            Intent InfoIntent = new Intent(BeiAnActivity.this, UserActivity.class);
            startActivity(InfoIntent);
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The editor was created in onCreate; commit() writes all three removals synchronously.
        spEditor.remove("zqsswdpic_hx");
        spEditor.remove("yqsswdpic_hx");
        spEditor.remove("dpfazt_hx");
        spEditor.commit();
    }
    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A repeat count of 0 means a held key counts once, so auto-repeat cannot supply the
        // second press. Example: a press at 10000 ms shows the hint and stores 10000. A press at
        // 11200 ms is 1200 ms later, not over 1500, so the app exits. A press at 11600 ms would
        // show the hint again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //点两次返回才能退出
            if ((System.currentTimeMillis() - mExitTime) > 1500) {
                Toast.makeText(BeiAnActivity.this,
                        "再按一次推出",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                //两次点击间隔不超过1.5s则退出
                SysApplication.getInstance().exit();
            }
            // Returning true marks the back key as handled here instead of passing it to
            // super.onKeyDown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退回按钮事件栈
    @Override
    public void onBackPressed() {
        // Pops one fragment transaction when the support back stack has entries; with none left it
        // closes this screen.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 全透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (useThemeStatusBarColor) {
                //需要时自己在colors文件中设置
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTheme));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } else {
                Toast.makeText(BeiAnActivity.this, "低于4.4的安卓版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
            }
        }
        //android 6.0以上可以更改状态栏颜色和字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //改变字体颜色为黑色，android6.0---23
            // setSystemUiVisibility replaces the earlier flags rather than adding to them. On 6.0
            // and later only LAYOUT_STABLE and the light status bar flag, which gives dark icons,
            // remain.
            if (useStatusBarColor)
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
