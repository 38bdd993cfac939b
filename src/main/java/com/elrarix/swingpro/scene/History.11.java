package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.elrarix.swingpro.Graph.ClubAngleView;
import com.elrarix.swingpro.Graph.LieAngle;
import com.elrarix.swingpro.Graph.PathDistance;
import com.elrarix.swingpro.Graph.PutterAttackAngle;
import com.elrarix.swingpro.Graph.RhythmTempo;
import com.elrarix.swingpro.Graph.SwingImpactPath;
import com.elrarix.swingpro.Graph.SwingPlan.CalculatePlan;
import com.elrarix.swingpro.Graph.SwingPlan.PlanLine;
import com.elrarix.swingpro.Graph.SwingPlan.SwingAnimation;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.scene.HistoryList.GroupItemEntity;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Swing history screen: a three-page ViewPager whose center page holds the shot detail graphs and
 * the 3D swing plan, with the side pages used only as swipe targets for moving to the previous or
 * next shot.
 */
public class History extends Activity implements GWStructs, GWDefine, View.OnTouchListener
{

    /**
     * Camera directions for the swing plan view.
     */
    private enum E_VIEW_POINT
    {
        eSide, eTop, eFront;
    }

    private FrameLayout m_info_swingplan = null;
    private FrameLayout m_info_impact = null;
    private FrameLayout m_info_speedacc = null;

    private FrameLayout m_info_swinganimation = null;
    private FrameLayout m_info_graphimpactangle = null;
    private FrameLayout m_info_graphswingpath = null;
    private FrameLayout m_info_graphvelocity = null;
    private FrameLayout m_info_putgraphswingpath = null;
    private FrameLayout m_info_putgraphattackangle = null;
    private FrameLayout m_info_putgraphdistance = null;
    private FrameLayout m_info_putgraphswingpathangle = null;
    private FrameLayout m_info_putgraphimpactlieangle = null;

    private ViewPager m_ViewPager = null;

    private FrameLayout m_SwingPlanLayout = null;
    private LinearLayout m_ImpactGraphLayout = null;
    private FrameLayout m_RhythmGraphLayout = null;

    private LinearLayout m_PutterSwingPlanGraphLayout = null;
    private LinearLayout m_PutterImpactGraphLayout = null;
    private FrameLayout m_PutterPathDistanceLayout = null;

    private FrameLayout m_LeftView1 = null;
    private LinearLayout m_LeftView2 = null;
    private FrameLayout m_LeftView3 = null;

    private FrameLayout m_RightView1 = null;
    private LinearLayout m_RightView2 = null;
    private FrameLayout m_RightView3 = null;

    private SwingImpactPath m_SwingImpactPath = null;
    private ClubAngleView m_ImpactAngleGraph = null;
    private RhythmTempo m_RhythmTempoGyro = null;
    private SwingImpactPath m_PutterSwingPath = null;
    private ClubAngleView m_PutterAngleGraph = null;
    private LieAngle m_PutterLieAngleCurrent = null;
    private LieAngle m_PutterLieAngleCompareCurrent = null;
    private LieAngle m_PutterLieAngleCompareBest = null;
    private PutterAttackAngle m_PutterAttackAngle = null;
    private PathDistance m_PutterPathDistance = null;

    private SeekBar m_SwingPlanTimeBar = null;
    private TextView m_txtSwingPlanSpeed = null;
    private ImageView m_SwingAniBG = null;
    private SwingAnimation m_SwingAnimation = null;
    private PlanLine m_SwingPlanLine = null;
    private boolean m_bPlainControlerOpend = false;
    private LinearLayout m_PlainControlerLayout = null;
    private LinearLayout m_PlaySetLayout = null;
    private ImageButton m_PlaySetOpenner = null;
    private ImageView m_SwingAniPlayPause = null;

    private Button m_btnDetailMenu1 = null;
    private Button m_btnDetailMenu2 = null;
    private Button m_btnDetailMenu3 = null;
    private TextView m_DetailText1 = null;
    private TextView m_DetailText2 = null;

    private ImageButton m_CompareOnOff = null;

