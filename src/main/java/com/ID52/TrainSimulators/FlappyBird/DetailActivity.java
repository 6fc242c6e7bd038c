/*
 * Shows the items of one menu entry as swipeable pages, one DetailFragment per item, with a share
 * action and a position subtitle. onCreate must call initData before initViewPager. initData looks
 * up the item list in the shared menu tree from the intent's menuId and ParentId, and
 * initViewPager copies that list into the pager adapter. The adapter binds each fragment to its
 * item whenever a page is instantiated, and sharing reads the item at the pager's current index.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gx.Data.itemData;
import com.gx.Data.menuData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Vector;

@SuppressLint("SetJavaScriptEnabled")
public class DetailActivity extends SherlockFragmentActivity
{
	public static final String TAG = "DetailActivity";
	private ViewPager mPager;
	private Vector<itemData> aList = new Vector<itemData>();
	
	private class MyPagerAdapter extends FragmentPagerAdapter
	{
	    /**
	     * The adapter keeps its own list of items; appendList adds to it instead of sharing the
	     * activity's vector.
	     */
	    private Vector<itemData> mList = new Vector<itemData>();
	
	    public MyPagerAdapter(FragmentManager fm)
	    {    	    	
	        super(fm);
	    }
	
	    public void clear()
	    {
	        mList.clear();
	        this.notifyDataSetChanged();
	    }
	
	    public itemData getArticleAtPosition(int position)
	    {
	        return mList.get(position);
	    }
	
	    public void appendList(Vector<itemData> list)
	    {
	        // Null or empty input is ignored, and no change is signalled.
	        if (null == list || 0 == list.size())
	        {
	            return;
	        }
	
	
	        mList.addAll(list);
	        this.notifyDataSetChanged();
	    }
	
	    public void appendListToTop(Vector<itemData> list)
	    {
	        if (null == list || 0 == list.size())
	        {
	            return;
	        }
	        
	        LogUtil.d(TAG, "appendListToTop");
	        mList.addAll(0, list);
	        this.notifyDataSetChanged();
	    }
	
	    @Override
	    public int getItemPosition(Object object)
	    {
	        // Returning POSITION_NONE makes the pager treat every existing page as gone on each
	        // notifyDataSetChanged, so all pages are rebuilt.
	        return  POSITION_NONE;
	    }
	    
	    @Override
	    public void notifyDataSetChanged()
	    {
	        super.notifyDataSetChanged();
	        LogUtil.d(TAG, "notifyDataSetChanged");
	    }
	
	
	    @Override
	    public int getCount()
	    {
	        return mList.size();
	    }
	
	    public Fragment getFragment(ViewPager container, int position, FragmentManager fm)
	    {
	        String name = makeFragmentName(container.getId(), position);
	        return fm.findFragmentByTag(name);
	    }
	
	
	    private String makeFragmentName(int viewId, int index)
	    {
	        // Matches the tag format that FragmentPagerAdapter gives the fragments it adds, so
	        // getFragment can find an attached page by pager id and position.
	        return "android:switcher:" + viewId + ":" + index;
	    }
	
	
	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
	        // The base class returns the fragment already tagged for this position, or a new one
	        // from getItem; the item is set in both cases, so a reused fragment shows the current
	        // data.
	        DetailFragment adf = (DetailFragment)super.instantiateItem(container, position);
	        adf.setItemData(mList.get(position));
	        return adf;
	    }
	
	    @Override
	    public Fragment getItem(int position)
	    {
	        return new DetailFragment();
	    }
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_fragment);
		
		initData(savedInstanceState);
		initViewPager();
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
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getSupportMenuInflater().inflate(R.menu.main, menu);
    	
		return true;
	}
	
	private void sendShare(){
    	if (aList.isEmpty()) return;
    	// The pager index also works as an index into aList, because the adapter was filled with a
    	// copy of it in the same order.
    	itemData mData = aList.get(mPager.getCurrentItem());
    	Utility.sendShare(mData.ImagePath,"",
    					  mData.Content + " " + Utility.getMarketUrl());
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
	    switch (item.getItemId()) 
	    {
		    case R.id.action_share:
				sendShare();
				break;
		    default:
				break;
	    }       
	
		// Returns true for every item, including items not handled here.
		return true;
	}
	
	private void initViewPager() {
		// Sets the subtitle for the first page before any swipe happens; with no items it reads
		// 1/0.
		getSupportActionBar().setSubtitle(String.format("%d/%d", 1, aList.size()));
			
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.requestDisallowInterceptTouchEvent(false);
		mPager.setDrawingCacheEnabled(false);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogUtil.v(TAG, "onPageSelected===>" + position);
				getSupportActionBar().setSubtitle(String.format("%d/%d", position+1, aList.size()));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}		
		});
		
		MyPagerAdapter mAdp = new MyPagerAdapter(getSupportFragmentManager());
		mAdp.appendList(aList);
		mPager.setAdapter(mAdp);
	}
	
	
	private void initData(Bundle savedInstanceState) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("menuId")) {
				String menuId = extras.getString("menuId");
				String parentId = extras.getString("ParentId");	
				List<menuData> pList = GameConfig.getInformationDataList();
				// A ParentId that is neither empty nor 0 narrows the search to that top-level
				// entry's submenu; the loops keep the last match instead of stopping at the first.
				if(!parentId.equalsIgnoreCase("") && !parentId.equalsIgnoreCase("0")){
					for(menuData md: GameConfig.getInformationDataList()){
						if(md.Id.equals(parentId)){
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
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after finish so the slide-out animation replaces the default exit transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();
	    // Paired with onPause so the analytics agent can track this activity's session.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
