/*
 * Screen with a title whose local map list is bound to an empty adapter, so it always shows no
 * rows.
 */
package com.xj.view.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xj.rrdj.R;

import java.util.ArrayList;

/**
 * 离线地图：列出设备上已有的离线城市地图
 */
public class OfflineDemo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		setTitle("离线地图");
		// 地图引擎没有离线城市地图，列表为空
		ListView localMaps = (ListView) findViewById(R.id.localmaplist);
		localMaps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}
}
