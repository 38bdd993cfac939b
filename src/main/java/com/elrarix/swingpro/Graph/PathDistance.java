package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;

public class PathDistance extends View implements GWStructs {

	private int maxX = 0;
	private int maxY = 0;
	
	private Context m_Context = null;
	
	private final int DEF_MARGINX = 25;
	private final int DEF_MARGINY = 10;
	private final int DEF_MAXSCALEX  =20;	//x축 line, box 개수
	private final int DEF_MAXSCALEY  = 7;	//y축 line 전체개수

	private Paint m_Paint = new Paint();
	private float m_fDownStroke		= 0;	//백스윙 PathDistance
	private float m_fFollowThrough	= 0;	//팔로스윙 PathDistance
	private boolean m_bDraw			= false;// 그래프 draw여부판단
	
	private float m_fBestDownStroke		= 0;	//백스윙 PathDistance
	private float m_fBestFollowThrough	= 0;	//팔로스윙 PathDistance
	private boolean m_bBestDraw			= false;// 그래프 draw여부판단
	 
	private float m_fOutputWidth  = 0;
	private float m_fOutputHeight = 0;
	
	private float m_fCenterX	= 0;
	private float m_fUnitMargin	= 0;
	private float m_fWidth	= 0;
	
	private float m_fHeight	= 0;
	
	/////////////////////////////////////////////////////////////
	// Scale text draw관련 변수
	private int m_nUnit = 3;	// 기본 기준Unit	- 박스 한 칸이 나타내는 거리
	private int[] m_nArrUnit = {20, 15, 10, 5, 3};	// unit배열
	private RectF[] m_arrRectGraphUnit = new RectF[20];
	private int m_nUnitStartX = 0;
	private int m_nUnitStopX = 0;
	
	private int m_nUnitSystem = 0;
	
	
	/**
	 * constructor
	 * @param context
	 */
	public PathDistance(Context context) {
		super(context);
		m_Context = context;
	}

	/**
	 * constructor
	 * @param context
	 * @param attributeSet
	 */
	public PathDistance(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		m_Context = context;
	}

	/**
	 * constructor
	 * @param context
	 * @param attributeSet
	 * @param defStyle
	 */
	public PathDistance(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		m_Context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(m_bDraw != false){
			int nCnt = m_nArrUnit.length;
			m_nUnit = 3;

			float fDownStroke = m_fDownStroke;
			if (m_bBestDraw != false) {
				fDownStroke = Math.max(m_fDownStroke, m_fBestDownStroke);		
			}
						
			for(int i = 0; i < nCnt; i++){
				// Picks the first unit, largest first, for which the backswing fills between half
				// and all of the ten boxes on one side. For example, 120 cm gives 120/200 = 0.6
				// with unit 20. If no unit fits, the default of 3 stays, so a very short or very
				// long stroke still draws. Only the backswing, or the larger of it and the best
				// backswing, decides the scale.
				float fTemp = fDownStroke / (float)(m_nArrUnit[i]*10);
				
				if(fTemp >= 0.5 && fTemp < 1){
					m_nUnit = m_nArrUnit[i];					
					break;
				}
			}
			
			// The order of these calls matters. DrawLineGraph rebuilds all 20 box rects, which
			// DrawData and DrawDataBest then resize in place. DrawScale stores the tick positions
			// that DrawScaleText reads for the unit arrow. Because the rects are rebuilt here,
			// their edits last for one frame only.
			DrawLineGraph(canvas, m_Paint);
			DrawScale(canvas, m_Paint);
			DrawData(canvas, m_Paint, m_nUnit);
			DrawText(canvas, m_Paint);
			DrawScaleText(canvas, m_Paint);
			if (m_bBestDraw != false) {
				DrawDataBest(canvas, m_Paint, m_nUnit);
			}
			DrawDataPercent(canvas, m_Paint);
			
		}
	}
	
