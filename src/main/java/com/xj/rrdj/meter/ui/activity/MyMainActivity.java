package com.xj.rrdj.meter.ui.activity;

import android.app.Activity;

/**
 * 报单流程页面的基类，保留窗口的ActionBar，由ActionBarTool设置标题
 */
public class MyMainActivity extends Activity {
}
