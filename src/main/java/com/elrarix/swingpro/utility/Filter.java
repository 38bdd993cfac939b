/*
 * Conditions three-component vectors in place. Two methods apply slowly adapted offset and gain
 * corrections, one smooths with a first-order low-pass, and one extrapolates from the previous
 * input. Each method keeps its history in this instance and overwrites the caller's array.
 */
package com.elrarix.swingpro.utility;

public class Filter {
	private float _T = 0.0f;
	private float _tau = 0.0f;
	private float _HDR_I[] = new float[3];
	private float _HSR_I = 0.0f;
	private float _w_lp[] = new float[3];
	private float _w_dl[] = new float[3];
	private boolean _w_lp_init = false;
	private boolean _w_dl_init = false;
	
	public Filter() {
		_HDR_I[2] = 0.0f;
		_HDR_I[1] = 0.0f;
		_HDR_I[0] = 0.0f;
		_HSR_I = 1.0f;
		_w_lp_init = false;
		_w_dl_init = false;
		
		//samp time
		_T = 0.005f;
		_tau = 0.01f;
	}
	
	public int SIGN(float v) {
		return (v > 0.0f)?1:((v < 0.0f)?-1:0);
	}
	
	public int SIGN_CHANGED(float v1, float v2) {
		return ((v1 < 0.0f && v2 > 0.0f) || (v1 > 0.0f && v2 < 0.0f))?1:0;
	}
	
	/**
	 * Each offset steps by ic against its component's sign, but only while all three summed
	 * components lie strictly inside plus or minus threshold; a zero component leaves its offset
	 * unchanged.
	 */
	public void HDR(float[] v, float threshold, float ic) {
	    v[0] += _HDR_I[0];
	    v[1] += _HDR_I[1];
	    v[2] += _HDR_I[2];
	    if((-threshold < v[0] && v[0] < threshold)&&
	       (-threshold < v[1] && v[1] < threshold)&&
	       (-threshold < v[2] && v[2] < threshold)) {
	        _HDR_I[0] -= SIGN(v[0])*ic;
	        _HDR_I[1] -= SIGN(v[1])*ic;
	        _HDR_I[2] -= SIGN(v[2])*ic;
	    }
	}
	
	public void HSR(float[] v, float threshold, float ic) {
	    v[0] *= _HSR_I;
	    v[1] *= _HSR_I;
	    v[2] *= _HSR_I;
	    float diff = (float)Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]) - 1.0f;
	    // With ic above 1, a magnitude over 1 shrinks the gain and a magnitude under 1 grows it,
	    // pulling the length toward 1.
	    if(-threshold < diff && diff < threshold) {
	        if(diff > 0.0f) {
		        _HSR_I /= ic;
		    } else if(diff < 0.0f) {
		        _HSR_I *= ic;
		    }
	    }
	}
	
	public void LowpPassFilter(float[] gc) {
	    if(_w_lp_init == false) {
	        _w_lp[0] = gc[0];
			_w_lp[1] = gc[1];
			_w_lp[2] = gc[2];
	        _w_lp_init = true;
	    }
	    
	    // With _T 0.005 and _tau 0.01 the new sample weighs 1/3: a previous value of 0 and an
	    // input of 3 give 1.
	    _w_lp[0] = (_T*gc[0] + _tau*_w_lp[0])/(_T + _tau);
	    _w_lp[1] = (_T*gc[1] + _tau*_w_lp[1])/(_T + _tau);
	    _w_lp[2] = (_T*gc[2] + _tau*_w_lp[2])/(_T + _tau);
	    gc[0] = _w_lp[0];
		gc[1] = _w_lp[1];
		gc[2] = _w_lp[2];
	}	
	
	public void Delagging(float [] v) {
	    if(_w_dl_init == false) {
			_w_dl[0] = v[0];
			_w_dl[1] = v[1];
			_w_dl[2] = v[2];
	        _w_dl_init = true;
	    }
	    // The gain _tau/_T is 2, so a previous input of 1 and an input of 2 give 2 + 2*1 = 4; the
	    // first call returns v unchanged.
	    float[] wd = new float[]{v[0] + (_tau/_T)*(v[0] - _w_dl[0]),
	                  v[1] + (_tau/_T)*(v[1] - _w_dl[1]),
	                  v[2] + (_tau/_T)*(v[2] - _w_dl[2])};
		
	    _w_dl[0] = v[0];
		_w_dl[1] = v[1];
		_w_dl[2] = v[2];
	    v[0] = wd[0];
		v[1] = wd[1];
		v[2] = wd[2];
	}
	
}
