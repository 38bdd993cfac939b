/*
 * Checks the numeric behaviour the swing code relies on, with each test on fresh objects so no
 * state carries over: KalmanFilter's start, its step response and its reset, StdDev's running
 * deviation, and CubicSpline's fit at and between its knots.
 */
package com.elrarix.swingpro.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrarix.swingpro.statistics.StdDev;

import org.junit.Test;

/** The rules the swing detection rests on: the per-channel Kalman filter, the running deviation, the spline. */
public class FilterRulesTest {

	@Test
	public void kalmanSeedsFromFirstSampleAndSmoothsAStep() {
		KalmanFilter filter = new KalmanFilter();
		// The first call returns the sample unchanged, since there is nothing earlier to blend it
		// with.
		assertEquals(1.0f, filter.kalman_filter(1.0f, 0.001f), 0f);
		float previous = 1.0f;
		for (int i = 0; i < 3; i++) {
			float value = filter.kalman_filter(2.0f, 0.001f);
			// Each output after the jump from 1 to 2 must lie strictly between the previous output
			// and 2, so the filter moves towards the step without reaching or overshooting it.
			assertTrue(value > previous && value < 2.0f);
			previous = value;
		}
		// A strike of about 0.5 g must survive within a packet or two (gain not much below 0.13).
		assertTrue(previous > 1.3f);
		// After clear, the next sample is again taken as is, like the very first one.
		filter.clear();
		assertEquals(-5.0f, filter.kalman_filter(-5.0f, 0.001f), 0f);
	}

	@Test
	public void stdDevIsTheRunningDeviationOfAllSamples() {
		StdDev dev = new StdDev();
		assertEquals(0.0, dev.addSample(2), 1e-9);
		dev.addSample(4);
		dev.addSample(4);
		dev.addSample(4);
		dev.addSample(5);
		dev.addSample(5);
		dev.addSample(7);
		// The samples 2,4,4,4,5,5,7,9 have mean 5 and squared deviations summing to 32. Dividing
		// by the count gives 32 / 8 = 4 and a deviation of 2; dividing by count - 1 would give
		// about 2.14.
		assertEquals(2.0, dev.addSample(9), 1e-9);
	}

	@Test
	public void cubicSplinePassesThroughItsKnotsAndKeepsTheStartSlope() {
		float[] x = {0, 1, 2, 3, 4, 5, 6, 7};
		float[] y = {0, 1, 4, 9, 16, 25, 36, 49};
		float[] ys = new CubicSpline().FitAndEval(x, y, x, 0.0f, Float.NaN, false);
		for (int i = 0; i < x.length; i++) {
			assertEquals(y[i], ys[i], 1e-3f);
		}
		float[] near = new CubicSpline().FitAndEval(x, y, new float[] {0.01f, 2.5f}, 0.0f, Float.NaN, false);
		assertEquals(0.0f, near[0], 1e-3f);
		// 2.5 squared is 6.25, and the wider tolerance lets the spline differ a little from the
		// parabola between knots.
		assertEquals(6.25f, near[1], 0.1f);
	}
}
