/*
 * Builds a three-tab location screen that hosts the activities mapsj, mapsjlist and maprq inside a
 * TabHost, with the activity's own clickable frame layouts acting as the tab buttons. initView
 * registers the three tabs under the tags "1", "2" and "3". It then finds each custom tab's frame,
 * label, icon and indicator view and paints the first tab as selected. The shared click listener
 * maps the clicked frame to its tag, switches the TabHost and repaints all three custom tabs. In
 * every branch exactly one tab gets the theme color, the "_s" icon drawable and a visible
 * indicator.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边驾驶人信息
 *
 */
public class SurroundingTheDriver extends TabActivity {
    // 定义TabHost对象
    private TabHost tabHost;
    // 定义一个布局
    private FrameLayout layout1, layout2,layout3;
    // 定义数组来存放Fragment界面
    public List<Fragment> fragments = new ArrayList<Fragment>();
    // 选项卡图片文字
    private TextView dttext, listtext, rqtext;
    private ImageView dtimage, listimage,rqimage;
    private View left_view, center_view,right_view;
    private TextView maintitle;

    @SuppressLint({ "InlinedApi", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // a runtime exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.fragment_wz);
        // 加载头部菜单
        maintitle = (TextView) findViewById(R.id.maintitle);
        maintitle.setText("位置");
        // initView runs after setContentView because every findViewById it makes depends on the
        // fragment_wz layout already being inflated.
        initView();
    }

    private void initView() {
        // TabActivity finds the TabHost by the platform id android:id/tabhost in the inflated
        // layout.
        tabHost = getTabHost();
        Intent mapIntent = new Intent();
        mapIntent.setClass(this, mapsj.class);
        // Each tab runs its Intent's activity in the TabHost content area. The tag given here is
        // what the click listener passes to setCurrentTabByTag, so the two must match.
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
                .setContent(mapIntent));

        Intent listIntent = new Intent();
        listIntent.setClass(this, mapsjlist.class);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
                .setContent(listIntent));

        Intent rqIntent = new Intent();
        rqIntent.setClass(this, maprq.class);
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                .setContent(rqIntent));


        // These frames, not the TabHost's own indicators, receive the taps that switch tabs.
        layout1 = (FrameLayout) findViewById(R.id.frame_dt);
        layout2 = (FrameLayout) findViewById(R.id.frame_list);
        layout3 = (FrameLayout) findViewById(R.id.frame_rq);
        dttext = (TextView) findViewById(R.id.frame_dt_text);
        listtext = (TextView) findViewById(R.id.frame_list_text);
        rqtext = (TextView) findViewById(R.id.frame_rq_text);

        dtimage = (ImageView) findViewById(R.id.frame_dt_image);
        listimage = (ImageView) findViewById(R.id.frame_list_image);
        rqimage = (ImageView) findViewById(R.id.frame_rq_image);

        left_view = findViewById(R.id.frame_dtview);
        center_view = findViewById(R.id.frame_listview);
        right_view = findViewById(R.id.frame_rqview);

        layout1.setOnClickListener(tabClickListener);
        layout2.setOnClickListener(tabClickListener);
        layout3.setOnClickListener(tabClickListener);


        // This starting look copies the layout1 branch of tabClickListener, so a change to either
        // should be made in both.
        dttext.setTextColor(getResources().getColor(R.color.Theme));
        listtext.setTextColor(getResources().getColor(R.color.Blak));
        rqtext.setTextColor(getResources().getColor(R.color.Blak));


        dtimage.setBackgroundResource(R.drawable.category_indicator_s);
        listimage.setBackgroundResource(R.drawable.index_indicator);
        rqimage.setBackgroundResource(R.drawable.discovery);


        // 显示第一个
        left_view.setVisibility(View.VISIBLE);
        center_view.setVisibility(View.GONE);
        right_view.setVisibility(View.GONE);

    }

    /**
     * Views are matched by reference against the three frames, and a click from any other view
     * does nothing. No selection is remembered between clicks, so each branch resets all three
     * labels, icons and indicators.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            if (v == layout1) {// dt
                tabHost.setCurrentTabByTag("1");

                dttext.setTextColor(getResources().getColor(R.color.Theme));
                listtext.setTextColor(getResources().getColor(R.color.Blak));
                rqtext.setTextColor(getResources().getColor(R.color.Blak));


                // The selected tab uses the drawable with the "_s" suffix and the other two use
                // the plain variant.
                dtimage.setBackgroundResource(R.drawable.category_indicator_s);
                listimage.setBackgroundResource(R.drawable.index_indicator);
                rqimage.setBackgroundResource(R.drawable.discovery);

                left_view.setVisibility(View.VISIBLE);
                center_view.setVisibility(View.GONE);
                right_view.setVisibility(View.GONE);
            } else if (v == layout2) {// list
                tabHost.setCurrentTabByTag("2");

                dttext.setTextColor(getResources().getColor(R.color.Blak));
                listtext.setTextColor(getResources().getColor(R.color.Theme));
                rqtext.setTextColor(getResources().getColor(R.color.Blak));


                dtimage.setBackgroundResource(R.drawable.category_indicator);
                listimage.setBackgroundResource(R.drawable.index_indicator_s);
                rqimage.setBackgroundResource(R.drawable.discovery);

                left_view.setVisibility(View.GONE);
                center_view.setVisibility(View.VISIBLE);
                right_view.setVisibility(View.GONE);
            } else if (v == layout3) {// rq
                tabHost.setCurrentTabByTag("3");

                dttext.setTextColor(getResources().getColor(R.color.Blak));
                listtext.setTextColor(getResources().getColor(R.color.Blak));
                rqtext.setTextColor(getResources().getColor(R.color.Theme));

                dtimage.setBackgroundResource(R.drawable.category_indicator);
                listimage.setBackgroundResource(R.drawable.index_indicator);
                rqimage.setBackgroundResource(R.drawable.discovery_s);


                left_view.setVisibility(View.GONE);
                center_view.setVisibility(View.GONE);
                right_view.setVisibility(View.VISIBLE);
            }
        }
    };

    private static long lastClickTime;
    /**
     * Returns true when called less than 1000 ms after the last call that returned false, and only
     * a false result moves lastClickTime forward. For example, with lastClickTime at 10000, a call
     * at 10500 gives 500 < 1000 and returns true; a call at 11200 returns false and stores 11200.
     * Because lastClickTime starts at 0, the first call returns false. The method is static and
     * synchronized, so all instances share one timestamp under a single lock.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
