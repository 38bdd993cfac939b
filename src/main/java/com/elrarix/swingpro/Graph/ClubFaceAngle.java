/*
 * Draws one club-face image twice, turned by two angles about the point (maxX/2, maxX/2), with a
 * translucent wedge filling the angle between them. The putter number selects a putter face image.
 * setAngle supplies the club and both angles and triggers the redraw. The size stored by onMeasure
 * places everything.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;

public class ClubFaceAngle extends View {

	private Paint m_Paint = new Paint();
	
	private int maxX;
	private int maxY;
	
	private int m_iClub = 0;
	private float m_fAngle1 = 0.0f;
	private float m_fAngle2 = 0.0f;

	public ClubFaceAngle(Context context) {
		super(context);
	}

	public ClubFaceAngle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClubFaceAngle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawColor(0x00000000);
		
		m_Paint.setAntiAlias(true);
		
		Bitmap bMap;
		
		// The image is decoded on each draw. It is centred horizontally, with its bottom edge on
		// the bottom of the view.
		if( m_iClub == GWDefine.DEF_CLUB_NUMBER_PUTTER )
			bMap = BitmapFactory.decodeResource(getResources(), R.drawable.faceangle_putter);
		else
			bMap = BitmapFactory.decodeResource(getResources(), R.drawable.faceangle);

		m_Paint.setColor(0xffffffff);
		
		// Both rotations pivot at (maxX/2, maxX/2), half the width down from the top, which is the
		// centre of the square that holds the wedge.
		canvas.rotate(m_fAngle1, maxX/2, maxX/2);
		canvas.drawBitmap(bMap, maxX/2 - bMap.getWidth()/2, maxY - bMap.getHeight(), m_Paint);
		
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setColor(0x44ffff00);
		
		// The wedge is drawn while the canvas is still turned by angle1, so it starts angle1
		// degrees from straight up and sweeps angle2 - angle1, ending at angle2. For example,
		// angle1 5 and angle2 -3 start 5 degrees clockwise and sweep 8 degrees counter-clockwise.
		canvas.drawArc(new RectF(0, 0, maxX, maxX), -90.0f, m_fAngle2 - m_fAngle1, true, m_Paint );
		// Undoing the first rotation before applying angle2 keeps the second face from being
		// turned by the sum of both angles.
		canvas.rotate(-m_fAngle1, maxX/2, maxX/2);
		
		// Second face, rotated by angle2
		m_Paint.setColor(0xffffffff);
		canvas.rotate(m_fAngle2, maxX/2, maxX/2);
		canvas.drawBitmap(bMap, maxX/2 - bMap.getWidth()/2, maxY - bMap.getHeight(), m_Paint);

	}
	
	/**
	 * Replaces the club and both angles together, then redraws.
	 */
	public void setAngle( int club, float angle1, float angle2 )
	{
		m_iClub = club;
		m_fAngle1 = angle1;
		m_fAngle2 = angle2;
		
		invalidate();
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHight(heightMeasureSpec));
	}
	
	private int measureHight(int measureSpec) 
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// As in width, EXACTLY and AT_MOST give the size; UNSPECIFIED gives 0.
		int result = 0;
		
		if (specMode == MeasureSpec.EXACTLY) 
			result = specSize;
		
		else if (specMode == MeasureSpec.AT_MOST) 
			result = specSize;

		maxY = result;
		return result;  
	}
	
	private int measureWidth(int measureSpec) 
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		if (specMode == MeasureSpec.EXACTLY) 
			result = specSize;
		
		else if (specMode == MeasureSpec.AT_MOST) 
			result = specSize;

		maxX = result;
		return result;  
	}
}
