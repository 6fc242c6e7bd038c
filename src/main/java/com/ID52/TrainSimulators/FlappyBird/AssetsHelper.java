/*
 * Loads bundled assets into bitmaps and strings, and turns XOR-masked data back into text. Each
 * method opens the asset through the context's AssetManager, reads it, closes the stream and keeps
 * no state between calls. Open or read failures are absorbed: the bitmap loaders return null and
 * the string loaders return an empty string.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

public class AssetsHelper 
{
	private static final String TAG = "AssetsHelper";
	public static Bitmap getBitmapFromAsset(Context context,String strName)
	{		
		Bitmap bitmap;
		AssetManager assets = context.getAssets();
		InputStream istr;
		try {
			// Returns null both when the asset cannot be opened and when BitmapFactory cannot
			// decode its bytes.
			istr = assets.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} 
		catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}
	
	public static Bitmap getBitmapFromAsset(Context context,String strName,boolean isZoomOut)
	{		
		Bitmap bitmap;
		AssetManager assets = context.getAssets();
		InputStream istr;
		try {
			istr = assets.open(strName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Asks the decoder for a subsampled bitmap instead of full resolution, which trades
			// detail for a much smaller memory footprint.
			options.inSampleSize = 6;
			bitmap = BitmapFactory.decodeStream(istr ,null, options);
			istr.close();
		} 
		catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}
	
	public static String getStringFromAsset(Context context,String strName)
	{
		String strline = "";
		AssetManager assetManager = context.getAssets();
	    InputStream mMapFile;
		try {
			mMapFile = assetManager.open(strName, AssetManager.ACCESS_UNKNOWN);
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(mMapFile));
	        // Lines are appended with no separator, so the returned string loses every line break
	        // the asset had.
	        while (true)
	        {
	        	String str = bufReader.readLine();
	        	if(str == null)
	        		break;
	        	strline += str;
	        }
	        bufReader.close();
	        mMapFile.close();
		} 
		catch (IOException e) {
			strline = "";
		}
		return strline;
	}
	
	 @SuppressLint("NewApi")
	public static String getDecStringFromAsset(Context context,String strName)
	{
		String strline = "";
		byte[] bsKey = "".getBytes(Charset.forName("utf-8"));
		AssetManager assetManager = context.getAssets();
	    InputStream mMapFile;
		try {
			mMapFile = assetManager.open(strName, AssetManager.ACCESS_UNKNOWN);
		    List<Byte> arrBytes = new Vector<Byte>();
		    while (true)
	        {
	        	// The asset is read in blocks the size of the key, and each byte is XORed with the
	        	// key byte at the same offset, so the key starts again at every block.
	        	byte[] bsStr = new byte[bsKey.length];
	        	int byteSize = mMapFile.read(bsStr, 0, bsStr.length);
	        	if(byteSize <= 0)
	        		break;
	        	for(int i = 0 ; i < bsStr.length;i++)
	        	{
	        		byte bsbyte = bsStr[i];
	        		byte dbyte = (byte) (bsbyte ^ bsKey[i]);
	        		arrBytes.add(dbyte);
	        	}	  
	        }
		    byte[] strbytes = new byte[arrBytes.size()];
		    for(int i = 0;i < arrBytes.size();i ++)
		    {
		    	strbytes[i] = arrBytes.get(i);
		    }
		    // The collected bytes are decoded as UTF-8; an IOException leaves the result as the
		    // initial empty string.
		    strline = new String(strbytes,0,strbytes.length,Charset.forName("utf-8"));		   
		} 
		catch (IOException e) {
		}
		return strline;
	}
	 
	 @SuppressLint("NewApi")
	public static String DecryStrHex(String aText,String aKey,String aCode)
	 {
		 // Each pair of hex digits becomes one byte, and the integer division drops an odd
		 // trailing digit; for example, 7 hex characters give 3 bytes.
		 byte[] bs = new byte[aText.length()/2];
		 byte[] bsKey = aKey.getBytes(Charset.forName(aCode));
		 int j = 0;
		 int k = aText.length()/2;
		 for(int i = 0;i < k;i ++)
		 {
			 // The key index wraps so the key is reused in a cycle: with a 2-byte key, the three
			 // bytes above use key bytes 0, 1, 0.
			 if(j == bsKey.length)
				 j = 0;
			 String hstr = aText.substring(i*2, i*2 + 2);
			 int hbyt = Integer.parseInt(hstr, 16);
			 byte bbyt = (byte)hbyt;
			 bs[i] = (byte)(bbyt ^ bsKey[j]);
			 j++;
		 }
		 
		 return new String(bs, 0, bs.length, Charset.forName(aCode));
	 }
}
