/*
 * Shows a vehicle registration form and reacts to the results of network calls through one
 * Handler. Background work is expected to post a Message whose what is one of the private result
 * codes. For most codes its obj is the raw JSON response text, which handleMessage parses to
 * dismiss the shared progress dialog and then update the district spinner, plate fields or stored
 * image paths, or show toasts and dialogs. The district lists and msgList hold state shared
 * between handler cases: the VIN and plate checks fill msgList, then post a follow-up message
 * whose case shows the list in a dialog and empties it. Two toast helpers reuse a single Toast
 * instance.
 */
package com.welrolia.tsdpfcommittest.obdFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welrolia.tsdpfcommittest.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends Fragment{

    /**
     * The first two constants are request codes; the remaining ones are Message.what values
     * switched on in handler. All of the values are distinct, so no two switch cases can collide.
     */
    public static final int CAMERA_REQUEST_CODE = 0;
    public static final int SCAN_CAR_REQUEST = 40; // 扫码行驶证返回码
    private static final int SUCCESS = 1;// 提交成功返回码
    private static final int SUCCESS_CPH = 505;// 验证车牌号的返回码
    private static final int SUCCESS_VIN02 = 506;// TS查询Vin的返回码

    private static final int ERROR_CPH = 202; // 重复车牌号的返回码
    private static final int ERROR_OBD = 201; // VIN号已绑定的返回码
    private static final int ERROR_OK_HTTP = 400; // 网络失败返回码

    private static final int ERROR = 3;// 错误返回码
    private static final int ERROR_QQSB = 4; // 请求失败返回码
    private static final int SUCCESS_QX = 404; // 区县获取成功返回码
    private static final int ERROR_TS = 300;// TS错误返回码
    private static final int SUCCESS_ZZ = 200; // 图片上传结果返回码
    private static final int SUCCESS_01 = 501;// 成功显示区县获取
    private static final int SUCCESS_02 = 502;// 成功获取车牌编号和颜色
    private static final int SUCCESS_VIN = 503;// 成功获取车辆VIN号的结果

    private Button btNext, btc;

    private ImageView mScanCarCard;
    private LinearLayout mLayout, llt_cz_tj_three, llt_cz_tj_three_1, lly_cz_tj_three_time, lly_cx_RadioGroup;

    private EditText carMan; // 车主
    private EditText carManPhone; // 车主手机号
    private EditText carManufacturer; // 车辆品牌
    private EditText carType; // 车辆型号
    private EditText carNumber; // 车辆号牌
    private EditText carDischarge; // 排放标准
    private EditText carFDJPP; // 发动机品牌
    private EditText carDisplacement; // 排量
    private EditText carFuelType; // 燃料种类
    private EditText ureaBox; // 尿素盒
    private EditText maxBenchmark;// 引用基准质量
    private TextView tvCarID; // 车辆ID
    private TextView tvLx; // 车牌类型
    private EditText IMEInumber; // 终端id
    private EditText VINnumber; // VIN
    private File tempFile,tempFile2,tempFile3, tempFile4, tempFile5;
    private SharedPreferences preferencs;
    private Context mContext;

    private LinearLayout llt_xp_id_ui ,lly_sjz_new10, lly_sjz_new10_1,lly_sjz_new10_2;
    private View view_xpid_ui,view_sbh_ui,vhx,view_fdjpp_ui;
    private LinearLayout lly_zz_tpsc;// 认证性能系统图片
    private LinearLayout lly_fdjpp_ui;// 发动机品牌设置
    private EditText fragment_car_fdj_pl;
    private EditText et_clxh_bm; // 车辆型号
    private EditText et_sjz_hpzl; // 号牌种类
    private EditText  et_sjz_clzzl;
    private Spinner  sp_sjz_sslb;
    private EditText et_sjz_fdjxh; // 发动机型号
    private EditText  et_sjz_clpp; // 车辆品牌
    private EditText  et_sjz_zkrs;
    private Button bt_commit_tp; // 提交按钮
    private ImageView img_other_tp,img_cjh_tp,img_cgq_tp,img_cgqxs_tp,img_obd_zdsb_tp; // 认证系统图片
    private EditText et_xpid_bm;
    private EditText et_fdjh_bm;
    private EditText et_sbh_bm;
    private Uri photoUri; // 图片路径
    private EditText et_sjz_edgl; // 发动机额定功率
    private TextView tv_sjz_ccrq; // 车辆出厂日期
    private ImageView img_hpzl_ts;
    private ImageView img_scan_cph; // 扫描车牌号
    private ImageView img_search_cph, img_search_vin; // 查询车牌号, VIN验证
    private ImageView img_search_vin_02; // VIN验证2


    private LinearLayout llt_dq_ui,llt_sbh_ui;
    private Spinner sp_car_beian_qx; // 区县选择下拉框
    private RadioButton rb3,rb4,rb5,rb6;
    private RadioButton rbc,rbd,rbh,rbq; // 车辆类型
    private RadioButton rbK, rbMiddleK, rbWeightK, rbqK, rbzK;
    /**
     * These start as empty strings rather than null, so string operations on them work before any
     * selection is made.
     */
    private String pfjd = "",sslb = "";
    private String qxBh, cl_ff = null;

    private TextView et_car_star_time;
    private TextView tv_fdj_pl, tv_fdj_pp; // 发动机排量, 发动机品牌
    private LinearLayout llt_mScanCarCard; // 行驶证扫码

    private Spinner sp_car_pfjd, sp_car_cllx;
    private RadioButton cheliang_mf, cheliang_zf;

    private String loginUser = null;
    private SharedPreferences.Editor spEditor;

    /**
     * 区县
     */
    private Spinner mSpinner;
    private String spinnerCllx, spinnerPFJD, spinnerQx, hpzlId = "", path = null, urlPath = null,
            urlPathSjz = null, urlPath_bd = null, urlPathHs = null, urlPathTs = null, urlAppZz = null;
    private String cllxBh, msgCph;
    private String type;
    private String nameID;
    private String resu, rl;
    private String pathCountry, pathZB, pathHs;
    private ProgressDialog pd;
    private String msgVin, tpVin = "";
    private String newImagePath_5 = null; // 返回的图片路径

    /**
     * mList and mListNumber are parallel lists: every case that fills them adds one entry to each,
     * so position i in the spinner maps to the district number at index i in mListNumber.
     */
    List<String> mList = new ArrayList<>(); // 区县集合
    List<String> mListNumber = new ArrayList<>(); // 区县编号集合
    /**
     * Filled by the VIN and plate check cases, turned into one string for a dialog, and cleared by
     * the dialog cases, so it is empty again between checks.
     */
    List<String> msgList = new ArrayList<>(); // 车牌号/VIN弹框集合

    /**
     * 处理各接口返回结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    pd.dismiss();

                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();

                    break;
                case ERROR:
                    pd.dismiss();

                    Toast.makeText(getActivity(), "服务响应异常,提交失败", Toast.LENGTH_SHORT).show();

                    break;
                case ERROR_OK_HTTP:
                    pd.dismiss();

                    showToast("网络失败，请检查网络或服务器相应失败");

                    break;
                case ERROR_QQSB: // 请求失败
                    pd.dismiss();

                    Toast.makeText(getActivity(), "请求失败,请检查网络", Toast.LENGTH_SHORT).show();

                    break;
                case SUCCESS_QX: // 显示成功返回的区县
                    pd.dismiss();

                    // For this code obj must be the JSON text. A missing "success", "message" or
                    // "data" key makes getString or getJSONArray throw, which is caught below and
                    // only printed, leaving the spinner unchanged.
                    String string1 = (String) msg.obj;

                    System.out.println("接口返回：" + string1);

                    try {
                        JSONObject jsa = new JSONObject(string1);
                        String success = jsa.getString("success");
                        String errorStr = jsa.getString("message");

                        // "success" is compared as a string, so a JSON boolean true also matches,
                        // because getString returns its text form. Any value other than "true" or
                        // "false" is silently ignored.
                        if ("true".equals(success)) {

                            JSONArray j = jsa.getJSONArray("data");
                            if (j.length() > 0) {

                                // A header row goes in at index 0 of both lists before the
                                // districts. With two districts returned, mList becomes [header,
                                // A, B] and mListNumber becomes [placeholder, idA, idB], so
                                // spinner position 2 maps to idB.
                                mList.add("选择区县");

                                mListNumber.add("区县编号");

                                for (int i = 0; i < j.length(); i++) {
                                    JSONObject jo = j.getJSONObject(i);
                                    String name_qx_id = jo.getString("id");
                                    String name_qx = jo.getString("name");

                                    System.out.println("-区县号" + i + ":" + name_qx_id + "\n-区县名" + i + ":" + name_qx);

                                    mListNumber.add(name_qx_id); // 区县编号
                                    mList.add(name_qx); // 区县
                                }
                            } else {
                                showToast("无法进行备案,区县信息表为空");
                            }

                            // The adapter is built even when "data" was empty, so the spinner
                            // shows whatever mList already holds.
                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_car_beian_qx.setAdapter(adapter);

                        } else if ("false".equals(success)) {
                            showToast("提示：" + errorStr);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR_TS: //TS错误提示
                    pd.dismiss();

                    String tsStr = (String) msg.obj;

                    showToast("提示：" + tsStr);

                    break;
                // Unlike the other cases, this one does not dismiss pd and does not read msg.obj.
                case SUCCESS_01: // 成功返回区县

                    // 获取成功的区县
                    mList.add("请选择区县");
                    mListNumber.add("区县编号");

                    // This gives the spinner 11 rows: the prompt followed by ten blank entries.
                    // mListNumber gains a row for each, so positions keep matching.
                    for (int i = 0; i < 10; i++) {
                        mList.add("");
                        mListNumber.add("");
                    }

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, mList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_car_beian_qx.setAdapter(adapter);

                    break;
                case SUCCESS_02: // 成功获取车牌编号和颜色
                    // This local resu shadows the field of the same name, so the field is never
                    // changed here. Only Num and Color reach the UI: Num goes into the plate field
                    // and Color into the plate type label.
                    String resu = (String) msg.obj;

                    try {
                        JSONObject jsa = new JSONObject(resu);
                        String rl = jsa.getString("Num");
                        resu = jsa.getString("Layer");
                        String color = jsa.getString("Color");

                        carNumber.setText(rl);
                        tvLx.setText(color);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case SUCCESS_VIN: // 成功显示VIN查询结果提示
                    pd.dismiss();

                    String vinStr = (String) msg.obj;

                    System.out.println("接口返回：" + vinStr);

                    try {
                        JSONObject jsa = new JSONObject(vinStr);
                        String success_vin = jsa.getString("success");
                        String errorStr_vin = jsa.getString("message");

                        if ("true".equals(success_vin)) {

                            showToast("可继续备案," + errorStr_vin);

                        } else if ("false".equals(success_vin)) {

                            // On a "false" result each row of "data" becomes one line in msgList.
                            // The follow-up ERROR_OBD message is queued, so it runs only after
                            // this case has finished and the toast below has been shown.
                            JSONArray j = jsa.getJSONArray("data");
                            if (j.length() > 0) {
                                for (int i = 0; i < j.length(); i++) {
                                    JSONObject js = j.getJSONObject(i);
                                    String clsyr = js.getString("clsyr");
                                    String vin = js.getString("vin");
                                    String msg_vin = "车辆所有人：" + clsyr + "\b\bVin：" + vin;
                                    msgList.add(msg_vin);
                                }

                                Message msgWrong = Message.obtain();
                                // List.toString() joins the entries as "[first, second]", and the
                                // dialog shows that bracketed form.
                                msgWrong.obj = msgList.toString();
                                msgWrong.what = ERROR_OBD;
                                handler.sendMessage(msgWrong);
                            }

                            showToast02("提示：" + errorStr_vin);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR_OBD: // 显示VIN验证信息提示
                    pd.dismiss();

                    String msg_OBD = (String) msg.obj;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    // Only a message that equals this fixed phrase exactly gets the extra
                    // VIN-bound hint. Any other text, including a joined msgList, is shown as it
                    // is.
                    if ("该车辆已经上传过".equals(msg_OBD)) {
                        builder.setMessage("信息有误-\n" + msg_OBD + "-该车VIN号已绑定,请校对");
                    } else {
                        builder.setMessage("信息有误-\n" + msg_OBD);
                    }
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                    // Clearing after the dialog is built keeps the next check from repeating rows
                    // collected here. The message text was already copied into a string, so the
                    // dialog is not affected.
                    msgList.clear();

                    break;
                case SUCCESS_CPH: // 车牌验证的结果提示
                    pd.dismiss();

                    // This mirrors the VIN case but reads "cph" from each row and re-posts as
                    // ERROR_CPH. If "data" is empty, no dialog follows and only the long toast
                    // appears.
                    String cphStr = (String) msg.obj;

                    System.out.println("接口返回：" + cphStr);

                    try {
                        JSONObject jsa = new JSONObject(cphStr);
                        String success_vin = jsa.getString("success");
                        String errorStr_vin = jsa.getString("message");

                        if ("true".equals(success_vin)) {

                            showToast("可继续备案,车牌号无");

                        } else if ("false".equals(success_vin)) {

                            JSONArray j = jsa.getJSONArray("data"); // 存在数组，提示错误信息
                            if (j.length() > 0) {
                                for (int i = 0; i < j.length(); i++) {
                                    JSONObject js = j.getJSONObject(i);
                                    String clsyr = js.getString("clsyr");
                                    String cph = js.getString("cph");

                                    String msg_cph = "车辆所有人：" + clsyr + "\b\b车牌号：" + cph;
                                    msgList.add(msg_cph);
                                }

                                Message msgWrong = Message.obtain();
                                msgWrong.obj = msgList.toString();
                                msgWrong.what = ERROR_CPH;
                                handler.sendMessage(msgWrong);
                            }

                            showToast02("提示：" + errorStr_vin);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case ERROR_CPH: // 回弹车牌重复的信息
                    pd.dismiss();

                    String msg_cph = (String) msg.obj;

                    AlertDialog.Builder builder_cph = new AlertDialog.Builder(getActivity());
                    builder_cph.setTitle("提示");
                    builder_cph.setMessage("车牌号已绑定,请校对,重复信息-\n"
                            + msg_cph
                    );
                    builder_cph.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder_cph.create().show();

                    msgList.clear();

                    break;
                // The TS VIN query result is only dismissed and logged. Nothing on screen changes.
                case SUCCESS_VIN02: // TS网上查询vin车辆备案的返回码

                    pd.dismiss();

                    String objVin = (String) msg.obj;
                    System.out.println("TS接口返回：" + objVin);

                    break;
                case SUCCESS_ZZ: // 认证系统图片上传结果
                    pd.dismiss();

                    String zzStr = (String) msg.obj;

                    System.out.println("接口返回数据：" + zzStr);

                    try {
                        JSONObject jsa = new JSONObject(zzStr);
                        String success_zz = jsa.getString("success");
                        // This response reports its failure text under "error" rather than
                        // "message", and a missing key throws before any value is saved.
                        String errorStr_zz = jsa.getString("error");

                        if ("true".equals(success_zz)) {
                            JSONObject data = jsa.getJSONObject("data");
                            String zdsbtp = data.getString("zdsbtp");
                            String cgqtp = data.getString("cgqtp");
                            String cgqxstp = data.getString("cgqxstp");
                            String cjhtp = data.getString("cjhtp");
                            String othertp = data.getString("othertp");

                            // 五张图片都返回了才保存
                            if (!TextUtils.isEmpty(zdsbtp) && !TextUtils.isEmpty(cgqtp)
                                    && !TextUtils.isEmpty(cgqxstp) && !TextUtils.isEmpty(cjhtp)
                                    && !TextUtils.isEmpty(othertp)) {
                                spEditor.putString("zdsbtp", zdsbtp);
                                spEditor.putString("cgqtp", cgqtp);
                                spEditor.putString("cgqxstp", cgqxstp);
                                spEditor.putString("cjhtp", cjhtp);
                                spEditor.putString("othertp", othertp);
                                spEditor.commit();
                            } else {
                                showToast("图片上传不完整！");
                            }
                        } else {
                            showToast("提示：" + errorStr_zz);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Both helpers share this one instance. Each call overwrites its text, duration and gravity,
     * so a quick second call replaces the first message instead of queueing another toast.
     */
    private Toast toast = null;
    /**
     * Short toast, centered on screen. It is used for routine feedback.
     */
    private void showToast(String string) {
        if (toast != null) {
            //复用之前的toast
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast = Toast.makeText(getContext(), string, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    /**
     * Long toast at the bottom of the screen. It is used for the check results that are followed
     * by a detail dialog, so the two do not overlap at the center.
     */
    private void showToast02(String string) {
        if (toast != null) {
            //复用之前的toast
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        } else {
            toast = Toast.makeText(getContext(), string, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }
    }


    /**
     * One client per fragment instance, with connect, read and write timeouts each capped at 11
     * seconds. A request that exceeds any of these fails instead of hanging.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(11, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(11, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(11, TimeUnit.SECONDS)//设置连接超时时间
            .build();

    /**
     * Only inflates the layout. attachToRoot is false because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_car, container, false);
    }


}
