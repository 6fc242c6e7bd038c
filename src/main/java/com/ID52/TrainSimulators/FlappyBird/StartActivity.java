/*
 * Shows the fullscreen start screen. After onCreate it fills rlRoot with a grid of random asset
 * pictures. A self-rescheduling runnable then flips a random tile to a new picture every 2.5
 * seconds while the activity is resumed. The single button opens MainActivity, and Back toggles
 * the SmartAdManager view, whose yes callback ends the process. When GameConfig allows ads, a
 * banner is added and an interstitial is loaded and shown as soon as it arrives.
 * GameConfig.initialize must run before the button and tile sizing, which read its screen
 * dimensions.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.bridaVia.Guide.DialogFragment.FragmentDialogConfirm;
import com.bridaVia.Guide.DialogFragment.FragmentDialogConfirm.OnConfirmClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.gc.smartadcenter.SmartAdManager;
import org.gc.smartadcenter.SmartAdManager.OnViewListener;

public class StartActivity extends FragmentActivity{
	private static final String TAG = "StartActivity";
	private RelativeLayout rlRoot;
	/**
	 * Shared by every instance; it picks both which tile flips and which asset picture that tile
	 * receives.
	 */
	private static Random random=new Random();
	private Handler handler=new Handler();
	/**
	 * Reschedules itself only while rlRoot has children, so the flip chain stops by itself when
	 * there are none; onPause and onDestroy remove any pending run.
	 */
	private Runnable runnable=new Runnable(){
		public void run(){
			
			if(rlRoot!=null&&rlRoot.getChildCount()>0){
				ImageView iv=(ImageView)rlRoot.getChildAt(random.nextInt(rlRoot.getChildCount()));
				// The picture is drawn uniformly from GameConfig.getAllPics(), which must be
				// non-empty for nextInt to accept its size.
				Bitmap bmBack =AssetsHelper.getBitmapFromAsset(StartActivity.this,GameConfig.getAllPics().get(random.nextInt(GameConfig.getAllPics().size())),true);
				AnimationHelper.createImageFlipXAnimation(iv,bmBack);
				handler.postDelayed(runnable, 2500);
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView, which the platform requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		setContentView(R.layout.start);
		
		MobclickAgent.setDebugMode(false);	
		com.umeng.common.Log.LOG=false;
		MobclickAgent.updateOnlineConfig(this);
		
		// Must come before initButton and initTileBackground, which both read the screen sizes
		// from GameConfig.
		GameConfig.initialize(this);
		
		// Kept in a field because onBackPressed shows and hides its view.
		smartAd=new SmartAdManager(this, GameConfig.getAdmobId());
		smartAd.setOnViewListener(new OnViewListener(){

			@Override
			public void OnYesClick() {
				// finish plays the overridden zoom transition before System.exit ends the whole
				// process.
				StartActivity.this.finish();
				System.exit(0);
			}

			@Override
			public void OnMoreClick() {
				Utility.openMarket();
				
			}

			@Override
			public void OnCancelClick() {
				
			}

			@Override
			public void OnAdClick(String link) {
				
			}});
		
		initButton();
		
		

	
		rlRoot=(RelativeLayout)findViewById(R.id.rlRoot);
		// Posted to the UI queue so the tiles are built after onCreate has returned.
		rlRoot.post(new Runnable(){				
			@Override
			public void run() {
				initTileBackground();
			}				
		});
		
		// The banner and interstitial are created only when GameConfig allows ads; otherwise
		// lladlayer stays empty.
		if(GameConfig.isADShow()){
			AdView ad = new AdView(this, AdSize.BANNER, GameConfig.getAdmobId());
			LinearLayout adWrap = (LinearLayout)findViewById(R.id.lladlayer);
			adWrap.addView(ad);
			AdRequest request = new AdRequest();
	
			ad.loadAd(request);
	
			// The listener shows the interstitial the moment it loads, so it appears over the
			// start screen without any user action.
			interstitial = new InterstitialAd(this, GameConfig.getAdmobId());
			interstitial.setAdListener(new AdListener() {
			     @Override
			     public void onReceiveAd(Ad ad) {
			         // Call show() to show the ad.
			    	   interstitial.show();
			     }
				@Override
				public void onDismissScreen(Ad ad) {
					
				}
				@Override
				public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
					
				}
				@Override
				public void onLeaveApplication(Ad ad) {
					
				}
				@Override
				public void onPresentScreen(Ad ad) {
					
				}
			});
			AdRequest adRequest = new AdRequest();		 
			interstitial.loadAd(adRequest);
		}
	}
	private InterstitialAd interstitial;
	/**
	 * Sizes button1 against a 720 by 1204 design grid: on a 1080 by 1920 screen the width is
	 * 336*1080/720 = 504, the height is 98*1920/1204 = 156 and the topMargin is 750*1920/1204 =
	 * 1196 pixels.
	 */
	private void initButton() {
		int btnWidth = (int) ((336f * GameConfig
				.getScreenWidthPixels()) / 720);
		int btnHeight = (int) ((98f * GameConfig
				.getScreenHeightPixels()) / 1204);
		
		int top = (int) ((750f * (GameConfig
				.getScreenHeightPixels() / 1204f)));
		// The loop and the id check handle any ids placed in this array; it currently holds one.
		int[] nBtnIds = new int[] { R.id.button1 };
		for (int i = 0; i < nBtnIds.length; i++) {
			Button ib = (Button) this.findViewById(nBtnIds[i]);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ib
					.getLayoutParams();
			rlp.width = btnWidth;
			rlp.height = btnHeight;
			if (ib.getId() == R.id.button1) {
				 
					rlp.topMargin = top;
			}
			ib.setOnClickListener(new ButtonOnClickEvent());
		}
		chkAppInstallState();
	}
	private void chkAppInstallState() {	
		
	}
	/**
	 * Lays out four columns and as many whole rows as fit: for 1080 by 1920, tiles are 270 wide,
	 * 1920/270 gives 7 rows, and each is 1920/7 = 274 high so the rows fill the height. If the
	 * height is under a quarter of the width, hsize is 0 and no tiles are added.
	 */
	private void initTileBackground() {
		int width = GameConfig.getScreenWidthPixels();
		int height = GameConfig.getScreenHeightPixels();
		int wsize = 4;
		int imageWidth = (int) (width / (double)wsize);
		int hsize = height/imageWidth;
		int imageHeight=(int)(height/(double)hsize);
		for (int i = 0; i < hsize; i++) {
			for (int j = 0; j < wsize; j++) {				
				ImageView iv = new ImageView(this);
				iv.setImageBitmap(AssetsHelper.getBitmapFromAsset(this,GameConfig.getAllPics().get(random.nextInt(GameConfig.getAllPics().size())),true));
				iv.setScaleType(ScaleType.CENTER_CROP);			
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
				rlp.leftMargin=j*imageWidth;
				rlp.topMargin=i*imageHeight;
				rlRoot.addView(iv,rlp);		
			}
		}
		
		// The tiles were just added to rlRoot, so the button layer is brought to the front of its
		// parent to stay drawn above views added earlier.
		RelativeLayout rlBtnLayer = (RelativeLayout)this.findViewById(R.id.rlBtnLayer);
		rlBtnLayer.bringToFront();
		
		Animation animation = AnimationHelper.getFlipXToFrontAnimation(140);	       
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// The delay is a fraction of the animation's duration, which staggers each tile's flip in
		// child order.
		lac.setDelay(0.2f);
		rlRoot.setLayoutAnimation(lac);
		
		// The first flip comes 5 seconds after the tiles appear; later runs follow every 2.5
		// seconds.
		handler.postDelayed(runnable, 5000);		
	}

	/**
	 * Every finish, including both exit paths, uses the zoom transition.
	 */
	public void finish()
	{
	   super.finish();
	   overridePendingTransition( R.anim.zoom_enter, R.anim.zoom_exit);
	}
	 		
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the flip chain that onPause stopped.
		handler.post(runnable);
		chkAppInstallState();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// removeCallbacks drops every pending post of this runnable, so no flips run while hidden.
		handler.removeCallbacks(runnable);	
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	private class ButtonOnClickEvent implements OnClickListener {	
		@Override
		public void onClick(View v) {			
			switch(v.getId())
			{
			case R.id.button1:	
				Intent intentMenu = new Intent(StartActivity.this, MainActivity.class);			
				startActivity(intentMenu);
				break;
			}
			// Runs after every click, right after any startActivity the switch made.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}		
	}
	SmartAdManager smartAd;
	/**
	 * Back never closes the screen directly; it shows or hides the SmartAdManager view, whose yes
	 * button exits.
	 */
	@Override
	public void onBackPressed() {
		if (smartAd.getVisible()) {
			smartAd.hide();
		} else {
			smartAd.show();
		}
	}
	/**
	 * Builds a confirmation with an empty title: OK finishes and exits the process, the center
	 * button opens this app's store page, and Cancel does nothing here.
	 */
	protected void dialog() {
		   
	    
	   
	        FragmentDialogConfirm fragmentDialog = FragmentDialogConfirm.newInstance("", getString(R.string.alertexitreview));
	        fragmentDialog.setOnConfirmClickListener((new OnConfirmClickListener()
	        {

				@Override
				public void OnOkClick() {
					StartActivity.this.finish();
					System.exit(0);
				}

				@Override
				public void OnCancelClick() {
					
				}

				@Override
				public void onCenterClick() {
					Utility.openMarket();	
				}
	        	
	        }));
	        fragmentDialog.show(getSupportFragmentManager(), "exit");
	   
	}
}
