/*
 * Shows one article in a WebView: the item held in mItemData is merged into an HTML template from
 * Const and loaded as a string, and the page can call back into Java to open a video screen. The
 * item must be supplied with setItemData before the view is built, or come back from the
 * saved-state bundle, because onActivityCreated reads it without a null check. onCreateView
 * configures the WebView before onActivityCreated loads the page, so the JavaScript bridge and
 * both clients are already in place. Once loading finishes, the page's lazyload function is
 * invoked.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gx.Data.itemData;

import java.lang.reflect.Method;

public class DetailFragment extends Fragment {
	private static final String TAG = "DetailFragment";
	/**
	 * Bundle key used both for the position argument in newInstance and for the serialized item in
	 * saved state; the two values live in different Bundles.
	 */
	private static final String ARTICLE_DATA_EXTRA = "articleIndex";
	private itemData mItemData;
	private WebView mWebView;
	private Handler mHandler = new Handler();
	
	public static DetailFragment newInstance(int position) {
		final DetailFragment f = new DetailFragment();
		final Bundle args = new Bundle();
		args.putInt(ARTICLE_DATA_EXTRA, position);
		f.setArguments(args);
		return f;
	}
	public DetailFragment(){
		
	}
	public void setItemData(itemData itemData){
		this.mItemData = itemData;
	}
	public itemData getItemData(){
		return this.mItemData;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the item stored by onSaveInstanceState, so a recreated fragment does not
			// depend on setItemData being called again.
			mItemData = (itemData) savedInstanceState.getSerializable(ARTICLE_DATA_EXTRA);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(ARTICLE_DATA_EXTRA, mItemData);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.detail_item_webview, container, false);
		initControl(v);
		return v;
	}
	private void initControl(View v){
		mWebView = (WebView) v.findViewById(R.id.mWebView);
		initWebView();
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills {Content} with the article text, turning each newline into an HTML line break, and
		// {img-max-width} with the width from Const.
		String strHtml = Const.getArticleContentHtml().replace("{Content}", mItemData.Content.replace("\n", "<br />")).replace("{img-max-width}", String.valueOf(Const.getWebViewImageMaxWidth()));
		strHtml = strHtml.replace("{TopImageSrc}", "file:///android_asset/"+mItemData.ImagePath);
		strHtml = strHtml.replace("{VideoUrl}", TextUtils.isEmpty(mItemData.videoUrl)?"":mItemData.videoUrl);
		// With no video URL the placeholder becomes empty and the play button is hidden through
		// inline CSS.
		if(TextUtils.isEmpty(mItemData.videoUrl)){
			strHtml = strHtml.replace("{PlayBtnDisplayCss}", "display:none;");
		}
		// The base and history URLs are empty because the HTML comes from memory, not from a
		// network request.
		this.mWebView.loadDataWithBaseURL("", strHtml, "text/html", "utf8", "");
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		this.mWebView.requestDisallowInterceptTouchEvent(true);
		this.mWebView.setDrawingCacheEnabled(false);
		this.mWebView.setBackgroundColor(Color.TRANSPARENT);
		// Switches the view to a software layer; reflection keeps the call compilable against
		// older SDKs, and any error is swallowed so setup continues.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        try {	            
	            Method method = this.mWebView.getClass().getMethod(
	                    "setLayerType", int.class, Paint.class);
	            method.invoke(this.mWebView, View.LAYER_TYPE_SOFTWARE, null);
	        } catch (Throwable t) { 
	        }
	    }

        //开启js支持
        this.mWebView.addJavascriptInterface( new DemoJavaScriptInterface(), "androidNative" );
        // Page script can reach androidNative.playVideo(url) through the interface registered
        // above, and scripts only run with this enabled.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setAppCacheEnabled(false);
        this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
	  //可以捕获js中的错误  
        this.mWebView.setWebChromeClient(new WebChromeClient() {  
                @Override  
                public void onConsoleMessage(String message, int lineNumber,String sourceID)  {  
                	LogUtil.d("onConsoleMessage",message);
                }  
                @Override  
                public boolean onConsoleMessage (ConsoleMessage cm){
                	// Returning true marks the console message as handled once it is logged.
                	LogUtil.v("ChromeClient", cm.message() + " -- From line "+ cm.lineNumber() + " of "+ cm.sourceId() );
                	return true;
                }
                // 支持js中的 alert.
                @Override  
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                	// Alerts are logged instead of shown, and confirm() releases the script
                	// waiting on the alert.
                	LogUtil.d("onConsoleMessage alert==>",message);
                	result.confirm();
                	return true;
                }
                
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
        });  
        
        this.mWebView.setWebViewClient(new WebViewClient() {   

            @Override  
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
              	// Posting defers the lazyload() call until this callback returns; it relies on the
              	// loaded template defining a global lazyload function.
              	new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						mWebView.loadUrl("javascript:lazyload()");
					}
				});
            } 
        }); 
        
	}

	
    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() { 
        
        }

        @JavascriptInterface
        public void playVideo(String url) {
           // Runs when page script calls androidNative.playVideo; a null or empty url opens
           // nothing, otherwise the URL is passed to the video activity as the videoUrl extra.
           if(!TextUtils.isEmpty(url)){
        	    Intent itemintent = new Intent(getActivity(),CopyOfVideoActivity.class);
       	        itemintent.putExtra("videoUrl", url);
       	        startActivity(itemintent);
           }
        }
    }
}
