/*
 * Single-method callback that implementers use to receive timer updates.
 */
package com.elrarix.swingpro.scene;

public interface SceneTimerInterface {
	public void updateTimer();
}
