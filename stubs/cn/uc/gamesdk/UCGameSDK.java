// Stand-in for the UC game SDK, which no registry serves: only what ChannelUC calls.
// Sign-in opens a session of its own making; payment always answers unpaid; each call is logged.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK
{
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sDefaultSDK = new UCGameSDK();

	private UCCallbackListener<String> mLogoutNotifyListener;
	private boolean mInited = false;
	private String mSid;

	public static UCGameSDK defaultSDK()
	{
		return sDefaultSDK;
	}

	private static void checkListener(Object listener) throws UCCallbackListenerNullException
	{
		if (listener == null)
		{
			throw new UCCallbackListenerNullException("callback listener is null");
		}
	}

	public void setOrientation(UCOrientation orientation)
	{
		Log.d(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType)
	{
		Log.d(TAG, "setLoginUISwitch " + loginFaceType);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		checkListener(listener);
		mLogoutNotifyListener = listener;
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
		UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		checkListener(listener);
		Log.d(TAG, "initSDK logLevel=" + logLevel + ", debugMode=" + debugMode + ", " + gameParamInfo);
		mInited = true;
		listener.callback(0, "init succeeded");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException
	{
		checkListener(listener);
		Log.d(TAG, "login");
		if (!mInited)
		{
			listener.callback(-10, "not init");
			return;
		}
		// Unlike the real SDK, no login page is shown: the answer comes at once inside this call
		// and is only ever -10 or 0.
		mSid = UUID.randomUUID().toString();
		listener.callback(0, "login succeeded");
	}

	public String getSid()
	{
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException
	{
		checkListener(mLogoutNotifyListener);
		Log.d(TAG, "logout sid=" + mSid);
		if (!mInited)
		{
			mLogoutNotifyListener.callback(-10, "not init");
		}
		else if (mSid == null)
		{
			mLogoutNotifyListener.callback(-11, "not logged in");
		}
		else
		{
			mSid = null;
			mLogoutNotifyListener.callback(0, "logout succeeded");
		}
	}

	public void pay(Activity activity, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
		throws UCCallbackListenerNullException
	{
		checkListener(listener);
		Log.d(TAG, "pay " + paymentInfo);
		listener.callback(mInited ? -500 : -10, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener)
	{
		Log.d(TAG, "exitSDK");
		// Unlike the real SDK, no exit page is shown and nothing waits for the player: the answer
		// is always -702 at once.
		listener.callback(-702, "exit confirmed");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
		throws UCCallbackListenerNullException, UCFloatButtonCreateException
	{
		checkListener(listener);
		Log.d(TAG, "createFloatButton");
		listener.callback(0, "float button created");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible)
		throws UCCallbackListenerNullException
	{
		// Only logs; unlike the real SDK, no button is drawn or hidden.
		Log.d(TAG, "showFloatButton x=" + x + ", y=" + y + ", visible=" + visible);
	}

	public void destoryFloatButton(Activity activity)
	{
		Log.d(TAG, "destoryFloatButton");
	}

	public void submitExtendData(String type, JSONObject data)
	{
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}
}
