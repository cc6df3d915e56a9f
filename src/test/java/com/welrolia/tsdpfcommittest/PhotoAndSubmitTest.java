/*
 * Tests the four photo slots and the final submit of BeiAnActivity's registration form. A photo is
 * taken by pressing a slot, choosing camera or gallery in its dialog, and handing a result back to
 * the activity. The app then uploads the photo, marks the slot with a tick and caches the returned
 * URL in the DPFTest preferences under that slot's key. Submit checks every field and all four
 * photos before sending. It includes details cached by an earlier search only when the plate
 * matches, and afterwards it clears the cache and resets the slots.
 */
package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.welrolia.tsdpfcommittest.activity.BeiAnActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

public class PhotoAndSubmitTest extends AppTest {
    /**
     * Each row pairs a slot's image view with the text view that shows its status, and the row
     * index is the slot number that takePhoto takes.
     */
    private static final int[][] SLOTS = {
            {R.id.img_zq_45_tp, R.id.tv_success_01}, {R.id.img_dpf_zp_com, R.id.tv_success_02},
            {R.id.img_dpf_az_zp, R.id.tv_success_03}, {R.id.img_lcb_ds_zp, R.id.tv_success_04}};
    /**
     * Cached upload URL keys, in the same slot order as SLOTS.
     */
    private static final String[] CACHE_KEYS = {"zqsswdpic_hx", "yqsswdpic_hx", "dpfazt_hx", "lcbds_hx"};
    private BeiAnActivity activity;

