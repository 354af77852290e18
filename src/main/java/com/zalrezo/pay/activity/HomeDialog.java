/*
 * Shows a home panel for the logged-in user, with profile, sign-in state, gifts, activities,
 * recommended games, vouchers, a carousel and a message badge. onCreate picks a landscape or
 * portrait layout, then calls initView, initListener and initData in that order, because the later
 * two use widget fields that initView binds. initData starts several independent asynchronous
 * requests, and each callback fills or hides its own section, so sections can appear in any order.
 * The global PayConstants.CURRENT_SCREEN_TYPE sets how many items each section shows, and kpActs
 * with the carousel visibility ties the carousel to the activity row.
 */
package com.zalrezo.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.adapter.ActivityListAdapter;
import com.zalrezo.pay.adapter.GameListAdapter;
import com.zalrezo.pay.adapter.GiftListAdapter;
import com.zalrezo.pay.adapter.VoucherListAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.data.MessageCounter;
import com.zalrezo.pay.callback.ExitAdvertCallback;
import com.zalrezo.pay.callback.GameListCallback;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PageJumpManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.manager.SdkStateManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.VoucherPage;
import com.zalrezo.pay.model.response.NewGameInfo;
import com.zalrezo.pay.model.response.NewUCUserInfoResult;
import com.zalrezo.pay.request.ActivityRequest;
import com.zalrezo.pay.request.GiftListTask;
import com.zalrezo.pay.request.VoucherRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.BadgeView;
import com.zalrezo.pay.widget.CircleImageView;
import com.zalrezo.pay.widget.DialogChangeHelper;
import com.zalrezo.pay.widget.carousel.CarouselView;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the inherited mContext and mContentView; every widget field below stays null until
 * initView runs inside onCreate.
 */
public class HomeDialog extends BaseDialog {
	/**
	 * Set once in onCreate, from the device orientation in auto mode or from the global screen
	 * type otherwise, and used only to pick the layout.
	 */
	boolean screenLand = false;
	/**
	 * Every ReflectResource widget lookup in initView and initListener searches this view, so it
	 * must be inflated and set before those methods run.
	 */
	private View contentView = null;// 控制切换横竖屏而显示不同xml实现
	private BadgeView bvMsg;// 消息数量提示
	private View btnBack;// 退出按钮
	private View btnMsg;// 消息按钮
	private TextView btnSign;// 签到按钮
	private CircleImageView ivUserIcon;// 用户头像

	private TextView tvUserName;// 用户名显示控件
	private TextView tvVipLevel;// 用户VIP等级显示
	private TextView tvActive;
	private LinearLayout lyGifts;// 礼包显示布局区域
	private View lyGift;// 礼包显示外层布局（控制显示隐藏）
	private View btnGiftMore;// 礼包更多按钮

	private View lyVouchers;// 代金券显示外层布局（控制显示隐藏）
	private LinearLayout llVoucherContainer;// 代金券显示布局
	private View btnVoucherMore;// 更多代金券按钮

	private View lyGame;// 游戏显示外层布局（控制显示隐藏）
	private View btnGameMore;// 游戏更多按钮
	private ViewGroup llGameContainer;// 游戏显示布局

	private View lyAct;// 活动或广告显示外层布局（控制显示隐藏）
	private LinearLayout lyActs;// 活动或广告显示布局<br> 竖屏最多展示2个<br>
								// 横屏如果展示了轮播，只展示1个
	private View btnActMore;// 更多按钮
	/**
	 * Index 0 and 1 are bound in initView to the layout ids ending in 1 and 2.
	 */
	private View[] lvActItem = new View[2];// 活动显示项
	private ImageView[] imgActIcon = new ImageView[2];// 活动商品图片
	private TextView[] tvActTitle = new TextView[2]; // 活动商品标题
	private TextView[] tvActContent = new TextView[2]; // 活动商品时间

