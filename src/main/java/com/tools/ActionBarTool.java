/*
 * Configures the host activity's action bar: each setter inflates a custom layout and installs it
 * as the bar's only displayed content, and setNullActionBar hides the bar. Each call replaces any
 * earlier custom view. The title setters then look up tv_title through the activity, so the
 * inflated layout must contain that id. On the index bar, a click on the icon starts an animation
 * and a Handler countdown that clears it about three seconds later. The click handler and the
 * Runnable share the countdown fields.
 */
package com.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.xj.rrdj.R;

public class ActionBarTool {

	
	public static ImageView leftbutton;
	/**
	 * Host activity. Every setter calls getActionBar on it, so it must have an action bar.
	 */
	Activity activity;
	public ActionBarTool(Activity activity){
		this.activity=activity;
	}
	private ImageView btn_main_qrcode;
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds this object; the
	 * countdown Runnable reposts itself here.
	 */
	private Handler handlerTime = new Handler();
	/**
	 * Countdown value. Each click resets it to 3 and each run of the Runnable lowers it by one.
	 */
	private int TM=3;
	/**
	 * Reposts itself every second and counts TM down. With TM = 3 at a click, the fourth run,
	 * about 3 s later, sees TM ≤ 0, stops the animation and ends the chain.
	 */
	private Runnable myRunnable =new Runnable() {
		
		public void run() {		
			// The next run is queued before the check, so even the final pass queues one. The
			// removeCallbacks call below then drops it, which is why the two steps must stay in
			// this order.
			handlerTime.postDelayed(this, 1000);
			if(TM<=0){
				btn_main_qrcode.clearAnimation();
				handlerTime.removeCallbacks(this);
			}
				TM--;
		}
	};
	/**
	 * Shows the bar if it is hidden, then installs the index layout at full width and height,
	 * centred.
	 */
	public void setIndexActionBar(){
		 ActionBar actionBar = activity.getActionBar();
		 if(!actionBar.isShowing()){
			   actionBar.show();
		  }
		 ActionBar.LayoutParams layout =new ActionBar.LayoutParams(
				   ActionBar.LayoutParams.FILL_PARENT
				   , ActionBar.LayoutParams.FILL_PARENT
				   ,Gravity.CENTER);
		 View mIndexActionBarView= LayoutInflater.from(activity).inflate(R.layout.actionbar_index, null) ;
		 actionBar.setCustomView(mIndexActionBarView,layout);
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setDisplayShowCustomEnabled(true);
		 // The animation is loaded once per setup, and the linear interpolator keeps its rate
		 // constant.
		 final Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.tip);
		 LinearInterpolator lin = new LinearInterpolator();
		 operatingAnim.setInterpolator(lin);
		 btn_main_qrcode = (ImageView) mIndexActionBarView.findViewById(R.id.btn_main_qrcode);
		 btn_main_qrcode.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Removing pending runs before posting keeps a single countdown chain however
				// often the icon is clicked. Resetting TM restarts the three-second window.
				TM=3;
				handlerTime.removeCallbacks(myRunnable);
				handlerTime.post(myRunnable);
				if (operatingAnim != null) {
					btn_main_qrcode.startAnimation(operatingAnim);
		        }
				System.out.println("sssssssssssss");	
			}
		});
	}
	public void setUsuActionBar(String title){
		 ActionBar actionBar = activity.getActionBar();
		 if(!actionBar.isShowing()){
			   actionBar.show();
		  }
		 ActionBar.LayoutParams layout =new ActionBar.LayoutParams(
				   ActionBar.LayoutParams.FILL_PARENT
				   , ActionBar.LayoutParams.FILL_PARENT
				   ,Gravity.CENTER);
		 View mUsuActionBarView= LayoutInflater.from(activity).inflate(R.layout.actionbar_usu, null);
		 actionBar.setCustomView(mUsuActionBarView,layout); 
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setDisplayShowCustomEnabled(true);	 
		 // Looks up tv_title through the activity rather than the inflated view, so the layout
		 // must already be attached by setCustomView. If no such view is found, findViewById
		 // returns null and setText throws NullPointerException.
		 final TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		 tv_title.setText(title);
	}
	/**
	 * Unlike the other setters, this one does not show a hidden bar first.
	 */
	public void setUsuActionBar_jijia(String title){
		 ActionBar actionBar = activity.getActionBar();
		 ActionBar.LayoutParams layout =new ActionBar.LayoutParams(
				   ActionBar.LayoutParams.FILL_PARENT
				   , ActionBar.LayoutParams.FILL_PARENT
				   ,Gravity.CENTER);
		 View mIndexActionBarView= LayoutInflater.from(activity).inflate(R.layout.actionbar_jijia, null);
		 actionBar.setCustomView(mIndexActionBarView,layout);
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setDisplayShowCustomEnabled(true);	 
		 final TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		 tv_title.setText(title);
	}
	public void setUsuActionBar_baodan(String title){
		 ActionBar actionBar = activity.getActionBar();
		 if(!actionBar.isShowing()){
			   actionBar.show();
		  }
		 ActionBar.LayoutParams layout =new ActionBar.LayoutParams(
				   ActionBar.LayoutParams.FILL_PARENT
				   , ActionBar.LayoutParams.FILL_PARENT
				   ,Gravity.CENTER);
		 View mIndexActionBarView= LayoutInflater.from(activity).inflate(R.layout.actionbar_baodan, null);
		 actionBar.setCustomView(mIndexActionBarView,layout);
		 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setDisplayShowCustomEnabled(true);	 
		 final TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		 tv_title.setText(title);
	}
	/**
	 * Hides the bar but leaves its custom view in place; a later setter shows the bar again and
	 * replaces the view.
	 */
	public void setNullActionBar(){
		 ActionBar actionBar = activity.getActionBar();
		 actionBar.hide();
	}
}
