/*
 * Custom Android view that plots a current series and an optional second ("best") series of float
 * values as polylines over a dashed center cross, marks each with five rotated club-head icons,
 * and prints a label at the top left. Callers fill a series with addPlan or addBestPlan, then call
 * addAnglePath or addAnglePathBestShot to set the icon angles and re-center the values, then
 * update to enable drawing and startAnimation to replay it. Each onDraw either draws a partial
 * curve and schedules another frame, advancing the shared animation index by 5, or draws the
 * finished curves with a forked tail once the index reaches the current series' end. Curves and
 * icons go into offscreen bitmaps sized from the measured dimensions, and each bitmap is
 * transformed as a whole by mirrorY when GWOptionValue.g_iCurrentHand is 1.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.HistoryShotInfo;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

/**
 * DEF_CLUB_NUMBER_PUTTER and mirrorY are used unqualified here and come in through the implemented
 * interfaces.
 */
public class SwingImpactPath extends View implements GWStructs, GWDefine
{
	/**
	 * In this class it only sets the spread of the two tail lines in drawTail, 10 pixels above and
	 * 10 below the second point.
	 */
	public static final int DEF_DATA_POINT_COUNT = 10;
	/**
	 * Icons per series, indexed 0 to 4 in the head-angle arrays; a higher index sits further right
	 * before any mirroring.
	 */
	private static final int DEF_DRAW_HEAD_COUNT = 5;
	/**
	 * getPosY subtracts DEF_MAXHEIGHT / 2, an integer 5, from every putter y.
	 */
	private static final int DEF_MAXHEIGHT = 10;

	/**
	 * Number of x intervals for getPosX(int), so index 20 lands at the right margin and larger
	 * indexes fall beyond it; it also sizes the Ani arrays, which are written slot by slot up to
	 * 19, so it must stay at least 20.
	 */
	private int	MAX_WIDTH				= 20;
	/**
	 * Horizontal padding on each side; both getPosX overloads spread points over maxX minus twice
	 * this.
	 */
	private final int Margin			= 60;

	/**
	 * Label drawn at the top left once the current series has points; replaced by addAnglePath.
	 */
	private String m_strSwingPath 		= "-";

	/**
	 * Set by update and cleared by clearData; while false onDraw draws nothing beyond what
	 * View.onDraw does.
	 */
	private boolean m_bDraw 			= false;
	/**
	 * Set by addAnglePathBestShot and cleared by clearBestShotData; the second series is drawn
	 * only while this is true and its list is non-empty.
	 */
	private boolean m_bBestDraw			= false;
	/**
	 * addPlan prepends, so index 0 holds the latest value; addAnglePath shifts these values in
	 * place.
	 */
	private ArrayList<Float> m_GraphPos = new ArrayList<Float>();
	/**
	 * Twenty angles interpolated between the five icon angles, written by addAnglePath.
	 */
	private float[] m_AniHeadAnglePos 	= new float[MAX_WIDTH];
	/**
	 * Rotation in degrees for each of the five current-series icons, read by drawhead and
	 * drawAniEndHeadAngle.
	 */
	private float[] m_HeadAnglePos 		= new float[DEF_DRAW_HEAD_COUNT];
	/**
	 * Chooses the icon image and the y mapping: putter values go through getPosY, others are pixel
	 * offsets from the vertical center.
	 */
	private int m_iClub 				= 0;

	/**
	 * Same layout as m_GraphPos, drawn in orange over the current series.
	 */
	private ArrayList<Float> m_BestGraphPos = new ArrayList<Float>();
	private float[] m_AniBestHeadAnglePos 	= new float[MAX_WIDTH];
	private float[] m_BestHeadAnglePos 		= new float[DEF_DRAW_HEAD_COUNT];
	private int m_iBestClub					= 0;

	/**
	 * Shared by every drawing step; each step sets what it needs but leaves it set for later
	 * steps, so the dash effect used for the grid must be cleared before curves are drawn.
	 */
	private Paint m_Paint 				= new Paint();
    /**
     * Number of segments shown while animating; startAnimation resets it to 0 and each animated
     * frame adds 5.
     */
    private int m_iCurrentAniIndex 		= 0;

	/**
	 * Measured size cached by measureWidth and measureHight; every coordinate and bitmap derives
	 * from it.
	 */
	private int maxX, maxY;

	public SwingImpactPath(Context context)
    {
        super(context);
    }

