/*
 * Draws the calibration dial; setAngle stores degrees and invalidates, and onDraw draws the circle
 * unrotated, then the turned ticks.
 */
package com.elrarix.swingpro.Graph.AngleCalibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial of the face-angle calibration: a circle with a tick every 5 degrees (longer every 30) and
 * a marked zero tick at the top, turned by the angle set.
 */
public class CalibrationBG extends View {

	private Paint m_Paint = new Paint();

	private float m_fAngle = 0.0f;

	public CalibrationBG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x00000000);

		m_Paint.setAntiAlias(true);
		m_Paint.setStyle(Paint.Style.STROKE);

		float cx = getWidth() / 2.0f;
		float cy = getHeight() / 2.0f;
		// At 0.9 of the half-side the dial is larger than the arrow's 0.75, so the arrow's tip
		// stays inside the circle.
		float r = Math.min(cx, cy) * 0.9f;

		m_Paint.setStrokeWidth(3);
		m_Paint.setColor(0xffffffff);
		canvas.drawCircle(cx, cy, r, m_Paint);

		// Ticks are drawn at the top and the canvas is turned between them; the whole dial is
		// turned by the angle first.
		canvas.rotate(m_fAngle, cx, cy);
		// 72 ticks, one every 5 degrees.
		for (int nDeg = 0; nDeg < 360; nDeg += 5) {
			// Example: 30 draws a long tick of 0.15r, 35 a short one of 0.07r; 0 overrides both
			// with 0.25r, orange and width 5.
			float fLen = (nDeg % 30 == 0) ? r * 0.15f : r * 0.07f;
			m_Paint.setColor(nDeg == 0 ? 0xffff9d00 : 0xffffffff);
			m_Paint.setStrokeWidth(nDeg == 0 ? 5 : 2);
			canvas.drawLine(cx, cy - r, cx, cy - r + (nDeg == 0 ? r * 0.25f : fLen), m_Paint);
			// Rotations add up, so tick k is drawn k*5 degrees clockwise from the top.
			canvas.rotate(5, cx, cy);
		}
	}

	public void setAngle(int angle) {
		m_fAngle = angle;
		invalidate();
	}
}
