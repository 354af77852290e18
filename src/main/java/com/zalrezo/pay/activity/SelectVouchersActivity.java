/*
 * Shows the vouchers available for one order price, lets the user pick one from the list or type a
 * code, and returns the chosen voucher to the calling screen. Loading happens in two phases, one
 * page at a time: first usable vouchers (request type "1") and then unusable ones (type "2"). The
 * unusable ones are marked not usable and appended after the usable ones. In landscape the
 * vouchers are paired into left/right rows for VoucherGridAdapter; otherwise they form a flat list
 * for SelectVoucherListAdapter. Confirming a typed code looks it up on the server and finishes
 * with result code 9 and the voucher; clearing the selection finishes with RESULT_OK and an empty
 * Intent.
 */
package com.zalrezo.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.adapter.VoucherGridAdapter;
import com.zalrezo.pay.adapter.SelectVoucherListAdapter;
import com.zalrezo.pay.base.ApiTask;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.VoucherInfoCallback;
import com.zalrezo.pay.callback.VoucherListCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.gif.GifView;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description :选择代金券
 */
public class SelectVouchersActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, VoucherGridAdapter.GridItemClickListener, View.OnClickListener {
    /**
     * Flat backing list for SelectVoucherListAdapter in non-landscape mode, shared with the
     * adapter by reference. It is cleared on refresh, and its size together with grid's tells the
     * load callbacks whether any rows are showing yet.
     */
    private ArrayList<VouchersResult> list;
    private ArrayList<VouchersResult> gridnew;
    /**
     * Landscape rows shared with VoucherGridAdapter. Every row built here has a "left" entry;
     * "right" is missing only when a page ends on an odd item, and the unusable-voucher load may
     * fill it in later.
     */
    private ArrayList<HashMap<String, VouchersResult>> grid;
    private SelectVoucherListAdapter adapter;
    private VoucherGridAdapter gridAdapter;
    /**
     * Page size sent with both request types; initData sets it to 20 again.
     */
    private int pageSize = 20;
    /**
     * Next page number for usable vouchers; it is increased only after a successful page and reset
     * to 1 on pull-to-refresh.
     */
    private int currentPage = 1;
    /**
     * Next page number for unusable vouchers, kept separate so both phases can page on their own.
     */
    private int failCurrentPage = 1;
    private View contentView;
    private TextView tvTitle;
    private TextView tvSelect;
    private RelativeLayout lySelect;
    private TextView tvReturn;
    private String orderPrice;
    /**
     * Cancelled in onDestroy if it is still running.
     */
    private ApiTask task;
    private VoucherInfoCallback getVoucherInfoCallBack;
    private ApiTask getVoucherInfoTask;
    private CustomText etVoucherCode;// 代金卷号
    private View btnCancelDJQ;// 取消代金卷
    /**
     * Code of the voucher currently selected, first taken from the "vcode" extra. Null or empty
     * means no selection, which makes the return button cancel instead of just closing.
     */
    private String selectedVoucherCode;
    private VouchersResult selectedVouchersResult;
    private RefreshTextView tvEmpty;
    private RefreshListView listView;
    private GifView imgLoading;
    /**
     * Keeps the adapters in step with the code input. When the trimmed text becomes empty, the
     * selection flags in whichever adapter matches the screen type are cleared; any non-empty text
     * enables the confirm layout.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Trimming means input made only of spaces also counts as empty and clears the
            // selection.
            if (etVoucherCode.getText().toString().trim().length() == 0) {
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                    if (adapter != null) {
                        for (VouchersResult vouchersResult : adapter.getDataList()) {
                            vouchersResult.setSelectstatus(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                    if (gridAdapter != null) {
                        VouchersResult left;
                        VouchersResult right;
                        for (int i = 0; i < gridAdapter.getDataList().size(); i++) {
                            HashMap<String, VouchersResult> map =
                                    gridAdapter.getDataList().get(i);
                            left = map.get("left");
                            right = map.get("right");
                            // No null check for left because every row map is created with a
                            // "left" entry; only "right" can be absent.
                            left.setSelectstatus(false);
                            if (right != null) {
                                right.setSelectstatus(false);
                            }
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                lySelect.setEnabled(true);
            }
        }
    };
    /**
     * True while usable vouchers are being paged; the load-more listener uses it to choose which
     * request to continue. It is set false when the last usable page or an empty first page
     * arrives, and reset to true on refresh.
     */
    private boolean nowSearchIsUse = true;

