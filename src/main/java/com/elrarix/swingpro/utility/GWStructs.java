/*
 * Holds two mutable value types nested in an interface, so the classes that implement it can use
 * them without qualification.
 */
package com.elrarix.swingpro.utility;

/**
 * Value types shared by the classes that implement this interface.
 */
public interface GWStructs {

	/**
	 * One three-axis sample: acceleration in g or gyro counts.
	 */
	public static class Vec3 {
		public float x, y, z;

		public Vec3(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		/**
		 * Copies the three values, so the new vector does not follow later changes to v.
		 */
		public Vec3(Vec3 v) {
			this(v.x, v.y, v.z);
		}

		public void reset() {
			x = y = z = 0.0f;
		}
	}

	/**
	 * One club of a club set; flength is in centimetres, degrees is the loft.
	 */
	public static class ClubInfo {
		public String name;
		public String short_name;
		public float flength;
		public int degrees;
	}
}