	private void DrawDataPercent(Canvas canvas, Paint pnt) {
		canvas.drawColor(Color.TRANSPARENT);

		// General Setting
		pnt.setStyle(Style.FILL_AND_STROKE);
		pnt.setStrokeWidth(2);
		pnt.setTextAlign(Align.CENTER);
		pnt.setTypeface(Typeface.create((String)null, Typeface.NORMAL));
		pnt.setAntiAlias(true);
		pnt.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
		pnt.setColor(Color.YELLOW);
		pnt.setPathEffect(null);

		float fFollowThrough = m_fFollowThrough;
		float fDownStroke = m_fDownStroke;
		// Values are kept in cm; the inch system divides by 2.54 only for display. For example,
		// 25.4 cm shows as "10.0 in".
		String unit = String.format("cm");
		// 마일기준 System인지 아닌지 판단하여 unit 넣기
		if(m_nUnitSystem == 1){
			unit = String.format("in");
			// 거리계산 cm to inch;
			fFollowThrough = m_fFollowThrough/GWDefine.DEF_IN_TO_CM;
			fDownStroke = m_fDownStroke/GWDefine.DEF_IN_TO_CM;					
		}
				
		// Follow-through is printed over the left quarter and backswing over the right quarter,
		// matching the side each one fills in the graph.
		float fX = maxX/4;
		float fX2 = maxX*3/4;
		float fY = 4.2f*m_fHeight;
		String str = String.format("%.1f %s", fFollowThrough, unit);
		String str2 = String.format("%.1f %s", fDownStroke, unit);

		// Draw Function: Unit of Control Value
		canvas.drawText(str, fX, fY, pnt);
		canvas.drawText(str2, fX2, fY, pnt);
	}

	/**
	 * draw Best Shot Data as outline
	 * 
	 * @param canvas
	 * @param pnt
	 * @param nUnit
	 */
	private void DrawDataBest(final Canvas canvas, Paint pnt, final int nUnit) {
		canvas.drawColor(Color.TRANSPARENT);
		//Set PaintOfText
		pnt.setAntiAlias(false);
		pnt.setStyle(Style.STROKE);
		pnt.setStrokeWidth(6);
		//------------------------------------------------------------------------------------
		// Data datail setting
		float totalDistance = nUnit * 20 / 2;
		int count = (int) (totalDistance / nUnit);
		float fb = m_fBestDownStroke / totalDistance * count;
		int nfb = (int) (fb * 100);
		nfb = nfb / 100;
		if (nfb > 10)
			nfb = 10;
		float ff = m_fBestFollowThrough / totalDistance * count;
		int nff = (int) (ff * 100);
		nff = nff / 100;
		if (nff > 10)
			nff = 10;
		// This is the fractional part of a box as a percent. It is computed from fb before the
		// clamp, so it is only used when the whole part is below 10.
		int nbRem = (int) (fb * 100) % 100;
		int nfRem = (int) (ff * 100) % 100;
		
		pnt.setColor(0xfff4b11e);
		// This takes fresh copies of box 0 and box 10 as the outline rects. The outline is
		// set a little taller than the boxes and extended outward from the center edge.
		RectF rcFThrough = getPosition(0, false);
		RectF rcBackSwing = getPosition(0, true);
		rcFThrough.top = m_fHeight*2.9f;
		rcFThrough.bottom = m_fHeight*5.1f;
		rcBackSwing.top = rcFThrough.top;
		rcBackSwing.bottom = rcFThrough.bottom;
				
		if(nff > 0) {
			// Follow-through boxes grow leftward from the center, so the outline's left edge moves
			// out to box nff-1. A partial box then pulls the edge back to cover only nfRem percent
			// of box nff, measured from its right side.
			rcFThrough.left = getPosition(nff-1, false).left;
			if(nff < 10 && nfRem > 0)
				rcFThrough.left = getPosition(nff, false).right - getPosition(nff, false).width() * ((float)nfRem/100);					
		}
		if(nfb > 0) {
			// Backswing boxes 10..19 grow rightward, so the outline's right edge moves instead.
			rcBackSwing.right = getPosition(nfb - 1, true).right;
			if(nfb < 10 && nbRem > 0)
				rcBackSwing.right = getPosition(nfb, true).left + getPosition(nfb, true).width() * ((float)nbRem/100);					
		}
		
		canvas.drawRect(rcFThrough, pnt);
		canvas.drawRect(rcBackSwing, pnt);
		pnt.setStyle(Style.FILL_AND_STROKE);
		pnt.setStrokeWidth(1);
		pnt.setAntiAlias(true);
	}