    /**
     * Views must be resolved before initData fills the input and sets adapters, and initListener
     * needs the adapters that initData creates, so the order of these calls matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_vouchers_select");
        setContentView(contentView);
        int padding = ScreenUtils.dip2px(this, 16);
        // 16dp of padding on every side of the window's decor view.
        getWindow().getDecorView().setPadding(padding, padding, padding, padding);
        initView();
        initData();
        initListener();
        getVouchersData(false);
        UserStatsParams.getUserStatsParams(this).saveUserAct(UserStatsParams.UserAct.SELECT_VOUCHER);
    }

    /**
     * Resolves each widget by its resource name through ReflectResource, not by generated ids, and
     * starts the loading GIF from the raw resource behind the drawable id "kp_ico_loading".
     */
    private void initView() {
        tvReturn = (TextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_pay_return");
        tvTitle = (TextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_pay_title");
        tvSelect = (TextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "pay_user_voucher");
        lySelect = (RelativeLayout) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "layout_pay_sucess");
        imgLoading = (GifView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "pay_voucher_loading");
        etVoucherCode = (CustomText) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "pay_voucher_code_input");
        btnCancelDJQ = ReflectResource.getInstance(this)
                .getWidgetView(contentView, "kp_btn_djq_cancel");
        tvEmpty = (RefreshTextView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_my_voucher_gridView_empty_use");
        listView = (RefreshListView) ReflectResource.getInstance(this)
                .getWidgetView(contentView, "beltato_my_voucher_gridView_use");

        // The stream is opened through the proxy context's resources using an id looked up by
        // name.
        InputStream istr = ReflectResource.proxyContext.getResources()
                .openRawResource(ReflectResource.getInstance(SelectVouchersActivity.this)
                        .getDrawableId("kp_ico_loading"));
        imgLoading.setGifImage(istr);

        tvTitle.setText(
                ReflectResource.getInstance(SelectVouchersActivity.this).getString("beltato_vouchers_record_td_no")
        );
        CheckUtil.inputFilterSpace(etVoucherCode);
    }

    /**
     * Builds the adapter that matches the screen type over the shared list or grid. When the
     * caller passed a code in the "vcode" extra, it preselects that code, writes it into the input
     * and turns the confirm layout red and enabled. setBackground needs API 16, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        pageSize = 20;
        currentPage = 1;
        failCurrentPage = 1;
        list = new ArrayList<VouchersResult>();
        grid = new ArrayList<HashMap<String, VouchersResult>>();
        selectedVoucherCode = getIntent().getStringExtra("vcode");
        // Order price from the "orderprice" extra; it is sent with every voucher list request and
        // with the code lookup.
        orderPrice = getIntent().getStringExtra("orderprice");
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            gridAdapter = new VoucherGridAdapter(this, grid);
            gridAdapter.setSelectable(true);
            if (!TextUtils.isEmpty(selectedVoucherCode)) {
                gridAdapter.setSelectedCode(selectedVoucherCode);

                etVoucherCode.setText(selectedVoucherCode);
                lySelect.setEnabled(true);
                lySelect.setBackground(ReflectResource.getInstance(SelectVouchersActivity.this)
                        .getDrawable("pay_btn_red"));
            }
            // Only one adapter exists per screen type; the other field stays null, which later
            // code checks for or avoids by testing the screen type again.
            listView.setAdapter(gridAdapter);
        } else {
            adapter = new SelectVoucherListAdapter(this, list);
            adapter.setSelectable(true);
            if (!TextUtils.isEmpty(selectedVoucherCode)) {
                adapter.setSelectedCode(selectedVoucherCode);
                etVoucherCode.setText(selectedVoucherCode);
                lySelect.setEnabled(true);
                lySelect.setBackground(ReflectResource.getInstance(SelectVouchersActivity.this)
                        .getDrawable("pay_btn_red"));
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * Landscape cells report clicks through the grid adapter's callback, because each row holds
     * two vouchers; the list mode uses the ordinary ListView item click.
     */
    private void initListener() {
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            gridAdapter.setOnGridItemClickListener(this);
        } else {
            listView.setOnItemClickListener(this);
        }
        tvReturn.setOnClickListener(this);
        lySelect.setOnClickListener(this);
        // Pull-to-refresh restarts from page 1 of usable vouchers. The shared collections are
        // cleared and the adapter notified before the request, so the emptiness checks in the
        // callback see a fresh start and the view shows no old rows.
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                failCurrentPage = 1;
                nowSearchIsUse = true;
                list.clear();
                grid.clear();
                if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
                getVouchersData(false);
            }
        });
        btnCancelDJQ.setOnClickListener(this);
        // Load-more continues whichever phase is active, using that phase's own page counter.
        listView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (nowSearchIsUse) {
                    getVouchersData(false);
                } else {
                    getCantUseVouchersData(false);
                }
            }
        });
        // Tapping the empty view opens a web dialog showing the notice page.
        View.OnClickListener noticeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty("http://sdk.payvendor.example/adnotice/notice/vanotice")) {
                    DialogManager.getInstance().showAdvertWebDialog(
                            SelectVouchersActivity.this,
                            "http://sdk.payvendor.example/adnotice/notice/vanotice",
                            "");
                }
            }
        };
        tvEmpty.setClickListener(noticeClickListener);
        // A refresh gesture on the empty view starts the list's own first refresh.
        tvEmpty.setRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.firstRefresh();
            }
        });
        etVoucherCode.addTextChangedListener(watcher);
    }

    private void getVouchersData(final boolean showEmptyData) {
        // The showEmptyData flag only decides whether the empty view or the list is visible while the
        // request runs.
        setShowEmptyData(showEmptyData);
        // Asks for page currentPage of usable vouchers (type "1") for orderPrice. Each outcome
        // below decides between the empty view and the list, ends the refresh or load indicator,
        // and may start the unusable phase.
        HomeDataLoader.loadVouchers(this, orderPrice, currentPage, pageSize,
                "1",
                new VoucherListCallback(this) {
                    @Override
                    public void onGetSuccess(String resultStr) {
                        try {
                            ResultWrapper result = HttpToolkit
                                    .dataSwitchAndDecodeData(
                                            resultStr, VouchersResultWrapper.class
                                    );
                            // When the result code check fails, the handler returns without
                            // touching the page counter or the views.
                            if (!CheckUtil.checkCode(result, SelectVouchersActivity.this)) {
                                return;
                            }
                            // No data object: if rows are already shown, they stay and the list
                            // shows a load error; otherwise the empty view shows its error text.
                            if (result.getData() == null) {
                                if (!(list.size() == 0 && grid.size() == 0)) {
                                    setShowEmptyData(false);
                                    listView.loadErr();
                                } else {
                                    setShowEmptyData(true);
                                    tvEmpty.setErrText();
                                }
                                return;
                            } else if (((VouchersResultWrapper) result.getData()).getRdata() == null
                                    || ((VouchersResultWrapper) result.getData()).getRdata()
                                    .size() == 0) {
                                // An empty or missing page with no rows yet shows the empty state
                                // and moves straight to unusable vouchers. With rows already
                                // shown, the code falls through and treats the page as normal.
                                if (list.size() == 0 && grid.size() == 0) {
                                    setShowEmptyData(true);
                                    tvEmpty.setEmpty();
                                    nowSearchIsUse = false;
                                    getCantUseVouchersData(false);
                                    return;
                                }
                            }
                            setShowEmptyData(false);
                            // The counter moves only after a response with data, so a failed or
                            // rejected page is requested again on the next load.
                            currentPage++;
                            // A last-page flag of "1" ends the usable phase: indicators stop and
                            // the unusable request starts at failCurrentPage. This page's own
                            // items are still added by the code below.
                            if (((VouchersResultWrapper) result.getData()).getPages()
                                    .getIsLastPage().equals("1")) {
                                //如果最后一页中拿到了空数据
                                if (list.size() == 0 && grid.size() == 0 && ((VouchersResultWrapper) result.getData()).getRdata().size() == 0) {
                                    setShowEmptyData(true);
                                    tvEmpty.setEmpty();
                                } else {
                                    listView.refreshComplete();
                                    listView.loadComplete();
                                }
                                nowSearchIsUse = false;
                                getCantUseVouchersData(false);
                            } else {
                                // With no rows yet this was the first page, so the pull-to-refresh
                                // indicator ends; otherwise the load-more indicator ends.
                                if (list.size() == 0 && grid.size() == 0) {
                                    listView.refreshComplete();
                                } else {
                                    listView.loadComplete();
                                }
                            }

                            if (((VouchersResultWrapper) result.getData()).getRdata() == null) {
                                listView.setResultSize(0);
                                return;
                            }
                            // Reports how many items this page brought to the list view.
                            listView.setResultSize(((VouchersResultWrapper) result.getData()).getRdata().size());

                            // Pairs items two by two. For example, 5 items A to E give i=0 left=A,
                            // i=1 right=B and add, i=2 left=C, i=3 right=D and add, i=4 left=E
                            // and, being the last index, add and break: rows [A,B], [C,D], [E,-].
                            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                                // 每两个代金券组成一行，分别放在左右两列
                                HashMap<String, VouchersResult> tempMap = null;
                                for (int i = 0; i < ((VouchersResultWrapper) result
                                        .getData()).getRdata().size(); i++) {
                                    VouchersResult vouchersResult = ((VouchersResultWrapper) result
                                            .getData()).getRdata().get(i);
                                    // Re-marks the item whose code matches selectedVoucherCode, so
                                    // the selection still shows after paging or refreshing.
                                    if (vouchersResult.getVcode()
                                            .equals(selectedVoucherCode)) {
                                        vouchersResult.setSelectstatus(true);
                                    }
                                    if (i % 2 == 0) {
                                        tempMap = new HashMap<String, VouchersResult>();
                                        tempMap.put("left", vouchersResult);
                                        if (i == ((VouchersResultWrapper) result
                                                .getData()).getRdata().size() - 1) {
                                            grid.add(tempMap);
                                            break;
                                        }
                                    } else {
                                        tempMap.put("right", vouchersResult);
                                        grid.add(tempMap);
                                    }
                                }
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < ((VouchersResultWrapper) result
                                        .getData()).getRdata().size(); i++) {
                                    VouchersResult vouchersResult = ((VouchersResultWrapper) result
                                            .getData()).getRdata().get(i);
                                    if (vouchersResult.getVcode()
                                            .equals(selectedVoucherCode)) {
                                        vouchersResult.setSelectstatus(true);
                                    }
                                    list.add(vouchersResult);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(e.getMessage());
                        }
                    }

                    // Network failure leaves the views, indicators and page counter as they are.
                    @Override
                    public void onGetFail() {

                    }
                }
        );
    }

    /**
     * Same flow as the usable load but with type "2" and failCurrentPage, with no further phase
     * after its last page. Every item it adds is marked not usable, so both click handlers refuse
     * it.
     */
    private void getCantUseVouchersData(final boolean showEmptyData) {
        nowSearchIsUse = false;
        HomeDataLoader.loadVouchers(this, orderPrice, failCurrentPage, pageSize,
                "2", new VoucherListCallback(this) {
                    @Override
                    public void onGetSuccess(String resultStr) {
                        try {
                            ResultWrapper result = HttpToolkit.dataSwitchAndDecodeData(
                                    resultStr,
                                    VouchersResultWrapper.class
                            );
                            if (!CheckUtil.checkCode(result, SelectVouchersActivity.this)) {
                                return;
                            }
                            if (result.getData() == null) {
                                if (!(list.size() == 0 && grid.size() == 0)) {
                                    setShowEmptyData(false);
                                    listView.loadErr();
                                } else {
                                    setShowEmptyData(true);
                                    tvEmpty.setErrText();
                                }
                                return;
                            } else if (((VouchersResultWrapper) result.getData()).getRdata() == null
                                    || ((VouchersResultWrapper) result.getData()).getRdata().size() == 0) {
                                // An empty page with no rows at all shows the empty state and
                                // stops; with rows already shown, the code falls through.
                                if (list.size() == 0 && grid.size() == 0) {
                                    setShowEmptyData(true);
                                    tvEmpty.setEmpty();
                                    return;
                                }
                            }
                            setShowEmptyData(false);
                            // Advances only after a response with data, like currentPage in the
                            // usable load.
                            failCurrentPage++;
                            if (((VouchersResultWrapper) result.getData()).getPages()
                                    .getIsLastPage().equals("1")) {
                                //如果最后一页中拿到了空数据
                                if (list.size() == 0 && grid.size() == 0 && ((VouchersResultWrapper) result.getData()).getRdata().size() == 0) {
                                    setShowEmptyData(true);
                                    tvEmpty.setEmpty();
                                } else {
                                    listView.refreshComplete();
                                    listView.loadComplete();
                                }
                            } else {
                                if (list.size() == 0 && grid.size() == 0) {
                                    listView.refreshComplete();
                                } else {
                                    listView.loadComplete();
                                }
                            }

                            if (((VouchersResultWrapper) result.getData()).getRdata() == null) {
                                listView.setResultSize(0);
                                return;
                            }
                            for (VouchersResult vouchersResult : ((VouchersResultWrapper) result
                                    .getData()).getRdata()) {
                                // Marked not usable before the items reach either collection; the
                                // click handlers check this flag and show a toast instead of
                                // selecting.
                                vouchersResult.setCanuse(false);
                            }
                            // Counted before the landscape merge below, which may remove an item
                            // from this list.
                            listView.setResultSize(((VouchersResultWrapper) result.getData()).getRdata().size());
                            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                                HashMap<String, VouchersResult> tempMap = null;
                                for (int i = 0; i < ((VouchersResultWrapper) result
                                        .getData()).getRdata().size(); i++) {
                                    VouchersResult vouchersResult = ((VouchersResultWrapper) result
                                            .getData()).getRdata().get(i);
                                    if (vouchersResult.getVcode()
                                            .equals(selectedVoucherCode)) {
                                        vouchersResult.setSelectstatus(true);
                                    }
                                    // If the last grid row has no "right" entry (an odd count so
                                    // far), the first new item fills it and is removed from the
                                    // page list. Setting i to -1 restarts the loop at 0 over the
                                    // rest. Example: grid ends [E,-] and the page brings [F,G,H]:
                                    // F goes into E's row, the page becomes [G,H], and that adds
                                    // row [G,H]. On the restart the last row now has a right
                                    // entry, so the merge runs at most once.
                                    if (i == 0 && grid != null && grid.size() != 0) {
                                        tempMap = grid.get(grid.size() - 1);
                                        // 最后一行右侧为空时先填入右侧
                                        if (tempMap.get("right") == null) {
                                            tempMap.put("right", vouchersResult);
                                            ((VouchersResultWrapper) result
                                                    .getData()).getRdata().remove(0);
                                            i = -1;// 移除后从头遍历剩余数据
                                            continue;
                                        }
                                    }
                                    // From here the pairing is the same as in the usable load, so
                                    // an odd tail again leaves a row with only "left".
                                    if (i % 2 == 0) {
                                        tempMap = new HashMap<String, VouchersResult>();
                                        tempMap.put("left", vouchersResult);
                                        if (i == ((VouchersResultWrapper) result
                                                .getData()).getRdata().size() - 1) {
                                            grid.add(tempMap);
                                            break;
                                        }
                                    } else {
                                        tempMap.put("right", vouchersResult);
                                        grid.add(tempMap);
                                    }
                                }
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < ((VouchersResultWrapper) result
                                        .getData()).getRdata().size(); i++) {
                                    VouchersResult vouchersResult = ((VouchersResultWrapper) result
                                            .getData()).getRdata().get(i);
                                    if (vouchersResult.getVcode()
                                            .equals(selectedVoucherCode)) {
                                        vouchersResult.setSelectstatus(true);
                                    }
                                    list.add(vouchersResult);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onGetFail() {

                    }
                });
    }

    /**
     * Cancels either task that is still running so it doesn't report back after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
            task = null;
        }
        if (getVoucherInfoTask != null
                && getVoucherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            getVoucherInfoTask.cancelTask();
            getVoucherInfoTask = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are one ahead of data indices here, so position 1 selects item 0.
        // Unusable vouchers are rejected before any selection state changes.
        if (position >= 1 && position <= adapter.getDataList().size()
                && !((VouchersResult) adapter.getItem(position - 1)).isCanuse()) {
            ToastUtil.showToast("当前代金券不可使用", this);
            return;
        }
        // Worked out again inside the loop below, so it ends up holding the clicked code if that
        // item is now selected, and stays empty otherwise.
        selectedVoucherCode = "";
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            VouchersResult vouchersResult = (VouchersResult) adapter
                    .getItem(i);
            // Only the clicked item flips; every other item is cleared, so at most one stays
            // selected. Clicking the selected item again deselects it and empties the input, which
            // makes the watcher clear all flags.
            if (position - 1 == i) {/* 每次点击都把其他项置为false */
                vouchersResult.setSelectstatus(!vouchersResult.isSelectstatus());
                if (vouchersResult.isSelectstatus()) {
                    etVoucherCode.setText(vouchersResult.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(
                            SelectVouchersActivity.this).getDrawable("pay_btn_red"));
                } else {
                    etVoucherCode.setText("");
                }
            } else {
                vouchersResult.setSelectstatus(false);
            }
            // Only the clicked item can be selected after its turn, so this picks up its code.
            if (vouchersResult.isSelectstatus()) {
                selectedVoucherCode = vouchersResult.getVcode();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans every row to find the clicked voucher by code in the left or right cell. It flips that
     * cell, clears its neighbour and clears both cells of all other rows, which keeps at most one
     * voucher selected across the grid. Unusable vouchers are refused before anything changes.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onItemClick(VouchersResult vouchersResult, int position,
                            String side) {/* 每次点击都把其他项置为false */
        if (!vouchersResult.isCanuse()) {
            ToastUtil.showToast("当前代金券不可使用", this);
            return;
        }
        selectedVoucherCode = "";
        for (int i = 0; i < gridAdapter.getDataList().size(); i++) {
            HashMap<String, VouchersResult> map =
                    gridAdapter.getDataList().get(i);
            VouchersResult left = map.get("left");
            VouchersResult right = map.get("right");
            if (vouchersResult.getVcode().equals(left.getVcode())) {
                // The new state is the opposite of the clicked object's current state, so a second
                // click on a selected cell deselects it and empties the input.
                left.setSelectstatus(!vouchersResult.isSelectstatus());
                if (right != null) {
                    right.setSelectstatus(false);
                }
                if (left.isSelectstatus()) {
                    etVoucherCode.setText(left.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(
                            SelectVouchersActivity.this).getDrawable("pay_btn_red"));
                } else {
                    etVoucherCode.setText("");
                }
            } else if (right != null
                    && vouchersResult.getVcode().equals(right.getVcode())) {
                right.setSelectstatus(!vouchersResult.isSelectstatus());
                left.setSelectstatus(false);
                if (right.isSelectstatus()) {
                    etVoucherCode.setText(right.getVcode());
                    lySelect.setEnabled(true);
                    lySelect.setBackground(ReflectResource.getInstance(
                            SelectVouchersActivity.this).getDrawable("pay_btn_red"));
                } else {
                    etVoucherCode.setText("");
                }
            } else {
                left.setSelectstatus(false);
                if (right != null) {
                    right.setSelectstatus(false);
                }
            }
            // Only the clicked cell can still be selected, so any selected cell in a row means the
            // clicked code is the selection.
            if (left.isSelectstatus()
                    || (right != null && right.isSelectstatus())) {
                selectedVoucherCode = vouchersResult.getVcode();
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Return closes with a cancel result when nothing is selected, and otherwise closes without
     * setting a result here. Confirm with an empty input also cancels. Otherwise the code must
     * pass the letter/digit check and be exactly 16 characters long before it is looked up; a
     * failed check shows a toast and keeps the screen open.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (tvReturn.getId() == id) {
            if (TextUtils.isEmpty(selectedVoucherCode)) {
                cancelSelectVoucher();
            } else {
                finish();
            }
        } else if (lySelect.getId() == id) {
            String vcode = etVoucherCode.getText().toString();
            if (TextUtils.isEmpty(vcode)) {
                cancelSelectVoucher();
            } else {
                if (!CheckUtil.isLetterDigit(vcode) || vcode.length() != 16) {
                    ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("beltato_vouchers_check_msg"), this);
                } else {
                    getVouchersInfo();
                }
            }
        } else if (btnCancelDJQ.getId() == id) {
            etVoucherCode.setText("");
            if (adapter != null) {
                VouchersResult vouchersResult = adapter.getSelectedItem();
                if (vouchersResult != null) {
                    vouchersResult.setSelectstatus(false);
                    adapter.notifyDataSetChanged();
                }
            }
            if (gridAdapter != null) {
                VouchersResult vouchersResult = gridAdapter.getSelectedItem();
                if (vouchersResult != null) {
                    vouchersResult.setSelectstatus(false);
                    gridAdapter.notifyDataSetChanged();
                }
            }
            selectedVoucherCode = "";
        }
    }

    /**
     * 获取代金卷信息
     */
    private void getVouchersInfo() {
        // Disables the list, input and buttons and shows the loading animation while the lookup
        // runs; both callbacks enable them again before doing anything else.
        setEnable(false);
        getVoucherInfoCallBack = new VoucherInfoCallback(this) {
            @Override
            public void onFail() {
                setEnable(true);
                ToastUtil.showToast(
                        ReflectResource
                                .getInstance(SelectVouchersActivity.this)
                                .getString("beltato_vouchers_get_info_err"),
                        SelectVouchersActivity.this
                );
            }

            @Override
            public void onSuccess(String result) {
                setEnable(true);
                try {
                    ResultWrapper wrapper = HttpToolkit.dataSwitchAndDecodeData(
                            result, VouchersResult.class);
                    if (!CheckUtil.checkCode(wrapper, SelectVouchersActivity.this)) {
                        return;
                    }
                    // Code 1 with data returns the voucher to the caller. Code 1 without data, or
                    // any other code, shows a toast with the server message, or the generic check
                    // message when that is empty.
                    if (wrapper.getCode() == 1) {
                        if (wrapper.getData() == null) {
                            ToastUtil.showToast(
                                    ReflectResource
                                            .getInstance(SelectVouchersActivity.this)
                                            .getString("beltato_vouchers_check_msg"),
                                    SelectVouchersActivity.this
                            );
                            return;
                        }
                        selectVoucher((VouchersResult) wrapper.getData());
                    } else {
                        if (TextUtils.isEmpty(wrapper.getMsg())) {
                            ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("beltato_vouchers_check_msg"), SelectVouchersActivity.this);
                        } else {
                            ToastUtil.showToast(wrapper.getMsg(),
                                    SelectVouchersActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                    ToastUtil.showToast(
                            ReflectResource
                                    .getInstance(SelectVouchersActivity.this)
                                    .getString("beltato_vouchers_get_info_err"),
                            SelectVouchersActivity.this
                    );
                }
            }
        };
        // The typed code is upper-cased before it is sent together with orderPrice.
        HomeDataLoader.loadVoucherInfo(this, etVoucherCode
                .getText().toString().toUpperCase(), orderPrice, getVoucherInfoCallBack);
    }

    private void fillVoucherCode(VouchersResult vouchersResult) {
        etVoucherCode.setText(vouchersResult.getVcode());
    }

    /**
     * Finishes with result code 9 and the voucher from the server lookup stored as a Serializable
     * under "voucher_data". The list item itself is not what gets returned.
     */
    private void selectVoucher(VouchersResult vouchersResult) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("voucher_data", vouchersResult);
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    /**
     * RESULT_OK with an empty Intent means no voucher was chosen.
     */
    private void cancelSelectVoucher() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Switches the whole screen between ready and busy. Busy uses the pressed orange background,
     * shows the GIF and sets a status label; ready restores the normal background and the confirm
     * text. Ready uses the orange drawable, not the red one shown after a selection.
     */
    private void setEnable(boolean isEnable) {
        listView.setEnabled(isEnable);
        etVoucherCode.setEnabled(isEnable);
        tvReturn.setEnabled(isEnable);
        lySelect.setEnabled(isEnable);
        if (isEnable) {
            lySelect.setBackgroundDrawable(ReflectResource
                    .getInstance(SelectVouchersActivity.this).getDrawable(
                            "drawable_orange_up"));
            imgLoading.setVisibility(View.GONE);
            tvSelect.setText(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kp_sure"));
        } else {
            lySelect.setBackgroundDrawable(ReflectResource
                    .getInstance(SelectVouchersActivity.this).getDrawable(
                            "drawable_orange_down"));
            imgLoading.setVisibility(View.VISIBLE);
            tvSelect.setText("获取代金券状态...");
        }
    }

    /**
     * Exactly one of the list and the empty view is visible at any time.
     */
    private void setShowEmptyData(boolean showEmptyData) {
        if (showEmptyData) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
