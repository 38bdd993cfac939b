/*
 * Keeps a running population standard deviation of the samples added.
 */
package com.elrarix.swingpro.statistics;

/**
 * Running standard deviation (population) of every sample added, by Welford's update.
 */
public class StdDev {

	private long m_nCount = 0;
	private double m_dbMean = 0.0d;
	private double m_dbM2 = 0.0d;

	/**
	 * Example: adding 2 gives mean 2, M2 0, result 0; adding 4 gives delta 2, mean 3, M2 2, result
	 * sqrt(2/2) = 1.
	 */
	public double addSample(double value) {
		m_nCount++;
		double delta = value - m_dbMean;
		m_dbMean += delta / m_nCount;
		m_dbM2 += delta * (value - m_dbMean);
		return Math.sqrt(m_dbM2 / m_nCount);
	}
}
