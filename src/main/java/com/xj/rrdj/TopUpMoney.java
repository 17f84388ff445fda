/*
 * Shows one driver's details from the Intent extras: avatar, job number, driving years, name,
 * star-level badge and completed-trip count. The call button dials the phone extra directly, and
 * the review list gets the trip count capped at 10.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.ActionBarTool;
import com.tools.image.NormalLoadPictrue;
import com.xj.rrdj.activity.OtherActivity;
import com.xj.rrdj.activity.adapter.MyAdapterfwpj;

public class TopUpMoney extends OtherActivity {
	
	ListView pjlist;
	TextView nearby_year;
	TextView ny_idCard;
	TextView ny_domicile;
	ImageView nearby_image;
	ActionBarTool actionbarTool;
	Button image_available;
	MyAdapterfwpj adapter;
	ImageView sjdjjs;
	TextView mydjcs;
    //电话号码
	private String phone="";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_detail);
		
		actionbarTool = new ActionBarTool(this);
		actionbarTool.setUsuActionBar("司机详情");
		
		nearby_image = (ImageView) findViewById(R.id.nearby_image);
		ny_idCard = (TextView) findViewById(R.id.ny_idCard);
		ny_domicile = (TextView) findViewById(R.id.ny_domicile);
		nearby_year = (TextView) findViewById(R.id.nearby_year);
		mydjcs=(TextView) findViewById(R.id.djcs);
		sjdjjs=(ImageView) findViewById(R.id.sjdjjs);
		pjlist=(ListView) findViewById(R.id.pjlist);
		image_available = (Button) findViewById(R.id.image_available);
		
		Intent intent=getIntent();
		String touxing=intent.getStringExtra("touxing");
		String name=intent.getStringExtra("name");
		String job_num=intent.getStringExtra("job_num");
		String xinji=intent.getStringExtra("xinji");
		String jialing=intent.getStringExtra("jialing");
		String djcs=intent.getStringExtra("djcs");
		
		// Stays 0 when the extra is missing, blank or the text "null". Any other non-numeric text
		// makes parseInt throw.
		int djcsNum=0;
		if (djcs != null && !"".equals(djcs) && !"null".equals(djcs)) {
			djcsNum=Integer.parseInt(djcs);
		}
		// Levels 1 to 5 each get their own badge; 0 or any other number leaves the layout's
		// background. A missing level shows v_jin1.
		if (xinji != null && !"".equals(xinji) && !"null".equals(xinji)) {
			int sj = Integer.parseInt(xinji);
			if (sj != 0) {
				if (sj == 1) {
					sjdjjs.setBackground(getResources().getDrawable(R.drawable.vv_1));
				} else if (sj == 2) {
					sjdjjs.setBackground(getResources().getDrawable(R.drawable.vv_2));
				} else if (sj == 3) {
					sjdjjs.setBackground(getResources().getDrawable(R.drawable.vv_3));
				} else if (sj == 4) {
					sjdjjs.setBackground(getResources().getDrawable(R.drawable.vv_4));
				} else if (sj == 5) {
					sjdjjs.setBackground(getResources().getDrawable(R.drawable.vv_5));
				}
			}
		} else {
			sjdjjs.setBackground(getResources().getDrawable(R.drawable.v_jin1));
		}
		
		mydjcs.setText("代驾次数:"+djcsNum);
		phone=intent.getStringExtra("phone");
		
		new NormalLoadPictrue().getPicture(touxing, nearby_image);
		ny_idCard.setText("工号："+job_num);
		// String concatenation shows a missing extra as the text "null".
		nearby_year.setText(" 驾龄："+jialing+" ");
		ny_domicile.setText("姓名："+name);
		image_available.setText("呼叫司机");
		image_available.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an 11-character number is dialed. ACTION_CALL places the call without a
				// confirmation screen and needs the CALL_PHONE permission.
				if (phone != null && phone.length()==11) {
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
					startActivity(intent);
				}else {
					Toast.makeText(getApplicationContext(), "暂无号码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Passes the trip count capped at 10: "25" gives 10 and "3" gives 3.
		if (djcsNum>=10) {
			adapter=new MyAdapterfwpj(this, 10);
		}else {
			adapter=new MyAdapterfwpj(this, djcsNum);
		}
		pjlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
