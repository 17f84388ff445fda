/*
 * List adapter that produces a fixed number of placeholder rating rows, set at construction. Each
 * row shows its position, numbered from one.
 */
package com.xj.rrdj.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xj.rrdj.R;

/**
 * 司机详情的服务评价行
 */
public class MyAdapterfwpj extends BaseAdapter {
	private final Context context;
	private final int count;

	public MyAdapterfwpj(Context context, int count) {
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the boxed position; no data backs it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused and only their text is rewritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_fupj_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.fwpjtext)).setText("服务评价 " + (position + 1));
		return convertView;
	}
}
