/*
 * Lets a user look up a vehicle by plate number, complete its after-treatment device installation
 * record, attach four photos and post the record to a server. Every network call runs on OkHttp's
 * background threads and reports back only by posting a Message to the main-thread handler. The
 * handler parses the JSON reply, updates views and writes into the "DPFTest" SharedPreferences.
 * Those preferences carry state between steps: a search stores the found plate and vehicle
 * details, each photo upload stores its server URL, and commitCar reads them all back to build its
 * form.
 */
package com.welrolia.tsdpfcommittest.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welrolia.tsdpfcommittest.R;
import com.welrolia.tsdpfcommittest.bean.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click and spinner events for most views arrive here, and onClick and onItemSelected dispatch on
 * the view id. Any view given setOnClickListener(this) needs a matching case in onClick, or the
 * tap does nothing.
 */
public class CommitFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    private Button bt_ok_commit01,bt_next;
    private EditText et_chepaihao_one,et_car_user,et_phone_user,et_ssdw_msg,et_car_pinpai_msg,et_vin_msg,et_car_fdjxh_msg,et_fdj_bm,et_car_lcb_ds,et_car_ssqx,
    et_hclzz_02,et_dpf_sccj,et_hclzz_03,et_hclzz_04,et_hclzz_05,et_hclzz_07,et_hclzz_08,et_hclzz_09,et_sbsbm_msg,et_car_sylx_msg,et_car_syxz_msg,et_car_cllx_msg,et_car_pl_msg,
            et_car_gl_msg,et_cph_search02,
            et_edzs01_jzjs,et_edzs02_jzjs,et_zdlbgl_sc,et_zdlbgl_xz,et_yd_scz_100,et_yd_xz_100,et_yd_scz_80,et_yd_xz_80,et_dyhw_scz_80,et_dyhw_xz_80,et_edzs_zyjs,et_zhcsz01_zyjs,
            et_zhcsz02_zyjs,et_zhcsz03_zyjs,et_pjz_zyjs,et_xz_zyjs,et_pn_qd_zyjs,et_pn_hd_zyjs,et_pn_xjl_zyjs,et_hgpd_zyjs,
            et_shebei_eeid;
    private TextView tv_cph_hx,tv_jc_data_hx,tv_edzs_hx,tv_zhcsz01_hx,tv_zhcsz02_hx,tv_zhcsz03_hx,tv_pjz_hx,tv_xz_hx,tv_hgpd_hx,tv01,tv02,tv03,tv04,tv_car_djrq,tv_car_dpf_sb_az_rq;
    private Spinner sp_hclzz_01,sp_pfbz_qxz,sp_dpf_zscl;
    private ImageView img_yjqk,img_lcb_question,img_djrq_data,img_dpf_sb_az_data,img_zq_45_tp,img_dpf_zp_com,img_dpf_az_zp,img_lcb_ds_zp,img_search02;
    /**
     * spinner_pfjd, spinner_scqy and spinner_zscl hold the text of the current spinner choice, or
     * "" while the placeholder is picked. jcff holds the name of the last test-method radio button
     * pressed. clzcsj_sj is refilled from the registration-date label each time commitCar runs.
     */
    private String sfcx="未查询",clzcsj_sj,spinner_pfjd,spinner_zscl,spinner_scqy,yqsswdpic_tj,zqsswdpic_tj,dpfazt_tj,clzcsj,jcff;
    private Toast toast=null;
    private LinearLayout llt_sbcj_hx,llt_zyjs_ui,llt_jzjs_ui;
    private RadioButton rb_zyjsf,rb_jzjsf;
    private CheckBox cb_zyjsf,cb_jzjsf;
    private Context mContext;
    private UserBean mUserBean;
    /**
     * url_app and url_app_wj are read from string resources in onCreateView. url_app is the base
     * for photo uploads and the final submit, and the handler also prefixes it to uploaded photo
     * paths. url_app_wj is the base for the two vehicle lookups.
     */
    private String pictureUrl=null,url_app=null,url_app_wj=null,url_app_bdcs=null;
    /**
     * Shared by every step of the flow. spEditor is one editor reused for all writes, and each
     * group of puts ends in commit(), which writes to disk synchronously before the next line
     * runs.
     */
    private SharedPreferences preferencs;
    private SharedPreferences.Editor spEditor;
    /**
     * Content type given to the file part of each photo upload in uploadPicture.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    /**
     * The constants from here to SUCCESS_PD are the msg.what codes the handler switches on, so
     * they must stay distinct. SUCCESS carries the submit reply, ERROR an upload failure, ERROR_1
     * a rejected upload, ERROR_TJ a failed submit and ERROR_TJ_UI a failed lookup. SUCCESS_UI
     * carries an upload reply, SUCCESS_REFRESH_UI a search reply and SUCCESS_PD the lookup made
     * before submitting. The three SUCCESS_T codes carry a Bitmap to display.
     */
    private static final int SUCCESS = 0x000b;
    private static final int ERROR = 0x0021;
    private static final int ERROR_1 = 0x0016;
    private static final int SUCCESS_T1 = 1001;
    private static final int SUCCESS_T2 = 1002;
    private static final int SUCCESS_T3 = 1003;
    private static final int ERROR_TJ = 0x0037;
    private static final int ERROR_TJ_UI = 0x004D;
    private static final int SUCCESS_UI=0x002C;
    private static final int SUCCESS_REFRESH_UI=0x0042;
    private static final int SUCCESS_PD=0x0bb9;
    /**
     * Copies of the four photo URLs held in mUserBean, refreshed together after every successful
     * upload reply.
     */
    private String sctp01=null,sctp02=null,sctp03=null,sctp04=null;
    /**
     * The image file the next uploadPicture call sends. onActivityResult sets it just before each
     * upload, and uploadPicture's thread reads it only when the thread runs.
     */
    private File tempFile;
    //选择上传图片的标记
    public  static final int CAMERA_REQUEST_CODE = 0;
    public static final int GALLERY_REQUEST_CODE = 1;
    public static final int GALLERY_REQUEST_CODE_2 = 2;
    public static final int GALLERY_REQUEST_CODE_3 = 3;
    public static final int GALLERY_REQUEST_CODE_4 = 4;
    /**
     * Target files for the four camera captures. getPicFromCameraN sets each before starting the
     * camera, and onActivityResult hands it to uploadPicture when that capture returns.
     */
    private File newFile_1;
    private  File newFile_2;
    private  File newFile_3;
    private File newFile_4;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the fragment. That is the main thread, so handleMessage may touch views. Every network
     * callback posts here instead of updating the UI itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the lookup started by the commit button. This case decides whether
                // commitCar runs: it runs when the server has no record for the plate, or when the
                // record found still lacks enough installation fields.
                case SUCCESS_PD: {
                    progressDialog.dismiss();
                    String mString = (String) msg.obj;
                    System.out.println("查询回显："+mString);
                    try {
                        // getString throws JSONException when a key is absent, and the catch only
                        // logs. A reply without message, success, code or data therefore dismisses
                        // the dialog and does nothing else.
                        JSONObject oj = new JSONObject(mString);
                        String message_json=oj.getString("message");
                        String success=oj.getString("success");
                        String code_json=oj.getString("code");
                        // Android's org.json getString turns a non-string value into text. A
                        // nested data object comes back as its JSON text, which is why it is
                        // parsed again below. A boolean false comes back as "false".
                        String data_json=oj.getString("data");
                        System.out.println("message："+message_json);
                        if("false".equals(success)) {
                            showToast("失败："+message_json);
                        }else if("true".equals(success)){
                            // data is either the server's not-found message, the text "false", or
                            // a record. In both not-found cases the stored searchCph becomes that
                            // text, so commitCar sends the variant with blank vehicle details
                            // unless the typed plate equals that text.
                            if("未查询到车辆信息".equals(data_json)) {
                                showToast("提示："+data_json);
                                spEditor.putString("searchCph", data_json);
                                spEditor.commit();
                                commitCar();
                            }else if("false".equals(data_json)){
                                showToast("提示：未查询到车辆信息");
                                spEditor.putString("searchCph", data_json);
                                spEditor.commit();
                                commitCar();
                            }else  if(!"false".equals(data_json)){
                                JSONObject oj_data=new JSONObject(data_json);
                                String zqsswdpic=oj_data.getString("zqsswdpic");//车辆45度图片
                                String yqsswdpic=oj_data.getString("yqsswdpic");//设备端正图片
                                String dpfazt=oj_data.getString("dpfazt");//设备安装暗盒照片
                                String lcbtp=oj_data.getString("lcbtp");//车辆里程表电器照片
                                String cph=oj_data.getString("cph");//车牌号
                                String dpfcj=oj_data.getString("dpfcj");//设备生产企业
                                String dpfxx=oj_data.getString("dpfxx");//设备型号
                                String eeID=oj_data.getString("eeID");//EEID
                                String azwxdw=oj_data.getString("azwxdw");//安装维修单位
                                String zzzbq=oj_data.getString("zzzbq");//工控机编号
                                String dpfazsj=oj_data.getString("dpfazsj");//安装时间
                                String dpfazfzr=oj_data.getString("dpfazfzr");//维修人
                                String xxlrrlxfs=oj_data.getString("xxlrrlxfs");//维修人联系方式
                                String dpfazdd=oj_data.getString("dpfazdd");//安装地点
                                String dpfzscl=oj_data.getString("dpfzscl");//再生方式
                                String xslc=oj_data.getString("xslc");//行驶里程
                                String clssqx=oj_data.getString("clssqx");//辖区
                                String cldjh=oj_data.getString("cldjh");//设备管理编号
                                // z counts how many of the eleven installation fields checked
                                // below are empty. cldjh and the photo fields are read but not
                                // counted.
                                int z=0;//空值条数
                                //检查设备安装信息条数
                                if(TextUtils.isEmpty(dpfxx)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(eeID)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(azwxdw)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(zzzbq)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(dpfazsj)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(dpfazfzr)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(xxlrrlxfs)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(dpfazdd)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(dpfzscl)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(xslc)){
                                    z=z+1;
                                } if(TextUtils.isEmpty(clssqx)){
                                    z=z+1;
                                }
                                // With eleven fields, z below 4 means at least 8 are filled, and
                                // the record counts as already filed. For example, 3 empty fields
                                // give 8 filled and stop here with a toast, while 4 empty give 7
                                // filled and go on to commitCar. The return leaves handleMessage,
                                // which has the same effect as the break.
                                if(z<4){
                                    showToast("该车已经上传后处理装置备案信息-无需再次上传");
                                    return;
                                }else if(z>=4) {
                                    //上传信息
                                    commitCar();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                    break;
                // Reply to the search box. It fills the form from the found record, shows or hides
                // the commit button using the same empty-field threshold as SUCCESS_PD, and caches
                // every vehicle detail in preferences so commitCar can resend them for this plate.
                case SUCCESS_REFRESH_UI: {
                    // The check matters because ERROR_TJ_UI or another reply may already have
                    // dismissed the shared dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String mString = (String) msg.obj;
                    System.out.println("搜索-备案回显："+mString);
                    try {
                        JSONObject oj = new JSONObject(mString);
                       String message_json=oj.getString("message");
                       String success=oj.getString("success");
                       String code_json=oj.getString("code");
                       String data_json=oj.getString("data");
                       if("false".equals(success)){
                           showToast("查询失败："+message_json);
                       }else if("true".equals(success)){
                           if("未查询到车辆信息".equals(data_json)){
                               showToast("查询结果："+data_json);
                               // With no record on the server, the commit button is shown so a new
                               // record can be entered and submitted.
                               bt_ok_commit01.setVisibility(View.VISIBLE);
                               spEditor.putString("searchCph", data_json);
                               spEditor.commit();
                           }else if("false".equals(data_json)){
                               showToast("提示：未查询到车辆信息");
                               bt_ok_commit01.setVisibility(View.VISIBLE);
                               spEditor.putString("searchCph", data_json);
                               spEditor.commit();
                           }
                           else{
                               JSONObject oj_data=new JSONObject(data_json);
                               String zqsswdpic=oj_data.getString("zqsswdpic");//车辆45度图片
                               String yqsswdpic=oj_data.getString("yqsswdpic");//设备端正图片
                               String dpfazt=oj_data.getString("dpfazt");//设备安装暗盒照片
                               String lcbtp=oj_data.getString("lcbtp");//车辆里程表电器照片
                               String cph=oj_data.getString("cph");//车牌号
                               // commitCar compares this stored plate with the plate in the form
                               // to choose between the form with cached details and the form with
                               // blank ones.
                               spEditor.putString("searchCph", cph);
                               spEditor.commit();
                               String dpfcj=oj_data.getString("dpfcj");//设备生产企业
                               String dpfxx=oj_data.getString("dpfxx");//设备型号
                               String eeID=oj_data.getString("eeID");//EEID
                               String azwxdw=oj_data.getString("azwxdw");//安装维修单位
                               String zzzbq=oj_data.getString("zzzbq");//工控机编号
                               String dpfazsj=oj_data.getString("dpfazsj");//安装时间
                               String dpfazfzr=oj_data.getString("dpfazfzr");//维修人
                               String xxlrrlxfs=oj_data.getString("xxlrrlxfs");//维修人联系方式
                               String dpfazdd=oj_data.getString("dpfazdd");//安装地点
                               String dpfzscl=oj_data.getString("dpfzscl");//再生方式
                               String xslc=oj_data.getString("xslc");//行驶里程
                               String clssqx=oj_data.getString("clssqx");//辖区
                               String cldjh=oj_data.getString("cldjh");//设备管理编号

                               // Only a non-empty plate is copied here. The later setText after
                               // the cache writes sets it again unconditionally.
                               if(!TextUtils.isEmpty(cph)){
                                   et_chepaihao_one.setText(cph);
                               }
                               int z=0;//空值条数
                               //检查设备安装信息条数
                               if(TextUtils.isEmpty(dpfxx)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(eeID)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(azwxdw)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(zzzbq)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(dpfazsj)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(dpfazfzr)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(xxlrrlxfs)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(dpfazdd)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(dpfzscl)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(xslc)){
                                   z=z+1;
                               } if(TextUtils.isEmpty(clssqx)){
                                   z=z+1;
                               }
                               // Same rule as SUCCESS_PD: 8 or more of the 11 installation fields
                               // filled hides the commit button, and 7 or fewer shows it.
                               if(z<4){
                                   bt_ok_commit01.setVisibility(View.GONE);
                                   showToast("该车已经上传后处理装置备案信息-无需再次上传");
                               }else if(z>=4) {
                                   bt_ok_commit01.setVisibility(View.VISIBLE);
                               }

                            // These values are not shown in the form but are cached under their
                            // reply key names. commitCar reads the same keys back into the form
                            // variant it uses when the plate matches. An absent key throws here
                            // and skips every later write and view update in this case.
                            String aqxjcqk=oj_data.getString("aqxjcqk");
                            String clccsj=oj_data.getString("clccsj");
                            String sbsbm=oj_data.getString("sbsbm");
                            String clpp=oj_data.getString("clpp");
                            String clscqy=oj_data.getString("clscqy");
                            String clsyrsfzhm=oj_data.getString("clsyrsfzhm");
                            String clzcsj=oj_data.getString("clzcsj");
                            String czxm=oj_data.getString("czxm");
                            String danwei=oj_data.getString("danwei");
                            String edzs=oj_data.getString("edzs");
                            String fdjhm=oj_data.getString("fdjhm");
                            String fdjxh=oj_data.getString("fdjxh");
                            String gl=oj_data.getString("gl");
                            String hgpd=oj_data.getString("hgpd");
                            String jcff=oj_data.getString("jcff");
                            String jzjsfedzs=oj_data.getString("jzjsfedzs");
                            String jzjsfnohwsc80=oj_data.getString("jzjsfnohwsc80");
                            String jzjsfnohwxz80=oj_data.getString("jzjsfnohwxz80");
                            String jzjsfsc=oj_data.getString("jzjsfsc");
                            String jzjsfsczs=oj_data.getString("jzjsfsczs");
                            String jzjsfxz=oj_data.getString("jzjsfxz");
                            String jzjsfydsc100=oj_data.getString("jzjsfydsc100");
                            String jzjsfydsc80=oj_data.getString("jzjsfydsc80");
                            String jzjsfydxz100=oj_data.getString("jzjsfydxz100");
                            String jzjsfydxz80=oj_data.getString("jzjsfydxz80");
                            String lxdz=oj_data.getString("lxdz");
                            String lxfs=oj_data.getString("lxfs");
                            String pfbz=oj_data.getString("pfbz");
                            String pjz=oj_data.getString("pjz");
                            String pl=oj_data.getString("pl");
                            String sylx=oj_data.getString("sylx");
                            String syxz=oj_data.getString("syxz");
                            // The two usage fields are written only when at least one has a value.
                            // A record with both empty leaves whatever the user typed, and
                            // commitCar requires both.
                            if(!TextUtils.isEmpty(sylx) || !TextUtils.isEmpty(syxz)){
                                et_car_sylx_msg.setText(sylx);
                                et_car_syxz_msg.setText(syxz);
                            }
                            String wgxjcqk=oj_data.getString("wgxjcqk");
                            String xxlrr=oj_data.getString("xxlrr");
                            String yjzt=oj_data.getString("yjzt");
                            String zhsccsz1=oj_data.getString("zhsccsz1");
                            String zhsccsz2=oj_data.getString("zhsccsz2");
                            String zhsccsz3=oj_data.getString("zhsccsz3");
                            String zhsccsz4=oj_data.getString("zhsccsz4");
                            String zyjsfedzs=oj_data.getString("zyjsfedzs");
                            String zyjsfhgpd=oj_data.getString("zyjsfhgpd");
                            String zyjsfpjz=oj_data.getString("zyjsfpjz");
                            String zyjsfpnjchd=oj_data.getString("zyjsfpnjchd");
                            String zyjsfpnjcpnxjl=oj_data.getString("zyjsfpnjcpnxjl");
                            String zyjsfpnjcqd=oj_data.getString("zyjsfpnjcqd");
                            String zyjsfxz=oj_data.getString("zyjsfxz");
                            String zyjsfzhsccsz1=oj_data.getString("zyjsfzhsccsz1");
                            String zyjsfzhsccsz2=oj_data.getString("zyjsfzhsccsz2");
                            String zyjsfzhsccsz3=oj_data.getString("zyjsfzhsccsz3");
                            String zyjsfzhsccsz4=oj_data.getString("zyjsfzhsccsz4");
                            String zzjgdmzhm=oj_data.getString("zzjgdmzhm");
                            spEditor.putString("aqxjcqk", aqxjcqk);
                            spEditor.putString("clccsj", clccsj);
                            spEditor.putString("sbsbm", sbsbm);
                            spEditor.putString("clpp", clpp);
                            spEditor.putString("clscqy", clscqy);
                            spEditor.putString("clsyrsfzhm", clsyrsfzhm);
                            spEditor.putString("clzcsj", clzcsj);
                            spEditor.putString("czxm", czxm);
                            spEditor.putString("danwei", danwei);
                            spEditor.putString("edzs", edzs);
                            spEditor.putString("fdjhm", fdjhm);
                            spEditor.putString("fdjxh", fdjxh);
                            spEditor.putString("gl", gl);
                            spEditor.putString("hgpd", hgpd);
                            spEditor.putString("jcff", jcff);
                            spEditor.putString("jzjsfedzs", jzjsfedzs);
                            spEditor.putString("jzjsfnohwsc80", jzjsfnohwsc80);
                            spEditor.putString("jzjsfnohwxz80", jzjsfnohwxz80);
                            spEditor.putString("jzjsfsc", jzjsfsc);
                            spEditor.putString("jzjsfsczs", jzjsfsczs);
                            spEditor.putString("jzjsfxz", jzjsfxz);
                            spEditor.putString("jzjsfydsc100", jzjsfydsc100);
                            spEditor.putString("jzjsfydsc80", jzjsfydsc80);
                            spEditor.putString("jzjsfydxz100", jzjsfydxz100);
                            spEditor.putString("jzjsfydxz80", jzjsfydxz80);
                            spEditor.putString("lxdz", lxdz);
                            spEditor.putString("lxfs", lxfs);
                            spEditor.putString("pfbz", pfbz);
                            spEditor.putString("pjz", pjz);
                            spEditor.putString("pl", pl);
                            spEditor.putString("sylx", sylx);
                            spEditor.putString("syxz", syxz);
                            spEditor.putString("wgxjcqk", wgxjcqk);
                            spEditor.putString("xxlrr", xxlrr);
                            spEditor.putString("yjzt", yjzt);
                            spEditor.putString("zhsccsz1", zhsccsz1);
                            spEditor.putString("zhsccsz2", zhsccsz2);
                            spEditor.putString("zhsccsz3", zhsccsz3);
                            spEditor.putString("zhsccsz4", zhsccsz4);
                            spEditor.putString("zyjsfedzs", zyjsfedzs);
                            spEditor.putString("zyjsfhgpd", zyjsfhgpd);
                            spEditor.putString("zyjsfpjz", zyjsfpjz);
                            spEditor.putString("zyjsfpnjchd", zyjsfpnjchd);
                            spEditor.putString("zyjsfpnjcpnxjl", zyjsfpnjcpnxjl);
                            spEditor.putString("zyjsfpnjcqd", zyjsfpnjcqd);
                            spEditor.putString("zyjsfxz", zyjsfxz);
                            spEditor.putString("zyjsfzhsccsz1", zyjsfzhsccsz1);
                            spEditor.putString("zyjsfzhsccsz2", zyjsfzhsccsz2);
                            spEditor.putString("zyjsfzhsccsz3", zyjsfzhsccsz3);
                            spEditor.putString("zyjsfzhsccsz4", zyjsfzhsccsz4);
                            spEditor.putString("zzjgdmzhm", zzjgdmzhm);
                            spEditor.commit();
                            // Record values overwrite the editable installation fields, and an
                            // empty value clears the field. Any text the user entered before
                            // searching is replaced.
                            et_chepaihao_one.setText(cph);
                            et_sbsbm_msg.setText(cldjh);
                            et_hclzz_02.setText(dpfxx);
                            et_hclzz_03.setText(eeID);
                            et_hclzz_04.setText(azwxdw);
                            et_hclzz_05.setText(zzzbq);
                            tv_car_dpf_sb_az_rq.setText(dpfazsj);
                            et_hclzz_07.setText(dpfazfzr);
                            et_hclzz_08.setText(xxlrrlxfs);
                            et_hclzz_09.setText(dpfazdd);
                            et_car_lcb_ds.setText(xslc);
                            et_car_ssqx.setText(clssqx);
                            // Selection indices follow the order of the scqy array built in
                            // initView; index 0 is the placeholder. Reordering that array means
                            // updating these numbers. An unknown value leaves the spinner where it
                            // was.
                            if("武汉洛特福动力技术有限公司".equals(dpfcj)){
                                sp_hclzz_01.setSelection(1);
                            }else if("贵州煌缘科技股份有限公司".equals(dpfcj)){
                                sp_hclzz_01.setSelection(2);
                            }else if("安徽艾可蓝环保股份有限公司".equals(dpfcj)){
                                sp_hclzz_01.setSelection(3);
                            }else if("河北华特汽车部件有限公司".equals(dpfcj)){
                                sp_hclzz_01.setSelection(4);
                            }
                            // Indices follow the zscl array in initView: 1 is the first real
                            // choice, 2 the second, and 0 is the placeholder.
                            if("主动再生".equals(dpfzscl)){
                               sp_dpf_zscl.setSelection(1);
                            }else if("被动再生".equals(dpfzscl)){
                               sp_dpf_zscl.setSelection(2);
                            }
                            // Each of the four record photos loads with 10-pixel rounded corners.
                            // The loading image shows while the request runs and the upload image
                            // is shown if the load fails.
                            Glide.with(getActivity()).load(zqsswdpic).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                    .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_zq_45_tp);
                            Glide.with(getActivity()).load(yqsswdpic).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                    .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_dpf_zp_com);
                            Glide.with(getActivity()).load(dpfazt).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                    .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_dpf_az_zp);
                            Glide.with(getActivity()).load(lcbtp).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                    .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_lcb_ds_zp);

                            // The record's photo URLs go under the same keys that successful
                            // uploads write. commitCar then counts them as uploaded, so a found
                            // record can be resubmitted without taking the photos again.
                            spEditor.putString("zqsswdpic_hx", zqsswdpic);
                            spEditor.putString("yqsswdpic_hx", yqsswdpic);
                            spEditor.putString("dpfazt_hx", dpfazt);
                            spEditor.putString("lcbds_hx",lcbtp);
                            spEditor.commit();
                           }
                       }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Network failure of the final submit. The dialog from commitCar is dismissed and
                // nothing is cleared, so the user can tap commit again.
                case ERROR_TJ:{
                    progressDialog.dismiss();
                    showToast("网络出了小差,请检查网络");
                }
                    break;
                // Reply to the final submit. On "true" the four photo slots reset to the upload
                // image with a deleted label, and their cached URLs are removed. The next submit
                // then fails the required-photo check until four photos are uploaded again or a
                // search restores them. Text fields and cached vehicle details are kept.
                case SUCCESS: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String mString = (String) msg.obj;
                    System.out.println("提交备案返回："+mString);
                        try {
                            JSONObject oj = new JSONObject(mString);
                            String success=oj.getString("success");
                            if("true".equals(success)){
                                showToast("提交成功");
                                //清空图片
                                img_zq_45_tp.setImageResource(R.mipmap.shangchuan);
                                img_dpf_zp_com.setImageResource(R.mipmap.shangchuan);
                                img_dpf_az_zp.setImageResource(R.mipmap.shangchuan);
                                img_lcb_ds_zp.setImageResource(R.mipmap.shangchuan);
                                tv01.setText("已删除");
                                tv02.setText("已删除");
                                tv03.setText("已删除");
                                tv04.setText("已删除");

                                spEditor.remove("zqsswdpic_hx");
                                spEditor.remove("yqsswdpic_hx");
                                spEditor.remove("dpfazt_hx");
                                spEditor.remove("lcbds_hx");
                                spEditor.commit();
                            }else if("fail".equals(success)){
                                showToast("服务器返回异常");
                            }else{
                                showToast("提交失败，请重新提交");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
                    break;
                case ERROR: {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // arg1 is the slot index given to uploadPicture. 0 is the angled vehicle
                    // photo, 1 the device photo, 2 the installation photo, and 3 the odometer
                    // photo.
                    int picID=msg.arg1;
                    // mUserBean is created in onCreateView, so in the normal flow this test passes
                    // and the failed slot shows the failure image.
                    if(mUserBean != null) {
                        switch (picID){
                            case 0:{
                                img_zq_45_tp.setImageResource(R.mipmap.shanchuan_shibai);
                                tv01.setText("失败");

                            }
                            break;
                            case 1:{
                                img_dpf_zp_com.setImageResource(R.mipmap.shanchuan_shibai);
                                tv02.setText("失败");
                            }
                            break;
                            case 2:{
                                img_dpf_az_zp.setImageResource(R.mipmap.shanchuan_shibai);
                                tv03.setText("失败");
                            }
                            break;
                            case 3:{
                                img_lcb_ds_zp.setImageResource(R.mipmap.shanchuan_shibai);
                                tv04.setText("失败");
                            }
                            break;
                        }
                    }
                    // The toast shows even when arg1 is outside 0 to 3 and no slot changed.
                    showToast("上传失败！网络或者图片问题，请重新上传");
                }
                    break;
                // Posted by SUCCESS_UI when the server answers an upload with "fail"; it only
                // shows a toast.
                case ERROR_1:{
                    showToast("提示：上传图片失败！");
                }
                break;
                // Reply to a photo upload, with the slot index in arg1. getString("src") runs
                // before the status test, so a reply without src lands in the catch whatever its
                // status.
                case SUCCESS_UI:{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String mString = (String) msg.obj;
                    System.out.println("上传照片的内容："+mString);
                    int picID=msg.arg1;
                    try {
                        JSONObject oj = new JSONObject(mString);
                        String status=oj.getString("success");
                       String src=oj.getString("src");
                        if ("true".equals(status)) {
                            // Only the last three '/'-separated segments of src are kept and put
                            // after the server address of url_root. For src "x/y/a/b/c.jpg" the path
                            // becomes "/a/b/c.jpg". src must have at least three segments: with
                            // fewer, parts[len-3] throws ArrayIndexOutOfBoundsException, which the
                            // JSONException catch below does not handle.
                            String[] parts = src.split("/");
                            int len = parts.length;
                            String part1 = parts[len-3];
                            String part2 = parts[len-2];
                            String part3 =parts[len-1];
                            String p=("/"+part1+"/"+part2+"/"+part3);
                            pictureUrl=url_app+p;
                            System.out.println("完整的图片路径:"+pictureUrl);
                            showToast("上传成功");
                            // Slot 0 caches its URL as zqsswdpic_hx, 1 as yqsswdpic_hx, 2 as
                            // dpfazt_hx and 3 as lcbds_hx. These are the keys commitCar reads for
                            // its required photos. Each slot also stores the URL in mUserBean,
                            // shows a tick and previews the uploaded image.
                            if(mUserBean != null) {
                                switch (picID){
                                    case 0:{
                                        mUserBean.setJcbg_1(pictureUrl);
                                        tv01.setText("√");
                                        Glide.with(getActivity()).load(pictureUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                                .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_zq_45_tp);
                                        spEditor.putString("zqsswdpic_hx", pictureUrl);
                                        spEditor.commit();
                                    }
                                    break;
                                    case 1:{
                                        mUserBean.setJcbg_2(pictureUrl);
                                        tv02.setText("√");
                                        Glide.with(getActivity()).load(pictureUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                                .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_dpf_zp_com);
                                        spEditor.putString("yqsswdpic_hx", pictureUrl);
                                        spEditor.commit();
                                    }
                                    break;
                                    case 2:{
                                        mUserBean.setJcbg_3(pictureUrl);
                                        tv03.setText("√");
                                        Glide.with(getActivity()).load(pictureUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                                .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_dpf_az_zp);
                                        spEditor.putString("dpfazt_hx", pictureUrl);
                                        spEditor.commit();
                                    }
                                    break;
                                    case 3:{
                                        mUserBean.setJcbg_4(pictureUrl);
                                        tv04.setText("√");
                                        Glide.with(getActivity()).load(pictureUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                                                .error(R.mipmap.shangchuan).placeholder(R.mipmap.jiazai)).into(img_lcb_ds_zp);
                                        spEditor.putString("lcbds_hx", pictureUrl);
                                        spEditor.commit();
                                    }
                                    break;
                                }
                        }
                        // The four copies are re-read from mUserBean after each upload, so they
                        // reflect every slot uploaded in this fragment instance.
                        sctp01=mUserBean.getJcbg_1();
                            sctp02=mUserBean.getJcbg_2();
                            sctp03=mUserBean.getJcbg_3();
                            sctp04=mUserBean.getJcbg_4();
                    } else if ("fail".equals(status)) {
                        if(mUserBean != null) {
                            switch (picID){
                                case 0:{
                                    img_zq_45_tp.setImageResource(R.mipmap.shanchuan_shibai);
                                    tv01.setText("");
                                }
                                break;
                                case 1:{
                                    img_dpf_zp_com.setImageResource(R.mipmap.shanchuan_shibai);
                                    tv02.setText("");
                                }
                                break;
                                case 2:{
                                    img_dpf_az_zp.setImageResource(R.mipmap.shanchuan_shibai);
                                    tv03.setText("");
                                }
                                break;
                                case 3:{
                                    img_lcb_ds_zp.setImageResource(R.mipmap.shanchuan_shibai);
                                    tv04.setText("");
                                }
                                break;
                            }
                        }
                        Message message = Message.obtain();
                        message.what = ERROR_1;
                        handler.sendMessage(message); }
                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                }
                break;
                // Network failure of either lookup, from the commit button or the search icon. It
                // dismisses the dialog that onClick showed.
                case ERROR_TJ_UI:{
                    progressDialog.dismiss();
                    showToast("网络出了小差,请检查网络/没有此车牌号");
                }
                break;
                // The three SUCCESS_T cases show a Bitmap passed in obj in the first, second or
                // third photo view, with no upload or caching.
                case SUCCESS_T1: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    System.out.println("图片信息："+bitmap);
                    img_zq_45_tp.setImageBitmap(bitmap);
                }
                break;
                case SUCCESS_T2: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    System.out.println("图片信息："+bitmap);
                    img_dpf_zp_com.setImageBitmap(bitmap);
                }
                break;
                case SUCCESS_T3: {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    System.out.println("图片信息："+bitmap);
                    img_dpf_az_zp.setImageBitmap(bitmap);
                }
                break;
            }
        }
    };
    /**
     * Watches the search box so the clear icon img_yjqk is visible only while the box has text.
     * Tapping the icon empties the box, which runs afterTextChanged again and hides the icon.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if(et_cph_search02.getEditableText().length()>=1){
               img_yjqk.setVisibility(View.VISIBLE);
            }else{
                img_yjqk.setVisibility(View.GONE);
            }
        }
    };
    /**
     * One client serves every request here. Connect, read and write each time out after 11
     * seconds, and a timeout reaches the callback's onFailure and so the matching error code in
     * the handler.
     */
    OkHttpClient client = new OkHttpClient.Builder().readTimeout(11L, TimeUnit.SECONDS)
            .writeTimeout(11L, TimeUnit.SECONDS).connectTimeout(11L, TimeUnit.SECONDS).build();
    /**
     * Reuses one Toast, so a new message replaces the text of the one on screen instead of
     * queueing behind it. Centre gravity is set only when the Toast is first made.
     */
    private void showToast(String tx){
        if (toast != null) {
            toast.setText(tx);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity(), tx, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
    /**
     * Sets up preferences, server addresses and mContext, then binds the views. mUserBean is kept
     * when the view is rebuilt on the same fragment instance, so uploaded photo URLs stored in it
     * survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mUserBean ==null){
            mUserBean=new UserBean();
        }
        View mView=inflater.inflate(R.layout.fragment_commit, container, false);
        url_app = getResources().getString(R.string.url_root);
        url_app_wj= getResources().getString(R.string.url_root_wj);
        preferencs=getActivity().getSharedPreferences("DPFTest", Context.MODE_PRIVATE);
        spEditor=preferencs.edit();
        mContext=getActivity();
        initView(mView);
        // Applies to the activity's window, so the window resizes for the keyboard on this long
        // form and on any other screen of that activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return mView;
    }

    /**
     * Permissions are requested once the activity exists. The request is asynchronous, so the form
     * is usable before the user answers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestAppPermissions();
    }

    /**
     * Clears the four cached photo URLs and the searched plate, so a later instance does not count
     * old photos as uploaded or match an old search. The cached vehicle detail keys are not
     * removed. They persist until the next search overwrites them, and commitCar sends them only
     * when its plate equals searchCph.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        spEditor.remove("zqsswdpic_hx");
        spEditor.remove("yqsswdpic_hx");
        spEditor.remove("dpfazt_hx");
        spEditor.remove("lcbds_hx");
        spEditor.remove("searchCph");
        spEditor.commit();
    }
    /**
     * On API 23 and above, asks for the whole list in one call with request code 123. Older
     * versions grant install-time permissions, so nothing is asked there.
     */
    private void requestAppPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS,Manifest.permission.CAMERA
            };
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
        }
    }
    /**
     * Binds views and listeners and fills the three spinners. The two test-method sections and
     * llt_sbcj_hx start hidden, and a radio button shows one test-method section at a time.
     */
    private  void initView(View mView){
        this.llt_sbcj_hx=mView.findViewById(R.id.llt_sbcj_hx);
        // Hidden at start; nothing in this class shows it again.
        this.llt_sbcj_hx.setVisibility(View.GONE);
        this.llt_zyjs_ui=mView.findViewById(R.id.llt_zyjs_ui);
        this.llt_jzjs_ui=mView.findViewById(R.id.llt_jzjs_ui);
        this.llt_zyjs_ui.setVisibility(View.GONE);
        this.llt_jzjs_ui.setVisibility(View.GONE);
        this.rb_zyjsf=mView.findViewById(R.id.rb_zyjsf);
        this.rb_jzjsf=mView.findViewById(R.id.rb_jzjsf);
        this.rb_zyjsf.setOnClickListener(this);
        this.rb_jzjsf.setOnClickListener(this);
        this.sp_hclzz_01=mView.findViewById(R.id.sp_hclzz_01);
        this.sp_pfbz_qxz=mView.findViewById(R.id.sp_pfbz_qxz);
        this.sp_dpf_zscl=mView.findViewById(R.id.sp_dpf_zscl);

        // Its visibility is later set by the search reply: hidden for a record that is already
        // largely filled, shown otherwise.
        this.bt_ok_commit01=mView.findViewById(R.id.bt_ok_commit01);
        this.bt_next=mView.findViewById(R.id.bt_next);
        this.bt_ok_commit01.setOnClickListener(this);

        // Moves to the check screen through the navigation graph without submitting or saving
        // anything.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.dpfCheckFragment);
            }
        });
        this.tv_cph_hx=mView.findViewById(R.id.tv_cph_hx);
        this.tv_jc_data_hx=mView.findViewById(R.id.tv_jc_data_hx);
        this.tv_edzs_hx=mView.findViewById(R.id.tv_edzs_hx);
        this.tv_zhcsz01_hx=mView.findViewById(R.id.tv_zhcsz01_hx);
        this.tv_zhcsz02_hx=mView.findViewById(R.id.tv_zhcsz02_hx);
        this.tv_zhcsz03_hx=mView.findViewById(R.id.tv_zhcsz03_hx);
        this.tv_pjz_hx=mView.findViewById(R.id.tv_pjz_hx);
        this.tv_xz_hx=mView.findViewById(R.id.tv_xz_hx);
        this.tv_hgpd_hx=mView.findViewById(R.id.tv_hgpd_hx);
        this.tv01=mView.findViewById(R.id.tv_success_01);
        this.tv02=mView.findViewById(R.id.tv_success_02);
        this.tv03=mView.findViewById(R.id.tv_success_03);
        this.tv04=mView.findViewById(R.id.tv_success_04);
        this.tv_car_djrq=mView.findViewById(R.id.tv_car_djrq);

        this.tv_car_dpf_sb_az_rq=mView.findViewById(R.id.tv_car_dpf_sb_az_rq);
        // Tapping the date label opens the same year-month-day picker as the calendar icon
        // img_dpf_sb_az_data.
        this.tv_car_dpf_sb_az_rq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextData();
            }
        });
        //机动车信息
        this.et_shebei_eeid=mView.findViewById(R.id.et_shebei_eeid);
        this.et_chepaihao_one=mView.findViewById(R.id.et_chepaihao_one);
        this.et_car_user=mView.findViewById(R.id.et_car_user);
        this.et_phone_user=mView.findViewById(R.id.et_phone_user);
        this.et_ssdw_msg=mView.findViewById(R.id.et_ssdw_msg);
        this.et_car_pinpai_msg=mView.findViewById(R.id.et_car_pinpai_msg);
        this.et_vin_msg=mView.findViewById(R.id.et_vin_msg);
        this.et_car_fdjxh_msg=mView.findViewById(R.id.et_car_fdjxh_msg);
        this.et_fdj_bm=mView.findViewById(R.id.et_fdj_bm);
        this.et_car_lcb_ds=mView.findViewById(R.id.et_car_lcb_ds);

        //追回控制装置
        this.et_dpf_sccj=mView.findViewById(R.id.et_dpf_sccj);
        this.et_edzs01_jzjs=mView.findViewById(R.id.et_edzs01_jzjs_follow_up);
        this.et_edzs02_jzjs=mView.findViewById(R.id.et_edzs02_jzjs_follow_up);
        this.et_zdlbgl_sc=mView.findViewById(R.id.et_zdlbgl_sc_follow_up);
        this.et_zdlbgl_xz=mView.findViewById(R.id.et_zdlbgl_xz_follow_up);
        this.et_yd_scz_100=mView.findViewById(R.id.et_yd_scz_100_follow_up);
        this.et_yd_xz_100=mView.findViewById(R.id.et_yd_xz_100_follow_up);
        this.et_yd_scz_80=mView.findViewById(R.id.et_yd_scz_80_follow_up);
        this.et_yd_xz_80=mView.findViewById(R.id.et_yd_xz_80_follow_up);
        this.et_dyhw_scz_80=mView.findViewById(R.id.et_dyhw_scz_80_follow_up);
        this.et_dyhw_xz_80=mView.findViewById(R.id.et_dyhw_xz_80_follow_up);
        this.et_edzs_zyjs=mView.findViewById(R.id.et_edzs_zyjs_follow_up);
        this.et_zhcsz01_zyjs=mView.findViewById(R.id.et_zhcsz01_zyjs_follow_up);
        this.et_zhcsz02_zyjs=mView.findViewById(R.id.et_zhcsz02_zyjs_follow_up);
        this.et_zhcsz03_zyjs=mView.findViewById(R.id.et_zhcsz03_zyjs_follow_up);
        this.et_pjz_zyjs=mView.findViewById(R.id.et_pjz_zyjs_follow_up);
        this.et_xz_zyjs=mView.findViewById(R.id.et_xz_zyjs_follow_up);
        this.et_pn_qd_zyjs=mView.findViewById(R.id.et_pn_qd_zyjs_follow_up);
        this.et_pn_hd_zyjs=mView.findViewById(R.id.et_pn_hd_zyjs_follow_up);
        this.et_pn_xjl_zyjs=mView.findViewById(R.id.et_pn_xjl_zyjs_follow_up);
        this.et_hgpd_zyjs=mView.findViewById(R.id.et_hgpd_zyjs_follow_up);

        //设备安装
        this.et_car_ssqx=mView.findViewById(R.id.et_car_ssqx);
        this.et_sbsbm_msg=mView.findViewById(R.id.et_sbsbm_msg);
        this.et_hclzz_02=mView.findViewById(R.id.et_hclzz_02);
        this.et_hclzz_03=mView.findViewById(R.id.et_hclzz_03);
        this.et_hclzz_04=mView.findViewById(R.id.et_hclzz_04);
        this.et_hclzz_05=mView.findViewById(R.id.et_hclzz_05);
        this.et_hclzz_07=mView.findViewById(R.id.et_hclzz_07);
        this.et_hclzz_08=mView.findViewById(R.id.et_hclzz_08);
        this.et_hclzz_09=mView.findViewById(R.id.et_hclzz_09);
        this.img_yjqk=mView.findViewById(R.id.img_yjqk);
        // Clears the search box; the text watcher then hides this icon.
        img_yjqk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_cph_search02.setText("");
            }
        });
        //搜索
        this.et_cph_search02=mView.findViewById(R.id.et_cph_search02);
        this.et_cph_search02.addTextChangedListener(textWatcher);

        this.et_car_sylx_msg=mView.findViewById(R.id.et_car_sylx_msg);
        this.et_car_syxz_msg=mView.findViewById(R.id.et_car_syxz_msg);
        this.et_car_cllx_msg=mView.findViewById(R.id.et_car_cllx_msg);
        this.et_car_pl_msg=mView.findViewById(R.id.et_car_pl_msg);
        this.et_car_gl_msg=mView.findViewById(R.id.et_car_gl_msg);
        this.img_search02=mView.findViewById(R.id.img_search02);
        this.img_lcb_question=mView.findViewById(R.id.img_lcb_question);
        // The hint says the odometer reading may be skipped when the dashboard is broken.
        // commitCar likewise does not require the mileage field, though the odometer photo is
        // required.
        this.img_lcb_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("仪表盘损坏或者没有里程数，只拍照即可，当正常时填写并拍照");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        this.img_search02.setOnClickListener(this);
        this.img_djrq_data=mView.findViewById(R.id.img_djrq_data);
        this.img_dpf_sb_az_data=mView.findViewById(R.id.img_dpf_sb_az_data);
        this.img_djrq_data.setOnClickListener(this);
        this.img_dpf_sb_az_data.setOnClickListener(this);
        this.img_zq_45_tp=mView.findViewById(R.id.img_zq_45_tp);
        this.img_dpf_zp_com=mView.findViewById(R.id.img_dpf_zp_com);
        this.img_dpf_az_zp=mView.findViewById(R.id.img_dpf_az_zp);
        this.img_lcb_ds_zp=mView.findViewById(R.id.img_lcb_ds_zp);
        this.img_lcb_ds_zp.setOnClickListener(this);
        this.img_zq_45_tp.setOnClickListener(this);
        this.img_dpf_zp_com.setOnClickListener(this);
        this.img_dpf_az_zp.setOnClickListener(this);

        // Emission standard choices; index 0 is the placeholder, which onItemSelected turns into
        // "".
        String[] pfbz01={"请选择","国Ⅰ","国Ⅱ","国Ⅲ","国Ⅳ","国Ⅴ","国Ⅵ"};
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, pfbz01);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pfbz_qxz.setAdapter(adapter);
        sp_pfbz_qxz.setOnItemSelectedListener(this);
        //选择生产企业
        String[] scqy={"请选择企业","武汉洛特福动力技术有限公司","贵州煌缘科技股份有限公司","安徽艾可蓝环保股份有限公司","河北华特汽车部件有限公司"};
        ArrayAdapter<String> adapter02=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, scqy);
        adapter02.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_hclzz_01.setAdapter(adapter02);
        sp_hclzz_01.setOnItemSelectedListener(this);
        //选择再生方式
        String[] zscl={"请选择","主动再生","被动再生"};
        ArrayAdapter<String> adapter03=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, zscl);
        adapter03.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_dpf_zscl.setAdapter(adapter03);
        sp_dpf_zscl.setOnItemSelectedListener(this);
    }
    //选择车辆登记日期
    private void setTextData_2(){
        TimePickerView t1 = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener(){
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_car_djrq.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).build();
        t1.setDate(Calendar.getInstance());
        t1.show();
    }
    //选择安装日期
    private void setTextData(){
        TimePickerView t1 = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener(){
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_car_dpf_sb_az_rq.setText(getTime02(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();
        t1.setDate(Calendar.getInstance());
        t1.show();
    }

    /**
     * A new formatter per call, using the device's default locale and time zone.
     */
    private  String getTime(Date date){//年月日时分秒 显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    private  String getTime02(Date date) {//年月日 显示的是字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    //时间转换
    private Date getDateTime(String string_time){
        Date strtodate=null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            strtodate=format.parse(string_time);
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("String转换为Date格式异常");
        }
        return strtodate;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Submitting is two requests. This one looks up the entered plate, and the SUCCESS_PD
            // case then decides whether to call commitCar. The dialog cannot be cancelled, and
            // only a handler case dismisses it.
            case R.id.bt_ok_commit01:
                String bt_car=et_chepaihao_one.getText().toString();
                if(TextUtils.isEmpty(bt_car)){
                    showToast("请填写车牌号！");
                    return;
                }
                //展示等待框
                progressDialog=new ProgressDialog(mContext);
                progressDialog.setTitle("车辆信息查询中");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Both lookups post the plate under the form key cph. This reply goes to
                // SUCCESS_PD, while the search icon's reply goes to SUCCESS_REFRESH_UI.
                String queryUrl = url_app_wj+"/TSDPF/fdl/getViewData";
                FormBody requestBody = new FormBody.Builder()
                        .add("cph",bt_car)
                        .build();
                Request request1 = new Request.Builder().url(queryUrl)
                        .post(requestBody)
                        .build();
                // enqueue returns at once. The callbacks run on an OkHttp thread, so they only
                // post messages and never touch views.
                client.newCall(request1).enqueue(new Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = Message.obtain();
                        message.what = ERROR_TJ_UI;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read here. An HTTP error status still arrives through
                        // onResponse, so its body reaches SUCCESS_PD, and text that is not JSON
                        // ends in that case's catch after the dialog is dismissed.
                        String mrespons=response.body().string();
                        Message message = Message.obtain();
                        message.what = SUCCESS_PD;
                        message.obj=mrespons;
                        handler.sendMessage(message);
                    }
                    });
                break;
            case R.id.img_djrq_data:
                setTextData_2();
                break;
            // Each photo view opens the same two-button dialog. The positive button starts the
            // camera and the negative one the gallery for that view's slot.
            case R.id.img_dpf_az_zp:
                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(getActivity());
                builder2.setTitle("选择上传方式");
                builder2.setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPicFromCamera03();
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosePhoto3();
                    }
                }).create().show();
                break;
            case R.id.img_dpf_sb_az_data:
                setTextData();
                break;
            case R.id.img_dpf_zp_com:
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity());
                builder1.setTitle("选择上传方式");
                builder1.setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPicFromCamera02();
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosePhoto2();
                    }
                }).create().show();
                break;
            case R.id.img_lcb_ds_zp:
                android.app.AlertDialog.Builder builder3 = new android.app.AlertDialog.Builder(getActivity());
                builder3.setTitle("选择上传方式");
                builder3.setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPicFromCamera04();
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosePhoto4();
                    }
                }).create().show();
                break;
            // Search by the plate in the search box. The reply fills the form and the preference
            // cache through SUCCESS_REFRESH_UI, and an empty box stops here with a toast.
            case R.id.img_search02:
                String search02_et_cph=et_cph_search02.getText().toString();
                if(TextUtils.isEmpty(search02_et_cph)){
                    showToast("请输入车牌信息");
                    return;
                }
                //点击搜索展示等待框
                progressDialog=new ProgressDialog(mContext);
                progressDialog.setTitle("车辆信息查询中");
                progressDialog.setCancelable(false);
                progressDialog.show();
                String searchUrl = url_app_wj+"TSDPF/fdl/getViewData";
                FormBody requestBody1= new FormBody.Builder()
                        .add("cph",search02_et_cph)
                        .build();
                Request request = new Request.Builder().url(searchUrl)
                        .post(requestBody1)
                        .build();
                client.newCall(request).enqueue(new Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = Message.obtain();
                        message.what = ERROR_TJ_UI;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String mrespons=response.body().string();
                        Message message = Message.obtain();
                        message.what = SUCCESS_REFRESH_UI;
                        message.obj=mrespons;
                        handler.sendMessage(message);
                    }
                });
                break;
            // The chosen method name goes into jcff, and the two measurement sections swap so only
            // the matching one is visible.
            case R.id.rb_jzjsf:
                jcff="加载减速法";
                this.llt_jzjs_ui.setVisibility(View.VISIBLE);
                this.llt_zyjs_ui.setVisibility(View.GONE);
                break;
            case R.id.rb_zyjsf:
                jcff="自由加速法";
                this.llt_zyjs_ui.setVisibility(View.VISIBLE);
                this.llt_jzjs_ui.setVisibility(View.GONE);
                break;
            // For this first slot the gallery button goes through okPut's storage permission
            // check. The other three slots open their gallery pickers directly.
            case R.id.img_zq_45_tp:
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle("选择上传方式");
                builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPicFromCamera();
                    }
                }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okPut();
                    }
                }).create().show();
                break;
        }

    }
    /**
     * Every request replaces this dialog with a new one, and the handler dismisses whichever one
     * the field holds when a reply arrives.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Builds and posts the final record. It reads the form, the spinner choices and the cached
     * photo URLs and vehicle details from preferences. All 19 required values must be non-empty
     * before anything is sent, and the reply goes to the handler's SUCCESS case.
     */
    private void commitCar(){
        // SUCCESS_PD writes searchCph only when the server has no record. Otherwise the value
        // read here comes from the last search reply, or is "" if nothing has been stored since
        // onDestroy last cleared it.
        String cph_msg=preferencs.getString("searchCph", "");
        // The plate in the form is required here as well as in the combined check below, so a
        // blank plate gets its own message.
        String cph_msg_1= et_chepaihao_one.getText().toString();
        if(TextUtils.isEmpty(cph_msg_1)){
            showToast("请填写正确的车牌号信息");
            return;
        }
        String username=preferencs.getString("UserName", "");
        //机动车信息

        //选填信息
        String sy_type=et_car_sylx_msg.getText().toString();
        // sy_type and sy_xz are among the values the required-field check below rejects when
        // empty.
        String sy_xz=et_car_syxz_msg.getText().toString();
        String cl_type=et_car_cllx_msg.getText().toString();
        String cl_pl=et_car_pl_msg.getText().toString();
        String cl_gl=et_car_gl_msg.getText().toString();
        String cph=et_chepaihao_one.getText().toString();
        String lxr=et_car_user.getText().toString();
        String lxfs=et_phone_user.getText().toString();
        String ssdw=et_ssdw_msg.getText().toString();
        String cl_pp=et_car_pinpai_msg.getText().toString();
        String vin=et_vin_msg.getText().toString();
        String   fdjxh=et_car_fdjxh_msg.getText().toString();
        String   fdjhm=et_fdj_bm.getText().toString();
        //自由加速法参数
        String zyjsf_edzs=et_edzs_zyjs.getText().toString();
        String zyjsf_szcsz1=et_zhcsz01_zyjs.getText().toString();
        String zyjsf_szcsz2=et_zhcsz02_zyjs.getText().toString();
        String zyjsf_szcsz3=et_zhcsz03_zyjs.getText().toString();
        String zyjsf_pjz=et_pjz_zyjs.getText().toString();
        String zyjsf_xz=et_xz_zyjs.getText().toString();
        String zyjsf_pnqd=et_pn_qd_zyjs.getText().toString();
        String zyjsf_pnhd=et_pn_hd_zyjs.getText().toString();
        String zyjsf_pnxjl=et_pn_xjl_zyjs.getText().toString();
        String zyjsf_hgpd=et_hgpd_zyjs.getText().toString();
                //加载减速法参数
                String jzjsf_edscz1=et_edzs01_jzjs.getText().toString();
                String jzjsf_edscz2=et_edzs02_jzjs.getText().toString();
                String jzjsf_zd_sc=et_zdlbgl_sc.getText().toString();
                String jzjsf_zd_xz=et_zdlbgl_xz.getText().toString();
                String jzjsf_yd100_sc=et_yd_scz_100.getText().toString();
                String jzjsf_yd80_sc=et_yd_scz_80.getText().toString();
                String jzjsf_yd100_xz=et_yd_xz_100.getText().toString();
                String jzjsf_yd80_xz=et_yd_xz_80.getText().toString();
                String jzjsf_nohw_sc=et_dyhw_scz_80.getText().toString();
                String jzjsf_nohw_xz=et_dyhw_xz_80.getText().toString();

        // The label still holds its placeholder when no date was picked, so that text becomes "".
        clzcsj_sj=tv_car_djrq.getText().toString();
            if("车辆登记日期（非必填）".equals(clzcsj_sj)){
                clzcsj_sj="";
            }
        String az_time=tv_car_dpf_sb_az_rq.getText().toString();
        // Same placeholder handling for the install date, which, unlike the registration date, is
        // required below.
        if("请选择车辆安装日期".equals(az_time)){
            az_time="";
        }

        // The mileage is not part of the required check, in line with the odometer hint dialog.
        String xs_ls=et_car_lcb_ds.getText().toString();
        //设备安装
        String pfjd=spinner_pfjd;
        // zscl and zscl_sb both come from spinner_zscl. The check tests zscl_sb, and the form
        // sends zscl.
        String zscl=spinner_zscl;
                //设备安装信息
        String cl_scqy=spinner_scqy;
        // The trailing comments give the record key that each field is sent under and filled from
        // in the search reply.
        String cldjh=et_sbsbm_msg.getText().toString();//设备管理编号
        String dpf_sccj=et_hclzz_02.getText().toString();//设备规格型号dpfxx
        String dpf_bm=et_hclzz_03.getText().toString();//EEID eeID
        String azwxdw=et_hclzz_04.getText().toString();
        String gkjbq=et_hclzz_05.getText().toString();//工控机编号zzzbq
        String zbr=et_hclzz_07.getText().toString();//维修人dpfazfzr
        String phone=et_hclzz_08.getText().toString();//联系方式xxlrrlxfs
        String azdd=et_hclzz_09.getText().toString();//安装地点dpfazdd
        String zscl_sb=spinner_zscl;//再生
        String sbssqx=et_car_ssqx.getText().toString();//设备所属
        //录入图片：
        String zq_45_tp=preferencs.getString("zqsswdpic_hx", "");
        // Each photo URL comes from a successful upload or from a search reply. An empty value
        // fails the check and shows the four-photos message.
        String tf_sb_qm_tp=preferencs.getString("yqsswdpic_hx", "");
        String dpf_az_dd_tp=preferencs.getString("dpfazt_hx", "");
        String lcb_ds_tp=preferencs.getString("lcbds_hx", "");


        // These cached vehicle details come from the last search reply. They are sent only when
        // the form's plate equals searchCph, and a key never written yields "".
        String aqxjcqk01=preferencs.getString("aqxjcqk", "");
        String clccsj01=preferencs.getString("clccsj", "");
        String sbsbm01=preferencs.getString("sbsbm", "");
        String clpp01=preferencs.getString("clpp", "");
        String clscqy01=preferencs.getString("clscqy", "");
        String clsyrsfzhm01=preferencs.getString("clsyrsfzhm", "");
        String clzcsj01=preferencs.getString("clzcsj", "");
        String czxm01=preferencs.getString("czxm", "");
        String danwei01=preferencs.getString("danwei", "");
        String edzs01=preferencs.getString("edzs", "");
        String fdjhm01=preferencs.getString("fdjhm", "");
        String fdjxh01=preferencs.getString("fdjxh", "");
        String gl01=preferencs.getString("gl", "");
        String hgpd01=preferencs.getString("hgpd", "");
        String jcff01=preferencs.getString("jcff", "");
        String jzjsfedzs01=preferencs.getString("jzjsfedzs", "");
        String jzjsfnohwsc8001=preferencs.getString("jzjsfnohwsc80", "");
        String jzjsfnohwxz8001=preferencs.getString("jzjsfnohwxz80", "");
        String jzjsfsc01=preferencs.getString("jzjsfsc", "");
        String jzjsfsczs01=preferencs.getString("jzjsfsczs", "");
        String jzjsfxz01=preferencs.getString("jzjsfxz", "");
        String jzjsfydsc10001=preferencs.getString("jzjsfydsc100", "");
        String jzjsfydsc8001=preferencs.getString("jzjsfydsc80", "");
        String jzjsfydxz10001=preferencs.getString("jzjsfydxz100", "");
        String jzjsfydxz8001=preferencs.getString("jzjsfydxz80", "");
        String lxdz01=preferencs.getString("lxdz", "");
        String lxfs01=preferencs.getString("lxfs", "");
        String pfbz01=preferencs.getString("pfbz", "");
        String pjz01=preferencs.getString("pjz", "");
        String pl01=preferencs.getString("pl", "");

        String wgxjcqk01=preferencs.getString("wgxjcqk", "");
        String xxlrr01=preferencs.getString("xxlrr", "");
        String yjzt01=preferencs.getString("yjzt", "");
        String zhsccsz101=preferencs.getString("zhsccsz1", "");
        String zhsccsz201=preferencs.getString("zhsccsz2", "");
        String zhsccsz301=preferencs.getString("zhsccsz3", "");
        String zhsccsz401=preferencs.getString("zhsccsz4", "");

        String zyjsfedzs01=preferencs.getString("zyjsfedzs", "");
        String zyjsfhgpd01=preferencs.getString("zyjsfhgpd", "");
        String zyjsfpjz01=preferencs.getString("zyjsfpjz", "");
        String zyjsfpnjchd01=preferencs.getString("zyjsfpnjchd", "");
        String zyjsfpnjcpnxjl01=preferencs.getString("zyjsfpnjcpnxjl", "");
        String zyjsfpnjcqd01=preferencs.getString("zyjsfpnjcqd", "");
        String zyjsfxz01=preferencs.getString("zyjsfxz", "");

        String zyjsfzhsccsz101=preferencs.getString("zyjsfzhsccsz1", "");
        String zyjsfzhsccsz201=preferencs.getString("zyjsfzhsccsz2", "");
        String zyjsfzhsccsz301=preferencs.getString("zyjsfzhsccsz3", "");
        String zyjsfzhsccsz401=preferencs.getString("zyjsfzhsccsz4", "");
        String zzjgdmzhm01=preferencs.getString("zzjgdmzhm", "");

        // Nineteen values are required: plate, management number, model, device ID, installer,
        // controller number, install date, technician, phone, location, regeneration mode,
        // district, maker, the four photo URLs and both usage fields. When one is empty only the
        // toast shows and no request is made.
        if(TextUtils.isEmpty(cph)||TextUtils.isEmpty(cldjh)||TextUtils.isEmpty(dpf_sccj)||TextUtils.isEmpty(dpf_bm)
                ||TextUtils.isEmpty(azwxdw)||TextUtils.isEmpty(gkjbq)||TextUtils.isEmpty(az_time)||TextUtils.isEmpty(zbr)
                ||TextUtils.isEmpty(phone)||TextUtils.isEmpty(azdd)||TextUtils.isEmpty(zscl_sb)
                ||TextUtils.isEmpty(sbssqx)||TextUtils.isEmpty(cl_scqy)||TextUtils.isEmpty(zq_45_tp)||TextUtils.isEmpty(tf_sb_qm_tp)
                ||TextUtils.isEmpty(dpf_az_dd_tp)||TextUtils.isEmpty(lcb_ds_tp)||TextUtils.isEmpty(sy_type)||TextUtils.isEmpty(sy_xz)){
            showToast("请仔细检查：将所有信息填写完整（4张图片需全部上传）");
        }else {
            // The submit goes to url_app, the same base as photo uploads, and not to the lookup
            // base.
            String commitUrl= url_app + "monitorReg/loginhf.do?operFlag=sbinit";
            progressDialog=new ProgressDialog(mContext);
            progressDialog.setTitle("上传车辆备案信息");
            progressDialog.setMessage("提交中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Log.e("提交的图片地址---","\n1~~"+zq_45_tp+"\n2~~"+tf_sb_qm_tp+"\n3~~"+dpf_az_dd_tp);
            // For example, if a search found plate A, searchCph is A. Submitting A sends the
            // cached details, while editing the plate to B sends blanks for them. When the lookup
            // found no record, searchCph holds the not-found text or "false".
            FormBody formBody=null;

            // The cached vehicle details belong to the plate the last search found. Unless that
            // plate is the one being submitted, the form with blank detail fields is sent.
            if(!cph.equals(cph_msg) ){
                // The detail fields are sent as empty strings when the server has no record of
                // this plate, or when they were cached for another one. The same key set goes out
                // as in the else branch.
                formBody = new FormBody.Builder()
                        .add("userid", "32")
                        .add("cph", cph)
                        .add("zqsswdpic", zq_45_tp)
                        .add("yqsswdpic", tf_sb_qm_tp)
                        .add("dpfazt", dpf_az_dd_tp)
                        .add("lcbtp", lcb_ds_tp)
                        .add("cldjh", cldjh)
                        .add("dpfxx", dpf_sccj)
                        .add("eeID", dpf_bm)
                        .add("azwxdw", azwxdw)
                        .add("zzzbq", gkjbq)
                        .add("dpfazsj", az_time)
                        .add("dpfazfzr", zbr)
                        .add("xxlrrlxfs", phone)
                        .add("dpfazdd", azdd)
                        .add("dpfzscl", zscl)
                        .add("xslc", xs_ls) //车辆里程数
                        .add("clssqx", sbssqx)
                        .add("dpfcj", cl_scqy)//DPF生产企业
                        //车辆信息
                        .add("sylx", sy_type)//使用类型
                        .add("syxz", sy_xz) //使用性质
                        //------------------------下面为空参数-----------------------------------
                        .add("aqxjcqk", "")
                        .add("clccsj", "")
                        .add("sbsbm", "")
                        .add("clpp", "")
                        .add("clscqy", "")
                        .add("clsyrsfzhm", "")
                        .add("clzcsj", "")
                        .add("czxm", "")
                        .add("danwei", "")
                        .add("edzs", "")
                        .add("fdjhm", "")
                        .add("fdjxh", "")
                        .add("gl", "")
                        .add("hgpd", "")
                        .add("jcff", "")
                        .add("jzjsfedzs", "")
                        .add("jzjsfnohwsc80", "")
                        .add("jzjsfnohwxz80", "")
                        .add("jzjsfsc", "")
                        .add("jzjsfsczs", "")
                        .add("jzjsfxz", "")
                        .add("jzjsfydsc100", "")
                        .add("jzjsfydsc80", "")
                        .add("jzjsfydxz100", "")
                        .add("jzjsfydxz80", "")
                        .add("lxdz", "")
                        .add("lxfs", "")
                        .add("pfbz", "")
                        .add("pjz", "")
                        .add("pl", "")
                        .add("wgxjcqk", "")
                        .add("xxlrr", "")
                        .add("yjzt", "")
                        .add("zhsccsz1", "")
                        .add("zhsccsz2", "")
                        .add("zhsccsz3", "")
                        .add("zhsccsz4", "")
                        .add("zyjsfedzs", "")
                        .add("zyjsfhgpd", "")
                        .add("zyjsfpjz", "")
                        .add("zyjsfpnjchd", "")
                        .add("zyjsfpnjcpnxjl", "")
                        .add("zyjsfpnjcqd", "")
                        .add("zyjsfxz", "")
                        .add("zyjsfzhsccsz1", "")
                        .add("zyjsfzhsccsz2", "")
                        .add("zyjsfzhsccsz3", "")
                        .add("zyjsfzhsccsz4", "")
                        .add("zzjgdmzhm", "")
                        .build();
            }else{
                // This variant sends the vehicle detail values that the search handler cached in
                // preferences for this plate. Keys never written fall back to "". Both variants
                // send the same set of keys.
                formBody = new FormBody.Builder()
                        .add("aqxjcqk", aqxjcqk01)
                        .add("clccsj", clccsj01)
                        .add("sbsbm", sbsbm01)
                        .add("clpp", clpp01)
                        .add("clscqy", clscqy01)
                        .add("clsyrsfzhm", clsyrsfzhm01)
                        .add("clzcsj", clzcsj01)
                        .add("czxm", czxm01)
                        .add("danwei", danwei01)
                        .add("edzs", edzs01)
                        .add("fdjhm", fdjhm01)
                        .add("fdjxh", fdjxh01)
                        .add("gl", gl01)
                        .add("hgpd", hgpd01)
                        .add("jcff", jcff01)
                        .add("jzjsfedzs", jzjsfedzs01)
                        .add("jzjsfnohwsc80", jzjsfnohwsc8001)
                        .add("jzjsfnohwxz80", jzjsfnohwxz8001)
                        .add("jzjsfsc", jzjsfsc01)
                        .add("jzjsfsczs", jzjsfsczs01)
                        .add("jzjsfxz", jzjsfxz01)
                        .add("jzjsfydsc100", jzjsfydsc10001)
                        .add("jzjsfydsc80", jzjsfydsc8001)
                        .add("jzjsfydxz100", jzjsfydxz10001)
                        .add("jzjsfydxz80", jzjsfydxz8001)
                        .add("lxdz", lxdz01)
                        .add("lxfs", lxfs01)
                        .add("pfbz", pfbz01)
                        .add("pjz", pjz01)
                        .add("pl", pl01)
                        .add("wgxjcqk", wgxjcqk01)
                        .add("xxlrr", xxlrr01)
                        .add("yjzt", yjzt01)
                        .add("zhsccsz1", zhsccsz101)
                        .add("zhsccsz2", zhsccsz201)
                        .add("zhsccsz3", zhsccsz301)
                        .add("zhsccsz4", zhsccsz401)
                        .add("zyjsfedzs", zyjsfedzs01)
                        .add("zyjsfhgpd", zyjsfhgpd01)
                        .add("zyjsfpjz", zyjsfpjz01)
                        .add("zyjsfpnjchd", zyjsfpnjchd01)
                        .add("zyjsfpnjcpnxjl", zyjsfpnjcpnxjl01)
                        .add("zyjsfpnjcqd", zyjsfpnjcqd01)
                        .add("zyjsfxz", zyjsfxz01)
                        .add("zyjsfzhsccsz1", zyjsfzhsccsz101)
                        .add("zyjsfzhsccsz2", zyjsfzhsccsz201)
                        .add("zyjsfzhsccsz3", zyjsfzhsccsz301)
                        .add("zyjsfzhsccsz4", zyjsfzhsccsz401)
                        .add("zzjgdmzhm", zzjgdmzhm01)
                            .add("userid", "32")
                            .add("cph", cph)
                            .add("zqsswdpic", zq_45_tp)
                            .add("yqsswdpic", tf_sb_qm_tp)
                            .add("dpfazt", dpf_az_dd_tp)
                            .add("lcbtp", lcb_ds_tp)
                            .add("cldjh", cldjh)
                            .add("dpfxx", dpf_sccj)
                            .add("eeID", dpf_bm)
                            .add("azwxdw", azwxdw)
                            .add("zzzbq", gkjbq)
                            .add("dpfazsj", az_time)
                            .add("dpfazfzr", zbr)
                            .add("xxlrrlxfs", phone)
                            .add("dpfazdd", azdd)
                            .add("dpfzscl", zscl)
                            .add("xslc", xs_ls) //车辆里程数
                            .add("clssqx", sbssqx)
                            .add("dpfcj", cl_scqy)//DPF生产企业
                            //车辆信息
                            .add("sylx", sy_type)//使用类型
                            .add("syxz", sy_xz) //使用性质
                        .build();
            }
            // A network failure goes to ERROR_TJ. Any response, whatever its status code, goes to
            // SUCCESS with the body text.
            Request request = new Request.Builder()
                    .url(commitUrl)
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = Message.obtain();
                    message.what = ERROR_TJ;
                    handler.sendMessage(message);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String mrespons=response.body().string();
                    Message message = Message.obtain();
                    message.what = SUCCESS;
                    message.obj=mrespons;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * When storage permission is missing it only asks for it and returns, so the user must tap the
     * gallery button again after granting. With permission it opens the gallery for slot 0.
     */
    private void okPut(){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
        } else {
          choosePhoto();
        }
    }
    /**
     * Uploads tempFile as the multipart form field "file" under its own name. mIndex is the slot
     * from 0 to 3 and comes back in arg1 of the ERROR or SUCCESS_UI message so the handler can
     * update that slot. The new thread only builds and enqueues the request, and the transfer runs
     * on OkHttp's threads.
     */
    private  void  uploadPicture(int mIndex){
        // Made with getActivity(), not mContext as elsewhere; the handler case for the reply
        // dismisses it.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("上传图片中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(){
            @Override
            public void run(){
                super.run();
                // The upload uses the same servlet as the submit, with a different operFlag.
                String uploadUrl = url_app+"monitorReg/loginhf.do?operFlag=tpsc";
                try {
                    // Creating the body or enqueueing can fail here (tempFile is null when the
                    // fragment was recreated after the camera started); that ends as ERROR too.
                    RequestBody fileBody = RequestBody.create(MEDIA_TYPE_IMAGE,tempFile);
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file",tempFile.getName(), fileBody)
                            .build();
                    Request request = new Request.Builder().url(uploadUrl)
                            .post(requestBody)
                            .build();
                    client .newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Message message = Message.obtain();
                            message.what = ERROR;
                            message.arg1=mIndex;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String respons_tupian=response.body().string();
                            Message message = Message.obtain();
                            message.what = SUCCESS_UI;
                            message.obj=respons_tupian;
                            message.arg1=mIndex;
                            handler.sendMessage(message);
                        }
                     });
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = ERROR;
                    message.arg1=mIndex;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
    /**
     获取手机外部存储(内存)
     */
    public String getSDPath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = mContext.getExternalFilesDir(null).toString();
            Log.e("路径~~", "外部存储可用..." + sdDir);
        }

        return sdDir;
    }
    /**
     * Builds a path inside MyDpfPhoto under the app's external files folder, creating the folder
     * when needed, and also stores the path in mPhotoPath. For example, name "123_1" gives
     * ".../MyDpfPhoto/123_1.jpg".
     */
    private String photoPath(String name){
        String fileName=name+".jpg";
        String url_path=mContext.getExternalFilesDir(null)+File.separator+"MyDpfPhoto"+File.separator;
        File photoDir= new File(url_path);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        mPhotoPath=(url_path+fileName);
        return mPhotoPath;
    }

    /**
     * The content URI of the last gallery pick. mPhotoPath is the last path built by photoPath.
     */
    private Uri imageUri;
    private String mPhotoPath;
    /**
     * Writes the bitmap as JPEG at quality 100 to filePath, replacing any existing file.
     * A compression error (a null bitmap from a picture that did not decode) returns null. The
     * stream is always closed.
     */
    private  File saveFile(Bitmap bm, String filePath) throws IOException {
        File filecs=new File(filePath);
        if(filecs.exists())
        {
            filecs.delete();
        }
        File file=new File(filePath);
        System.out.println("--------------filePath2-----------"+filePath);
        // Opening the stream can throw, for example when the folder cannot be created. The
        // IOException reaches onActivityResult's catch, which shows a failure toast.
        FileOutputStream stream = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            // The finally block still runs before this return, so the stream is flushed and closed
            // on both paths.
            return null;
        }finally {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return file;
    }
    /**
     * Same as saveFile apart from the log label.
     */
    private  File saveFile02(Bitmap bm, String filePath) throws IOException {
        File filecs=new File(filePath);
        if(filecs.exists())
        {
            filecs.delete();
        }
        File file=new File(filePath);
        System.out.println("--------------filePath相机-----------"+filePath);
        FileOutputStream stream = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            return null;
        }finally {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return file;
    }
    /**
     * Gallery results decode the picked image at reduced size, save it as a new JPEG and upload it
     * to the slot of the request code. Camera results upload the file the camera wrote. super is
     * called afterwards for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures skip every case and upload nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE: {
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            BitmapFactory.Options opts01 = new BitmapFactory.Options();
                            // A value of 4 keeps every fourth pixel in each direction. For
                            // example, a 4000×3000 photo decodes to 1000×750, which is
                            // one-sixteenth of the pixels, and that smaller image is what gets
                            // uploaded.
                            opts01.inSampleSize = 4;//1：表示取其原高宽,2:表示图片的高宽缩放成原来的1/2,依次类推
                            InputStream stream01 = mContext.getContentResolver().openInputStream(imageUri);
                            // decodeStream returns null for data it cannot decode. saveFile then
                            // returns null, and the check below shows the toast and stops.
                            Bitmap bitmap = BitmapFactory.decodeStream(stream01, null, opts01);
                            stream01.close();
                            // The file name is the current time in milliseconds, so each pick
                            // writes a new file and earlier ones stay in the folder.
                            tempFile=saveFile(bitmap,photoPath(System.currentTimeMillis() + ""));
                            if(tempFile == null || !tempFile.exists())
                            {
                                Toast.makeText(getContext(), "获取图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            System.out.println("文件-1:"+tempFile.getAbsolutePath());
                            uploadPicture(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("上传失败！");
                    }
                } break;
                case GALLERY_REQUEST_CODE_2:{
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            BitmapFactory.Options opts02 = new BitmapFactory.Options();
                            opts02.inSampleSize = 4;//1：表示取其原高宽,2:表示图片的高宽缩放成原来的1/2,依次类推
                            InputStream stream02 = mContext.getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(stream02, null, opts02);
                            stream02.close();
                            tempFile=saveFile(bitmap,photoPath(System.currentTimeMillis() + ""));
                            if(tempFile == null || !tempFile.exists())
                            {
                                Toast.makeText(getContext(), "获取图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            System.out.println("文件-2:"+tempFile.getAbsolutePath());
                            uploadPicture(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("上传失败！");
                    }

                }
                break;
                case GALLERY_REQUEST_CODE_3:{
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            BitmapFactory.Options opts03 = new BitmapFactory.Options();
                            opts03.inSampleSize = 4;
                            InputStream stream03 = mContext.getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(stream03, null, opts03);
                            stream03.close();
                            tempFile=saveFile(bitmap,photoPath(System.currentTimeMillis() + ""));
                            if(tempFile == null || !tempFile.exists())
                            {
                                Toast.makeText(getContext(), "获取图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            System.out.println("文件-3:"+tempFile.getAbsolutePath());
                            uploadPicture(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("上传失败！");
                    }
                }
                break;
                case GALLERY_REQUEST_CODE_4:{
                    try {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            BitmapFactory.Options opts04 = new BitmapFactory.Options();
                            opts04.inSampleSize = 4;//1：表示取其原高宽,2:表示图片的高宽缩放成原来的1/2,依次类推
                            InputStream stream04 = mContext.getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(stream04, null, opts04);
                            stream04.close();
                            tempFile=saveFile(bitmap,photoPath(System.currentTimeMillis() + ""));
                            if(tempFile == null || !tempFile.exists())
                            {
                                Toast.makeText(getContext(), "获取图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            System.out.println("文件-4:"+tempFile.getAbsolutePath());
                            uploadPicture(3);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("上传失败！");
                    }
                }
                break;
                // Codes 101 to 104 come from getPicFromCamera to getPicFromCamera04. The full-size
                // photo is uploaded without decoding or resizing, and there is no existence check
                // first, so a problem with the file surfaces as an ERROR for that slot.
                case  101:{
                    tempFile=newFile_1;
                    uploadPicture(0);
                }
                break;
                case 102:{
                    tempFile=newFile_2;
                    uploadPicture(1);
                }
                break;
                case 103:{
                    tempFile=newFile_3;
                    uploadPicture(2);
                }
                break;
                case 104:{
                    tempFile=newFile_4;
                    uploadPicture(3);
                }
                break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prepares a file named after the current time with suffix _1 and asks the camera to write
     * slot 0's photo there. From API 24 the file is passed as a FileProvider content URI, whose
     * authority must match a provider the app declares. The result returns with code 101.
     */
    private void getPicFromCamera() {
            //用于保存调用相机拍照后所生成的文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String mPhotoPath = photoPath(System.currentTimeMillis() + "_1");
            newFile_1 = new File(mPhotoPath);
            //适配 Android 7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "com.welrolia.tsdpfcommittest.simplephoto.fileprovider", newFile_1));
            } else {
                // Below API 24 the plain file URI is given as EXTRA_OUTPUT.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile_1));
            }

            startActivityForResult(intent, 101);

    }
    /**
     * Same as getPicFromCamera for slot 1, with suffix _2 and request code 102.
     */
    private void getPicFromCamera02(){
        //用于保存调用相机拍照后所生成的文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String mPhotoPath = photoPath(System.currentTimeMillis() + "_2");
        newFile_2 = new File(mPhotoPath);
        //适配 Android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "com.welrolia.tsdpfcommittest.simplephoto.fileprovider", newFile_2));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile_2));
        }
        startActivityForResult(intent, 102);
    }
    /**
     * Same for slot 2, with suffix _3 and request code 103.
     */
    private void getPicFromCamera03(){
        //用于保存调用相机拍照后所生成的文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String mPhotoPath = photoPath(System.currentTimeMillis() + "_3");
        newFile_3 = new File(mPhotoPath);
        //适配 Android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "com.welrolia.tsdpfcommittest.simplephoto.fileprovider", newFile_3));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile_3));
        }
        startActivityForResult(intent, 103);
    }
    /**
     * Same for slot 3, with suffix _4 and request code 104.
     */
    private void getPicFromCamera04(){
        //用于保存调用相机拍照后所生成的文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String mPhotoPath =  photoPath(System.currentTimeMillis() + "_4");
        newFile_4 = new File(mPhotoPath);
        //适配 Android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "com.welrolia.tsdpfcommittest.simplephoto.fileprovider", newFile_4));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile_4));
        }
        startActivityForResult(intent, 104);
    }
    /**
     * Opens the system image picker over external images. The chosen URI returns with
     * GALLERY_REQUEST_CODE, which onActivityResult maps to slot 0.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }
    /**
     * Same picker for slot 1. choosePhoto3 and choosePhoto4 below do the same for slots 2 and 3
     * with their own request codes.
     */
    private void choosePhoto2() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE_2);
    } private void choosePhoto3() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE_3);
    } private void choosePhoto4() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE_4);
    }
    /**
     * Also runs when a spinner first lays out at position 0 and when the search reply calls
     * setSelection, so the stored values always follow the visible choice. Matching is by item
     * text, so these placeholder strings must equal the first entries of the arrays in initView.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String lisview_text=parent.getItemAtPosition(position).toString();
        switch (parent.getId()){
            case R.id.sp_pfbz_qxz:
                if(lisview_text.equals("请选择")){
                    spinner_pfjd="";
                }else{
                    spinner_pfjd=lisview_text;
                }
                break;
            case R.id.sp_hclzz_01:
                if(lisview_text.equals("请选择企业")){
                    spinner_scqy="";
                }else{
                    spinner_scqy=lisview_text;
                }
                break;
            case R.id.sp_dpf_zscl:
                if(lisview_text.equals("请选择")){
                    spinner_zscl="";
                }else{
                    spinner_zscl=lisview_text;
                }
                break;
        }
    }

    /**
     * Leaves the stored choices as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
