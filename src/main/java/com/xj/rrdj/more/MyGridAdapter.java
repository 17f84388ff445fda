/*
 * Grid adapter over two parallel static arrays: TEXTS gives each cell's label and item, and IMAGES
 * gives the icon at the same index.
 */
package com.xj.rrdj.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xj.rrdj.R;

/**
 * 更多页面的功能格子，顺序与MyFragment中的位置对应
 */
public class MyGridAdapter extends BaseAdapter {
	private final Context mContext;

	/**
	 * Nine entries. IMAGES must keep the same length and order, because getView indexes both
	 * arrays with one position and the count comes from TEXTS alone.
	 */
	private static final String[] TEXTS = { "我的信息", "信息费充值", "信息费管理", "消息", "系统设置", "司机学习", "敬请期待", "排行榜",
			"人人豆" };

	private static final int[] IMAGES = { R.drawable.more_mymessage, R.drawable.ico_recharge,
			R.drawable.more_financialmanagement, R.drawable.more_news, R.drawable.more_systemmanagement,
			R.drawable.more_study, R.drawable.more_pk, R.drawable.more_hecharts, R.drawable.myrrbean };

	public MyGridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return TEXTS.length;
	}

	@Override
	public Object getItem(int position) {
		return TEXTS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are refilled, so both the icon and the label are set on every call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(IMAGES[position]);
		((TextView) convertView.findViewById(R.id.tv_item)).setText(TEXTS[position]);
		return convertView;
	}
}
