// Stand-in for jPCT-AE's FrameBuffer, written for this project: only its size is used, drawing calls do nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

	final int width, height;

	/**
	 * The GL10 context is ignored here, while jPCT-AE's FrameBuffer renders through it.
	 */
	public FrameBuffer(GL10 gl, int w, int h) {
		width = w;
		height = h;
	}

	public float getCenterX() {
		return width / 2f;
	}

	public float getCenterY() {
		return height / 2f;
	}

	public void clear(RGBColor c) {
	}

	public void clear(int rgb) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
