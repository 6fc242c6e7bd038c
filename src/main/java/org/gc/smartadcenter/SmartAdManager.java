/*
 * Shows a full-screen dimmed overlay window on top of an activity, with a header image, an ad area
 * and a row of three image buttons, and passes button and ad clicks to a listener. The constructor
 * loads bundled button images from the classpath and starts an asynchronous fetch of a custom ad
 * as JSON, followed by a download of its image. show() uses whatever has arrived by then and
 * otherwise falls back to an AdMob view. Clicking the custom image opens its link and posts that
 * link to a click-tracking endpoint.
 */
package org.gc.smartadcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.Header;

public class SmartAdManager
{
	private final static String ADDATAURL="http://ads-service.example/";
	private final static String POSTCLICKURL="http://ads-service.example/api/clickpost.php";
	private final static String TAG="SmartAdManager";
	/**
	 * Static so it is shared by every instance and by the static PingUrlRunnable, which cannot
	 * reach instance fields.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Bound to the thread that constructs the manager; click pings are posted through it.
	 */
	private Handler handler=new Handler();

	/**
	 * Null whenever no overlay is attached, which is what lets hide() skip removal when nothing is
	 * shown.
	 */
	private RelativeLayout rlRoot;
	private OnViewListener mOnViewListener;

	private Activity mContext;
	private boolean isShow;
	private String mAdmobKey;
	private int mBgColor;

	private Bitmap mBitmapExitGame;
	private HashMap<ButtonType,Bitmap> mButtonBitmap;
	private ButtonType[] mButtonTypes;
	
	/**
	 * Stays null until the fetch parses; imageBitmap is filled later by a second request, so
	 * show() can see an ad that has no image yet.
	 */
	private CustomAd mAd;
	
	private enum ButtonType
	{
		Yes,
		Cancel,
		More
	};
	
	public SmartAdManager(Activity context,String admobKey)
	{
		// The high alpha byte over black gives a translucent dark backdrop.
		mBgColor = Color.parseColor("#df000000");
		// Array order sets the left-to-right button order: Yes, More, Cancel.
		mButtonTypes = new ButtonType[]{ButtonType.Yes,ButtonType.More,ButtonType.Cancel};
		
		mContext = context;
		mAdmobKey = admobKey;
		isShow = false;
		
		mButtonBitmap=new HashMap<SmartAdManager.ButtonType,Bitmap>();
		mButtonBitmap.put(ButtonType.Yes,decodeImage("/org/gc/smartadcenter/resimage/ic_yes.png"));
		mButtonBitmap.put(ButtonType.Cancel,decodeImage("/org/gc/smartadcenter/resimage/ic_cancel.png"));
		mButtonBitmap.put(ButtonType.More,decodeImage("/org/gc/smartadcenter/resimage/ic_more.png"));
		
		mBitmapExitGame=decodeImage("/org/gc/smartadcenter/resimage/ic_exitgame.png");
		
		// The result arrives asynchronously, so a show() called before it completes takes the
		// AdMob fallback.
		Fetch();
	}

	/**
	 * Reads a classpath resource and returns null on an IOException.
	 */
	private Bitmap decodeImage(String path)
	{
		try (InputStream in = this.getClass().getResourceAsStream(path))
		{
			return BitmapFactory.decodeStream(in);
		} catch (IOException e)
		{
			return null;
		}
	}

