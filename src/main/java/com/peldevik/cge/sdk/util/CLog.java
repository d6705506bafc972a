/*
 * Static pass-throughs to android.util.Log with the same tag and message; the private constructor
 * prevents instances.
 */
package com.peldevik.cge.sdk.util;

import android.util.Log;

public final class CLog
{
	private CLog()
	{
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