    public SwingImpactPath(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SwingImpactPath(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Draws in a fixed order, grid, then curves, then label, so each later step paints over the
     * earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (m_bDraw)
        {
        	canvas.drawColor(Color.TRANSPARENT);

    		// Dashes of 8 pixels on and 3 off with phase 1, used only for the two grid lines.
    		DashPathEffect dashPath = new DashPathEffect(new float[]{8,3}, 1);
    		m_Paint.setAntiAlias(true);
    		m_Paint.setStyle(Paint.Style.FILL);
    		m_Paint.setColor(0xFFFFFFFF);
    		m_Paint.setStrokeWidth(0.8f);
    		m_Paint.setPathEffect(dashPath);

        	// draw grid line
        	canvas.drawLine(0, maxY / 2, maxX, maxY / 2, m_Paint);
        	// With the horizontal line at maxY / 2 this marks the point where a non-putter value
        	// of 0 lands.
        	canvas.drawLine(maxX / 2, 0, maxX / 2, maxY, m_Paint);

            // 애니메이션이 끝나면 driver 그린다.
            if(m_iCurrentAniIndex < m_GraphPos.size() - 1)
            {
            	// Curves must be solid; the other branch clears the dash inside drawAniEnd.
            	m_Paint.setPathEffect(null);
            	drawAnimation(canvas);
				// Each frame reveals five more segments and requests another draw; with 20 points
				// frames run at 0, 5, 10 and 15, and at 20 the test 20 < 19 fails so the finished
				// curve is drawn.
				m_iCurrentAniIndex += 5;
				invalidate();
            }
            else
            {
				// Also reached with an empty list, since 0 < -1 is false; drawAniEnd then skips
				// each empty series.
				drawAniEnd(canvas);
            }

            // Label baseline sits at 1.25 font sizes with x at half a font size, e.g. font size 40
            // gives (20, 50).
            if(m_GraphPos.size() > 0)
            {
                m_Paint.setStyle(Paint.Style.FILL);
                m_Paint.setStrokeWidth(2.0f);
                m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
                m_Paint.setColor(0xFF36DEE1);
                canvas.drawText(m_strSwingPath, GWOptionValue.g_nGSMALLDIP_FONTSIZE / 2,
                		GWOptionValue.g_nGSMALLDIP_FONTSIZE + GWOptionValue.g_nGSMALLDIP_FONTSIZE / 4, m_Paint);
            }
        }
    }

    /**
     * Draws the first m_iCurrentAniIndex segments of each series, walking from the last list
     * index, the first value added and the rightmost point, toward index 0, so the curve grows
     * from right to left.
     */
    private void drawAnimation(Canvas canvas)
    {
    	float posY = 0, lastPosY = 0;
    	float posX = 0, lastPosX = 0;
    	int count = 0;

    	if(m_GraphPos.size() > 0)
    	{
            // A new transparent layer per series per frame, so the mirror transform below affects
            // only this curve and its icons, not the grid or label.
            Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(targetBitmap);
            targetCanvas.drawColor(Color.TRANSPARENT);

	    	drawAnimationHeadAngle(targetCanvas, m_iCurrentAniIndex);
	    	m_Paint.setStrokeWidth(4.0f);
			m_Paint.setColor(0xFF36DEE1);
			// Stays in range because onDraw calls this only when m_iCurrentAniIndex is at most
			// size - 2, so count ends at 2 or more and count - 1 at 1 or more.
			count = m_GraphPos.size() - 1;
			for(int idx = 0; idx < m_iCurrentAniIndex; idx++)
	    	{
				// Non-putter example with maxY 400: a value of -30 gives y 170, 30 pixels above
				// the center line.
				if(m_iClub == DEF_CLUB_NUMBER_PUTTER)
				{
					posY = getPosY(m_GraphPos.get(count), 10);
					lastPosY = getPosY(m_GraphPos.get(count - 1), 10);
				}
				else
				{
					posY = m_GraphPos.get(count) + maxY / 2;
					lastPosY = m_GraphPos.get(count - 1) + maxY / 2;
				}
				posX = getPosX(count);
				lastPosX = getPosX(count - 1);

				targetCanvas.drawLine(posX, posY, lastPosX, lastPosY, m_Paint);
	    		count -= 1;
	    	}

			// The layer is replaced by a new bitmap transformed by the mirrorY matrix values and
			// sized to the transformed bounds.
			if(GWOptionValue.g_iCurrentHand == 1)
			{
				Matrix matrix = new Matrix();
				matrix.setValues(mirrorY);
				targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}

	        canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
    	}

    	if(m_BestGraphPos.size() > 0 && m_bBestDraw)
    	{
    		Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(targetBitmap);
            targetCanvas.drawColor(Color.TRANSPARENT);

	    	drawAnimationBestHeadAngle(targetCanvas, m_iCurrentAniIndex);
	        m_Paint.setStyle(Paint.Style.STROKE);
	    	m_Paint.setStrokeWidth(4.0f);
			m_Paint.setColor(0xFFF4B11E);

	    	count = m_BestGraphPos.size() - 1;
			// The count > 0 test is needed because the animation index is bounded by the current
			// series' length, and this series may be shorter.
			for(int idx = 0; idx < m_iCurrentAniIndex && count > 0; idx++)
	    	{
				if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER)
				{
					posY = getPosY(m_BestGraphPos.get(count), 10);
					lastPosY = getPosY(m_BestGraphPos.get(count - 1), 10);
				}
				else
				{
					posY = m_BestGraphPos.get(count) + maxY / 2;
					lastPosY = m_BestGraphPos.get(count - 1) + maxY / 2;
				}
	    		posX = getPosX(count);
	    		lastPosX = getPosX(count - 1);

	    		targetCanvas.drawLine(posX, posY, lastPosX, lastPosY, m_Paint);
	    		count -= 1;
	    	}

			if(GWOptionValue.g_iCurrentHand == 1)
			{
				Matrix matrix = new Matrix();
				matrix.setValues(mirrorY);
				targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}

			canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
    	}
    }

