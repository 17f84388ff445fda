/*
 * Lists tasks from maps and lets the user claim a task reward over the network. getView shows the
 * title and rate, picks an icon from the image key and a button image from the type key. Tapping
 * the button either shows an error dialog or, for type "01", starts a background thread running
 * lqrwhttp. That runnable sends the stored account and password with the clicked task id, turns
 * the reply into msg.arg1, and posts it to msgHandler. The handler shows the matching dialog and,
 * on success, asks the task screen chosen by mytype to refresh.
 */
package com.xj.rrdj.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tools.Constant;
import com.tools.HttpUtils;
import com.xj.rrdj.R;
import com.xj.rrdj.Task_jchdActivity;
import com.xj.rrdj.Task_lineActivity;

import java.util.List;
import java.util.Map;

public class zxrwAdapter extends BaseAdapter{
    private Context mContext;
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;
    /**
     * Id of the most recently clicked task. It is written on the click thread before the worker
     * starts, and Thread.start makes that write visible to lqrwhttp.
     */
    private  int id;
    /**
     * Picks the screen to refresh after a successful claim: 1 is Task_lineActivity, 2 is
     * Task_jchdActivity, and anything else refreshes nothing.
     */
    private int mytype;
    /**
     * Preferences file "user_num", opened in private mode.
     */
    SharedPreferences user_num;
    SharedPreferences.Editor editor;
    private String myusernum;//存取帐号
    /**
     * Read once in the constructor, like myusernum, so later changes to the stored preferences are
     * not seen by this adapter.
     */
    private String pwdstr;
    /**
     * The account and password default to empty strings when they are not stored.
     */
    public zxrwAdapter(Context context, List<Map<String, Object>> list,int type){
        this.list     = list;
        this.mContext = context;
        this.mytype   = type;
        user_num = mContext.getSharedPreferences("user_num", Context.MODE_PRIVATE);
        editor   = user_num.edit();
        myusernum = user_num.getString("mynum","");
        pwdstr = user_num.getString("pwdstr","");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null) {
            // New rows inflate listview_zxrw and cache the title layout, icon, title, rate and
            // button in the holder tag.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.listview_zxrw, null);
            holder = new ViewHolder();
            holder.title_layout      = (RelativeLayout)convertView.findViewById(R.id.title_layout);
            holder.zxrw_img          = (ImageView) convertView.findViewById(R.id.zxrw_img);
            holder.title        = (TextView) convertView.findViewById(R.id.zxrw_title);
            holder.zxrw_text_rate   = (TextView) convertView.findViewById(R.id.zxrw_text_rate);

            holder.zxrw_button      = (ImageView)convertView.findViewById(R.id.zxrw_button);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The image, title, task_rate and type keys are required; a missing one throws
        // NullPointerException while binding.
        final String image = list.get(position).get("image").toString();
        final String title = list.get(position).get("title").toString();
        final String task_rate    = list.get(position).get("task_rate").toString();
        holder.title.setText(title);
        holder.title.setFocusable(true);
        holder.zxrw_text_rate.setText(task_rate);
        final String type = list.get(position).get("type").toString();

        // image "0" shows the main-line icon; any other value shows the activities icon.
        if("0".equals(image)){
            holder.zxrw_img.setImageResource(R.drawable.mainlinetasks_60);
        } else {
            holder.zxrw_img.setImageResource(R.drawable.activities_60);
        }
        // The type "00", "01" or "02" picks the button image; any other type sets none, so a
        // recycled row keeps its old image.
        if("00".equals(type)){
            holder.zxrw_button.setImageResource(R.drawable.button_closed);
        }
        else if("01".equals(type)){
            holder.zxrw_button.setImageResource(R.drawable.button_receive_selected);
        }
        else if("02".equals(type)){
            holder.zxrw_button.setImageResource(R.drawable.button_receive_normal);
        }
        // The listener is rebuilt on every bind and captures this row's final type and title, so a
        // recycled row acts on its current data.
        holder.zxrw_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is parsed when the click happens; a non-integer id throws
                // NumberFormatException on the click thread.
                id = Integer.parseInt(list.get(position).get("id").toString());
                if("00".equals(type)){//条件未满足则弹框
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("抱歉")
                            .setContentText("条件未满足!")
                            .show();
                }
                else if("01".equals(type)){//可以领取任务
                    // The request runs on a new thread because Android does not allow network
                    // calls on the main thread. Results come back through msgHandler.
                    new Thread(lqrwhttp).start();
                }
                else if("02".equals(type)){//已经领取过
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("抱歉")
                            .setContentText("您已领取过!")
                            .show();
                }
            }
        });
        // Tapping the title area shows the whole title in a plain dialog.
        holder.title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(mContext)
                        .setContentText(title)
                        .show();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public RelativeLayout title_layout;//用于看详情
        public ImageView zxrw_img;
        public TextView  title;
        public TextView zxrw_text_rate;
        public ImageView zxrw_button;
    }

    /**
     * Builds the request body from a fixed prefix, the account, "pwd", the password, "rate" and
     * the task id. For example, account "A", password "p" and id 7 give "0117Apwdprate7".
     */
    Runnable lqrwhttp = new Runnable() {
        @Override
        public void run() {
            // The message is obtained before the try, so both the reply branches and the catch can
            // send it.
            Message msg = msgHandler.obtainMessage();
            String url = Constant.rrdjIP + "handTaskRateNew.htm";
            String toserver = "0117"+myusernum+"pwd"+pwdstr+"rate"+id;//String对应添加上数据，然后将返回的信息json
            try {
                String result = HttpUtils.httpJson(url, toserver);//json 返回
                // Three exact reply codes map to arg1 values 0, 1 and 2. Any other reply sends no
                // message, so the user sees no dialog.
                if("021701".equals(result.trim())){
                    msg.arg1 = 0;
                    msgHandler.sendMessage(msg);
                }
                else if("021702".equals(result.trim())){
                    msg.arg1 = 1;
                    msgHandler.sendMessage(msg);
                }
                else if("021703".equals(result.trim())){
                    msg.arg1 = 2;
                    msgHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null result failing on trim, is reported as arg1 1, the
                // failure dialog.
                msg.arg1 = 1;
                msgHandler.sendMessage(msg);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private final Handler msgHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            // arg1 0 shows the success dialog and triggers a refresh, 1 shows the failure dialog,
            // and 2 shows the already-claimed dialog.
            switch (msg.arg1) {
                case 0:
                    new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("恭喜您")
                            .setContentText("领取到任务奖品!")
                            .show();
                    // The refresh goes through static methods on the task activities, chosen by
                    // the type given to the constructor.
                    switch (mytype){
                        case 1:
                            Task_lineActivity.start_rwupdate();
                            break;
                        case 2:
                            Task_jchdActivity.start_rwupdate();
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("抱歉")
                            .setContentText("领取失败!")
                            .show();
                    break;
                case 2:
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("抱歉")
                            .setContentText("您已领取!")
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
}
