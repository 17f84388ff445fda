/*
 * Shows four parallel string lists (title, time, money, balance) as mypropety_item rows, where
 * position i takes element i of each list. The lists are held in static fields that each
 * constructor call replaces, so every instance shows the lists passed most recently. getCount uses
 * only the title list's size, so the other three lists must be at least that long.
 */
package com.xj.rrdj.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xj.rrdj.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapterPropetyList extends BaseAdapter {
	private Context mContext;
	/**
	 * Static, so it is shared across all instances and replaced on each construction.
	 */
	public static List<String> title = new ArrayList<String>();
	public static List<String> time = new ArrayList<String>();
	public static List<String> money = new ArrayList<String>();
	public static List<String> balance = new ArrayList<String>();
	/**
	 * Stores the caller's list references as they are; later changes to those lists show up on the
	 * next bind.
	 */
	public MyAdapterPropetyList(Context context, List<String> list_title, List<String> list_time, List<String> list_money, List<String> list_balance) {
		mContext = context;
		title = list_title;
		time = list_time;
		money = list_money;
		balance = list_balance;
		
	}
	@Override
	public int getCount() {
		// The row count comes from the title list alone.
		return title.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Every position returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mypropety_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.ddtitle);
			holder.time = (TextView) convertView.findViewById(R.id.ddtime);
			holder.money = (TextView)convertView.findViewById(R.id.ddmoney);
			holder.balance = (TextView)convertView.findViewById(R.id.ddbalance);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(title.get(position).toString()!=null)
		holder.title.setText(title.get(position));
		if(time.get(position).toString()!=null)
		holder.time.setText(time.get(position));
        if(money.get(position).toString()!=null)
        holder.money.setText(""+money.get(position));
        if(balance.get(position).toString()!=null)
        holder.balance.setText("余额："+balance.get(position));
        
		return convertView;
	}

	static final class ViewHolder {
		TextView title;
		TextView time;
		TextView money;
		TextView balance;
	}

}
