/*
 * Runs the login screen. It fills the fields from saved credentials, sends the typed account and
 * password as a form POST with OkHttp, and opens BeiAnActivity when the JSON reply says success.
 * The network callback runs off the main thread and only posts a Message; the handler then
 * dismisses the progress dialog and updates the UI on the main thread. Credentials are kept in the
 * "UserInfoTest" preferences under userNumber and userPassword, in step with the remember
 * checkbox, and a successful login also stores UserName.
 */
package com.welrolia.tsdpfcommittest.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.tools.PackageUtils;
import com.welrolia.tsdpfcommittest.tools.SysApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends AppCompatActivity implements View.OnClickListener{
    protected boolean useThemeStatusBarColor = true;   //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected boolean useStatusBarColor = true;
    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;
    private Button btLogin;
    private TextView tvXGMM, tvZC, tvUser, tvYSSM, tv_app_bbh;
    private EditText etName, etPassWord;
    private CheckBox cbRemember;
    /**
     * Base server address read from resources in onCreate; the login path is appended to it.
     */
    private String url_app = null;
    private String url_app_bdcs = null;
    /**
     * A new dialog is made on each valid login click, and the handler dismisses it on both success
     * and network failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Trimmed input from the last login click. Both the request body and the success branch read
     * these fields, so they must be set before getOkHttpLogin runs.
     */
    private String name, password;
    /**
     * Codes the handler switches on. The callback sends SUCCESS with the body as obj, or ERROR_1
     * on failure.
     */
    private static final int SUCCESS=0x01;//返回成功信息
    private static final int ERROR_1=0x02;//返回失败信息
    private static final int ERROR_2=0x03;//返回失败信息
    /**
     * One Toast is reused, so showToast replaces the visible text instead of queuing another
     * toast.
     */
    private Toast toast=null;

    private void showToast(String meg) {
        if (toast != null) {
            toast.setText(meg);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(LogInActivity.this, meg, Toast.LENGTH_SHORT);
        }
        toast.show();

    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        SysApplication.getInstance().addActivity(this);
        url_app = getResources().getString(R.string.url_root);
        url_app_bdcs=getResources().getString(R.string.url_root_bd_cs);
        setToolBar();
        setStatusBar();
        initView();

        // getNamePassWord reads these preferences and writes into the views, so it must come after
        // both this line and initView.
        preferencs = getSharedPreferences("UserInfoTest", Context.MODE_PRIVATE);
        spEditor = preferencs.edit();
        //版本号
        String appVersionName = PackageUtils.getVersionName(this);
        tv_app_bbh.setText("当前版本号 " + appVersionName);

        getNamePassWord();
    }
    private void getNamePassWord() {
        // Fields and checkbox are filled only when both keys exist. If either is missing, the box
        // is unchecked and the fields keep their layout text.
        String userNumber = preferencs.getString("userNumber", null);
        String userPassword = preferencs.getString("userPassword", null);
        if (userNumber != null && userPassword != null) {
            etName.setText(userNumber);
            etPassWord.setText(userPassword);
            cbRemember.setChecked(true);
        } else {
            cbRemember.setChecked(false);
        }
    }

    //    初始化控件
    private void initView() {
        tv_app_bbh = findViewById(R.id.text_app_bbh);

        tvXGMM = findViewById(R.id.tv_gr_user_forget_pwd);
        tvXGMM.setOnClickListener(this);

        etName = findViewById(R.id.edit_car_owner_name);
        etPassWord = findViewById(R.id.edit_car_owner_password);
        cbRemember = findViewById(R.id.rb_new_car_yzx_fg_remember);
        tvZC = findViewById(R.id.tv_new_car_user_fg_zc);
        tvUser = findViewById(R.id.tv_chezhu);
        tvYSSM = findViewById(R.id.tv_new_car_yzx_ysxy);

        cbRemember.setOnClickListener(this);
        tvZC.setOnClickListener(this);
        tvYSSM.setOnClickListener(this);

        //登陆按钮
        btLogin = findViewById(R.id.bt_login_car_owner);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes input of only spaces count as empty, which is then rejected with a
                // toast.
                name = etName.getText().toString().trim();
                password = etPassWord.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                    // The dialog cannot be cancelled, so it stays until the handler dismisses it.
                    progressDialog = new ProgressDialog(LogInActivity.this);
                    progressDialog.setTitle("登陆");
                    progressDialog.setMessage("校对用户数据中...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    //记住密码
                    if (cbRemember.isChecked()) {//执行记住密码操作
                        spEditor.putString("userNumber", name);
                        spEditor.putString("userPassword", password);
                        spEditor.commit();
                        // Both branches start the request. When the box is unchecked, the saved
                        // keys are removed after the call is queued; the request is unaffected
                        // because it uses the name and password fields.
                        getOkHttpLogin();
                    } else {
                        getOkHttpLogin();
                        spEditor.remove("userNumber");
                        spEditor.remove("userPassword");
                        spEditor.commit();
                    }
                } else {
                    showToast("账号密码均不能为空");
                }
            }
        });
    }

    /**
     * 获取登陆数据
     */
    private void getOkHttpLogin(){
        // A new client is built for each login. Connect, read and write each time out after 7
        // seconds, which ends in onFailure and an ERROR_1 message.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
                .connectTimeout(7, TimeUnit.SECONDS)
                .build();
        // The credentials go in a form-encoded body as usercode and password, not in the query
        // string.
        String urlPost = url_app + "/monitorReg/loginhf.do?operFlag=login";
        RequestBody body = new FormBody.Builder()
                .add("usercode", name)
                .add("password", password)
                .build();
        Request request = new Request.Builder()
                .url(urlPost).post(body)
                .build();
        //异步请求网络数据
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread, so it only hands ERROR_1 to the main-thread handler.
                Message message = Message.obtain();
                message.what = ERROR_1;
                handler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text here, off the main thread. Any response with a
                // body is sent as SUCCESS and judged by its JSON.
                String string = response.body().string();
                Message message = Message.obtain();
                message.what = SUCCESS;
                message.obj = string;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Built with the no-argument constructor while the activity is being constructed, so it binds
     * to the main looper and handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    progressDialog.dismiss();
                    String data = (String) msg.obj;
                    System.out.println("--解析数据为：" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws JSONException when the msg key is absent; that lands in
                        // the catch below, as does a body that is not JSON.
                        String flag = jsonObject.getString("msg");

                        // Only the exact strings "success" and "fail" are acted on. Any other msg
                        // value just closes the dialog without a message.
                        if ("success".equals(flag)) {
                            spEditor.putString("UserName", name);
                            spEditor.commit();
                            // This screen is not finished, so it stays beneath BeiAnActivity in
                            // the back stack.
                            Intent intent = new Intent(LogInActivity.this, BeiAnActivity.class);
                            startActivity(intent);
                        } else if ("fail".equals(flag)) {
                            showToast("登陆失败!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("请确认网络是否正常!");
                    }
                    break;
                // Covers timeouts and every other IOException from the call.
                case ERROR_1:
                    //异常操作 超时
                    progressDialog.dismiss();
                    showToast("请确认网络是否正常!");
                    break;
            }
        }
    };


    //设置状态栏
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android5.x以上版本
            //5.0 全透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Content draws under the status bar, which is tinted colorTheme here or made
            // transparent in the else branch.
            if (useThemeStatusBarColor) {      //使用换色的主题栏颜色
                //需要时自己在colors文件中设置  使用colorTheme来自定义色彩
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorTheme));
            } else {      //使用透明色
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//Android 4.4以上
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            } else {
                Toast.makeText(this, "低于4.4的安卓版本不存在沉浸式状态栏", Toast.LENGTH_SHORT).show();
            }
        }
        //android 6.0以上可以更改状态栏颜色和字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //改变字体颜色为黑色，android6.0以上
            // This call replaces the flags set above, leaving LAYOUT_STABLE with dark status bar
            // icons on 6.0 and later.
            if (useStatusBarColor)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //设置标题栏
    private void setToolBar() {
        Toolbar myToolbar = findViewById(R.id.login_toolbar_t);
        setSupportActionBar(myToolbar);
        // Only the title is hidden here; no up arrow is enabled on this toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //去掉标题
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //记住密码
            case R.id.rb_new_car_yzx_fg_remember:
                // The click has already toggled the box, so isChecked() gives its new state.
                // Checking it with an empty field shows a toast and stores nothing while the box
                // stays checked; unchecking removes both saved keys.
                if (cbRemember.isChecked()) {//执行记住密码操作
                    String yzxcar_num = etName.getText().toString().trim();
                    String yzxcar_password = etPassWord.getText().toString().trim();
                    if (TextUtils.isEmpty(yzxcar_num) || TextUtils.isEmpty(yzxcar_password)) {
                        Toast.makeText(LogInActivity.this, "账号密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    spEditor.putString("userNumber", yzxcar_num);
                    spEditor.putString("userPassword", yzxcar_password);
                    spEditor.commit();

                } else {
                    spEditor.remove("userNumber");
                    spEditor.remove("userPassword");
                    spEditor.commit();
                }
                break;
            //隐私协议
            case R.id.tv_new_car_yzx_ysxy:
                // Opens the policy page over this screen; the action string is set on the intent
                // before starting it.
                Intent gotoNewYSXY = new Intent(LogInActivity.this, NewYSXYActivity.class);
                gotoNewYSXY.setAction("登陆界面");
                startActivity(gotoNewYSXY);
                break;
        }

    }

}
