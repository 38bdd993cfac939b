// Stand-in for jPCT-AE's Interact2D (maths only), written for this project.
package com.threed.jpct;

public class Interact2D {

	/**
	 * Projects a world point into the frame buffer's pixels (pinhole camera, square pixels): the view
	 * at distance 1 is camera.fov wide, the view direction hits the buffer's centre, y grows downwards.
	 * Returns null for a point behind the near plane (distance 1, jPCT's default). z is the distance
	 * along the view direction.
	 */
	public static SimpleVector project3D2D(Camera cam, FrameBuffer fb, SimpleVector v) {
		SimpleVector d = v.sub(cam.pos);
		float z = d.dot(cam.forward);
		if (z < 1)
			return null;
		float f = fb.width / cam.fov / z;
		return new SimpleVector(fb.getCenterX() + d.dot(cam.right) * f, fb.getCenterY() + d.dot(cam.down) * f, z);
	}
}
