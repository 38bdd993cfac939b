/*
 * Smooths three-axis samples with an exponential low-pass filter. Each call copies the input,
 * recomputes alpha from elapsed time unless alpha is fixed, and moves each output axis toward the
 * input by alpha. The same output array is returned and overwritten on every call.
 */
package com.elrarix.swingpro.filter;

public class LPFWikipedia implements LowPassFilter{

    private boolean alphaStatic = false;	/* low pass filter mode */

	private float timeConstant = 0.18f;	/* time constant for sensor low pass filtering */
	private float alpha = 0.1f;
	private float dt = 0;
	private float timestamp = System.nanoTime();
	private float timestampOld = System.nanoTime();
	private int count = 0;

	private float[] output = {0, 0, 0};
	private float[] input = {0, 0, 0};

	@Override
	public float[] addSamples(float[] acceleration) {
		System.arraycopy(acceleration, 0, input, 0, acceleration.length);
		if(!alphaStatic) {
			timestamp = System.nanoTime();

			// dt is the elapsed seconds since timestampOld divided by the sample count. For
			// example, 0.5 s over 50 samples gives 0.01 s, so alpha is 0.01/0.19, about 0.053.
			dt = 1/(count/((timestamp-timestampOld)/(1000000000.0f)));
			alpha = dt/(timeConstant+dt);
		}

		count++;
		// count is incremented first, so calls one to five leave the output at zero and smoothing
		// starts on the sixth call.
		if(count>5) {
			output[0] = output[0] + alpha * (input[0] - output[0]);
			output[1] = output[1] + alpha * (input[1] - output[1]);
			output[2] = output[2] + alpha * (input[2] - output[2]);
		}
		return output;
	}

	@Override
	public void setAlphaStatic(boolean alphaStatic) {
		this.alphaStatic = alphaStatic;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

}