	public void Fetch()
	{
		client.get(ADDATAURL, null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
				Log.e(TAG, "fetch data fails,error=" + statusCode);
				try
				{
					// The failure body can be null, so it is only logged when present.
					if (responseBody != null)
					{
						String errorContent = new String(responseBody);
						Log.e(TAG, "fetch data fails,error=" + errorContent);
					}
				} catch (Exception e)
				{
					Log.e(TAG, "fetch data fails", e);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headerData,
					byte[] contentData)
			{
				super.onSuccess(statusCode, headerData, contentData);
				String json = new String(contentData);
				Log.d(TAG, "fetch data secc");
				// Only status 200 is parsed; any other success code leaves mAd unchanged.
				if (statusCode == 200)
					try
					{
						Gson gson = new Gson();
						mAd = gson.fromJson(json,
								new TypeToken<CustomAd>()
								{
								}.getType());
						// The image download is chained after parsing; if it fails, imageBitmap
						// stays null and show() uses the ad id branch. Parse errors land in the
						// catch below.
						client.get(mAd.imageUrl, new BinaryHttpResponseHandler()
						{
							@Override
							public void onSuccess(byte[] fileData)
							{
								mAd.imageBitmap = BitmapFactory.decodeByteArray(
										fileData, 0, fileData.length);
								Log.d(TAG, "Image download!");
							}
						});
					} catch (Exception ex)
					{
						Log.e(TAG, "data error:", ex);
					}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void show()
	{
		// Tearing down first keeps repeated show() calls from stacking windows.
		hide();
		isShow = true;
		
		rlRoot = new RelativeLayout(mContext);

		rlRoot.setBackgroundColor(mBgColor);
		rlRoot.setFocusable(true);
		rlRoot.requestFocus();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		ImageView iv=new ImageView(mContext);
		// Ids 1 and 2 are referenced by the ABOVE and BELOW rules that place the ad between the
		// header and the buttons.
		iv.setId(1);
		iv.setImageBitmap(mBitmapExitGame);
		iv.setScaleType(ScaleType.FIT_XY);
		
		// Sizes are scaled from a 540x888 design; a 1080-pixel-wide screen gives 1080/540*210 =
		// 420 pixels.
		int w=this.transformValue(210, 540, dm.widthPixels);
		int h=this.transformValue(40, 888, dm.heightPixels);
		LayoutParams params=new LayoutParams(w,h);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlRoot.addView(iv, params);
		
		LinearLayout llFun=new LinearLayout(mContext);
		llFun.setId(2);
		LayoutParams llparams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		llparams.bottomMargin=this.transformValue(22, 888, dm.heightPixels);
		llparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		int ibWidth=this.transformValue(140, 540, dm.widthPixels);
		int ibHeight=this.transformValue(65, 888, dm.heightPixels);
		// Each button sits in its own wrapper with weight 1, so the three wrappers split the width
		// equally and the buttons are centered in them.
		for(int i=0;i<mButtonTypes.length;i++)
		{
			ButtonType bt=mButtonTypes[i];
			LinearLayout ll=new LinearLayout(mContext);
			ll.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams llParentParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			llParentParams.weight=1;
			llParentParams.gravity=Gravity.CENTER_HORIZONTAL;
			
			LinearLayout.LayoutParams ibParams=new LinearLayout.LayoutParams(ibWidth,ibHeight);
			ibParams.gravity=Gravity.CENTER_HORIZONTAL;
			ImageButton ib=new ImageButton(mContext);
			ib.setBackgroundColor(Color.TRANSPARENT);
			ib.setScaleType(ScaleType.FIT_XY);
			ib.setImageBitmap(mButtonBitmap.get(bt));
			ib.setOnClickListener(new clickEvent());
			// The enum is stored as the tag so clickEvent can recover which button fired.
			ib.setTag(bt);
			ll.addView(ib, ibParams);
			llFun.addView(ll,llParentParams);
		}
		rlRoot.addView(llFun, llparams);
		
		RelativeLayout.LayoutParams adParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		adParams.addRule(RelativeLayout.ABOVE,llFun.getId());
		adParams.addRule(RelativeLayout.BELOW,iv.getId());
		adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Fall back to the default AdMob key when no custom ad is available
		if (mAd == null||(TextUtils.isEmpty(mAd.adId)&&mAd.imageBitmap==null))
		{
			// Reached when nothing was fetched, or the ad has neither an id nor an image; a
			// downloaded image wins over the ad's own id.
			AdView ad=new AdView(mContext,AdSize.IAB_MRECT,mAdmobKey);
			rlRoot.addView(ad, adParams);
			AdRequest request=new AdRequest();
			ad.loadAd(request);
		} else if (mAd.imageBitmap != null)
		{
			adParams.topMargin=this.transformValue(10, 888, dm.heightPixels);
			adParams.bottomMargin=this.transformValue(10, 888, dm.heightPixels);
			ImageView ivAd=new ImageView(mContext);
			ivAd.setImageBitmap(mAd.imageBitmap);
			ivAd.setScaleType(ScaleType.CENTER_INSIDE);
			ivAd.setTag(mAd.link);
			ivAd.setOnClickListener(new adClickEvent());
			rlRoot.addView(ivAd, adParams);
			// Posting defers the resize until after layout, when the view has a measured width and
			// height.
			ivAd.post(new ImageRunnable(ivAd));
		} else
		{
			AdView ad=new AdView(mContext,AdSize.IAB_MRECT,mAd.adId);
			rlRoot.addView(ad, adParams);
			AdRequest request=new AdRequest();
			ad.loadAd(request);
		}
		
		// A full-screen translucent window; FLAG_NOT_FOCUSABLE keeps it from taking key input
		// focus.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 5, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		mContext.getWindowManager().addView(rlRoot, windowParams);
	}

	/**
	 * Can be called when nothing is shown; isShow is reset either way.
	 */
	public void hide()
	{
		if (rlRoot != null)
		{
			rlRoot.removeAllViews();
			rlRoot.setVisibility(View.GONE);
			mContext.getWindowManager().removeView(rlRoot);
			rlRoot = null;
		}
		
		isShow = false;
	}

	public boolean getVisible()
	{
		return isShow;
	}

	/**
	 * Divides in float before multiplying so the ratio is not truncated, then truncates the
	 * result: 720/540*140 = 186.67 becomes 186.
	 */
	public static int transformValue(int srcValue, int referenceDesignValue,
			int actualScreenValue)
	{
		return (int) ((((float) actualScreenValue) / referenceDesignValue) * srcValue);
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 =
	 * 5.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void setOnViewListener(OnViewListener mOnViewListener)
	{
		this.mOnViewListener = mOnViewListener;
	}

	/**
	 * Only Cancel hides the overlay before its callback; Yes and More leave it showing.
	 */
	public interface OnViewListener
	{
		public void OnYesClick();

		public void OnCancelClick();
		
		public void OnMoreClick();
		
		public void OnAdClick(String link);
	}
	
	/**
	 * The tag holds the ad link; if opening it fails, neither the ping nor the callback happens.
	 */
	private class adClickEvent implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			String url=(String)v.getTag();
			if(!openUrl(url))
			{
				return;
			}
			
			// The ping runs later on the handler's thread, after the browser intent has been
			// started.
			handler.post(new PingUrlRunnable(url));
			
			if(mOnViewListener!=null)
			{
				mOnViewListener.OnAdClick(url);
			}
		}
      
	};

	/**
	 * Sends the clicked link as the "key" parameter of a POST to the click endpoint.
	 */
	static class PingUrlRunnable implements Runnable
	{
		private String url;
		public PingUrlRunnable(String url)
		{
			this.url=url;
		}
		
		@Override
		public void run()
		{
			RequestParams params=new RequestParams();
			params.put("key", url);
			client.post(POSTCLICKURL, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String response)
				{
					Log.d(TAG, "send click secc");
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error)
				{
					super.onFailure(statusCode, headers, responseBody, error);
					try
					{
						// responseBody may be null here; the resulting exception is swallowed so a
						// failed ping never propagates.
						Log.d(TAG, "send click fails" + new String(responseBody));
					} catch (Exception ex)
					{
					}
				}
			});
		}
	};

