// Stand-in for jPCT-AE's Camera (maths only), written for this project.
package com.threed.jpct;

/**
 * A position and the camera's own axes in world space: right, down and forward (the view direction).
 * It starts at the origin looking along +z with right +x and down +y.
 */
public class Camera {

	SimpleVector pos = new SimpleVector(0, 0, 0);
	SimpleVector right = new SimpleVector(1, 0, 0);
	SimpleVector down = new SimpleVector(0, 1, 0);
	SimpleVector forward = new SimpleVector(0, 0, 1);
	/** Width of the view at distance 1 (jPCT's default field of view). */
	float fov = 1.25f;

	Camera() {
	}

	public void setPosition(float x, float y, float z) {
		pos = new SimpleVector(x, y, z);
	}

	/**
	 * Turns the camera to look at p, keeping its down axis in the plane of the view direction and the
	 * world's y axis. Looking straight along y, the world's -x axis takes the place of y, so looking
	 * down +y the right axis becomes -z and the down axis -x (after the app's 90 degree roll its top view
	 * has the target line across and the golfer's side, -z, downwards, which its in/out path reads).
	 */
	public void lookAt(SimpleVector p) {
		forward = p.sub(pos).normalize();
		SimpleVector r = new SimpleVector(0, 1, 0).cross(forward);
		if (r.dot(r) < 1e-10f)
			r = new SimpleVector(-1, 0, 0).cross(forward);
		right = r.normalize();
		down = forward.cross(right);
	}

	/** Moves along the camera's own axes: 1 in, 2 out, 3 down, 4 up, 5 right, 6 left. */
	public void moveCamera(int mode, float dist) {
		SimpleVector[] axis = { forward, down, right };
		SimpleVector d = axis[(mode - 1) / 2].times((mode % 2 == 1) ? dist : -dist);
		pos.add(d);
	}

	/** Rolls the camera about its view direction in the sense of Object3D rotations: right turns towards up. */
	public void rotateCameraZ(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		SimpleVector r = right.times(c);
		r.add(down.times(-s));
		SimpleVector d = right.times(s);
		d.add(down.times(c));
		right = r;
		down = d;
	}
}
