/*
 * Holds app-wide static configuration: remote parameters read through MobclickAgent for ad
 * settings, the install channel from manifest meta-data, user settings in the user_settings
 * SharedPreferences, screen metrics, and the menu tree parsed from a per-language JSON asset.
 * initialize must run first, from an Activity, because it stores the context, opens the
 * preferences and editor that most getters and setters use, measures the display and then calls
 * initResource. initResource picks its JSON file through getUserLangConfig, so changing the
 * language and calling reInitResource reloads rList and the image path list. Rate-dialog state
 * lives in a separate rate preferences file.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gx.Data.itemData;
import com.gx.Data.menuData;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class GameConfig {

	private static final String TAG = "GameConfig";

	/**
	 * Filled by initialize; until then the screen getters return zeros.
	 */
	private static DisplayMetrics dm = new DisplayMetrics();

	// =======================程序配置属性=======================
	//
	private static SharedPreferences _pref = null;
	
	/**
	 * Replaced wholesale by initResource, so a list fetched earlier keeps pointing at the old
	 * data.
	 */
	private static List<menuData> rList = new Vector<menuData>();
	

	// 游戏关数设置
	private static int GameCountLevels = 1;

	// =======================程序配置属性=======================
	private static SharedPreferences.Editor _editor = null;
	

	/**
	 * Falls back to the default name when the remote parameter is null or empty, or when the
	 * lookup throws.
	 */
	public static String getMarketDevName() {
		String DevName = "ExampleDev";
		try {
			DevName = MobclickAgent.getConfigParams(Const.getContext(), "DevName");
			if(DevName==null || "".equals(DevName))
				DevName = "ExampleDev";
		} catch (Exception e) {
			e.printStackTrace();
			DevName = "ExampleDev";
		}
		return DevName;
	}
	/**
	 * Compares without case, so both "admob" and "Admob" from getAdType count.
	 */
	public static boolean isShowAdmob(){
		return getAdType().equalsIgnoreCase("admob");
	}
	public static String getAdType(){
		String adtype = "Admob";
		try {
			adtype = MobclickAgent.getConfigParams(Const.getContext(), "adtype");
			if(adtype==null || "".equals(adtype))
				adtype = "admob";
		} catch (Exception e) {
			e.printStackTrace();
			adtype = "Admob";
		}
		return adtype;
	}
	/**
	 * Resolves the ID in order: the remote admobId parameter, then the current channel's entry in
	 * Const.HmAdmobId, then the entry under Const.ChannelSafeName unless the channel is the Google
	 * Play one, then the placeholder. For example, with no remote value and a channel missing from
	 * the map, a non-Google Play install gets the safe-name entry if it exists.
	 */
	public static String getAdmobId() {
		String admobId = "YOUR_ADMOB_ID";
		try {
			admobId = MobclickAgent.getConfigParams(Const.getContext(), "admobId");
			if(admobId==null || admobId.equals("")){
				if(Const.HmAdmobId.get(getUMENG_CHANNEL())!=null){
					admobId = Const.HmAdmobId.get(getUMENG_CHANNEL());
				}else{
					String safeAdmobId = Const.HmAdmobId.get(Const.ChannelSafeName);
					if(isGooglePlayChannel() || safeAdmobId==null){
						admobId = "YOUR_ADMOB_ID";
					}else{
						admobId = safeAdmobId;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			admobId = "YOUR_ADMOB_ID";
		}
		return admobId;
	}

	public static String getUMENG_CHANNEL() {
		String channelName = Const.ChannelAndroidMarketName;
		try {
			ApplicationInfo appInfo = Const.getContext().getPackageManager()
					.getApplicationInfo(Const.getContext().getPackageName(), PackageManager.GET_META_DATA);
			// The channel is lowercased and trimmed; if the meta-data or key is missing, the
			// exception is swallowed and the Google Play channel name from Const is kept.
			channelName = appInfo.metaData.getString("UMENG_CHANNEL").toLowerCase().trim();
		} catch (Exception e) {
		}
		return channelName;
	}
	public static boolean isAmazon(){
		return getUMENG_CHANNEL().equalsIgnoreCase("amazon");
	}
	public static boolean isSamSungChannel(){
		return getUMENG_CHANNEL().equalsIgnoreCase("samsung");
	}
	public static boolean isGooglePlayChannel(){
		return getUMENG_CHANNEL().equalsIgnoreCase(Const.ChannelAndroidMarketName);
	}
	/**
	 * Only the samsung channel can turn ads off: today's date, formatted as text, is compared with
	 * a fixed date string, and ads stay hidden while that string sorts after it.
	 */
	public static boolean isADShow(){
		boolean isAdShow = true;
		if(isSamSungChannel()){
			Date nowdate = new Date();//当前时间
			if("2012-4-8".compareTo(new SimpleDateFormat("yyyy-MM-dd").format(nowdate)) > 0){//早于该日期则不显示广告
				isAdShow = false;
			}
		}
		return isAdShow;
	}

	public static List<menuData> getInformationDataList() {
		return rList;
	}

	public static final int getCountLevel() {
		return GameCountLevels;
	}

	/**
	 * The context must be an Activity, since it is cast to read the display metrics; the
	 * preferences are opened before initResource because that step reads the stored language.
	 */
	public static void initialize(Context mContext) {
		Const.setContext(mContext);
		_pref = Const.getContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
		_editor = _pref.edit();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		initResource();
	}

	public static int getScreenWidthPixels() {
		return dm.widthPixels;
	}

	public static int getScreenHeightPixels() {
		return dm.heightPixels;
	}

	public static float getScreenDesity() {
		return dm.density;
	}

	public static int getScreenDensityDpi() {
		return dm.densityDpi;
	}

	private static int[] toIntArray(List<Integer> list) {
		int[] ret = new int[list.size()];
		int i = 0;
		for (Integer e : list)
			ret[i++] = e.intValue();
		return ret;
	}
	
	public static Vector<String> getAllPics(){
		return allPics;
	}
	private static Vector<String> allPics = new Vector<String>();
	// ====================================
	public static void reInitResource(){
		initResource();
	}
	private static void initResource(){
		
		Gson gson = new Gson();
		// The asset name follows the language code, for example Files/en.json when no language is
		// stored and the device language is not a key in config.json.
		String strJson = AssetsHelper.getStringFromAsset(Const.getContext(),  "Files/"+getUserLangConfig()+".json" );
		List<menuData> resList = gson.fromJson(strJson, new TypeToken<List<menuData>>(){}.getType());
		
		//把为null的ParentID设为空字符串
		for(menuData md : resList){
			// Null parent IDs become empty strings so callers can call equals on ParentID without
			// a null check.
			if (md.ParentID == null){
				md.ParentID = "";
			}
		}
		
		rList = resList;
		
		//获取所有的图片路径
						allPics.clear();
						
						// Collects each non-empty ImagePath once, in first-seen order, from the
						// top-level menus, their sub-menus, the sub-menus' items and the top-level
						// items; contains() drops repeats.
						for (menuData md  : resList){
							
							if ( !TextUtils.isEmpty(md.ImagePath) && !allPics.contains(md.ImagePath) ){
								allPics.add(md.ImagePath);
							}
							
							if (md.menuList != null && md.menuList.size() > 0)
							{
								for (menuData md2  : md.menuList){
									if ( !TextUtils.isEmpty(md2.ImagePath) && !allPics.contains(md2.ImagePath) )  allPics.add(md2.ImagePath); 
									
									if (md2.itemList != null && md2.itemList.size() > 0)
									{
										for (itemData id : md2.itemList)
										{
											if ( !TextUtils.isEmpty(id.ImagePath) && !allPics.contains(id.ImagePath) ) allPics.add(id.ImagePath);
										}
									}
									
								}
								
							}
							if (md.itemList != null && md.itemList.size() > 0)
							{
								for (itemData id : md.itemList)
								{
									if ( !TextUtils.isEmpty(id.ImagePath) && !allPics.contains(id.ImagePath) ) allPics.add(id.ImagePath);
								}
							}
							
							
						}
	
	}

	public static void setSoundMode(boolean isSound) {
		_editor.putBoolean(Const.SoundModeName, isSound);
		_editor.commit();
	}

	/**
	 * Sound and vibration default to on when nothing has been saved.
	 */
	public static boolean getSoundMode() {
		return _pref.getBoolean(Const.SoundModeName, true);
	}

	public static void setVibrationMode(boolean isVibration) {
		_editor.putBoolean(Const.VibrationModeName, isVibration);
		_editor.commit();
	}

	public static boolean getVibrationMode() {
		return _pref.getBoolean(Const.VibrationModeName, true);
	}
	public static int getPicGalleryConfig(){
		return _pref.getInt("mode", 0);
	}
	public static void savePicGalleryConfig(int mode){
		_editor.putInt("mode", mode);
		_editor.commit();
	}
	public static int getTextSizeSp() {
		// Text size defaults to 16 sp when no value has been saved.
		return _pref.getInt("ContentTextSize", 16);
	}

	public static void setTextSizeSp(int sp) {
		_editor.putInt("ContentTextSize", sp);
		_editor.commit();
	}
	/**
	 * Returns true only when the user has not rated, no dialog level is recorded (0) and the level
	 * is 31, 41 or 51. For example, after setFinishRate(false, 31), lastdisplaylevel is 31 and
	 * later calls return false for every level.
	 */
	public static boolean IsDisplayRateDialog(int level){
		boolean IsDisplayRateDialog = false;
		/**rate面板显示规则：
		 * 1、getInt("lastdisplaylevel", 0)==0，为未显示过rate面板
		 * 2、lastdisplaylevel为显示过rate面板的关级
		 * 3、isRate标记是否已评分
		 * **/
		SharedPreferences settings = Const.getContext().getSharedPreferences("rate", Context.MODE_PRIVATE);
		boolean isRate = settings.getBoolean("israte", false);
		if(!isRate){
			int lastdisplaylevel = settings.getInt("lastdisplaylevel", 0);
			if(lastdisplaylevel==0){
				 if(level==31 || level==41 || level==51){
					 IsDisplayRateDialog = true;
				 }
			}
		}
		return IsDisplayRateDialog;
	}
	/**保存评分状态和显示过rate面板的关级
	 * 
	 * **/
	public static void setFinishRate(boolean isRate,int level){
		SharedPreferences settings = Const.getContext().getSharedPreferences("rate", Context.MODE_PRIVATE);
		// Each value is written with its own commit; recording level 0 leaves the dialog eligible.
		settings.edit().putInt("lastdisplaylevel", level).commit();
		settings.edit().putBoolean("israte", isRate).commit();
	}

	private static HashMap<String,String> appLanguageList = new HashMap<String,String>();
	
	/**
	 * Parses config.json only while the cached map is empty, so the first call reads the asset and
	 * later calls reuse the map.
	 */
	public static HashMap<String,String> getAppLanguageList(){
		if(appLanguageList.size()==0){
			String strJson = AssetsHelper.getStringFromAsset(Const.getContext(),  "Files/config.json" );
			Gson gson = new Gson();
			appLanguageList = gson.fromJson(strJson, new TypeToken<HashMap<String,String>>(){}.getType());
		}
		return appLanguageList;
	}
	/**
	 * A saved Lang value wins; otherwise the device language code is used if it is a key of the
	 * config.json map, else "en". For example, a device set to fr with no fr key yields en. _pref
	 * must already be set by initialize.
	 */
	public static String getUserLangConfig(){
			String strLang = _pref.getString("Lang", "");
			if(strLang.equalsIgnoreCase("")){
				HashMap<String,String> langDict = getAppLanguageList();
				
				String languageCountry = Locale.getDefault().getLanguage();	
				if(!langDict.keySet().contains(languageCountry)){
					languageCountry = "en";
				}
				strLang = languageCountry;
			}
		return strLang;
	}
	/**
	 * Only stores the choice; rList and allPics keep the old language until reInitResource runs.
	 */
	public static void setUserLangConfig(String lang ){
		 _editor.putString("Lang", lang);
		 _editor.commit();
	}
}
