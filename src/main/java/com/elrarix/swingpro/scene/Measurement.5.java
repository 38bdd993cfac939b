package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.swingpro.Bluetooth.BluetoothService;
import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.elrarix.swingpro.utility.GlobalFunction;
import com.elrarix.swingpro.utility.wheel.WheelView;
import com.threed.jpct.FrameBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class Measurement extends Activity   implements GWStructs, GWDefine, SceneTimerInterface , View.OnTouchListener {

    public class MyRenderer implements GLSurfaceView.Renderer {

        public void onSurfaceChanged(GL10 gl, int w, int h) {
            if (m_Buffer != null) {
                m_Buffer.dispose();
            }
            m_Buffer = new FrameBuffer(gl, w, h);
            m_Handler.post(new Runnable() {
                public void run() {
                    LastGameInit();
                }
            });


        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        public void onDrawFrame(GL10 gl) {
            m_Buffer.clear(0);
            if(m_CalculatePlan!=null) {
                m_CalculatePlan.render(m_Buffer);
            }
        }
    }

    ////////////////bluetooth
    private BluetoothAdapter mBtAdapter;
    private int		  		m_iBluetoothDisconnectCount;
    private boolean m_bBluetoothClickOn;
    ////////////////

    private ViewPager m_ViewPager;
    private TextView m_txtShotInfo;		// : club name

    private LinearLayout m_PlainControlerLayout;
    private LinearLayout m_PlaySetLayout;
    private ImageButton m_PlaySetOpennerClosed; // : Control menu on/off
    private ImageButton m_CompareOnOff; // : Compare menu on / off
    private ImageButton m_PutterCompareOnOff;
    private TextView m_GameTitle;


    private void setLenderer(FrameLayout v3d) {

        m_GLView = new GLSurfaceView(getApplication());
        m_GLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Request a config with a 16-bit depth buffer
                int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
                EGLConfig[] configs = new EGLConfig[1];
                int[] result = new int[1];
                egl.eglChooseConfig(display, attributes, configs, 1, result);
                return configs[0];
            }
        });

        m_Renderer = new MyRenderer();
        m_GLView.setRenderer(m_Renderer);


        v3d.removeAllViews();
        v3d.addView(m_GLView);


    }

    private void setVisibleHelpMark() {
        int v = View.GONE;
        if(m_bViewHelpMark) v = View.VISIBLE;
        m_hmBattery.setVisibility(v);
        m_hmConnect.setVisibility(v);
        m_hmGameTitle.setVisibility(v);
        m_hmClubSelect.setVisibility(v);
        m_hmImpactSpeed.setVisibility(v);
        m_hmRhythmTempo.setVisibility(v);
        m_hmSwingPath.setVisibility(v);
        m_hmFaceAngle.setVisibility(v);

        m_infomain_next.setVisibility(v);
        m_infomain_previous.setVisibility(v);
        m_infomain_measure.setVisibility(v);
        m_infomain_history.setVisibility(v);
        m_infomain_setting.setVisibility(v);
        m_info_dlgswinglist.setVisibility(v);
        m_info_dlgbestlist.setVisibility(v);
        m_info_dlgbestlist2.setVisibility(v);
        m_info_dlgprolist.setVisibility(v);
        m_info_dlgprolist2.setVisibility(v);
        m_info_dlgselect.setVisibility(v);
        m_info_dlgclose.setVisibility(v);
        m_info_swinganimation.setVisibility(v);
        m_info_putgraphattackangle.setVisibility(v);
        m_info_putgraphswingpath.setVisibility(v);

        m_info_dlgclubset.setVisibility(v);
        m_info_dlggender.setVisibility(v);
        m_info_dlgtype.setVisibility(v);
        m_info_dlgshaftlength.setVisibility(v);
        m_info_dlgloftdegree.setVisibility(v);
        m_info_dlgclubsave.setVisibility(v);
        m_info_dlgclubclose.setVisibility(v);
    }

    private void LastGameInit() {

        DB db = DB.GetInstance();
        db.open();
        Cursor c = null;
        changeUIforClub(true);
        try {

            m_iGamePK = db.getLastGamePK();
            if (m_iGamePK > 0) {
                m_strCurrentGameTitle = db.getGameTitle(m_iGamePK);
                m_strCurrentGameDate = db.getGameDate(m_iGamePK);
                m_GameTitle.setText(m_strCurrentGameTitle);

                m_iGameShot = db.getGameShot(m_iGamePK);
                String query = "";

                Log.e("LastGameInit()", "GWOptionValue.g_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK +
                ",m_iGamePK:"+m_iGamePK);
                if(GWOptionValue.g_iExtraShotPK>0)
                {
                    query = String.format("select * from %s where %s=%d",
                        "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
                }
                else
                if(GWOptionValue.g_bDoClearHistoryScreen)
                {
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==2)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
                    else if(GWOptionValue.g_optionContainer.voice_language==3)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
                    m_CurrentShot = null;
                    if(m_strCurrentGameTitle.length()<=0)
                        m_GameTitle.setText(getString(R.string.strNoNameGame));

                    m_txtShotInfo.setText(info);
                }
                else {
                    query = String.format("select * from game_shot_info where game_identity=%d order by identity desc limit 0,1",
                            m_iGamePK);

                }
                if(query.length()>0)
                {
                    c = db.rawQuery(query, null);
                }else c = null;
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    m_CurrentShot = new GroupItemEntity();
                    m_CurrentShot.parsInfo(c);
                    if(m_CurrentShot.best>=2 && GWOptionValue.g_CurrentViewMode== GWOptionValue.E_VIEW_MODE.eViewProList)
                    {

                        setChangeShotData(false, m_CurrentShot, db);
                        String info = "";
                        if(GWOptionValue.g_optionContainer.voice_language==2)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
                        else if(GWOptionValue.g_optionContainer.voice_language==3)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
                        else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
                        m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));
                        m_txtShotInfo.setText(info);
                    }
                    else {

                        setChangeShotData(true, m_CurrentShot, db);
                    }
                }
            }
            else
            {
                String query = "";
                Log.e("LastGameInit()", "m_iExtraShotPK:" + GWOptionValue.g_iExtraShotPK +
                                ",m_iGamePK:"+m_iGamePK);
                if(GWOptionValue.g_iExtraShotPK>0)
                {
                    query = String.format("select * from %s where %s=%d",
                            "game_shot_info", "identity", GWOptionValue.g_iExtraShotPK);
                }
                else
                if(GWOptionValue.g_bDoClearHistoryScreen)
                {
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==2)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_wheelClubSet.getCurrentItem()]);
                    else if(GWOptionValue.g_optionContainer.voice_language==3)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_wheelClubSet.getCurrentItem()]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_wheelClubSet.getCurrentItem()]);
                    m_GameTitle.setText(getString(R.string.strNoNameGame));
                    m_txtShotInfo.setText(info);

                }
                else {
                    // No game yet: show the latest pro shot
                    query = String.format("select * from %s where %s=3 order by %s desc limit 0, 1",
                            "game_shot_info", "best", "identity");
                    GWOptionValue.g_CurrentViewMode = GWOptionValue.E_VIEW_MODE.eViewProList;
                }
                if(query.length()>0)
                {
                    c = db.rawQuery(query, null);
                }else c = null;
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    m_CurrentShot = new GroupItemEntity();
                    m_CurrentShot.parsInfo(c);
                    setChangeShotData(false, m_CurrentShot, db);
                    String info = "";
                    if(GWOptionValue.g_optionContainer.voice_language==2)info = String.format("%s", GWDefine.DEF_CLUB_NAME_KOR[m_CurrentShot.club]);
                    else if(GWOptionValue.g_optionContainer.voice_language==3)info = String.format("%s", GWDefine.DEF_CLUB_NAME_CHN[m_CurrentShot.club]);
                    else info = String.format("%s", GWDefine.DEF_CLUB_NAME_ENG[m_CurrentShot.club]);
                    m_GameTitle.setText(String.format("%s %s", db.getProName(m_CurrentShot.pk), getString(R.string.strSwingListPro)));

                    m_txtShotInfo.setText(info);
                }

            }

        } catch (Exception e) {
            Log.e("Measure", e.toString());
        } finally {

            if (c != null) {
                c.close();
            }
            if (m_CurrentShot != null && m_BestShot != null && m_BestShot.iBestView == 1) {
                // Best shot comparison only between putter and putter or non-putter and non-putter
                if((m_BestShot.club==14 && m_CurrentShot.club!=14)
                        ||(m_CurrentShot.club==14 && m_BestShot.club!=14)
                        )
                {
                    GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;
                }
                else {
                    GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Visible;
                    setChangeBestShotData(true, true);
                    m_CompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                    m_PutterCompareOnOff.setBackgroundResource(R.drawable.bt_compare_on);
                }
                db.close();
            }

            try{
                if(m_CurrentShot!=null) {
                    if(m_CurrentShot.club==14)
                    {
                        m_PlainControlerLayout.setVisibility(View.GONE);
                        m_FullSwingLayoutLeft.setVisibility(View.GONE);
                        m_FullSwingLayoutRight.setVisibility(View.GONE);
                        m_PutterSwingLayoutLeft.setVisibility(View.VISIBLE);
                        m_PutterSwingLayoutRight.setVisibility(View.VISIBLE);
                    }
                    else{
                        m_PlainControlerLayout.setVisibility(View.VISIBLE);
                        m_PlaySetLayout.setVisibility(View.GONE);
                        m_PlaySetOpennerClosed.setVisibility(View.VISIBLE);
                        m_FullSwingLayoutLeft.setVisibility(View.VISIBLE);
                        m_FullSwingLayoutRight.setVisibility(View.VISIBLE);
                        m_PutterSwingLayoutLeft.setVisibility(View.GONE);
                        m_PutterSwingLayoutRight.setVisibility(View.GONE);                    }
                }
            }catch (Exception e){}
        }
        m_ViewPager.setCurrentItem(1, false);
    }

    private MyRenderer m_Renderer;
    private GLSurfaceView m_GLView;


    private FrameLayout m_FullSwingLayoutLeft;
    private LinearLayout m_PutterSwingLayoutLeft;
    private FrameLayout m_FullSwingLayoutRight;
    private LinearLayout m_PutterSwingLayoutRight;

    private ImageView m_imgBattery;


    private int m_iGamePK;
    private int m_iGameShot;
    private String m_strCurrentGameTitle;
    private String m_strCurrentGameDate;
    private GroupItemEntity m_CurrentShot;
    private GroupItemEntity m_BestShot;


    ///////////////////////////////////////////////////
    private final Handler mHandler;
    private float m_fBattery;
    @Override
    public void updateTimer() {
        if(!m_bBluetoothClickOn && mBtAdapter.isEnabled()) {
            m_iBluetoothDisconnectCount++;


            BluetoothService bluetooth = BluetoothService.getInstance();

            if(m_iBluetoothDisconnectCount>=1 && bluetooth.m_strHWAddress!=null
                    && bluetooth.m_strHWAddress.length()>0) {
                m_iBluetoothDisconnectCount = 0;
                if (bluetooth.getState() == 0 ||
                        bluetooth.getState() == 1) {
                    m_fBattery = 0.0f;
                    mHandler.sendEmptyMessage(1999);
                }
            }

            byte[] data = new byte[1];
            data[0] = 0x31;
            if (bluetooth.getState() == 3) {
                try {
                    if(m_wheelClubSet.getCurrentItem()==14) {
                        // Putter: send 0x40 once two minutes have passed since the last shot
                        long nRemainMilSec = System.currentTimeMillis() - GWOptionValue.g_nShotTimeMiliSec;
                        if (GWOptionValue.g_nShotTimeMiliSec == 0 || nRemainMilSec < 120 * 1000) {
                            bluetooth.write(data);
                        } else {
                            data[0] = 0x40;
                            bluetooth.write(data);
                        }
                    }
                    else bluetooth.write(data);
                }catch(Exception e)
                {
                    Log.e("onTick", "bluetooth.write(data); Exception");
                }
            }
        }
        GlobalFunction.setBattery(m_imgBattery, m_fBattery);

    }

    private void getShotInfo(int pk) {
        DB db = DB.GetInstance();
        db.open();
        String query = String.format("select * from %s where %s=%d", "game_shot_info", "identity", pk);
        Cursor c = db.rawQuery(query, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            m_CurrentShot = new GroupItemEntity();
            m_CurrentShot.parsInfo(c);
        }
        if (c != null) {
            c.close();
        }
        db.close();
    }




	private int getNewSize(int defaultValue, int newSize, int defaultSIze) {

		float dfSize = defaultValue * defaultSIze;
		int ngab = defaultValue - (int) (dfSize / newSize);
		return defaultValue + ngab;

	}


    private boolean m_bViewHelpMark;
    private FrameLayout m_hmBattery;
    private FrameLayout m_hmConnect;
    private FrameLayout m_hmGameTitle;
    private FrameLayout m_hmClubSelect;
    private FrameLayout m_hmImpactSpeed;
    private FrameLayout m_hmRhythmTempo;
    private FrameLayout m_hmSwingPath;
    private FrameLayout m_hmFaceAngle;

    private FrameLayout m_infomain_next;
    private FrameLayout m_infomain_previous;
    private FrameLayout m_infomain_measure;
    private FrameLayout m_infomain_history;
    private FrameLayout m_infomain_setting;
    private FrameLayout m_info_dlgswinglist;
    private FrameLayout m_info_dlgbestlist;
    private FrameLayout m_info_dlgbestlist2;
    private FrameLayout m_info_dlgprolist;
    private FrameLayout m_info_dlgprolist2;
    private FrameLayout m_info_dlgselect;
    private FrameLayout m_info_dlgclose;
    private FrameLayout m_info_swinganimation;
    private FrameLayout m_info_putgraphattackangle;
    private FrameLayout m_info_putgraphswingpath;
    private FrameLayout m_info_dlgclubset;
    private FrameLayout m_info_dlggender;
    private FrameLayout m_info_dlgtype;
    private FrameLayout m_info_dlgshaftlength;
    private FrameLayout m_info_dlgloftdegree;
    private FrameLayout m_info_dlgclubsave;
    private FrameLayout m_info_dlgclubclose;
    private WheelView	m_wheelClubSet;

}
