/*
 * Fits the spline by building a tridiagonal system for the second derivatives, solving it with one
 * forward sweep and back substitution, then evaluating each point on its piece.
 */
package com.elrarix.swingpro.utility;

import android.util.Log;

import java.util.Arrays;

/**
 * Cubic spline through the knots (x ascending). An end with a slope that is a number is clamped
 * to that slope; an end with NaN is natural (zero second derivative). Points outside the knots
 * use the nearest end piece.
 */
public class CubicSpline {

	public float[] FitAndEval(float[] x, float[] y, float[] xs, float startSlope, float endSlope, boolean debug) {
		int n = x.length;
		// Needs at least two knots with strictly increasing x; equal x values make a zero spacing
		// that is divided by.
		float[] h = new float[n - 1];
		for (int i = 0; i < n - 1; i++)
			h[i] = x[i + 1] - x[i];

		// Tridiagonal system for the second derivatives m: a[i]*m[i-1] + b[i]*m[i] + c[i]*m[i+1] = d[i]
		float[] a = new float[n], b = new float[n], c = new float[n], d = new float[n];
		for (int i = 1; i < n - 1; i++) {
			a[i] = h[i - 1];
			b[i] = 2 * (h[i - 1] + h[i]);
			c[i] = h[i];
			d[i] = 6 * ((y[i + 1] - y[i]) / h[i] - (y[i] - y[i - 1]) / h[i - 1]);
		}
		if (Float.isNaN(startSlope)) {
			// A natural end is the row m[0] = 0, with c and d left at zero.
			b[0] = 1;
		} else {
			b[0] = 2 * h[0];
			c[0] = h[0];
			d[0] = 6 * ((y[1] - y[0]) / h[0] - startSlope);
		}
		if (Float.isNaN(endSlope)) {
			b[n - 1] = 1;
		} else {
			a[n - 1] = h[n - 2];
			b[n - 1] = 2 * h[n - 2];
			d[n - 1] = 6 * (endSlope - (y[n - 1] - y[n - 2]) / h[n - 2]);
		}

		// Thomas algorithm
		for (int i = 1; i < n; i++) {
			// The forward sweep removes each row's a term using the row above.
			float w = a[i] / b[i - 1];
			b[i] -= w * c[i - 1];
			d[i] -= w * d[i - 1];
		}
		float[] m = new float[n];
		m[n - 1] = d[n - 1] / b[n - 1];
		for (int i = n - 2; i >= 0; i--)
			m[i] = (d[i] - c[i] * m[i + 1]) / b[i];

		float[] ys = new float[xs.length];
		for (int j = 0; j < xs.length; j++) {
			// Picks the first piece whose right knot is not left of the point, capped at n-2, so
			// points past the last knot use the last piece and points before x[0] use the first.
			int i = 0;
			while (i < n - 2 && xs[j] > x[i + 1])
				i++;
			float hi = h[i];
			float p = x[i + 1] - xs[j];
			float q = xs[j] - x[i];
			// Example: knots (0,0) and (1,1) with both ends natural give m = 0, so ys = y0*p +
			// y1*q, and xs 0.5 gives 0.5.
			ys[j] = (m[i] * p * p * p + m[i + 1] * q * q * q) / (6 * hi)
					+ (y[i] / hi - m[i] * hi / 6) * p
					+ (y[i + 1] / hi - m[i + 1] * hi / 6) * q;
		}

		if (debug)
			Log.d("CubicSpline", Arrays.toString(xs) + " -> " + Arrays.toString(ys));
		return ys;
	}
}
