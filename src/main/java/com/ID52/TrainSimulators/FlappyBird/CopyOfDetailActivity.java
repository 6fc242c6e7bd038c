/*
 * Shows the items of one menu entry as a horizontally swiped gallery, with one WebView page per
 * item. onCreate picks the item list from the shared menu tree using the intent's menuId and
 * ParentId, then hands it to the inner adapter. The adapter builds each page by filling the
 * article template loaded by Const, and it runs the page's lazyload script once loading finishes.
 * Pages call back through a JavaScript bridge to open videos, and the action bar subtitle follows
 * the selected position.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gx.Data.itemData;
import com.gx.Data.menuData;
import com.gx.View.ExGallery;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

@SuppressLint("SetJavaScriptEnabled")
public class CopyOfDetailActivity extends SherlockFragmentActivity
{
	public static final String TAG = "DetailActivity";
	/**
	 * Starts empty so the gallery and the subtitle still work when no menu entry matches; onCreate
	 * replaces it with the matched entry's item list.
	 */
	private List<itemData> aList = new Vector<itemData>();

	private int currentFontSizeSp = 16;
	private int displayWidth;
	private int displayHeight;
	private ExGallery egContent;
	private Handler mHandler = new Handler();
	
	
	private class GV_Adapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		private Context mContext;
		
		public GV_Adapter(Context c)
		{
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{			
			// A fresh WebView is built on every call and convertView is not reused, so a page
			// reloads its HTML each time it is shown again.
			final WebView mWebView = new WebView(mContext);
			mWebView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
		    mWebView.setBackgroundColor(Color.TRANSPARENT);
			
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){	 
		        try {  
		            // software layer type, looked up by reflection for older SDKs
		            Method method = mWebView.getClass().getMethod("setLayerType",
		                    int.class, Paint.class);  
		            // Any failure is swallowed by the catch below, and the WebView keeps its
		            // default layer type.
		            method.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null); 
		        } catch (Throwable t) {  
		 	   }  
		   	}
		    
		    // Exposes the bridge to page scripts under the name androidNative, and that name is
		    // how a page reaches playVideo.
		    mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "androidNative");
		    mWebView.getSettings().setJavaScriptEnabled(true);
		    mWebView.getSettings().setAppCacheEnabled(false);
		    mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		    
		    mWebView.setWebViewClient(new WebViewClient() {
		  	    @Override
				public void onPageFinished(WebView webview, String url) {
		  	    	super.onPageFinished(webview, url);
		  	    	// Posting to a handler on the current thread delays the lazyload call until
		  	    	// this callback has returned.
		  	    	Handler handler=new Handler();
					handler.post(new Runnable(){
						@Override
						public void run() {								
							mWebView.loadUrl("javascript:lazyload()");
						}				    			
						});  	    	
		  	    }		    
		    });
		    
		    // When the item has a videoUrl, it is appended directly to the image path inside the
		    // src attribute, and newlines are stripped from the content before it is inserted.
		    String contentHtml = "<img src='file:///android_asset/" + aList.get(position).ImagePath + "" +
		      						(TextUtils.isEmpty(aList.get(position).videoUrl)?"":aList.get(position).videoUrl) + "' />" 
		      						+ aList.get(position).Content.replace("\n", "");    
			// Fills the template's {Content} and {img-max-width} placeholders; this needs
			// Const.setContext to have run, because the template string comes from it.
			String strHtml = Const.getArticleContentHtml().replace("{Content}", contentHtml).replace("{img-max-width}",String.valueOf(Const.getWebViewImageMaxWidth()));			
					
		    mWebView.loadDataWithBaseURL("", strHtml, "text/html", "utf8","");
		    		    
		    return mWebView;
		}
	}
	    
	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;    
        currentFontSizeSp = GameConfig.getTextSizeSp();
		
			Bundle extras = getIntent().getExtras();
			// ParentId is read only when menuId is present; a ParentId that is neither empty nor 0
			// makes that top-level entry's submenu the list to search.
			if (extras != null && extras.containsKey("menuId")) {				
				String menuId = extras.getString("menuId");
				String parentId = extras.getString("ParentId");	
				List<menuData> pList = GameConfig.getInformationDataList();
				if(!parentId.equalsIgnoreCase("") && !parentId.equalsIgnoreCase("0")){
					for(menuData md: GameConfig.getInformationDataList()){
						if(md.Id.equals(parentId)){
							// The loop does not stop at a match, so when ids repeat the last
							// matching entry wins; the same holds for the menuId search below.
							pList  = md.menuList;
						}
					}
				}
						
				for(menuData md: pList){
					if(md.Id.equals(menuId)){
						aList =  md.itemList;
					}
				}				
			}
			
		

		egContent = (ExGallery) findViewById(R.id.egContent);
		egContent.setAdapter(new GV_Adapter(CopyOfDetailActivity.this));	
		egContent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the one-based position over the total, for example 3/10 for the third of
				// ten items.
				getSupportActionBar().setSubtitle(String.format("%d/%d", position+1, aList.size()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}			
		});
		
		

		// A banner ad is added only when ads are enabled and AdMob is the chosen network.
		if (GameConfig.isADShow())
		{
			LinearLayout lladlayer = (LinearLayout) findViewById(R.id.lladlayer);
			if (GameConfig.isShowAdmob())
			{
				AdView ad = new AdView(this, AdSize.BANNER, GameConfig.getAdmobId());
				lladlayer.addView(ad);
				AdRequest request = new AdRequest();
				ad.loadAd(request);
			}
		}
	}

	public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
	    // 得到图片的宽，高
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    // 计算缩放比例
	    float scaleWidth = ((float) newWidth) / width;
	    // 取得想要缩放的matrix参数
	    Matrix matrix = new Matrix();	  
	    // Both axes use the width ratio, so the aspect ratio is kept: a 200x100 bitmap with
	    // newWidth 100 becomes 100x50.
	    matrix.postScale(scaleWidth, scaleWidth);
	    // 得到新的图片
	    Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
	    return newbm;
	}
	@Override
	public void onResume() 
	{
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	final class DemoJavaScriptInterface {

        
		
	    DemoJavaScriptInterface() { }
	       /**
        * Called from JavaScript; this is not called on the UI thread.
        */
	       @JavascriptInterface
	       public void playVideo(final String url) {
	    	   // Empty or null urls are ignored; any other url starts VideoActivity with the url
	    	   // under the videoUrl extra.
	    	   if(!TextUtils.isEmpty(url)){
	    		   Intent itemintent = new Intent(CopyOfDetailActivity.this, VideoActivity.class);	
	   			   itemintent.putExtra("videoUrl", url);	   			
	   			   startActivity(itemintent);
	    	   }
	       }

	   }
	private class HolderView
    {
        public ImageView iv;
        public TextView tv;
       
    }
}