	/**
	 * draw Data to canvas 
	 * @param canvas
	 * @param pnt
	 */
	private void DrawData(final Canvas canvas, Paint pnt, final int nUnit) {

		// General Setting
		canvas.drawColor(Color.TRANSPARENT);
		pnt.setStyle(Style.FILL_AND_STROKE);
		pnt.setStrokeWidth(1);
		
		//------------------------------------------------------------------------------------
		// Data datail setting
		float totalDistance = nUnit * 20 / 2;
		int count = (int) (totalDistance / nUnit);
		// The stroke is measured in boxes of nUnit. For example, unit 5 and a 23 cm backswing give
		// fb = 4.6, so nfb = 4 and nbRem = 60: four full boxes plus 60% of the fifth.
		float fb = m_fDownStroke / totalDistance * count;
		int nfb = (int) (fb * 100);
		nfb = nfb / 100;
		if (nfb > 10)
			nfb = 10;
		float ff = m_fFollowThrough / totalDistance * count;
		int nff = (int) (ff * 100);
		nff = nff / 100;
		boolean bFull = false;
		// When ten or more boxes are filled, the follow-through side is drawn as one rect from box
		// 9's left edge to box 0's right edge instead of box by box.
		if (nff >= 10) {
			bFull = true;
			nff = 10;
		}
		int nbRem = (int) (fb * 100) % 100;
		int nfRem = (int) (ff * 100) % 100;
		
		pnt.setColor(0xff00d0ff);
		int idx = 0;	
		if (bFull == false) {
			for(idx = 0; idx < nff; idx++) {
				canvas.drawRect(m_arrRectGraphUnit[idx], pnt);
			}
			// Only the fraction of the next box is filled. It is trimmed from its outer (left)
			// side so the fill stays attached to the center.
			if(idx < 10) {
				m_arrRectGraphUnit[idx].left = m_arrRectGraphUnit[idx].right - m_arrRectGraphUnit[idx].width() * ((float)nfRem/100);
				canvas.drawRect(m_arrRectGraphUnit[idx], pnt);
			}
		} else {
			RectF drawFillFF = m_arrRectGraphUnit[0];			
			drawFillFF.left = m_arrRectGraphUnit[9].left;
			canvas.drawRect(drawFillFF, pnt);			
		}
		
		pnt.setColor(0xffff9900);
		for(idx = 10; idx < nfb+10; idx++) {
			canvas.drawRect(m_arrRectGraphUnit[idx], pnt);
		}
		// The backswing partial box is trimmed from its right side. When nbRem is 0, the box
		// collapses to zero width.
		if(idx < 20) {
			m_arrRectGraphUnit[idx].right = m_arrRectGraphUnit[idx].left + m_arrRectGraphUnit[idx].width() * ((float)nbRem/100);
			canvas.drawRect(m_arrRectGraphUnit[idx], pnt);
		}
	}

	
	/**
	 * draw Text / Title, Font-size 
	 * @param canvas
	 * @param pnt
	 */
	private void DrawText(Canvas canvas, Paint pnt){
		
		// General Setting
		// Followthrough 글자 쓰는 위치를 정하고, title구분.
		pnt.setTypeface(Typeface.create((String)null, Typeface.NORMAL));
		pnt.setAntiAlias(true);
		pnt.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
		pnt.setColor(0xff00d0ff);
		pnt.setPathEffect(null);
		pnt.setTextAlign(Align.CENTER);
		float fX = maxX / 4;
		float fX2 = maxX*3/4;
		float fY = 5*m_fHeight/2;
		
		// Labels sit at row 2.5, above the boxes, in the same colors as their data fills.
		String str = String.format("%s", m_Context.getString(R.string.strNewCommonFollowThrough));
		String str2 = String.format("%s", m_Context.getString(R.string.strNewCommonBackSwing));
		canvas.drawText(str, fX, fY, pnt);
		
		
		// Backswing 글자 쓰는 위치를 정하고, title구분
		pnt.setColor(0xffff9900);
		pnt.setPathEffect(null);
		pnt.setTextAlign(Align.CENTER);
		canvas.drawText(str2, fX2, fY, m_Paint);		

	}