    @Before
    public void openForm() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("DPFTest", 0);
    }

    /**
     * A small but valid JPEG, 40 by 30 pixels at quality 90, for tests in which the upload must
     * succeed.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Slot → 相机; the camera writes the photo to the FileProvider URI it was given. */
    private byte[] takePhoto(int slot, byte[] photo) throws Exception {
        click(activity, SLOTS[slot][0]);
        // POSITIVE chooses the camera in the source dialog, and the gallery test below uses
        // NEGATIVE.
        clickDialogButton(POSITIVE);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writing the bytes to the app's own output URI plays the camera's part before the result
        // is delivered.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.welrolia.tsdpfcommittest.simplephoto.fileprovider", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The result intent is empty, so the app has to find the photo through the URI it created.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        return photo;
    }

    private void uploadAll() throws Exception {
        for (int slot = 0; slot < 4; slot++) {
            takePhoto(slot, jpeg());
            int tick = SLOTS[slot][1];
            // Each slot's tick must appear before the next slot starts, so the uploads in
            // uploadAll run one after another.
            waitUntil(() -> "√".equals(text(activity, tick)));
        }
    }

    private byte[] get(String url) throws Exception {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // Raw bytes, so that served files can be compared with uploaded ones.
            return response.body().bytes();
        }
    }

    @Test
    public void cameraPhotoIsUploadedCachedAndServedBack() throws Exception {
        byte[] photo = takePhoto(0, jpeg());
        waitUntil(() -> "√".equals(text(activity, R.id.tv_success_01)));

        String url = prefs().getString("zqsswdpic_hx", "");
        // the server's src keeps its last three segments behind the url_root setting
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8889//upload/dpf/1_\\d+_1\\.jpg"));
        // The served bytes must equal those the camera step wrote, so the camera upload is
        // expected to reach the server unchanged.
        assertArrayEquals(photo, get(url));
    }

    @Test
    public void galleryPhotoIsReencodedAndUploaded() throws Exception {
        // The picked file lives in the app's cache dir and is returned as a file URI in the result
        // data.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg());
        click(activity, R.id.img_dpf_az_zp);
        clickDialogButton(NEGATIVE);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitUntil(() -> "√".equals(text(activity, R.id.tv_success_03)));
        String url = prefs().getString("dpfazt_hx", "");
        // Only a non-empty body is required; the bytes are not compared with the picked file.
        assertTrue(get(url).length > 0);
    }

    @Test
    public void failedUploadsMarkTheSlot() throws Exception {
        takePhoto(1, new byte[0]); // the server answers fail for an empty file
        waitForToast("提示：上传图片失败！");
        ImageView slot = activity.findViewById(R.id.img_dpf_zp_com);
        // A failure answered by the server replaces the slot's image with the shanchuan_shibai
        // drawable and leaves the cached URL empty.
        assertEquals(R.mipmap.shanchuan_shibai, shadowOf(slot.getDrawable()).getCreatedFromResId());
        assertEquals("", prefs().getString("yqsswdpic_hx", ""));

        // With the server down the request itself fails, which shows a different toast and writes
        // the failure text into the slot's status.
        server.stop();
        server = null;
        takePhoto(3, jpeg());
        waitForToast("上传失败！网络或者图片问题，请重新上传");
        assertEquals("失败", text(activity, R.id.tv_success_04));
    }

    @Test
    public void aCameraResultWithoutItsFileEndsTheUpload() throws Exception {
        // the form was recreated after the camera started, so it no longer knows the photo's file
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // A result with request code 101 and an empty intent fails slot 0, as the status check
        // below shows.
        host.getChildFragmentManager().getPrimaryNavigationFragment().onActivityResult(101, Activity.RESULT_OK, new Intent());
        waitForToast("上传失败！网络或者图片问题，请重新上传");
        // The latest dialog must be closed again once the upload gives up.
        assertFalse(latestDialog().isShowing());
        assertEquals("失败", text(activity, R.id.tv_success_01));
    }

    /**
     * Fills every install field and picks index 1 in both spinners; the idle lets the selection
     * listeners run.
     */
    private void fillInstallation() {
        type(activity, R.id.et_sbsbm_msg, "SB-001");
        type(activity, R.id.et_hclzz_02, "DPF-300");
        type(activity, R.id.et_hclzz_03, "EE-42");
        type(activity, R.id.et_hclzz_04, "唐山汽修");
        type(activity, R.id.et_hclzz_05, "GK-7");
        type(activity, R.id.tv_car_dpf_sb_az_rq, "2026-12-01");
        type(activity, R.id.et_hclzz_07, "王五");
        type(activity, R.id.et_hclzz_08, "13900000000");
        type(activity, R.id.et_hclzz_09, "唐山");
        type(activity, R.id.et_car_ssqx, "路南区");
        ((Spinner) activity.findViewById(R.id.sp_hclzz_01)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.sp_dpf_zscl)).setSelection(1);
        idle();
    }

    /**
     * Fills the full install form, uploads all four photos and requires the submit to succeed.
     */
    private void fillUploadAndSubmit() throws Exception {
        fillInstallation();
        uploadAll();
        click(activity, R.id.bt_ok_commit01);
        waitForToast("提交成功");
    }

    @Test
    public void submitSendsTheRecordWithCachedDetailsAndResetsTheSlots() throws Exception {
        // With no plate at all, submit stops at the plate check.
        click(activity, R.id.bt_ok_commit01);
        waitForToast("请填写车牌号！");

        type(activity, R.id.et_cph_search02, "冀B12345");
        click(activity, R.id.img_search02);
        waitUntil(() -> "冀B12345".equals(text(activity, R.id.et_chepaihao_one)));
        fillInstallation();
        uploadAll();

        // a spinner back on its placeholder counts as empty
        ((Spinner) activity.findViewById(R.id.sp_dpf_zscl)).setSelection(0);
        idle();
        click(activity, R.id.bt_ok_commit01);
        waitForToast("请仔细检查：将所有信息填写完整（4张图片需全部上传）");
        // The rejected submit sent nothing, so the server's dpfxx is still empty.
        assertEquals("", record("冀B12345").getString("dpfxx"));

        ((Spinner) activity.findViewById(R.id.sp_dpf_zscl)).setSelection(1);
        idle();
        click(activity, R.id.bt_ok_commit01);
        waitForToast("提交成功");

        // After a successful submit each slot shows its deleted status and every cached URL is
        // empty, so the next record starts with no photos.
        assertEquals("已删除", text(activity, R.id.tv_success_01));
        for (String key : CACHE_KEYS) {
            assertEquals("", prefs().getString(key, ""));
        }
        org.json.JSONObject stored = record("冀B12345");
        assertEquals("DPF-300", stored.getString("dpfxx"));
        // These two are the spinner texts at index 1, as chosen in fillInstallation.
        assertEquals("主动再生", stored.getString("dpfzscl"));
        assertEquals("武汉洛特福动力技术有限公司", stored.getString("dpfcj"));
        assertEquals("重汽豪沃", stored.getString("clpp")); // cached by the search
        // Photo URLs are stored with the server's base address in front.
        assertTrue(stored.getString("lcbtp").startsWith(BASE));
    }

    @Test
    public void submitAfterANoRecordSearchSendsBlankDetails() throws Exception {
        type(activity, R.id.et_cph_search02, "冀Z99999");
        click(activity, R.id.img_search02);
        waitForToast("查询结果：未查询到车辆信息");

        type(activity, R.id.et_chepaihao_one, "冀B67890");
        type(activity, R.id.et_car_sylx_msg, "货运");
        type(activity, R.id.et_car_syxz_msg, "非营运");
        fillUploadAndSubmit();

        org.json.JSONObject stored = record("冀B67890");
        // cldjh receives the value typed into et_sbsbm_msg.
        assertEquals("SB-001", stored.getString("cldjh"));
        assertNotEquals("解放J6P", stored.getString("clpp"));
        // A search without a record caches no details, so clpp reaches the server empty.
        assertEquals("", stored.getString("clpp"));
    }

    @Test
    public void aCarTheServerDoesNotKnowIsRegistered() throws Exception {
        // There is no search here: a plate unknown to the server is still accepted and stored.
        type(activity, R.id.et_chepaihao_one, "冀Z99999");
        type(activity, R.id.et_car_sylx_msg, "货运");
        type(activity, R.id.et_car_syxz_msg, "营运");
        fillUploadAndSubmit();
        assertEquals("SB-001", record("冀Z99999").getString("cldjh"));
    }

    @Test
    public void submitUnderAnotherPlateSendsNoneOfTheSearchedCarsDetails() throws Exception {
        type(activity, R.id.et_cph_search02, "冀B12345");
        click(activity, R.id.img_search02);
        // The search caches 冀B12345's details, and changing the plate before submit must drop
        // them.
        waitUntil(() -> "冀B12345".equals(text(activity, R.id.et_chepaihao_one)));
        type(activity, R.id.et_chepaihao_one, "冀B67890");
        fillUploadAndSubmit();

        org.json.JSONObject stored = record("冀B67890");
        assertEquals("SB-001", stored.getString("cldjh"));
        assertEquals("", stored.getString("czxm")); // not 冀B12345's owner
        assertEquals("", stored.getString("clpp"));
    }
}
