/*
 * Shows the user/about screen: a toolbar with a back arrow, a status bar tinted with the theme
 * colour, the app version name, and four clickable rows. onCreate must inflate the layout before
 * setToolbar and idBD look up views, and idBD must run before the version text is set. The user
 * row reads "userId" and "userPhone" from the "UserInfoTest" preferences, so it shows whatever
 * another screen stored there, or blank values if nothing was stored.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.tools.PackageUtils;
import com.welrolia.tsdpfcommittest.tools.SysApplication;

public class UserActivity extends AppCompatActivity implements View.OnClickListener {
    protected boolean useThemeStatusBarColor=true;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor=true;//是否使用状态栏文字和图标为暗色，如果状态栏采用了白色系，则需要使状态栏和图标为暗色，android6.0以上可以设置
    private TextView tvbbh;

    private LinearLayout lly_yh,llt_yszc,llt_jcgx,llt_kfz;

    /**
     * Same private preferences file name ("UserInfoTest") that DpfCheckFragment opens, so both
     * read the same stored values.
     */
    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        setToolbar();
        setStatusBar();

        preferencs = getSharedPreferences("UserInfoTest", MODE_PRIVATE);
        spEditor = preferencs.edit();

        SysApplication.getInstance().addActivity(this);
        String bbh=PackageUtils.getVersionName(this);

        // idBD is what assigns tvbbh, so it has to come before setText; swapping these two lines
        // would throw a NullPointerException.
        idBD();
        tvbbh.setText(bbh);

    }
    /***
     * 资源id绑定
     * **/
    private void idBD(){
        // Only the four row layouts get this activity as their click listener; onClick tells them
        // apart by view id.
        tvbbh=findViewById(R.id.tv_banbenhao);
        lly_yh=findViewById(R.id.lly_user_phone_msg);
        lly_yh.setOnClickListener(this);
        llt_yszc=findViewById(R.id.llt_yszc);
        llt_jcgx=findViewById(R.id.llt_jcgx);
        llt_kfz=findViewById(R.id.llt_kfz);
        llt_yszc.setOnClickListener(this);
        llt_jcgx.setOnClickListener(this);
        llt_kfz.setOnClickListener(this);

    }
    /**
     *
     * Android的沉浸式状态栏
     * */
    private void setStatusBar() {
        //当版本为5.0以上的时候，也就是lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the content is laid out behind the status bar (LAYOUT_FULLSCREEN) with
            // stable insets, and the bar itself is then painted with colorTheme, or left
            // transparent when useThemeStatusBarColor is false.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置标题栏背景色
            if (useThemeStatusBarColor) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTheme));//设置状态栏颜色
            }else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Below API 21, KitKat only offers a translucent status bar, so that flag is OR-ed
                // into the existing window flags instead of replacing them.
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } else {
                Toast.makeText(UserActivity.this, "低于4.4的安卓版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
            }
            //在Android6.0以上的版本手机，可以使用这一个方法让文字图标黑色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (useStatusBarColor) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * 返回
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the toolbar's up arrow but still passes every item to super, so the return
        // value is whatever the base class reports.
        if (item.getItemId() == android.R.id.home) this.finish();
        return super.onOptionsItemSelected(item);
    }
    private void setToolbar(){
        Toolbar toolbar=findViewById(R.id.user_guany_toolbar);
        //用toolbar代替actionbar
        setSupportActionBar(toolbar);
        //是否显示返回箭头（主页）
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //主页按钮可点击
        getSupportActionBar().setHomeButtonEnabled(true);
        //标题栏是否显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lly_user_phone_msg:
                AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
                builder0.setTitle("用户信息");
                // Missing keys fall back to empty strings, so unset preferences show the labels
                // with nothing after the colon instead of failing.
                builder0.setMessage("所属企业名称："+preferencs.getString("userId","")+"\n"+"联系方式电话："+preferencs.getString("userPhone",""));
                builder0.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {//点击后关闭对话框
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog0 = builder0.create();
                dialog0.show();
                break;
            case R.id.llt_yszc:
                Intent intentysxy=new Intent(this, NewYSXYActivity.class);
                startActivity(intentysxy);
                break;
            case R.id.llt_jcgx:
                // No request is made here; this row always reports that the current version is the
                // latest.
                Toast.makeText(this,"当前为最新版本",Toast.LENGTH_SHORT).show();
                break;
            case R.id.llt_kfz:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("开发者信息");
                builder.setMessage("该软件由\n示例软件公司独立开发，辅助唐山DPF安装，及相关工作人员备案使用");
                builder.setNegativeButton("了解", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {//点击后关闭对话框
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
                break;
        }
    }
}
