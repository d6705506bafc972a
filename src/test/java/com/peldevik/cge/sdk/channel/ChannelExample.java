/*
 * Drives one ChannelUC through the game's whole sequence in order, printing every listener
 * callback so the console shows what a game would receive. The sequence runs settings, init,
 * login, role data, floating panel, purchase, logout, exit page and quit. Nothing is asserted. The
 * listener is a dynamic proxy that prints each method name and its arguments.
 */
package com.peldevik.cge.sdk.channel;

import android.app.Activity;

import com.peldevik.cge.sdk.info.CgeUserInfo;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part once through every channel call: mvn -q test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample
{
	@Test
	public void run() throws Exception
	{
		// Sends android.util.Log output to the console under Robolectric, so UCGameSDK's call log
		// appears between the callback lines.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Channel channel = new ChannelUC();
		channel.setListener((Channel.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {Channel.Listener.class}, (proxy, method, args) -> {
				StringBuilder line = new StringBuilder("game got: " + method.getName());
				// A proxy gets null args for a method without parameters, hence the empty array;
				// CgeUserInfo has no toString, so it is printed by its token.
				for (Object arg : args == null ? new Object[0] : args)
				{
					line.append(' ').append(arg instanceof CgeUserInfo ? "token=" + ((CgeUserInfo) arg).token : arg);
				}
				System.out.println(line);
				// Returning null is valid because every Listener method is void.
				return null;
			}));

		// Settings are parsed before init, since the tests show init hands the parsed orientation,
		// login style, log level and debug flag to the SDK.
		channel.onParseChannelParameters(new JSONObject("{gameId: 550123, orientation: 'landscape', loginStyle: 'standard',"
			+ " logLevel: 'debug', debugMode: true, debugCallback: 'http://localhost:8080/uc/notify'}"));
		System.out.println("channel " + channel.getChannelId() + " " + channel.getChannelVersion());
		channel.init(activity);
		channel.login(activity, new HashMap<>());

		// Map.of gives an immutable map; the price 650 is expected to reach the payment as 6.5,
		// per ChannelUCTest.
		Map<String, String> cpInfo = Map.of("orderId", "game-order-1", "roleId", "10001", "roleName", "Pilot", "roleLevel", "12",
			"serverId", "3", "serverName", "Outer Rim", "custom", "bundle=gems100", "price", "650");
		channel.submitGameData(activity, cpInfo);
		channel.onHideFloatingPanel(activity);
		channel.onShowFloatingPanel(activity);
		channel.purchase(activity, cpInfo);
		channel.logout(activity);
		System.out.println("has exit page: " + channel.hasExitPage());
		channel.onPopupExitPage(activity);
		// Channel's quit finishes the activity, so the last line prints true.
		channel.onQuitGame(activity);
		System.out.println("activity finishing: " + activity.isFinishing());
	}
}
