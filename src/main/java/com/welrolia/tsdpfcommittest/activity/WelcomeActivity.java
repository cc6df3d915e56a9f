/*
 * Splash screen: shows the welcome layout under a white status bar, then after 1600 ms opens
 * LogInActivity and finishes itself so Back does not return to it. The delayed task lives on a
 * Handler whose pending messages onDestroy clears.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrolia.tsdpfcommittest.R;

public class WelcomeActivity extends AppCompatActivity {
    protected boolean useThemeStatusBarColor=true;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor=true;//是否使用状态栏文字和图标为暗色，如果状态栏采用了白色系，则需要使状态栏和图标为暗色，android6.0以上可以设置
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and the delayed runnable can start activities directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);

        setStatusBar();

        // The 1600 ms delay counts from onCreate; a recreated activity posts a fresh delay from
        // zero, since onDestroy drops the old pending one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, LogInActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1600);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开欢迎页（如按返回键）后不再打开登录页
        handler.removeCallbacksAndMessages(null);
    }
    /**
     *
     * Android的沉浸式状态栏
     * */
    private void setStatusBar() {
        //当版本为5.0以上的时候，也就是lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置标题栏背景色
            if (useThemeStatusBarColor) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));//设置状态栏颜色
            }else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } else {
                Toast.makeText(WelcomeActivity.this, "低于4.4的安卓版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
            }
        }
        //在Android6.0以上的版本手机，可以使用这一个方法让文字图标黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (useStatusBarColor) {
                View decorView = getWindow().getDecorView();
                // setSystemUiVisibility replaces rather than adds flags, so from API 23 the
                // LAYOUT_STABLE flag set above is dropped and LIGHT_STATUS_BAR gives dark icons on
                // the white bar.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
