/*
 * Shows one image picked from three lists of 30 frames each (front, side and top), selected by an
 * angle value. initBitmap fills an angle-to-frame table and the three lists of resource IDs, then
 * selects the side list. Callers pick a list with ChangePositionFront, ChangePositionSide or
 * ChangePositionTop, each of which resets the frame to 0. They then set the frame with
 * ChangeAnimation and call update. onDraw decodes only the selected resource, applies the
 * GWDefine.mirrorY matrix when GWOptionValue.g_iCurrentHand is 1, and stretches the frame over the
 * full measured view.
 */
package com.elrarix.swingpro.Graph.SwingPlan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;

import java.util.ArrayList;
import java.util.HashMap;

public class SwingAnimation extends View implements GWDefine {

	private int maxX;
	private int maxY;
	/**
	 * Position in the current list. ChangeAnimation sets it and each ChangePosition method resets
	 * it to 0; it must stay below the list size of 30.
	 */
	private int m_iAniIndex = 0;
	private Paint m_Paint = new Paint(); // bitmap paint
	/**
	 * Destination rectangle that covers the whole measured view, rebuilt in measureHight. Every
	 * frame is stretched to it without keeping its aspect ratio.
	 */
	private Rect m_dstRect = null;
	
	/**
	 * Holds resource IDs rather than decoded images, so the lists keep no bitmap memory.
	 */
	private ArrayList<Integer> m_arrBitmapFront = new ArrayList<Integer>();
	private ArrayList<Integer> m_arrBitmapSide = new ArrayList<Integer>();
	private ArrayList<Integer> m_arrBitmapTop = new ArrayList<Integer>();
	/**
	 * Points at one of the three lists. It is set by the end of initBitmap, which every
	 * constructor calls.
	 */
	private ArrayList<Integer> m_arrCurrentAni = null;
	/**
	 * Maps an angle value to a frame index. Keys 0 to 270 in steps of 30 give frames 0–9, the
	 * descending keys 260 down to 3 give frames 10–19, and the negative keys −45 down to −210 give
	 * frames 20–29. That is 30 keys for 30 frames.
	 */
	private HashMap<Integer, Integer> m_mapAnimationIndex = new HashMap<Integer, Integer>();
	private Bitmap m_CurrentBitmap = null;

	public SwingAnimation(Context context) {
		super(context);
		initBitmap();
	}
	
