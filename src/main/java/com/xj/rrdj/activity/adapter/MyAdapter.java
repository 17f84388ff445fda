/*
 * Binds a list of key/value row maps to list rows, one map per position, showing an avatar,
 * several text fields, a level badge and a status icon. The constructor keeps the list and builds
 * one set of image display options that every row shares. getView reuses recycled rows through a
 * ViewHolder stored as the view tag. It fills each field only when its key is present, so a
 * missing key leaves what the recycled view last showed. Avatars load through the ImageLoader
 * singleton, and a shared listener fades in each image URI the first time it finishes loading.
 */
package com.xj.rrdj.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xj.rrdj.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes the caller makes to this list show up after the next getView
	 * or getCount.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Built once in the constructor and passed to every displayImage call.
	 */
	DisplayImageOptions options;
	public MyAdapter(Context mContext, List<Map<String, Object>> list) {
		this.context = mContext;
		this.list = list;
	    // The launcher icon stands in while loading, for an empty URI and on failure, and loaded
	    // images are cached both in memory and on disc.
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20)).build(); // 设置图片为圆角
        }
	@Override
	public int getCount() {
		// The row count comes straight from the list, so the list must be non-null.
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Every position returns null, so callers cannot reach a row's map through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same singleton serves every row, and it applies the options and listener per call.
		ImageLoader imageLoader = ImageLoader.getInstance();
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_sj_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			holder.djcs = (TextView) convertView.findViewById(R.id.djcs);
			holder.jialing = (TextView)convertView.findViewById(R.id.jialing);
			holder.jiguan = (TextView)convertView.findViewById(R.id.sjjiguan);
			holder.dengji = (ImageView)convertView.findViewById(R.id.dengji);
			holder.state =(ImageView)convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar is requested only when the key is present; the image shows with rounded
		// corners and fades in on its first completed load.
		if(list.get(position).get("avatar")!=null){
		imageLoader.displayImage(list.get(position).get("avatar").toString(), holder.img, options, animateFirstListener);
		}
		if(list.get(position).get("ipstr")!=null)
		holder.name.setText(list.get(position).get("ipstr").toString());
        if(list.get(position).get("temp")!=null)
        holder.juli.setText("  距离："+list.get(position).get("temp").toString());
        
        if(list.get(position).get("trade_count")!=null)
        holder.djcs.setText("代驾次数："+list.get(position).get("trade_count").toString());
        
        if(list.get(position).get("driver_age")!=null)
        holder.jialing.setText("驾龄："+list.get(position).get("driver_age").toString());
        
        // The level is trimmed and must be one of "0" to "5" to set a badge. For example " 3 "
        // becomes "3" and picks vv_3, "0" picks the default dot, and any other value leaves the
        // badge unchanged.
        if(list.get(position).get("level")!=null)
		{
        	if("0".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.im_default_dot_up));
        	}
        	else if("1".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.vv_1));
        	}
        	else if("2".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.vv_2));
        	}
        	else if("3".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.vv_3));
        	}
        	else if("4".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.vv_4));
        	}
        	else if("5".equals(list.get(position).get("level").toString().trim())){
        		holder.dengji.setBackground(context.getResources().getDrawable(R.drawable.vv_5));
        	}
		}
        if(list.get(position).get("status")!=null){
        	// After trimming, only "02" shows the busy drawable; any other non-null status shows
        	// the idle one.
        	if(list.get(position).get("status").toString().trim().equals("02")){
        	   holder.state.setBackground(context.getResources().getDrawable(R.drawable.condition_busy));	
        	}else{
          	   holder.state.setBackground(context.getResources().getDrawable(R.drawable.condition_idle));	
        	}
        }
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so that rebinding skips findViewById.
	 */
	static final class ViewHolder {
		ImageView img;
		TextView name;
		TextView juli;
		TextView djcs;
		TextView jialing;
		TextView jiguan;
		ImageView dengji;
		RatingBar fwpj;
		ImageView state;
        
	}
	
	/**
	 * Each adapter has its own listener instance, but the record of shown URIs is static and so is
	 * shared by all of them.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Wrapped as a synchronized list so that concurrent adds and lookups do not corrupt it.
		 * This class never removes entries, so it grows by one for each distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the list item by item. For example, the first completion of URI
				// "a" finds it absent, fades the image in over 500 ms and records "a"; a later
				// completion of "a" finds it and skips the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