	private CarouselView cvList;// 轮播图显示控件
	private GiftListAdapter giftsAdapter;// 礼包展示适配器
	/**
	 * Reset to an empty list before each gift request. gameGiftCallBack replaces it with the
	 * filtered result, and getAllGiftCallback then tops it up to two entries.
	 */
	private ArrayList<GiftInfo> giftInfosCache;// 游戏对应礼包
	private GameListAdapter gameListAdapter;// 游戏展示适配器
	private List<NewGameInfo> kpGameList = null;// 游戏列表
	ActivityListAdapter actAllListAdapter;// 活动展示适配器
	/**
	 * Holds the last list given to setActData, so the carousel callback can redraw activities once
	 * a visible carousel lowers the landscape limit from two to one.
	 */
	private ArrayList<ActivityInfo> kpActs = null;
	private VoucherListAdapter voucherAdapter;

	public HomeDialog(Context context) {
		super(context);
	}

	/**
	 * Returns the inherited mContentView, not the contentView field that this class inflates.
	 */
	@Override
	public View getContentView() {
		return mContentView;
	}

	/**
	 * 加载数据
	 */
	private void initData() {

		// Without a login result, every later step would call getLoginResult() on null, so the
		// dialog closes before any widget or request is touched.
		if (UserUtil.getLoginResult() == null) {
			LogUtil.e("还未登录");
			dismiss();
			return;
		}

		// 显示签到按钮文字
		// 如果已经签到，显示已签到文字，反之为签到
		// 获取当前系统时间
		Date date = new Date(System.currentTimeMillis());
		// Today's date formatted as yyyy-MM-dd is compared with the stored sign date string. An
		// equal value shows the already-signed text, and any other value, including null, shows
		// the sign text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 将系统当前时间和已签到时间对比，如果相同则文字为已签到
		if (formatter.format(date).equals(
				KPSDKParams.getInstance(mContext).getSignDate())) {
			btnSign.setText(""
					+ ReflectResource.getInstance(mContext).getString(
							"beltato_user_sign_yet"));
		} else {
			btnSign.setText(""
					+ ReflectResource.getInstance(mContext).getString(
							"text_sign"));
		}

		// 用户头像 获取用户头像并设置
		// 得到ImageLoader的实例 显示头像
		ivUserIcon.setBorderWidth(2);
		ivUserIcon.setBorderColor(ReflectResource.getInstance(mContext)
				.getColor("imgeframecolor"));
		// Universal Image Loader fetches the avatar URL asynchronously and puts it into ivUserIcon
		// with the account image options.
		ImageLoader.getInstance().displayImage(
				UserUtil.getLoginResult().getImg(), ivUserIcon,
				ImageLoaderOptions.getAccountImageOptions(mContext));

		// 用户名
		if ("1".equals(UserUtil.getLoginResult().getIsTelLogin())) {
			tvUserName.setText(UserUtil.getLoginResult().getTele());
		} else {
			tvUserName.setText(UserUtil.getLoginResult().getUcusername());
		}

		// 用户等级
		tvVipLevel.setText("" + UserUtil.getLoginResult().getVipinfo().getVip());
		tvActive.setVisibility(View.INVISIBLE);

		// 获取详细用户信息
		PayManager.getInstance().getUserInfo(new UCGetUserInfoCallBack() {
			@Override
			public void onRequestSuccess(NewUCUserInfoResult mUserInfo) {// 成功获取用户详细信息

				// The result is stored globally through UserUtil before the growth value is shown.
				// Any exception here, such as a null result, is logged instead of being thrown,
				// and tvActive then stays invisible.
				try {
					UserUtil.setUcUserInfoResult(mUserInfo);
					if (mUserInfo.getVipInfo() != null) {
						tvActive.setText(""
								+ mUserInfo.getVipInfo().getGrowthValue());
						tvActive.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					LogUtil.e("" + e.getMessage());
				}
			}

			@Override
			public void onRequestFailure() {// 获取信息失败
				// Only a toast is shown; the fields already filled from the login result stay as
				// they are.
				ToastUtil.showToast("数据加载失败！", mContext);
			}
		});

		AccountManager.getInstance().refresh(mContext);
		// 获取礼包
		CLog.d("homepage", "kpzsid:" + UserUtil.getLoginResult().getKpzsgameid());
		// Starting from an empty list keeps gifts from an earlier load out of the top-up step in
		// getAllGiftCallback.
		giftInfosCache = new ArrayList<GiftInfo>();

		// The first request is filtered by the current game id through the AppVerID parameter.
		// gameGiftCallBack falls back to an unfiltered request when fewer than two gifts return.
		new GiftListTask(mContext).requestGifts("-2", "0", "AppVerID="
				+ UserUtil.getLoginResult().getKpzsgameid(), "20",
				"0", 0, gameGiftCallBack);

		// 活动领域
		new ActivityRequest(mContext).requestActivities(0, 2, "-2", actCallback);

		// 获取推荐游戏列表
		HomeDataLoader.loadRecommendedGames(mContext,
				PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? 3
						: 2, new GameListCallback(mContext) {

					@Override
					public void onGetSuccess(List<NewGameInfo> list) {
						setGameData(list);
					}

					@Override
					public void onGetFail() {
						// A failed load hides the whole game section, including its more button.
						lyGame.setVisibility(View.GONE);
					}
				});

		// 获取代金券列表
		lyVouchers.setVisibility(View.GONE);
		if (needFLB) {
			new VoucherRequest(mContext).requestVouchers(
					PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? "4"
							: "3", "1", getVoucherCallBack);
		} else {
			// When needFLB is false, no voucher request is made and the more-games button is
			// hidden.
			btnGameMore.setVisibility(View.GONE);
		}

		// 轮播图部分
		HomeDataLoader.loadAdverts(mContext, "9", new ExitAdvertCallback(mContext) {

			@Override
			public void onResult(List<String> pics, List<String> webs) {
				CLog.d("homepage_advert", pics + ";" + webs);
				// When pictures arrive, the carousel is shown and activities are redrawn, because
				// in landscape a visible carousel leaves room for only one activity. If the
				// activities have not arrived yet, kpActs is null and setActData hides that
				// section until actCallback draws it.
				if (pics != null && pics.size() != 0) {
					cvList.setVisibility(View.VISIBLE);
					cvList.setData(pics);
					cvList.setOnItemClickListener(new CarouselView.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							// The clicked position indexes webs, so each picture needs a link at
							// the same index.
							DialogManager.getInstance().showAdvertWebDialog(
									HomeDialog.this.mContext, webs.get(position), "");
						}
					});
					setActData(kpActs);
				} else {
					cvList.setVisibility(View.GONE);
				}
			}
		});

