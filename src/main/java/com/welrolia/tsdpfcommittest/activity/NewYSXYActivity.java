/*
 * Shows a web page, whose address comes from the url_ysxy string resource, in a WebView with
 * JavaScript enabled. A toolbar up arrow closes the screen. Links followed inside the page load in
 * the same WebView through PolicyWebViewClient.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.tools.SysApplication;

public class NewYSXYActivity extends AppCompatActivity {
    protected boolean useThemeStatusBarColor = true;   //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor = true;
    private TextView tvTitle;
    WebView webView;
    String resu;
    String url1=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ysxy);

        SysApplication.getInstance().addActivity(this);
        webView = findViewById(R.id.web_new_ysxy);
        setToolbar();
        setStatusBar();

        url1 = getResources().getString(R.string.url_ysxy);
        webUI();
    }

    private void webUI() {
        WebSettings setting = webView.getSettings();
        // Fixing text zoom at 100 percent stops the system font size setting from scaling the page
        // text.
        setting.setTextZoom(100);//换成百分比显示
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(url1);
        //设置Web视图
        webView.setWebViewClient(new PolicyWebViewClient());
    }

    //Web视图
    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each clicked link inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 方法描述：点击事件，其中菜单图标也算一个item，id为home
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbar arrives as android.R.id.home; super still runs after
        // finish().
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    //设置沉浸式状态栏
    private void setStatusBar() {
        // On 5.0 and later, content draws under a status bar tinted colorTheme, or transparent
        // when useThemeStatusBarColor is false.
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
                // On 4.4 the translucent status flag is OR-ed into the window's existing flags.
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } else {
                Toast.makeText(NewYSXYActivity.this, "低于4.4的安卓版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
            }
            //android 6.0以上可以更改状态栏颜色和字体颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //改变字体颜色为黑色，android6.0---23
                if (useStatusBarColor)
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
    //标题栏
    private void setToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_ysxy_login);
        setSupportActionBar(myToolbar);
        // Shows the up arrow, whose clicks reach onOptionsItemSelected as the home item.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //去掉标题
    }
}
