/*
 * Drives the check form that is reached by pressing next on BeiAnActivity, after a record has been
 * seeded for one plate with sbinit. The search tests separate four cases: an empty input, a plate
 * the server knows but has no record for, an unknown plate, and a recorded plate whose details
 * fill the result list and the plate input. The submit tests check that every field is filled in
 * and that the server accepts the plate.
 */
package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welrolia.tsdpfcommittest.activity.BeiAnActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DpfCheckTest extends AppTest {
    private BeiAnActivity activity;

    @Before
    public void openCheckForm() throws Exception {
        // The record is seeded before the activity is built, so it already exists when the test
        // searches.
        post("monitorReg/loginhf.do?operFlag=sbinit", "cph", "冀E20001", "cldjh", "SB-9", "clpp", "陕汽德龙",
                "fdjxh", "WP10", "clzcsj", "2017-08-09", "xslc", "180000");
        activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
        click(activity, R.id.bt_next);
    }

    private void search(String cph) {
        type(activity, R.id.et_cph_car_lr, cph);
        click(activity, R.id.img_search_cph);
    }

    @Test
    public void searchShowsARegisteredCarAndRejectsOthers() throws Exception {
        assertEquals(View.GONE, activity.findViewById(R.id.llt_text_list_ui).getVisibility());
        search("");
        waitForToast("请输入正确的车牌号");

        search("冀B12345"); // known, no record yet
        waitForToast("该车未初检/未提交备案信息");
        search("冀Z99999");
        waitForToast("查询失败,没有该车信息");

        search("冀E20001");
        // The result list stays hidden until a recorded plate is found, so its visibility marks
        // the arrival of the reply.
        waitUntil(() -> activity.findViewById(R.id.llt_text_list_ui).getVisibility() == View.VISIBLE);
        assertEquals("SB-9", text(activity, R.id.text_car_vin_sj));
        assertEquals("冀E20001", text(activity, R.id.text_car_cph_sj));
        assertEquals("陕汽德龙", text(activity, R.id.text_car_pinpai_sj));
        assertEquals("WP10", text(activity, R.id.text_car_engineModel_sj));
        assertEquals("2017-08-09", text(activity, R.id.text_car_dengji_data));
        assertEquals("180000", text(activity, R.id.text_car_lcbds));
        assertEquals("冀E20001", text(activity, R.id.et_car_cph_type_in));
    }

    /**
     * Fills every check field with valid values; callers may then overwrite one field to test
     * validation.
     */
    private void fillCheck(String cph) {
        type(activity, R.id.et_car_cph_type_in, cph);
        type(activity, R.id.tv_car_jc_data, "2026-12-16 10:00:00");
        type(activity, R.id.et_edzs_type_in, "2200");
        type(activity, R.id.et_zhcsz01_type_in, "0.31");
        type(activity, R.id.et_zhcsz02_type_in, "0.29");
        type(activity, R.id.et_zhcsz03_type_in, "0.30");
        type(activity, R.id.et_pjz_type_in, "0.30");
        type(activity, R.id.et_xz_type_in, "0.70");
        type(activity, R.id.et_hgpd_type_in, "合格");
    }

    @Test
    public void submitSendsTheCheckOfARegisteredCar() throws Exception {
        fillCheck("冀E20001");
        // A time field left at its prompt text counts as missing input.
        type(activity, R.id.tv_car_jc_data, "请选择时间");
        click(activity, R.id.bt_jcjg_commit);
        waitForToast("请输入完整的信息");

        fillCheck("冀E20001");
        click(activity, R.id.bt_jcjg_commit);
        waitForToast("提交成功！");

        // A complete form for a plate without a record is rejected by the server.
        fillCheck("冀B12345");
        click(activity, R.id.bt_jcjg_commit);
        waitForToast("提交备案失败，请重新提交");
    }
}
