/*
 * Tests DKPPay against a PlatformServer. With a logged-in player and a role set, Pay starts
 * PayCenterActivity with the order and pay settings as serializable extras. Creating the order in
 * that activity then reports success to the host. Without a login, Pay reports failure at once and
 * starts nothing, and getGoodsInfo still answers with a country code.
 */
package com.beltato.dkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.face.IOther;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.model.params.PayParams;
import com.zalrezo.pay.R;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.util.UserUtil;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class DKPPayTest {
    private final HostCalls host = new HostCalls();
    private PlatformServer server;
    private Activity game;
    private IPay pay;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        pay = (IPay) KPSuperSDK.load(game, "com.beltato.dkp.DKPPay");
        UserUtil.setLoginResult(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the game's order: id cp-1, price 30, product 300 gems, with coin name and ratio set
     * per test.
     */
    private PayParams params(String coinName, double ratio) {
        PayParams p = new PayParams();
        p.orderId = "cp-1";
        p.price = 30;
        p.productName = "300 gems";
        p.coinName = coinName;
        p.ratio = ratio;
        return p;
    }

    @Test
    public void payOpensThePayCentreOnTheOrderAndTheResultReachesTheHost() throws Exception {
        Platform.login(game);
        ((IOther) KPSuperSDK.load(game, "com.beltato.dkp.DKPOther")).onCreate(game);
        ((IGetInfo) KPSuperSDK.load(game, "com.beltato.dkp.DKPGetInfo")).setUserGameRole(game, "Zone 1", "Ann", "r1", 20);
        pay.Pay(game, params("gems", 10), host);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), intent.getComponent().getClassName());
        PayOrder order = (PayOrder) intent.getSerializableExtra("pay_order_key");
        // The amount 30.0 is the params price, and the role and server come from setUserGameRole.
        // The game name is not part of the params.
        assertEquals(Arrays.asList("cp-1", 30.0, "Ann", "Zone 1", "Example Game"),
                Arrays.asList(order.getOrderid(), order.getAmount(), order.getRolename(), order.getGameserver(), order.getGamename()));
        // A fixed-price order: the setting does not allow a custom price.
        assertFalse(((PaySetting) intent.getSerializableExtra("pay_setting_key")).isCustomPrice());

        // The server's pay config gets buy set to 4 before the centre starts and requests it.
        server.pay.config.put("buy", "4");
        PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The centre shows a progress dialog while it loads, and the checks wait until it closes.
        Loop.until(() -> !progress.isShowing());
        assertEquals("购买300gems", ((TextView) centre.findViewById(R.id.beltato_pay_title)).getText().toString());
        // The amount line is filled in asynchronously, so the test polls until it contains 30.
        Loop.until(() -> ((TextView) centre.findViewById(R.id.beltato_pay_check_beltato_number)).getText().toString().contains("30"));
        centre.findViewById(R.id.beltato_pay_create_order).performClick();
        // Creating the order reports paid cp-1 to the host once the server answers.
        Loop.until(() -> !host.told.isEmpty());
        assertEquals("[paid cp-1]", host.told.toString());
    }

    @Test
    public void withoutLoginPayFailsAndGoodsInfoAnswersCN() throws Exception {
        // Without a login, Pay reports pay failed for cp-1 at once; getGoodsInfo then answers
        // country CN with no product info.
        pay.Pay(game, params(null, 0), host);
        assertNull(shadowOf(game).getNextStartedActivity());
        pay.getGoodsInfo(game, Arrays.asList("gem300"), host);
        assertEquals("[pay failed cp-1, goods CN false]", host.told.toString());
    }
}
