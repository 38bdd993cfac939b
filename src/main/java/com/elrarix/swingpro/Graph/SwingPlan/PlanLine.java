/*
 * Draws a swing trace and an optional best-shot trace as polylines on a transparent overlay.
 * Callers append points with addPath and addBestShotPath, set the start-down and impact segment
 * indices, then call update to trigger onDraw. Each trace is drawn into its own offscreen bitmap
 * sized from the last measure pass. That bitmap is transformed with GWDefine.mirrorY when
 * GWOptionValue.g_iCurrentHand is 1, then drawn at the view origin. Any best-shot point switches
 * the main trace from three phase colors to a single color.
 */
package com.elrarix.swingpro.Graph.SwingPlan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class PlanLine extends View {

	// graph plan overlay draw view
	
	private Paint m_Paint = new Paint();
	/**
	 * Points of the main trace, with x and y used directly as bitmap pixel coordinates. This list
	 * is also the lock that onDraw and clearData hold.
	 */
	private ArrayList<SimpleVector> m_GraphPos = new ArrayList<SimpleVector>();
	private ArrayList<SimpleVector> m_BestShotGraphPos = new ArrayList<SimpleVector>();
	
	/**
	 * Segment index where the second color starts; lower segments get the first color. It only
	 * matters while there are no best-shot points.
	 */
	private int m_iStartDown = 0;
	/**
	 * Segment index where the third color starts. Example: start-down 10 and impact 25 color
	 * segments 0–9, 10–24 and 25 onward. If impact is not above start-down, no segment gets the
	 * middle color.
	 */
	private int m_iImpact = 0;
	/**
	 * Size cached by the measure helpers. onDraw sizes both offscreen bitmaps with it, and
	 * Bitmap.createBitmap rejects a width or height of zero.
	 */
	private int maxX;
	private int maxY;

	public PlanLine(Context context) {
		super(context);
	}
	
	public PlanLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlanLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.TRANSPARENT);

		// The paint is shared by both passes, so style and width are set again here after the
		// best-shot pass left width 3 and its own color.
		m_Paint.setAntiAlias(true);
		m_Paint.setStyle(Style.STROKE);
		m_Paint.setStrokeWidth(4);
		
		synchronized (m_GraphPos) {
			Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
			Canvas targetCanvas = new Canvas(targetBitmap);
			targetCanvas.drawColor(Color.TRANSPARENT);
			
			for (int i = 0, n = (m_GraphPos.size() - 1); i < n -1 ; i++) {
				// Each segment runs from point i to point i+1, and i is the index compared with
				// the start-down and impact thresholds.
				SimpleVector p = m_GraphPos.get(i+1);
				SimpleVector b = m_GraphPos.get(i);
				
				// A best-shot trace, if present, overrides the phase coloring. The whole main
				// trace then takes the color used after impact.
				if (m_BestShotGraphPos.size() > 0) {
					m_Paint.setColor(-13181215);
				} else {
					if (i < m_iStartDown) {
						m_Paint.setColor(-9978561);
					} else if (i < m_iImpact) {
						m_Paint.setColor(-4063232);
					} else {
						m_Paint.setColor(-13181215);
					}
				}
				
				m_Paint.setStrokeWidth(4);
				
				targetCanvas.drawLine(b.x, b.y, p.x, p.y, m_Paint);
			}
			
			// mirror the drawing when the hand option is 1
			if (GWOptionValue.g_iCurrentHand == 1) {
				Matrix matrix = new Matrix();
				matrix.setValues(GWDefine.mirrorY);
				targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}
			canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
		}

		// Drawn after the main trace, so it lands on top of it.
		if (m_BestShotGraphPos.size() > 0) {
			synchronized (m_BestShotGraphPos) {
				Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
				Canvas targetCanvas = new Canvas(targetBitmap);
				targetCanvas.drawColor(Color.TRANSPARENT);
				
				m_Paint.setStyle(Style.STROKE);
				m_Paint.setStrokeWidth(3);
				m_Paint.setColor(-741090);
				
				for (int i = 0, n = (m_BestShotGraphPos.size() - 1); i < n - 1; i++) {
					SimpleVector p = m_BestShotGraphPos.get(i + 1);
					SimpleVector b = m_BestShotGraphPos.get(i);
					targetCanvas.drawLine(b.x, b.y, p.x, p.y, m_Paint);
				}

				if (GWOptionValue.g_iCurrentHand == 1) {
					Matrix matrix = new Matrix();
					matrix.setValues(GWDefine.mirrorY);
					targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
				}
				
				canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
			}
		}
	}
	
	public void addPath(SimpleVector v) {
		m_GraphPos.add(v);
	}

	public void addBestShotPath(SimpleVector v) {
		m_BestShotGraphPos.add(v);
	}
	
	/**
	 * invalidate only schedules onDraw, and the View contract requires calling it on the UI
	 * thread.
	 */
	public void update() {
		invalidate();
	}
	
	public void setStartDown(int downStart) {
		m_iStartDown = downStart;
	}
	
	public void setImpact(int impact) {
		m_iImpact = impact;
	}
	
	public int getStartDown() {
		return m_iStartDown;
	}
	
	public int getImpact() {
		return m_iImpact;
	}
	
	public void clearData() {
		// Takes the same lock onDraw holds for this list, so a draw already in progress finishes
		// first. The view is not redrawn until update is called.
		synchronized (m_GraphPos) {
			m_GraphPos.clear();
		}
	}
	
	public void clearBestShotData() {
		synchronized (m_BestShotGraphPos) {
			m_BestShotGraphPos.clear();
		}
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHight(heightMeasureSpec));
	}
	
	/**
	 * EXACTLY and AT_MOST (wrap_content) take the given size; UNSPECIFIED gives 0.
	 * The value is also cached in maxY for onDraw.
	 */
	private int measureHight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}

		maxY = result;
		return maxY;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}

		maxX = result;
		return maxX;
	}
}
