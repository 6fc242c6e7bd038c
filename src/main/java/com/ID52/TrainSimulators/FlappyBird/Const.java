/*
 * Holds app-wide constants and values taken from the screen, all kept as static state. setContext
 * must run first, and with an Activity, because it stores the context, fills the display metrics
 * and loads both HTML templates. Until then the template getters return null and the width getter
 * returns zero.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class Const {

	public static final String DevName = "iCheat";
	public static final String ChannelAndroidMarketName = "androidmarket";
	public static final String ChannelSafeName = "safe";
	public static final String GamePackageName = "com.gameloft.android.ANMP.GloftDMHM";
	
	//Save	
	public static final String SAVE_FILE_NAME = "game.save";
	public static final String SoundModeName = "IsSound";
	public static final String VibrationModeName = "IsVibration";
	
	public static final int STARTACTIVITY_REQUESTCODE = 100;
	
	public static final String AD_Chooser = "admob";
	public static final String ADShow_Date = "";
	public static final String AdmobId = "";
	/**
	 * Maps a distribution channel name to its ad unit id and is filled once in the static block.
	 */
	public static final HashMap<String, String> HmAdmobId = new HashMap<String, String>();
	static{
		HmAdmobId.put(ChannelAndroidMarketName, "");
		HmAdmobId.put(ChannelSafeName, "");			
	}
	private static Context _context;
	private static DisplayMetrics dm = new DisplayMetrics();
	private static int WebViewImageMaxWidth = 480;
	private static String ArticleContentHtml;
	private static String VideoPlayHtml = "";
	
	public Const(){
	}	
	
	public static Context getContext(){
		return _context;
	}
	
	public static void setContext(Context context){		
		_context = context;
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);		
		// This is the screen width in density-independent pixels minus a 20 dp margin; for
		// example, 1080 px at density 3 gives 360 - 20 = 340.
		WebViewImageMaxWidth = (int) ((dm.widthPixels / dm.density) - 20);
		ArticleContentHtml = AssetsHelper.getStringFromAsset(context, "Templates/content.htm");
		VideoPlayHtml = AssetsHelper.getStringFromAsset(context, "Templates/video.htm");
	}
	
	public static String getVideoHtml(){
		return VideoPlayHtml;
	}
	
	public static int getSizeWidth(){
		return dm.widthPixels;
	}
	
	public static String getArticleContentHtml(){
		return ArticleContentHtml;
	}
	
	public static int getWebViewImageMaxWidth(){
		return WebViewImageMaxWidth;
	}
	
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
	    // which gives 17.
	    return (int) (dpValue * scale + 0.5f);
	}
}
