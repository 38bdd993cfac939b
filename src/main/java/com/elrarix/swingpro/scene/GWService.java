/*
 * Keeps the app running as a foreground service. Each start posts an ongoing notification that
 * opens Measurement when tapped, then calls startForeground with the fixed id. Destroying the
 * service leaves foreground and drops the notification. Bound clients get a binder whose
 * getService returns this instance.
 */
package com.elrarix.swingpro.scene;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elrarix.swingpro.R;

public class GWService extends Service{
	// 서비스의 id 번호
	public final int DEF_SERVICE_ID = 9368166;
	private Context m_Context;
	public static Intent g_ServiceIntent = null;

	// Binder
	public class SeviceBinder extends Binder {
		public GWService getService() {
			return GWService.this;
		}
	}

	// 바인더
	private final SeviceBinder m_ServiceBinder = new SeviceBinder();

	@Override
	public void onCreate() {
	    super.onCreate();

	    m_Context		= getApplicationContext();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();

	    // Passing true also removes the notification posted in onStart.
	    stopForeground (true);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    
	    // 알림 클릭 시 실행할 인텐트
	    Intent service_intent	= new Intent(this, Measurement.class);
	    // The request code 1 and flags 0 mean a later start with an equal intent reuses the
	    // existing PendingIntent.
	    PendingIntent pendingIndent	= PendingIntent.getActivity(this, 1, service_intent, 0);
	    // 노티는 아이콘과 노티를 설정한다.
	    Notification noti		= new Notification(R.drawable.icon, getString(R.string.app_name), System.currentTimeMillis());
	    // 알림 내용과 클릭 시 동작을 설정한다.
	    noti.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.app_name), pendingIndent);
	    // 진행 중 알림으로 표시한다.
	    noti.flags |= Notification.FLAG_ONGOING_EVENT;

	    // 포그라운드 서비스로 시작한다.
	    startForeground (DEF_SERVICE_ID, noti);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return m_ServiceBinder;
	}
}
