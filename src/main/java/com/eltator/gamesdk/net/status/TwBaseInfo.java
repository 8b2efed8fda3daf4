package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

/** What the SDK keeps for the running game: its context, ids and the logged-in session. */
public class TwBaseInfo {
	public static Context gContext;
	public static String gAppId = "";
	public static String gAppKey = "";
	public static String gChannelId = "";
	public static String gEltatorLogo = "";
	public static String gOAId = "";
	public static String gDes = "";
	public static LoginReturn gSessionObj;
	public static int isHaveAccountUpgrade;
}