	/**
	 * draw line graph
	 * 
	 * @param canvas
	 * @param pnt
	 */
	private void DrawLineGraph(final Canvas canvas, Paint pnt) {
		
		// General Setting
		// 각 유닛 당 박스를 그린다(20개).
		canvas.drawColor(Color.TRANSPARENT);
		pnt.setStyle(Style.STROKE);
		pnt.setStrokeWidth(1);
		pnt.setColor(Color.WHITE);
		
		// Boxes 0..9 lie left of the center and 10..19 lie right of it. Each half is counted again
		// from 0 at the center, so index i and i+10 mirror each other.
		int nHalfX = ((DEF_MAXSCALEX + 0) / 2);
		int nIdx = 0;
		for (int i = 0; i < 20; i++) {

			if (i == nHalfX)
				nIdx = 0;

			if (i < nHalfX)
				m_arrRectGraphUnit[i] = getPosition(nIdx, false);
			else
				m_arrRectGraphUnit[i] = getPosition(nIdx, true);

			nIdx++;
			
			canvas.drawRect(m_arrRectGraphUnit[i], pnt);
		}
	}
	
	/**
	 * draw scale text: title and unit arrow
	 */
	private void DrawScaleText(final Canvas canvas, Paint pnt){
		
		// General Setting
		pnt.setStrokeWidth(1);
		pnt.setTypeface(Typeface.create((String)null, Typeface.NORMAL));
		pnt.setAntiAlias(true);
		pnt.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
		pnt.setColor(Color.WHITE);
		pnt.setPathEffect(null);		
		int nStartX = 0;
		int nStartY = (int) m_fHeight + DEF_MARGINY;
		String str = String.format("%s", m_Context.getString(R.string.strNewCommonPuttingDistance));
		pnt.setTextAlign(Align.LEFT);
		nStartX = DEF_MARGINX;
		canvas.drawText(str, nStartX, nStartY, pnt);
		
		// unit draw (cm or inch);
		nStartY = (int) (m_fHeight * 7);
		int nStopY = nStartY - (int) m_fHeight;
		String unit = String.format("%d cm", m_nUnit);
		// 마일기준 System인지 아닌지 판단하여 unit 넣기
		if(m_nUnitSystem == 1){
			// In the inch system the box unit is shown converted. For example, unit 5 shows as
			// "2.0 in".
			float fUnit = (float)m_nUnit/GWDefine.DEF_IN_TO_CM;
			unit = String.format("%.1f in", fUnit);
		}			
		nStartX = maxX - DEF_MARGINX;
		pnt.setTextAlign(Align.RIGHT);
		canvas.drawText(unit, nStartX, nStartY, pnt);
		
		// Border Line Draw
		pnt.setStrokeWidth(3);
		pnt.setColor(Color.WHITE);
		int nBorderX = m_nUnitStartX;
		canvas.drawLine(nBorderX, nStartY, nBorderX, nStopY, pnt);
		nBorderX = m_nUnitStopX;
		canvas.drawLine(nBorderX, nStartY, nBorderX, nStopY, pnt);
		
		// Arrow Draw
		int nDeltaX = m_nUnitStopX - m_nUnitStartX; // Unit pixel
		// The arrow shafts run two box spans outward from each border line, with heads pointing in
		// toward the unit box.
		int nArrowStartX = m_nUnitStartX - nDeltaX*2;
		int nArrowStopX = m_nUnitStopX + nDeltaX*2;
		int nDeltaY = nStartY - nStopY;		
		int nArrowCenterY = nStopY + nDeltaY/2;
		canvas.drawLine(nArrowStartX, nArrowCenterY, m_nUnitStartX, nArrowCenterY, pnt);
		canvas.drawLine(m_nUnitStopX, nArrowCenterY, nArrowStopX, nArrowCenterY, pnt);
		
		// Inside Arrow Line Draw
		int nTopY = nArrowCenterY - nDeltaY/8;
		int nBottomY = nArrowCenterY + nDeltaY/8;
		int nLeftX = m_nUnitStartX - nDeltaX/2;
		canvas.drawLine(m_nUnitStartX, nArrowCenterY, nLeftX, nTopY, pnt);
		canvas.drawLine(m_nUnitStartX, nArrowCenterY, nLeftX, nBottomY, pnt);
		
		int nRightX = m_nUnitStopX + nDeltaX/2;
		canvas.drawLine(m_nUnitStopX, nArrowCenterY, nRightX, nTopY, pnt);
		canvas.drawLine(m_nUnitStopX, nArrowCenterY, nRightX, nBottomY, pnt);
		
	}

