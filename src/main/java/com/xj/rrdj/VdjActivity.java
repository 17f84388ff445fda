/*
 * Shows a driver's progress panel. onCreate opens the private "job_data" preferences and passes a
 * SesameModel built by getData to the SesameCreditPanel. getData parses the trade count, level and
 * online time, which are stored as strings, into fields and fills the model with a level label, a
 * 0–2000 range, whole hours online and five fixed level bands. initdate, initView and
 * initSeekBarProgress share the numbers, zxtime, nextDnum and fDensity fields with a seek bar and
 * a label. initSeekBarProgress needs initView to have set seekBar, num_tv and fDensity first.
 * onResume forces portrait.
 */
package com.xj.rrdj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.Constant;
import com.xj.rrdj.activity.vdj.SesameCreditPanel;
import com.xj.rrdj.activity.vdj.SesameItemModel;
import com.xj.rrdj.activity.vdj.SesameModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VdjActivity extends Activity {

	private TextView jopnum;
	private SeekBar seekBar;
	private TextView num_tv;

	private DisplayMetrics displaysMetrics;
	private double width;
	/**
	 * Pixels per progress unit, set in initView as (screen width minus the pixels Constant.dip2px
	 * gives for 51 dp) / 100. For example, a width of 1080 and an offset of 153 give (1080 − 153)
	 * / 100 = 9.27.
	 */
	private double fDensity;// 每px间距

	private int numbers = 0;// 代驾单数
	private long zxtime = 0;// 在线时间
	private int level = 0;// 等级
	/**
	 * initdate overwrites this with 5, 17, 37, 57, 77 or 97 by level. The same value is both the
	 * seek bar progress (max 100) and, times fDensity, the label's left margin.
	 */
	private int nextDnum = 1860;// 下一等级待完成单数

	/**
	 * getData and initdate read every value here as a string and parse it themselves.
	 */
	SharedPreferences job_data;
	SharedPreferences.Editor job_data_edit;

	private SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd");

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.zmxy_main);

		// The translucent status and navigation flags are only added on API 19 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// This must run before getData on the panel line, because getData reads job_data.
		job_data = getSharedPreferences("job_data", Activity.MODE_PRIVATE);
		job_data_edit = job_data.edit();

		SesameCreditPanel panel = (SesameCreditPanel) findViewById(R.id.panel);
		panel.setDataModel(getData());
	}

	/**
	 * Reads the values once per call and returns a fresh model. Fields hold the parsed results, so
	 * later readers see the same numbers.
	 */
	private SesameModel getData() {

		String mynumbers = job_data.getString("tradeCount", "");
		String myzxtime = job_data.getString("levelTime", "");
		String mylevel = job_data.getString("level", "");

		SesameModel model = new SesameModel();

		// An empty value or the literal text "null" counts as absent, which leaves numbers at its
		// prior value (0 on a first call). Non-numeric text makes parseInt throw
		// NumberFormatException.
		if (mynumbers != null && !"".equals(mynumbers) && !"null".equals(mynumbers)) {
			numbers = Integer.parseInt(mynumbers);
		}
		model.setUserTotal(numbers);

		if (mylevel != null && !"".equals(mylevel) && !"null".equals(mylevel)) {
			level = Integer.parseInt(job_data.getString("level", ""));

			// Levels 0 to 5 each map to one label. Any other number leaves the assess text unset.
			if (level == 0) {
				model.setAssess("等级:新人");
			} else if (level == 1) {
				model.setAssess("等级:车手");
			} else if (level == 2) {
				model.setAssess("等级:车迷");
			} else if (level == 3) {
				model.setAssess("等级:车侠");
			} else if (level == 4) {
				model.setAssess("等级:车王");
			} else if (level == 5) {
				model.setAssess("等级:车神");
			}

		} else {
			level = 0;
		}

		model.setTotalMin(0);
		model.setTotalMax(2000);
		model.setFirstText("单数");
		model.setTopText("人人代驾 只为梦想");
		if (myzxtime != null && !"".equals(myzxtime) && !"null".equals(myzxtime)) {
			// Integer division truncates to whole hours (7199 gives 1), and Math.abs makes a
			// negative stored value positive.
			zxtime = Math.abs(Integer.parseInt(myzxtime) / 3600);
		}
		model.setFourText("在线时长:" + zxtime + "/小时");

		// The five bands are contiguous, with each min equal to the previous max: 0–10, 10–50,
		// 50–200, 200–500 and 500–1000. They sit inside the 0–2000 total range.
		ArrayList<SesameItemModel> sesameItemModels = new ArrayList<SesameItemModel>();
		SesameItemModel levelModel1 = new SesameItemModel();
		levelModel1.setArea("车手");
		levelModel1.setMin(0);
		levelModel1.setMax(10);
		sesameItemModels.add(levelModel1);
		SesameItemModel levelModel2 = new SesameItemModel();
		levelModel2.setArea("车迷");
		levelModel2.setMin(10);
		levelModel2.setMax(50);
		sesameItemModels.add(levelModel2);
		SesameItemModel levelModel3 = new SesameItemModel();
		levelModel3.setArea("车侠");
		levelModel3.setMin(50);
		levelModel3.setMax(200);
		sesameItemModels.add(levelModel3);
		SesameItemModel levelModel4 = new SesameItemModel();
		levelModel4.setArea("车王");
		levelModel4.setMin(200);
		levelModel4.setMax(500);
		sesameItemModels.add(levelModel4);
		SesameItemModel levelModel5 = new SesameItemModel();
		levelModel5.setArea("车神");
		levelModel5.setMin(500);
		levelModel5.setMax(1000);
		sesameItemModels.add(levelModel5);

		model.setSesameItemModels(sesameItemModels);
		return model;
	}

	/**
	 * Sets numbers, level, zxtime, nextDnum and the jopnum text from the stored strings. Levels 0
	 * and 1 take hours from levelTime, and levels 2 to 5 take them from levelUseTime. A level
	 * outside 0 to 5 leaves zxtime, nextDnum and the text unchanged.
	 */
	@SuppressLint("NewApi")
	private void initdate() {

		String mynumbers = job_data.getString("tradeCount", "");
		String myzxtime = job_data.getString("levelTime", "");
		String myfzzxtime = job_data.getString("levelUseTime", "");
		String mylevel = job_data.getString("level", "");

		if (mynumbers != null && !"".equals(mynumbers) && !"null".equals(mynumbers)) {
			numbers = Integer.parseInt(job_data.getString("tradeCount", ""));
		} else {
			numbers = 0;
		}

		if (mylevel != null && !"".equals(mylevel) && !"null".equals(mylevel)) {
			level = Integer.parseInt(job_data.getString("level", ""));
		} else {
			level = 0;
		}

		if (level == 0) {

			if (myzxtime != null && !"".equals(myzxtime) && !"null".equals(myzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 5;
			jopnum.setText("当前等级：0");
		}

		if (level == 1) {

			if (myfzzxtime != null && !"".equals(myfzzxtime) && !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 17;
			jopnum.setText("当前等级：车手");
		}

		if (level == 2) {

			if (myfzzxtime != null && !"".equals(myfzzxtime) && !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 37;
			jopnum.setText("当前等级：车迷");
		}

		if (level == 3) {

			if (myfzzxtime != null && !"".equals(myfzzxtime) && !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 57;
			jopnum.setText("当前等级：车侠");
		}

		if (level == 4) {

			if (myfzzxtime != null && !"".equals(myfzzxtime) && !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 77;
			jopnum.setText("当前等级：车王");
		}

		if (level == 5) {

			if (myfzzxtime != null && !"".equals(myfzzxtime) && !"null".equals(myfzzxtime)) {
				zxtime = Math.abs(Integer.parseInt(job_data.getString("levelUseTime", "")) / 3600);
			} else {
				zxtime = 0;
			}
			nextDnum = 97;
			jopnum.setText("当前等级：车神");
		}

	}

	private void initView() {
		displaysMetrics = this.getResources().getDisplayMetrics();

		width = displaysMetrics.widthPixels;

		// Subtracting the 51 dp offset and dividing by 100 spreads the label's travel over the
		// seek bar's 0–100 range.
		fDensity = (width - Constant.dip2px(VdjActivity.this, 51.0F)) / 100.0;

		seekBar = (SeekBar) findViewById(R.id._seekBar1);
		seekBar.setMax(100); // 最大值
		// The bar is disabled so it only displays progress and cannot be dragged.
		seekBar.setEnabled(false);
		num_tv = (TextView) findViewById(R.id._num_tv);

	}

	/**
	 * 修改SeekBar进度
	 */
	private void initSeekBarProgress() {

		// nextDnum is used directly as progress out of 100. For example, level 2 gives 37.
		seekBar.setProgress(nextDnum); // 进度值

		LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The margin moves the label along with the progress. For example, 37 × 9.27 = 342.99,
		// which the cast truncates to 342 px.
		paramsStrength.leftMargin = (int) (nextDnum * fDensity);
		num_tv.setLayoutParams(paramsStrength);
		num_tv.setText(numbers + "单" + "\n" + zxtime + "时");

	}

	@Override
	protected void onResume() {

		// Orientation is only requested when it differs, then super.onResume runs.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
}