		// The badge shows only a positive stored message count; zero or less hides it.
		int iMsgCount = MessageCounter.getInstance(mContext).getMessageCount();
		if (iMsgCount > 0) {
			bvMsg.setText("" + iMsgCount);
			bvMsg.show();
		} else {
			bvMsg.hide();
		}

	}

	/**
	 * 初始化事件
	 */
	private void initListener() {
		ivUserIcon.setOnClickListener(viewJumpListener);
		btnGameMore.setOnClickListener(viewJumpListener);
		btnGiftMore.setOnClickListener(viewJumpListener);
		btnActMore.setOnClickListener(viewJumpListener);
		btnBack.setOnClickListener(viewJumpListener);
		btnMsg.setOnClickListener(viewJumpListener);
		btnSign.setOnClickListener(viewJumpListener);
		tvUserName.setOnClickListener(viewJumpListener);
		tvUserName.setOnClickListener(viewJumpListener);
		btnVoucherMore.setOnClickListener(viewJumpListener);
		lyVouchers.setOnClickListener(viewJumpListener);
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "index_vip")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.getInstance().showVipCenterDialog(
								mContext, false);
					}
				});
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "index_growup")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.getInstance().showVipCenterDialog(
								mContext, false);
					}
				});
	}

	/**
	 * 初始化ui,获取控件id
	 */
	private void initView() {

		btnBack = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_btn_back");
		btnMsg = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_btn_msg");
		this.bvMsg = new BadgeView(mContext, btnMsg);
		this.bvMsg.setBadgeBackgroundColor(Color.RED);
		this.bvMsg.setTextSize(10);
		this.bvMsg.setBadgePosition(2);
		this.bvMsg.setBadgeMargin(0, 0);
		cvList = (CarouselView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_cv_list");
		ivUserIcon = (CircleImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_iv_user_icon");
		tvUserName = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_iv_user_name");
		tvVipLevel = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_tv_vip_level");
		tvActive = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_tv_up");
		btnSign = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_btn_sign");
		lyGifts = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_lv_gifts");
		lyGift = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_gifts");
		btnGiftMore = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_btn_gifts_more");
		lyVouchers = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_vouchers");
		llVoucherContainer = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kp_home_ll_vouchers");
		btnVoucherMore = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_btn_vouchers_more");
		lyGame = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_newgame");
		btnGameMore = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_btn_newgame_more");
		llGameContainer = (ViewGroup) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_layout_ll_newgamelist");
		lyAct = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_activties");
		lyActs = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_lv_acts");
		btnActMore = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_newgame_btn_more");
		lvActItem[0] = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_activties1");
		imgActIcon[0] = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_iv_icon1");
		tvActTitle[0] = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_tv_title1");
		tvActContent[0] = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_tv_time1");
		lvActItem[1] = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "beltato_layout_activties2");
		imgActIcon[1] = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_iv_icon2");
		tvActTitle[1] = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_tv_title2");
		tvActContent[1] = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_activties_tv_time2");
	}

	/**
	 * 活动数据显示
	 */
	private void setActData(ArrayList<ActivityInfo> actInfos) {
		// The list is stored before the empty check, so a later call from the carousel callback
		// redraws the same data.
		this.kpActs = actInfos;
		if (actInfos == null || actInfos.size() <= 0) {
			lyAct.setVisibility(View.GONE);
		} else {
			lyAct.setVisibility(View.VISIBLE);
			actAllListAdapter = new ActivityListAdapter(actInfos, mContext);
			// Clearing first matters because this runs twice when both the carousel and the
			// activity callback arrive; without it, the activity views would be added again.
			lyActs.removeAllViews();
			// 是否轮播决定展示活动数量
			int iCount = 2;
			// Example: in landscape with the carousel visible and three activities, one view is
			// added. In portrait with one activity, the list size stops the loop after one.
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND
					&& cvList.getVisibility() == View.VISIBLE) {
				iCount = 1;
			}
			for (int i = 0; i < iCount && i < actInfos.size(); i++) {
				final ActivityInfo info = actInfos.get(i);
				View v = actAllListAdapter.getView(i, null, null);
				// A click records the home-activity statistic and then opens the activity URL in a
				// web dialog.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UserStatsParams.getUserStatsParams(mContext)
								.saveUserAct(UserStatsParams.UserAct.HOME_ACTIVITY_CLICK);
						DialogManager.getInstance().showAdvertWebDialog(
								mContext, info.getUrl(), "活动推荐");
					}
				});
				// A width of 0 with weight 1 splits the landscape row evenly among the added
				// items.
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
					lyActs.addView(v, new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				} else {
					lyActs.addView(v);
				}
			}
		}
	}

	/**
	 * 游戏列表展示
	 */
	private void setGameData(List<NewGameInfo> list) {
		// kpGameList is replaced only when the list is non-empty. An empty or null result just
		// hides the section.
		if (list == null || list.size() == 0) {
			lyGame.setVisibility(View.GONE);
		} else {
			lyGame.setVisibility(View.VISIBLE);
			this.kpGameList = list;
			CLog.d("homepage", "获取到的游戏列表:" + list);
			gameListAdapter = new GameListAdapter(list, mContext);
			llGameContainer.removeAllViews();
			// At most 3 games show in landscape and 2 in portrait. Example: five games in
			// landscape give three equal-width cells.
			for (int i = 0; i < list.size()
					&& i < (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? 3
							: 2); i++) {
				CLog.d("homepage", "添加游戏布局:" + i);
				View v = gameListAdapter.getView(i, null, null);
				llGameContainer.addView(v, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	/**
	 * 礼包信息显示方法
	 */
	private void setGiftData(ArrayList<GiftInfo> infos) {
		CLog.d("homepage_gift", "设置礼包信息:" + infos);
		// infos must not be null. Both callers only pass lists with at least two entries, and at
		// most two are displayed.
		if (infos.size() > 0) {
			lyGift.setVisibility(View.VISIBLE);
			lyGifts.setVisibility(View.VISIBLE);
			giftsAdapter = new GiftListAdapter(infos, mContext);
			// When a dialog started from the gift adapter closes, the cache is reset and the whole
			// gift request chain runs again. The list stays hidden until setGiftData makes it
			// visible with the new data.
			giftsAdapter.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					giftInfosCache = new ArrayList<GiftInfo>();
					new GiftListTask(mContext).requestGifts("-2", "0",
							"AppVerID="
									+ UserUtil.getLoginResult().getKpzsgameid(),
							"20", "0", 0,
							gameGiftCallBack);
					lyGifts.setVisibility(View.GONE);
				}
			});
			lyGifts.removeAllViews();
			for (int i = 0; i < 2 && i < infos.size(); i++) {
				// Landscape gifts share the row by weight; portrait gifts use the container's
				// default layout params.
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
					lyGifts.addView(giftsAdapter.getView(i, null, null),
							new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				} else {
					lyGifts.addView(giftsAdapter.getView(i, null, null));
				}
				CLog.d("homepage_gift", "添加礼包布局:" + i);
			}
		} else {
			lyGift.setVisibility(View.GONE);
		}
	}

	/**
	 * 代金券显示
	 */
	private void setVoucherData(VoucherPage page) {
		// page must not be null, since getGameList is called on it. A null or empty game list
		// hides the voucher section.
		CLog.d("homepage", "收到代金券列表:" + page + "; size:"
				+ (page.getGameList() == null ? 0 : page.getGameList().size()));
		if (page.getGameList() == null || page.getGameList().size() <= 0) {
			lyVouchers.setVisibility(View.GONE);
		} else {
			lyVouchers.setVisibility(View.VISIBLE);
			voucherAdapter = new VoucherListAdapter(page.getGameList(), mContext);
			llVoucherContainer.removeAllViews();
			// The count is capped by the adapter's item count and by 4 in landscape or 3 in
			// portrait. Example: two vouchers in portrait give two views.
			for (int i = 0; i < voucherAdapter.getCount()
					&& i < (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? 4
							: 3); i++) {
				CLog.d("homepage", "添加游戏布局:" + i);
				View v = voucherAdapter.getView(i, null, null);
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
					llVoucherContainer.addView(v,
							new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				} else {
					// Portrait vouchers keep their natural size instead of sharing the row width.
					llVoucherContainer.addView(v,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	/**
	 * 所有视图跳转控件统一调用接口
	 */
	private View.OnClickListener viewJumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 用户信息
			if (v.equals(ivUserIcon)) {
				// Page 1 of the account center opens with onDismissListener attached, so the sign
				// text refreshes when it closes. The username branch below opens the same page
				// without that listener.
				DialogManager
						.getInstance()
						.showAccountCenterDialog(mContext, 1)
						.setOnDismissListener(
								onDismissListener);
			}
			// 更多游戏
			else if (v.equals(btnGameMore)) {
				UserStatsParams.getUserStatsParams(mContext).saveUserAct(
						UserStatsParams.UserAct.HOME_GAME_MORE);
				PageJumpManager.getInstance().jumpToPage(
						mContext, true, 0, "");
			} else if (v.equals(btnGiftMore)) {
				// needFLB chooses the target: a page jump with index 1 when true, or the gift
				// package center dialog otherwise.
				if (needFLB) {
					UserStatsParams.getUserStatsParams(mContext).saveUserAct(
							UserStatsParams.UserAct.HOME_GIFT_MORE);

					PageJumpManager.getInstance().jumpToPage(mContext, true,
							1, "");
				} else {
					DialogManager.getInstance().showGiftPackageCenterDialog(
							mContext, false);
				}
			} else if (v.equals(btnActMore)) {
				DialogManager.getInstance().showVIPActivityCenterDialog(
						mContext, false);
			}

			else if (v.equals(btnBack)) {
				dismiss();
			} else if (v.equals(tvUserName)) {
				DialogManager.getInstance().showAccountCenterDialog(mContext,
						1);

			} else if (v.equals(btnMsg)) {
				// The message button opens account center page 3 and refreshes the sign text when
				// that page closes.
				DialogManager.getInstance()
						.showAccountCenterDialog(mContext, 3)
						.setOnDismissListener(onDismissListener);
			} else if (v.equals(btnSign)) {
				// The sign-in dialog gets onDismissListener so the button text follows a sign-in
				// made there.
				DialogManager.getInstance().showAccountSignInDialog(mContext,
						onDismissListener);
			} else if (v.equals(btnVoucherMore)) {
				UserStatsParams.getUserStatsParams(mContext).saveUserAct(
						UserStatsParams.UserAct.HOME_VOUCHER_MORE);

				PageJumpManager.getInstance().jumpToPage(mContext, true,
						4, "");
			}

		}
	};
	/**
	 * Loaded in onCreate from the "flb_jump_app" key, defaulting to false, before initData reads
	 * it. It controls voucher loading, the more-games button and the gift-more target.
	 */
	boolean needFLB = false;
	/**
	 * Closes the sign-in dialog and repeats the date comparison from initData, so the button shows
	 * the already-signed text right after signing. Any exception is swallowed and the text is left
	 * as it was.
	 */
	OnDismissListener onDismissListener = new OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			try {
				DialogManager.getInstance().closeAccountSignInDialog();
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// 将系统当前时间和已签到时间对比，如果相同则文字为已签到
				if (formatter.format(date).equals(
						KPSDKParams.getInstance(mContext).getSignDate())) {
					btnSign.setText(""
							+ ReflectResource.getInstance(mContext).getString(
									"beltato_user_sign_yet"));
				} else {
					btnSign.setText(""
							+ ReflectResource.getInstance(mContext).getString(
									"text_sign"));
				}
			} catch (Exception e) {
			}
		}
	};

	KPGetGiftsListCallBack gameGiftCallBack = new KPGetGiftsListCallBack() {

		@Override
		public void onRequestSuccess(ArrayList<GiftInfo> gifts) {
			// The filtered result replaces the cache, even when it is null. Example: one game gift
			// is below the threshold of two, so the unfiltered request with an empty filter runs
			// to top it up.
			giftInfosCache = gifts;
			CLog.d("homepage", "获取游戏对应礼包:" + (gifts == null ? 0 : gifts.size()));
			if (gifts == null || gifts.size() < 2) {
				lyGifts.setVisibility(View.GONE);
				new GiftListTask(mContext).requestGifts("-2", "0", "", "20",
						"0", 0, getAllGiftCallback);
			} else {
				setGiftData(giftInfosCache);
			}
		}

		@Override
		public void onRequestFailure() {
			// Failure hides only the inner gift list; the outer gift layout keeps its current
			// visibility.
			lyGifts.setVisibility(View.GONE);
		}
	};

	VoucherRequest.VoucherCallback getVoucherCallBack = new VoucherRequest.VoucherCallback() {

		@Override
		public void onRequestSuccess(VoucherPage page) {
			setVoucherData(page);
		}

		// Failure leaves the voucher section hidden, as initData already hid it before the
		// request.
		@Override
		public void onRequestFailure() {
		}
	};
	KPGetActivityDataCallBack actCallback = new KPGetActivityDataCallBack() {

		@Override
		public void onRequestSuccess(ActivityPageInfo response) {
			// A null response, null rows or empty rows all hide the activity section; otherwise
			// the rows go to setActData.
			if (response == null || response.getRows() == null
					|| response.getRows().size() == 0) {
				lyAct.setVisibility(View.GONE);
			} else {
				setActData(response.getRows());
			}
		}

		@Override
		public void onRequestFailure() {
			lyAct.setVisibility(View.GONE);
		}
	};

	KPGetGiftsListCallBack getAllGiftCallback = new KPGetGiftsListCallBack() {

		@Override
		public void onRequestSuccess(ArrayList<GiftInfo> gifts) {
			// The cache is filled up to exactly two entries, game-specific gifts first. If the
			// cache or the full list is null, nothing is used, and the section stays hidden.
			if (giftInfosCache != null && gifts != null) {
				for (GiftInfo giftInfo : gifts) {
					if (giftInfosCache.size() < 2) {
						giftInfosCache.add(giftInfo);
					} else {
						break;
					}
				}
			} else {
				giftInfosCache = new ArrayList<GiftInfo>();
			}

			// Example: a cache holding one game gift plus a full list of five gives two entries,
			// which are shown. A null cache from gameGiftCallBack becomes an empty list here and
			// keeps the section hidden.
			CLog.d("homepage", "获取全部游戏礼包后:" + giftInfosCache.size());
			if (giftInfosCache == null || giftInfosCache.size() < 2) {
				lyGifts.setVisibility(View.GONE);
			} else {
				setGiftData(giftInfosCache);
			}
		}

		@Override
		public void onRequestFailure() {
			lyGifts.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reports the shown dialog to SdkStateManager. onDetachedFromWindow reports its dismissal,
		// so the two calls come in pairs.
		SdkStateManager.getInstance().onDialogShown();
		this.needFLB = KPSDKParams.getInstance(this.mContext).loadBooleanKey("flb_jump_app", false);
		// In auto mode the current device orientation overwrites the global screen type, which
		// every section's item count then reads. Otherwise the global value decides the layout.
		if (PayConstants.KP_TT_SCREEN_AUTO) {
			this.screenLand = this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			PayConstants.CURRENT_SCREEN_TYPE = (this.screenLand) ? ScreenType.SCREEN_LAND
					: ScreenType.SCREEN_PORT;
		} else {
			this.screenLand = PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND;
		}
		if (this.screenLand) {
			this.contentView = ReflectResource.getInstance(this.mContext)
					.getLayoutView("kp_new_index_land");
		} else {
			this.contentView = ReflectResource.getInstance(this.mContext)
					.getLayoutView("kp_new_index");
		}
		// The layout must be set before initView looks up widgets, and initData runs last because
		// it reads needFLB, the screen type and the bound views.
		setContentView(this.contentView);
		initView();
		initListener();
		initData();
		test();
		// The screen-change listener only logs the new orientation. The layout and the item counts
		// chosen here are not rebuilt on rotation.
		if (PayConstants.KP_TT_SCREEN_AUTO) {
			DialogChangeHelper.getDefault(this.mContext, this.contentView,
					new DialogChangeHelper.OnScreenChangeListener() {

						@Override
						public void onScreenChange(boolean isLand) {
							CLog.d("homepage_screen", "捕获到屏幕转换:" + isLand);

						}
					});
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Runs on every detach and pairs with the onDialogShown call in onCreate.
		SdkStateManager.getInstance().onDialogDismissed(this.mContext);
	}

	private void test() {
	}

}
