/*
 * Draws a putter path graph as a custom View. It plots a list of vertical positions and head
 * angles, optionally with a second best-shot list, across the view width. The path is revealed
 * segment by segment and finished with putter-head icons, an arrowhead and a delta-angle label.
 * Callers fill the lists with addPlan or addBestPlan (each prepends, so index 0 is the latest
 * added), re-centre them with addAnglePath or addAnglePathBestShot once the view has been
 * measured, and replay with startAnimation. Measuring stores maxX and maxY and, when a Handler is
 * set, posts messages to it. onDraw renders each layer into its own offscreen bitmap, mirrors it
 * when g_iCurrentHand is 1, and calls invalidate while an animation index is still short of its
 * list; all drawing shares one Paint, so each step resets the style, colour, width and path effect
 * it needs.
 */
package com.elrarix.swingpro.Graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWStructs;

import java.util.ArrayList;

public class PutterAttackAngle extends View implements GWStructs, GWDefine {
    /**
     * Number of putter-head icons: both path ends, the quarter points and the centre; the icon
     * code indexes samples in steps of size/4 with it.
     */
    private static final int DEF_DRAW_HEAD_COUNT = 5;

    /**
     * Arrowhead angle in radians (18 degrees), used by the law-of-cosines and law-of-sines steps
     * in arrHead.
     */
    private static final float angle = (float) Math.PI / 10f;
    /**
     * Arrowhead side length in pixels scaled from the small font size; as a static final it is
     * read once at class load, so later font size changes do not reach it.
     */
    private static final float len = GWOptionValue.g_nGSMALLDIP_FONTSIZE * 1.2f;
    /**
     * Horizontal inset in pixels that getPosX leaves on both sides.
     */
    private final int Margin = 60;

    /**
     * View size in pixels, written only by the measure methods; onDraw sizes its offscreen bitmaps
     * from them and the re-centring uses maxY, so both must be set before data is centred or
     * drawn.
     */
    private int maxX;
    private int maxY;
    /**
     * Screen y of each sample, newest first because addPlan inserts at index 0; m_GraphAngle holds
     * the head angle for the same index, later passed to the icon rotation as degrees.
     */
    private ArrayList<Float> m_GraphPos;
    private ArrayList<Float> m_GraphAngle;
    /**
     * Turns on the orange best-shot layer in onDraw; set by addAnglePathBestShot and setBestDraw,
     * cleared by clearBestShotData.
     */
    private boolean m_bBestDraw = false;

    private ArrayList<Float> m_BestGraphPos;
    private ArrayList<Float> m_BestGraphAngle;

    private Paint m_Paint;
    private Context m_Context;
    private Handler m_Handler;
    /**
     * Signed attack angle stored by addAnglePath; its sign picks the descending or ascending label
     * and its magnitude is printed.
     */
    private float m_fAttackAngle;

    /**
     * Count of path segments revealed so far: 0 after startAnimation, plus 60 per animated frame;
     * the best-shot index does the same for the best list.
     */
    private int m_iCurrentAniIndex;
    private int m_iCurrentBestAniIndex;
    /**
     * All three constructors set the same empty lists, zero indices and no Handler, and keep the
     * context for the string lookups in onDraw.
     */
    public PutterAttackAngle(Context context) {
        super(context);
        m_GraphPos = new ArrayList<Float>();
        m_GraphAngle = new ArrayList<Float>();

        m_BestGraphPos = new ArrayList<Float>();
        m_BestGraphAngle = new ArrayList<Float>();

        m_Paint = new Paint();
        m_Context = null;
        m_Handler = null;
        m_fAttackAngle=0;

        m_iCurrentAniIndex = 0;
        m_iCurrentBestAniIndex = 0;

        m_Context = context;
    }