	/**
	 * draw scale ticks under the graph and remember the unit tick positions
	 * @param canvas
	 * @param pnt
	 */
	private void DrawScale(Canvas canvas, Paint pnt) {
		pnt.setStrokeWidth(3);
		pnt.setColor(Color.WHITE);
		int nStartX = maxX / 2;
		int nStartY = (int) (m_fHeight * 6);
		// This value is overwritten as the loop counter of the same name. The stored tick start X
		// and stop Y are what matter.
		int i = nStartY - (int) m_fHeight / 2;
		int nHalfX = DEF_MAXSCALEX / 2;
		int nIdx = 0;
		int nFirstX = nStartX;
		// The loop draws 21 ticks, one on every box boundary of both halves. Ticks 15 and 16 bound
		// one box on the right side, and DrawScaleText draws the unit arrow between them, so the
		// arrow always spans exactly one nUnit.
		for (int idx = 0; idx <= DEF_MAXSCALEX; idx++) {
			if (idx == nHalfX)
				nIdx = 0;

			// 중심과 양 끝은 긴 눈금, 나머지는 짧은 눈금
			int nStopY;
			// Ticks at the center and at both outer ends are full-row long; the others are
			// half-row long.
			if (nIdx != 0 && nIdx != nHalfX)
				nStopY = nStartY - (int) m_fHeight / 2;
			else
				nStopY = nStartY - (int) m_fHeight;

			if (idx == nHalfX) {
				nStartX = (int) (m_fCenterX - (m_fUnitMargin + idx * m_fWidth + m_fUnitMargin * idx));
				canvas.drawLine(nStartX, nStartY, nStartX, nStopY, pnt);
				nFirstX = nStartX;
			} else if (idx == DEF_MAXSCALEX) {
				nStartX = (int) (m_fCenterX + (m_fUnitMargin + idx * m_fWidth + m_fUnitMargin * idx));
				canvas.drawLine(nStartX, nStartY, nStartX, nStopY, pnt);
			}

			if (idx < nHalfX) {
				if (idx == 0)
					nStartX = (int) m_fCenterX;
				else
					nStartX = (int) (m_fCenterX - (m_fUnitMargin + nIdx * m_fWidth + m_fUnitMargin * nIdx));
			} else if (idx == nHalfX) {
				nStartX = (int) m_fCenterX;
			} else {
				nStartX = (int) (m_fCenterX + (m_fUnitMargin + nIdx * m_fWidth + m_fUnitMargin * nIdx));
			}

			// unit 화살표 표시용 위치 저장
			if (idx == 15)
				m_nUnitStartX = nStartX;
			else if (idx == 16)
				m_nUnitStopX = nStartX;

			canvas.drawLine(nStartX, nStartY, nStartX, nStopY, pnt);
			nIdx++;
		}
		// This is the baseline from the left end tick to the last tick drawn, at the right end.
		canvas.drawLine(nFirstX, nStartY, nStartX, nStartY, pnt);
	}

