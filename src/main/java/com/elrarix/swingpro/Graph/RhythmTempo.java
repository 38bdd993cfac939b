/*
 * Plots a swing as a line graph of angular-rate magnitude scaled by a length. The graph sits over
 * translucent bands that mark three phases, and an optional second curve can be drawn in another
 * colour for comparison. The current-data add methods turn each gyro vector into a height sample
 * and store the phase indices, while the best-data methods fill a second list and its own impact
 * index. onDraw lines both curves up on their impact samples, so they share one horizontal and one
 * vertical scale, and maps samples through getPosX and getPosY using the size cached by onMeasure.
 * A current curve must be added first: while m_GraphPos is empty only the background is drawn, and
 * m_Context, needed for the labels, is set only by the current-data methods.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public class RhythmTempo extends View implements GWStructs{
	
	private final float MAX_YSCALE_VALUE = 2500.0f;
	private int maxX;
	private int maxY;
	
	/**
	 * Largest absolute sample of the current curve, raised to the best curve's peak when one is
	 * loaded; onDraw divides by the larger of the two heights so both curves share one vertical
	 * scale.
	 */
	private float MAX_HEIGHT = 0.0f;
	private float MAX_BEST_HEIGHT = 0.0f;
	
	/**
	 * Widths count samples, not pixels; onDraw resets both to the same aligned span before it
	 * draws.
	 */
	private int MAX_WIDTH;
	private int MAX_BEST_WIDTH;
	
	private Paint m_Paint = new Paint();
	private int m_iLineColor = 0;
	
	/**
	 * Height samples in the units produced by the add methods; the first sample of each list is
	 * always zero.
	 */
	private ArrayList<Float>	m_GraphPos = new ArrayList<Float>();
	private ArrayList<Float>	m_BestGraphPos = new ArrayList<Float>();
	
	private boolean	m_bSpeedDraw = false;
	
	/**
	 * Baseline for the curves, recomputed by every onDraw that has data; getPosY reads it, so it
	 * is set before the curve loops run.
	 */
	private float m_fCenterY = 0;
	private int	m_iIndexImpact;
	private int	m_iIndexStart;
	private int	m_iIndexFollow;
	private int	m_iIndexStartDown;
	
	private int	m_iBestIndexImpact = 0;
	
	/**
	 * Samples to the left and right of the shared impact column; their sum is the drawing width.
	 */
	private int	m_nLeftDiffIndex = 0;
	private int	m_nRightDiffIndex = 0;
	
	private Context			m_Context = null;

	private float m_fMargin = GWOptionValue.g_fGRAPH_MARGIN;
	
	/**
	 * The constructors do not keep the context; m_Context stays null until a current-data add
	 * method supplies one.
	 */
	public RhythmTempo(Context context) {
		super(context);
	}

	public RhythmTempo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public RhythmTempo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.TRANSPARENT);
		
		// Without a best curve the span is the current curve alone: impact samples on the left
		// plus the rest on the right, which adds up to its size.
		if( m_BestGraphPos.size() <= 0 ) {
			m_nLeftDiffIndex = m_iIndexImpact;
			m_nRightDiffIndex = m_GraphPos.size() - m_iIndexImpact;
			
			MAX_BEST_WIDTH = m_nLeftDiffIndex + m_nRightDiffIndex;
			MAX_WIDTH = m_nLeftDiffIndex + m_nRightDiffIndex;
		}
		else {
			// Each side takes the longer of the two curves so both fit once aligned. Example:
			// current 100 samples with impact 60 and best 80 with impact 40 give left 60, right
			// max(40, 40) = 40, width 100; the best curve is shifted 20 samples right, so both
			// impacts fall on column 60.
			m_nLeftDiffIndex = Math.max(m_iBestIndexImpact, m_iIndexImpact);
			m_nRightDiffIndex = Math.max(m_GraphPos.size() - m_iIndexImpact, m_BestGraphPos.size()-m_iBestIndexImpact);
			
			MAX_BEST_WIDTH = m_nLeftDiffIndex + m_nRightDiffIndex;
			MAX_WIDTH = m_nLeftDiffIndex + m_nRightDiffIndex;
		}
		
		if( m_GraphPos.size() > 0 ) {
			// Offset that moves the current curve right so its impact lands on the shared column;
			// it is zero when this curve has the longer lead-in.
			int nLeftDiff = m_nLeftDiffIndex - m_iIndexImpact;
			if( nLeftDiff < 0 ) nLeftDiff = 0;
			
			//## Draw swing phase sections
	        m_Paint.setStrokeWidth(4.0f);
	        m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
	        m_Paint.setTextAlign(Align.CENTER);
	        m_Paint.setAntiAlias(true);
            m_Paint.setStyle(Style.FILL);    
	        m_Paint.setPathEffect(null);
	        
	        // Dashes of 12 pixels with 6-pixel gaps, starting 3 pixels into the pattern, used for
	        // the baseline.
	        float fDashPatten[] = {12,6};
	        
	        DashPathEffect dashPath = new DashPathEffect(fDashPatten, 3);
	        
            // First band runs from sample m_iIndexStart to the start-down index plus the offset;
            // the alpha byte 0x33 keeps every band translucent.
            m_Paint.setColor(0x3300FF00);
            float fStartX = getPosX(m_iIndexStart, MAX_WIDTH);
            float fStartDownX = getPosX(m_iIndexStartDown+nLeftDiff, MAX_WIDTH);
            
            canvas.drawRect(fStartX,
            		m_fMargin,
            		fStartDownX,
            		maxY-m_fMargin,
            		m_Paint);
            
            m_Paint.setColor(0xFFFF9900);
            
            // A bar at 95% of the height marks the band, with two stacked labels centred on it at
            // 86% and 93%.
            canvas.drawLine(fStartX, 9.5f * maxY / 10.0f, fStartDownX , 9.5f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonBack)), (fStartX+fStartDownX)/2, 8.6f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonSwing)), (fStartX+fStartDownX)/2, 9.3f * maxY / 10.0f, m_Paint);
            
            m_Paint.setColor(0x33FF0000);
            
            // The next band begins one pixel after the previous one so adjacent translucent
            // rectangles do not share an edge; it ends at the impact index plus the offset.
            fStartX = fStartDownX+1;
            fStartDownX = getPosX(m_iIndexImpact+nLeftDiff, MAX_WIDTH);
            
            canvas.drawRect(fStartX,
            		m_fMargin,
            		fStartDownX,
            		maxY-m_fMargin,
            		m_Paint);

            m_Paint.setColor(0xFF00D0FF);

            canvas.drawLine(fStartX, 9.5f * maxY / 10.0f, fStartDownX , 9.5f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonDown)), (fStartX+fStartDownX)/2, 8.6f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonSwing)), (fStartX+fStartDownX)/2, 9.3f * maxY / 10.0f, m_Paint);
            
            m_Paint.setColor(0x3300AACC);
            
            fStartX = fStartDownX+1;
            // The follow band runs to the right margin unless a positive follow index gives an
            // earlier end.
            fStartDownX = maxX-m_fMargin;
            
            if( m_iIndexFollow > 0 )
            	fStartDownX = getPosX(m_iIndexFollow + nLeftDiff, MAX_WIDTH);
            
            canvas.drawRect(fStartX,
            		m_fMargin,
            		fStartDownX,
            		maxY-m_fMargin,
            		m_Paint);
            
            m_Paint.setColor(0xFFFF9900);
            
            canvas.drawLine(fStartX, 9.5f * maxY / 10.0f, fStartDownX , 9.5f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonFollow)), (fStartX+fStartDownX)/2, 8.6f * maxY / 10.0f, m_Paint);
            canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonThrough)), (fStartX+fStartDownX)/2, 9.3f * maxY / 10.0f, m_Paint);

            // Baseline two thirds down the height plus the margin, leaving room below for the
            // phase labels; samples rise above it.
            m_fCenterY = (maxY) * 2.0f / 3.0f + m_fMargin;
            
            m_Paint.setColor(Color.WHITE);
            m_Paint.setPathEffect(dashPath);
            m_Paint.setStrokeWidth(1.0f);
            canvas.drawLine(m_fMargin, m_fCenterY, maxX - m_fMargin, m_fCenterY, m_Paint );
	        
	        
			m_Paint.setStrokeWidth(4.0f);
	        m_Paint.setPathEffect(null);
			
			// With a best curve present the current curve takes a fixed colour; otherwise it takes
			// m_iLineColor, which both current-data methods set to that same value.
			if( m_BestGraphPos.size() > 0 )
			{
				m_Paint.setColor(0xFF36DEE1);
			}
			else
				m_Paint.setColor(m_iLineColor);

			float fMaxHeight = MAX_HEIGHT;
			if( m_BestGraphPos.size() > 0 )
				fMaxHeight = Math.max(MAX_HEIGHT, MAX_BEST_HEIGHT);
			
			// Each pass draws one segment between neighbouring samples, so n samples give n - 1
			// segments and a single sample draws nothing; nLeftDiff advances as the x column.
			for( int i=0; i<(m_GraphPos.size()-1); i++ ) {
				float py1 = m_GraphPos.get(i).floatValue();
				float py2 = m_GraphPos.get(i+1).floatValue();
			
				float fX1 = getPosX(nLeftDiff, MAX_WIDTH);
				float fX2 = getPosX(nLeftDiff+1, MAX_WIDTH);
				
				canvas.drawLine( fX1, getPosY(py1, fMaxHeight), fX2, getPosY(py2, fMaxHeight), m_Paint );

				nLeftDiff++;
			}
			
			//## Draw Best
			m_Paint.setStyle(Style.STROKE);
			m_Paint.setPathEffect(null);
			m_Paint.setStrokeWidth(3.0f);

			// Best-curve offset puts its impact sample on column m_nLeftDiffIndex; the clamp stops
			// the curve from starting left of the margin.
			nLeftDiff = m_nLeftDiffIndex - m_iBestIndexImpact;
			
			if( nLeftDiff < 0 ) nLeftDiff = 0;
			
			m_Paint.setColor(0xFFF4B11E);
			
			for( int i=0; i<(m_BestGraphPos.size()-1); i++ ) {
				float py1 = m_BestGraphPos.get(i).floatValue();
				float py2 = m_BestGraphPos.get(i+1).floatValue();
			
				float fX1 = getPosX(nLeftDiff, MAX_BEST_WIDTH);
				float fX2 = getPosX(nLeftDiff+1, MAX_BEST_WIDTH);
				
				canvas.drawLine( fX1, getPosY(py1, fMaxHeight), fX2, getPosY(py2, fMaxHeight), m_Paint );

				nLeftDiff++;
			}
			
		        // Paint state carries over from the curves, so style and stroke are reset for the
		        // title. With a font size of 20 the title starts at x 10 with its baseline at y
		        // 25.
		        m_Paint.setStyle(Style.FILL);
		        m_Paint.setStrokeWidth(1.4f);
		        m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
		        m_Paint.setTextAlign(Align.LEFT);
		        
				m_Paint.setColor(0xFF36DEE1);
				m_Paint.setPathEffect(null);
				int nTitleX = GWOptionValue.g_nGSMALLDIP_FONTSIZE/2;
				int nTitleY = GWOptionValue.g_nGSMALLDIP_FONTSIZE + (GWOptionValue.g_nGSMALLDIP_FONTSIZE/4);
				
				canvas.drawText(String.format("%s", m_Context.getString(R.string.strNewCommonSpeedAndTime)), nTitleX, nTitleY, m_Paint);
			}
		
			
		}
	
	private float getPosX(int index, int nMaxWidth) {
		// Maps a sample index to pixels across the width between the margins. Example: maxX 1000,
		// margin 10 and width 100 give 9.8 pixels per sample, so index 60 lands at 598.
		float fScale = (float)(maxX - (m_fMargin*2)) / (float)nMaxWidth;
		return ((float)(index) * fScale) + m_fMargin;
	}
	
	private float getPosY(float py, float fMaxHeight) {
		// Maps a height so that 0 sits on the baseline and fMaxHeight reaches the top margin.
		// Example: centre 210, margin 10 and py at half of fMaxHeight give 50, then 100, so y =
		// 110.
		float fScale = 100.0f * py / fMaxHeight; 
		fScale = (m_fCenterY-m_fMargin) * fScale / 100.0f;
		
		return m_fCenterY - fScale;
	}
		
	/**
	 * Replaces the current curve: indices are stored as given, the start index is always 0, and
	 * each vector becomes a height sample scaled by fLength.
	 */
	public void addDataRhythmTempoGyro(Context context, ArrayList<Vec3> arrGyro, float fLength, int toppause, int startdown, int impact, int follow, boolean bSpeed) {
		
		m_Context = context;
		
		m_iIndexStart = 0;
		m_iIndexStartDown = startdown;
		m_iIndexImpact = impact;
		m_iIndexFollow = follow;
		m_iLineColor = 0xFF36DEE1;
		
		m_bSpeedDraw = bSpeed;
		
		float max = 0.0f;
		
		m_GraphPos.clear();
		
		for( int i=0; i<arrGyro.size(); i++ ) {
			Vec3 v = arrGyro.get(i);
			float fAngle = 0.0f;
			
			// The first sample is forced to zero so the curve starts on the baseline whatever its
			// vector holds.
			if( i == 0 )
				fAngle = 0;
			else
				fAngle = (float)Math.sqrt( v.x * v.x + v.y * v.y + v.z * v.z );
			
			// Magnitude times fixed factors times the length; the peak absolute value becomes the
			// current vertical scale.
			float py = ( 0.07f * fAngle * 1.7453293f / 380.0f );
			py  *= fLength;
			
			float pya = Math.abs(py);
			
			if( pya > max )
				max = pya;
			
			m_GraphPos.add(py);
		}
	
		MAX_HEIGHT = max;
		// When a best curve is loaded, both heights grow to the larger peak so neither curve runs
		// past the shared scale.
		if( m_BestGraphPos.size() > 0 )
			MAX_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		MAX_BEST_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		// onDraw overwrites these widths from the impact indices, so they matter only until the
		// next draw.
		MAX_WIDTH = m_GraphPos.size();
		MAX_WIDTH = Math.max(MAX_BEST_WIDTH, MAX_WIDTH);
		MAX_BEST_WIDTH = Math.max(MAX_BEST_WIDTH, MAX_WIDTH);
		
		invalidate();
	}

	/**
	 * Same as addDataRhythmTempoGyro, except the length is first multiplied by
	 * GWDefine.DEF_IN_TO_CM before scaling.
	 */
	public void addDataRhythmTempoGyroByInch(Context context, ArrayList<Vec3> arrGyro, float fLengthInch, int toppause, int startdown, int impact, int follow, boolean bSpeed) {
		
		m_Context = context;
		
		m_iIndexStart = 0;
		m_iIndexStartDown = startdown;
		m_iIndexImpact = impact;
		m_iIndexFollow = follow;
		m_iLineColor = 0xFF36DEE1;
		
		m_bSpeedDraw = bSpeed;
		
		float max = 0.0f;
		
		m_GraphPos.clear();
		
		//Inch
		float fLengthCM = fLengthInch * GWDefine.DEF_IN_TO_CM;
		
		for( int i=0; i<arrGyro.size(); i++ ) {
			Vec3 v = arrGyro.get(i);
			float fAngle = 0.0f;
			
			if( i == 0 )
				fAngle = 0;
			else
				fAngle = (float)Math.sqrt( v.x * v.x + v.y * v.y + v.z * v.z );
			
			float py = ( 0.07f * fAngle * 1.7453293f / 380.0f );
			py  *= fLengthCM;
			
			float pya = Math.abs(py);
			
			if( pya > max )
				max = pya;
			
			m_GraphPos.add(py);
		}
	
		MAX_HEIGHT = max;
		if( m_BestGraphPos.size() > 0 )
			MAX_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		MAX_BEST_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		MAX_WIDTH = m_GraphPos.size();
		MAX_WIDTH = Math.max(MAX_BEST_WIDTH, MAX_WIDTH);
		MAX_BEST_WIDTH = Math.max(MAX_BEST_WIDTH, MAX_WIDTH);
		
		invalidate();
	}
	
	/**
	 * Replaces the comparison curve with the same per-sample conversion; only the impact index is
	 * kept, since onDraw aligns on impact alone.
	 */
	public void addBestDataRhythmTempoGyro(ArrayList<Vec3> arrGyro, float fLength, int toppause_idx, int startdown_idx, int impact_idx, int follow_idx) {
		float max = 0.0f;
		
		m_BestGraphPos.clear();
		
		m_iBestIndexImpact = impact_idx;
		
		for( int i=0; i<arrGyro.size(); i++ ) {
			Vec3 v = arrGyro.get(i);
			
			float fAngle = 0.0f;
			
			if( i == 0 )
				fAngle = 0;
			else
				fAngle = (float)Math.sqrt( v.x * v.x + v.y * v.y + v.z * v.z );
			
			float py = ( 0.07f * fAngle * 1.7453293f / 380.0f );
			py  *= fLength;
			float pya = Math.abs(py);
			
			if( pya > max )
				max = pya;
			
			m_BestGraphPos.add(py);
		}
		
		// The best peak becomes its height, then both heights are raised to the larger one so the
		// curves share a scale.
		MAX_BEST_HEIGHT = max;

		MAX_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		MAX_BEST_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		invalidate();
	}
	
	/**
	 * Inch variant of addBestDataRhythmTempoGyro, converting the length the same way as the
	 * current-data inch method.
	 */
	public void addBestDataRhythmTempoGyroByInch(ArrayList<Vec3> arrGyro, float fLengthInch, int toppause_idx, int startdown_idx, int impact_idx, int follow_idx) {
		float max = 0.0f;
		
		m_BestGraphPos.clear();
		
		m_iBestIndexImpact = impact_idx;
		
		//Inch
		float fLengthCM = fLengthInch * GWDefine.DEF_IN_TO_CM;
		
		for( int i=0; i<arrGyro.size(); i++ ) {
			Vec3 v = arrGyro.get(i);
			
			float fAngle = 0.0f;
			
			if( i == 0 )
				fAngle = 0;
			else
				fAngle = (float)Math.sqrt( v.x * v.x + v.y * v.y + v.z * v.z );
			
			float py = ( 0.07f * fAngle * 1.7453293f / 380.0f );
			py  *= fLengthCM;
			float pya = Math.abs(py);
			
			if( pya > max )
				max = pya;
			
			m_BestGraphPos.add(py);
		}
		
		MAX_BEST_HEIGHT = max;

		MAX_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		MAX_BEST_HEIGHT = Math.max(MAX_BEST_HEIGHT, MAX_HEIGHT);
		
		invalidate();
	}	
    
	/**
	 * Empties the current curve so onDraw draws only the background; the heights, indices and best
	 * curve are kept.
	 */
	public void clearData() {
		m_GraphPos.clear();
		
		m_nLeftDiffIndex = 0;
		m_nRightDiffIndex = 0;
		
		MAX_WIDTH = 0;
		MAX_BEST_WIDTH = 0;
		
		invalidate();
	}
	/**
	 * Removes the comparison curve; onDraw then falls back to the single-curve span, while the
	 * height fields keep their values until the next add.
	 */
	public void clearBestData() {
		m_BestGraphPos.clear();

		m_nLeftDiffIndex = 0;
		m_nRightDiffIndex = 0;
		
		MAX_BEST_WIDTH = 0;
		
		invalidate();
	}
	
	/**
	 * onDraw relies on maxX and maxY cached here; both stay zero until the first measure pass.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthMeasure = measureWidth(widthMeasureSpec);
      int heightMeasure = measureHight(heightMeasureSpec);
      setMeasuredDimension(widthMeasure, heightMeasure);
    }

    /**
     * Height is taken from an EXACTLY or AT_MOST spec. An UNSPECIFIED spec yields zero,
     * because result starts at zero. The value is cached in maxY for drawing.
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
      return result;
    }

    /**
     * Width follows the same rule as height and is cached in maxX. A wrap_content layout gives
     * the width it is offered.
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
      return result;
    }
}
