// Stand-in for jPCT-AE's SimpleVector (maths only), written for this project.
package com.threed.jpct;

public class SimpleVector {

	public float x, y, z;

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A normalized copy; this vector stays as it is. */
	public SimpleVector normalize() {
		float l = (float) Math.sqrt(dot(this));
		return new SimpleVector(x / l, y / l, z / l);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public float distance(SimpleVector v) {
		SimpleVector d = sub(v);
		return (float) Math.sqrt(d.dot(d));
	}

	SimpleVector sub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	float dot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	SimpleVector cross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	SimpleVector times(float f) {
		return new SimpleVector(x * f, y * f, z * f);
	}
}
