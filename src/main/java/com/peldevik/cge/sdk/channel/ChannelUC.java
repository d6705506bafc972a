/*
 * Connects the generic Channel contract to the UC game SDK. Lifecycle calls such as init, login,
 * logout, purchase, the exit page, the floating button and role data go to UCGameSDK.defaultSDK(),
 * and the integer status codes in the SDK callbacks are turned into the base class's notify
 * methods. Configuration arrives as JSON through onParseChannelParameters, which stores a
 * ChannelParams in mParams. init and purchase read mParams, so parsing must run first. A
 * successful init creates the floating button, which the show and hide hooks toggle and onQuitGame
 * destroys.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.peldevik.cge.sdk.info.CgeOrderInfo;
import com.peldevik.cge.sdk.info.CgeUserInfo;
import com.peldevik.cge.sdk.util.CLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUC extends Channel
{
	/**
	 * Set when a login callback reports success, so that the next -600 callback clears it instead
	 * of reporting a cancel.
	 */
	private boolean mChannelLoginSuccess = false;
	/**
	 * Null until onParseChannelParameters runs; read by init and purchase.
	 */
	private ChannelParams mParams;

	@Override
	public String getChannelId()
	{
		return "uc";
	}

	@Override
	public String getChannelVersion()
	{
		return "3.5.3.1";
	}

	/**
	 * Sets orientation and login UI style, registers the logout listener, then starts SDK init.
	 * The result arrives later through initCallback; only a listener-null exception is reported
	 * here, straight away, as an init failure.
	 */
	@Override
	public void init(final Activity activity)
	{
		GameParamInfo gpi = new GameParamInfo();
		gpi.setGameId(mParams.gameId);
		// The two parsed flags are passed in this order: recharge history, then switch account.
		gpi.setFeatureSwitch(new FeatureSwitch(mParams.supportRechargeHistory, mParams.supportSwitchAccount));
		
		try
		{
			UCGameSDK.defaultSDK().setOrientation(mParams.getOrientation());
			UCGameSDK.defaultSDK().setLoginUISwitch(mParams.getLoginStyle());

			UCCallbackListener<String> logoutNotifyListener = new UCCallbackListener<String>()
			{
				@Override
				public void callback(int status, String data)
				{
					// Statuses 0 and -11 both count as a successful logout, but only 0 hides the
					// floating button. Status -10 is reported as not initialized, and any other
					// status fails with the SDK's message.
					switch (status)
					{
						case 0:
							hideFloatingPanel(activity);
							notifyLogoutSucceed();
							break;
						case -10:
							notifyLogoutFailed("not init, msg:" + data);
							break;
						case -11:
							notifyLogoutSucceed();
							break;
						default:
							notifyLogoutFailed(data);
							break;
					}
				}
			};
			
			UCCallbackListener<String> initCallback = new UCCallbackListener<String>()
			{
				@Override
				public void callback(int statuscode, String data)
				{
					switch (statuscode)
					{
						// The floating button is created before success is announced; any other
						// status passes the SDK message as the failure reason.
						case 0:
							createFloatingPanel(activity);
							notifyInitSucceed();
							break;
						default:
							notifyInitFailed(data);
							break;
					}
				}
			};

			// If registering the listener throws, the catch below runs and initSDK is never
			// called.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutNotifyListener);
			UCGameSDK.defaultSDK().initSDK(activity, mParams.getLogLevel(), mParams.debugMode, gpi, initCallback);
		}
		catch (UCCallbackListenerNullException e)
		{
			e.printStackTrace();
			notifyInitFailed(e.getMessage());
		}
	}

	/**
	 * On status 0 the session id from getSid becomes the user's token; -10 and unknown codes fail,
	 * and -600 goes through the cancel handling below.
	 */
	@Override
	public void login(final Activity activity, Map<String, String> extraParams)
	{
		try
		{
			UCGameSDK.defaultSDK().login(activity, new UCCallbackListener<String>()
			{
				@Override
				public void callback(int statuscode, final String data)
				{
					CLog.d("CgeSdk_Channel", "channel login result: code=" + statuscode + ", msg:" + data);
					
					switch (statuscode)
					{
						case 0:
							String sid = UCGameSDK.defaultSDK().getSid();
							CLog.d("CgeSdk_Channel", "sid:" + sid);
							
							// call login success
							final CgeUserInfo userInfo = new CgeUserInfo();
							userInfo.token = sid;
							mChannelLoginSuccess = true;
							notifyLoginSucceed(userInfo, true);
							break;
						case -10:
							notifyLoginFailed("no init");
							break;
						// Example: a success sets the flag, the next -600 only clears it and sends
						// nothing, and a second -600 then reports a cancel.
						case -600:
							// a cancel right after a successful login is swallowed once
							if (mChannelLoginSuccess)
							{
								mChannelLoginSuccess = false;
							}
							else
							{
								notifyLoginCanceled();
							}
							break;
						default:
							notifyLoginFailed(data);
							break;
					}
				}
			});
		}
		catch (UCCallbackListenerNullException e)
		{
			// never occur normally
			e.printStackTrace();
			notifyLoginFailed(e.getMessage());
		}
	}

	/**
	 * Only asks the SDK to log out; the outcome arrives later through the logout listener
	 * registered in init.
	 */
	@Override
	public void logout(Activity activity)
	{
		try
		{
			UCGameSDK.defaultSDK().logout();
		}
		catch (UCCallbackListenerNullException e)
		{
			// never occur normally
			CLog.e("CgeSdk_Channel", e.getMessage());
			notifyLogoutFailed(e.getMessage());
		}
	}

	/**
	 * innerOrderId and cpInfo are captured so that the callback can pair the SDK's order id with
	 * the game's own order.
	 */
	@Override
	public void purchase(final Activity activity, final Map<String, String> cpInfo)
	{
		final String innerOrderId = cpInfo.get("orderId");
		final String roleId = cpInfo.get("roleId");
		final String roleName = cpInfo.get("roleName");
		final String roleLevel = cpInfo.get("roleLevel");
		
		String customInfo = cpInfo.get("custom"); // 自定义信息（透传字段）
		String strPrice = cpInfo.get("price"); // 订单金额，单位为分
		// Example: price "650" gives 650f / 100 = 6.5. A missing or non-numeric price makes
		// parseFloat throw before payment starts.
		float totalAmount = Float.parseFloat(strPrice) / 100; // 订单总金额（元）
		
		PaymentInfo payInfo = new PaymentInfo();
		payInfo.setCustomInfo(customInfo); // 自定义信息
		payInfo.setRoleId(roleId); // 角色id
		payInfo.setRoleName(roleName); // 角色名称
		payInfo.setGrade(roleLevel); // 角色等级
		payInfo.setAmount(totalAmount); // 金额
		payInfo.setTransactionNumCP(innerOrderId); // 商户订单号
		// Comes from debugCallback, which is an empty string when the JSON key is absent.
		payInfo.setNotifyUrl(mParams.debugCallback);

		try
		{
			UCGameSDK.defaultSDK().pay(activity, payInfo, new UCCallbackListener<OrderInfo>()
			{
				@Override
				public void callback(int statuscode, OrderInfo info)
				{
					// Only status 0 breaks out to build an order. Statuses -10, -500 and all
					// others return after notifying; the default case passes no message.
					switch (statuscode)
					{
						case 0:
							break;

						case -10:
							notifyPurchaseFailed("not init");
							return;

						case -500:
							notifyPurchaseCanceled();
							return;

						default:
							notifyPurchaseFailed(null);
							return;
					}

					if (info == null)
					{
						notifyPurchaseFailed("no orderInfo");
						return;
					}
					
					CgeOrderInfo order = new CgeOrderInfo();
					order.orderId = innerOrderId;
					order.channelOrderId =  info.getOrderId();
					// The order keeps both the game's order id and the SDK's id, and is marked
					// "1".
					order.status = "1";

					notifyPurchaseFinished(order, cpInfo, true);
				}
			});
		}
		catch (UCCallbackListenerNullException e)
		{
			// never occur normally
			e.printStackTrace();
			notifyPurchaseFailed(e.getMessage());
		}
	}

	@Override
	public boolean hasExitPage()
	{
		return true;
	}

	/**
	 * Shows the SDK exit dialog; status -702 quits the game and every other status resumes it.
	 */
	@Override
	public void onPopupExitPage(final Activity activity)
	{
		// 弹出退出页面
		UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>()
		{
			@Override
			public void callback(int statuscode, String data)
			{
				switch (statuscode)
				{
					case -702:
						notifyQuitGame();
						break;

					default:
						notifyResumeGame();
						break;
				}
			}
		});
	}

	@Override
	public void onShowFloatingPanel(Activity activity)
	{
		setFloatingPanel(activity, true);
	}

	@Override
	public void onHideFloatingPanel(Activity activity)
	{
		setFloatingPanel(activity, false);
	}


	@Override
	protected void onSubmitGameData(Activity activity, Map<String, String> cpInfo)
	{
		// Falls back to 1 when serverId is missing or not an integer, because parseInt throws
		// NumberFormatException for null as well.
		int zoneId = 1;
		
		try
		{
			zoneId = Integer.parseInt(cpInfo.get("serverId"));
		}
		catch (NumberFormatException e)
		{
			CLog.e("CgeSdk_Channel", e.getMessage());
		}
		
		// Any failure while building or submitting the role data is only logged, so the caller
		// never sees an error.
		try
		{
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", cpInfo.get("roleId"));
			jsonExData.put("roleName", cpInfo.get("roleName"));
			jsonExData.put("roleLevel", cpInfo.get("roleLevel"));
			jsonExData.put("zoneId", zoneId);
			jsonExData.put("zoneName", cpInfo.get("serverName"));

			// 登录角色信息提交
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CLog.e("CgeSdk_Channel", e.getMessage());
		}
	}
	
	/**
	 * Removes the floating button that init created, then hands quitting to the base class.
	 */
	@Override
	public void onQuitGame(Activity activity)
	{
		UCGameSDK.defaultSDK().destoryFloatButton(activity);
		
		super.onQuitGame(activity);
	}

	// ------------------
	// 通用方法
	// ------------------
	/**
	 * 创建浮动按钮
	 */
	private void createFloatingPanel(Activity activity)
	{
		try
		{
			// The callback logs the same message for every status. Both exceptions are only
			// printed, so init still reports success if the button cannot be created.
			UCGameSDK.defaultSDK().createFloatButton(
				activity,
				new UCCallbackListener<String>()
				{
					@Override
					public void callback(int statuscode, String data)
					{
						switch (statuscode)
						{
							default:
								CLog.d("CgeSdk_Channel", "floating panel created");
								break;
						}
					}
				});
		}
		catch (UCCallbackListenerNullException e)
		{
			e.printStackTrace();
		}
		catch (UCFloatButtonCreateException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 显示或隐藏浮动按钮
	 * @param visible 是否显示
	 */
	private void setFloatingPanel(Activity activity, boolean visible)
	{
		try
		{
			// Passes the fixed values 100 and 50 with the visibility flag; a listener-null
			// exception is only printed.
			UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50, visible);
		}
		catch (UCCallbackListenerNullException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only gameId is required: getInt throws JSONException when it is missing, and mParams stays
	 * unchanged because it is assigned last. The other keys fall back to defaults.
	 */
	@Override
	public void onParseChannelParameters(JSONObject params) throws JSONException
	{
		ChannelParams cp = new ChannelParams();
		cp.gameId = params.getInt("gameId");
		cp.supportRechargeHistory = params.optBoolean("isSupportRechargeHistory", true);
		cp.supportSwitchAccount = params.optBoolean("isSupportSwitchAccount", false);
		cp.setOrientation(params.optString("orientation"));
		cp.setLoginStyle(params.optString("loginStyle"));
		cp.setLogLevel(params.optString("logLevel"));
		cp.debugMode = params.optBoolean("debugMode", true);
		cp.debugCallback = params.optString("debugCallback");
		
		mParams = cp;
	}

	/**
	 * The enum fields start at landscape, standard login UI and debug logging. Each setter changes
	 * its field only for a recognized string, compared ignoring case.
	 */
	private class ChannelParams
	{
		int gameId;
		boolean supportRechargeHistory = true;
		boolean supportSwitchAccount = false;
		boolean debugMode = true;
		String debugCallback = null;
		
		private UCOrientation mOrientation = UCOrientation.LANDSCAPE;
		private UCLoginFaceType mLoginStyle = UCLoginFaceType.USE_STANDARD;
		private UCLogLevel mLogLevel = UCLogLevel.DEBUG;

		public UCOrientation getOrientation()
		{
			return mOrientation;
		}

		/**
		 * Example: "Portrait" selects PORTRAIT, while "" (which optString returns for a missing
		 * key) or "sideways" keep the current value.
		 */
		public void setOrientation(String orientation)
		{
			if (orientation != null)
			{
				if (ORIENTATION_PORTRAIT.equalsIgnoreCase(orientation))
				{
					mOrientation = UCOrientation.PORTRAIT;
				}
				else if (ORIENTATION_LANDSCAPE.equalsIgnoreCase(orientation))
				{
					mOrientation = UCOrientation.LANDSCAPE;
				}
			}
		}

		public UCLoginFaceType getLoginStyle()
		{
			return mLoginStyle;
		}

		public void setLoginStyle(String style)
		{
			if (style != null)
			{
				if (LOGIN_STYLE_STANDARD.equalsIgnoreCase(style))
				{
					mLoginStyle = UCLoginFaceType.USE_STANDARD;
				}
				else if (LOGIN_STYLE_WIDGET.equalsIgnoreCase(style))
				{
					mLoginStyle = UCLoginFaceType.USE_WIDGET;
				}
			}
		}

		public UCLogLevel getLogLevel()
		{
			return mLogLevel;
		}

		/**
		 * "warning" maps to WARN; unmatched text keeps DEBUG or the last value set.
		 */
		public void setLogLevel(String level)
		{
			if (level != null)
			{
				if (LOG_LEVEL_DEBUG.equalsIgnoreCase(level))
				{
					mLogLevel = UCLogLevel.DEBUG;
				}
				else if (LOG_LEVEL_WARNING.equalsIgnoreCase(level))
				{
					mLogLevel = UCLogLevel.WARN;
				}
				else if (LOG_LEVEL_ERROR.equalsIgnoreCase(level))
				{
					mLogLevel = UCLogLevel.ERROR;
				}
			}
		}

		static final String ORIENTATION_PORTRAIT = "portrait";
		static final String ORIENTATION_LANDSCAPE = "landscape";
		static final String LOGIN_STYLE_STANDARD = "standard";
		static final String LOGIN_STYLE_WIDGET = "widget";
		static final String LOG_LEVEL_DEBUG = "debug";
		static final String LOG_LEVEL_WARNING = "warning";
		static final String LOG_LEVEL_ERROR = "error";
	}
}
