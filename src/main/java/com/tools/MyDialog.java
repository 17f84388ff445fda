/*
 * Builds the app's custom dialogs from layouts. create makes a dialog with no window title and
 * fills in the layout's title and icon. addButtons adds equal-width buttons wired to an
 * OnAlertViewClickListener, and each public method fills its layout before showing it. Static
 * rwmdialog keeps the latest QR dialog so other code can close it. The timed dialog counts down
 * through a Handler.
 */
package com.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xj.rrdj.R;

/**
 * 自定义提示框
 */
public class MyDialog {
	/** 微信扫一扫支付的二维码对话框，支付成功后关闭 */
	public static Dialog rwmdialog;

	/**
	 * Callbacks run after the dialog is dismissed. The listener may be null, and then the buttons
	 * only close the dialog.
	 */
	public interface OnAlertViewClickListener {
		void confirm(String result);

		void cancel();
	}

	/** 图标、提示、取消按钮和其他按钮，confirm得到所点按钮的文字 */
	public static void showAlertView1(Context context, int icon, String title, String msg, String cancel,
			String[] others, OnAlertViewClickListener listener) {
		Dialog dialog = create(context, R.layout.alertview, icon, title);
		TextView message = (TextView) dialog.findViewById(R.id.messageTextView);
		message.setText(msg);
		// A null message hides the text view instead of leaving a blank area.
		message.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		addButtons(dialog, cancel, others, null, listener);
		dialog.show();
	}

	/** 开启新订单：输入客户电话，confirm得到输入的号码 */
	public static void showAlertViewNewOrde(Context context, int icon, String title, String msg, String cancel,
			String[] others, OnAlertViewClickListener listener) {
		Dialog dialog = create(context, R.layout.alertview_neworder, icon, title);
		// The phone field's trimmed text, not a button label, reaches confirm.
		addButtons(dialog, cancel, others, (EditText) dialog.findViewById(R.id.khphone), listener);
		dialog.show();
	}

	/** 改变金额：输入金额，confirm得到输入的数字 */
	public static void showAlertViewGBK(Context context, int icon, String title, String msg, String cancel,
			String[] others, OnAlertViewClickListener listener) {
		Dialog dialog = create(context, R.layout.alertview_gbk, icon, title);
		// Works like the new-order dialog but reads the amount field, whose text may be empty
		// after trimming.
		addButtons(dialog, cancel, others, (EditText) dialog.findViewById(R.id.newordertext), listener);
		dialog.show();
	}

	/** 计价规则，与计价器的计费相同 */
	public static void showAlertViewJJGZ(Context context, int icon, String title, String msg, String cancel,
			String[] others, OnAlertViewClickListener listener) {
		Dialog dialog = create(context, R.layout.alertview_jjgz, icon, title);
		((TextView) dialog.findViewById(R.id.messageTextView)).setText("起步价：07:00-21:59 39元，22:00-06:59 59元，含10公里；\n"
				+ "超过10公里后，每5公里加收20元，不足5公里按5公里计；\n" + "等候：每满30分钟加收20元。");
		addButtons(dialog, cancel, others, null, listener);
		dialog.show();
	}

	/** 微信扫一扫支付：把支付链接显示成二维码 */
	public static void showAlertView2wm(Context context, String url, String title, OnAlertViewClickListener listener) {
		// An icon of 0 hides the title icon, and the countdown text is hidden, so only the QR
		// image shows.
		Dialog dialog = create(context, R.layout.alertview_two, 0, title);
		dialog.findViewById(R.id.ddtime).setVisibility(View.GONE);
		((ImageView) dialog.findViewById(R.id.ivContent)).setImageBitmap(qrCode(url));
		addButtons(dialog, "关  闭", null, null, listener);
		// Overwritten on each call, so only the newest QR dialog can be reached.
		rwmdialog = dialog;
		dialog.show();
	}

	/** 提示框，count秒后自动关闭；button不为空时显示手动关闭的按钮 */
	public static Dialog showTimeAlertDialog(Context context, int icon, String title, final String msg,
			String button, final int count, final OnAlertViewClickListener listener) {
		final Dialog dialog = create(context, R.layout.alertview_two, icon, title);
		// Reuses the QR layout with the image hidden and the countdown text shown.
		dialog.findViewById(R.id.ivContent).setVisibility(View.GONE);
		final TextView time = (TextView) dialog.findViewById(R.id.ddtime);
		if (button != null && button.length() > 0) {
			addButtons(dialog, button, null, null, listener);
		}
		// Bound to the calling thread's Looper, so this must be called from a thread that has one,
		// normally the main thread.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			int left = count;

			@Override
			public void run() {
				// With a count of 3, the text shows 3, 2 and 1 one second apart, and the dialog
				// closes about three seconds after showing. A count of 0 or less closes it on the
				// first run, just after show.
				if (left <= 0) {
					dialog.dismiss();
					return;
				}
				time.setText(left + msg);
				left--;
				// The countdown keeps going even if a button has already dismissed the dialog.
				handler.postDelayed(this, 1000);
			}
		});
		dialog.show();
		return dialog;
	}

	private static Dialog create(Context context, int layout, int icon, String title) {
		Dialog dialog = new Dialog(context);
		// Must come before setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		ImageView iconView = (ImageView) dialog.findViewById(R.id.titileicon);
		// For layouts without this view, the lookup returns null and the icon is skipped.
		if (iconView != null) {
			if (icon != 0) {
				iconView.setImageResource(icon);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
		((TextView) dialog.findViewById(R.id.titleTextView)).setText(title);
		return dialog;
	}

	/** 取消按钮调用cancel；其他按钮调用confirm，有输入框时传输入的文字，否则传按钮文字 */
	private static void addButtons(final Dialog dialog, String cancel, String[] others, final EditText input,
			final OnAlertViewClickListener listener) {
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttonLayout);
		// The cancel button is always added first, so it sits leftmost; the other buttons follow
		// in array order.
		Button cancelButton = addButton(buttons, cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.cancel();
				}
			}
		});
		if (others == null) {
			return;
		}
		for (final String other : others) {
			addButton(buttons, other).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.confirm(input != null ? input.getText().toString().trim() : other);
					}
				}
			});
		}
	}

	private static Button addButton(LinearLayout buttons, String text) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		// Zero width with weight 1 makes every button share the row equally.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private static Bitmap qrCode(String text) {
		// Encodes the text as a 400×400 QR code, drawn pixel by pixel in black and white.
		int size = 400;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size; y++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		} catch (WriterException e) {
			// If encoding fails, the bitmap is returned as created, with nothing drawn.
			e.printStackTrace();
		}
		return bitmap;
	}
}
