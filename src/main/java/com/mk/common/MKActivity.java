/*
 * Hosts the Cocos2d-x game as its Android activity and gives game code static entry points into
 * analytics, billing, push notifications and an ad SDK. onCreate reads keys from manifest
 * meta-data, registers with BaseApplication, starts AppsFlyer reporting when MKSystem allows it,
 * stores any notification extras in static fields, starts a repeating AlarmTask timer and
 * initialises Google Play billing. Native ads live in eight static FreecellNativeAdLayout fields
 * chosen by position string: showNativeAd picks a resource id, createNativeAdLayout builds or
 * reuses the layout inside mFrameLayout, operateNativeAd toggles it, removeNativeAd detaches it
 * and flushNativeAd flips in a fresh copy. The ad and service helpers reach the activity through
 * mInstance, so onCreate must run before any of them, and all view changes are posted to the UI
 * thread.
 */
package com.mk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.cardmaster.klondike.solitaire.classic.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.HkNativeAdFactory;
import com.mk.plugin.MKGooglePay;
import com.mk.service.PushService;
import com.og.common.BaseApplication;
import com.og.unite.data.OGSdkPushData;
import com.og.unite.db.OGSdkPushDataDao;
import com.og.unite.extension.OGSdkPushServiceCenter;

import jalleDor.AlarmTask;
import jalleDor.FreecellAdConstants;
import jalleDor.JalleDorLayout.FreecellNativeAdLayout;
import jalleDor.FreecellInterstitialAdEnum;
import jalleDor.caches.FreecellInterstitialCachePool;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Game code reaches this activity only through static members, so the class keeps one live
 * instance and its ad views in static state rather than per object.
 */
