// Stand-in for jPCT-AE's Matrix (maths only), written for this project. 4x4, vectors are rows (v * M).
package com.threed.jpct;

public class Matrix {

	final float[][] m = new float[4][4];

	Matrix() {
		for (int i = 0; i < 4; i++)
			m[i][i] = 1;
	}

	public float get(int row, int col) {
		return m[row][col];
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(m[3][0], m[3][1], m[3][2]);
	}

	SimpleVector row(int i) {
		return new SimpleVector(m[i][0], m[i][1], m[i][2]);
	}

	void setRow(int i, SimpleVector v) {
		m[i][0] = v.x;
		m[i][1] = v.y;
		m[i][2] = v.z;
	}

	/** v * the rotation part. */
	SimpleVector rotate(SimpleVector v) {
		SimpleVector r = row(0).times(v.x);
		r.add(row(1).times(v.y));
		r.add(row(2).times(v.z));
		return r;
	}

	/** this * b: first this transformation, then b's. */
	Matrix mul(Matrix b) {
		Matrix r = new Matrix();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++) {
				float s = 0;
				for (int k = 0; k < 4; k++)
					s += m[i][k] * b.m[k][j];
				r.m[i][j] = s;
			}
		return r;
	}

	/** Rotation by w radians about the unit axis a, clockwise seen from the axis tip (about x, y turns towards -z). */
	static Matrix rotation(SimpleVector a, float w) {
		float c = (float) Math.cos(w), s = -(float) Math.sin(w), t = 1 - c;
		Matrix r = new Matrix();
		r.setRow(0, new SimpleVector(c + t * a.x * a.x, t * a.x * a.y + s * a.z, t * a.x * a.z - s * a.y));
		r.setRow(1, new SimpleVector(t * a.x * a.y - s * a.z, c + t * a.y * a.y, t * a.y * a.z + s * a.x));
		r.setRow(2, new SimpleVector(t * a.x * a.z + s * a.y, t * a.y * a.z - s * a.x, c + t * a.z * a.z));
		return r;
	}
}