	/**
	 * Draws every segment, all five icons and the tail of each series; count advances with idx, so
	 * point i is placed at getPosX(i).
	 */
	private void drawAniEnd(Canvas canvas)
    {
		// Cleared here because onDraw only clears the dash in its animation branch.
		m_Paint.setPathEffect(null);
		float posY, lastPosY;
    	float posX = 0, lastPosX = 0;
    	int count = 0;

    	if(m_GraphPos.size() > 0)
    	{
    		Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(targetBitmap);
            targetCanvas.drawColor(Color.TRANSPARENT);

	    	drawAniEndHeadAngle(targetCanvas);
    		m_Paint.setStrokeWidth(4.0f);
			m_Paint.setColor(0xFF36DEE1);

    		// A series of n points gives n - 1 segments; one point gives none.
    		for(int idx = 0; idx < m_GraphPos.size() - 1; idx++)
    		{
				if(m_iClub == DEF_CLUB_NUMBER_PUTTER)
				{
					posY = getPosY(m_GraphPos.get(idx), 10);
					lastPosY = getPosY(m_GraphPos.get(idx + 1), 10);
				}
				else
				{
					posY = m_GraphPos.get(idx) + maxY / 2;
					lastPosY = m_GraphPos.get(idx + 1) + maxY / 2;
				}
    			posX = getPosX(count);
    			lastPosX = getPosX(count + 1);

    			targetCanvas.drawLine(posX, posY, lastPosX, lastPosY, m_Paint);
    			count += 1;
    		}

    		m_Paint.setStrokeWidth(3.0f);
    		// Reads indexes 0 and 1, so the series must hold at least two points when this branch
    		// runs.
    		drawTail(targetCanvas, 1, m_GraphPos.get(0), m_GraphPos.get(1));
			drawTail(targetCanvas, 2, m_GraphPos.get(0), m_GraphPos.get(1));

			if(GWOptionValue.g_iCurrentHand == 1)
			{
				Matrix matrix = new Matrix();
				matrix.setValues(mirrorY);
				targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}

			canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
    	}

    	if(m_BestGraphPos.size() > 0 && m_bBestDraw)
    	{
    		Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(targetBitmap);
            targetCanvas.drawColor(Color.TRANSPARENT);

	    	drawAniEndBestHeadAngle(targetCanvas);

	        // STROKE stays set on m_Paint until the next onDraw sets FILL for the grid.
	        m_Paint.setStyle(Paint.Style.STROKE);
			m_Paint.setStrokeWidth(4.0f);
			m_Paint.setColor(0xFFF4B11E);

			count = 0;
	    	for(int idx = 0; idx < m_BestGraphPos.size() - 1 ; idx++)
	    	{
				if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER)
				{
					posY = getPosY(m_BestGraphPos.get(idx), 10);
					lastPosY = getPosY(m_BestGraphPos.get(idx + 1), 10);
				}
				else
				{
					posY = m_BestGraphPos.get(idx) + maxY / 2;
					lastPosY = m_BestGraphPos.get(idx + 1) + maxY / 2;
				}
    			posX = getPosX(count);
    			lastPosX = getPosX(count + 1);

    			targetCanvas.drawLine(posX, posY, lastPosX, lastPosY, m_Paint);
				count += 1;
	    	}

	    	m_Paint.setStrokeWidth(3.0f);
			// Same forked tail at the left end of this series.
			drawTail(targetCanvas, 1, m_BestGraphPos.get(0), m_BestGraphPos.get(1));
			drawTail(targetCanvas, 2, m_BestGraphPos.get(0), m_BestGraphPos.get(1));

			if(GWOptionValue.g_iCurrentHand == 1)
			{
				Matrix matrix = new Matrix();
				matrix.setValues(mirrorY);
				targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}

			canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
    	}
    }

	/**
	 * Draws one line from point 0 to the x of point 1 at point 1's y moved 10 pixels up for idx 1
	 * or down for idx 2. Example, non-putter with maxY 400, pos1 -20 and pos2 -10: the line starts
	 * at y 180 and ends at y 180 for idx 1 or 200 for idx 2.
	 */
	private void drawTail(Canvas canvas, int idx, float pos1, float pos2)
	{
		float currentY, currentX;
		float startY, startX;
		float value = (float)DEF_DATA_POINT_COUNT;
		float multiplePoint = 1;

		if(idx == 1)
		{
			multiplePoint = -1;
		}
		else if(idx == 2)
		{
			multiplePoint = 1;
		}

		if(m_iClub == DEF_CLUB_NUMBER_PUTTER)
		{
			currentY = getPosY(pos1, 10);
			startY = getPosY(pos2, 10);
		}
		else
		{
			currentY = pos1 + maxY / 2;
			startY = pos2 + maxY / 2;
		}

		startY += value * multiplePoint;
		currentX = getPosX(0);
		startX = getPosX(1);

		canvas.drawLine(currentX, currentY, startX, startY, m_Paint);
	}

	/**
	 * Icon 4 is always drawn and icons 3, 2, 1 and 0 appear once idx reaches 4, 8, 13 and 17; with
	 * steps of 5 that is at indexes 5, 10, 15 and 20. The image bounds are checked in order, so
	 * the first matching test picks the icon.
	 */
	private void drawAnimationHeadAngle(Canvas canvas, int idx)
	{
		int imageID;
		m_Paint.setStrokeWidth(2.0f);

		if(m_iClub <= 2) imageID = R.drawable.icon_driver;
		else if(m_iClub <= 4) imageID = R.drawable.icon_hybrid;
		else if(m_iClub == DEF_CLUB_NUMBER_PUTTER) imageID = R.drawable.icon_putter;
		else imageID = R.drawable.icon_iron;

		drawhead(canvas, 4, imageID);

		if(idx >= 4)
		{
			drawhead(canvas, 3, imageID);
		}

		if(idx >= 8)
		{
			drawhead(canvas, 2, imageID);
		}

		if(idx >= 13)
		{
			drawhead(canvas, 1, imageID);
		}

		if(idx >= 17)
		{
			drawhead(canvas, 0, imageID);
		}
	}

    /**
     * Y comes from element MAX_WIDTH / 5 * (idx + 1), that is 4, 8, 12, 16 or 20 clamped to the
     * last index. X comes from pos = (size / 5) * (idx + 1) - 1. Example with 20 points and maxX
     * 600: idx 4 reads element 19, pos is 19, so X is 60 + 24 * 19 = 516, minus two thirds of the
     * icon width; Y is centered on the icon height.
     */
    private void drawhead(Canvas canvas, int idx, int imageID)
    {
    	float Y = 0, X = 0;
    	// size / 5 is integer division before the float conversion, e.g. 23 points give 4.0.
    	float gap = m_GraphPos.size() / 5;
 		int arrayPos = 0;

		switch(idx)
		{
			case 4: 	arrayPos = MAX_WIDTH / 5 * 5; 		break;
			case 3: 	arrayPos = MAX_WIDTH / 5 * 4; 		break;
			case 2: 	arrayPos = MAX_WIDTH / 5 * 3;		break;
			case 1: 	arrayPos = MAX_WIDTH / 5 * 2; 		break;
			default: 	arrayPos = MAX_WIDTH / 5 * 1;		break;
		}

		// An empty list would clamp to -1 and make get throw; callers check that the list is
		// non-empty first.
		if(arrayPos < 0) arrayPos = 0;
		if(arrayPos >= m_GraphPos.size()) arrayPos = m_GraphPos.size() - 1;

		if(m_iClub == DEF_CLUB_NUMBER_PUTTER) Y = getPosY(m_GraphPos.get(arrayPos), 10);
		else Y = m_GraphPos.get(arrayPos) + maxY / 2;

		Bitmap bitMap = getBitmap(m_HeadAnglePos[idx], imageID);

		int pos = (int)(gap * (idx + 1)) - 1;

		// Shifting by two thirds of the width puts most of the icon left of the point.
		X = getPosX(pos, m_GraphPos.size()) - bitMap.getWidth() / 3 * 2;

		canvas.drawBitmap(bitMap, X, Y - bitMap.getHeight() / 2, m_Paint);
    }

    /**
     * Places all five icons exactly as drawhead does, in one loop; changes to either placement
     * need the same change in the other to keep the final frame matching the animation.
     */
    private void drawAniEndHeadAngle(Canvas canvas)
    {
    	m_Paint.setStrokeWidth(2.0f);

    	int imageID;
    	float Y = 0, X = 0;
    	float gap = m_GraphPos.size() / 5;
 		int arrayPos = 0;

 		if(m_iClub <= 2) imageID = R.drawable.icon_driver;
 		else if(m_iClub <= 4) imageID = R.drawable.icon_hybrid;
 		else if(m_iClub == DEF_CLUB_NUMBER_PUTTER) imageID = R.drawable.icon_putter;
 		else imageID = R.drawable.icon_iron;

    	for(int idx = 0; idx < DEF_DRAW_HEAD_COUNT; idx++)
    	{
    		switch(idx)
    		{
				case 4: 	arrayPos = MAX_WIDTH / 5 * 5; 	break;
				case 3: 	arrayPos = MAX_WIDTH / 5 * 4; 	break;
				case 2: 	arrayPos = MAX_WIDTH / 5 * 3;	break;
				case 1: 	arrayPos = MAX_WIDTH / 5 * 2; 	break;
				default: 	arrayPos = MAX_WIDTH / 5 * 1;	break;
    		}

    		if(arrayPos < 0) arrayPos = 0;
    		if(arrayPos >= m_GraphPos.size()) arrayPos = m_GraphPos.size() - 1;

    		if(m_iClub == DEF_CLUB_NUMBER_PUTTER) Y = getPosY(m_GraphPos.get(arrayPos), 10);
    		else Y = m_GraphPos.get(arrayPos) + maxY / 2;

    		Bitmap bitMap = getBitmap(m_HeadAnglePos[idx], imageID);

    		int pos = (int)(gap * (idx + 1)) - 1;

			X = getPosX(pos, m_GraphPos.size()) - bitMap.getWidth() / 3 * 2;

    		canvas.drawBitmap(bitMap, X, Y - bitMap.getHeight() / 2, m_Paint);
    	}
    }

    /**
     * Spreads points over size intervals instead of MAX_WIDTH; with 20 points it matches
     * getPosX(int), and with 10 points at maxX 600 the spacing is 48.
     */
    private float getPosX(int index, int size)
    {
    	float gap = (maxX - (Margin * 2)) / (float)size;
    	int pos = index;

    	return Margin + (gap * pos);
    }

    /**
     * Same reveal schedule as drawAnimationHeadAngle, using the compare icons and m_iBestClub.
     */
    private void drawAnimationBestHeadAngle(Canvas canvas, int idx)
    {
    	int imageID;
		m_Paint.setStrokeWidth(2.0f);

		if(m_iBestClub <= 2) imageID = R.drawable.icon_driver_compare;
		else if(m_iBestClub <= 4) imageID = R.drawable.icon_hybrid_compare;
		else if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER) imageID = R.drawable.icon_putter_1_compare;
		else imageID = R.drawable.icon_iron_compare;

		drawBest_head(canvas, 4, imageID);

		if(idx >= 4)
		{
			drawBest_head(canvas, 3, imageID);
		}

		if(idx >= 8)
		{
			drawBest_head(canvas, 2, imageID);
		}

		if(idx >= 13)
		{
			drawBest_head(canvas, 1, imageID);
		}

		if(idx >= 17)
		{
			drawBest_head(canvas, 0, imageID);
		}
    }

    /**
     * Same placement as drawhead, reading m_BestGraphPos and m_BestHeadAnglePos.
     */
    private void drawBest_head(Canvas canvas, int idx, int imageID)
    {
    	float Y = 0, X = 0;
    	float gap = m_BestGraphPos.size() / 5;
 		int arrayPos = 0;

		switch(idx)
		{
			case 4: 	arrayPos = MAX_WIDTH / 5 * 5; 		break;
			case 3: 	arrayPos = MAX_WIDTH / 5 * 4; 		break;
			case 2: 	arrayPos = MAX_WIDTH / 5 * 3;		break;
			case 1: 	arrayPos = MAX_WIDTH / 5 * 2; 		break;
			default: 	arrayPos = MAX_WIDTH / 5 * 1;		break;
		}

		if(arrayPos < 0) arrayPos = 0;
		if(arrayPos >= m_BestGraphPos.size()) arrayPos = m_BestGraphPos.size() - 1;

		if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER) Y = getPosY(m_BestGraphPos.get(arrayPos), 10);
		else Y = m_BestGraphPos.get(arrayPos) + maxY / 2;

		Bitmap bitMap = getBitmap(m_BestHeadAnglePos[idx], imageID);

		int pos = (int)(gap * (idx + 1)) - 1;

		X = getPosX(pos, m_BestGraphPos.size()) - bitMap.getWidth() / 3 * 2;

		canvas.drawBitmap(bitMap, X, Y - bitMap.getHeight() / 2, m_Paint);
    }

    /**
     * Final-frame counterpart of drawBest_head for all five icons of the second series.
     */
    private void drawAniEndBestHeadAngle(Canvas canvas)
    {
    	m_Paint.setStrokeWidth(2.0f);

    	int imageID;
    	float Y = 0, X = 0;
    	float gap = m_BestGraphPos.size() / 5;
 		int arrayPos = 0;

 		if(m_iBestClub <= 2) imageID = R.drawable.icon_driver_compare;
 		else if(m_iBestClub <= 4) imageID = R.drawable.icon_hybrid_compare;
 		else if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER) imageID = R.drawable.icon_putter_1_compare;
 		else imageID = R.drawable.icon_iron_compare;

    	for(int idx = 0; idx < DEF_DRAW_HEAD_COUNT; idx++)
    	{
    		switch(idx)
    		{
				case 4: 	arrayPos = MAX_WIDTH / 5 * 5; 	break;
				case 3: 	arrayPos = MAX_WIDTH / 5 * 4; 	break;
				case 2: 	arrayPos = MAX_WIDTH / 5 * 3;	break;
				case 1: 	arrayPos = MAX_WIDTH / 5 * 2; 	break;
				default: 	arrayPos = MAX_WIDTH / 5 * 1;	break;
    		}

    		if(arrayPos < 0) arrayPos = 0;
    		if(arrayPos >= m_BestGraphPos.size()) arrayPos = m_BestGraphPos.size() - 1;

    		if(m_iBestClub == DEF_CLUB_NUMBER_PUTTER) Y = getPosY(m_BestGraphPos.get(arrayPos), 10);
    		else Y = m_BestGraphPos.get(arrayPos) + maxY / 2;

    		Bitmap bitMap = getBitmap(m_BestHeadAnglePos[idx], imageID);

    		int pos = (int)(gap * (idx + 1)) - 1;

			X = getPosX(pos, m_BestGraphPos.size()) - bitMap.getWidth() / 3 * 2;

    		canvas.drawBitmap(bitMap, X, Y - bitMap.getHeight() / 2, m_Paint);
    	}
    }

	/**
	 * Decodes the resource on each call, scales it to 70% and rotates it by Angle degrees.
	 * Bitmap.createBitmap with a matrix sizes the output to the transformed bounds and moves them
	 * to the origin, so a rotated icon can be wider than 70% of the source.
	 */
	private Bitmap getBitmap(float Angle, int bitmapID)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapID);
		Bitmap resizebitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

		Matrix Mt = new Matrix();
		Mt.setScale(0.7f, 0.7f);
		Mt.postRotate(Angle, resizebitmap.getWidth() / 2, resizebitmap.getHeight() / 2);
		Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, resizebitmap.getWidth(), resizebitmap.getHeight(), Mt, true);

		return rotateBitmap;
	}

    /**
     * Converts the magnitude of value from radians to degrees, then picks the sign. For putters
     * the result is negative when value is positive; otherwise it is negative when value and
     * prevImpact differ in sign, counting a prevImpact of 0 as differing from any nonzero value.
     * Example: 0.1 gives 5.73, which becomes -5.73 with prevImpact -0.2 or 0 and stays 5.73 with
     * prevImpact 0.3.
     */
    public float getAngle(float value, float prevImpact, int club)
	{
    	float result = (float)Math.toDegrees(Math.abs(value));

    	if(club == DEF_CLUB_NUMBER_PUTTER)
    	{
			if(value > 0) result = -result;
    	}
		else
		{
			if((prevImpact >= 0 && value < 0) || (prevImpact <= 0 && value > 0))
			{
				result = -result;
			}
		}
		
		return result;
	}

    /**
     * Fixed spacing of MAX_WIDTH intervals; at maxX 600, index 0 maps to 60, index 10 to 300 and
     * index 20 to 540.
     */
    private float getPosX(int index)
	{
    	float gab = (float)(maxX - (Margin * 2)) / MAX_WIDTH;

		return (gab * index) + Margin;
	}
	
	/**
	 * Maps value / max onto half the height around the center, 5 pixels higher. Example with maxY
	 * 400 and max 10: value 2 gives 235, value 10 gives 395 and value -10 gives -5.
	 */
	private float getPosY(float value, float max)
    {
    	float p = (value * 100 / max);
    	float pos = (((maxY / 2f) * p / 100f) - DEF_MAXHEIGHT / 2);

    	return pos + (maxY / 2f);
    }

    /**
     * Runs only when impact is above 60 and the current series already has points, so addPlan
     * calls must come first. m_iClub and the label are set before any index is read, so an
     * exception, e.g. putter reads past the end of arrYaw, is swallowed with those two already
     * updated and the angles partly written.
     */
    public void addAnglePath(ArrayList<Float> arrYaw, int top_pause, int impact, int club, float speed, String path)
    {
    	if(impact - 10 > 50)
		{
			if(m_GraphPos.size() > 0)
			{
				try
				{
					m_iClub = club;
					m_strSwingPath = path;
					
					if(m_iClub != DEF_CLUB_NUMBER_PUTTER)
					{
						m_HeadAnglePos[2] = getAngle(arrYaw.get(impact), HistoryShotInfo.getPrevImpactAngle(arrYaw, top_pause, impact), club);
						// Spreads the icons 7.5 degrees apart around the impact angle, e.g. 20
						// gives 5, 12.5, 20, 27.5 and 35.
						m_HeadAnglePos[0] = m_HeadAnglePos[2] - 15;
						m_HeadAnglePos[1] = m_HeadAnglePos[2] - 7.5f;
						m_HeadAnglePos[3] = m_HeadAnglePos[2] + 7.5f;
						m_HeadAnglePos[4] = m_HeadAnglePos[2] + 15;
					}
					else		// Putter
					{
						// Icons 0 to 4 take the yaw at impact + 8, halfway there, at impact,
						// halfway to impact - 8, and at impact - 8; getAngle ignores the yaw at
						// impact - 15 for putters.
						m_HeadAnglePos[0] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact + 8), 1.0f), arrYaw.get(impact - 15), club);
						m_HeadAnglePos[1] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact + 8), 0.5f), arrYaw.get(impact - 15), club);
						m_HeadAnglePos[2] = getAngle(arrYaw.get(impact), arrYaw.get(impact - 15), club);
						m_HeadAnglePos[3] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact - 8), 0.5f), arrYaw.get(impact - 15), club);
						m_HeadAnglePos[4] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact - 8), 1.0f), arrYaw.get(impact - 15), club);
					}

					// Pull values toward zero by the magnitude of the center value
					int array_center = m_GraphPos.size() / 2;
					// After this pass the center element is 0, and values closer to zero than
					// move_value cross it; e.g. [3, -1, 2] becomes [2, 0, 1]. A second call shifts
					// nothing because the center is already 0.
					float move_value = Math.abs(m_GraphPos.get(array_center));

					for(int idx = 0; idx < m_GraphPos.size(); idx++)
					{
						float value = m_GraphPos.get(idx);

						if(value > 0)
						{
							m_GraphPos.set(idx, value - move_value);
						}
						else
						{
							m_GraphPos.set(idx, value + move_value);
						}
					}

					// Interpolates in 0.2 steps from icon 4's angle to icon 0's, with the five
					// icon angles at slots 0, 5, 10, 15 and 19; slot 18 sits at 0.6 of the last
					// gap.
					m_AniHeadAnglePos[0] = m_HeadAnglePos[4];
					m_AniHeadAnglePos[1] = lerp(m_HeadAnglePos[4], m_HeadAnglePos[3], 0.2f);
					m_AniHeadAnglePos[2] = lerp(m_HeadAnglePos[4], m_HeadAnglePos[3], 0.4f);
					m_AniHeadAnglePos[3] = lerp(m_HeadAnglePos[4], m_HeadAnglePos[3], 0.6f);
					m_AniHeadAnglePos[4] = lerp(m_HeadAnglePos[4], m_HeadAnglePos[3], 0.8f);
					m_AniHeadAnglePos[5] = m_HeadAnglePos[3];
					m_AniHeadAnglePos[6] = lerp(m_HeadAnglePos[3], m_HeadAnglePos[2], 0.2f);
					m_AniHeadAnglePos[7] = lerp(m_HeadAnglePos[3], m_HeadAnglePos[2], 0.4f);
					m_AniHeadAnglePos[8] = lerp(m_HeadAnglePos[3], m_HeadAnglePos[2], 0.6f);
					m_AniHeadAnglePos[9] = lerp(m_HeadAnglePos[3], m_HeadAnglePos[2], 0.8f);
					m_AniHeadAnglePos[10] = m_HeadAnglePos[2];
					m_AniHeadAnglePos[11] = lerp(m_HeadAnglePos[2], m_HeadAnglePos[1], 0.2f);
					m_AniHeadAnglePos[12] = lerp(m_HeadAnglePos[2], m_HeadAnglePos[1], 0.4f);
					m_AniHeadAnglePos[13] = lerp(m_HeadAnglePos[2], m_HeadAnglePos[1], 0.6f);
					m_AniHeadAnglePos[14] = lerp(m_HeadAnglePos[2], m_HeadAnglePos[1], 0.8f);
					m_AniHeadAnglePos[15] = m_HeadAnglePos[1];
					m_AniHeadAnglePos[16] = lerp(m_HeadAnglePos[1], m_HeadAnglePos[0], 0.2f);
					m_AniHeadAnglePos[17] = lerp(m_HeadAnglePos[1], m_HeadAnglePos[0], 0.4f);
					m_AniHeadAnglePos[18] = lerp(m_HeadAnglePos[1], m_HeadAnglePos[0], 0.6f);
					m_AniHeadAnglePos[19] = m_HeadAnglePos[0];
				}
				catch(Exception e)
				{
					
				}
			}
		}
    }
    
    /**
     * Like addAnglePath with a 5 degree spacing and no label. It sets m_bBestDraw first and does
     * not check m_BestGraphPos; with an empty list get(0) throws and is swallowed, leaving the
     * flag true, but drawing still skips an empty series.
     */
    public void addAnglePathBestShot(ArrayList<Float> arrYaw, int top_pause, int impact, int club, float speed)
    {
    	if(impact - 10 > 50)
    	{
    		try
    		{
    			m_bBestDraw = true;
    			m_iBestClub = club;
    			
    			if(m_iBestClub != DEF_CLUB_NUMBER_PUTTER)
				{
					m_BestHeadAnglePos[2] = getAngle(arrYaw.get(impact), HistoryShotInfo.getPrevImpactAngle(arrYaw, top_pause, impact), club);
					m_BestHeadAnglePos[0] = m_BestHeadAnglePos[2] - 10;
					m_BestHeadAnglePos[1] = m_BestHeadAnglePos[2] - 5f;
					m_BestHeadAnglePos[3] = m_BestHeadAnglePos[2] + 5f;
					m_BestHeadAnglePos[4] = m_BestHeadAnglePos[2] + 10;
				}
				else		// Putter
				{
					m_BestHeadAnglePos[0] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact + 8), 1.0f), arrYaw.get(impact - 15), club);
					m_BestHeadAnglePos[1] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact + 8), 0.5f), arrYaw.get(impact - 15), club);
					m_BestHeadAnglePos[2] = getAngle(arrYaw.get(impact), arrYaw.get(impact - 15), club);
					m_BestHeadAnglePos[3] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact - 8), 0.5f), arrYaw.get(impact - 15), club);
					m_BestHeadAnglePos[4] = getAngle(lerp(arrYaw.get(impact), arrYaw.get(impact - 8), 1.0f), arrYaw.get(impact - 15), club);
				}

				// Pull values toward zero by the magnitude of the center value
				int array_center = m_BestGraphPos.size() / 2;
				float move_value = Math.abs(m_BestGraphPos.get(array_center));

				for(int idx = 0; idx < m_BestGraphPos.size(); idx++)
				{
					float value = m_BestGraphPos.get(idx);

					if(value > 0)
					{
						m_BestGraphPos.set(idx, value - move_value);
					}
					else
					{
						m_BestGraphPos.set(idx, value + move_value);
					}
				}

				m_AniBestHeadAnglePos[0] = m_BestHeadAnglePos[4];
				m_AniBestHeadAnglePos[1] = lerp(m_BestHeadAnglePos[4], m_BestHeadAnglePos[3], 0.2f);
				m_AniBestHeadAnglePos[2] = lerp(m_BestHeadAnglePos[4], m_BestHeadAnglePos[3], 0.4f);
				m_AniBestHeadAnglePos[3] = lerp(m_BestHeadAnglePos[4], m_BestHeadAnglePos[3], 0.6f);
				m_AniBestHeadAnglePos[4] = lerp(m_BestHeadAnglePos[4], m_BestHeadAnglePos[3], 0.8f);
				m_AniBestHeadAnglePos[5] = m_BestHeadAnglePos[3];
				m_AniBestHeadAnglePos[6] = lerp(m_BestHeadAnglePos[3], m_BestHeadAnglePos[2], 0.2f);
				m_AniBestHeadAnglePos[7] = lerp(m_BestHeadAnglePos[3], m_BestHeadAnglePos[2], 0.4f);
				m_AniBestHeadAnglePos[8] = lerp(m_BestHeadAnglePos[3], m_BestHeadAnglePos[2], 0.6f);
				m_AniBestHeadAnglePos[9] = lerp(m_BestHeadAnglePos[3], m_BestHeadAnglePos[2], 0.8f);
				m_AniBestHeadAnglePos[10] = m_BestHeadAnglePos[2];
				m_AniBestHeadAnglePos[11] = lerp(m_BestHeadAnglePos[2], m_BestHeadAnglePos[1], 0.2f);
				m_AniBestHeadAnglePos[12] = lerp(m_BestHeadAnglePos[2], m_BestHeadAnglePos[1], 0.4f);
				m_AniBestHeadAnglePos[13] = lerp(m_BestHeadAnglePos[2], m_BestHeadAnglePos[1], 0.6f);
				m_AniBestHeadAnglePos[14] = lerp(m_BestHeadAnglePos[2], m_BestHeadAnglePos[1], 0.8f);
				m_AniBestHeadAnglePos[15] = m_BestHeadAnglePos[1];
				m_AniBestHeadAnglePos[16] = lerp(m_BestHeadAnglePos[1], m_BestHeadAnglePos[0], 0.2f);
				m_AniBestHeadAnglePos[17] = lerp(m_BestHeadAnglePos[1], m_BestHeadAnglePos[0], 0.4f);
				m_AniBestHeadAnglePos[18] = lerp(m_BestHeadAnglePos[1], m_BestHeadAnglePos[0], 0.6f);
				m_AniBestHeadAnglePos[19] = m_BestHeadAnglePos[0];
    		}
    		catch(Exception e)
    		{
    			
    		}
    	}
    }

	/**
	 * Returns start at 0 and end at 1, e.g. lerp(10, 20, 0.2) is 12.
	 */
	private float lerp(float start, float end, float value)
	{
		float result_value = ((1.0f - value) * start) + (end * value);

		return result_value;
	}

	/**
	 * After adding a, b and c the list is [c, b, a], so the first value sits at the right end and
	 * animates first.
	 */
	public void addPlan(float plan)
	{
		m_GraphPos.add(0, plan);
	}
	
	public void addBestPlan(float plan)
	{
		m_BestGraphPos.add(0, plan);
	}
	
	/**
	 * Required before anything shows; startAnimation alone does not set m_bDraw.
	 */
	public void update()
	{
		m_bDraw = true;
		invalidate();
	}
	
	/**
	 * Clears only the current series; the second series, the angles and the animation index are
	 * kept.
	 */
	public void clearData()
	{
		m_bDraw = false;
		m_GraphPos.clear();
	}
	
	public void clearBestShotData()
	{
		m_bBestDraw = false;
		m_BestGraphPos.clear();
	}
	
	/**
	 * Rewinds to zero segments and redraws; the animation then runs through onDraw's own
	 * invalidate calls.
	 */
	public void startAnimation()
	{
		m_iCurrentAniIndex = 0;
		invalidate();
	}

    /**
     * EXACTLY and AT_MOST both take the spec size and UNSPECIFIED gives 0; a zero size makes
     * Bitmap.createBitmap throw once a series is drawn.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHight(heightMeasureSpec));
    }

    /**
     * Besides returning the height it caches it in maxY, which the center line, getPosY and the
     * layer bitmaps use.
     */
    private int measureHight(int measureSpec)
    {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        }
        else if (specMode == MeasureSpec.AT_MOST)
        {
            result = specSize;
        }
        
        maxY = result;
        
        return result;
    }

    /**
     * Caches the width in maxX for the grid, both getPosX overloads and the layer bitmaps.
     */
    private int measureWidth(int measureSpec)
    {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        }
        else if (specMode == MeasureSpec.AT_MOST)
        {
            result = specSize;
        }
        
        maxX = result;
        
        return result;
    }
}
