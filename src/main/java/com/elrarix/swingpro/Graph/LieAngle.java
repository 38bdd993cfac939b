/*
 * Draws a lie-angle diagram: dashed guide lines cross at the horizontal centre, one sixth of the
 * height above the bottom. Once data is set it adds a putter icon tilted by the impact lie about
 * that crossing, address (A) and impact (I) lie labels, a curved arrow, and a top-left label
 * giving the address-minus-impact difference as upright or flat. The guide lines are drawn whether
 * or not data is set. setLieAngle and clearData only change state, so update must be called
 * afterwards for the view to redraw.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;

public class LieAngle extends View {

	/**
	 * Kept for reading the upright and flat strings in onDraw.
	 */
	private Context mContext = null;
	
	private Paint m_Paint = new Paint();
	
	private int maxX;
	private int maxY;
	
	private float m_fAddressLie = 0.0f;
	private float m_fImpactLie = 0.0f;

	private boolean m_bDraw = false;
	
	/**
	 * Only its emptiness matters: a non-empty state slants one stroke of the arrow at the curve's
	 * start.
	 */
	private String m_strState = "";
	private int m_iTextColor = 0xFFFFFFFF;
	
	public LieAngle(Context context) 
	{
		super(context);
		mContext = context;
	}

	public LieAngle(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
	}

	public LieAngle(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawColor(0x00000000);
		
		DashPathEffect dashPath = new DashPathEffect(new float[]{8.0f, 3.0f}, 1);
		
		m_Paint.setAntiAlias(true);
		m_Paint.setStrokeWidth(0.8f);
		m_Paint.setPathEffect(dashPath);
		
		m_Paint.setColor(0xffffffff);
		float x1 = maxX/2;
		// The origin for the guides, the icon and the curve; for maxY 600 it is at 500.
		float y1 = maxY - maxY/6.0f;
		
		// Draw a guideline
		canvas.drawLine(0.0f, y1, maxX, y1 , m_Paint);
		canvas.drawLine(x1, 0, x1, maxY, m_Paint);
		
		m_Paint.setStrokeWidth(4.0f);
		m_Paint.setPathEffect(null);
		// The colour passed to setLieAngle, white until then, is used for the icon, curve, arrow
		// and text alike.
		m_Paint.setColor(m_iTextColor);
		
		m_Paint.setTextSize( GWOptionValue.g_nGSMALLDIP_FONTSIZE );
		
		if( m_bDraw )
		{
			Bitmap bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_putter3);
			
			float x = maxX/2 - bitMap.getWidth()/1.3274f;
			float y = y1 - bitMap.getHeight()/1.2711f;
			
			// Rotating by 90 minus the impact lie leaves the icon unturned at a lie of 90 and
			// tilts it 20 degrees clockwise at 70. The canvas is turned back right after the icon
			// is drawn.
			canvas.rotate( 90.f - m_fImpactLie, x1, y1);
			canvas.drawBitmap(bitMap, x, y, m_Paint);
			canvas.rotate( -(90.f - m_fImpactLie), x1, y1);
			
			// The label anchor moves right of centre by cos(address lie) times (y1 - maxY/5) and
			// sits half the height above the origin. For maxY 600 and an address lie of 70, the
			// length is 380, x lands about 130 px right of centre and y is 200. The impact label
			// goes one font size plus 5 px below.
			float length = y1 - maxY/5.0f;
			m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
			
			float x2 = x1 + (float)Math.cos(m_fAddressLie * 3.14f/180.f) * length;
			float y2 = y1 - maxY/6.0f*3.0f;
			
			canvas.drawText( String.format("%.1f˚(A)", m_fAddressLie), x2, y2, m_Paint );
			canvas.drawText( String.format("%.1f˚(I)", m_fImpactLie), x2, GWOptionValue.g_nGSMALLDIP_FONTSIZE + 5 + y2, m_Paint );
			
			// The curve starts at a point set by the impact lie, with length y1 - maxY/2, one
			// third of the height above the origin. It ends on the horizontal guide maxX/8 right
			// of centre. Its control point sits above that end, halfway up, so the curve arrives
			// at the guide vertically.
			length = y1 - maxY/2.0f;
			x2 = x1 + (float)Math.cos(m_fImpactLie * 3.14f/180.f) * length;
			y2 = y1 - maxY/3.0f;
			
			float px2 = maxX/2 + maxX/8;
			float py2 = y1;
			float py1 = py2 - (py2 - y2)/2.0f;
			
			// Draw a curve
			m_Paint.setStyle(Paint.Style.STROKE);
			Path path = new Path();
			
			path.moveTo(x2, y2);
			path.quadTo(px2, py1, px2, py2);
			
			canvas.drawPath(path, m_Paint);
			
			// Arrow
			m_Paint.setStrokeWidth(3.0f);
			// The start gets a stroke going down, or down-left when a state is set, plus one going
			// right. The end gets two strokes rising from the guide point, forming a head that
			// points down.
			if( m_strState.length() > 0 )
				canvas.drawLine(x2, y2, x2 - 6.0f, y2 + 10.0f, m_Paint);
			else
				canvas.drawLine(x2, y2, x2, y2 + 10.0f, m_Paint);
			
			canvas.drawLine(x2, y2, x2 + 10.0f, y2, m_Paint);
			canvas.drawLine(px2, py2, px2 - 8.0f, py2 - 8.0f, m_Paint);
			canvas.drawLine(px2, py2, px2 + 8.0f, py2 - 8.0f, m_Paint);
			
			m_Paint.setStyle(Paint.Style.FILL);
			m_Paint.setStrokeWidth(4.0f);
			m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
			m_Paint.setColor(m_iTextColor);
			m_Paint.setPathEffect(null);
			
			// A positive difference (address above impact) is labelled upright; zero or negative
			// is labelled flat. Address 70 and impact 68.5 give Δ1.5˚ with the upright text.
			float lieAngle = m_fAddressLie - m_fImpactLie;
			String lie_angle_state;
			
			if( lieAngle > 0.0f )
				lie_angle_state = String.format("Δ%.1f˚%s", Math.abs(lieAngle), mContext.getString(R.string.strNewCommonUpright));
			else
				lie_angle_state = String.format("Δ%.1f˚%s", Math.abs(lieAngle), mContext.getString(R.string.strNewCommonFlat));
			
			canvas.drawText(lie_angle_state, GWOptionValue.g_nGSMALLDIP_FONTSIZE/2, GWOptionValue.g_nGSMALLDIP_FONTSIZE + GWOptionValue.g_nGSMALLDIP_FONTSIZE/4, m_Paint);
		}
	}
	
	/**
	 * Sets the data and enables drawing but does not invalidate; call update to show the change.
	 */
	public void setLieAngle( String state, int color, float fAngle1, float fAngle2 )
	{
		m_strState = state;
		m_fAddressLie = fAngle1;
		m_fImpactLie = fAngle2;
		m_iTextColor = color;
		
		m_bDraw = true;
	}
	
	/**
	 * Hides only the data elements, so the guides remain; update is needed for this to take
	 * effect.
	 */
	public void clearData()
	{
		m_bDraw = false;
	}
	
	public void update()
	{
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
