/*
 * Tracks orientation as a unit quaternion: updateFilter is called once per sample, and
 * computeEuler must run before getYaw returns a new value. reset returns to the identity rotation
 * and zero yaw. All state is in the four quaternion fields, so one filter serves one sensor
 * stream.
 */
package com.elrarix.swingpro.utility;

/**
 * Orientation filter: a quaternion integrated from the gyro rates and pulled toward gravity by a
 * gradient-descent step on the accelerometer direction. rate is the sample period in seconds,
 * gyroError the gyro error in degrees per second, which sets the correction gain. Angles come
 * out in radians; only the yaw (about z) is computed.
 */
public class IMUFilter {

	private float m_fDeltaT;
	private float m_fBeta;

	private float q0, q1, q2, q3;
	private float m_fYaw;

	public IMUFilter(float rate, float gyroError) {
		m_fDeltaT = rate;
		// Example: gyroError 5 deg/s gives 0.0873 rad/s times 0.866, about 0.0756.
		m_fBeta = (float) (Math.sqrt(3.0 / 4.0) * Math.toRadians(gyroError));
		reset();
	}

	public void reset() {
		q0 = 1.0f;
		q1 = q2 = q3 = 0.0f;
		m_fYaw = 0.0f;
	}

	/**
	 * wx, wy, wz in rad/s; ax, ay, az in any unit (only the direction is used).
	 */
	public void updateFilter(float wx, float wy, float wz, float ax, float ay, float az) {
		// Rate of change of the quaternion from the gyro: 0.5 * q * (0, w)
		float d0 = 0.5f * (-q1 * wx - q2 * wy - q3 * wz);
		float d1 = 0.5f * (q0 * wx + q2 * wz - q3 * wy);
		float d2 = 0.5f * (q0 * wy - q1 * wz + q3 * wx);
		float d3 = 0.5f * (q0 * wz + q1 * wy - q2 * wx);

		float norm = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		// A zero acceleration vector skips the correction, leaving gyro integration only for that
		// step.
		if (norm > 0.0f) {
			ax /= norm;
			ay /= norm;
			az /= norm;

			// Error between the gravity the quaternion predicts and the measured one
			float f1 = 2.0f * (q1 * q3 - q0 * q2) - ax;
			float f2 = 2.0f * (q0 * q1 + q2 * q3) - ay;
			float f3 = 1.0f - 2.0f * (q1 * q1 + q2 * q2) - az;

			// Gradient (Jacobian transposed times error)
			float s0 = -2.0f * q2 * f1 + 2.0f * q1 * f2;
			float s1 = 2.0f * q3 * f1 + 2.0f * q0 * f2 - 4.0f * q1 * f3;
			float s2 = -2.0f * q0 * f1 + 2.0f * q3 * f2 - 4.0f * q2 * f3;
			float s3 = 2.0f * q1 * f1 + 2.0f * q2 * f2;
			norm = (float) Math.sqrt(s0 * s0 + s1 * s1 + s2 * s2 + s3 * s3);
			if (norm > 0.0f) {
				// The gradient is normalized, so each correction step is exactly beta whatever the
				// size of the error.
				d0 -= m_fBeta * s0 / norm;
				d1 -= m_fBeta * s1 / norm;
				d2 -= m_fBeta * s2 / norm;
				d3 -= m_fBeta * s3 / norm;
			}
		}

		// One Euler step over the fixed period; the renormalization after it keeps q a unit
		// quaternion.
		q0 += d0 * m_fDeltaT;
		q1 += d1 * m_fDeltaT;
		q2 += d2 * m_fDeltaT;
		q3 += d3 * m_fDeltaT;
		norm = (float) Math.sqrt(q0 * q0 + q1 * q1 + q2 * q2 + q3 * q3);
		q0 /= norm;
		q1 /= norm;
		q2 /= norm;
		q3 /= norm;
	}

	public void computeEuler() {
		// Result is in -π..π; q = (cos(θ/2), 0, 0, sin(θ/2)) gives sin θ over cos θ, so yaw θ.
		m_fYaw = (float) Math.atan2(2.0f * (q0 * q3 + q1 * q2), 1.0f - 2.0f * (q2 * q2 + q3 * q3));
	}

	public float getYaw() {
		return m_fYaw;
	}
}
