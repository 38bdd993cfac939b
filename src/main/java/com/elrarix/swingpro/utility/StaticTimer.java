/*
 * Runs a one-second tick on the main looper for whichever screen was set last; setContext cancels
 * any pending tick and starts a new chain only for a SceneTimerInterface, and the chain stops
 * itself once m_Context is not one.
 */
package com.elrarix.swingpro.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrarix.swingpro.scene.SceneTimerInterface;

/**
 * Process-wide timer: once a second, on the main thread, calls updateTimer() on the context last
 * set, as long as that context is a SceneTimerInterface. Each setContext restarts the period.
 */
public class StaticTimer {

	private static final long DEF_TICK_MILLIS = 1000;

	private static StaticTimer g_Instance = null;

	/**
	 * Bound to the main looper, so ticks run on the UI thread whichever thread calls setContext.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	private Context m_Context = null;

	private final Runnable m_Tick = new Runnable() {
		@Override
		public void run() {
			if (m_Context instanceof SceneTimerInterface) {
				// The next tick is posted before updateTimer runs, so the period does not add
				// updateTimer's time.
				m_Handler.postDelayed(this, DEF_TICK_MILLIS);
				((SceneTimerInterface) m_Context).updateTimer();
			}
		}
	};

	public static synchronized StaticTimer getInstance() {
		if (g_Instance == null)
			g_Instance = new StaticTimer();
		return g_Instance;
	}

	public void setContext(Context ctx) {
		m_Context = ctx;
		// Removing the pending tick keeps a single chain running.
		m_Handler.removeCallbacks(m_Tick);
		if (ctx instanceof SceneTimerInterface)
			m_Handler.postDelayed(m_Tick, DEF_TICK_MILLIS);
	}
}
