package com.ID52.TrainSimulators.FlappyBird;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gx.Data.menuData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Vector;

public class MainActivity extends SherlockFragmentActivity {

	private List<menuData> currentList;
	/**
	 * "0" marks the top level; returnPrev also treats "" as top level.
	 */
	private String ParentId = "0";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		setCurrentList();
		//增加广告
		 if(GameConfig.isADShow()){
			 //创建广告视图
			 AdView ad = new AdView(this, AdSize.BANNER, GameConfig.getAdmobId());
			 ((LinearLayout)findViewById(R.id.lladlayer)).addView(ad);  
			 AdRequest request = new AdRequest();  
			 ad.loadAd(request);    
		 }
	}
    
    @Override
    public void onBackPressed()
    {
    	this.returnPrev();
    }
    
    /**
     * 返回上一级菜单
     */
    private void returnPrev()
    {
    	
    	// Only two levels are tracked, so back from any submenu goes straight to the root list,
    	// not to the previous menu.
    	if (ParentId.equals("") || ParentId.equals("0"))
    		finish(); 
    	else
    	{
    		ParentId = "0";
    		setCurrentList();
    	}
    	
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items, so the menu shows nothing.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		}
		return true;
	}

	/**
	 * 切换ui
	 */
	private void switchContentView() {
		initHeader();
		initGridView();
	}

	private void initHeader() {
	}

	/**
	 * 初始化gridview 的各个子项
	 */
	private void initGridView() {
		
		
		ListView gridview = (ListView) findViewById(R.id.gridview);
		// A fresh adapter is set on each switch; it reads currentList at call time.
		gridview.setAdapter(new InfoFormationDataAdapter(this));
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 按ParentId筛选当前菜单列表
	 */
	private void setCurrentList() {

		
		currentList = new Vector<menuData>();
		
		for ( menuData md : GameConfig.getInformationDataList()){
			// Relies on initResource having replaced null ParentIDs with "".
			if (md.ParentID.equals(ParentId)) currentList.add(md);
		}
		
		switchContentView();
		
	}

	
	/**
	 * Gridview 的listen
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {


		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// 判断是否有menu
			if (currentList.get(position).menuList != null && currentList.get(position).menuList.size()!=0)
			{
				//有menulist, show menulist
				
				ParentId = currentList.get(position).Id;
				// Child entries come from the parent's menuList directly, not by filtering on
				// ParentID, so back always rebuilds from the root.
				currentList = currentList.get(position).menuList;
				switchContentView();
			}else
			{
					//show Detail Info
					Intent itemintent = new Intent(MainActivity.this,DetailActivity.class);
					// Entries without children open DetailActivity with the item Id and the
					// current ParentId.
					itemintent.putExtra("menuId", currentList.get(position).Id);
					itemintent.putExtra("ParentId", ParentId);
					startActivity(itemintent);
					
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

	/**
	 * gridview 的adapter
	 */
	private class InfoFormationDataAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private int pixels ;
		private Context mContext;
		
		public InfoFormationDataAdapter(Context context) {
			mContext = context;
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			
			// convert 90 dip to px  
			float density = context.getResources().getDisplayMetrics().density;
			// 90 dp to px with rounding: at density 1.5, 90 * 1.5 + 0.5 = 135.5, truncated to 135.
			pixels = (int) (90 * density + 0.5f);
		
			
		}

		public int getCount() {
			// A null list shows as empty.
			return currentList!=null?currentList.size():0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflated without a parent, so layout params on the item root are not applied.
				convertView =   mInflater.inflate(R.layout.main_activity_item, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvSummary = (TextView)convertView.findViewById(R.id.tvSummary);
				
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// The bitmap is reloaded on every bind, including recycled rows.
			Bitmap bMap = AssetsHelper.getBitmapFromAsset(mContext, currentList.get(position).ImagePath, true);
		
		    holder.img.setImageBitmap(bMap);

			holder.tvTitle.setText(currentList.get(position).Title);
			holder.tvSummary.setText(currentList.get(position).Summary);
		
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle, tvSummary;
			ImageView img;
			
		}
	}


	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the exit slides right; this also runs when back is pressed at
		// the root.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();
 		// Paired with onPause for Umeng session tracking.
 		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
