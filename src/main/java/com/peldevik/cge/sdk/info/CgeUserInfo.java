/*
 * Its single public field stays null until a channel sets it.
 */
package com.peldevik.cge.sdk.info;

/**
 * The user a channel login gives the game.
 */
public class CgeUserInfo
{
	public String token;
}
