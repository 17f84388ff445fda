package com.xj.rrdj.activity;

import android.app.Activity;

/**
 * 二级页面的基类，保留窗口的ActionBar，由ActionBarTool设置标题
 */
public class OtherActivity extends Activity {
}
