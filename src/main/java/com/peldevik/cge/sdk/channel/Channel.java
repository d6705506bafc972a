/*
 * Base class for a channel adapter. The game sets one Listener and calls the public methods, and a
 * subclass implements the abstract ones against its SDK. The subclass reports each outcome through
 * a protected notify method, which forwards straight to that listener on the calling thread. The
 * listener field is the only shared state, so setListener must run before anything that notifies.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;

import com.peldevik.cge.sdk.info.CgeOrderInfo;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's view of one channel. The game sets a {@link Listener} and calls the channel; each
 * notify method hands its result to that listener unchanged.
 */
public abstract class Channel
{
	/**
	 * Every notify method below calls exactly one of these with the same arguments, so msg,
	 * needVerify and cpInfo arrive as the subclass passed them, null included.
	 */
	public interface Listener
	{
		void onInitSucceed();
		void onInitFailed(String msg);
		void onLoginSucceed(CgeUserInfo userInfo, boolean needVerify);
		void onLoginFailed(String msg);
		void onLoginCanceled();
		void onLogoutSucceed();
		void onLogoutFailed(String msg);
		void onPurchaseFinished(CgeOrderInfo orderInfo, Map<String, String> cpInfo, boolean needVerify);
		void onPurchaseFailed(String msg);
		void onPurchaseCanceled();
		void onQuitGame();
		void onResumeGame();
	}

	/**
	 * Replaced by each setListener call and read by every notify method; if it is still null when
	 * a notify runs, that call throws NullPointerException.
	 */
	private Listener mListener;

	public void setListener(Listener listener)
	{
		mListener = listener;
	}

	public abstract String getChannelId();

	public abstract String getChannelVersion();

	/**
	 * Declared to throw JSONException so a subclass can let a missing or ill-typed key end parsing
	 * and leave the failure to the caller.
	 */
	public abstract void onParseChannelParameters(JSONObject params) throws JSONException;

	public abstract void init(Activity activity);

	public abstract void login(Activity activity, Map<String, String> extraParams);

	public abstract void logout(Activity activity);

	public abstract void purchase(Activity activity, Map<String, String> cpInfo);

	public abstract boolean hasExitPage();

	public abstract void onPopupExitPage(Activity activity);

	public abstract void onShowFloatingPanel(Activity activity);

	public abstract void onHideFloatingPanel(Activity activity);

	/**
	 * Protected so the game reaches it only through the public submitGameData below.
	 */
	protected abstract void onSubmitGameData(Activity activity, Map<String, String> cpInfo);

	public void submitGameData(Activity activity, Map<String, String> cpInfo)
	{
		onSubmitGameData(activity, cpInfo);
	}

	/**
	 * There is no matching public wrapper for showing, so callers use onShowFloatingPanel
	 * directly, as ChannelExample does.
	 */
	public void hideFloatingPanel(Activity activity)
	{
		onHideFloatingPanel(activity);
	}

	/**
	 * The default only finishes the activity and tells the listener nothing; notifyQuitGame is a
	 * separate path a subclass uses when it decides the game should quit.
	 */
	public void onQuitGame(Activity activity)
	{
		activity.finish();
	}

	/**
	 * Each notify is a direct call, so the game's callback runs synchronously on whichever thread
	 * the subclass reports from.
	 */
	protected void notifyInitSucceed()
	{
		mListener.onInitSucceed();
	}

	protected void notifyInitFailed(String msg)
	{
		mListener.onInitFailed(msg);
	}

	protected void notifyLoginSucceed(CgeUserInfo userInfo, boolean needVerify)
	{
		mListener.onLoginSucceed(userInfo, needVerify);
	}

	protected void notifyLoginFailed(String msg)
	{
		mListener.onLoginFailed(msg);
	}

	protected void notifyLoginCanceled()
	{
		mListener.onLoginCanceled();
	}

	protected void notifyLogoutSucceed()
	{
		mListener.onLogoutSucceed();
	}

	protected void notifyLogoutFailed(String msg)
	{
		mListener.onLogoutFailed(msg);
	}

	protected void notifyPurchaseFinished(CgeOrderInfo orderInfo, Map<String, String> cpInfo, boolean needVerify)
	{
		mListener.onPurchaseFinished(orderInfo, cpInfo, needVerify);
	}

	protected void notifyPurchaseFailed(String msg)
	{
		mListener.onPurchaseFailed(msg);
	}

	protected void notifyPurchaseCanceled()
	{
		mListener.onPurchaseCanceled();
	}

	protected void notifyQuitGame()
	{
		mListener.onQuitGame();
	}

	protected void notifyResumeGame()
	{
		mListener.onResumeGame();
	}
}
