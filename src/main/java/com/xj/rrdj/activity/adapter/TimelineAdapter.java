/*
 * Adapter over a list of maps, read by the keys "title", "beans" and "time". Each row fills one of
 * two mirrored halves, chosen by the parity of its position.
 */
package com.xj.rrdj.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xj.rrdj.R;

import java.util.List;
import java.util.Map;

/**
 * 人人豆明细的时间轴，行左右交替显示
 */
public class TimelineAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, Object>> list;

	public TimelineAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timeline, parent, false);
		}
		// A missing key shows as the text "null" through String.valueOf.
		Map<String, Object> item = list.get(position);
		// Even positions use the right half and odd ones the left: position 0 goes right, 1 left,
		// 2 right.
		boolean left = position % 2 == 1;
		// Both halves are set on every call because a recycled row may carry the other side's
		// state. INVISIBLE keeps the hidden half's space in the layout.
		convertView.findViewById(R.id.relative).setVisibility(left ? View.INVISIBLE : View.VISIBLE);
		convertView.findViewById(R.id.relative_left).setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		((TextView) convertView.findViewById(left ? R.id.title_left : R.id.title)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(left ? R.id.numedd_left : R.id.numedd)).setText(String.valueOf(item.get("beans")));
		((TextView) convertView.findViewById(R.id.show_time)).setText(String.valueOf(item.get("time")));
		return convertView;
	}
}