	private class clickEvent implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// An enum's toString returns its name, so valueOf turns the tag back into the same
			// constant.
			ButtonType bt=ButtonType.valueOf(v.getTag().toString());
			switch(bt)
			{
			case Yes:
				if(mOnViewListener!=null)
				{
					mOnViewListener.OnYesClick();
				}
				break;
			case Cancel:
				// Hiding first means the listener sees the overlay already gone.
				hide();
				if(mOnViewListener!=null)
				{
					mOnViewListener.OnCancelClick();
				}
				break;
			case More:
				if(mOnViewListener!=null)
				{
					mOnViewListener.OnMoreClick();
				}
				break;
			}
		}
      
	};
	
	/**
	 * Shrinks the ad view to the bitmap's aspect ratio within the space it was given. For a
	 * 400x300 view (1.33) and a 200x100 bitmap (2.0), the view is narrower than the bitmap, so
	 * width stays 400 and height becomes 200.
	 */
	private class ImageRunnable implements Runnable
	{
		private ImageView ivAd;
		public ImageRunnable(ImageView iv)
		{
			ivAd=iv;
		}
		
		@Override
		public void run()
		{
			ivAd.setScaleType(ScaleType.FIT_XY);
			float rateConWH=(float)ivAd.getWidth()/ivAd.getHeight();
			float rateBitmap=(float)mAd.imageBitmap.getWidth()/mAd.imageBitmap.getHeight();
			LayoutParams params=(LayoutParams)ivAd.getLayoutParams();
			if(rateConWH>rateBitmap)
			{
				params.height=ivAd.getHeight();
				params.width=(int)(params.height*rateBitmap);
			}else
			{
				params.width=ivAd.getWidth();
				params.height=(int)(params.width/rateBitmap);
			}
			ivAd.setLayoutParams(params);
			AnimatorSet sets=new AnimatorSet();
			// Grows the ad horizontally from zero to full width over 500 ms.
			sets.play(ObjectAnimator.ofFloat(ivAd, "scaleX",0,1));
			sets.setDuration(500);
			sets.start();
		}
	};
	
	/**
	 * Builds an intent with only a data URI; any exception from parsing or from starting the
	 * activity is logged and yields false.
	 */
	private boolean openUrl(String url)
	{
		try
		{
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			mContext.startActivity(intent);
			return true;
		} catch (Exception ex)
		{
			Log.e(TAG, "open url fails", ex);
			return false;
		}
	}
}