    private RGBColor backColor = new RGBColor(190, 190, 190);
    private FrameBuffer m_Buffer = null;
    private CalculatePlan m_CalculatePlan = null;

    private Handler m_Handler = new Handler();

    private boolean m_bUpdateBestShot;
    private GroupItemEntity m_BestShot;
    private Typeface m_TypefaceB;
    private View.OnClickListener onDetailButton;
    private View.OnClickListener onButtonClick;
    private View.OnLongClickListener onCompareLongClick;
    private View.OnClickListener onHelpMenu;
    private SeekBar.OnSeekBarChangeListener onSwingPlanSkip;
    private final Handler mHandler;
    private View.OnClickListener onGraphClick;

    /**
     * Leaves compare mode: hides the best shot, drops its data from every graph that has been
     * inflated, and shows the single current lie angle view again. Passing true also forgets the
     * selected best shot.
     */
    private void clearCompareMode(boolean bReset)
    {
        // The global state is cleared first, so graphs redrawn below no longer see the best shot
        // as visible.
        GWOptionValue.g_eBestShotState = GWOptionValue.eBEST_VISIBLE_STATE.eBestState_Invisible;

        // Graph fields stay null until the center page is inflated, hence the null checks around
        // each one.
        if( m_SwingImpactPath != null )
        {
            m_SwingImpactPath.clearBestShotData();
            m_SwingImpactPath.update();
        }

        if( m_PutterAngleGraph != null )
            m_PutterAngleGraph.clearBestAngle();

        if( m_ImpactAngleGraph != null )
            m_ImpactAngleGraph.clearBestAngle();

        if( m_RhythmTempoGyro != null )
            m_RhythmTempoGyro.clearBestData();
        if( m_PutterSwingPath != null )
        {
            m_PutterSwingPath.clearBestShotData();
            m_PutterSwingPath.update();
        }

        if( m_PutterAttackAngle != null )
        {
            m_PutterAttackAngle.clearBestShotData();
            m_PutterAttackAngle.update();
        }

        if( m_PutterPathDistance != null )
        {
            m_PutterPathDistance.clearBestShotData();
            m_PutterPathDistance.update();
        }

        if( m_PutterLieAngleCurrent != null )
            m_PutterLieAngleCurrent.update();
        if( m_PutterLieAngleCompareCurrent != null )
            m_PutterLieAngleCompareCurrent.update();
        if( m_PutterLieAngleCompareBest != null )
            m_PutterLieAngleCompareBest.update();
        // Dropping the best shot changes the number of swing plan frames, so the seek bar range
        // follows the count returned here.
        if( m_CalculatePlan != null )
        {
            int totalFrame = m_CalculatePlan.setHistoryClearBestData();
            m_SwingPlanTimeBar.setMax( totalFrame );
        }

        // Unlike the graphs above, these views and m_BestShot are used without null checks, so
        // this method needs the center page inflated and a best shot set.
        m_PutterLieAngleCurrent.setVisibility(View.VISIBLE);
        m_PutterLieAngleCompareCurrent.setVisibility(View.GONE);
        m_PutterLieAngleCompareBest.setVisibility(View.GONE);
        viewCurrentShotInfo();
        m_BestShot.iBestView = 0;
        m_bUpdateBestShot = false;
        m_CompareOnOff.setBackgroundResource( R.drawable.bt_compare );
        // The reset happens after iBestView is cleared, so the shot object is left in its
        // non-compare state either way.
        if( bReset )
            m_BestShot = null;
    }

    /**
     * Always returns false so the touched view still handles the event normally; this listener
     * only watches for touches.
     */
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        // Touching anywhere outside the opened play controller slides it closed
        if( m_bPlainControlerOpend && arg0 != m_PlainControlerLayout )
        {
            // Slides the controller right by its width less the opener button's width, so only the
            // opener stays in place at the edge.
            TranslateAnimation animation = new TranslateAnimation(0.0f, (m_PlaySetLayout.getWidth() - m_PlaySetOpenner.getWidth()), 0.0f, 0.0f);
            animation.setDuration(800);
            // The layout is set to GONE when the animation ends, so it does not need to hold its
            // end position.
            animation.setFillAfter(false);
            m_PlaySetLayout.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {

                public void onAnimationEnd(Animation arg0)
                {
                    m_PlaySetLayout.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation arg0)
                {
                }

                public void onAnimationStart(Animation arg0)
                {
                    // The flag is cleared as soon as the slide starts, so further touches during
                    // the 800 ms animation do not start it again.
                    m_bPlainControlerOpend = false;
                }
            });

