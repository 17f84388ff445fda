/*
 * Shows message rows from maps that have the keys time, title, beans and id. Tapping a row's
 * layout opens MyWebView with a detail URL built from that row's id and a fixed page title. Every
 * one of these keys must hold a non-null value, because each value has toString called on it
 * directly.
 */
package com.xj.rrdj.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.rrdj.R;
import com.xj.rrdj.activity.MyWebView;

import java.util.List;
import java.util.Map;

public class NewsTimelineAdapter  extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Created from the parent's context each time a new row is inflated.
     */
    private LayoutInflater inflater;
    public NewsTimelineAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null) {
            // New rows inflate newstimeline and cache the layout and three text views in the
            // holder tag.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.newstimeline, null);
            holder = new ViewHolder();
            holder.relative_web = (RelativeLayout)convertView.findViewById(R.id.relative_web);
            holder.title       = (TextView) convertView.findViewById(R.id.new_title);
            holder.show_time   = (TextView) convertView.findViewById(R.id.new_time);
            holder.numedd      = (TextView) convertView.findViewById(R.id.new_numedd);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The time, title and beans values are all required; a missing key throws
        // NullPointerException while binding.
        String time = list.get(position).get("time").toString();
        holder.show_time.setText(time);
        String titleStr = list.get(position).get("title").toString();
        String beans    = list.get(position).get("beans").toString();

        holder.title.setText(titleStr);
        holder.numedd.setText(beans);
        // The listener is replaced on every bind, so a recycled row always opens the row at its
        // current position. The id is read from the list when the click happens, not when the row
        // is bound.
        holder.relative_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewIntent = new Intent(context, MyWebView.class);
                // The trimmed id is appended as the id query parameter of the detail page address.
                viewIntent.putExtra("url","http://www.service.example/wMessageDetail.htm?id="+list.get(position).get("id").toString().trim());
                viewIntent.putExtra("title","消息");
                context.startActivity(viewIntent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public RelativeLayout relative_web;
        public TextView title;
        public TextView show_time;
        public TextView numedd;
    }
}