public class MKActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and never cleared, so after onDestroy it still points at the finished
	 * activity; before onCreate it is null and every helper that calls getInstance() would throw.
	 */
	private static Activity mInstance = null;
	private static String UMENGTAG = "[UMENG log] ";
	private static String AFTAG = "[AF log] ";
	private static String FLURRYTAG = "[FLURRY log] ";

	/**
	 * Notification extras recorded in onCreate. They stay "" when the app was not opened from a
	 * notification, and become null when the launching intent lacks the matching extra.
	 */
	public static String NtfJumpPos = "";
	public static String NtfResult = "";
	public static String NtfFromto = "";
	public static String umengkey = "";
	public static String umengchannel = "";
	public static String AFKEY = "";

	private static String ADSDKTAG = "Freecell adSdk";

	/**
	 * Last resource id chosen for each ad kind. createNativeAdLayout builds its layouts from
	 * selectNativeSdkId, so showNativeAd must set it first for the right id to be used.
	 */
	public static String selectInterstitialSdkId = "";
	public static String selectNativeSdkId = "";

	/**
	 * Non-null once startTimer has scheduled a task; the check on it keeps repeated calls from
	 * starting a second timer.
	 */
	public static TimerTask alarmTask = null;// 起一个timer

	/**
	 八个原生广告的view
	 */
	public static FreecellNativeAdLayout freecellNativeAdLayout_daily_newGame = null;
	public static FreecellNativeAdLayout freecellNativeAdLayout_daily_game = null;
	
	/**
	 * Holds the replacement layout while flushNativeAd plays its flip animation; non-null here
	 * means a flip for the daily game ad is in progress.
	 */
	public static FreecellNativeAdLayout freecellNativeAdLayout_daily_game_flushView = null; // 用于在刷新时初始化翻转动画
	
	public static FreecellNativeAdLayout freecellNativeAdLayout_notDaily_newGame = null;
	/**
	 * Same role as the daily flush view, for the non-daily game ad.
	 */
	public static FreecellNativeAdLayout freecellNativeAdLayout_notDaily_game_flushView = null;  // 用于在刷新时初始化翻转动画
	public static FreecellNativeAdLayout freecellNativeAdLayout_notDaily_game = null;
	
	public static FreecellNativeAdLayout freecellNativeAdLayout_setting = null;
	public static FreecellNativeAdLayout freecellNativeAdLayout_freeTheme = null;

	/**
	 * Obtained from BaseApplication in onCreate; onResume sends a screen view through it, so it
	 * must be set before the first resume.
	 */
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("lifetime ", "MKActivity oncreate");
		super.onCreate(savedInstanceState);

		// Read before initAppsflyer runs, because that method passes AFKEY to the AppsFlyer init
		// and startTracking calls.
		umengchannel = MKSystem.getMetaData("UMENG_CHANNEL");
		umengkey = MKSystem.getMetaData("UMENG_APPKEY");
		AFKEY = MKSystem.getMetaData("AF_APPKEY");

		BaseApplication.getInstance();
		// Registers this activity with the application's list; onDestroy removes it again to keep
		// the list balanced.
		BaseApplication.addActivity(this);
		BaseApplication application = (BaseApplication) getApplication();
		mTracker = application.getDefaultTracker();
		// Published only after the tracker is set, but before the notification and ad code below,
		// which all go through getInstance().
		mInstance = this;
		Log.i(UMENGTAG, UMENGTAG + "umengkey = " + umengkey + " ,umengchannel = " + umengchannel);

		OGSdkPushServiceCenter.getInstance();
		// Every reporting call in this class is gated on this flag, so when it is false no
		// AppsFlyer, Flurry or event logging happens.
		if (MKSystem.getIsReportEvent()) {
			// 发送Appsflyer日志
			initAppsflyer();
			// Reports an AppsFlyer session right after initialisation, as a foreground return
			// would.
			applicationWillEnterForeground();
		}

		// 处理通知栏点击启动
		Intent startIntent = this.getIntent();

		// Only launches from a notification tap carry this action; other launches keep the
		// previous Ntf* values.
		if ((null != startIntent)
				&& "NOTIFICATION_CLICKNOTIFICATION".equals(startIntent.getAction())) {
			NtfResult = startIntent.getStringExtra("result");
			NtfJumpPos = startIntent.getStringExtra("jumpPos");
			NtfFromto = startIntent.getStringExtra("fromto");

			if (NtfResult != null) {
				Log.d("Freecell result", NtfResult);
			} else
				Log.d("Freecell", "Freecell result null");

			if (NtfJumpPos != null) {
				Log.d("Freecell jumpPos", NtfJumpPos);
			} else
				Log.d("Freecell", "Freecell jumpPos null");

			if (NtfFromto != null) {
				Log.d("Freecell fromto", NtfFromto);
			} else
				Log.d("Freecell", "Freecell fromto null");

			// Only the two jump positions "Days" and "DailyChange" log an event; any other value,
			// including null, is matched safely because equals is called on the literal.
			if ("Days".equals(NtfJumpPos)) {
				if (MKSystem.getIsReportEvent()) {
					MKUtils.logEvent(this, "push_days_ok");
				}
			} else if ("DailyChange".equals(NtfJumpPos)) {
				if (MKSystem.getIsReportEvent()) {
					MKUtils.logEvent(this, "push_daily_ok");
				}
			}
		}

		// 起一个timer
		startTimer();

		// google支付
		MKGooglePay.initGooglePay();

		// 注册电池状态
		MKSystem.registerBattery();
	}

	/**
	 * Schedules AlarmTask on a new Timer, first after cacheDuration and then every cacheDuration.
	 * Because alarmTask is static and never reset, the timer starts once per process even if the
	 * activity is recreated.
	 */
	public static void startTimer() {
		if (alarmTask == null) {
			Timer timer = new Timer();
			alarmTask = new AlarmTask();
			timer.schedule(alarmTask, AlarmTask.cacheDuration, AlarmTask.cacheDuration);
		}
	}

	/**
	 * Decides whether to start the "Days" notification from the stored push records. Example:
	 * queryAll returns null, so it starts at once; it returns records whose tickers are ["Days",
	 * "DailyChange"], so insertFlag becomes true and it starts; it returns an empty list or one
	 * with no "Days" ticker, so nothing is started.
	 */
	public static void initSqliteForPush(String days) {
		// 数据库中存在Days记录时开启通知
		boolean insertFlag = false;
		List<OGSdkPushData> dataList = OGSdkPushDataDao.getInstance(getInstance())
				.queryAll();
		if (dataList == null) {
			MKSystem.startDaysNotifition(getInstance(), days);

		} else {
			// The loop does not break, so several "Days" records still lead to one start call.
			for (OGSdkPushData data : dataList) {
				if (data.getTicker().equals("Days")) {
					insertFlag = true;
				}
			}
		}

		if (insertFlag) {
			MKSystem.startDaysNotifition(getInstance(), days);
		}

		// 打印当前数据
		List<OGSdkPushData> dataList2 = OGSdkPushDataDao.getInstance(getInstance())
				.queryAll();
		// Queries the table a second time only to log its contents after the possible start.
		if (dataList2 != null) {
			Log.d("Freecell MKActivity", "dataList = " + dataList2.toString());
		}
	}

	public static Activity getInstance() {
		return mInstance;
	}

	/**
	 * Called from onCreate and usable from game code when the app returns to the foreground; does
	 * nothing unless reporting is enabled.
	 */
	public static void applicationWillEnterForeground() {
		if (MKSystem.getIsReportEvent()) {
			Log.i(UMENGTAG, UMENGTAG + "init Umeng and flurry");
			BaseApplication.initFlurry();
			// Sends the AppsFlyer session report for the activity held in mInstance, so it assumes
			// onCreate has already set it.
			AppsFlyerLib.getInstance().reportTrackSession(getInstance());
		}
	}

	/**
	 * Starts PushService with an explicit intent, using the current activity as the context.
	 */
	public static void startNtfsService() {
		getInstance().startService(new Intent(getInstance(), PushService.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("lifetime ", "MKActivity onActivityResult" + requestCode + " " + resultCode);
		boolean handle = false;
		// 支付结果Activity回调
		if (MKGooglePay.mGooglePayHelper != null)
			handle = MKGooglePay.mGooglePayHelper.handleActivityResult(requestCode,
					resultCode, data);
		if (!handle) {
			// 你的应用内的其他回调
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onStart() {
		Log.d("lifetime ", "MKActivity onStart");
		super.onStart();
		Log.i(FLURRYTAG, FLURRYTAG + "MKActivity onStart");
		if (MKSystem.getIsReportEvent()) {
			FlurryAgent.onStartSession(this);
		}
	}

	@Override
	public void onStop() {
		Log.d("lifetime ", "MKActivity onStop");
		super.onStop();
		Log.i(FLURRYTAG, FLURRYTAG + "MKActivity onEnd");
		if (MKSystem.getIsReportEvent()) {
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	public void onResume() {
		Log.d("lifetime ", "MKActivity onResume");
		super.onResume();
		Log.i("google analytics", "Setting screen name: ");
		mTracker.setScreenName("MKActivity~resume");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause() {
		Log.d("lifetime ", "MKActivity onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d("lifetime ", "MKActivity onDestroy");
		// Undoes onCreate's registration: the battery receiver and the BaseApplication entry.
		super.onDestroy();
		MKSystem.unregisterBattery();
		BaseApplication.removeActivity(this);

		// The ad layouts hold this activity's views: drop them so that the next activity builds its
		// own.
		freecellNativeAdLayout_daily_newGame = null;
		freecellNativeAdLayout_daily_game = null;
		freecellNativeAdLayout_daily_game_flushView = null;
		freecellNativeAdLayout_notDaily_newGame = null;
		freecellNativeAdLayout_notDaily_game_flushView = null;
		freecellNativeAdLayout_notDaily_game = null;
		freecellNativeAdLayout_setting = null;
		freecellNativeAdLayout_freeTheme = null;

		// 销毁google支付
		Log.d("lifetime ", "Destroying helper.");
		// Disposes the billing helper and clears the static reference, so a later onActivityResult
		// skips billing handling until billing is initialised again.
		if (MKGooglePay.mGooglePayHelper != null) {
			MKGooglePay.mGooglePayHelper.disposeWhenFinished();
			MKGooglePay.mGooglePayHelper = null;
		}
	}

	// appsflyer
	private void initAppsflyer() {

		// Registers the conversion listener with init before startTracking, which the AppsFlyer
		// library needs to deliver conversion callbacks for this launch.
		if (MKSystem.getIsReportEvent()) {

			// The callbacks only log; no attribution data is stored or passed to the game.
			AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
				@Override
				public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
					Log.d(AFTAG, AFTAG + "onInstallConversionDataLoaded");
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> conversionData) {

				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					Log.d(AFTAG, AFTAG + "error onAttributionFailure : " + errorMessage);
				}

				@Override
				public void onInstallConversionFailure(String errorMessage) {
					Log.d(AFTAG, AFTAG + "error getting conversion data: " + errorMessage);
				}
			};

			// Any exception while reading or setting the device id is swallowed, so tracking still
			// starts without it.
			try {
				String ANDROID_ID = Settings.System.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID);
				AppsFlyerLib.getInstance().setAndroidIdData(ANDROID_ID);
			} catch (Exception e) {
			}

			AppsFlyerLib.getInstance().init(AFKEY, conversionDataListener);

			AppsFlyerLib.getInstance().startTracking(getApplication(), AFKEY);
			Log.d(AFTAG, AFTAG + "initAppsFlyer AF Key = " + AFKEY);
		}
	}

	/**
	 * 安卓本地接口，用于获取跳转位置
	 */
	public static String getJumpPos() {
		// May return "" or null, as described for NtfJumpPos.
		return NtfJumpPos;
	}

	/**
	 * Returns the "fromto" notification extra, with the same "" or null cases as the other
	 * notification values.
	 */
	public static String getFromto() {
		return NtfFromto;
	}

	/**
	 * 安卓本地接口，用于获取通知结果
	 */
	public static String getNtfResult() {
		return NtfResult;
	}

	/**
	 * 安卓本地接口，获取cocos中的存档
	 * 
	 * @param key
	 */
	public static String getOption(String key) {
		// Reads a saved game value through MKProfile, so it works without mInstance.
		return MKProfile.getInstance().getValue(key);
	}
	
	/**
	 * Hides the container of one position, then asks the native game code, on the GL thread, to
	 * reset the pop-up menu background.
	 */
	public static void hideNativeAd(final String nativeAdPos) {
		Log.d("Freecell", "hideNativeAd " + nativeAdPos);
		operateNativeAd(nativeAdPos, false);
		
		
		// 删除后重置菜单背景
        ((Cocos2dxActivity)getInstance()).runOnGLThread(new Runnable() {
                   @Override
                   public void run() {
                       removeAllAdResetPopMenuBg();
                   }
            });
	}

	/**
	 * 根据广告位id，显示广告层
	 * 
	 * @param nativeAdPos
	 */
	public static void appearNativeAd(final String nativeAdPos) {
		// Does nothing once the remove-ads product has been bought, so purchased users never see a
		// layout made visible here.
		if (!MKGooglePay.ProduceId_removeAds_hasPurchase) { // 没有购买去广告
			operateNativeAd(nativeAdPos, true);
		}
	}
	
	/**
	 * 随机显示关闭广告的按钮
	 * @param layout
	 */
	public static void randomAppearCloseBtn(FreecellNativeAdLayout layout)
    {
		// Sets the visibility and clickability of the layout's close button from two random draws
		// against rates read from string resources. Returns early when the layout or its ad view
		// is missing, or when the ad view has no close button.
		if(layout == null || layout.mAdView == null)return;
		
		ImageView img_close = layout.mAdView
				.findViewById(R.id.btn_closeNativeAd);
		if(img_close != null)
		{
		// If the resource does not parse as a float the rate stays 0, so any draw above 0 shows
		// the button.
		float  destAppearCloseRate = 0;
		try {
	           destAppearCloseRate = Float.parseFloat(MKActivity.getInstance().getString(R.string.nativeAd_close_appear_rate));
		} catch (Exception e) {
		}
		
		double randomAppearCloseRate = Math.random();
		
		// Math.random() gives a value in [0, 1). Example: an appear rate of 0.3 with a draw of
		// 0.72 shows the button; a draw of 0.2 hides it.
		if(randomAppearCloseRate > destAppearCloseRate)
		{
			img_close.setVisibility(View.VISIBLE);
			 
			 float  destRate = 0;
             try {
                    destRate = Float.parseFloat(MKActivity.getInstance().getString(R.string.nativeAd_close_response_rate));
             } catch (Exception e) {
             }
             
             double randomRate = Math.random();
             // Example: a response rate of 0.6 with a draw of 0.45 makes the visible button
             // clickable; a draw of 0.8 leaves it visible but not clickable.
             if(randomRate > destRate) // 不响应关闭按钮
             {
            	 img_close.setClickable(false);
             }
             else // 响应关闭按钮
             {
            	 img_close.setClickable(true);
             }
		}
		else
		{
			// A hidden button is also made non-clickable, so it cannot take touches while gone.
			img_close.setVisibility(View.GONE);
			img_close.setClickable(false);
		}
		}
		
    }

	/**
	 * 根据广告位id来控制visible的方式
	 * 
	 * @param nativeAdPos
	 * @param isVisible
	 */
	public static void operateNativeAd(final String nativeAdPos, final boolean isVisible) {
		// Runs on the UI thread because it changes views. A position without a layout is ignored,
		// and an unknown position string matches no branch and changes nothing.
		Log.d("Freecell ", "operateNativeAd " + nativeAdPos + " isVisible = " + isVisible);
		
		getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// GONE rather than INVISIBLE, so a hidden container also gives up its space in the
				// layout.
				int destVisible = View.GONE;
				if (isVisible) {
					destVisible = View.VISIBLE;
				}

				if (FreecellAdConstants.NativeAdPos_FreeTheme.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_freeTheme != null) {
						freecellNativeAdLayout_freeTheme.nativeAdContainer
								.setVisibility(destVisible);
						// Each show or hide draws the close button state again, so its visibility
						// can change between appearances.
						randomAppearCloseBtn(freecellNativeAdLayout_freeTheme);
					}
				} else if (FreecellAdConstants.NativeAdPos_setting.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_setting != null) {
						freecellNativeAdLayout_setting.nativeAdContainer
								.setVisibility(destVisible);
						randomAppearCloseBtn(freecellNativeAdLayout_setting);
					}
				} else if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal
						.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_notDaily_newGame != null) {
						freecellNativeAdLayout_notDaily_newGame.nativeAdContainer
								.setVisibility(destVisible);
						randomAppearCloseBtn(freecellNativeAdLayout_notDaily_newGame);
					}
				} else if (FreecellAdConstants.NativeAdPos_newGame_daily.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_daily_newGame != null) {
						freecellNativeAdLayout_daily_newGame.nativeAdContainer
								.setVisibility(destVisible);
						randomAppearCloseBtn(freecellNativeAdLayout_daily_newGame);
					}
				} else if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu
						.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_daily_game != null) {
						freecellNativeAdLayout_daily_game.nativeAdContainer
								.setVisibility(destVisible);
						// 随机产生关闭按钮
						randomAppearCloseBtn(freecellNativeAdLayout_daily_game);

						// A flip in progress has its replacement container toggled too, so both
						// sides of the animation show or hide together.
						if (null != freecellNativeAdLayout_daily_game_flushView) {
							freecellNativeAdLayout_daily_game_flushView.nativeAdContainer
									.setVisibility(destVisible);
						}
					}
				}
				else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu
						.equals(nativeAdPos)) {
					if (freecellNativeAdLayout_notDaily_game != null) {
						freecellNativeAdLayout_notDaily_game.nativeAdContainer
								.setVisibility(destVisible);
						// 随机产生关闭按钮
						randomAppearCloseBtn(freecellNativeAdLayout_notDaily_game);
						if (null != freecellNativeAdLayout_notDaily_game_flushView) {
							freecellNativeAdLayout_notDaily_game_flushView.nativeAdContainer
									.setVisibility(destVisible);
						}
					}
				}
			}
		});
	}

	/**
	 * 根据广告位置来显示原生广告
	 * 
	 * @param nativeAdPos
	 *            广告位id
	 */
	public static void showNativeAd(final String nativeAdPos) {
		// Chooses the resource id for the position, confirms the ad pool can supply an ad for it,
		// then builds or reuses the layout; unknown positions fall back to the game native id.
		Log.d("Freecell", "showNativeAd " + nativeAdPos);
		if (!MKGooglePay.ProduceId_removeAds_hasPurchase) { // 没有购买去广告
			String sdkId;
			// 主题
			if (FreecellAdConstants.NativeAdPos_FreeTheme.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_freeTheme_native);
			} // 设置
			else if (FreecellAdConstants.NativeAdPos_setting.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_setting_native);
			} // 不是每日新游戏
			else if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal
					.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_new_game_native);
			} // 每日新游戏
			else if (FreecellAdConstants.NativeAdPos_newGame_daily.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_daily_new_game_native);
			} else if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu
					.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_daily_game_native);
			} // 不是每日游戏
			else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu
					.equals(nativeAdPos)) {
				sdkId = getInstance().getString(R.string.freecell_game_native);
			} else {
				sdkId = getInstance().getString(R.string.freecell_game_native);
			}

			// Stored statically because createNativeAdLayout, run later on the UI thread, reads
			// this field instead of taking the id as a parameter.
			selectNativeSdkId = sdkId;

			Log.d(ADSDKTAG, ADSDKTAG + " will show native ad,sdkid = " + sdkId
					+ ",selectId = " + selectNativeSdkId);

			/**
			 * native广告请求
			 */
			HKNativeAd ad = HkNativeAdFactory.getAdPoolInstance(getInstance(),
					selectNativeSdkId);
			if (ad == null) {
				Log.d(ADSDKTAG, ADSDKTAG + " ad = null");
			} else if (ad != null) // 展示广告
			{
				// createNativeAdLayout posts to the UI thread itself as well; run from the UI
				// thread that inner post executes at once.
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MKActivity.createNativeAdLayout(nativeAdPos);
					}
				});
			} else {
				Log.d("Freecell adSdk ", ADSDKTAG + " ad == null and ad.isLoaded = " + ad.isLoaded());
			}
		}
	}

	/**
	 * 隐藏所有的广告
	 */
	public static void hideAllNativeAd() {
		// Each hideNativeAd call posts its own GL-thread reset, so this issues six menu-background
		// resets, one per position.
		Log.d("Freecell", "hideAllNativeAd ");
		hideNativeAd(FreecellAdConstants.NativeAdPos_daily_whenHideMenu);
		hideNativeAd(FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu);
		hideNativeAd(FreecellAdConstants.NativeAdPos_newGame_daily);
		hideNativeAd(FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal);
		hideNativeAd(FreecellAdConstants.NativeAdPos_setting);
		hideNativeAd(FreecellAdConstants.NativeAdPos_FreeTheme);
	}

	/**
	 * Does nothing after the remove-ads purchase. Positions other than the two new-game ones reuse
	 * an existing layout by showing it again; an unknown position matches no branch and creates
	 * nothing.
	 */
	public static void createNativeAdLayout(final String nativeAdPos) {
		Log.d("Freecell", "createNativeAdLayout ");
		if (!MKGooglePay.ProduceId_removeAds_hasPurchase) { // 没有购买去广告
			getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each position has its own static layout field. Once created, a layout stays
					// in mFrameLayout until removeNativeAd or a flip swaps it out, or the activity is
					// destroyed.
					if (FreecellAdConstants.NativeAdPos_FreeTheme.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_freeTheme != null) // 如果已经创建，直接显示
						{
							appearNativeAd(nativeAdPos);
						} else {
							// The new layout is added to the Cocos2dxActivity frame, so it draws
							// over the game view.
							freecellNativeAdLayout_freeTheme = new FreecellNativeAdLayout(
									getInstance(), selectNativeSdkId, nativeAdPos);
							((MKActivity) getInstance()).mFrameLayout
									.addView(freecellNativeAdLayout_freeTheme);
						}
					} // 设置
					else if (FreecellAdConstants.NativeAdPos_setting.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_setting != null) // 如果已经创建，直接显示
						{
							appearNativeAd(nativeAdPos);
						} else {
							freecellNativeAdLayout_setting = new FreecellNativeAdLayout(
									getInstance(), selectNativeSdkId, nativeAdPos);
							((MKActivity) getInstance()).mFrameLayout
									.addView(freecellNativeAdLayout_setting);
						}

					}
					else if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu
							.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_daily_game != null) // 如果已经创建，直接显示
						{
							appearNativeAd(nativeAdPos);
						}
						
						else 
						// 如果没有创建
						{
							freecellNativeAdLayout_daily_game = new FreecellNativeAdLayout(
									getInstance(), selectNativeSdkId, nativeAdPos);
							((MKActivity) getInstance()).mFrameLayout
									.addView(freecellNativeAdLayout_daily_game);
						}
					} // 每日挑战新游戏
					else if (FreecellAdConstants.NativeAdPos_newGame_daily
							.equals(nativeAdPos)) {
						// New-game positions are always rebuilt, so each new game gets a freshly
						// created layout instead of the earlier one.
						if (freecellNativeAdLayout_daily_newGame != null) {
							// 删除后置空，强制重新创建
							removeNativeAd(nativeAdPos);
							freecellNativeAdLayout_daily_newGame = null;
						}

						freecellNativeAdLayout_daily_newGame = new FreecellNativeAdLayout(
								getInstance(), selectNativeSdkId, nativeAdPos);
						((MKActivity) getInstance()).mFrameLayout
								.addView(freecellNativeAdLayout_daily_newGame);

					}// menu
					else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu
							.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_notDaily_game != null) // 如果已经创建，直接显示
						{
							appearNativeAd(nativeAdPos);
						} else {
							freecellNativeAdLayout_notDaily_game = new FreecellNativeAdLayout(
									getInstance(), selectNativeSdkId, nativeAdPos);
							((MKActivity) getInstance()).mFrameLayout
									.addView(freecellNativeAdLayout_notDaily_game);
						}
					}// new game
					else if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal
							.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_notDaily_newGame != null) // 如果已经创建，先删除再置空
						{
							// 删除后置空，强制重新创建
							removeNativeAd(nativeAdPos);
							freecellNativeAdLayout_notDaily_newGame = null;
						}

						freecellNativeAdLayout_notDaily_newGame = new FreecellNativeAdLayout(
								getInstance(), selectNativeSdkId, nativeAdPos);
						((MKActivity) getInstance()).mFrameLayout
								.addView(freecellNativeAdLayout_notDaily_newGame);
					}
				}
			});
		}

	}

	/**
	 * The null checks run on the calling thread, while the view removal and the clearing of the
	 * field happen later in the posted runnable; from the UI thread they happen at once.
	 */
	public static void removeNativeAd(final String nativeAdPos) {
		Log.d("Freecell ", "removeNativeAd " + nativeAdPos);
		if (FreecellAdConstants.NativeAdPos_FreeTheme.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_freeTheme != null) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_freeTheme);
						freecellNativeAdLayout_freeTheme = null;
					}
				});

			}

		} else if (FreecellAdConstants.NativeAdPos_setting.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_setting != null) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_setting);
						freecellNativeAdLayout_setting = null;

					}
				});
			}
		} else if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal
				.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_notDaily_newGame != null) {
				
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
		                 ((MKActivity) getInstance()).mFrameLayout
									.removeView(freecellNativeAdLayout_notDaily_newGame);
										freecellNativeAdLayout_notDaily_newGame = null;
						}
				});
				
				
			}
		} else if (FreecellAdConstants.NativeAdPos_newGame_daily.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_daily_newGame != null) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_daily_newGame);
						freecellNativeAdLayout_daily_newGame = null;
					}
				});
			}
		} else if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_daily_game != null) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_daily_game);
						freecellNativeAdLayout_daily_game = null;
					}
				});
			}

			// The daily game position also removes any flip replacement, so no orphaned flush view
			// stays in the frame.
			if (null != freecellNativeAdLayout_daily_game_flushView) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_daily_game_flushView);
						freecellNativeAdLayout_daily_game_flushView = null;
					}
				});
			}
		} else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu
				.equals(nativeAdPos)) {
			if (freecellNativeAdLayout_notDaily_game != null) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_notDaily_game);
						freecellNativeAdLayout_notDaily_game = null;
					}
				});
			}

			// Mirrors the daily case for the non-daily game position and its flip replacement.
			if (null != freecellNativeAdLayout_notDaily_game_flushView) {
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MKActivity) getInstance()).mFrameLayout
								.removeView(freecellNativeAdLayout_notDaily_game_flushView);
						freecellNativeAdLayout_notDaily_game_flushView = null;
					}
				});
			}
		}
	}
	

	/**
	 * Ignores interstitialPos and only calls MKSystem.openEmailNoAnnex.
	 */
	public static void showInterstitialAd_todo(String interstitialPos) {
		MKSystem.openEmailNoAnnex();
	}

	/**
	 * 根据广告位显示插屏广告
	 * 
	 * @param interstitialPos
	 *            广告位
	 */
	public static void showInterstitialAd(final String interstitialPos) {
		// Maps the position to a resource id and to the cache pool's display kind, then asks the
		// pool to show. Unknown positions use the new-game id with the StartGame kind.
		Log.d("Freecell", "showInterstitialAd " + interstitialPos);
		if (!MKGooglePay.ProduceId_removeAds_hasPurchase) { // 没有购买去广告
			getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (FreecellAdConstants.InterstitialAdPos_replay.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_replay_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_pass_game
							.equals(interstitialPos)) {
						// The pass-game position shows the auto-collect ad the pool already holds
						// and returns before the common show call.
						FreecellInterstitialCachePool.showAutoCollectInterstitialAd();
						return;
					} else if (FreecellAdConstants.InterstitialAdPos_new_game
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_new_game_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_daily_replay
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_daily_play_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_daily_play
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_daily_play_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_daily_play_again
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_daily_play_again_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_newChallenge_play
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_daily_play_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_winningDeal
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_winningDeal_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_noAvailableHint
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_noAvailableHint_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_autoCollect
							.equals(interstitialPos)) {
						// Auto-collect only preloads: it records the id and loads the auto-collect
						// interstitial, then returns without showing anything.
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_pass_game_interstital);
						FreecellInterstitialCachePool.loadAutoCollectInterstitial();
						return;
					} // 新的广告位置
					else if (FreecellAdConstants.InterstitialAdPos_NewRecord_NewGame
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_newRecord_newGame_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					} else if (FreecellAdConstants.InterstitialAdPos_EnterForeGround
							.equals(interstitialPos)) {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_enter_foreground_interstital);
						// Only the foreground position selects the EnterForeground kind; every
						// other showing branch uses StartGame.
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.EnterForeground;
					} else {
						selectInterstitialSdkId = getInstance().getString(
								R.string.freecell_new_game_interstital);
						FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;
					}

					Log.d(ADSDKTAG, ADSDKTAG + " will show interstitial ad,sdkid = "
							+ selectInterstitialSdkId);

					// The pool reads interstitialAdEnum, so the kind has to be set before this
					// call.
					FreecellInterstitialCachePool.showInsterstitialAd();
				}
			});
		}
	}

	public static void removeInterstitialAd(final String interstitialPos) {
	}

	/**
	 * Removes all six positions, which also clears the flip replacements through the two game
	 * positions, then resets the menu background once on the GL thread.
	 */
	public static void removeAllAd() {
		Log.d("Freecell ", "remove all ad");
		removeNativeAd(FreecellAdConstants.NativeAdPos_daily_whenHideMenu);
		removeNativeAd(FreecellAdConstants.NativeAdPos_newGame_daily);
		removeNativeAd(FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal);
		removeNativeAd(FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu);
		removeNativeAd(FreecellAdConstants.NativeAdPos_setting);
		removeNativeAd(FreecellAdConstants.NativeAdPos_FreeTheme);

		 // 删除后重置菜单背景
                    ((Cocos2dxActivity)getInstance()).runOnGLThread(new Runnable() {
                               @Override
                               public void run() {
                                   removeAllAdResetPopMenuBg();
                               }
                      });
	}

	public static void loadAllInterstitialAd() {
	}

	/**
	 * 用翻转动画刷新游戏界面中显示的原生广告
	 */
	public static void flushNativeAd() {
		getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (freecellNativeAdLayout_daily_game != null) {
					if (freecellNativeAdLayout_daily_game.getVisibility() == View.VISIBLE) {
						if (freecellNativeAdLayout_daily_game.nativeAdContainer.getVisibility() == View.VISIBLE) {
							// 刷新进行中时不再处理后续广告
							if (null != freecellNativeAdLayout_daily_game_flushView) {
								return;
							}
							// Called on the UI thread, so the posted creation inside runs at once
							// and the flush field is set before the checks below read it.
							createNativeAdLayoutFlush(FreecellAdConstants.NativeAdPos_daily_whenHideMenu);

							// getParent() == null keeps the same view from being added to the
							// frame twice.
							if (null != freecellNativeAdLayout_daily_game_flushView
									&& freecellNativeAdLayout_daily_game_flushView
											.getParent() == null) {
								((MKActivity) getInstance()).mFrameLayout
										.addView(freecellNativeAdLayout_daily_game_flushView);
							}

							if (null != freecellNativeAdLayout_daily_game_flushView
									&& freecellNativeAdLayout_daily_game_flushView.nativeAdContainer != null) {
								// 卡片换
								AnimUtils.flip(
										freecellNativeAdLayout_daily_game.nativeAdContainer,
										freecellNativeAdLayout_daily_game_flushView.nativeAdContainer,
										new AnimEndCallBack() {
											@Override
											public void animEndCallBack() {
												// If the replacement has an ad view it becomes the
												// daily game layout and the old one leaves the
												// frame; otherwise only the flush field is cleared.
												if (null != freecellNativeAdLayout_daily_game_flushView
														&& freecellNativeAdLayout_daily_game_flushView.mAdView != null) {
													((MKActivity) getInstance()).mFrameLayout
															.removeView(freecellNativeAdLayout_daily_game);
													freecellNativeAdLayout_daily_game = freecellNativeAdLayout_daily_game_flushView;
													freecellNativeAdLayout_daily_game_flushView = null;
												} else {
													// The replacement stays in mFrameLayout here, but
													// with the field cleared, removeNativeAd can no
													// longer detach it.
													freecellNativeAdLayout_daily_game_flushView = null;
												}
											}
										});
							}
						}
					}
				}

				// 普通游戏菜单
				if (freecellNativeAdLayout_notDaily_game != null) {
					if (freecellNativeAdLayout_notDaily_game.getVisibility() == View.VISIBLE) {
						if (freecellNativeAdLayout_notDaily_game.nativeAdContainer
								.getVisibility() == View.VISIBLE) {
							// Unlike the daily case this only skips the non-daily refresh while a
							// flip runs, without returning from the whole method.
							if (freecellNativeAdLayout_notDaily_game_flushView == null) {
								createNativeAdLayoutFlush(FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu);

								if (null != freecellNativeAdLayout_notDaily_game_flushView
										&& freecellNativeAdLayout_notDaily_game_flushView
												.getParent() == null) {
									((MKActivity) getInstance()).mFrameLayout
											.addView(freecellNativeAdLayout_notDaily_game_flushView);
								}

								if (null != freecellNativeAdLayout_notDaily_game_flushView
										&& freecellNativeAdLayout_notDaily_game_flushView.nativeAdContainer != null) {
									// 卡片换
									AnimUtils.flip(
											freecellNativeAdLayout_notDaily_game.nativeAdContainer,
											freecellNativeAdLayout_notDaily_game_flushView.nativeAdContainer,
											new AnimEndCallBack() {
												@Override
												public void animEndCallBack() {
													if (null != freecellNativeAdLayout_notDaily_game_flushView
															&& freecellNativeAdLayout_notDaily_game_flushView.mAdView != null) {
														((MKActivity) getInstance()).mFrameLayout
																.removeView(freecellNativeAdLayout_notDaily_game);
														// After the swap the non-daily game field points at
														// the new layout, so later show, hide and remove
														// calls act on it.
														freecellNativeAdLayout_notDaily_game = freecellNativeAdLayout_notDaily_game_flushView;
														freecellNativeAdLayout_notDaily_game_flushView = null;
													} else {
														freecellNativeAdLayout_notDaily_game_flushView = null;
													}
												}
											});
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds, but does not attach, a replacement layout for one of the two in-game positions using
	 * that position's fixed resource id rather than selectNativeSdkId. Other positions and
	 * purchased users get nothing.
	 */
	public static void createNativeAdLayoutFlush(final String nativeAdPos) {
		if (!MKGooglePay.ProduceId_removeAds_hasPurchase) { // 没有购买去广告
			getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu.equals(nativeAdPos)) {
						// An existing replacement is kept, so repeated calls during one flip never
						// build a second one.
						if (freecellNativeAdLayout_daily_game_flushView == null) {
							String sdkId = getInstance().getString(
									R.string.freecell_daily_game_native);
							freecellNativeAdLayout_daily_game_flushView = new FreecellNativeAdLayout(
									getInstance(), sdkId, nativeAdPos);
						}
					}// 普通游戏
					else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu
							.equals(nativeAdPos)) {
						if (freecellNativeAdLayout_notDaily_game_flushView == null) {
							String sdkId = getInstance().getString(
									R.string.freecell_game_native);

							freecellNativeAdLayout_notDaily_game_flushView = new FreecellNativeAdLayout(
									getInstance(), sdkId, nativeAdPos);
						}
					}
				}
			});
		}

	}

	// 回调方法，用于调用c++方法
	public static native void removeAllAdResetPopMenuBg();
}
