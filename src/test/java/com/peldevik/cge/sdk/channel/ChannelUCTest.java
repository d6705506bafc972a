/*
 * Unit tests of ChannelUC: each test gets a fresh channel with a mock listener, and its SDK is a
 * spy returned from a mocked static defaultSDK. Each test checks what the channel calls on the SDK
 * and what it reports to the game. SDK answers are forced with reply, which calls the last
 * argument as a UCCallbackListener. A call stubbed this way skips UCGameSDK's own body. setUp
 * parses settings with unknown values, so most tests run on the defaults.
 */
package com.peldevik.cge.sdk.channel;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.peldevik.cge.sdk.info.CgeOrderInfo;
import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelUCTest
{
	private Activity mActivity;
	private ChannelUC mChannel;
	private Channel.Listener mListener;
	private UCGameSDK mSDK;
	/**
	 * Must be closed after each test, which tearDown does; a second mockStatic of the same class
	 * on one thread fails while the first is still open.
	 */
	private MockedStatic<UCGameSDK> mSDKStatic;

	@Before
	public void setUp() throws Exception
	{
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fresh stand-in for each test, watched by a spy; the settings' unknown values keep the defaults.
		mSDK = spy(new UCGameSDK());
		// Mocking defaultSDK hands the channel the spy instead of the shared static instance,
		// whose inited flag and session id would otherwise carry over from test to test.
		mSDKStatic = mockStatic(UCGameSDK.class);
		mSDKStatic.when(UCGameSDK::defaultSDK).thenReturn(mSDK);
		mListener = mock(Channel.Listener.class);
		mChannel = new ChannelUC();
		mChannel.setListener(mListener);
		// Unknown orientation, loginStyle and logLevel fall back to LANDSCAPE, USE_STANDARD and
		// DEBUG, and a missing debugMode gives true, as the first init in
		// configureTakesSettingsFromJsonIgnoringCase verifies.
		mChannel.onParseChannelParameters(new JSONObject("{gameId: 123, orientation: 'sideways', loginStyle: 'x',"
			+ " logLevel: 'loud', debugCallback: 'http://localhost/notify'}"));
	}

	@After
	public void tearDown()
	{
		mSDKStatic.close();
	}

	/** Makes the stubbed SDK call answer the listener it was handed last with code and data. */
	@SuppressWarnings("unchecked")
	private static Answer<Void> reply(int code, Object data)
	{
		// Every SDK method stubbed with this (initSDK, login, pay, exitSDK) takes its listener
		// last; the answer is sent synchronously inside the call.
		return call -> {
			((UCCallbackListener<Object>) call.getArgument(call.getArguments().length - 1)).callback(code, data);
			return null;
		};
	}

	/**
	 * A fresh HashMap so price or serverId can be null, which Map.of rejects with
	 * NullPointerException.
	 */
	private Map<String, String> cpInfo(String price, String serverId)
	{
		Map<String, String> cpInfo = new HashMap<>(Map.of("orderId", "game-order-1", "roleId", "r1", "roleName", "Hero",
			"roleLevel", "12", "custom", "extra", "serverName", "S7"));
		cpInfo.put("price", price);
		cpInfo.put("serverId", serverId);
		return cpInfo;
	}

	/**
	 * A parse without gameId throws and leaves the setUp settings, so the first init still sends
	 * gameId 123. The second parse maps 'PORTRAIT', 'Widget' and 'Warning' to PORTRAIT, USE_WIDGET
	 * and WARN and takes both feature flags. Those flags are otherwise payHistory true and
	 * switchAccount false.
	 */
	@Test
	public void configureTakesSettingsFromJsonIgnoringCase() throws Exception
	{
		assertEquals("uc", mChannel.getChannelId());
		assertEquals("3.5.3.1", mChannel.getChannelVersion());
		// Without gameId the settings of setUp, whose unknown values kept the defaults, stay.
		assertThrows(JSONException.class, () -> mChannel.onParseChannelParameters(new JSONObject("{orientation: 'portrait'}")));
		mChannel.init(mActivity);
		mChannel.onParseChannelParameters(new JSONObject("{gameId: 77, orientation: 'PORTRAIT', loginStyle: 'Widget',"
			+ " logLevel: 'Warning', debugMode: false, isSupportRechargeHistory: false, isSupportSwitchAccount: true}"));
		mChannel.init(mActivity);
		ArgumentCaptor<GameParamInfo> gpi = ArgumentCaptor.forClass(GameParamInfo.class);
		InOrder order = inOrder(mSDK);
		order.verify(mSDK).setOrientation(UCOrientation.LANDSCAPE);
		order.verify(mSDK).setLoginUISwitch(UCLoginFaceType.USE_STANDARD);
		order.verify(mSDK).initSDK(eq(mActivity), eq(UCLogLevel.DEBUG), eq(true), gpi.capture(), any());
		order.verify(mSDK).setOrientation(UCOrientation.PORTRAIT);
		order.verify(mSDK).setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
		order.verify(mSDK).initSDK(eq(mActivity), eq(UCLogLevel.WARN), eq(false), gpi.capture(), any());
		// Both captured GameParamInfo values print through their toString as one list, first init
		// then second.
		assertEquals("[gameId=123, payHistory=true, switchAccount=false, gameId=77, payHistory=false, switchAccount=true]",
			gpi.getAllValues().toString());
	}

	/**
	 * The floating button must be created before onInitSucceed. Stubbed with -1, the second init
	 * reports the message and creates no button, so createFloatButton is called once in the whole
	 * test.
	 */
	@Test
	public void initCreatesFloatingButtonThenReportsSuccessElseFailure() throws Exception
	{
		mChannel.init(mActivity);
		InOrder order = inOrder(mSDK, mListener);
		order.verify(mSDK).createFloatButton(eq(mActivity), any());
		order.verify(mListener).onInitSucceed();
		// doAnswer replaces the spy's real initSDK body, so its success callback is not sent.
		doAnswer(reply(-1, "init broke")).when(mSDK).initSDK(any(), any(), anyBoolean(), any(), any());
		mChannel.init(mActivity);
		verify(mListener).onInitFailed("init broke");
		verify(mSDK).createFloatButton(any(), any());
	}

	/**
	 * After a real init and login, the token is the session id the SDK made, which is non-null,
	 * and needVerify is true.
	 */
	@Test
	public void loginGivesSessionIdAsToken()
	{
		mChannel.init(mActivity);
		mChannel.login(mActivity, new HashMap<>());
		ArgumentCaptor<CgeUserInfo> user = ArgumentCaptor.forClass(CgeUserInfo.class);
		verify(mListener).onLoginSucceed(user.capture(), eq(true));
		assertNotNull(mSDK.getSid());
		assertEquals(mSDK.getSid(), user.getValue().token);
	}

	/**
	 * Six stubbed answers in order: -600 before any success is a cancel, 0 succeeds, and the next
	 * -600 is swallowed. The -600 after that is a cancel again, -10 becomes 'no init' whatever its
	 * message, and -2 passes its message. That gives two cancels, not three.
	 */
	@Test
	public void loginReportsFailuresAndSwallowsOneCancelAfterSuccess() throws Exception
	{
		doAnswer(reply(-600, "closed")).doAnswer(reply(0, "ok")).doAnswer(reply(-600, "closed"))
			.doAnswer(reply(-600, "closed")).doAnswer(reply(-10, "x")).doAnswer(reply(-2, "net down"))
			.when(mSDK).login(any(), any());
		for (int i = 0; i < 6; i++)
		{
			mChannel.login(mActivity, new HashMap<>());
		}
		InOrder order = inOrder(mListener);
		order.verify(mListener).onLoginCanceled();
		order.verify(mListener).onLoginSucceed(any(), eq(true));
		order.verify(mListener).onLoginCanceled();
		order.verify(mListener).onLoginFailed("no init");
		order.verify(mListener).onLoginFailed("net down");
		verify(mListener, times(2)).onLoginCanceled();
	}

	/**
	 * After a real init and login, logout hides the button (visible false) before reporting
	 * success. The registered logout listener is then called directly. -11 also counts as success,
	 * -10 is reported as 'not init, msg:' plus the message, and other codes pass the message. Only
	 * the first, real answer of 0 hides the button, so showFloatButton is verified once.
	 */
	@Test
	public void logoutHidesFloatingButtonOnlyOnZero() throws Exception
	{
		mChannel.init(mActivity);
		mChannel.login(mActivity, new HashMap<>());
		mChannel.logout(mActivity);
		InOrder order = inOrder(mSDK, mListener);
		order.verify(mSDK).showFloatButton(mActivity, 100, 50, false);
		order.verify(mListener).onLogoutSucceed();
		@SuppressWarnings("unchecked")
		ArgumentCaptor<UCCallbackListener<String>> logout = ArgumentCaptor.forClass(UCCallbackListener.class);
		verify(mSDK).setLogoutNotifyListener(logout.capture());
		logout.getValue().callback(-11, "no session");
		verify(mListener, times(2)).onLogoutSucceed();
		logout.getValue().callback(-10, "early");
		verify(mListener).onLogoutFailed("not init, msg:early");
		logout.getValue().callback(-2, "net down");
		verify(mListener).onLogoutFailed("net down");
		verify(mSDK).showFloatButton(any(), anyInt(), anyInt(), anyBoolean());
	}

	/**
	 * The cpInfo price is divided by 100, so '650' becomes amount 6.5. serverId is not sent, and
	 * notifyUrl is the debugCallback from setUp. UCGameSDK's own pay answers -500 with no order,
	 * which the channel reports as a cancel.
	 */
	@Test
	public void purchaseInYuanAnswersUnpaidAsCanceledAndReportsErrors() throws Exception
	{
		mChannel.init(mActivity);
		mChannel.purchase(mActivity, cpInfo("650", "7"));
		ArgumentCaptor<PaymentInfo> pay = ArgumentCaptor.forClass(PaymentInfo.class);
		verify(mSDK).pay(eq(mActivity), pay.capture(), any());
		assertEquals("amount=6.5, transactionNumCP=game-order-1, roleId=r1, roleName=Hero, grade=12, customInfo=extra,"
			+ " notifyUrl=http://localhost/notify", pay.getValue().toString());
		verify(mListener).onPurchaseCanceled();
		// Both throw out of purchase before pay is reached, so pay still stands at one call.
		assertThrows(NumberFormatException.class, () -> mChannel.purchase(mActivity, cpInfo("six", "7")));
		assertThrows(NullPointerException.class, () -> mChannel.purchase(mActivity, cpInfo(null, "7")));
		verify(mSDK).pay(any(), any(), any());
		// In order: -10 gives 'not init', -2 passes a null message, and 0 with no OrderInfo fails
		// with 'no orderInfo' instead of finishing.
		doAnswer(reply(-10, null)).doAnswer(reply(-2, null)).doAnswer(reply(0, null)).when(mSDK).pay(any(), any(), any());
		for (int i = 0; i < 3; i++)
		{
			mChannel.purchase(mActivity, cpInfo("100", "7"));
		}
		InOrder order = inOrder(mListener);
		order.verify(mListener).onPurchaseFailed("not init");
		order.verify(mListener).onPurchaseFailed(null);
		order.verify(mListener).onPurchaseFailed("no orderInfo");
	}

	/**
	 * With a paid OrderInfo, orderId comes from cpInfo and channelOrderId from getOrderId. Status
	 * is "1", and the same cpInfo map is handed back with needVerify true.
	 */
	@Test
	public void paidPurchaseReportsBothOrderIds() throws Exception
	{
		OrderInfo paid = mock(OrderInfo.class);
		when(paid.getOrderId()).thenReturn("uc-order-9");
		doAnswer(reply(0, paid)).when(mSDK).pay(any(), any(), any());
		Map<String, String> cpInfo = cpInfo("100", "7");
		mChannel.purchase(mActivity, cpInfo);
		ArgumentCaptor<CgeOrderInfo> order = ArgumentCaptor.forClass(CgeOrderInfo.class);
		verify(mListener).onPurchaseFinished(order.capture(), eq(cpInfo), eq(true));
		assertEquals("game-order-1", order.getValue().orderId);
		assertEquals("uc-order-9", order.getValue().channelOrderId);
		assertEquals("1", order.getValue().status);
	}

	/**
	 * UCGameSDK's own exitSDK answers -702, which leads to onQuitGame; a stubbed -701 leads to
	 * onResumeGame instead.
	 */
	@Test
	public void exitPageQuitsOnlyOnConfirm()
	{
		assertTrue(mChannel.hasExitPage());
		mChannel.onPopupExitPage(mActivity);
		verify(mListener).onQuitGame();
		doAnswer(reply(-701, "stay")).when(mSDK).exitSDK(any(), any());
		mChannel.onPopupExitPage(mActivity);
		verify(mListener).onResumeGame();
	}

	/**
	 * Show and hide both go through showFloatButton at the fixed position x 100, y 50, differing
	 * only in the visible flag.
	 */
	@Test
	public void floatingButtonShownAndHidden() throws Exception
	{
		mChannel.onShowFloatingPanel(mActivity);
		verify(mSDK).showFloatButton(mActivity, 100, 50, true);
		mChannel.onHideFloatingPanel(mActivity);
		verify(mSDK).showFloatButton(mActivity, 100, 50, false);
	}

	/**
	 * Role data goes out as type 'loginGameRole'. A numeric serverId becomes the int zoneId 7,
	 * while 'east' or null falls back to 1.
	 */
	@Test
	public void roleDataSubmittedWithZoneFallback() throws Exception
	{
		mChannel.submitGameData(mActivity, cpInfo("100", "7"));
		mChannel.submitGameData(mActivity, cpInfo("100", "east"));
		mChannel.submitGameData(mActivity, cpInfo("100", null));
		ArgumentCaptor<JSONObject> data = ArgumentCaptor.forClass(JSONObject.class);
		verify(mSDK, times(3)).submitExtendData(eq("loginGameRole"), data.capture());
		// The exact string relies on Android's JSONObject keeping keys in insertion order.
		assertEquals("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":7,\"zoneName\":\"S7\"}",
			data.getAllValues().get(0).toString());
		assertEquals(1, data.getAllValues().get(1).getInt("zoneId"));
		assertEquals(1, data.getAllValues().get(2).getInt("zoneId"));
	}

	/**
	 * Quitting destroys the floating button and still finishes the activity.
	 */
	@Test
	public void quitDestroysFloatingButtonAndFinishes()
	{
		mChannel.onQuitGame(mActivity);
		verify(mSDK).destoryFloatButton(mActivity);
		assertTrue(mActivity.isFinishing());
	}
}
