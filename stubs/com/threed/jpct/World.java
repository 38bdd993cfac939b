// Stand-in for jPCT-AE's World, written for this project: holds the camera only, nothing is drawn.
package com.threed.jpct;

public class World {

	private final Camera camera = new Camera();

	public void setAmbientLight(int r, int g, int b) {
	}

	/**
	 * Discards the object, unlike jPCT-AE, which keeps it.
	 */
	public void addObject(Object3D o) {
	}

	public Camera getCamera() {
		return camera;
	}
}
