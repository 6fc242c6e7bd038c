/*
 * Plays a video in a fullscreen WebView. The URL from the "videoUrl" intent extra is wrapped in an
 * iframe sized to the screen in density-independent pixels and loaded as inline HTML. The WebView
 * gets a software layer, JavaScript and plugins. Its chrome client logs page output, auto-confirms
 * alerts and closes the activity when the page asks for a custom fullscreen view. Pause and resume
 * are passed on to the WebView.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class VideoActivity extends Activity {
	private static final String TAG="VideoActivity";
    WebView mWebView;
    private int displayWidth;
    private int displayHeight;

    @SuppressLint("SetJavaScriptEnabled")  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        // The layout's ad layer is hidden right after inflation.
        setContentView(R.layout.detail_video);
        ((LinearLayout)this.findViewById(R.id.lladlayer)).setVisibility(View.GONE);
        // Null if the extra is missing; the value is inserted into the markup as it is.
        final String url =this.getIntent().getStringExtra("videoUrl");
         
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is converted to dp, then reduced by 15 and 16: a 1080 by 1920 screen at
        // density 3 gives 360 by 640, so the iframe is 345 by 624.
        double tmpDisplayWidth = Math.floor(dm.widthPixels / dm.density);
        double tmpDisplayHeight = Math.floor(dm.heightPixels / dm.density);
        displayWidth = ((int)tmpDisplayWidth)-15;
        displayHeight = (int)tmpDisplayHeight-16;    
        
        
        mWebView=(WebView)findViewById(R.id.webView1);
        mWebView.requestDisallowInterceptTouchEvent(true); 
        mWebView.setDrawingCacheEnabled(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // setLayerType is called by reflection so the code still links on older releases; any
        // failure is ignored and leaves the default layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  {  
    		 try {  
                 Method method = mWebView.getClass().getMethod("setLayerType",int.class,Paint.class);  
                 method.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null);  
             } catch(Throwable t) {  
             }  
    	 }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);        
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
     
        // Plugins are enabled with the older boolean setter before FROYO and with PluginState from
        // then on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
        	mWebView.getSettings().setPluginsEnabled(true);
        }else {
        	mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
        	
        	  public void onConsoleMessage(String message, int lineNumber, String sourceID)
              {
                  Log.d("onConsoleMessage", message);
                  
              }     
              // Returning true marks the message as handled once it is logged.
              public boolean onConsoleMessage(ConsoleMessage cm) {                
            	  Log.v("ChromeClient", cm.message() + " -- From line " //$NON-NLS-1$
                          + cm.lineNumber() + " of " //$NON-NLS-1$
                          + cm.sourceId());
                  return true;
              }

              // Confirms at once and returns true, so no dialog appears and the page's script
              // continues.
              @Override
              public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                  Log.d("onConsoleMessage alert==>", message);
                  result.confirm();
                  return true;
              }
              public void onProgressChanged(WebView view, int newProgress) {
                  super.onProgressChanged(view, newProgress);
                  
              }

              // A request to go fullscreen closes the activity instead of showing the view.
              public void onShowCustomView(View view, CustomViewCallback callback) {
                  
                  VideoActivity.this.finish();

              }
          });  
        
        String html_head="<html><body>";
        String html_end="</body></html>";
        // The autoplay and fs parameters are appended directly after url with a question mark.
        String iframe="<iframe width=\""+displayWidth+"\" height=\""+displayHeight+"\" src=\""+url+"?autoplay=1&fs=0\" frameborder=\"0\" allowfullscreen></iframe>";
        
        String sHtml=html_head+iframe+html_end;
        
        
        // Uses an empty base URL, with the markup passed as text/html.
        mWebView.loadDataWithBaseURL("", sHtml, "text/html", "utf8", "");
        
    }

    
    /**
     * Builds fixed iframe markup that fills the page width and 95% of its height with no border.
     * Unlike the markup in onCreate, it ignores the intent URL and the screen size.
     */
    private String getHTML() {
        return "<iframe class=\"youtube-player\" " +
                "style=\"border: 0; width: 100%; height: 95%; padding:0px; margin:0px\" " +
                "id=\"ytplayer\" type=\"text/html\" " +
                "src=\"http://www.youtube.com/embed/59cW9azB6kU?fs=0\" " +
                "frameborder=\"0\">\n" +
                "</iframe>\n";
    }

    /**
     * Forwards the activity lifecycle so the WebView pauses and resumes along with it.
     */
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

 
}
