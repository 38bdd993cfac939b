/*
 * Contract for three-axis smoothing filters with a settable or time-derived alpha.
 */
package com.elrarix.swingpro.filter;

public interface LowPassFilter {
	public float[] addSamples(float[] acc);
	public void setAlphaStatic(boolean alphaStatic);
	public void setAlpha(float alpha);
}
