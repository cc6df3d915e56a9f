/*
 * Exercises the registration form of BeiAnActivity, which is built fresh before each test.
 * Searching for a plate fills the form from a record seeded on the server, and the submit button's
 * visibility follows the search result. Date and time pickers write formatted text into their
 * fields, the test-method radios toggle their sections, and next/back switch the navigation host
 * between CommitFragment and DpfCheckFragment. Records are seeded through the sbinit endpoint and
 * read back with record, so the assertions cover both the screen and what reached the server.
 */
package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.welrolia.tsdpfcommittest.activity.BeiAnActivity;
import com.welrolia.tsdpfcommittest.fragment.CommitFragment;
import com.welrolia.tsdpfcommittest.fragment.DpfCheckFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CommitFormTest extends AppTest {
    private BeiAnActivity activity;

    @Before
    public void openForm() {
        activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The reply arrives asynchronously, so callers must wait for its effect before asserting.
     */
    private void search(String cph) {
        type(activity, R.id.et_cph_search02, cph);
        click(activity, R.id.img_search02);
    }

    @Test
    public void searchFillsTheFormFromTheServerRecord() throws Exception {
        post("monitorReg/loginhf.do?operFlag=sbinit", "cph", "冀C11111", "dpfcj", "贵州煌缘科技股份有限公司",
                "dpfzscl", "被动再生", "dpfxx", "DPF-200", "xslc", "120000", "clssqx", "路北区",
                "sylx", "客运", "syxz", "营运", "clpp", "宇通", "zqsswdpic", BASE + "upload/dpf/a.jpg");
        search("冀C11111");
        // Waiting for the plate field gives the reply time to be applied before the other fields
        // are read.
        waitUntil(() -> "冀C11111".equals(text(activity, R.id.et_chepaihao_one)));

        assertEquals("DPF-200", text(activity, R.id.et_hclzz_02));
        assertEquals("120000", text(activity, R.id.et_car_lcb_ds));
        assertEquals("路北区", text(activity, R.id.et_car_ssqx));
        assertEquals("客运", text(activity, R.id.et_car_sylx_msg));
        assertEquals("营运", text(activity, R.id.et_car_syxz_msg));
        // The seeded values are expected to select index 2 in both spinners; index 0 is the
        // placeholder.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp_hclzz_01)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp_dpf_zscl)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, visibility(R.id.bt_ok_commit01));
        // The search also caches values in the DPFTest preferences, including clpp and the photo
        // URL under zqsswdpic_hx.
        JSONObject cached = new JSONObject(activity.getSharedPreferences("DPFTest", 0).getAll());
        assertEquals("宇通", cached.getString("clpp"));
        assertEquals(BASE + "upload/dpf/a.jpg", cached.getString("zqsswdpic_hx"));
    }

    @Test
    public void searchWithoutRecordEmptyBoxAndClearIcon() throws Exception {
        // Before any search the submit button is hidden. An empty search box only gives a toast,
        // while a plate with no record still reveals the button so that a new record can be
        // entered.
        assertEquals(View.GONE, visibility(R.id.bt_ok_commit01));
        click(activity, R.id.img_search02);
        waitForToast("请输入车牌信息");

        search("冀Z99999");
        waitForToast("查询结果：未查询到车辆信息");
        assertEquals(View.VISIBLE, visibility(R.id.bt_ok_commit01));

        // The clear icon shows while the search box has text; tapping it empties the box and hides
        // the icon again.
        assertEquals(View.VISIBLE, visibility(R.id.img_yjqk));
        click(activity, R.id.img_yjqk);
        assertEquals("", text(activity, R.id.et_cph_search02));
        assertEquals(View.GONE, visibility(R.id.img_yjqk));
    }

    @Test
    public void fewerThanFourEmptyInstallFieldsCountsAsRegistered() throws Exception {
        String[] eight = {"dpfxx", "x", "eeID", "x", "azwxdw", "x", "zzzbq", "x", "dpfazsj", "2024-01-01",
                "dpfazfzr", "x", "xxlrrlxfs", "x", "dpfazdd", "x"};
        String[] form = new String[eight.length + 2];
        form[0] = "cph";
        // The plate goes in at index 1 and is set before each post. The same array is reused, so
        // the second post differs only in the plate and in the blanked last value.
        System.arraycopy(eight, 0, form, 2, eight.length);
        form[1] = "冀D00003"; // eight of eleven filled: three empty
        post("monitorReg/loginhf.do?operFlag=sbinit", form);
        form[1] = "冀D00004"; // seven filled: four empty
        form[form.length - 1] = "";
        post("monitorReg/loginhf.do?operFlag=sbinit", form);

        // With three empty install fields the search treats the car as already registered and
        // keeps submit hidden. With four empty fields it shows the button.
        search("冀D00003");
        waitForToast("该车已经上传后处理装置备案信息-无需再次上传");
        assertEquals(View.GONE, visibility(R.id.bt_ok_commit01));

        search("冀D00004");
        waitUntil(() -> visibility(R.id.bt_ok_commit01) == View.VISIBLE);

        // submitting the three-empty car stops before anything is sent
        type(activity, R.id.et_chepaihao_one, "冀D00003");
        type(activity, R.id.et_car_sylx_msg, "changed");
        click(activity, R.id.bt_ok_commit01);
        waitForToast("该车已经上传后处理装置备案信息-无需再次上传");
        // The server's sylx for that car is still empty, showing that the typed change was never
        // sent.
        assertEquals("", record("冀D00003").getString("sylx"));
    }

    @Test
    public void datePickersFillTheDateFields() {
        // The picker month is zero-based: 2024, 4, 6 becomes 2024-05-06.
        click(activity, R.id.tv_car_dpf_sb_az_rq);
        pickDate(2024, 4, 6);
        assertEquals("2024-05-06", text(activity, R.id.tv_car_dpf_sb_az_rq));

        // This field opens a date picker and then a time picker, and the seconds are fixed at 00,
        // so 13:45 gives 13:45:00.
        click(activity, R.id.img_djrq_data);
        pickDate(2015, 5, 18);
        pickTime(13, 45);
        assertEquals("2015-06-18 13:45:00", text(activity, R.id.tv_car_djrq));

        // The inspection date lives on the second form, which is reached with next. Single-digit
        // parts are zero-padded, so 9:5 gives 09:05:00.
        click(activity, R.id.bt_next);
        click(activity, R.id.tv_car_jc_data);
        pickDate(2026, 11, 1);
        pickTime(9, 5);
        assertEquals("2026-12-01 09:05:00", text(activity, R.id.tv_car_jc_data));
    }

    /**
     * Pressing the positive button is what fires the app's date listener; updateDate on its own
     * leaves the field unchanged.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) latestDialog();
        dialog.updateDate(year, month, day);
        clickDialogButton(POSITIVE);
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, minute);
        clickDialogButton(POSITIVE);
    }

    @Test
    public void testMethodRadiosShowTheirSectionAndOdometerHelp() {
        // Both sections start hidden, and each radio shows its own section while hiding the other.
        assertEquals(View.GONE, visibility(R.id.llt_zyjs_ui));
        assertEquals(View.GONE, visibility(R.id.llt_jzjs_ui));
        click(activity, R.id.rb_zyjsf);
        assertEquals(View.VISIBLE, visibility(R.id.llt_zyjs_ui));
        assertEquals(View.GONE, visibility(R.id.llt_jzjs_ui));
        click(activity, R.id.rb_jzjsf);
        assertEquals(View.GONE, visibility(R.id.llt_zyjs_ui));
        assertEquals(View.VISIBLE, visibility(R.id.llt_jzjs_ui));

        click(activity, R.id.img_lcb_question);
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("仪表盘损坏"));
    }

    @Test
    public void nextAndBackMoveBetweenTheTwoForms() {
        // The current form is the primary navigation fragment of the host's child fragment
        // manager.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        click(activity, R.id.bt_next);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DpfCheckFragment);
        click(activity, R.id.bt_back_ba);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof CommitFragment);
    }
}
