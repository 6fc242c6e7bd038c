/*
 * Static helpers that check for and launch other installed apps and pad strings. They also share
 * an asset picture by first saving it to external storage, open store pages chosen by GameConfig
 * channel flags, open URLs, deep-copy objects by serialization and load bitmaps from files. Most
 * methods start activities through Const.getContext() rather than a passed-in context.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

public class Utility {
	private static final String TAG = "Utility";

	/**
	 * Returns true only when the package manager resolves pkg; a NameNotFoundException is printed
	 * and yields false. GET_UNINSTALLED_PACKAGES also matches packages removed with their data
	 * kept.
	 */
	public static boolean isExistApps(Context context, String pkg) {
		ApplicationInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getApplicationInfo(pkg,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null ? true : false;
	}

	/**
	 * Queries the launcher activities of pkg and starts the first match by explicit component.
	 * Returns false without starting anything when the package has none.
	 */
	public static boolean runActivity(Context context, String pkg) {
		boolean nRet = false;
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pkg);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps;
		apps = pm.queryIntentActivities(resolveIntent, PackageManager.GET_ACTIVITIES);

		if (apps.size() != 0) {
			ResolveInfo ri = apps.get(0);
			if (ri != null) {
				String className = ri.activityInfo.name;
				ComponentName cn = new ComponentName(pkg, className);
				Intent intent = new Intent();
				intent.setComponent(cn);
				context.startActivity(intent);
				nRet = true;
			}
		}
		return nRet;
	}

	/**
	 * Prepends ch until the string reaches len: padLeft("7", 3, '0') gives "007", while a string
	 * already len or longer comes back unchanged.
	 */
	public static String padLeft(String src, int len, char ch) {
		int diff = len - src.length();
		while (diff > 0) {
			src = ch + src;
			diff--;
		}
		return src;
	}
	/**
	 * Shares an asset picture with a title and text through a chooser. The image is written to
	 * external storage first so a file URI can be attached. If the asset fails to load or the save
	 * returns null, the type switches to text/plain and only the text is sent. Any exception is
	 * printed and the share is dropped.
	 */
	public static void sendShare(String pics,String title,String content) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT,content);
			Bitmap bmp = AssetsHelper.getBitmapFromAsset(Const.getContext(),pics);
			String fn = bmp == null ? null : SaveSDCard(bmp,Const.getContext());
			if (fn != null) {
				Uri imageUri = Uri.parse("file://"+fn);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			} else {
				shareIntent.setType("text/plain");
			}
			Const.getContext().startActivity(
					Intent.createChooser(shareIntent, Const.getContext()
							.getString(R.string.app_name)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Asks the media scanner to index the file at fName, which is used as an absolute path after
	 * the file scheme.
	 */
	public static void MediaFileScan(Context context,String fName){		
		Uri data = Uri.parse("file://" + fName);			    
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));	
	}
	/**
	 * Returns the absolute path of a new JPEG in a hidden folder named per package on external
	 * storage. Returns null when storage isn't mounted or writing fails.
	 */
	public static String SaveSDCard(Bitmap bmp,Context context) {
		/* 写入SDCard */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole image is encoded in memory at quality 100 before any file is touched.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imgData = baos.toByteArray();
		// A random UUID name keeps repeated saves from overwriting each other.
		String fileName = UUID.randomUUID().toString() + ".jpg";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File SDFile = Environment.getExternalStorageDirectory();
			File xmlCachePath = new File(SDFile.getAbsolutePath()
					+ File.separator + ".guessword" + File.separator
					+ context.getPackageName() + File.separator);
			try {
				if (!xmlCachePath.exists()) {
					xmlCachePath.mkdirs();
				}
				File f = new File(xmlCachePath.getAbsolutePath()
						+ File.separator + fileName);
				// A failed createNewFile is only printed; opening the FileOutputStream below
				// creates the file anyway or fails into the catch.
				if (!f.exists()) {
					try {
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try (FileOutputStream fileOS = new FileOutputStream(f.getAbsoluteFile())) {
					fileOS.write(imgData, 0, imgData.length);
					return f.getAbsoluteFile().toString() ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}	
		return null;
	}
	/**
	 * Opens the store page for this app's own package.
	 */
	public static void openMarket() {		
		openMarket(Const.getContext().getPackageName());
	}
	
	/**
	 * Chooses the store by GameConfig channel flags. isSamSungChannel is checked first and uses
	 * its own URI scheme with new-task flags. Otherwise isAmazon picks an http details page, and
	 * the remaining case uses the market: scheme. Each branch logs and swallows a launch failure,
	 * such as no app handling the URI.
	 */
	public static void openMarket(String pname) {
		if(!GameConfig.isSamSungChannel()){			
			if (!GameConfig.isAmazon()) {
				// using market protocol
				try {
					Uri uri = Uri.parse("market://details?id="
							+ pname);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					Const.getContext().startActivity(intent);
				} catch (Exception e) {
					android.util.Log.e(TAG, e.toString());
				}
			} else {
				// using http protocol
				try {
					Uri uri = Uri
							.parse("http://www.amazon.com/gp/mas/dl/android?p="
									+ pname);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					Const.getContext().startActivity(intent);
				} catch (Exception e) {
					android.util.Log.e(TAG, e.toString());
				}
			}
		}else{
			try {
				Intent intent = new Intent();		
				intent.setData(Uri
						.parse("samsungapps://ProductDetail/" + pname));			
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				Const.getContext().startActivity(intent);		
			} catch (Exception e) {
				android.util.Log.e(TAG, e.toString());
			}
		}
	}
	/**
	 * Searches the market: store for the developer name from GameConfig. The other channels open
	 * this app's page through openMarket instead. Because the market branch has no try, a launch
	 * failure propagates to the caller.
	 */
	public static void openMarketMore(){
		if(!GameConfig.isSamSungChannel()){
			if (!GameConfig.isAmazon()) {
				// using market protocol
				Uri uri = Uri.parse("market://search?q="
						+ GameConfig.getMarketDevName());
				Intent intent = new Intent(Intent.ACTION_VIEW,
						uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				Const.getContext().startActivity(intent);
			} else {
				openMarket();
			}
		}else{
			openMarket();
		}
	}
	/**
	 * Views any URI in a new task; every failure, including a missing handler, is silently
	 * ignored.
	 */
	public static void openUrl(String url){		
		try{
			Uri uri = Uri.parse(url);  
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Const.getContext().startActivity(intent);
		}catch(Exception e){
			
		}		
	}
	/**
	 * Follows openMarket's channel choice but returns the URL as a string; the default branch
	 * gives an https web page rather than the market: scheme.
	 */
	public static String getMarketUrl(){
		String url="";
		if(!GameConfig.isSamSungChannel()){
			if (!GameConfig.isAmazon()) {
				// using market protocol
				url="https://market.android.com/details?id="+ Const.getContext().getPackageName();
				
			} else {
				// using http protocol
				url = "http://www.amazon.com/gp/mas/dl/android?p="
				+ Const.getContext().getPackageName();
			}
		}else{
			url="samsungapps://ProductDetail/"+ Const.getContext().getPackageName();
		}
		return url;
	}
	/**
	 * Opens the system live wallpaper chooser by its action string, with no flags added.
	 */
	public static void openLiveWallPaperChooser(){
		Intent liveWallpapers = new Intent();
		liveWallpapers.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		Const.getContext().startActivity(liveWallpapers);        
	}
	/**
	 * Copies an object graph by serializing it to memory and reading it back, so in and everything
	 * it references must be Serializable. Any failure is rethrown as a RuntimeException.
	 */
	public static <T> T deepClone(T in) {      
        try {              
            ByteArrayOutputStream baos = new ByteArrayOutputStream();              
            ObjectOutputStream oos = new ObjectOutputStream( baos );              
            oos.writeObject( in );              
            ByteArrayInputStream bais = new ByteArrayInputStream( baos.toByteArray() );              
            ObjectInputStream ois = new ObjectInputStream( bais );              
            @SuppressWarnings( "unchecked" )              
            T deepCopy = (T) ois.readObject();              
            return deepCopy ;      
        } catch( Exception e ) {              
            throw new RuntimeException( e ) ;      
        }
       }
	/**
	 * Decodes the image at a file path and returns null when the file can't be opened or decoding
	 * fails; try-with-resources closes the stream.
	 */
	public static Bitmap getLoacalBitmap(String url) {
	       Bitmap bitmap=null; 
	       try (FileInputStream fis = new FileInputStream(url)) {
	           bitmap = BitmapFactory.decodeStream(fis);
	       } catch (IOException e) {
	           e.printStackTrace();
	       }
	       return bitmap; 
	    }

}
