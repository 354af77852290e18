/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the pay screens (pay config, orders, recharge, coins, vouchers).
 * The state is public for tests: config (the pay methods and their statuses), vouchers (each with its
 * owner ucuid and minprice, the lowest price it can pay), orders by id; coins live in PlatformServer.coins.
 * Seeded for the account 10001: 30 coins and three vouchers (5 off from any price, 20% off capped at 10
 * from 20, 50 off from 500).
 */
package server;

import com.beltato.supersdk.utils.DesUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayEndpoints {
    public final JSONObject config = new JSONObject();
    public final List<JSONObject> vouchers = new CopyOnWriteArrayList<>();
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final PlatformServer server;
    private final AtomicInteger next = new AtomicInteger(1);

    PayEndpoints(PlatformServer server) throws Exception {
        this.server = server;
        config.put("buyaccount", "").put("payaccount", "").put("pay", "1,3").put("buy", "1,2,3,4,5,6,7,8,9")
                .put("phonestatus", new JSONObject()).put("vmstatus", new JSONObject());
        server.coins.put("10001", 30.0);
        vouchers.add(voucher("10001", "AAAA1111BBBB2222", 0, "5", "0", 0));
        vouchers.add(voucher("10001", "CCCC3333DDDD4444", 1, "0.8", "10", 20));
        vouchers.add(voucher("10001", "EEEE5555FFFF6666", 0, "50", "0", 500));
        server.on("pay.config", form -> PlatformServer.ok(config));
        server.on("pay.vouchers", this::voucherPage);
        server.on("pay.vouchernum", form -> PlatformServer.ok(new JSONObject().put("available", list(form, true).size())));
        server.on("pay.voucherinfo", this::voucherInfo);
        server.on("pay.createorder", this::createOrder);
        server.on("api102", this::gatewayOrder);
        server.on("api103", this::recharge);
        server.on("api68", form -> form.getOrDefault("Ucid", "").isEmpty() ? PlatformServer.ucFail(1, "用户不存在")
                : PlatformServer.uc(new JSONObject().put("Coin", plain(server.coins.getOrDefault(form.get("Ucid"), 0.0)))));
    }

    public static JSONObject voucher(String ucuid, String vcode, int type, String residual, String mostdiscount, double minprice) throws Exception {
        return new JSONObject().put("ucuid", ucuid).put("vcode", vcode).put("vouchertype", type).put("residual", residual)
                .put("mostdiscount", mostdiscount).put("minprice", minprice).put("used", false);
    }

    private static String plain(double d) {
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }

    private static double price(Map<String, String> form) {
        try {
            return Double.parseDouble(form.get("OrderPrice"));
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean usable(JSONObject v, double price) {
        return !v.optBoolean("used") && price >= v.optDouble("minprice");
    }

    /** The user's vouchers that can (or can't) pay the form's OrderPrice. */
    private List<JSONObject> list(Map<String, String> form, boolean usable) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : vouchers) {
            if (v.optString("ucuid").equals(form.get("Ucid")) && usable(v, price(form)) == usable) {
                out.add(v);
            }
        }
        return out;
    }

    private JSONObject find(String ucuid, String vcode) {
        for (JSONObject v : vouchers) {
            if (v.optString("ucuid").equals(ucuid) && v.optString("vcode").equals(vcode)) {
                return v;
            }
        }
        return null;
    }

    private String voucherPage(Map<String, String> form) throws Exception {
        List<JSONObject> all = list(form, "1".equals(form.get("Status")));
        int size = Integer.parseInt(form.get("PageSize"));
        int page = Integer.parseInt(form.get("Page"));
        return PlatformServer.ok(new JSONObject().put("rdata", PlatformServer.page(new JSONArray(all), page - 1, size))
                .put("pages", new JSONObject().put("isLastPage", page * size >= all.size() ? "1" : "0")));
    }

    private String voucherInfo(Map<String, String> form) throws Exception {
        JSONObject v = find(form.get("Ucid"), form.get("Vcode"));
        if (v == null) {
            return PlatformServer.fail(2, "代金券不存在");
        }
        return usable(v, price(form)) ? PlatformServer.ok(v) : PlatformServer.fail(3, "代金券不满足使用条件");
    }

    private String createOrder(Map<String, String> form) throws Exception {
        String ucid = form.getOrDefault("Ucid", "");
        double amount;
        try {
            amount = Double.parseDouble(form.get("Amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (ucid.isEmpty() || amount <= 0) {
            return PlatformServer.fail(4, ucid.isEmpty() ? "用户未登录" : "金额错误");
        }
        String vcode = form.getOrDefault("Vouchers", "");
        JSONObject v = vcode.isEmpty() ? null : find(ucid, vcode);
        if (!vcode.isEmpty() && (v == null || !usable(v, amount))) {
            return PlatformServer.fail(3, "代金券不可用");
        }
        String id = "P" + next.getAndIncrement();
        orders.put(id, new JSONObject(form).put("orderid", id).put("status", "created"));
        JSONObject data = new JSONObject().put("orderid", id);
        if (!form.getOrDefault("GameID", "").isEmpty()) {
            data.put("gameid", form.get("GameID"));
        }
        return PlatformServer.ok(data);
    }

    /** The billing data of a gateway payment: the WeChat plug-in's (3) or the Alipay SDK's (5) order text. */
    private static JSONObject billing(int type, String orderId, String cents) throws Exception {
        if (type == 3) {
            return new JSONObject().put("WechatData", "appId=stand-in&mhtOrderNo=" + orderId + "&mhtOrderAmt=" + cents);
        }
        return type == 5 ? new JSONObject().put("PayData", DesUtil.encodeUC("out_trade_no=" + orderId + "&total_fee=" + cents)) : null;
    }

    /** A coin purchase through a gateway (RechargeType 3 WeChat, 5 Alipay); the coins come when it is paid. */
    private String gatewayOrder(Map<String, String> form) throws Exception {
        String id = "C" + next.getAndIncrement();
        JSONObject data = billing(Integer.parseInt(form.getOrDefault("RechargeType", "0")), id, form.get("DefrayAmount"));
        if (data == null || form.getOrDefault("UserID", "").isEmpty()) {
            return PlatformServer.ucFail(3, "不支持的支付方式");
        }
        orders.put(id, new JSONObject(form).put("orderid", id).put("status", "pending"));
        return PlatformServer.uc(data);
    }

    /** Pays an order: coins and a voucher at once (OnlinePayType 0), or opens a gateway payment (3, 5). */
    private String recharge(Map<String, String> form) throws Exception {
        JSONObject order = orders.get(form.getOrDefault("OrderID", ""));
        if (order == null || !order.optString("Ucid").equals(form.get("UserID")) || !order.optString("status").equals("created")) {
            return PlatformServer.ucFail(1, "订单不存在");
        }
        JSONObject charge = new JSONObject(form.getOrDefault("ChargeData", "{}"));
        String vcode = charge.optString("Vouchers", "");
        JSONObject v = vcode.isEmpty() ? null : find(form.get("UserID"), vcode);
        if (!vcode.isEmpty() && (v == null || !usable(v, order.getDouble("Amount")))) {
            return PlatformServer.ucFail(2, "代金券不可用");
        }
        int type = charge.optInt("OnlinePayType");
        if (type != 0) {
            JSONObject data = billing(type, order.getString("orderid"), plain(charge.optDouble("DirectAmount")));
            if (data == null) {
                return PlatformServer.ucFail(3, "不支持的支付方式");
            }
            order.put("status", "pending").put("charge", charge);
            return PlatformServer.uc(data);
        }
        double coins = charge.optDouble("KPCoinNumber", 0);
        double balance = server.coins.getOrDefault(form.get("UserID"), 0.0);
        if (coins > balance) {
            return PlatformServer.ucFail(4, "靠谱币余额不足");
        }
        server.coins.put(form.get("UserID"), balance - coins);
        if (v != null) {
            v.put("used", true);
        }
        order.put("status", "paid").put("charge", charge);
        return PlatformServer.uc("");
    }
}
