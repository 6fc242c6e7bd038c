/*
 * Plays one YouTube video full screen, with an optional banner ad. onCreate hides the title and
 * status bars, starts player initialization with this activity as listener, and takes the video id
 * from the videoUrl extra. The player loads that id once initialization succeeds, and a toast is
 * shown if it fails.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class CopyOfVideoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener,YouTubePlayer.OnFullscreenListener {

	private YouTubePlayerView playerView;
	private YouTubePlayer player;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(
			        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.youtubevideo);

		playerView = (YouTubePlayerView) findViewById(R.id.player);
		playerView.initialize("", this);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("videoUrl")) {			
			videoId = getIntent().getExtras().getString("videoUrl");
			// the video id is the last path segment of the url
			String[] urls = getIntent().getExtras().getString("videoUrl")
							.split("/");
			// A value such as a/b/xyz yields xyz, while a value with no slash is used whole as the
			// id.
			if(urls.length > 1){
				videoId = urls[urls.length-1];
			}
		}
		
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
	
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {		
		showToast("Video error,please return");
	}
	private void showToast(String msg) {
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		t.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
		player.setFullscreenControlFlags(1);
		player.setOnFullscreenListener(this);
		// A restored player keeps its earlier video and position, so the video is loaded only on a
		// fresh initialization.
		if (!wasRestored) {
			player.loadVideo(videoId);
		}
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		
	}
}
