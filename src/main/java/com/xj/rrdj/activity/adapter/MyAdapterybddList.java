/*
 * Shows four parallel string lists (order number, appointment time, money, start address) as
 * myybdd_item rows, where position i takes element i of each list. The lists sit in static fields
 * that each constructor call replaces, so all instances share the last lists passed in. getCount
 * follows the title list, so the other lists must be at least that long. Money is shown as whole
 * units when it is numeric.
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

public class MyAdapterybddList extends BaseAdapter {
	private Context mContext;
	/**
	 * Static and shared by every instance; the constructor replaces it with the caller's list.
	 */
	public static List<String> title = new ArrayList<String>();
	public static List<String> time = new ArrayList<String>();
	public static List<String> money = new ArrayList<String>();
	public static List<String> address = new ArrayList<String>();
	public MyAdapterybddList(Context context, List<String> list_title, List<String> list_time, List<String> list_money, List<String> list_address) {
		mContext = context;
		title = list_title;
		time = list_time;
		money = list_money;
		address = list_address;
		
	}
	@Override
	public int getCount() {
		// The row count comes from the title list only.
		return title.size();
	}
	
	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myybdd_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.ybdddh);
			holder.time = (TextView) convertView.findViewById(R.id.yytime);
			holder.money = (TextView)convertView.findViewById(R.id.ybddmoney);
			holder.address = (TextView)convertView.findViewById(R.id.ybddstart);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(title.get(position).toString()!=null)
		holder.title.setText("订单号："+title.get(position));
		if(time.get(position).toString()!=null)
		holder.time.setText("预约时间："+time.get(position));
        if(money.get(position).toString()!=null){
        	// An empty string or the literal text "null" both show the same placeholder text
        	// instead of a number.
        	if("".equals(money.get(position).toString())){
        		holder.money.setText("暂无");
        	}else if("null".equals(money.get(position).toString())){
        		holder.money.setText("暂无");
        	}else{
        		// Any other value must parse as a float, or getView throws NumberFormatException.
        		// The cast truncates toward zero, so "35.8" shows as 35 followed by the currency
        		// suffix.
        		holder.money.setText((int)Float.parseFloat(money.get(position))+"元");	
        	}
        	}
        if(address.get(position).toString()!=null)
        holder.address.setText("出发地点："+address.get(position));
        
		return convertView;
	}

	static final class ViewHolder {
		TextView title;
		TextView time;
		TextView money;
		TextView address;
	}

}
