/*
 * Smooths one channel; each call folds one measurement into the estimate.
 */
package com.elrarix.swingpro.utility;

/**
 * Scalar Kalman filter for one channel, with a constant-value model. The noise argument is the
 * process noise Q; the measurement noise R is fixed, so only Q/R sets how fast the estimate
 * follows. The steady-state gain is about 0.39 for Q = 0.001 (raw packets), 0.15 for Q = 0.0001
 * (screen points) and 0.62 for the default Q = R (angle increments that are summed). The first
 * sample after clear() seeds the estimate.
 */
public class KalmanFilter {

	private static final float DEF_MEASURE_NOISE = 0.004f;

	private boolean m_bSeeded = false;
	private float m_fEstimate = 0.0f;
	private float m_fError = 0.0f;

	/**
	 * Only the seed flag is reset; the next sample overwrites estimate and error.
	 */
	public void clear() {
		m_bSeeded = false;
	}

	public float kalman_filter(float z) {
		return kalman_filter(z, DEF_MEASURE_NOISE);
	}

	/**
	 * Example with noise equal to R: after seeding, the prediction error is 0.008, the gain 2/3,
	 * so the estimate moves two thirds of the way to z and the error becomes about 0.0027.
	 */
	public float kalman_filter(float z, float noise) {
		if (!m_bSeeded) {
			m_bSeeded = true;
			m_fEstimate = z;
			m_fError = DEF_MEASURE_NOISE;
			return z;
		}
		float fPredict = m_fError + noise;
		float fGain = fPredict / (fPredict + DEF_MEASURE_NOISE);
		m_fEstimate += fGain * (z - m_fEstimate);
		m_fError = (1.0f - fGain) * fPredict;
		return m_fEstimate;
	}
}
