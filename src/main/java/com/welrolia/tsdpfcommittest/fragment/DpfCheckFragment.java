/*
 * Lets a user look up a vehicle by plate number and then submit check results for it to the
 * server. search_cph and commitMsg each show a blocking ProgressDialog and post a form with
 * OkHttp; the callbacks run off the main thread, so they only wrap the result in a Message for the
 * handler, which dismisses the dialog, parses the JSON and updates views or shows a toast. A
 * successful lookup reveals the vehicle details panel and copies the plate into the submission
 * form. The progressDialog field is shared by both requests, and the client's calls are cancelled
 * in onDestroy.
 */
package com.welrolia.tsdpfcommittest.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bigkoo.pickerview.TimePickerView;
import com.welrolia.tsdpfcommittest.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DpfCheckFragment extends Fragment {

    /**
     * Message codes: SUCCESS carries the lookup response body, SUCCESS_TJ the submission response
     * body, and ERROR means either request failed at the network level.
     */
    private static final int SUCCESS =11;
    private static final int ERROR =22;
    private static final int SUCCESS_TJ =33;

    private Context mContext;
    TextView text_car_vin_sj,text_car_cph_sj,text_car_pinpai_sj,text_car_engineModel_sj,text_car_dengji_data,text_car_lcbds;
    EditText et_car_cph_type_in,et_jlrzh_type_in,et_jczmc_type_in,et_edzs_type_in,et_zhcsz01_type_in;
    EditText et_zhcsz02_type_in,et_zhcsz03_type_in,et_pjz_type_in,et_xz_type_in,et_pn_qd_type_in,et_pn_xjl_type_in,et_hgpd_type_in,et_pn_hd_type_in;

    EditText et_cph_car;

    Button bt_back_ba,bt_ok_commit02;
    ImageView img_search_cph;
    TextView tv_car_jc_data;

    LinearLayout llt_text_commit_ui,llt_text_list_ui;

    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;
    private ProgressDialog progressDialog;

    /**
     * Built with the no-argument constructor while the fragment is constructed on the main thread,
     * so messages sent from OkHttp's worker threads are handled on the main looper, where views
     * may be touched.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Responses can arrive after the fragment has left its activity; returning early skips
            // the toasts and view updates that need that context.
            if (getActivity() == null) {//页面已关闭
                return;
            }
            switch (msg.what){
                case ERROR:
                    // progressDialog is assigned before any request is enqueued, so it is set
                    // whenever one of these messages arrives.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showToast("网络出了小差，请检查网络");
                    break;
                case SUCCESS:
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    String inforMSG = (String) msg.obj;
                    System.out.println("接收到的内容："+inforMSG);
                    try {
                        JSONObject jsonObject = new JSONObject(inforMSG);
                        // getString throws JSONException when a key is absent, which lands in the
                        // catch below and shows the network toast. Example: {"success":"fail"}
                        // shows the not-found toast; success "true" with baresult "第2次备案" fills
                        // the panel; any other baresult value only closes the dialog.
                        String success = jsonObject.getString("success");
                        if("fail".equals(success)){
                            showToast("查询失败,没有该车信息");
                        }else {
                            String baresult = jsonObject.getString("baresult");
                            if("第1次备案".equals(baresult)){
                                showToast("该车未初检/未提交备案信息");
                            }else if("第2次备案".equals(baresult)){
                                if("true".equals(success)){
                                    String carlicense = jsonObject.getString("cph");
                                    String carvin = jsonObject.getString("cldjh");
                                    String carpinpai = jsonObject.getString("clpp");
                                    String caryinqi = jsonObject.getString("fdjxh");
                                    String cardengji = jsonObject.getString("clzcsj");
                                    String carlicheng = jsonObject.getString("xslc");

                                    // The panel is GONE from initView until the first lookup that
                                    // passes both checks, and nothing hides it again, so it stays
                                    // visible during later lookups, even failed ones.
                                    llt_text_list_ui.setVisibility(View.VISIBLE);
                                    text_car_vin_sj.setText(carvin);
                                    text_car_cph_sj.setText(carlicense);
                                    text_car_pinpai_sj.setText(carpinpai);
                                    text_car_engineModel_sj.setText(caryinqi);
                                    text_car_dengji_data.setText(cardengji);
                                    text_car_lcbds.setText(carlicheng);

                                    // Copying the plate here means the submission form starts with
                                    // the server's plate value, which commitMsg later reads.
                                    et_car_cph_type_in.setText(carlicense);
                                }
                            }



                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("网络出了小差，请检查网络");
                    }

                    break;
                case SUCCESS_TJ:
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    String inforMSG1 = (String) msg.obj;
                    System.out.println("接收到的内容："+inforMSG1);
                    try {
                        JSONObject jsonObject1 = new JSONObject(inforMSG1);
                        String success = jsonObject1.getString("success");
                        // Only the literal strings "true" and "false" produce a message; any other
                        // success value closes the dialog silently, and an unparsable body shows
                        // the failure toast.
                        if("true".equals(success)){
                            showToast("提交成功！");
                        }else if("false".equals(success)){
                            showToast("提交备案失败，请重新提交");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("提交备案失败，请重新提交");
                    }
                    break;
            }
        }
    };

    /**
     * One Toast is kept and reused so a new message replaces the one on screen instead of queueing
     * behind it; the centred gravity set at first creation carries over to every reuse.
     */
    private Toast toast = null;
    private void showToast(String content) {
        // 判断Toast对象是否为null
        if (toast != null) {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Each of read, write and connect gives up after 11 seconds, after which OkHttp reports the
     * call through onFailure and thus the ERROR message.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(11, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(11, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(11, TimeUnit.SECONDS)//设置连接超时时间
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_dpf_check, container, false);


        // Opens the same private "UserInfoTest" preferences file that UserActivity reads.
        preferencs = getActivity().getSharedPreferences("UserInfoTest", Context.MODE_PRIVATE);
        spEditor = preferencs.edit();

        mContext = getActivity();
        /**
         * 实现界面上移不被遮挡
         * */
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll stops both queued and running calls; OkHttp reports cancelled calls through
        // onFailure, which posts ERROR to the handler.
        client.dispatcher().cancelAll();
    }

    private void initView(View view) {

        bt_back_ba= view.findViewById(R.id.bt_back_ba);
        bt_back_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigate pushes the commitFragment destination rather than popping this fragment
                // off the back stack.
                Navigation.findNavController(view).navigate(R.id.commitFragment);
            }
        });

        text_car_vin_sj= view.findViewById(R.id.text_car_vin_sj);
        text_car_cph_sj = view.findViewById(R.id.text_car_cph_sj);
        text_car_pinpai_sj = view.findViewById(R.id.text_car_pinpai_sj);
        text_car_engineModel_sj = view.findViewById(R.id.text_car_engineModel_sj);
        text_car_dengji_data = view.findViewById(R.id.text_car_dengji_data);
        text_car_lcbds = view.findViewById(R.id.text_car_lcbds);

        llt_text_commit_ui = view.findViewById(R.id.llt_text_commit_ui);
        llt_text_list_ui = view.findViewById(R.id.llt_text_list_ui);
        llt_text_list_ui.setVisibility(View.GONE);
        et_cph_car = view.findViewById(R.id.et_cph_car_lr);

        et_car_cph_type_in=view.findViewById(R.id.et_car_cph_type_in);
        et_jlrzh_type_in=view.findViewById(R.id.et_jlrzh_type_in);
        et_jczmc_type_in=view.findViewById(R.id.et_jczmc_type_in);
        et_edzs_type_in=view.findViewById(R.id.et_edzs_type_in);
        et_zhcsz01_type_in=view.findViewById(R.id.et_zhcsz01_type_in);
        et_zhcsz02_type_in=view.findViewById(R.id.et_zhcsz02_type_in);
        et_zhcsz03_type_in=view.findViewById(R.id.et_zhcsz03_type_in);
        et_pjz_type_in=view.findViewById(R.id.et_pjz_type_in);
        et_xz_type_in=view.findViewById(R.id.et_xz_type_in);
        et_pn_qd_type_in=view.findViewById(R.id.et_pn_qd_type_in);
        et_pn_hd_type_in=view.findViewById(R.id.et_pn_hd_type_in);
        et_pn_xjl_type_in=view.findViewById(R.id.et_pn_xjl_type_in);
        et_hgpd_type_in=view.findViewById(R.id.et_hgpd_type_in);


        tv_car_jc_data=view.findViewById(R.id.tv_car_jc_data);
        tv_car_jc_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the date label opens the picker, whose selection becomes the label text
                // that commitMsg sends as jcrq.
                setTextData();
            }
        });

        bt_ok_commit02 = view.findViewById(R.id.bt_jcjg_commit);
        bt_ok_commit02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitMsg();
            }
        });


        img_search_cph = view.findViewById(R.id.img_search_cph);
        img_search_cph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_cph();
            }
        });


    }
    /***
     * 提交备案
     * */
    private void commitMsg(){

        // Nine values are collected: the check date comes from the label text, the rest from edit
        // fields, all trimmed so input made only of spaces counts as empty.
        String str_cph=et_car_cph_type_in.getText().toString().trim();
            String str_jcrq=tv_car_jc_data.getText().toString().trim();
            String str_edzs=et_edzs_type_in.getText().toString().trim();
            String str_zhcsz01=et_zhcsz01_type_in.getText().toString().trim();
            String str_zhcsz02=et_zhcsz02_type_in.getText().toString().trim();
            String str_zhcsz03=et_zhcsz03_type_in.getText().toString().trim();
            String str_pjz=et_pjz_type_in.getText().toString().trim();
            String str_xz=et_xz_type_in.getText().toString().trim();
            String str_hgpd=et_hgpd_type_in.getText().toString().trim();


        // Sends only when every edit value is non-empty and the date label no longer holds the
        // "请选择时间" placeholder; otherwise a single toast asks for complete input and no dialog or
        // request is created.
        if(!TextUtils.isEmpty(str_cph) && !"请选择时间".equals(str_jcrq) && !TextUtils.isEmpty(str_edzs)
                && !TextUtils.isEmpty(str_zhcsz01) && !TextUtils.isEmpty(str_zhcsz02) && !TextUtils.isEmpty(str_zhcsz03)
                && !TextUtils.isEmpty(str_pjz) && !TextUtils.isEmpty(str_xz) && !TextUtils.isEmpty(str_hgpd)){

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("车辆备案中");
            // Not cancelable, so Back cannot close it; only the handler dismisses it once a result
            // or failure message arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Field names sent to the server differ from the view names: zhcsz01 to zhcsz03 are
            // sent as zhsccsz1 to zhsccsz3.
            FormBody formBody = new FormBody.Builder()
                    .add("cph",str_cph)
                    .add("jcrq",str_jcrq)
                    .add("edzs",str_edzs)
                    .add("zhsccsz1",str_zhcsz01)
                    .add("zhsccsz2",str_zhcsz02)
                    .add("zhsccsz3",str_zhcsz03)
                    .add("pjz",str_pjz)
                    .add("xz",str_xz)
                    .add("hgpd",str_hgpd) //合格判定
                    .build();

            // The endpoint is the url_root string resource plus a path whose operFlag query
            // selects the operation; the lookup uses the same path with a different operFlag.
            Request request = new Request.Builder()
                    .url(getString(R.string.url_root) + "monitorReg/loginhf.do?operFlag=dpfjcxx")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message obtain = Message.obtain();
                    obtain.what = ERROR;
                    handler.sendMessage(obtain);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // onResponse fires for any HTTP status, not only success, so error pages also
                    // reach the handler as SUCCESS_TJ and are judged only by JSON parsing;
                    // string() reads the whole body into memory.
                    String string = response.body().string();
                    Message obtain = Message.obtain();
                    obtain.what = SUCCESS_TJ;
                    obtain.obj=string;
                    handler.sendMessage(obtain);
                }
            });

        }else{
            showToast("请输入完整的信息");
        }

    }
    /****
     * 时间控件
     ****/
    private void setTextData() {
        TimePickerView pickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_car_jc_data.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .build();
        // Each time the picker opens it starts at the current moment, not at the previously chosen
        // date.
        pickerView.setDate(Calendar.getInstance());//弹出选择器时设为当前时间
        pickerView.show();

    }
    /***
     * 时间数据转换
     */
    private String getTime(Date date) {
        // Uses the device's default locale and time zone; HH gives a 24-hour clock, so 2 pm is
        // written as 14.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    /***
     * 根据车牌搜索信息
     * */
    private void search_cph(){
        String str_cph=et_cph_car.getText().toString().trim();
        // An empty plate after trimming stops here, with no dialog or request.
        if(TextUtils.isEmpty(str_cph)){
            showToast("请输入正确的车牌号");
        }else{
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("查询车辆备案信息");
            progressDialog.setMessage("搜素中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Only the plate is sent; the response drives the SUCCESS branch of the handler, which
            // fills the details panel.
            FormBody formBody = new FormBody.Builder()
                    .add("cph", str_cph)
                    .build();
            Request request = new Request.Builder()
                    .url(getString(R.string.url_root) + "monitorReg/loginhf.do?operFlag=getMobileinfoByCph")
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message obtain = Message.obtain();
                    obtain.what = ERROR;
                    handler.sendMessage(obtain);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // As with submission, any HTTP status ends here and goes to the handler as
                    // SUCCESS; a non-JSON body then shows the network toast.
                    String string = response.body().string();
                    Message obtain = Message.obtain();
                    obtain.what = SUCCESS;
                    obtain.obj=string;
                    handler.sendMessage(obtain);
                }
            });
        }
    }


}
