// Stand-in for jPCT-AE's Primitives, written for this project: the objects carry transforms only, no geometry.
package com.threed.jpct;

public class Primitives {

	/**
	 * The face count and scales are ignored, while jPCT-AE builds a mesh of that size.
	 */
	public static Object3D getCylinder(int faces, float scale, float scaleHeight) {
		return new Object3D();
	}

	public static Object3D getBox(float scale, float scaleHeight) {
		return new Object3D();
	}
}