            return false;
        }
        return false;
    }

    /**
     * Pages: 0 and 2 use the same side layout and hold no content; 1 is the detail page that owns
     * all the graph and control fields.
     */
    private class PagerAdapterClass extends PagerAdapter
    {
        private LayoutInflater mInflater;

        public PagerAdapterClass(Context c)
        {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount()
        {
            return 3;
        }

        @Override
        public Object instantiateItem(View pager, int position)
        {
            View v = null;
            if( position == 0 )
            {
                v = mInflater.inflate(R.layout.history_pager_side, null);
                m_RightView1 = (FrameLayout) v.findViewById(R.id.history_pager_side_view1);
                m_RightView2 = (LinearLayout) v.findViewById(R.id.history_pager_side_view2);
                m_RightView3 = (FrameLayout) v.findViewById(R.id.history_pager_side_view3);
            }
            else if( position == 1 )
            {
                v = mInflater.inflate(R.layout.history_pager_center, null);

                m_DetailText1 = (TextView) v.findViewById(R.id.history_detail_text1);
                m_DetailText2 = (TextView) v.findViewById(R.id.history_detail_text2);

                m_btnDetailMenu1 = (Button) v.findViewById(R.id.history_detail1);
                m_btnDetailMenu1.setOnClickListener(onDetailButton);

                m_btnDetailMenu2 = (Button) v.findViewById(R.id.history_detail2);
                m_btnDetailMenu2.setOnClickListener(onDetailButton);

                m_btnDetailMenu3 = (Button) v.findViewById(R.id.history_detail3);
                m_btnDetailMenu3.setOnClickListener(onDetailButton);

                m_btnDetailMenu1.setTypeface(m_TypefaceB);
                m_btnDetailMenu2.setTypeface(m_TypefaceB);
                m_btnDetailMenu3.setTypeface(m_TypefaceB);

                // Highlights the tab that matches the globally selected menu; any menu other than
                // Impact or SwingPlan highlights the third tab.
                if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_Impact )
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.tabmenu2_over);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);

                }

                else if( GWOptionValue.g_eCurrentMenu == GWOptionValue.eCURRENT_MENU.eCurrentMenu_SwingPlan )
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.tabmenu1_over);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.btn_history_info3);
                }

                else
                {
                    m_btnDetailMenu1.setBackgroundResource(R.drawable.btn_history_info1);
                    m_btnDetailMenu2.setBackgroundResource(R.drawable.btn_history_info2);
                    m_btnDetailMenu3.setBackgroundResource(R.drawable.tabmenu3_over);
                }

                m_info_swingplan = (FrameLayout) v.findViewById(R.id.info_swingplan);
                m_info_impact = (FrameLayout) v.findViewById(R.id.info_impact);
                m_info_speedacc = (FrameLayout) v.findViewById(R.id.info_speedacc);

                m_info_swingplan.setOnClickListener(onHelpMenu);
                m_info_impact.setOnClickListener(onHelpMenu);
                m_info_speedacc.setOnClickListener(onHelpMenu);

                m_SwingPlanLayout = (FrameLayout) v.findViewById(R.id.history_detail_swing_motion_layout);
                m_SwingAniBG = (ImageView) v.findViewById(R.id.swing_animation_bg);

                m_ImpactGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_impact_graph_layout);
                m_PutterSwingPlanGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_putter_plan_graph_layout);
                m_PutterImpactGraphLayout = (LinearLayout) v.findViewById(R.id.history_detail_putter_impact_graph_layout);
                m_PutterPathDistanceLayout = (FrameLayout) v.findViewById(R.id.history_detail_putter_path_distance_layout);

                // All detail panels start hidden; the code that fills in a shot decides which of
                // them to show.
                m_ImpactGraphLayout.setVisibility(View.GONE);
                m_PutterSwingPlanGraphLayout.setVisibility(View.GONE);
                m_PutterImpactGraphLayout.setVisibility(View.GONE);
                m_PutterPathDistanceLayout.setVisibility(View.GONE);

                m_SwingPlanLine = (PlanLine) v.findViewById(R.id.swing_plan_path);
                m_ImpactAngleGraph = (ClubAngleView) v.findViewById(R.id.history_impact_angle);
                m_SwingImpactPath = (SwingImpactPath) v.findViewById(R.id.history_path_graph);
                m_SwingImpactPath.setOnClickListener(onGraphClick);
                m_RhythmGraphLayout = (FrameLayout) v.findViewById(R.id.history_detail_rhythm_graph_layout);
                m_RhythmTempoGyro = (RhythmTempo) v.findViewById(R.id.history_rhythm_tempo_graph_gyro);
                m_PutterSwingPath = (SwingImpactPath) v.findViewById(R.id.history_putter_path_graph);
                m_PutterSwingPath.setOnClickListener(onGraphClick);
                m_PutterAngleGraph = (ClubAngleView) v.findViewById(R.id.history_putter_path_angle);
                m_PutterLieAngleCurrent = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_current);
                m_PutterLieAngleCompareCurrent = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_compare_current);
                m_PutterLieAngleCompareBest = (LieAngle) v.findViewById(R.id.history_impact_lie_angle_compare_best);
                m_PutterAttackAngle = (PutterAttackAngle) v.findViewById(R.id.history_putter_attack_angle);
                m_PutterAttackAngle.setOnClickListener(onGraphClick);
                m_PutterPathDistance = (PathDistance) v.findViewById(R.id.history_putter_path_distance);

                m_RhythmGraphLayout.setVisibility(View.GONE);

                // Gives the attack angle graph the activity's handler so it can post messages back
                // to the UI thread.
                m_PutterAttackAngle.UpdateHandler(mHandler);

                m_info_swinganimation = (FrameLayout) v.findViewById(R.id.info_swinganimation);
                m_info_graphimpactangle = (FrameLayout) v.findViewById(R.id.info_graphimpactangle);
                m_info_graphswingpath = (FrameLayout) v.findViewById(R.id.info_graphswingpath);
                m_info_graphvelocity = (FrameLayout) v.findViewById(R.id.info_graphvelocity);
                m_info_putgraphswingpath = (FrameLayout) v.findViewById(R.id.info_putgraphswingpath);
                m_info_putgraphattackangle = (FrameLayout) v.findViewById(R.id.info_putgraphattackangle);
                m_info_putgraphdistance = (FrameLayout) v.findViewById(R.id.info_putgraphdistance);
                m_info_putgraphswingpathangle = (FrameLayout) v.findViewById(R.id.info_graphputterswingpathangle);
                m_info_putgraphimpactlieangle = (FrameLayout) v.findViewById(R.id.info_graphimpactlieangle);

                m_info_swinganimation.setOnClickListener(onHelpMenu);
                m_info_graphimpactangle.setOnClickListener(onHelpMenu);
                m_info_graphswingpath.setOnClickListener(onHelpMenu);
                m_info_graphvelocity.setOnClickListener(onHelpMenu);
                m_info_putgraphswingpath.setOnClickListener(onHelpMenu);
                m_info_putgraphattackangle.setOnClickListener(onHelpMenu);
                m_info_putgraphdistance.setOnClickListener(onHelpMenu);
                m_info_putgraphswingpathangle.setOnClickListener(onHelpMenu);
                m_info_putgraphimpactlieangle.setOnClickListener(onHelpMenu);

                m_CompareOnOff = (ImageButton) v.findViewById(R.id.compare_onoff);
                m_CompareOnOff.setOnClickListener( onButtonClick );
                m_CompareOnOff.setOnLongClickListener( onCompareLongClick );

                m_SwingAniPlayPause = (ImageView) v.findViewById(R.id.swing_plan_play_pause);

                m_SwingAnimation = (SwingAnimation) v.findViewById(R.id.swing_animation);
                // This looks up the same view as the earlier m_SwingPlanLine assignment and then
                // attaches its listeners.
                m_SwingPlanLine = (PlanLine) v.findViewById(R.id.swing_plan_path);
                m_SwingPlanLine.setOnClickListener(onButtonClick);
                m_SwingPlanLine.setOnTouchListener(History.this);
                m_SwingPlanTimeBar = (SeekBar) v.findViewById(R.id.swing_plan_timebar);
                m_SwingPlanTimeBar.setOnSeekBarChangeListener(onSwingPlanSkip);
                m_txtSwingPlanSpeed = (TextView) v.findViewById(R.id.swing_plan_speed);

                // Builds the 3D swing plan inside its container on this page.
                showSwingPlan((FrameLayout) v.findViewById(R.id.swing_plan_3d));

                setVisibleHelpMark();

                // Touches on the scroll area, the texts and the page root also reach onTouch, so
                // tapping any of them closes an open play controller.
                v.findViewById(R.id.history_detail_scroll).setOnTouchListener(History.this);
                m_DetailText1.setOnTouchListener(History.this);
                m_DetailText2.setOnTouchListener(History.this);
                v.setOnTouchListener(History.this);

                // Puts the pager on the detail page as soon as that page exists, so the user
                // starts between the previous and next shot pages.
                m_ViewPager.setCurrentItem(1, false);
            }
            else
            {
                v = mInflater.inflate(R.layout.history_pager_side, null);
                m_LeftView1 = (FrameLayout) v.findViewById(R.id.history_pager_side_view1);
                m_LeftView2 = (LinearLayout) v.findViewById(R.id.history_pager_side_view2);
                m_LeftView3 = (FrameLayout) v.findViewById(R.id.history_pager_side_view3);
            }

            ((ViewPager) pager).addView(v, 0);

            return v;
        }

        @Override
        public void destroyItem(View pager, int position, Object view)
        {
            ((ViewPager) pager).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj)
        {
            // Each page's object is its root view, so the pager matches a page by identity.
            return pager == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        /**
         * No state is saved; after recreation the pager starts over from instantiateItem.
         */
        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        }

        /**
         * Called after every pager update, including the first layout, which happens before the GL
         * frame buffer exists.
         */
        @Override
        public void finishUpdate(View arg0)
        {
            // Swiping to a side page switches to the previous or next shot
            if( m_Buffer != null )
            {
                int position = m_ViewPager.getCurrentItem();
                if( position == 0 )
                {
                    // Landing on page 0 shows the previous shot and page 2 the next; the false
                    // argument's meaning belongs to those methods.
                    setPrevShotInfo(false);
                }
                else if( position == 2 )
                {
                    setNextShotInfo(false);
                }
            }
        }

    }

    /**
     * GL renderer for the swing plan; rendering uses m_Buffer and m_CalculatePlan, and both are
     * also used from the UI thread.
     */
    public class MyRenderer implements GLSurfaceView.Renderer
    {
        public void onSurfaceChanged(GL10 gl, int w, int h)
        {
            if( m_Buffer != null )
            {
                // A size change needs a new buffer, and the old one is disposed first so its GL
                // resources are released.
                m_Buffer.dispose();
            }
            m_Buffer = new FrameBuffer(gl, w, h);

            // Loading runs on the UI thread, not the GL thread, because it touches views; the
            // first shot loads only after a buffer exists.
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    loadLastShot();
                }
            });
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {

        }

        public void onDrawFrame(GL10 gl)
        {
            // Draws nothing until a plan has been calculated, which leaves the GL surface showing
            // whatever it last had.
            if( m_CalculatePlan != null )
            {
                try
                {
                    m_Buffer.clear(backColor);

                    m_CalculatePlan.render(m_Buffer);

                    m_Buffer.display();
                }
                catch( Exception e )
                {

                }
            }

        }
    }
}
