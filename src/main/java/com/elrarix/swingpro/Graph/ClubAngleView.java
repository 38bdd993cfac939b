/*
 * Draws a club-face angle diagram: dashed crosshair guides, a club icon turned by the impact angle
 * about a pivot at the horizontal centre three quarters of the way down, a translucent wedge and a
 * solid line from that pivot showing the same angle, and a text label of the angle with an open or
 * closed suffix. A second layer in another colour, for a best shot, is drawn over the first when a
 * best angle has been set. Only setAngle turns drawing on, so nothing but the cleared background
 * appears before it is called. The size recorded in onMeasure sets every coordinate. Each layer is
 * drawn into its own offscreen bitmap so that the left-hand setting can mirror it as a whole.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;

public class ClubAngleView extends View
{
	private Paint m_Paint = new Paint();
	
	/**
	 * View width and height in pixels, set only by measureWidth and measureHight. onDraw takes
	 * every position from them and creates its offscreen bitmaps at this size, so they must be
	 * positive by the time drawing is on.
	 */
	private int maxX;
	private int maxY;
	
	private float m_fImpactAngle = 0.0f;
	/**
	 * 999 marks "no best shot": onDraw skips the best layer while this value is held, and
	 * clearBestAngle puts it back.
	 */
	private float m_fBestImpactAngle = 999.0f;
	/**
	 * Club number for the current shot. It chooses the icon in getBitmap and, when above 4, the
	 * other divisor for the icon's horizontal offset.
	 */
	private int m_iClub = 0;
	private int m_iBestClub = 0;
	
	/**
	 * Gates all of onDraw except the base clear. setAngle sets it to true, and setDrawClub can set
	 * it either way.
	 */
	private boolean m_bDrawClub = false;
	
	/**
	 * Suffixes for the angle label, chosen by the sign of the impact angle and replaced on each
	 * setAngle call.
	 */
	private String m_strOpen = "Open";
	private String m_strClosed = "Closed";

	public ClubAngleView(Context context) 
	{
		super(context);
	}

	public ClubAngleView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
		
	public ClubAngleView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawColor(0x00000000);
		
		if( m_bDrawClub )
		{
			DashPathEffect dashPath = new DashPathEffect(new float[]{8.0f, 3.0f}, 1);
			
			m_Paint.setAntiAlias(true);
			m_Paint.setColor(0xffffffff);
			m_Paint.setStrokeWidth(0.8f);
			m_Paint.setPathEffect(dashPath);
			
			// Draw a guideline
			canvas.drawLine(0.0f, maxY/2, maxX, maxY/2, m_Paint);
			canvas.drawLine(maxX/2, 0, maxX/2, maxY, m_Paint);
			
			m_Paint.setStyle(Paint.Style.FILL);
			m_Paint.setStrokeWidth(4.0f);
			m_Paint.setColor(0xff36dee1);
			m_Paint.setPathEffect(null);
			
			// The shot is drawn into its own transparent bitmap rather than straight onto the
			// canvas. The optional hand mirror below can then flip the icon, wedge and line
			// together, while the guide lines stay where they are.
			Bitmap targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
			Canvas targetCanvas = new Canvas(targetBitmap);
			
			targetCanvas.drawColor(0x00000000);
			
			Bitmap bitMap = getBitmap(m_fImpactAngle);
			
			float div = 3.2558f;
			if( m_iClub > 4 )
				div = 2.5454f;
			
			// Shifts the icon left of centre by its width divided by div. For example, width 86
			// with div 3.2558 puts its left edge about 26 px left of maxX/2. Vertically the icon
			// is centred on maxY/2.
			float x = maxX/2 - bitMap.getWidth()/div;
			float y = maxY/2 - bitMap.getHeight()/2;
			
			// The canvas is turned about the pivot (maxX/2, 3·maxY/4) only while the icon is drawn
			// and is turned back at once, so the wedge and line below use unrotated coordinates.
			targetCanvas.rotate(m_fImpactAngle, maxX/2, (maxY/4)*3);
			targetCanvas.drawBitmap(bitMap, x, y, m_Paint);
			targetCanvas.rotate(-m_fImpactAngle, maxX/2, (maxY/4)*3);
			
			m_Paint.setColor(0x5536dee1);
			// The arc's bounding square has the icon's width as its side and is centred on the
			// same pivot. Starting at -90 degrees (straight up), it sweeps by the impact angle,
			// clockwise for positive values, which matches the icon's rotation.
			targetCanvas.drawArc(new RectF(	maxX/2 - bitMap.getWidth()/2,
						(maxY/4) + (maxY/2 - bitMap.getWidth()/2),
						maxX/2 + bitMap.getWidth()/2,
						(maxY/4) + (maxY/2 - bitMap.getWidth()/2 + bitMap.getWidth()) ), -90.0f, m_fImpactAngle, true, m_Paint );
			
			m_Paint.setStyle(Paint.Style.STROKE);
			m_Paint.setColor(0xFF36dee1);
			
			// The line runs from the pivot with length maxX/1.8, at 90 minus the angle, with
			// degrees converted to radians. For maxX 360 and angle 10, the length is 200, cos 80°
			// ≈ 0.174 and sin 80° ≈ 0.985, so the end is about 35 px right of and 197 px above the
			// pivot. Angle 0 points straight up.
			float x1 = maxX/2;
			float y1 = (maxY/4) + (maxY/2);
			float x2 = x1 + (maxX/1.8f) * (float)Math.cos((90.f - m_fImpactAngle) * 3.14f/180.f);
			float y2 = y1 - (maxX/1.8f) * (float)Math.sin((90.f - m_fImpactAngle) * 3.14f/180.f);
			
			targetCanvas.drawLine(x1, y1, x2, y2, m_Paint);
			
			// Mirror by Hand Setting : Right / Left
			if( GWOptionValue.g_iCurrentHand == 1 )
			{
				Matrix matrix = new Matrix();
			    matrix.setValues(GWDefine.mirrorY);
			    targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
			}
										
			// The current-shot layer goes down first so the best-shot layer, when present, lands
			// on top of it.
			canvas.drawBitmap(targetBitmap, 0.0f, 0.0f, m_Paint);
			
			m_Paint.setStyle(Paint.Style.FILL);
			
			// Repeats the same icon, wedge and line steps on a new transparent bitmap, using the
			// best angle, the best club and the compare icons.
			if( m_fBestImpactAngle != 999.0f )
			{
				targetBitmap = Bitmap.createBitmap(maxX, maxY, Bitmap.Config.ARGB_8888);
				targetCanvas = new Canvas(targetBitmap);
				
				// Draw Best Bitmap
				targetCanvas.drawColor(0x00000000);
				
				div = 3.2558f;
				if( m_iBestClub > 4 )
					div = 2.5454f;
				
				bitMap = getBestBitmap(m_fBestImpactAngle);
			
				x = maxX/2 - bitMap.getWidth()/div;
				y = maxY/2 - bitMap.getHeight()/2;
				
				targetCanvas.rotate(m_fBestImpactAngle, maxX/2, (maxY/4)*3);
				targetCanvas.drawBitmap(bitMap, x, y, m_Paint);
				targetCanvas.rotate(-m_fBestImpactAngle, maxX/2, (maxY/4)*3);
				
				// Draw Arc
				m_Paint.setColor(0x55f4b11e);
				
				// This arc goes to targetBitmap like the icon and line, so the hand mirror
				// applies to it as well.
				targetCanvas.drawArc(new RectF(maxX/2 - bitMap.getWidth()/2,
							(maxY/4) + (maxY/2 - bitMap.getWidth()/2),
							maxX/2 + bitMap.getWidth()/2,
							(maxY/4) + (maxY/2 - bitMap.getWidth()/2 + bitMap.getWidth()) ), -90.0f, m_fBestImpactAngle, true, m_Paint );
				
				// Draw Line
				m_Paint.setStyle(Paint.Style.STROKE);
				m_Paint.setColor(0xfff4b11e);
				
				x1 = maxX/2;
				y1 = (maxY/4) + (maxY/2);
				x2 = x1 + (maxX/1.8f) * (float)Math.cos((90.f - m_fBestImpactAngle) * 3.14f/180.f);
				y2 = y1 - (maxX/1.8f) * (float)Math.sin((90.f - m_fBestImpactAngle) * 3.14f/180.f);
				
				targetCanvas.drawLine(x1, y1, x2, y2, m_Paint);
				
				// Mirror by Hand Setting : Right / Left 
				if( GWOptionValue.g_iCurrentHand == 1 )
				{
					Matrix matrix = new Matrix();
				    matrix.setValues(GWDefine.mirrorY);
				    targetBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
				}
				
				canvas.drawBitmap(targetBitmap, 0, 0, m_Paint);
			}
			
			// Resets the paint, which the best layer left in stroke style, and sets the text size
			// and colour for the label.
			m_Paint.setStyle(Paint.Style.FILL);
			m_Paint.setStrokeWidth(4.0f);
			m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
			m_Paint.setColor(0xff36dee1);
			m_Paint.setPathEffect(null);
			
			String strFaceAngle;
			
			// Only a negative angle takes the closed suffix; zero and positive angles take the
			// open suffix. The value is printed without its sign to one decimal, so -3.2 gives
			// Δ3.2˚ followed by the closed text.
			if( m_fImpactAngle < 0.0f )
				strFaceAngle = String.format("Δ%.1f˚%s", Math.abs(m_fImpactAngle), m_strClosed);
			else
				strFaceAngle = String.format("Δ%.1f˚%s", Math.abs(m_fImpactAngle), m_strOpen);
			
			// Places the label at the top left: with a font size of 24 it starts 12 px from the
			// left, with its baseline 30 px down.
			canvas.drawText(strFaceAngle, GWOptionValue.g_nGSMALLDIP_FONTSIZE/2, GWOptionValue.g_nGSMALLDIP_FONTSIZE + GWOptionValue.g_nGSMALLDIP_FONTSIZE/4, m_Paint);
		}
	}
	
	/**
	 * Decodes the icon for m_iClub. The putter number is checked first; then numbers up to 2 get
	 * the driver icon, 3 and 4 the hybrid icon, and anything higher the iron icon.
	 */
	private Bitmap getBitmap(float angle)
	{
		Bitmap bitmapOrg;
		
		if( m_iClub == GWDefine.DEF_CLUB_NUMBER_PUTTER )
			bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_putter);
		else
		{
			if( m_iClub <= 2 )
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_driver);
			else if( m_iClub <= 4 )
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hybrid);
			else
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_iron);
		}
		
		// The scaled copy keeps the decoded size, so its width and height give the full source
		// rectangle for the final bitmap.
		Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmapOrg, bitmapOrg.getWidth(), bitmapOrg.getHeight(), true);
		Matrix matrix = new Matrix();
		
		// Only the putter icon is shrunk, to 80 percent; other clubs go through an identity matrix
		// and keep their size. The returned image is upright, because onDraw turns the canvas
		// instead.
		if( m_iClub == GWDefine.DEF_CLUB_NUMBER_PUTTER )
		{
			matrix.setScale(0.8f, 0.8f);
		} 
		
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapResize.getWidth(), bitmapResize.getHeight(), matrix, true);
        return rotateBitmap;
	}
	
	/**
	 * Same selection and sizing as getBitmap, but driven by m_iBestClub and using the compare
	 * version of each icon.
	 */
	private Bitmap getBestBitmap(float angle)
	{
		Bitmap bitmapOrg;
		
		if( m_iBestClub == GWDefine.DEF_CLUB_NUMBER_PUTTER )
			bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_putter_1_compare);
		else
		{
			if( m_iBestClub <= 2 )
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_driver_compare);
			else if( m_iBestClub <= 4 )
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hybrid_compare);
			else				
				bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_iron_compare);
		}
		
		Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmapOrg, bitmapOrg.getWidth(), bitmapOrg.getHeight(), true);
		Matrix matrix = new Matrix();
		
		if( m_iBestClub == GWDefine.DEF_CLUB_NUMBER_PUTTER )
		{
			matrix.setScale(0.8f, 0.8f);
		} 

        Bitmap rotateBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapResize.getWidth(), bitmapResize.getHeight(), matrix, true);
        return rotateBitmap;
	}
	
	
	public void setAngle( float fAngle, int club, float fanglestandard, float fanglevalue, String strOpen, String strClosed )
	{
		m_fImpactAngle = fAngle;
		m_bDrawClub = true;
		m_iClub = club;
		m_strOpen = strOpen;
		m_strClosed = strClosed;
		
		invalidate();
	}
	
	/**
	 * Any angle other than 999 makes the best layer visible on the next draw; passing 999 has the
	 * same effect as clearBestAngle.
	 */
	public void setBestAngle( float fAngle, int club )
	{
		m_fBestImpactAngle = fAngle;
		m_iBestClub = club;
		
		invalidate();
	}
	
	public void clearBestAngle()
	{
		m_fBestImpactAngle = 999.0f;
		invalidate();
	}
	
	/**
	 * False hides every element, the label included, until drawing is turned on again here or by
	 * setAngle.
	 */
	public void setDrawClub( boolean bDraw )
	{
		m_bDrawClub = bDraw;
		invalidate();
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Both helpers also store their result in maxX and maxY, which is where onDraw gets its
		// dimensions.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHight(heightMeasureSpec));
	}
	
	private int measureHight(int measureSpec) 
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		// EXACTLY and AT_MOST (wrap_content) take the given size; UNSPECIFIED gives 0 because
		// result starts at 0. The size is also kept in maxY for drawing.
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
		
		// Same rule as for the height: the spec size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		if (specMode == MeasureSpec.EXACTLY) 
			result = specSize;
		
		else if (specMode == MeasureSpec.AT_MOST) 
			result = specSize;

		maxX = result;
		return result;  
	}
}