	/**
	 * get the box position of the given index, counted from the center
	 * @param count	box index from the center
	 * @param bRightDir	if true, right side of the center, else left side
	 * @return box rect
	 */
	private RectF getPosition(int count, boolean bRightDir) {
		Display display = ((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getWidth();
		RectF r = new RectF();
		if (bRightDir) {
			// Box k from the center starts at margin + k * (width + margin) and is width - margin
			// wide. For example, with width 30 and margin 2, box 1 spans from 34 to 62 past the
			// center.
			r.left = m_fCenterX + (m_fUnitMargin + count * m_fWidth + m_fUnitMargin * count);
			r.right = r.left + m_fWidth - m_fUnitMargin;
		} else {
			r.right = m_fCenterX - (m_fUnitMargin + count * m_fWidth + m_fUnitMargin * count);
			r.left = r.right - m_fWidth + m_fUnitMargin;
		}
		// The boxes occupy rows 3 to 5 of the seven equal rows set up in measureHight.
		r.top = m_fHeight * 3;
		r.bottom = m_fHeight * 5;
		return r;
	}

	/**
	 * get the box position of the given index, counted from the left
	 * @param count	box index
	 * @return box rect
	 */
	private RectF getPosition(int count) {
		Display display = ((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth = display.getWidth();
		float width = maxX / 30.0f;
		float height = maxY / 4.0f;
		RectF r = new RectF();
		float margin = GlobalFunction.getNewSize((int) (4.5f * width / 10.0f), 720, displayWidth);
		r.left = count * width + margin + count * margin;
		r.top = height;
		r.right = r.left + width;
		r.bottom = 3 * height;
		return r;
	}
	
	/**
	 * set Swing Path Data
	 * 
	 * @param backswing
	 *            backswing distance
	 * @param follow
	 *            follow-through distance
	 * @param nUnitSystem
	 *            1: inch, otherwise cm
	 */
	public void setPathDistance(float backswing, float follow, int nUnitSystem) {
		// Distances are expected in cm. A later draw rescales the graph from the backswing value.
		m_fDownStroke = backswing;
		m_fFollowThrough = follow;
		m_nUnitSystem = nUnitSystem;
		m_bDraw = true;
		invalidate();
	}
	
	/**
	 * set Best Shot Data
	 * 
	 * @param backswing
	 *            backswing distance
	 * @param follow
	 *            follow-through distance
	 */
	public void setBestPathDistance(float backswing, float follow) {
		m_fBestDownStroke = backswing;
		m_fBestFollowThrough = follow;
		m_bBestDraw = true;
		invalidate();
	}
	
	/**
	 * clear Path Data
	 */
	public void clearData() {
		// These fields only change state. Nothing is redrawn until update() or another invalidate
		// is called.
		m_fDownStroke = 0; 
		m_fFollowThrough = 0;
		m_bDraw = false;
	}
	
	/**
	 * clear Best Shot Data
	 */
	public void clearBestShotData() {
		m_fBestDownStroke = 0; 
		m_fBestFollowThrough = 0;
		m_bBestDraw = false;
	}

	/**
	 * update
	 */
	public void update() {
		invalidate();
	}
	
	/**
	 * View 에 대해 지정된 모드 및 크기에 따라 너비와 높이를 계산
	 * (measureWidth, measureHight => onMeasure 에서 뷰 사이즈 변경됨에 따라 호출)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHight(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		
	}
	
	// get the measured the height
	private int measureHight(int measureSpec) {
		
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			
			result = specSize;
			
		} else if (specMode == MeasureSpec.AT_MOST) {
			
			result = specSize;
		}
		
		maxY = result;
		m_fOutputHeight = maxY - DEF_MARGINY*2;
		// The view is split into seven rows after a DEF_MARGINY margin top and bottom. For
		// example, a height of 300 gives (300 - 20) / 7 = 40 px per row.
		m_fHeight = m_fOutputHeight/(float)(DEF_MAXSCALEY);

		return result;
		
	}

	private int measureWidth(int measureSpec) {
		
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			
			result = specSize;
			
		} else if (specMode == MeasureSpec.AT_MOST) {
			
			result = specSize;
		}
		
		maxX = result;
		m_fOutputWidth = maxX - DEF_MARGINX*2;
		m_fCenterX = maxX/2;
		// The drawable width, less DEF_MARGINX on each side, is split into 20 box slots. For
		// example, a width of 650 gives 30 px per slot.
		m_fWidth = m_fOutputWidth/(float)(DEF_MAXSCALEX);
		
		Display display = ((WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int displayWidth = display.getWidth();
		// The gap between boxes is scaled from 2 px on a 480-wide display to the actual display
		// width.
		m_fUnitMargin = GlobalFunction.getNewSize(2, 480, displayWidth);
		
		return result;
		
	}
}
