/*
 * Robolectric tests of the voucher picker. It loads the user's vouchers from a local platform
 * server, lists usable vouchers before unusable ones, and returns either the chosen code or the
 * typed one. The list is a ListView with a header row. Its wrapped adapter is a one-per-row list
 * in portrait and a two-per-row grid in landscape, chosen from the static
 * PayConstants.CURRENT_SCREEN_TYPE. tearDown resets that field to portrait so one test's layout
 * cannot leak into the next. Each test opens the activity with a starting code and an order price
 * of 30.0, waits for the load to finish, then drives clicks and the confirm button.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import com.zalrezo.pay.R;
import com.zalrezo.pay.adapter.VoucherGridAdapter;
import com.zalrezo.pay.adapter.SelectVoucherListAdapter;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.VouchersResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.PayEndpoints;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class SelectVouchersActivityTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        Platform.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_PORT;
    }

    private SelectVouchersActivity open(String vcode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVouchersActivity.class)
                .putExtra("vcode", vcode).putExtra("orderprice", "30.0");
        return Robolectric.buildActivity(SelectVouchersActivity.class, intent).setup().get();
    }

    private static Object adapter(Activity a) {
        ListView list = a.findViewById(R.id.beltato_my_voucher_gridView_use);
        // Once a header is added, the ListView wraps the activity's adapter in a
        // HeaderViewListAdapter. Unwrapping it returns the screen's own adapter, which callers
        // cast to the type the orientation picks.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void confirm(Activity a, String code) throws InterruptedException {
        // The wait is on the toast count rather than on the latest text, so a confirm that shows
        // the same text as the previous toast still ends the wait.
        int before = ShadowToast.shownToastCount();
        ((EditText) a.findViewById(R.id.pay_voucher_code_input)).setText(code);
        // layout_pay_sucess acts as the confirm button. It checks the typed code and either toasts
        // or finishes with a result.
        a.findViewById(R.id.layout_pay_sucess).performClick();
        Loop.until(() -> ShadowToast.shownToastCount() > before);
    }

    @Test
    public void usableThenUnusableAndAChosenCodeReturnsTheVoucher() throws Exception {
        SelectVouchersActivity a = open("");
        SelectVoucherListAdapter list = (SelectVoucherListAdapter) adapter(a);
        // The server holds three vouchers. Item 0 is usable and item 2 is not, which shows that
        // usable vouchers are listed first.
        Loop.until(() -> list.getCount() == 3);
        assertEquals("AAAA1111BBBB2222", list.getDataList().get(0).getVcode());
        assertFalse(list.getDataList().get(2).isCanuse());
        ListView lv = a.findViewById(R.id.beltato_my_voucher_gridView_use);
        // the header row puts item 0 at position 1
        lv.performItemClick(null, 1, 1);
        assertEquals("AAAA1111BBBB2222", ((EditText) a.findViewById(R.id.pay_voucher_code_input)).getText().toString());
        // Position 3 is item 2, the unusable voucher. Clicking it only toasts and leaves item 0
        // selected.
        lv.performItemClick(null, 3, 3);
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前代金券不可使用", ShadowToast.getTextOfLatestToast());
        assertTrue(list.getDataList().get(0).isSelectstatus());
        a.findViewById(R.id.layout_pay_sucess).performClick();
        Loop.until(a::isFinishing);
        // A confirmed voucher comes back with result code 9 and the voucher as a serializable
        // extra. Its residual of 5 is taken from the server's data for that code.
        assertEquals(9, shadowOf(a).getResultCode());
        VouchersResult v = (VouchersResult) shadowOf(a).getResultIntent().getSerializableExtra("voucher_data");
        assertEquals("AAAA1111BBBB2222", v.getVcode());
        assertEquals("5", v.getResidual());
    }

    @Test
    public void landscapePutsTwoVouchersInARow() throws Exception {
        // Adding a fourth voucher lets the grid pair vouchers up. The second row then holds the
        // new code on the left and EEEE5555FFFF6666 on the right.
        server.pay.vouchers.add(PayEndpoints.voucher("10001", "GGGG7777HHHH8888", 0, "3", "0", 0));
        PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_LAND;
        SelectVouchersActivity a = open("CCCC3333DDDD4444");
        VoucherGridAdapter grid = (VoucherGridAdapter) adapter(a);
        // The test also waits for the right cell, so it knows the second row is complete and not
        // merely that two rows exist.
        Loop.until(() -> grid.getCount() == 2 && grid.getDataList().get(1).containsKey("right"));
        assertEquals("GGGG7777HHHH8888", grid.getDataList().get(1).get("left").getVcode());
        assertEquals("EEEE5555FFFF6666", grid.getDataList().get(1).get("right").getVcode());
        assertEquals("CCCC3333DDDD4444", grid.getSelectedItem().getVcode());
        ViewGroup row = (ViewGroup) grid.getView(1, null, null);
        // Child 1 of a row is its right cell. The right cell of row 1 is unusable, so clicking it
        // only toasts.
        row.getChildAt(1).performClick();
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前代金券不可使用", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) grid.getView(0, null, null)).getChildAt(0).performClick();
        assertEquals("AAAA1111BBBB2222", grid.getSelectedItem().getVcode());
        assertFalse(grid.getDataList().get(0).get("right").isSelectstatus());
    }

    @Test
    public void badCodesToastAndClearingReturnsOk() throws Exception {
        server.pay.vouchers.clear();
        SelectVouchersActivity a = open(null);
        Loop.until(() -> a.findViewById(R.id.beltato_my_voucher_gridView_empty_use).isShown());
        assertTrue(((android.widget.TextView) a.findViewById(R.id.beltato_my_voucher_gridView_empty_use)).getText().length() > 0);
        // ABC123 fails the 16-character format check. The following 16-character code passes the
        // format check but is refused because the server has no voucher with it.
        confirm(a, "ABC123");
        assertEquals("请输入16位字母或数字的代金券号", ShadowToast.getTextOfLatestToast());
        confirm(a, "ZZZZ1111BBBB2222");
        assertEquals("代金券不存在", ShadowToast.getTextOfLatestToast());
        // Cancelling clears the input, so confirming with nothing typed finishes with RESULT_OK
        // rather than the voucher result code 9.
        a.findViewById(R.id.kp_btn_djq_cancel).performClick();
        a.findViewById(R.id.layout_pay_sucess).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
