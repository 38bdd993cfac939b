/*
 * Draws the calibration arrow; setAngle stores degrees and invalidates, and onDraw turns the
 * canvas by that angle about the centre before drawing shaft, head and hub.
 */
package com.elrarix.swingpro.Graph.AngleCalibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arrow of the face-angle calibration: from the centre toward the top, turned by the angle set.
 */
public class CalibrationArrow extends View {

	private Paint m_Paint = new Paint();

	private float m_fAngle = 0.0f;

	public CalibrationArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x00000000);

		m_Paint.setAntiAlias(true);
		m_Paint.setColor(0xff36dee1);

		float cx = getWidth() / 2.0f;
		float cy = getHeight() / 2.0f;
		// Example: a 200x300 view gives cx 100, cy 150, r 75; the shaft ends 60 px above the
		// centre and the head tip is 75 px above it.
		float r = Math.min(cx, cy) * 0.75f;

		// Positive degrees turn clockwise on screen, since y grows downward.
		canvas.rotate(m_fAngle, cx, cy);

		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeWidth(6);
		canvas.drawLine(cx, cy, cx, cy - r * 0.8f, m_Paint);

		Path head = new Path();
		head.moveTo(cx, cy - r);
		// The head's base sits at 0.75r, below the shaft's end at 0.8r, so the two overlap with no
		// gap.
		head.lineTo(cx - r * 0.15f, cy - r * 0.75f);
		head.lineTo(cx + r * 0.15f, cy - r * 0.75f);
		head.close();
		m_Paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(head, m_Paint);
		canvas.drawCircle(cx, cy, r * 0.06f, m_Paint);
	}

	public void setAngle(int angle) {
		m_fAngle = angle;
		invalidate();
	}
}
