/*
 * Binds ranking rows from maps with the keys pm, job_num and co. pm picks a rank image, and
 * job_num and co are shown as two text fields. Each of these keys must hold a non-null value,
 * because toString is called on it directly. Row views are recycled through a ViewHolder tag.
 */
package com.xj.rrdj.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xj.rrdj.R;

import java.util.List;
import java.util.Map;

    /**
     * Item ids and items are both just the position.
     */
    public class RankingAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;
    public RankingAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null) {
            // The inflater comes from the parent's context; myranking_item is inflated only for
            // new rows, and its three views are cached in the holder.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.myranking_item, null);
            holder = new ViewHolder();
            holder.image       = (ImageView) convertView.findViewById(R.id.image_ph);
            holder.phb_name   = (TextView) convertView.findViewById(R.id.phb_name);
            holder.phb_num      = (TextView) convertView.findViewById(R.id.phb_num);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // pm is trimmed before matching, so " 2 " is treated as "2".
        String pm = list.get(position).get("pm").toString().trim();
        // "0" picks continuous_honor_more, and "1" to "9" pick ph2 to ph10, a drawable number one
        // above pm; for example "4" gives ph5. Any other value, such as "10", sets no image, so a
        // recycled row keeps its previous one.
        if("0".equals(pm)){
                holder.image.setImageResource(R.drawable.continuous_honor_more);
        }
        else if("1".equals(pm)){
            holder.image.setImageResource(R.drawable.ph2);
        }
        else if("2".equals(pm)){
            holder.image.setImageResource(R.drawable.ph3);
        }
        else if("3".equals(pm)){
            holder.image.setImageResource(R.drawable.ph4);
        }
        else if("4".equals(pm)){
            holder.image.setImageResource(R.drawable.ph5);
        }
        else if("5".equals(pm)){
            holder.image.setImageResource(R.drawable.ph6);
        }
        else if("6".equals(pm)){
            holder.image.setImageResource(R.drawable.ph7);
        }
        else if("7".equals(pm)){
            holder.image.setImageResource(R.drawable.ph8);
        }
        else if("8".equals(pm)){
            holder.image.setImageResource(R.drawable.ph9);
        }
        else if("9".equals(pm)){
            holder.image.setImageResource(R.drawable.ph10);
        }
        // job_num goes to the name field and co to the number field.
        holder.phb_name.setText(list.get(position).get("job_num").toString());
        holder.phb_num.setText(list.get(position).get("co").toString());
        return convertView;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView   phb_name;
        public TextView   phb_num;
    }
}
