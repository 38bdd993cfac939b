/*
 * Collects raw accelerometer and gyroscope samples and locates swing phases in them by sample
 * index. addSwing appends each sample to three parallel lists, and the protected scans read those
 * lists to find the impact, the address point before the downswing and the follow-through top.
 * Subclasses supply the per-sample checks and store the phase indices in the m_i fields. The
 * timing getters turn differences between those indices into durations by multiplying by the
 * sampling time. clear empties the lists and indices so the next swing starts from index 0.
 */
package com.elrarix.swingpro.utility.check;

import android.util.Log;

import com.elrarix.swingpro.statistics.StdDev;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public abstract class CheckSwing implements GWStructs
{
	protected static final int DEF_MAX_DATA_SIZE = 900;
	/**
	 * Used twice in GetAddressPoint: as a gyro-magnitude cutoff for an early accept, and as the
	 * number of samples before nStartDown in which a found address is rejected.
	 */
	protected static final int DEF_SEARCH_AREA = 30;
	protected static final int DEF_MAX_INSPECT_IMPACT = 20;
	/**
	 * Sets the length of m_arrAccSqrtInspect.
	 */
	protected static final int DEF_MAX_INSPECT_DATASIZE = 60;
	/**
	 * Putter threshold for a strong slope and for the minimum magnitude range of an accepted
	 * window.
	 */
	protected static final float DEF_MAX_SHOTPUTDISTANCE = 0.038f;
	protected static final float DEF_MAX_SHOTDISTANCE = 0.3f;
	/**
	 * Slope threshold in getImpactFromAccSqrtBySlope, used for the candidate pair and for each
	 * confirming pair.
	 */
	protected static final float DEF_MAX_SHOTDISTANCE1 = 0.4f;	
	protected final float m_fPutterAddressGab = 15f;
	
	/**
	 * One entry per addSwing, holding the magnitude of x and y only, so z is left out.
	 */
	protected ArrayList<Float> m_arrAccSqrt = new ArrayList<Float>();
	/**
	 * Grows in step with m_arrLowDataGyro, so the same index refers to the same moment in both
	 * lists.
	 */
	protected ArrayList<Vec3> m_arrLowDataAcc = new ArrayList<Vec3>();
	protected ArrayList<Vec3> m_arrLowDataGyro = new ArrayList<Vec3>();
	
	protected boolean m_bIsSwing = false;
	
	protected int m_iCheckCount = 0;
	
	protected float m_fPrevValue = 0;
	protected int m_nSlopeChangeCnt = 0;

	protected Vec3 m_vOldAcc = new Vec3(0.0f, 0.0f, 0.0f);
	protected float m_fOldGyroY = 0;
	protected boolean m_bInspect = false;
	protected boolean m_bDoQuitInspect = false;
	protected boolean m_bDoQuitInspectB = false;
	protected int m_nInspectCnt = 0;
	protected float m_fPrevSqrt = 0;
	protected float m_fPrevSlope = 0;
	protected float m_fCurSlope = 0;
	protected float m_fSqrtMax = 0;
	protected float m_fSqrtMin = 100000000000f;
	protected float m_arrAccSqrtInspect[] = new float[DEF_MAX_INSPECT_DATASIZE];
	
	/**
	 * Phase positions are sample indices into the lists, and the timing getters subtract them.
	 */
	protected int m_iStartSwing = 0;
	protected int m_iBackSwingTop = 0;
	protected int m_iStartDownSwing = 0;
	protected int m_iImpact = 0;
	protected int m_iFollowTop = 0;
	
	protected float m_fImpactAngle = 0;
	protected float m_fImpactDrawAngle = 0;
	
	protected float m_fPutterAddressX = 0;
	protected float m_fPutterAddressY = 0;
	
	/**
	 * Reset and then summed by each GetFollowTopPoint call.
	 */
	protected float m_fImpactFTDistance = 0;
	/**
	 * Reset and then summed by each GetAddressPoint call.
	 */
	protected float m_fAddrBTDistance = 0;
	
	protected String m_strDetectError = "";
	
	/**
	 * Set as a side effect of getImpactFromAccSqrtLast, getImpactPointByStdDev and
	 * getImpactFromAccSqrtBySlope respectively.
	 */
	public float m_fMaxScope = 0.0f;
	public double m_fImpactMaxStdDev = 0.0d;
	public double m_fSlopeMax = 0.0d;
	
	/**
	 * All three appends happen together, which keeps the lists the same length and index-aligned
	 * for the scans below.
	 */
	public void addSwing(float ax, float ay, float az, float gx, float gy, float gz)
	{
		m_arrLowDataAcc.add(new Vec3(ax, ay, az));
		m_arrLowDataGyro.add(new Vec3(gx, gy, gz));
					
		m_arrAccSqrt.add((float)Math.sqrt(ax*ax + ay*ay));	
	}
			
	/**
	 * Returns the index of the later sample of the pair whose acceleration difference vector is
	 * longest. With fewer than two samples, or no positive difference, it returns 0.
	 */
	protected int getImpactFromAccSqrt()
	{
	    int index = 0;
	    float max = 0;
	    for(int i=1; i<m_arrLowDataAcc.size(); i++)
	    {
	    	Vec3 b = m_arrLowDataAcc.get(i-1);
	    	Vec3 c = m_arrLowDataAcc.get(i);
	        
	        float mx = c.x-b.x;
	        float my = c.y-b.y;
	        float mz = c.z-b.z;
	        
	        float v = (float)Math.sqrt(mx*mx + my*my + mz*mz);
	        if (v > max)
	        {
	            max = v;
	            index = i;
	        }
	    }
	    return index;
	}

	/**
	 * Returns the earlier index of the first pair whose magnitudes differ by at least 0.5. For
	 * example, magnitudes 1.0, 1.1, 1.7 give 0.6 at i=2, so the result is 1. It returns 0 when no
	 * jump is found.
	 */
	protected int getImpactFromAccSqrtFirst()
	{
	    int index = 0;
	    for(int i=1; i<m_arrLowDataAcc.size(); i++)
	    {
	    	Vec3 b = m_arrLowDataAcc.get(i-1);
	    	Vec3 c = m_arrLowDataAcc.get(i);
	    	
	    	float bg = (float)Math.sqrt(b.x * b.x + b.y * b.y + b.z * b.z);
	    	float cg = (float)Math.sqrt(c.x * c.x + c.y * c.y + c.z * c.z);
	        
	    	if (Math.abs(cg - bg) >= 0.5f) {
	            index = i-1;
	            break;
	        }
	    }
	    return index;
	}
	
	/**
	 * Slope is magnitude[i+1] minus magnitude[i]. A window opens at a slope above 0.15 and closes
	 * after 20 counted samples. It is accepted if it saw at least two sign flips or strong slopes
	 * and a magnitude range of at least 0.5. A window is abandoned early after seven quiet slopes
	 * in a row.
	 */
	protected int getImpactFromAccSqrtLast()
	{
	    int index = 0;
	    
	    float fBSlope = 0;
	    int nFindIndex = -1, nSlopeChangedCount = 0;
	    float fMax = -1, fMin = 100;
	    int nContCount = 0;
	    boolean bDetectStart = false;
	    boolean bForceDetect = false;
	    int nFindForceIndex = -1;
	    
	    int nNotContManyChangedSlopeCount = 0;
	    
	    m_fMaxScope = 0.0f;
	    
	    for(int i=0; i<m_arrLowDataAcc.size()-1; i++)
	    {
	    	Vec3 v3BT = m_arrLowDataAcc.get(i);
	    	Vec3 v3CT = m_arrLowDataAcc.get(i + 1);
	        
	    	float bg = (float)Math.sqrt(v3BT.x * v3BT.x + v3BT.y * v3BT.y + v3BT.z * v3BT.z);
	        float fCSlope = (float)Math.sqrt(v3CT.x * v3CT.x + v3CT.y * v3CT.y + v3CT.z * v3CT.z) - bg;
	        
	        // Any slope exactly 0 after a seed makes the next pair a seed again, and seed pairs
	        // skip the m_fMaxScope update. Because i=0 is always a seed, detection starts at i≥1.
	        if (fBSlope == 0)
	        {
	            fBSlope = fCSlope;
	            
	            continue;
	        }
	        
	      //최대 스코프값 구함.
	        if(fCSlope > m_fMaxScope)
	        	m_fMaxScope = fCSlope;
	        
	        if (!bDetectStart)
	        {
	            if (Math.abs(fCSlope) > 0.15f)
	            {
	                bDetectStart = true;
	                
	                nFindIndex = i;
	                
	                nSlopeChangedCount = 0;
	                nContCount = 0;
	                
	                nContCount++;
	                
	                nNotContManyChangedSlopeCount = 0;
	                
	                // bForceDetect is never cleared inside the loop, so nFindForceIndex keeps the
	                // first strong slope across all window resets.
	                if( Math.abs(fCSlope) >= 0.5f && !bForceDetect )
                	{
                		bForceDetect = true;
                		nFindForceIndex = i;
                	}
	            }
	        }
	        else
	        {
	        	nContCount++;
	        	
	            // A sign flip counts only when the new slope is also above 0.15 in size.
	            if( (fCSlope < 0 && fBSlope > 0) || (fCSlope > 0 && fBSlope < 0) )	            	
	            {	            	
	            	if( Math.abs(fCSlope) > 0.15f ) 
	            		nSlopeChangedCount++;
	            }
	            
	            // Slope 변화가 0.15 이하로 7번 연속되면 검출 초기화.
	            if( Math.abs(fCSlope) <= 0.15f )
	            {
	            	nNotContManyChangedSlopeCount++;
	            	
	            	if( nNotContManyChangedSlopeCount >= 7 )
	            	{
	            		// 초기화....
	            		nNotContManyChangedSlopeCount = 0;
	            		
	            		nFindIndex = -1;
	            		
	            		nSlopeChangedCount = 0;
	                    nContCount = 0;
	                    
	                    bDetectStart = false;
	            		
	            		continue;
	            	}
	            }
	            else
	            {
	            	// A strong slope counts even without a flip, so a strong flip counts twice.
	            	// For example, +0.3 followed by −0.6 adds 1 here and 1 at the flip check,
	            	// reaching 2.
	            	if( Math.abs(fCSlope) >= 0.5f )
	            	{
	            		nSlopeChangedCount++;
	            		if( !bForceDetect )
	                	{
	                		bForceDetect = true;
	                		nFindForceIndex = i;
	                	}
	            	}
	            	
	            	nNotContManyChangedSlopeCount = 0;
	            }
	        }
	        
	        fBSlope = fCSlope;
	        
	        if (bDetectStart)
	        {
	            // bg is the magnitude of sample i, so the range uses the earlier sample of each
	            // pair.
	            if (fMin > bg)
	            {
	                fMin = bg;
	            }
	            
	            if (fMax < bg)
	            {
	                fMax = bg;
	            }
	            
	            // The count includes the opening sample, so 20 means the opener plus 19 more
	            // pairs.
	            if (nContCount >= 20)
	            {
	            	Log.e("getImpactFromAccSqrt5", "nSlopeChangedCount:"+nSlopeChangedCount);
	                if (nSlopeChangedCount >= 2)
	                {
	                    if (fMin != 100 && fMax != -1)
	                    {
	                        if (fMax - fMin >= 0.5f)
	                        {
	                            index = nFindIndex;
	                            // A strong slope found at any point before this takes priority
	                            // over the window start, even one from an earlier window.
	                            if( bForceDetect ) {
	                        		index = nFindForceIndex;
	                        	}
	                            
	                            break;
	                        }
	                        // 초기화....
	                        fMax = -1;
	                        fMin = 100;
	                        nContCount = 0;
	                        nSlopeChangedCount = 0;
	                        
	                        nNotContManyChangedSlopeCount = 0;
	                        
	                        bDetectStart = false;
	                    }
	                    // 초기화....
	                    else
	                    {
	                        fMax = -1;
	                        fMin = 100;
	                        nContCount = 0;
	                        nSlopeChangedCount = 0;
	                        
	                        nNotContManyChangedSlopeCount = 0;
	                        
	                        bDetectStart = false;
	                    }
	                }
	                // 초기화....
	                else
	                {
	                    fMax = -1;
	                    fMin = 100;
	                    nContCount = 0;
	                    nSlopeChangedCount = 0;
	                    
	                    nNotContManyChangedSlopeCount = 0;
	                    
	                    bDetectStart = false;
	                }
	            }
	        }
	    }
	    
	    // Used when no window qualified. Since the force index is at least 1, the result is at
	    // least 0, and it is 0 when nothing was detected.
	    if( index <= 0 && bForceDetect) {
    		index = nFindForceIndex-1;
    	}
	    
	    return index;
	}
	
	/**
	 * Same state machine tuned for putts. Pairs whose gyro y at i is not positive are skipped
	 * without touching any state. Thresholds are 0.02 and DEF_MAX_SHOTPUTDISTANCE, the start is
	 * recorded one sample earlier, and m_fMaxScope is not updated.
	 */
	protected int getImpactFromAccSqrtLastPutter()
	{
	    int index = 0;
	    
	    float fBSlope = 0;
	    int nFindIndex = -1, nSlopeChangedCount = 0;
	    float fMax = -1, fMin = 100;
	    int nContCount = 0;
	    boolean bDetectStart = false;
	    boolean bForceDetect = false;
	    int nFindForceIndex = -1;
	    
	    int nNotContManyChangedSlopeCount = 0;
	    
	    for(int i=0; i<m_arrLowDataAcc.size()-1; i++)
	    {
	    	Vec3 v3BT = m_arrLowDataAcc.get(i);
	    	Vec3 v3CT = m_arrLowDataAcc.get(i + 1);
	        
	    	Vec3 v3CTy = m_arrLowDataGyro.get(i);

	    	//자이로 Y축 값이 0 이하인 데이터는 건너뜀.
	    	if(v3CTy.y <= 0.0f)
	    		continue;
	    	
	    	float bg = (float)Math.sqrt(v3BT.x * v3BT.x + v3BT.y * v3BT.y + v3BT.z * v3BT.z);
	        float fCSlope = (float)Math.sqrt(v3CT.x * v3CT.x + v3CT.y * v3CT.y + v3CT.z * v3CT.z) - bg;
	        
	        if (fBSlope == 0)
	        {
	            fBSlope = fCSlope;
	            
	            continue;
	        }
	        
	        if (!bDetectStart)
	        {
	            if (Math.abs(fCSlope) > 0.02f)
	            {
	                bDetectStart = true;
	                
	                // Detection begins only after a seed at i≥1, so i−1 is never negative.
	                nFindIndex = i - 1;
	                
	                nSlopeChangedCount = 0;
	                nContCount = 0;
	                
	                nContCount++;
	                
	                nNotContManyChangedSlopeCount = 0;
	                
	                if( Math.abs(fCSlope) > DEF_MAX_SHOTPUTDISTANCE && !bForceDetect )
                	{
                		bForceDetect = true;
                		nFindForceIndex = i-1;
                	}
	            }
	        }
	        else
	        {
	        	nContCount++;
	        	
	            if( (fCSlope < 0 && fBSlope > 0) || (fCSlope > 0 && fBSlope < 0) )
	            {
	            	if( Math.abs(fCSlope) > 0.02f ) 
	            		nSlopeChangedCount++;
	            }
	            
	            // Slope 변화가 0.02 이하로 7번 연속되면 검출 초기화.
	            if( Math.abs(fCSlope) <= 0.02f )
	            {
	            	nNotContManyChangedSlopeCount++;
	            	
	            	if( nNotContManyChangedSlopeCount >= 7 )
	            	{
	            		// 초기화....
	            		nNotContManyChangedSlopeCount = 0;
	            		
	            		nFindIndex = -1;
	            		
	            		nSlopeChangedCount = 0;
	                    nContCount = 0;
	                    
	                    bDetectStart = false;
	            		
	            		continue;
	            	}
	            }
	            else
	            {
	            	// Unlike the full-swing scan, a large slope here does not set the force index
	            	// mid-window.
	            	if( Math.abs(fCSlope) > DEF_MAX_SHOTPUTDISTANCE ) 
	            		nSlopeChangedCount++;
	            	
	            	nNotContManyChangedSlopeCount = 0;
	            }
	        }
	        
	        fBSlope = fCSlope;
	        
	        if (bDetectStart)
	        {
	            if (fMin > bg)
	            {
	                fMin = bg;
	            }
	            
	            if (fMax < bg)
	            {
	                fMax = bg;
	            }
	            
	            if (nContCount >= 20)
	            {
	            	Log.e("getImpactFromAccSqrtLastPutter", "nSlopeChangedCount:"+nSlopeChangedCount);	                
	                if (nSlopeChangedCount >= 2)
	                {
	                    if (fMin != 100 && fMax != -1)
	                    {
	                        if (fMax - fMin > DEF_MAX_SHOTPUTDISTANCE)
	                        {
	                            index = nFindIndex;                            
	                            break;
	                        }
	                        // 초기화....
	                        fMax = -1;
	                        fMin = 100;
	                        nContCount = 0;
	                        nSlopeChangedCount = 0;
	                        
	                        nNotContManyChangedSlopeCount = 0;
	                        
	                        bDetectStart = false;
	                    }
	                    // 초기화....
	                    else
	                    {
	                        fMax = -1;
	                        fMin = 100;
	                        nContCount = 0;
	                        nSlopeChangedCount = 0;
	                        
	                        nNotContManyChangedSlopeCount = 0;
	                        
	                        bDetectStart = false;
	                    }
	                }
	                // 초기화....
	                else
	                {
	                    fMax = -1;
	                    fMin = 100;
	                    nContCount = 0;
	                    nSlopeChangedCount = 0;
	                    
	                    nNotContManyChangedSlopeCount = 0;
	                    
	                    bDetectStart = false;
	                }
	            }
	        }
	    }
	    
	    // The earlier of the two indices wins. For example, window 40 and force 35 give 35, while
	    // window 30 and force 35 give 30. The force index is also used when no window qualified.
	    if( bForceDetect && (index > nFindForceIndex || index <= 0) ) {
    		index = nFindForceIndex;
    	}
	    
	    return index;
	}
		
	/**
	 * Walks the gyro list backward from nStartDown, so nStartDown must be below its size. It looks
	 * for a low-rotation stretch before the downswing and returns -1 when none is found or when
	 * the summed y rotation is positive.
	 */
	protected int GetAddressPoint(ArrayList<Vec3> arrGyro, int nStartDown)
	{
	    int index = -1;
	    int nDetectStartCnt = 0;	    
	    boolean bDetectStart = false;
	    
	    int nTempIndex = -1;
	    	    
	    float fTempValue = 0;
	    float fSlopeBef = 0;	    
	    float fValueY = 0;
	    
	    m_fAddrBTDistance = 0;
	    
	    float fMinVal = 9999999f;	    
	    
	    for(int i=nStartDown; i>0; i--)
	    {
	    	Vec3 vc = arrGyro.get(i);
	    	Vec3 vb = arrGyro.get(i - 1);
			
	        float sqrtC = (float)Math.sqrt(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z);
	        float sqrtB = (float)Math.sqrt(vb.x*vb.x + vb.y*vb.y + vb.z*vb.z);
			
	        // Both sums grow for every visited sample, including those skipped below, up to the
	        // point the loop exits. 0.017453289 is π/180.
	        m_fAddrBTDistance += 0.07f*sqrtC*0.017453289f/380;
	        fValueY += 0.07f*vc.y/380;
	        
	        float fSlope = sqrtC - sqrtB;
	        // An earlier sample with zero magnitude only reseeds the slope.
	        if(sqrtB == 0)
	        {
	        	fSlopeBef = fSlope;
	        	
	            continue;
	        }
	        
	        // With a backward walk this fires when sample i is no smaller than i−1 and larger than
	        // i+1. For example, magnitudes 80, 90, 70 at i−1, i, i+1 give fSlopeBef −20 and fSlope
	        // 10, so it fires at i.
	        if(!bDetectStart && fSlope >= 0 && fSlopeBef < 0 && sqrtC <= 200f)
	        {
	        	bDetectStart = true;
	        	
	        	nTempIndex = i;
	        	fTempValue = sqrtC;
	        	
	        	nDetectStartCnt = 0;
	        	
	        	// fMinVal is reset so the triggering sample always becomes the first minimum.
	        	fMinVal = 100000000f;
	        	
	        	Log.e("GetAddressPoint", "fSlope:"+fSlope+",fSlopeBef:"+fSlopeBef+",sqrtC:"+sqrtC);
	        }        
	        
	        if(bDetectStart)
	        {
	        	if(sqrtC <= 200f)
	        	{
	        		nDetectStartCnt++;
	        		if(fMinVal > sqrtC)
	        		{
	        			fMinVal = sqrtC;
	        			nTempIndex = i;
	        			fTempValue = fMinVal;
	        			
	        			// A minimum of 30 or less ends the search at once, without waiting for 50
	        			// samples.
	        			if( fMinVal <= DEF_SEARCH_AREA )
	        			{
	        				index = nTempIndex;
	        				break;
	        			}
	        		}
	        	}
	        	else
	        	{
	        		nDetectStartCnt = 0;
	        		
	        		bDetectStart = false;
	        		
	        		fMinVal = 100000000f;
	        		
	        		Log.e("GetAddressPoint:sqrtC fail", ",sqrtC>180f:"+sqrtC);
	        	}
	        	
	        	// Fifty in-range samples in a row, counting the trigger, end the window at its
	        	// lowest sample.
	        	if(nDetectStartCnt>=50)
	        	{
	        		index = nTempIndex;
	        		
	        		nDetectStartCnt = 0;
	        		
	        		fMinVal = 100000000f;
	        		
	        	    // A minimum within 30 samples of nStartDown is discarded. A new local peak is
	        	    // then needed to restart, and the continue leaves fSlopeBef at its older
	        	    // value.
	        	    if( index >= nStartDown-DEF_SEARCH_AREA )
	    	        {
	        	    	bDetectStart = false;
	        	    	
	        	    	index = -1;
	        	    	fTempValue = 0;
	        	    	
	        	    	Log.e("GetAddressPoint:fail", ",nDetectStartCnt:"+nDetectStartCnt+",nIndex:"+index+",fTempValue:"+fTempValue);
	        	    	
	        	    	continue;
	    	        }
	        	    
	        	    Log.e("GetAddressPoint:success", ",nDetectStartCnt:"+nDetectStartCnt+",nIndex:"+index+",fTempValue:"+fTempValue);
	        	    
	        		break; 
	        	}
	        }
	        
	        fSlopeBef = fSlope;
	    }
	    
	    // This overrides any index found above.
	    if(fValueY > 0)
	    	index = -1;
	    
	    return index;
	}
	
	/**
	 * Walks forward from nImpact+1 and returns the start of the first rise in gyro magnitude that
	 * lasts 10 non-negative slopes, or -1 if there is none. For example, magnitudes 50, 40, 42, …
	 * mark 40 as the trough.
	 */
	protected int GetFollowTopPoint(ArrayList<Vec3> arrGyro, int nImpact)
	{
	    int index = -1;
	    
	    int nTempIndex = -1;
	    
	    float fSlopeBef = 0;
	    
	    boolean bDetectStart = false;
	    
	    int nDetectStartCnt = 0;
	    
	    m_fImpactFTDistance = 0;
	    
	    for(int i=nImpact + 1; i<arrGyro.size()-1; i++)
	    {
	    	Vec3 vb = arrGyro.get(i);
	    	Vec3 vc = arrGyro.get(i + 1);
			
	        float fSqrt = (float)Math.sqrt(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z);
	        float fSqrtBef = (float)Math.sqrt(vb.x*vb.x + vb.y*vb.y + vb.z*vb.z);
	        
	        m_fImpactFTDistance += 0.07f*fSqrt*0.017453289f/380;
	        
	        float fSlope = fSqrt - fSqrtBef;
	        if(fSqrtBef == 0)
	        {
	        	fSlopeBef = fSlope;
	        	
	            continue;
	        }
	        
	        // fSlopeBef<0 and fSlope≥0 make sample i a local minimum. A drop clears detection but
	        // is stored as fSlopeBef, so the next rise can trigger again at once.
	        if(!bDetectStart && fSlope >= 0 && fSlopeBef < 0)
	        {
	        	bDetectStart = true;
	        	
	        	nTempIndex = i;
	        	
	        	nDetectStartCnt = 0;
	        }        
	        
	        if(bDetectStart)
	        {
	        	if(fSlope >= 0)
	        	{
	        		nDetectStartCnt++;
	        	}
	        	else
	        	{
	        		nDetectStartCnt = 0;
	        		
	        		bDetectStart = false;
	        	}
	        	
	        	if(nDetectStartCnt>=10)
	        	{
	        		index = nTempIndex;
	        		
	        		break;
	        	}
	        }
	        
	        fSlopeBef = fSlope;
	    }
	    
	    return index;
	}
		
	/**
	 * Walks back from front, which must be below the list size, and returns the first i where
	 * data[i] is below data[i−gab]. For example, with gab 3, data[20] < data[17] returns 20. It
	 * returns 0 when the values keep rising down to i=gab+2.
	 */
	protected int getStartUpIndex(ArrayList<Float> arrData, int front, int gab){
		int iResult = 0;
		for(int i = front; i> gab + 1;i--){
			float current = arrData.get(i);
			float prev = arrData.get(i - gab);
			if(current >= prev){
				continue;
			}
			iResult = i;
			break;
		}

		return iResult;
	}
	
	/**
	 * Samples at or above fCut are skipped before the gab comparison. The loop bound goes one step
	 * lower than the other overload, and -1 means no match.
	 */
	protected int getStartUpIndex(ArrayList<Float> arrData, int front, int gab, float fCut)
	{
	    int iResult = -1;

	    for(int i = front; i > gab; i--)
	    {
	        float current = arrData.get(i);
	        if(current >= fCut)
	        {
	            continue;
	        }
	        
	        float prev = arrData.get(i - gab);
	        if(current >= prev){
	            continue;
	        }
	        
	        iResult = i;
	        
	        break;
	    }

	    return iResult;
	}
	
	public abstract boolean checkSwing(float ax, float ay, float az, float gx, float gy, float gz);
	protected abstract boolean searchPeak(float power, float threshold);
	public abstract float getImpactAngle(float gx, float gz);
	public abstract boolean detectSwingTime(float data);
		
	/**
	 * Returns the internal list itself, so edits by callers change what later scans read.
	 */
	public ArrayList<Vec3> getLowDataAcc()
	{
		return m_arrLowDataAcc;
	}
	
	public ArrayList<Vec3> getLowDataGyro()
	{
		return m_arrLowDataGyro;
	}
	
	/**
	 * Out-of-range indices throw IndexOutOfBoundsException, as ArrayList.get does.
	 */
	public Vec3 getLowDataGyro(int on){
		return m_arrLowDataGyro.get(on);
	} 
	
	public ArrayList<Float> getLowDataSqrt()
	{
		return m_arrAccSqrt;
	}
	
	public int getStartSwing()
	{
		return m_iStartSwing;
	}
	
	public int getBackSwingTop()
	{
		return m_iBackSwingTop;
	}
	
	public int getStartDownSwing()
	{
		return m_iStartDownSwing;
	}
	public int getImpact()
	{
		return m_iImpact;
	}
	
	public void setImpact( int iImpact )
	{
		m_iImpact = iImpact;
	}
	
	public float getImpactAngle() {
		return m_fImpactAngle;
	}
	
	public float getImpactDrawAngle()
	{
		return m_fImpactDrawAngle;
	}
	
	public String getErrorInfo()
	{
		return m_strDetectError;
	}
	
	/**
	 * For example, with m_iImpact 120 and m_iStartSwing 40, the duration is 80 sampling intervals.
	 * Indices left unset or out of order give zero or negative times.
	 */
	public float getTotalDuration() {
		float t = m_iImpact - m_iStartSwing;
		return GWDefine.DEF_SAMPLING_TIME*t;
	}
	
	public float getBackSwingTime() {
		float t = m_iBackSwingTop - m_iStartSwing;
		return GWDefine.DEF_SAMPLING_TIME*t;
	}
	
	public float getTopPauseTime() {
		float t = m_iStartDownSwing - m_iBackSwingTop;
		return GWDefine.DEF_SAMPLING_TIME*t;
	}
	
	public float getDownSwingTime() {
		float t = m_iImpact - m_iStartDownSwing;
		return GWDefine.DEF_SAMPLING_TIME*t;
	}
	
	/**
	 * Resets indices, error text, sample lists and m_vOldAcc. Inspection counters, angles and
	 * distance sums are left as they are.
	 */
	public void clear(boolean bSave)
	{
		m_strDetectError = "";
		
		m_iStartSwing = 0;
		m_iBackSwingTop = 0;
		m_iStartDownSwing = 0;
		m_iImpact = 0;
		m_iFollowTop = 0;
		
		m_arrAccSqrt.clear();
		m_arrLowDataAcc.clear();
		m_arrLowDataGyro.clear();
		
		m_vOldAcc.reset();
		
		m_arrLowDataAcc.clear();
		m_arrLowDataGyro.clear();
		
	}
	
	/**
	 * Feeds 3-axis magnitudes into a fresh StdDev and keeps the index of the largest value
	 * addSample returns. It stops at the first new maximum above 0.80 and returns 0 when no value
	 * rises above 0.
	 */
	protected int getImpactPointByStdDev()
	{
		int nImpact = 0;
		StdDev stdDevAccel = new StdDev();
		double dbMax =0.0d;

		final int nSize = m_arrLowDataAcc.size();

		m_fImpactMaxStdDev = 0.0d;
		for(int i=0; i < nSize-1; i++){			
			Vec3 vc = m_arrLowDataAcc.get(i);
			double fTemp = Math.sqrt(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z);
			double dbTemp = stdDevAccel.addSample(fTemp);
			if(dbTemp > dbMax){
				dbMax = dbTemp;
				m_fImpactMaxStdDev =  dbMax;
				nImpact = i;
				if(dbTemp > 0.80f)
					break;
			}			
		}
		
		return nImpact;
	}
	
	/**
	 * The scan starts 50 samples before nTempImpact, so nTempImpact must be at least 50 or the
	 * first get uses a negative index. The result is 0 when nothing is confirmed.
	 */
	protected int getImpactFromAccSqrtBySlope(int nTempImpact)
	{
	    int index = 0;
	    
	    m_fSlopeMax = 0.0d;
	    
	    float BSlope = 0;
	    for(int i=nTempImpact - 50; i<m_arrLowDataAcc.size()-1; i++)
	    {
	    	Vec3 vb = m_arrLowDataAcc.get(i);
	    	Vec3 vc = m_arrLowDataAcc.get(i + 1);
	        
			float BSqrt = (float)Math.sqrt(vb.x*vb.x + vb.y*vb.y + vb.z*vb.z);
			float CSlope = (float)Math.sqrt(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z) - BSqrt;
			CSlope = Math.abs(CSlope);
			
			if(BSlope == 0){
				BSlope = CSlope;
				continue;
			}
			
			if(CSlope > m_fSlopeMax)
				m_fSlopeMax = CSlope;
			
			// Confirmation looks ahead up to 35 pairs starting at i itself, so the candidate
			// counts as the first hit. Three hits above 0.4 must come before six misses. For
			// example, hit, miss, hit, hit confirms i.
			if(CSlope > DEF_MAX_SHOTDISTANCE1) {
				int nFindCnt = 0;
				boolean bFind = false;
				
				int nNotCount = 0;
				
				for(int j = i; j < i + 35; j++) {
					// Pairs past the end of the list are skipped, so near the end fewer than 35
					// are examined.
					if(m_arrLowDataAcc.size() <= j + 1)
						continue;
					
					Vec3 vb1 = m_arrLowDataAcc.get(j);
			    	Vec3 vc1 = m_arrLowDataAcc.get(j + 1);
			        
					BSqrt = (float)Math.sqrt(vb1.x*vb1.x + vb1.y*vb1.y + vb1.z*vb1.z);
					float CSlope1 = (float)Math.sqrt(vc1.x*vc1.x + vc1.y*vc1.y + vc1.z*vc1.z) - BSqrt;
					CSlope1 = Math.abs(CSlope1);
					
					if(CSlope1 > DEF_MAX_SHOTDISTANCE1) {
						nFindCnt++;
						if(nFindCnt >= 3) {
							bFind = true;
							break;
						}
					} else {
						nNotCount++;
						if(nNotCount >= 6)
							break;
					}
				}
				
				if(bFind) {
					index = i;
					
					break;
				}
			}
			
			BSlope = CSlope;
	    }
	    
	    return index;
	}
	
	/**
	 * Walks back from nAddrPoint, which must be below the list size, feeding magnitudes into a
	 * fresh StdDev. It returns the first index whose returned value is positive and under 0.05, or
	 * nAddrPoint if none is.
	 */
	protected int getAddressPointByStdDev(int nAddrPoint)
	{
		int nAddr = nAddrPoint;
	
		StdDev stdDevAccel = new StdDev();
		for(int i=nAddrPoint; i>=0; i--){
			Vec3 vc = m_arrLowDataAcc.get(i);
			double dbTemp = stdDevAccel.addSample((float)Math.sqrt(vc.x*vc.x + vc.y*vc.y + vc.z*vc.z));
			if ((dbTemp > 0.0))
			{
				if (dbTemp < 0.05f){
					nAddr = i;
					break;
				}
			}
		}
	
		return nAddr;
	}
}