	public SwingAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
	}

	public SwingAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmap();
	}

	private void initBitmap() {
		m_mapAnimationIndex.put(0, 0);
		m_mapAnimationIndex.put(30, 1);
		m_mapAnimationIndex.put(60, 2);
		m_mapAnimationIndex.put(90, 3);
		m_mapAnimationIndex.put(120, 4);
		m_mapAnimationIndex.put(150, 5);
		m_mapAnimationIndex.put(180, 6);
		m_mapAnimationIndex.put(210, 7);
		m_mapAnimationIndex.put(240, 8);
		m_mapAnimationIndex.put(270, 9);
		// From here the keys descend while the frame numbers keep rising. 60 and 61 are separate
		// keys, for frames 2 and 15.
		m_mapAnimationIndex.put(260, 10);
		m_mapAnimationIndex.put(185, 11);
		m_mapAnimationIndex.put(135, 12);
		m_mapAnimationIndex.put(100, 13);
		m_mapAnimationIndex.put(80, 14);
		m_mapAnimationIndex.put(61, 15);
		m_mapAnimationIndex.put(45, 16);
		m_mapAnimationIndex.put(25, 17);
		m_mapAnimationIndex.put(10, 18);
		m_mapAnimationIndex.put(3, 19);
		// The negative keys take the last ten frames, 20 to 29.
		m_mapAnimationIndex.put(-45, 20);
		m_mapAnimationIndex.put(-80, 21);
		m_mapAnimationIndex.put(-100, 22);
		m_mapAnimationIndex.put(-125, 23);
		m_mapAnimationIndex.put(-135, 24);
		m_mapAnimationIndex.put(-160, 25);
		m_mapAnimationIndex.put(-180, 26);
		m_mapAnimationIndex.put(-190, 27);
		m_mapAnimationIndex.put(-200, 28);
		m_mapAnimationIndex.put(-210, 29);

		// Position i in each list is the frame that map value i selects. For example, angle 90
		// gives index 3, which is front_4 here.
		m_arrBitmapFront.add(R.drawable.front_1);
		m_arrBitmapFront.add(R.drawable.front_2);
		m_arrBitmapFront.add(R.drawable.front_3);
		m_arrBitmapFront.add(R.drawable.front_4);
		m_arrBitmapFront.add(R.drawable.front_5);
		m_arrBitmapFront.add(R.drawable.front_6);
		m_arrBitmapFront.add(R.drawable.front_7);
		m_arrBitmapFront.add(R.drawable.front_8);
		m_arrBitmapFront.add(R.drawable.front_9);
		m_arrBitmapFront.add(R.drawable.front_10);
		m_arrBitmapFront.add(R.drawable.front_11);
		m_arrBitmapFront.add(R.drawable.front_12);
		m_arrBitmapFront.add(R.drawable.front_13);
		m_arrBitmapFront.add(R.drawable.front_14);
		m_arrBitmapFront.add(R.drawable.front_15);
		m_arrBitmapFront.add(R.drawable.front_16);
		m_arrBitmapFront.add(R.drawable.front_17);
		m_arrBitmapFront.add(R.drawable.front_18);
		m_arrBitmapFront.add(R.drawable.front_19);
		m_arrBitmapFront.add(R.drawable.front_20);
		m_arrBitmapFront.add(R.drawable.front_21);
		m_arrBitmapFront.add(R.drawable.front_22);
		m_arrBitmapFront.add(R.drawable.front_23);
		m_arrBitmapFront.add(R.drawable.front_24);
		m_arrBitmapFront.add(R.drawable.front_25);
		m_arrBitmapFront.add(R.drawable.front_26);
		m_arrBitmapFront.add(R.drawable.front_27);
		m_arrBitmapFront.add(R.drawable.front_28);
		m_arrBitmapFront.add(R.drawable.front_29);
		m_arrBitmapFront.add(R.drawable.front_30);

		m_arrBitmapSide.add(R.drawable.left_1);
		m_arrBitmapSide.add(R.drawable.left_2);
		m_arrBitmapSide.add(R.drawable.left_3);
		m_arrBitmapSide.add(R.drawable.left_4);
		m_arrBitmapSide.add(R.drawable.left_5);
		m_arrBitmapSide.add(R.drawable.left_6);
		m_arrBitmapSide.add(R.drawable.left_7);
		m_arrBitmapSide.add(R.drawable.left_8);
		m_arrBitmapSide.add(R.drawable.left_9);
		m_arrBitmapSide.add(R.drawable.left_10);
		m_arrBitmapSide.add(R.drawable.left_11);
		m_arrBitmapSide.add(R.drawable.left_12);
		m_arrBitmapSide.add(R.drawable.left_13);
		m_arrBitmapSide.add(R.drawable.left_14);
		m_arrBitmapSide.add(R.drawable.left_15);
		m_arrBitmapSide.add(R.drawable.left_16);
		m_arrBitmapSide.add(R.drawable.left_17);
		m_arrBitmapSide.add(R.drawable.left_18);
		m_arrBitmapSide.add(R.drawable.left_19);
		m_arrBitmapSide.add(R.drawable.left_20);
		m_arrBitmapSide.add(R.drawable.left_21);
		m_arrBitmapSide.add(R.drawable.left_22);
		m_arrBitmapSide.add(R.drawable.left_23);
		m_arrBitmapSide.add(R.drawable.left_24);
		m_arrBitmapSide.add(R.drawable.left_25);
		m_arrBitmapSide.add(R.drawable.left_26);
		m_arrBitmapSide.add(R.drawable.left_27);
		m_arrBitmapSide.add(R.drawable.left_28);
		m_arrBitmapSide.add(R.drawable.left_29);
		m_arrBitmapSide.add(R.drawable.left_30);

		m_arrBitmapTop.add(R.drawable.top_1);
		m_arrBitmapTop.add(R.drawable.top_2);
		m_arrBitmapTop.add(R.drawable.top_3);
		m_arrBitmapTop.add(R.drawable.top_4);
		m_arrBitmapTop.add(R.drawable.top_5);
		m_arrBitmapTop.add(R.drawable.top_6);
		m_arrBitmapTop.add(R.drawable.top_7);
		m_arrBitmapTop.add(R.drawable.top_8);
		m_arrBitmapTop.add(R.drawable.top_9);
		m_arrBitmapTop.add(R.drawable.top_10);
		m_arrBitmapTop.add(R.drawable.top_11);
		m_arrBitmapTop.add(R.drawable.top_12);
		m_arrBitmapTop.add(R.drawable.top_13);
		m_arrBitmapTop.add(R.drawable.top_14);
		m_arrBitmapTop.add(R.drawable.top_15);
		m_arrBitmapTop.add(R.drawable.top_16);
		m_arrBitmapTop.add(R.drawable.top_17);
		m_arrBitmapTop.add(R.drawable.top_18);
		m_arrBitmapTop.add(R.drawable.top_19);
		m_arrBitmapTop.add(R.drawable.top_20);
		m_arrBitmapTop.add(R.drawable.top_21);
		m_arrBitmapTop.add(R.drawable.top_22);
		m_arrBitmapTop.add(R.drawable.top_23);
		m_arrBitmapTop.add(R.drawable.top_24);
		m_arrBitmapTop.add(R.drawable.top_25);
		m_arrBitmapTop.add(R.drawable.top_26);
		m_arrBitmapTop.add(R.drawable.top_27);
		m_arrBitmapTop.add(R.drawable.top_28);
		m_arrBitmapTop.add(R.drawable.top_29);
		m_arrBitmapTop.add(R.drawable.top_30);

		// Side is the default list, and this call also sets the frame index to 0.
		ChangePositionSide();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.TRANSPARENT);
		
		if (m_arrCurrentAni != null) {
			// A fresh bitmap is decoded on every draw and released once it has been drawn, so only
			// one frame is held in memory at a time.
			getBitmap(m_arrCurrentAni.get(m_iAniIndex));
			// The source rectangle is the whole decoded image. A 300×400 frame in a 600×600 view
			// is scaled by 2 horizontally and 1.5 vertically.
			canvas.drawBitmap(	m_CurrentBitmap, 
								new Rect(0, 0, m_CurrentBitmap.getWidth(), m_CurrentBitmap.getHeight()), 
								m_dstRect, 
								m_Paint);
			// The bitmap must not be used after this call. The field is cleared so no stale
			// reference can be drawn. A hardware canvas only records the draw, so the bitmap is
			// left to the garbage collector there instead of being recycled.
			if (!canvas.isHardwareAccelerated()) {
				m_CurrentBitmap.recycle();
			}
			m_CurrentBitmap = null;
		}
	}
	
	/**
	 * Leaves the decoded frame in m_CurrentBitmap for onDraw, which releases it after drawing.
	 */
	private void getBitmap(int id) {
		BitmapFactory.Options option = new BitmapFactory.Options();

		option.inDither = false;
		option.inPurgeable = true;

		// mirror the frame when the hand option is 1
		if (GWOptionValue.g_iCurrentHand == 1) {
			Matrix matrix = new Matrix();
			matrix.setValues(GWDefine.mirrorY);
			// In the mirrored path only the transformed copy is stored in the field; the decoded
			// original is not kept.
			Bitmap oriBitmap = BitmapFactory.decodeResource(getResources(), id, option);
			m_CurrentBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight(), matrix,
					true);
		} else {
			m_CurrentBitmap = BitmapFactory.decodeResource(getResources(), id, option);
		}
	}
	
	/**
	 * Size of the selected list, 30 for each of the three lists.
	 */
	public int getMaxAnimation() {
		return m_arrCurrentAni.size();
	}
	
	/**
	 * The angle must be one of the table's keys. For any other value get returns null, and
	 * unboxing it into the int field throws NullPointerException. Only the frame changes here; the
	 * selected list stays, and nothing redraws until update.
	 */
	public void ChangeAnimation(int angle) {
		m_iAniIndex = m_mapAnimationIndex.get(angle);
	}
	
	/**
	 * Switching lists resets the frame to 0, so an earlier ChangeAnimation has to be repeated to
	 * keep the same angle.
	 */
	public void ChangePositionFront() {
		m_arrCurrentAni = m_arrBitmapFront;
		m_iAniIndex = 0;
	}
	
	public void ChangePositionSide() {
		m_arrCurrentAni = m_arrBitmapSide;
		m_iAniIndex = 0;
	}
	
	public void ChangePositionTop() {
		m_arrCurrentAni = m_arrBitmapTop;
		m_iAniIndex = 0;
	}
	
	/**
	 * Schedules onDraw, which decodes the current frame again every time it runs.
	 */
	public void update() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Java evaluates the arguments left to right, so measureWidth stores maxX before
		// measureHight reads it.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHight(heightMeasureSpec));
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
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
		// Built here because both sizes are known only once the height has been measured.
		m_dstRect = new Rect(0, 0, maxX, maxY);
		
		return maxY;
	}

	/**
	 * Must run before measureHight, which reads maxX to build m_dstRect. As with the height,
	 * EXACTLY and AT_MOST give the size and UNSPECIFIED gives 0.
	 */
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
