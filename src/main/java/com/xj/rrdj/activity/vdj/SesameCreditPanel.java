/*
 * Custom dial view. setDataModel stores a SesameModel and triggers a redraw. onDraw turns counts
 * into angles through angleOf, then draws a coloured arc and a label for each segment, a pointer
 * at the user's count and five centred text lines. Nothing is drawn until a model is set.
 */
package com.xj.rrdj.activity.vdj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等级表盘：各等级的单数范围画成圆弧并标上名称，指针指向司机的单数，中间显示文字
 */
public class SesameCreditPanel extends View {
	private static final float START_ANGLE = 150;
	/**
	 * Canvas angles run clockwise from three o'clock, so the dial goes from 150° over the top to
	 * 390°, which is 30°, leaving the bottom open.
	 */
	private static final float SWEEP_ANGLE = 240;
	private static final int[] COLORS = { 0xFF8BC34A, 0xFF03A9F4, 0xFF3F51B5, 0xFFFF9800, 0xFFF44336 };

	private SesameModel model;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SesameCreditPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataModel(SesameModel model) {
		this.model = model;
		invalidate();
	}

	public SesameModel getDataModel() {
		return model;
	}

	/** 单数在表盘上的角度，超出范围时停在两端 */
	public float angleOf(int total) {
		// Needs a model. The range floor of 1 avoids division by zero when max equals min. With
		// min 0 and max 1000, a total of 250 gives ratio 0.25 and an angle of 210; a total of 1200
		// clamps to 390.
		int range = Math.max(1, model.getTotalMax() - model.getTotalMin());
		float ratio = Math.max(0f, Math.min(1f, (total - model.getTotalMin()) / (float) range));
		return START_ANGLE + SWEEP_ANGLE * ratio;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (model == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Using 0.8 of the half-size leaves room for the stroke, which is a tenth of the radius.
		float radius = Math.min(cx, cy) * 0.8f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 10);
		paint.setTextAlign(Paint.Align.CENTER);
		int i = 0;
		for (SesameItemModel item : model.getSesameItemModels()) {
			float from = angleOf(item.getMin());
			float to = angleOf(item.getMax());
			paint.setStyle(Paint.Style.STROKE);
			// Colours repeat after the fifth segment.
			paint.setColor(COLORS[i++ % COLORS.length]);
			canvas.drawArc(oval, from, to - from, false, paint);
			double middle = Math.toRadians((from + to) / 2);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(radius / 8);
			// Labels sit at three-quarters of the radius on each arc's middle angle. sin grows
			// downward because canvas y points down.
			canvas.drawText(item.getArea(), cx + (float) Math.cos(middle) * radius * 0.75f,
					cy + (float) Math.sin(middle) * radius * 0.75f, paint);
		}
		double pointer = Math.toRadians(angleOf(model.getUserTotal()));
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(radius / 30);
		canvas.drawLine(cx, cy, cx + (float) Math.cos(pointer) * radius, cy + (float) Math.sin(pointer) * radius, paint);
		paint.setTextSize(radius / 9);
		canvas.drawText(model.getTopText(), cx, cy - radius * 0.45f, paint);
		canvas.drawText(model.getFirstText(), cx, cy - radius * 0.2f, paint);
		paint.setTextSize(radius / 4);
		canvas.drawText(String.valueOf(model.getUserTotal()), cx, cy + radius * 0.1f, paint);
		paint.setTextSize(radius / 8);
		canvas.drawText(model.getAssess(), cx, cy + radius * 0.35f, paint);
		canvas.drawText(model.getFourText(), cx, cy + radius * 0.6f, paint);
	}
}