    public PutterAttackAngle(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_GraphPos = new ArrayList<Float>();
        m_GraphAngle = new ArrayList<Float>();

        m_BestGraphPos = new ArrayList<Float>();
        m_BestGraphAngle = new ArrayList<Float>();

        m_Paint = new Paint();
        m_Context = null;
        m_Handler = null;
        m_fAttackAngle=0;

        m_iCurrentAniIndex = 0;
        m_iCurrentBestAniIndex = 0;

        m_Context = context;
    }

    public PutterAttackAngle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_GraphPos = new ArrayList<Float>();
        m_GraphAngle = new ArrayList<Float>();

        m_BestGraphPos = new ArrayList<Float>();
        m_BestGraphAngle = new ArrayList<Float>();

        m_Paint = new Paint();
        m_Context = null;
        m_Handler = null;
        m_fAttackAngle=0;

        m_iCurrentAniIndex = 0;
        m_iCurrentBestAniIndex = 0;

        m_Context = context;
    }

    /**
     * Joins the positions in list order, newest first, each followed by a comma, so three samples
     * give "a,b,c," and an empty list gives a string with no characters.
     */
    public String getPathGraphData() {
        String v = "";
        for(int idx = 0;idx < m_GraphPos.size();idx++){
            v += m_GraphPos.get(idx)+",";
        }

        return v;
    }

    public void setBestDraw(boolean bDraw){
        m_bBestDraw = bDraw;
    }

    /**
     * Each frame draws the guide lines, then one step of the animation or the finished path, then
     * the optional best-shot layer, then the label; maxX and maxY must be above 0 here because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        c.drawColor(Color.TRANSPARENT);

        Bitmap bOffScreen = Bitmap.createBitmap(maxX,maxY, Bitmap.Config.ARGB_8888);
        Canvas cOffScreen = new Canvas(bOffScreen);
        cOffScreen.drawColor(Color.TRANSPARENT);
        // 8 px dash, 3 px gap; the effect stays on the shared Paint until a later step clears it.
        DashPathEffect dashPath = new DashPathEffect(new float[] { 8, 3 }, 1);
        m_Paint.setAntiAlias(true);
        m_Paint.setStyle(Style.FILL);
        m_Paint.setColor(Color.WHITE);
        m_Paint.setStrokeWidth(0.8f);
        m_Paint.setPathEffect(dashPath);
        // The horizontal guide runs through the centre sample, which after addAnglePath sits at
        // maxY/1.1; with no data it falls back to three quarters of the height.
        if(m_GraphPos.size() > 0){
            int nCenterIdx = m_GraphPos.size()/2;
            cOffScreen.drawLine(0,m_GraphPos.get(nCenterIdx),maxX,m_GraphPos.get(nCenterIdx),m_Paint);
            cOffScreen.drawLine(maxX/2,0,maxX/2,maxY,m_Paint);
        }else{
            int nQuarterY = maxY/4;
            cOffScreen.drawLine(0,nQuarterY*3,maxX,nQuarterY*3,m_Paint);
            cOffScreen.drawLine(maxX/2,0,maxX/2,maxY,m_Paint);
        }

        // The check comes before the draw, so drawAnimation never reads below index 0; the index
        // then grows by 60. Example: 200 samples animate at indices 0, 60, 120 and 180, and at 240
        // the finished path is drawn.
        if(m_iCurrentAniIndex < m_GraphPos.size() -1){
            m_Paint.setPathEffect(null);
            drawAnimation(cOffScreen);
            m_iCurrentAniIndex += 60;

            // The mirror is applied to the whole layer, so icons and arrow flip with the path,
            // while the label later drawn on c does not.
            if(GWOptionValue.g_iCurrentHand == 1){
                Matrix mirrorY = new Matrix();
                mirrorY.setValues(GWDefine.mirrorY);
                bOffScreen = Bitmap.createBitmap(bOffScreen, 0, 0, bOffScreen.getWidth(),  bOffScreen.getHeight(), mirrorY, true);
            }
            c.drawBitmap(bOffScreen,0,0,m_Paint);

            // The empty branch leaves the redraw request to the best-shot block below while the
            // best index is under the best list size; otherwise this block asks for the next
            // frame.
            if(m_bBestDraw && m_iCurrentBestAniIndex < m_BestGraphPos.size()){

            }else{
                invalidate();
            }
        }else{
            drawAniEnd(cOffScreen);
            if(GWOptionValue.g_iCurrentHand == 1){
                Matrix mirrorY = new Matrix();
                mirrorY.setValues(GWDefine.mirrorY);
                bOffScreen = Bitmap.createBitmap(bOffScreen, 0, 0, bOffScreen.getWidth(),  bOffScreen.getHeight(), mirrorY, true);
            }
            c.drawBitmap(bOffScreen,0,0,m_Paint);
        }

        // The best-shot layer gets its own bitmap so it can be mirrored on its own and drawn over
        // the main path.
        if(m_bBestDraw){
            Bitmap bOffScreen2 = Bitmap.createBitmap(maxX,maxY, Bitmap.Config.ARGB_8888);
            Canvas cOffScreen2 = new Canvas(bOffScreen2);
            cOffScreen2.drawColor(Color.TRANSPARENT);

            // Same rule as the main layer: draw the current step, advance by 60, then request
            // another frame.
            if(m_iCurrentBestAniIndex < m_BestGraphPos.size() - 1){
                m_Paint.setStyle(Style.STROKE);
                m_Paint.setStrokeWidth(4);
                m_Paint.setPathEffect(null);
                m_Paint.setColor(0xFFF4B11E);
                drawBestAnimation(cOffScreen2);
                m_iCurrentBestAniIndex += 60;

                if(GWOptionValue.g_iCurrentHand == 1){
                    Matrix mirrorY = new Matrix();
                    mirrorY.setValues(GWDefine.mirrorY);
                    bOffScreen2 = Bitmap.createBitmap(bOffScreen2, 0, 0, bOffScreen2.getWidth(),  bOffScreen2.getHeight(), mirrorY, true);
                }
                c.drawBitmap(bOffScreen2,0,0,m_Paint);
                invalidate();
            }else{
                drawBestAniEnd(cOffScreen2);
                if(GWOptionValue.g_iCurrentHand == 1){
                    Matrix mirrorY = new Matrix();
                    mirrorY.setValues(GWDefine.mirrorY);
                    bOffScreen2 = Bitmap.createBitmap(bOffScreen2, 0, 0, bOffScreen2.getWidth(),  bOffScreen2.getHeight(), mirrorY, true);
                }
                c.drawBitmap(bOffScreen2,0,0,m_Paint);
            }
        }

        if(m_GraphPos.size() > 0){
            m_Paint.setStyle(Style.FILL);
            m_Paint.setStrokeWidth(2);
            m_Paint.setTextSize(GWOptionValue.g_nGSMALLDIP_FONTSIZE);
            m_Paint.setColor(0xFF36DEE1);
            String attack_state;
            // A positive angle picks the descending text, zero or negative the ascending text; the
            // value is shown unsigned, e.g. -2.34 gives Δ2.3˚ followed by the ascending string,
            // formatted in the default locale.
            if(m_fAttackAngle>0)
                attack_state = String.format("\u0394%.1f˚%s",Math.abs(m_fAttackAngle),m_Context.getString(R.string.strNewCommonDescending));
            else
                attack_state = String.format("\u0394%.1f˚%s",Math.abs(m_fAttackAngle),m_Context.getString(R.string.strNewCommonAscending));
            // Drawn straight on the view canvas after both layers, so it sits on top and is never
            // mirrored; x is half a font size in, baseline 1.25 font sizes down.
            c.drawText(attack_state, GWOptionValue.g_nGSMALLDIP_FONTSIZE/2,GWOptionValue.g_nGSMALLDIP_FONTSIZE + GWOptionValue.g_nGSMALLDIP_FONTSIZE / 4,m_Paint);
        }
    }

    /**
     * Draws the first m_iCurrentAniIndex segments counted from the highest index downward, so the
     * path grows from the right end toward index 0 before any mirroring; icons are drawn first so
     * the line covers them.
     */
    private void drawAnimation(Canvas c) {
        int i;
        if(m_GraphPos.size() > 0){
            drawAnimationHeadAngle(c);

            m_Paint.setStrokeWidth(4);
            m_Paint.setColor(0xFF36DEE1);

            i = m_GraphPos.size() - 1;
            for(int idx = 0;idx < m_iCurrentAniIndex;idx++){
                float startY = m_GraphPos.get(i);
                float endY = m_GraphPos.get(i - 1);
                float startX = getPosX(i, m_GraphPos.size());
                float endX = getPosX(i - 1,m_GraphPos.size());
                c.drawLine(startX,startY,endX,endY,m_Paint);
                i--;
            }
        }
    }

    /**
     * Same stepping as drawAnimation, over the best-shot list with m_iCurrentBestAniIndex and the
     * orange colour.
     */
    private void drawBestAnimation(Canvas c){
        int i;
        if(m_BestGraphPos.size() > 0){
            drawAnimationBestHeadAngle(c);

            m_Paint.setStrokeWidth(4);
            m_Paint.setColor(0xFFF4B11E);

            i = m_BestGraphPos.size() - 1;
            for(int idx = 0;idx < m_iCurrentBestAniIndex ;idx++){
                float startY = m_BestGraphPos.get(i);
                float endY = m_BestGraphPos.get(i - 1);
                float startX = getPosX(i, m_BestGraphPos.size());
                float endX = getPosX(i - 1,m_BestGraphPos.size());
                c.drawLine(startX,startY,endX,endY,m_Paint);
                i--;
            }
        }
    }

    /**
     * Draws the full path oldest-to-newest by index, then adds an arrow at sample 0. The arrow
     * reads samples 0 and 5, or the last sample when fewer than 6 exist.
     */
    private void drawAniEnd(Canvas c) {
        int i;
        if(m_GraphPos.size() > 0){
            // Clears the dash that the guide lines in onDraw left on the shared Paint.
            m_Paint.setPathEffect(null);

            float startX,startY,endX,endY;
            drawHeadAngle(c);

            m_Paint.setStrokeWidth(4);
            m_Paint.setColor(0xFF36DEE1);
            i = 0;
            for(int idx = 0;idx < m_GraphPos.size() - 1;idx++){
                startY = m_GraphPos.get(idx);
                endY = m_GraphPos.get(idx + 1);
                startX = getPosX(i,m_GraphPos.size());
                endX = getPosX(i + 1,m_GraphPos.size());
                c.drawLine(startX,startY,endX,endY,m_Paint);
                i++;
            }

            m_Paint.setStrokeWidth(3);
            // The arrow tip is at sample 0 and points away from sample 5 (or the last sample),
            // marking the end of the path.
            arrHead(c,getPosX(0,m_GraphPos.size()),m_GraphPos.get(0),getPosX(Math.min(5,m_GraphPos.size()-1),m_GraphPos.size()),m_GraphPos.get(Math.min(5,m_GraphPos.size()-1)));
        }
    }

    /**
     * Finished best-shot path, drawn like drawAniEnd but in orange stroke style with the
     * comparison icons.
     */
    private void drawBestAniEnd(Canvas c) {
        int i;
        if(m_BestGraphPos.size() > 0){
            float startX,startY,endX,endY;

            drawBestHeadAngle(c);

            m_Paint.setStyle(Style.STROKE);
            m_Paint.setStrokeWidth(4);
            m_Paint.setPathEffect(null);
            m_Paint.setColor(0xFFF4B11E);
            i = 0;
            for(int idx = 0;idx < m_BestGraphPos.size() - 1;idx++){
                startY = m_BestGraphPos.get(idx);
                endY = m_BestGraphPos.get(idx + 1);
                startX = getPosX(i,m_BestGraphPos.size());
                endX = getPosX(i + 1,m_BestGraphPos.size());
                c.drawLine(startX,startY,endX,endY,m_Paint);
                i++;
            }

            m_Paint.setStrokeWidth(3);
            arrHead(c,getPosX(0,m_BestGraphPos.size()),m_BestGraphPos.get(0),getPosX(Math.min(5,m_BestGraphPos.size()-1),m_BestGraphPos.size()),m_BestGraphPos.get(Math.min(5,m_BestGraphPos.size()-1)));
        }
    }

    /**
     * Draws two wing lines from the tip (x1,y1) at theta-phi and theta+phi around the direction
     * toward (x2,y2); b is the wing length from the law of cosines on len, the distance a and the
     * angle, and phi comes from the law of sines. Example: len 24, a 44 and 18 degrees give b
     * about 22.4 and phi about 19.3 degrees.
     */
    private void arrHead(Canvas c, float x1, float y1, float x2,
                         float y2) {
        float x3, y3, a, b, theta, phi;
        // 직선의 길이 계산
        a = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

        // 직선의 기울기 계산
        if (Math.abs(x2 - x1) < 0.000001) { // 직선이 y축과 평형한 경우
            // A vertical segment has no slope, so theta is set to 90 degrees either way, pointing
            // up the screen when y2 is above y1.
            if (y2 < y1) {
                theta = (float) Math.PI / 2.0f;
            } else {
                theta = -(float) Math.PI / 2.0f;
            }
        } else { // 일반적인 경우 (직선과 y축이 평형하지 않은 경우)
            // theta uses the slope with y negated because screen y grows downward; left or right
            // is restored by the sign choice for x3 below.
            if (x2 > x1) {
                theta = (float) Math.atan((float) (y1 - y2) / (x2 - x1));    // x축의 윗부분
            } else {
                theta = (float) Math.atan((float) (y1 - y2) / (x1 - x2));    // x축의 아래부분
            }
        }
        // 화살표 날개의 길이 계산
        b = (float) Math.sqrt(len * len + a * a - 2.0f * len * a * Math.cos(angle));

        // 화살표와 직선과의 각도 계산
        phi = (float) Math.asin((len * Math.sin(angle)) / b);

        // 화살표의 오른쪽날개와 직선이 만드는 끝점 b를 계산
        y3 = y1 - b * (float) (Math.sin(theta - phi));
        if (x2 > x1) {
            x3 = x1 + b * (float) (Math.cos(theta - phi));
        } else {
            x3 = x1 - b * (float) (Math.cos(theta - phi));
        }

        // 오른쪽날개 선을 그리고
        c.drawLine(x1, y1, x3, y3, m_Paint);

        // 화살표의 왼쪽날개와 직선이 만드는 끝점 b를 계산한 후
        y3 = y1 - b * (float) (Math.sin(theta + phi));
        if (x2 > x1) {
            x3 = x1 + b * (float) (Math.cos(theta + phi));
        } else {
            x3 = x1 - b * (float) (Math.cos(theta + phi));
        }

        // 왼쪽날개 선을 그린다.
        c.drawLine(x1, y1, x3, y3, m_Paint);
    }

    /**
     * Reveals head icons from the right-hand end leftward as the animation index grows, one icon
     * per quarter of the samples. size/4, but at least 1, is used as a divisor.
     */
    private void drawAnimationHeadAngle(Canvas c){
        int i,pos;
        if(m_GraphAngle.size() > 0){
            m_Paint.setStrokeWidth(2);
            m_Paint.setColor(0xFF36DEE1);

            float[] arrX = new float[DEF_DRAW_HEAD_COUNT];
            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++)
                arrX[i] = 0;

            // Five icon x positions: both path ends, the view centre and the midpoints between
            // them; the centre equals getPosX(size/2) when size is even.
            arrX[0] = getPosX(0,m_GraphPos.size());
            arrX[2] = maxX / 2;
            arrX[4] = getPosX(m_GraphPos.size() - 1,m_GraphPos.size());
            arrX[1] = arrX[0] + (arrX[2] - arrX[0]) / 2f;
            arrX[3] = arrX[2] + (arrX[4] - arrX[2]) / 2f;

            Bitmap bitMap;
            float X,Y;

            // Example: 100 samples give size 25; at index 60 streamSize is 2, so icons 0 to 2 are
            // drawn at samples 99, 75 and 50 (100 clamped to 99).
            int size = Math.max(1, m_GraphPos.size()/4);
            int streamSize =m_iCurrentAniIndex/size;
            for (i = 0; i <= streamSize; i++) {
                pos = m_GraphPos.size()/4*(DEF_DRAW_HEAD_COUNT-i-1);
                if (pos >= m_GraphPos.size())
                    pos = m_GraphPos.size() - 1;

                float angle = m_GraphAngle.get(pos);
                // Both branches give the negated value, so the icon is rotated by minus the stored
                // angle.
                if (angle < 0)
                    angle = Math.abs(angle);
                else
                    angle = -angle;

                bitMap = getBitmap(angle, R.drawable.icon_putter2);
                X = arrX[DEF_DRAW_HEAD_COUNT - i - 1] - bitMap.getWidth() / 2f;
                // The icon is centred on its x slot and raised so the sample point falls
                // height/1.4 below the icon top.
                Y = m_GraphPos.get(pos) - bitMap.getHeight() / 1.4f;
                c.drawBitmap(bitMap, X , Y, m_Paint);
            }
        }
    }

    /**
     * Same reveal as drawAnimationHeadAngle, over the best-shot lists with m_iCurrentBestAniIndex
     * and the comparison icon.
     */
    private void  drawAnimationBestHeadAngle(Canvas c){
        int i,pos;
        if(m_BestGraphAngle.size() > 0){
            m_Paint.setStrokeWidth(2);
            m_Paint.setColor(0xFFF4B11E);

            float[] arrX = new float[DEF_DRAW_HEAD_COUNT];
            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++)
                arrX[i] = 0;

            arrX[0] = getPosX(0,m_BestGraphPos.size());
            arrX[2] = maxX / 2;
            arrX[4] = getPosX(m_BestGraphPos.size() - 1,m_BestGraphPos.size());
            arrX[1] = arrX[0] + (arrX[2] - arrX[0]) / 2f;
            arrX[3] = arrX[2] + (arrX[4] - arrX[2]) / 2f;

            Bitmap bitMap;
            float X, Y;

            int size = Math.max(1, m_BestGraphPos.size()/4);
            int streamSize =m_iCurrentBestAniIndex/size;
            for (i = 0; i <= streamSize; i++) {
                pos = m_BestGraphPos.size()/4*(DEF_DRAW_HEAD_COUNT-i-1);
                if (pos >= m_BestGraphPos.size())
                    pos = m_BestGraphPos.size() - 1;

                float angle = m_BestGraphAngle.get(pos);
                if (angle < 0)
                    angle = Math.abs(angle);
                else
                    angle = -angle;

                bitMap = getBitmap(angle, R.drawable.icon_putter2_compare);
                X = arrX[DEF_DRAW_HEAD_COUNT - i - 1] - bitMap.getWidth() / 2f;
                Y = m_BestGraphPos.get(pos) - bitMap.getHeight() / 1.4f;
                c.drawBitmap(bitMap, X , Y, m_Paint);
            }
        }
    }

    /**
     * Finished state: draws all five icons at once, icon i at sample size/4*i, the last clamped to
     * size-1 when size is a multiple of 4; below 4 samples every icon uses sample 0.
     */
    private void drawHeadAngle(Canvas c){
        int i,pos;
        if(m_GraphAngle.size() > 0){
            m_Paint.setStrokeWidth(2);
            m_Paint.setColor(0xFF36DEE1);

            float[] arrX = new float[DEF_DRAW_HEAD_COUNT];
            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++)
                arrX[i] = 0;

            arrX[0] = getPosX(0,m_GraphPos.size());
            arrX[2] = maxX / 2;
            arrX[4] = getPosX(m_GraphPos.size() - 1,m_GraphPos.size());
            arrX[1] = arrX[0] + (arrX[2] - arrX[0]) / 2f;
            arrX[3] = arrX[2] + (arrX[4] - arrX[2]) / 2f;

            Bitmap bitMap;
            float X, Y;

            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++) {
                pos = m_GraphPos.size()/4*i;
                if (pos >= m_GraphPos.size())
                    pos = m_GraphPos.size() - 1;

                float angle = m_GraphAngle.get(pos);
                if (angle < 0)
                    angle = Math.abs(angle);
                else
                    angle = -angle;

                bitMap = getBitmap(angle, R.drawable.icon_putter2);
                X = arrX[i] - bitMap.getWidth() / 2f;
                Y = m_GraphPos.get(pos) - bitMap.getHeight() / 1.4f;
                c.drawBitmap(bitMap, X , Y, m_Paint);
            }
        }
    }

    /**
     * Like drawHeadAngle, for the best-shot lists and the comparison icon.
     */
    private void drawBestHeadAngle(Canvas c){
        int i, pos;
        if(m_BestGraphAngle.size() > 0){
            m_Paint.setStrokeWidth(2);
            m_Paint.setColor(0xFFF4B11E);

            float[] arrX = new float[DEF_DRAW_HEAD_COUNT];
            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++)
                arrX[i] = 0;

            arrX[0] = getPosX(0,m_BestGraphPos.size());
            arrX[2] = maxX / 2;
            arrX[4] = getPosX(m_BestGraphPos.size() - 1,m_BestGraphPos.size());
            arrX[1] = arrX[0] + (arrX[2] - arrX[0]) / 2f;
            arrX[3] = arrX[2] + (arrX[4] - arrX[2]) / 2f;

            Bitmap bitMap;
            float X, Y;

            for (i = 0; i < DEF_DRAW_HEAD_COUNT; i++) {
                pos = m_BestGraphPos.size()/4*i;
                if (pos >= m_BestGraphPos.size())
                    pos = m_BestGraphPos.size() - 1;

                float angle;
                // The centre icon takes its angle from size/2 while its y comes from size/4*2;
                // these differ when size is not a multiple of 4, e.g. 102 samples give angle index
                // 51 and position index 50.
                if ( i == 2 )
                    angle = m_BestGraphAngle.get(m_BestGraphAngle.size() / 2);
                else
                    angle = m_BestGraphAngle.get(pos);

                if (angle < 0)
                    angle = Math.abs(angle);
                else
                    angle = -angle;

                bitMap = getBitmap(angle, R.drawable.icon_putter2_compare);
                X = arrX[i] - bitMap.getWidth() / 2f;
                Y = m_BestGraphPos.get(pos) - bitMap.getHeight() / 1.4f;
                c.drawBitmap(bitMap, X, Y, m_Paint);
            }
        }
    }

    /**
     * Decodes the drawable on every call, copies it at the same size, and returns a filtered copy
     * rotated by angle degrees about its centre; the rotated bounds grow with the angle, and the
     * callers centre on those bounds.
     */
    private Bitmap getBitmap (float angle, int drawableId) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
                drawableId);
        Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmapOrg,bitmapOrg.getWidth(),bitmapOrg.getHeight(), true);

        Matrix matrix = new Matrix();
        matrix.postRotate(angle,bitmapResize.getWidth()/2,bitmapResize.getHeight()/2);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,bitmapResize.getWidth(),bitmapResize.getHeight(),
                matrix, true);

        return rotateBitmap;
    }

    /**
     * Slot i sits at Margin + i*(maxX-2*Margin)/max. Example: maxX 1000 and max 100 give a step of
     * 8.8, so index 0 is at 60 and index 99 at 931.2, one step short of the right margin.
     */
    private float getPosX(int i,int max){
        float size = (float)(maxX-Margin*2)/max;
        return ((float)i*size)+(float)Margin;
    }

    public void addAnglePath(float fAttackAngle) {
        // With fewer than 15 samples nothing changes, not even m_fAttackAngle; a second call with
        // the same maxY leaves the values as they are, since the centre is already at maxY/1.1.
        if(m_GraphPos.size() >= 15){
            m_fAttackAngle = fAttackAngle;
            int center = m_GraphPos.size()/2;
            // Subtracts the centre value from every value, then offsets
            // everything by maxY/1.1. Example: maxY 1100 and a centre value of 5 put the centre at
            // 1000.
            float m = m_GraphPos.get(center);
            for (int idx = 0; idx < m_GraphPos.size(); idx++) {
                m_GraphPos.set(idx, m_GraphPos.get(idx) - m + maxY/1.1f);
            }
        }
    }

    /**
     * The Handler receives the measure-time messages; until it is set, measureHight only logs.
     */
    public void UpdateHandler(Handler handle){
        m_Handler = handle;
        Log.e("PutterAttackAngle","UpdateHandler");
    }

    /**
     * Sets the best-shot flag and applies the same centring as addAnglePath with no size check; at
     * least one best sample is needed, since get on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void addAnglePathBestShot() {
        m_bBestDraw = true;

        int center = m_BestGraphPos.size()/2;
        float m = m_BestGraphPos.get(center);
        for (int idx = 0; idx < m_BestGraphPos.size(); idx++) {
            m_BestGraphPos.set(idx, m_BestGraphPos.get(idx) - m + maxY/1.1f);
        }
    }

    /**
     * Inserting at the front shifts every existing index by one, so the first value added ends at
     * the highest index and is drawn at the right end before mirroring.
     */
    public void addPlan(float v,float angle) {
        m_GraphPos.add(0,v);
        m_GraphAngle.add(0,angle);
    }

    public void addBestPlan(float v,float angle) {
        m_BestGraphPos.add(0,v);
        m_BestGraphAngle.add(0,angle);
    }

    public void update() {
        invalidate();
    }

    /**
     * Resets both animation indices so the following frames replay the reveal from the first
     * segment.
     */
    public void startAnimation(){
        m_iCurrentAniIndex = 0;
        m_iCurrentBestAniIndex = 0;
        invalidate();
    }

    /**
     * Empties the main lists only; the animation index and m_fAttackAngle keep their values, and
     * with no data onDraw draws just the guide lines and no label.
     */
    public void clearData() {
        m_GraphPos.clear();
        m_GraphAngle.clear();
    }

    /**
     * Also turns off the best-shot layer, so onDraw skips it until addAnglePathBestShot or
     * setBestDraw turns it on again.
     */
    public void clearBestShotData() {
        m_bBestDraw = false;
        m_BestGraphPos.clear();
        m_BestGraphAngle.clear();
    }

    /**
     * Width is measured first so maxX is set before measureHight posts its Handler messages.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    /**
     * EXACTLY and AT_MOST (wrap_content) take the given height. result starts at 0, so
     * UNSPECIFIED gives 0.
     */
    private int measureHight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Wrap_content
            result = specSize;
        }
        maxY = result;

        // Each measure pass with a Handler and a positive height posts DEF_PUTTER_ON_ATTACKANGLE,
        // plus DEF_PUTTER_ON_ATTACKANGLE_BEST when the best layer is on; a view measured several
        // times posts them several times.
        if(m_Handler != null && maxY>0){
            m_Handler.obtainMessage(DEF_PUTTER_ON_ATTACKANGLE, 0).sendToTarget();
            if(m_bBestDraw)
                m_Handler.obtainMessage(DEF_PUTTER_ON_ATTACKANGLE_BEST, 0).sendToTarget();

            Log.e("PutterAttackAngle:measureHight", "maxY:" + maxY);
        }else{
            Log.e("PutterAttackAngle:measureHight", "m_Handler:" + m_Handler + ",maxY:" + maxY);
        }

        return result;
    }

    /**
     * Same rule as the height: EXACTLY and AT_MOST give the width. The result is also stored as
     * maxX for drawing.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Wrap_content 의 경우.
            result = specSize;
        }
        maxX = result;
        return result;
    }
}
