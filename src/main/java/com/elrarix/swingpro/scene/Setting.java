package com.elrarix.swingpro.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elrarix.swingpro.DB.DB;
import com.elrarix.swingpro.DB.DBAdapter;
import com.elrarix.swingpro.Graph.AngleCalibration.CalibrationArrow;
import com.elrarix.swingpro.Graph.AngleCalibration.CalibrationBG;
import com.elrarix.swingpro.Graph.ClubFaceAngle;
import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWOptionValue;
import com.elrarix.swingpro.utility.GWTextToSpeak;
import com.elrarix.swingpro.utility.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity holds all of its state in fields. The click listeners are anonymous inner
 * instances, so they all read and write the same fields and the same m_optionContainer without
 * passing anything between them.
 */
public class Setting extends Activity {

    /**
     * Two modes, chosen by the iron and putter buttons. The mode decides which container fields
     * the three option rows, their popups and the OK handlers read and write.
     */
    private enum E_OPTION_CLUB_TYPE {
        eNormalClub, ePutterClub
    }

    /**
     * The mode of the main option rows. It starts as eNormalClub, so loadDB fills in the normal
     * club texts and setUI colours the iron button as selected. Only the setting_iron and
     * setting_putter cases of onOptionOnOff change it.
     */
    private E_OPTION_CLUB_TYPE m_eOptionClubType = E_OPTION_CLUB_TYPE.eNormalClub;
    /**
     * Which club the calibration dialog edits. It is separate from m_eOptionClubType and is
     * changed only by the calibration_iron and calibration_putter tabs inside that dialog. Its
     * value stays in place between openings of the dialog.
     */
    private E_OPTION_CLUB_TYPE m_eCompensationClubType = E_OPTION_CLUB_TYPE.eNormalClub;

    private static final int DEF_HAND_LEFT = 150;
    private static final int DEF_HAND_RIGHT = 300;

    /**
     * Whether the info markers are showing. It starts false, so the setVisibleHelpMark call in
     * setUI hides every marker. The help navigation button flips it.
     */
    private boolean m_bViewHelpMark = false;

    private ImageButton m_naviMeasurement = null;
    private ImageButton m_naviHistory = null;
    private ImageButton m_naviHelp = null;

    /**
     * Clickable info markers next to each setting. onHelpMenu picks the help text to show from the
     * id of the marker that was clicked.
     */
    private FrameLayout m_info_screentimeout = null;
    private FrameLayout m_info_voicelanguage = null;
    private FrameLayout m_info_volume = null;
    private FrameLayout m_info_velocityunit = null;
    private FrameLayout m_info_club = null;
    private FrameLayout m_info_putter = null;
    private FrameLayout m_info_target = null;
    private FrameLayout m_info_limit = null;
    private FrameLayout m_info_sound = null;
    private FrameLayout m_info_calibration = null;

    private FrameLayout m_infomain_measure = null;
    private FrameLayout m_infomain_history = null;
    private FrameLayout m_infomain_setting = null;

    /**
     * A single dialog shared by every help topic. onHelpMenu hides its optional rows and fills
     * them in again on each click, so nothing from an earlier topic carries over.
     */
    private Dialog m_HelpDialog = null;

    private ToggleButton m_screenOnOff = null;
    private ToggleButton m_LeftHand = null;
    private ToggleButton m_RightHand = null;

    /**
     * The in-memory copy of the option row. It stays null until loadDB finds a row, and every
     * handler below dereferences it, so they all depend on loadDB having created it.
     */
    private GWOptionValue m_optionContainer = null;

    /**
     * Popups for the impact (or putter attack), rhythm and angle tolerance ranges. In putter mode
     * the rhythm row also opens m_DialogAngle, because that row then edits the putter angle.
     */
    private Dialog m_DialogImpace = null;
    private Dialog m_DialogRhythm = null;
    private Dialog m_DialogAngle = null;
    /**
     * Working calibration values, one for the normal club and one for the putter. Opening the
     * dialog copies them from the container, the close and open buttons step them by one, and only
     * calibration1_ok stores them.
     */
    private float m_fCalibrationAngle1 = 0;
    private float m_fCalibrationAngle2 = 0;

    /**
     * Views inside the calibration dialog. Both the background and the arrow are rotated by the
     * negated offset, and the degrees label shows the offset's absolute value.
     */
    private CalibrationBG m_CalibrationBG1 = null;
    private CalibrationArrow m_CalibrationArrow1 = null;
    private TextView m_CalibrationDegress1 = null;
    private Dialog m_DialogCalibration1 = null;
    private ImageButton m_CalibrationClose = null;
    private ImageButton m_CalibrationOpen = null;

    /**
     * Mode buttons. The selected one gets the orange text colour 0xFFFF9D00 and the other one
     * white.
     */
    private Button m_SettingIron = null;
    private Button m_SettingPutter = null;
    /**
     * Titles of the three option rows. onOptionOnOff changes them when the mode switches, because
     * the rows then stand for different quantities.
     */
    private TextView m_SettingVoiceTitle1 = null;
    private TextView m_SettingVoiceTitle2 = null;
    private TextView m_SettingVoiceTitle3 = null;

    /**
     * One numeric-entry dialog serves every "standard" button. m_eStandardEditType records which
     * row opened it, so that setStandardValue knows which field to write.
     */
    private Dialog m_DialogStandard = null;
    private EditText m_StandardEdit = null;
    private STETYPE m_eStandardEditType = STETYPE.eImpact;

    /**
     * The impact or attack tolerance as it is being edited. Normal mode steps it by whole numbers
     * and putter mode by 0.1. It is saved only by setting_impact_speed_ok.
     */
    private float m_fTempImpactValue = 0;
    private Button m_ImpactStandard = null;
    private Button m_ImpactValue = null;
    private TextView m_ImpactMin = null;
    private TextView m_ImpactMax = null;
    private TextView m_ImpactInput = null;

    /**
     * The rhythm tolerance as it is being edited, in steps of 0.1 between -5 and 5. It is saved
     * only by setting_rhythm_ok.
     */
    private float m_fTempRhythmValue = 0;
    private Button m_RhythmStandard = null;
    private Button m_RhythmValue = null;
    private TextView m_RhythmMin = null;
    private TextView m_RhythmMax = null;
    private TextView m_RhythmInput = null;

    /**
     * The angle tolerance as it is being edited. The iron angle popup and the putter angle popup
     * share it, and it is kept between -90 and 90.
     */
    private int m_iTempAngleValue = 0;
    private Button m_AngleStandard = null;
    private Button m_AngleValue = null;
    private TextView m_AngleMin = null;
    private TextView m_AngleMax = null;
    private TextView m_AngleInput = null;
    private ClubFaceAngle m_AngleCanvas = null;

    /**
     * Icons for the three voice alert rows. Each background shows one of the stored alert states
     * 0, 1 or 2.
     */
    private ImageButton m_VoiceSelect1 = null;
    private ImageButton m_VoiceSelect2 = null;
    private ImageButton m_VoiceSelect3 = null;

    /**
     * A pair of km and mile toggles. The handlers set both on every change so that exactly one
     * stays checked.
     */
    private ToggleButton m_UnitKm = null;
    private ToggleButton m_UnitMile = null;

    /**
     * Voice language picker. Spinner position p matches the stored voice_language value p + 1.
     */
    private Spinner m_SelectLanguageSpinner = null;

    /**
     * Title labels inside the range popups. They are rebuilt on every opening because the mode
     * decides which quantity's name appears.
     */
    private TextView m_RangeImpactTitle = null;
    private TextView m_RangeRhythmTitle = null;
    private TextView m_RangeAngleTitle = null;
    private TextView m_CalibrationTitle1 = null;

    /**
     * Typeface from the app's assets that setGlobalFont applies to the activity's view tree.
     */
    private Typeface m_Typeface = null;

    /**
     * Displayed calibration offsets for the normal club and the putter. Each is derived from the
     * matching m_fCalibrationAngle value by subtracting 20 or adding 7.
     */
    private int m_nCompensationIron = 0;
    private int m_nCompensationPutter = 0;

    /**
     * Startup order matters. The DB adapter must exist before loadDB, setUI must look up and wire
     * every view before loadDB writes values into them, and the font pass runs last so that it
     * reaches the finished view tree.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        // Installs a new DBAdapter on the DB singleton, built with this activity and
        // GWOptionValue.g_Language, but only when BeingADP() returns false. If an adapter is
        // already installed, it is reused.
        DB db = DB.GetInstance();
        if (db.BeingADP() == false) {
            db.SetDBADP(new DBAdapter(this, GWOptionValue.g_Language));
        }

        GlobalFunction.createClubOption();

        // The asset is loaded with Typeface.createFromAsset, so its contents must be a font file
        // whatever its name suggests.
        m_Typeface = Typeface.createFromAsset(getAssets(), "nanum.mp3");

        // Must come before loadDB, which calls setChecked, setText and setBackgroundResource on
        // the fields assigned here. Reversing the two calls would throw a NullPointerException.
        setUI();

        loadDB();

        // android.R.id.content is the root of this activity's own layout. The dialogs have their
        // own windows and so lie outside this tree.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        GlobalFunction.setGlobalFont(root, m_Typeface);
    }

    /**
     * Looks up and wires every view of the main layout, and builds the five reusable dialogs plus
     * the help dialog. Every dialog is created once here and later only shown or dismissed, so the
     * findViewById results kept in fields stay valid for the life of the activity.
     */
    private void setUI() {
        Animation	animationFade;
        // Starts the fadein_out_re animation on the settings icon of the bottom navigation bar.
        animationFade = AnimationUtils.loadAnimation(this, R.anim.fadein_out_re);
        this.findViewById(R.id.navi_bottom_setting).startAnimation(animationFade);

        m_naviMeasurement = (ImageButton) findViewById(R.id.navi_bottom_measurement);
        m_naviMeasurement.setOnClickListener(onNaviSelect);
        m_naviHistory = (ImageButton) findViewById(R.id.navi_bottom_result);
        m_naviHistory.setOnClickListener(onNaviSelect);
        m_naviHelp = (ImageButton) findViewById(R.id.navi_bottom_help);
        m_naviHelp.setOnClickListener(onNaviSelect);

        // Shared standard-value dialog. It has no title bar and a fully transparent window
        // background (ARGB 0x00000000), so only the layout's own drawables show. Its OK and Cancel
        // go to onOptionPopup, and the dismiss() call on a dialog that was never shown leaves it
        // hidden.
        m_DialogStandard = new Dialog(this);
        m_DialogStandard.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_DialogStandard.setContentView(R.layout.setting_standard);
        m_DialogStandard.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((Button) m_DialogStandard.findViewById(R.id.setting_standard_ok)).setOnClickListener(onOptionPopup);
        ((Button) m_DialogStandard.findViewById(R.id.setting_standard_cancel)).setOnClickListener(onOptionPopup);
        m_StandardEdit = ((EditText) m_DialogStandard.findViewById(R.id.setting_standard_edit));
        m_DialogStandard.dismiss();

        // Impact range dialog. OK and Cancel go to onOptionPopup, which commits or discards. Minus
        // and plus go to onValueSet, which only changes m_fTempImpactValue and the labels.
        m_DialogImpace = new Dialog(this);
        m_DialogImpace.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_DialogImpace.setContentView(R.layout.setting_impact);
        m_DialogImpace.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((Button) m_DialogImpace.findViewById(R.id.setting_impact_speed_ok)).setOnClickListener(onOptionPopup);
        ((Button) m_DialogImpace.findViewById(R.id.setting_impact_speed_cancel)).setOnClickListener(onOptionPopup);
        ((ImageButton) m_DialogImpace.findViewById(R.id.setting_impact_speed_minus)).setOnClickListener(onValueSet);
        ((ImageButton) m_DialogImpace.findViewById(R.id.setting_impact_speed_plus)).setOnClickListener(onValueSet);
        m_DialogImpace.dismiss();

        // Rhythm range dialog, wired in the same way: commit or discard through onOptionPopup,
        // stepping through onValueSet.
        m_DialogRhythm = new Dialog(this);
        m_DialogRhythm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_DialogRhythm.setContentView(R.layout.setting_rhythm);
        m_DialogRhythm.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((Button) m_DialogRhythm.findViewById(R.id.setting_rhythm_ok)).setOnClickListener(onOptionPopup);
        ((Button) m_DialogRhythm.findViewById(R.id.setting_rhythm_cancel)).setOnClickListener(onOptionPopup);
        ((ImageButton) m_DialogRhythm.findViewById(R.id.setting_rhythm_minus)).setOnClickListener(onValueSet);
        ((ImageButton) m_DialogRhythm.findViewById(R.id.setting_rhythm_plus)).setOnClickListener(onValueSet);
        m_DialogRhythm.dismiss();

        // Angle range dialog. It serves both the iron face angle and, in putter mode, the putter
        // angle reached from the rhythm row.
        m_DialogAngle = new Dialog(this);
        m_DialogAngle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_DialogAngle.setContentView(R.layout.setting_angle);
        m_DialogAngle.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((Button) m_DialogAngle.findViewById(R.id.setting_angle_ok)).setOnClickListener(onOptionPopup);
        ((Button) m_DialogAngle.findViewById(R.id.setting_angle_cancel)).setOnClickListener(onOptionPopup);
        ((ImageButton) m_DialogAngle.findViewById(R.id.setting_angle_minus)).setOnClickListener(onValueSet);
        ((ImageButton) m_DialogAngle.findViewById(R.id.setting_angle_plus)).setOnClickListener(onValueSet);
        m_DialogAngle.dismiss();

        // Calibration dialog. The close and open buttons and the iron and putter tabs all go to
        // onValueSet. The background starts as popbg_club to match the default eNormalClub
        // calibration target.
        m_DialogCalibration1 = new Dialog(this);
        m_DialogCalibration1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_DialogCalibration1.setContentView(R.layout.calibration1);
        m_DialogCalibration1.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        m_CalibrationClose = (ImageButton) m_DialogCalibration1.findViewById(R.id.calibration1_close);
        m_CalibrationOpen = (ImageButton) m_DialogCalibration1.findViewById(R.id.calibration1_open);
        m_CalibrationClose.setOnClickListener(onValueSet);
        m_CalibrationOpen.setOnClickListener(onValueSet);
        m_CalibrationBG1 = (CalibrationBG) m_DialogCalibration1.findViewById(R.id.calibration1_bg);
        m_CalibrationArrow1 = (CalibrationArrow) m_DialogCalibration1.findViewById(R.id.calibration1_arrow);
        m_CalibrationDegress1 = (TextView) m_DialogCalibration1.findViewById(R.id.calibration1_degress);
        m_CalibrationTitle1 = (TextView) m_DialogCalibration1.findViewById(R.id.calibration1_title);
        ((Button) m_DialogCalibration1.findViewById(R.id.calibration1_ok)).setOnClickListener(onOptionPopup);
        ((Button) m_DialogCalibration1.findViewById(R.id.calibration1_cancel)).setOnClickListener(onOptionPopup);
        ((FrameLayout) m_DialogCalibration1.findViewById(R.id.calibration_iron)).setOnClickListener(onValueSet);
        ((FrameLayout) m_DialogCalibration1.findViewById(R.id.calibration_putter)).setOnClickListener(onValueSet);
        ((LinearLayout) m_DialogCalibration1.findViewById(R.id.setting_calibration_bg)).setBackgroundResource(R.drawable.popbg_club);

        // Buttons on the main screen open their popups through onSetOptionValue. The min, max and
        // input labels live inside the popups, which is why they are looked up on the dialog
        // rather than on the activity.
        m_ImpactStandard = (Button) findViewById(R.id.setting_impact_standard);
        m_ImpactStandard.setOnClickListener(onSetOptionValue);
        m_ImpactValue = (Button) findViewById(R.id.setting_impact_value);
        m_ImpactValue.setOnClickListener(onSetOptionValue);
        m_ImpactMin = (TextView) m_DialogImpace.findViewById(R.id.setting_impact_speed_min);
        m_ImpactMax = (TextView) m_DialogImpace.findViewById(R.id.setting_impact_speed_max);
        m_ImpactInput = (TextView) m_DialogImpace.findViewById(R.id.setting_impact_speed_input);

        m_RhythmStandard = (Button) findViewById(R.id.setting_rhythm_standard);
        m_RhythmStandard.setOnClickListener(onSetOptionValue);
        m_RhythmValue = (Button) findViewById(R.id.setting_rhythm_value);
        m_RhythmValue.setOnClickListener(onSetOptionValue);
        m_RhythmMin = (TextView) m_DialogRhythm.findViewById(R.id.setting_rhythm_min);
        m_RhythmMax = (TextView) m_DialogRhythm.findViewById(R.id.setting_rhythm_max);
        m_RhythmInput = (TextView) m_DialogRhythm.findViewById(R.id.setting_rhythm_input);

        m_AngleStandard = (Button) findViewById(R.id.setting_angle_standard);
        m_AngleStandard.setOnClickListener(onSetOptionValue);
        m_AngleValue = (Button) findViewById(R.id.setting_angle_value);
        m_AngleValue.setOnClickListener(onSetOptionValue);
        m_AngleMin = (TextView) m_DialogAngle.findViewById(R.id.setting_angle_min);
        m_AngleMax = (TextView) m_DialogAngle.findViewById(R.id.setting_angle_max);
        m_AngleInput = (TextView) m_DialogAngle.findViewById(R.id.setting_angle_input);
        m_AngleCanvas = (ClubFaceAngle) m_DialogAngle.findViewById(R.id.angle_canvas);


        // Highlights the iron button at startup to match the default eNormalClub value of
        // m_eOptionClubType.
        m_SettingIron = (Button) findViewById(R.id.setting_iron);
        m_SettingPutter = (Button) findViewById(R.id.setting_putter);
        m_SettingIron.setOnClickListener(onOptionOnOff);
        m_SettingPutter.setOnClickListener(onOptionOnOff);
        m_SettingIron.setTextColor(0xFFFF9D00);
        m_SettingPutter.setTextColor(0xFFFFFFFF);

        // The row titles start with the normal club texts. setting_putter replaces them later.
        m_SettingVoiceTitle1 = (TextView) findViewById(R.id.setting_voidce_title1);
        m_SettingVoiceTitle1.setText(this.getString(R.string.strSettingImpact));
        m_SettingVoiceTitle2 = (TextView) findViewById(R.id.setting_voidce_title2);
        m_SettingVoiceTitle2.setText(this.getString(R.string.strSettingRhythm));
        m_SettingVoiceTitle3 = (TextView) findViewById(R.id.setting_voidce_title3);
        m_SettingVoiceTitle3.setText(this.getString(R.string.strSettingAngle));

        // The icons are only drawn on. The clicks are taken by the surrounding FrameLayouts, which
        // onVoiceSelect tells apart by id.
        m_VoiceSelect1 = (ImageButton) findViewById(R.id.setting_voice1);
        m_VoiceSelect2 = (ImageButton) findViewById(R.id.setting_voice2);
        m_VoiceSelect3 = (ImageButton) findViewById(R.id.setting_voice3);
        ((FrameLayout) findViewById(R.id.setting_voice1_layout)).setOnClickListener(onVoiceSelect);
        ((FrameLayout) findViewById(R.id.setting_voice2_layout)).setOnClickListener(onVoiceSelect);
        ((FrameLayout) findViewById(R.id.setting_voice3_layout)).setOnClickListener(onVoiceSelect);

        // A ToggleButton flips its own checked state before the click listener runs. onOptionOnOff
        // then sets the state again from the stored value, so the toggle follows the container
        // rather than the tap.
        m_screenOnOff = (ToggleButton) findViewById(R.id.setting_screen_onoff);
        m_screenOnOff.setOnClickListener(onOptionOnOff);

        // Left and right hand toggles. The handler writes 1 for left and 2 for right and keeps
        // exactly one checked.
        m_LeftHand = (ToggleButton) findViewById(R.id.setting_left_hand);
        m_LeftHand.setOnClickListener(onOptionOnOff);
        m_RightHand = (ToggleButton) findViewById(R.id.setting_right_hand);
        m_RightHand.setOnClickListener(onOptionOnOff);

        // Unit toggles. The handler writes 0 for km and 1 for mile, then calls changeUnit to
        // relabel the impact row.
        m_UnitKm = (ToggleButton) findViewById(R.id.setting_unit_km);
        m_UnitKm.setOnClickListener(onOptionOnOff);
        m_UnitMile = (ToggleButton) findViewById(R.id.setting_unit_mi);
        m_UnitMile.setOnClickListener(onOptionOnOff);

        // The order of this list fixes the stored codes: entry 0 is saved as voice_language 1,
        // entry 1 as 2 and entry 2 as 3.
        m_SelectLanguageSpinner = (Spinner) findViewById(R.id.select_language_spinner);
        List<String> list = new ArrayList<String>();
        list.add(String.format("%s", this.getString(R.string.strNewCommonEnglish)));
        list.add(String.format("%s", this.getString(R.string.strNewCommonKorean)));
        list.add(String.format("%s", this.getString(R.string.strNewCommonChina)));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is attached before the listener. The listener's first callback, which the
        // spinner sends for its starting selection, is told apart by the bFirst flag.
        m_SelectLanguageSpinner.setAdapter(dataAdapter);
        m_SelectLanguageSpinner.setOnItemSelectedListener(onSelectVoiceLanguage);

        ((ImageButton) findViewById(R.id.angle_calibration1)).setOnClickListener(onNaviSelect);

        // Range popup titles. onSetOptionValue fills them with the zone title plus the name of the
        // quantity for the current mode.
        m_RangeImpactTitle = (TextView) m_DialogImpace.findViewById(R.id.impact_speed_title);
        m_RangeRhythmTitle = (TextView) m_DialogRhythm.findViewById(R.id.rhythm_title);
        m_RangeAngleTitle = (TextView) m_DialogAngle.findViewById(R.id.face_angle_title);

        // Help dialog with a transparent window background. onHelpMenu fills its title and text
        // rows for each topic.
        m_HelpDialog = new Dialog(this);
        m_HelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_HelpDialog.setContentView(R.layout.help_dialog);
        m_HelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Marker views, which must be looked up before setVisibleHelpMark runs. That method
        // dereferences each one and would throw if any were still null.
        m_infomain_measure    = (FrameLayout) findViewById(R.id.infomain_measure);
        m_infomain_history    = (FrameLayout) findViewById(R.id.infomain_history);
        m_infomain_setting    = (FrameLayout) findViewById(R.id.infomain_setting);

        m_info_screentimeout  = (FrameLayout) findViewById(R.id.info_screentimeout);
        m_info_voicelanguage  = (FrameLayout) findViewById(R.id.info_voicelanguage);
        m_info_volume         = (FrameLayout) findViewById(R.id.info_volume);
        m_info_velocityunit   = (FrameLayout) findViewById(R.id.info_velocityunit);
        m_info_club           = (FrameLayout) findViewById(R.id.info_club);
        m_info_putter         = (FrameLayout) findViewById(R.id.info_putter);
        m_info_target         = (FrameLayout) findViewById(R.id.info_target);
        m_info_limit          = (FrameLayout) findViewById(R.id.info_limit);
        m_info_sound          = (FrameLayout) findViewById(R.id.info_sound);
        m_info_calibration    = (FrameLayout) findViewById(R.id.info_calibration);

        // m_bViewHelpMark is still false here, so every marker starts out GONE.
        setVisibleHelpMark();

        ((Button) m_HelpDialog.findViewById(R.id.help_dialog_ok)).setOnClickListener(onHelpMenu);

        // Every marker and the help OK button share onHelpMenu, which works out the topic from the
        // clicked view's id.
        m_infomain_measure.setOnClickListener(onHelpMenu);
        m_infomain_history.setOnClickListener(onHelpMenu);
        m_infomain_setting.setOnClickListener(onHelpMenu);

        m_info_screentimeout.setOnClickListener(onHelpMenu);
        m_info_voicelanguage.setOnClickListener(onHelpMenu);
        m_info_volume.setOnClickListener(onHelpMenu);
        m_info_velocityunit.setOnClickListener(onHelpMenu);
        m_info_club.setOnClickListener(onHelpMenu);
        m_info_putter.setOnClickListener(onHelpMenu);
        m_info_target.setOnClickListener(onHelpMenu);
        m_info_limit.setOnClickListener(onHelpMenu);

        m_info_sound.setOnClickListener(onHelpMenu);
        m_info_calibration.setOnClickListener(onHelpMenu);

    }

    /**
     * Applies one visibility to all thirteen info markers. GONE, unlike INVISIBLE, also gives up
     * the marker's layout space, so the rows close up when help is off.
     */
    private void setVisibleHelpMark() {
        int v = (m_bViewHelpMark) ? FrameLayout.VISIBLE : FrameLayout.GONE;
        m_infomain_measure.setVisibility(v);
        m_infomain_history.setVisibility(v);
        m_infomain_setting.setVisibility(v);

        m_info_screentimeout.setVisibility(v);
        m_info_voicelanguage.setVisibility(v);
        m_info_volume.setVisibility(v);
        m_info_velocityunit.setVisibility(v);
        m_info_club.setVisibility(v);
        m_info_putter.setVisibility(v);
        m_info_target.setVisibility(v);
        m_info_limit.setVisibility(v);
        m_info_sound.setVisibility(v);
        m_info_calibration.setVisibility(v);
    }

    /**
     * Makes sure an option row exists, then reads the first row and sets every option widget from
     * it. Values are stored as strings and parsed by fixed column position, so changing the
     * table's column order requires changing these indices.
     */
    private void loadDB() {
        DB db = DB.GetInstance();
        db.open();

        Cursor c = null;
        // Create the default option row when the table is still empty
        try {
            db.open();
            // The null arguments ask DB.GetCursor for the whole "option" table. The count decides
            // whether initOption runs.
            c = db.GetCursor("option", null, null);
            if ((c != null) && (c.getCount() <= 0)) {
                db.initOption();
            }
        } catch (Exception e) {
        } finally {
            // The first cursor is closed in finally whether or not initOption threw. The second
            // query then sees any row that initOption created.
            if (c != null) {
                c.close();
            }
        }
        c = null;

        try {
            // A new query, because the earlier cursor came from before initOption and would still
            // report zero rows.
            c = db.GetCursor("option", null, null);
            if ((c != null) && (c.getCount() > 0)) {
                // Only the first row is read, even if the table holds more than one.
                c.moveToFirst();
                // The container is assigned before any parsing. If a parse throws, the catch below
                // swallows the error, the container keeps default values for the fields not yet
                // read, and the widgets after that point keep their layout defaults.
                m_optionContainer = new GWOptionValue();

                // Column 3 holds the screen option, and columns 5 to 7 hold the impact, rhythm and
                // angle alert states. Each is parsed with Integer.parseInt, so a non-numeric or
                // null value ends the read.
                m_optionContainer.use_ScreenTimeout = Integer.parseInt(c.getString(3));
                m_optionContainer.use_alertImpact = Integer.parseInt(c.getString(5));
                m_optionContainer.use_alertRhythm = Integer.parseInt(c.getString(6));
                m_optionContainer.use_alertAngle = Integer.parseInt(c.getString(7));

                // Standard values. Speed and both angles are whole numbers, while putter attack
                // and rhythm are floats. Columns 11 and 17 are not read here.
                m_optionContainer.speed_standard = Integer.parseInt(c.getString(8));
                m_optionContainer.putter_attack_standard = Float.parseFloat(c.getString(9));
                m_optionContainer.rhythm_standard = Float.parseFloat(c.getString(10));
                m_optionContainer.angle_standard = Integer.parseInt(c.getString(12));
                m_optionContainer.putter_angle_standard = Integer.parseInt(c.getString(13));

                // Tolerance values, matching the standards in columns 8 to 13 one for one. Column
                // 20 is the speed unit and column 4 is the voice language.
                m_optionContainer.speed_value = Integer.parseInt(c.getString(14));
                m_optionContainer.putter_attack_value = Float.parseFloat(c.getString(15));
                m_optionContainer.rhythm_value = Float.parseFloat(c.getString(16));
                m_optionContainer.angle_value = Integer.parseInt(c.getString(18));
                m_optionContainer.putter_angle_value = Integer.parseInt(c.getString(19));
                m_optionContainer.unit = Integer.parseInt(c.getString(20));
                m_optionContainer.voice_language = Integer.parseInt(c.getString(4));

                // Calibration values, read as floats from columns 21 and 22. The
                // angle_calibration1 handler of onNaviSelect copies them into the working fields
                // each time the dialog opens.
                m_optionContainer.angle_calibration1 = Float.parseFloat(c.getString(21));
                m_optionContainer.angle_calibration2 = Float.parseFloat(c.getString(22));

                // Hand code 1 checks the left toggle. Any other value, 2 or otherwise, checks the
                // right toggle. The value is also copied into the static
                // GWOptionValue.g_iCurrentHand.
                m_optionContainer.hand = Integer.parseInt(c.getString(26));
                GWOptionValue.g_iCurrentHand = m_optionContainer.hand;
                if (m_optionContainer.hand == 1) {
                    m_LeftHand.setChecked(true);
                    m_RightHand.setChecked(false);
                } else {
                    m_LeftHand.setChecked(false);
                    m_RightHand.setChecked(true);
                }

                // Alert state mapping. 0 shows option_select3 and 1 shows option_select1, and both
                // grey out and disable the row's standard and value buttons. Any other value,
                // normally 2, shows option_select2 and enables those buttons in white.
                // onVoiceSelect repeats this mapping.
                if (m_optionContainer.use_alertImpact == 0) {
                    m_VoiceSelect1.setBackgroundResource(R.drawable.option_select3);
                    m_ImpactStandard.setTextColor(Color.DKGRAY);
                    m_ImpactValue.setTextColor(Color.DKGRAY);
                    m_ImpactStandard.setEnabled(false);
                    m_ImpactValue.setEnabled(false);
                } else if (m_optionContainer.use_alertImpact == 1) {
                    m_VoiceSelect1.setBackgroundResource(R.drawable.option_select1);
                    m_ImpactStandard.setTextColor(Color.DKGRAY);
                    m_ImpactValue.setTextColor(Color.DKGRAY);
                    m_ImpactStandard.setEnabled(false);
                    m_ImpactValue.setEnabled(false);
                } else {
                    m_VoiceSelect1.setBackgroundResource(R.drawable.option_select2);
                    m_ImpactStandard.setTextColor(Color.WHITE);
                    m_ImpactValue.setTextColor(Color.WHITE);
                    m_ImpactStandard.setEnabled(true);
                    m_ImpactValue.setEnabled(true);
                }

                // The same three-way mapping for the rhythm row.
                if (m_optionContainer.use_alertRhythm == 0) {
                    m_VoiceSelect2.setBackgroundResource(R.drawable.option_select3);
                    m_RhythmStandard.setTextColor(Color.DKGRAY);
                    m_RhythmValue.setTextColor(Color.DKGRAY);
                    m_RhythmStandard.setEnabled(false);
                    m_RhythmValue.setEnabled(false);
                } else if (m_optionContainer.use_alertRhythm == 1) {
                    m_VoiceSelect2.setBackgroundResource(R.drawable.option_select1);
                    m_RhythmStandard.setTextColor(Color.DKGRAY);
                    m_RhythmValue.setTextColor(Color.DKGRAY);
                    m_RhythmStandard.setEnabled(false);
                    m_RhythmValue.setEnabled(false);
                } else {
                    m_VoiceSelect2.setBackgroundResource(R.drawable.option_select2);
                    m_RhythmStandard.setTextColor(Color.WHITE);
                    m_RhythmValue.setTextColor(Color.WHITE);
                    m_RhythmStandard.setEnabled(true);
                    m_RhythmValue.setEnabled(true);
                }

                // The same three-way mapping for the angle row.
                if (m_optionContainer.use_alertAngle == 0) {
                    m_VoiceSelect3.setBackgroundResource(R.drawable.option_select3);
                    m_AngleStandard.setTextColor(Color.DKGRAY);
                    m_AngleValue.setTextColor(Color.DKGRAY);
                    m_AngleStandard.setEnabled(false);
                    m_AngleValue.setEnabled(false);
                } else if (m_optionContainer.use_alertAngle == 1) {
                    m_VoiceSelect3.setBackgroundResource(R.drawable.option_select1);
                    m_AngleStandard.setTextColor(Color.DKGRAY);
                    m_AngleValue.setTextColor(Color.DKGRAY);
                    m_AngleStandard.setEnabled(false);
                    m_AngleValue.setEnabled(false);
                } else {
                    m_VoiceSelect3.setBackgroundResource(R.drawable.option_select2);
                    m_AngleStandard.setTextColor(Color.WHITE);
                    m_AngleValue.setTextColor(Color.WHITE);
                    m_AngleStandard.setEnabled(true);
                    m_AngleValue.setEnabled(true);
                }

                // Normal mode labels, since the activity always starts in eNormalClub. For
                // example, rhythm_standard 3.0 gives "3.0:1", speed_value 10 gives "±10" and
                // angle_value 5 gives "±5˚".
                m_RhythmStandard.setText(String.format("%.1f:1", m_optionContainer.rhythm_standard));
                m_AngleStandard.setText(String.format("%d˚", m_optionContainer.angle_standard));

                m_ImpactValue.setText(String.format("±%d", m_optionContainer.speed_value));
                m_RhythmValue.setText(String.format("±%.1f", m_optionContainer.rhythm_value));
                m_AngleValue.setText(String.format("±%d˚", m_optionContainer.angle_value));

                // A unit equal to DEF_UNIT_KM labels the speed standard in km/h. Any other value
                // labels it in mi/h. The stored number itself is not changed.
                if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_KM) {
                    m_UnitKm.setChecked(true);
                    m_UnitMile.setChecked(false);
                    m_ImpactStandard.setText(String.format("%dkm/h", m_optionContainer.speed_standard));
                } else {
                    m_UnitKm.setChecked(false);
                    m_UnitMile.setChecked(true);
                    m_ImpactStandard.setText(String.format("%dmi/h", m_optionContainer.speed_standard));
                }

                // Converts the stored code back into a spinner position, for example
                // voice_language 2 to position 1. A stored 0 would give -1, which is outside the
                // list.
                m_SelectLanguageSpinner.setSelection(m_optionContainer.voice_language - 1);
                // A screen value of 1 checks the toggle. Any other value leaves it unchecked.
                if (m_optionContainer.use_ScreenTimeout == 1) {
                    m_screenOnOff.setChecked(true);
                } else {
                    m_screenOnOff.setChecked(false);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // The DB is closed outside both try blocks, so it is closed even when the reads failed.
        db.close();
    }

    /**
     * Replaces the default close animation with the fade pair used by the navigation buttons.
     * overridePendingTransition must come right after finish to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Handles OK and Cancel for every popup. Cancel only dismisses, which drops the working copy;
     * the next opening reloads it from the container. Each OK opens the DB, writes one column (two
     * for calibration) with a null third argument to Update, updates the container and the main
     * screen label, closes the DB and dismisses.
     */
    private View.OnClickListener onOptionPopup = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // In normal mode the iron face angle tolerance is saved. In putter mode the value
                // is saved to angle_putter_value and shown on m_RhythmValue, because
                // setting_putter makes the rhythm row display the putter angle.
                case R.id.setting_angle_ok:
                    DB db = DB.GetInstance();
                    db.open();

                    // The label and the container change before Update runs. If Update throws, the
                    // catch swallows the error and the screen shows a value that was not stored.
                    try {
                        ContentValues v8 = new ContentValues();
                        if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                            m_AngleValue.setText(String.format("±%d", m_iTempAngleValue));
                            m_optionContainer.angle_value = m_iTempAngleValue;
                            v8.put("angle_value", m_iTempAngleValue);
                            db.Update("option", v8, null);
                        } else {
                            m_RhythmValue.setText(String.format("±%d", m_iTempAngleValue));
                            m_optionContainer.putter_angle_value = m_iTempAngleValue;
                            v8.put("angle_putter_value", m_iTempAngleValue);
                            db.Update("option", v8, null);
                        }
                    } catch (Exception e) {
                    }

                    // The DB is closed and the dialog dismissed on both paths, whether or not the
                    // write succeeded.
                    db.close();

                    m_DialogAngle.dismiss();
                    break;
                case R.id.setting_angle_cancel:
                    m_DialogAngle.dismiss();
                    break;
                // Normal mode saves a whole-number speed tolerance by truncating the float, so
                // 12.0 becomes 12. Putter mode keeps one decimal and stores the float into
                // attack_putter_value.
                case R.id.setting_impact_speed_ok:
                    DB db2 = DB.GetInstance();
                    db2.open();

                    try {
                        ContentValues v2 = new ContentValues();
                        if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                            m_ImpactValue.setText(String.format("±%d", (int) (m_fTempImpactValue)));
                            m_optionContainer.speed_value = (int) (m_fTempImpactValue);
                            v2.put("speed_value", (int) (m_fTempImpactValue));
                            db2.Update("option", v2, null);
                        } else {
                            m_ImpactValue.setText(String.format("±%.1f", m_fTempImpactValue));
                            m_optionContainer.putter_attack_value = m_fTempImpactValue;
                            v2.put("attack_putter_value", m_fTempImpactValue);
                            db2.Update("option", v2, null);
                        }
                    } catch (Exception e) {
                    }

                    db2.close();

                    m_DialogImpace.dismiss();
                    break;
                case R.id.setting_impact_speed_cancel:
                    m_DialogImpace.dismiss();
                    break;
                // Normal mode saves the rhythm tolerance, keeping the float as it is and showing
                // it to one decimal.
                case R.id.setting_rhythm_ok:
                    DB db3 = DB.GetInstance();
                    db3.open();

                    try {
                        ContentValues v1 = new ContentValues();
                        if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                            m_RhythmValue.setText(String.format("±%.1f", m_fTempRhythmValue));
                            m_optionContainer.rhythm_value = m_fTempRhythmValue;
                            v1.put("rhythm_value", m_fTempRhythmValue);
                            db3.Update("option", v1, null);
                        } else {
                            m_RhythmValue.setText(String.format("±%d", m_iTempAngleValue));
                            m_optionContainer.putter_angle_value = m_iTempAngleValue;
                            v1.put("angle_putter_value", m_iTempAngleValue);
                            db3.Update("option", v1, null);
                        }
                    } catch (Exception e) {
                    }

                    db3.close();

                    m_DialogRhythm.dismiss();
                    break;
                case R.id.setting_rhythm_cancel:
                    m_DialogRhythm.dismiss();
                    break;
                // The dialog closes only when setStandardValue returns true. Input that cannot be
                // parsed shows a toast and leaves the dialog open for correction.
                case R.id.setting_standard_ok:
                    if (setStandardValue()) {
                        m_DialogStandard.dismiss();
                    }
                    break;
                case R.id.setting_standard_cancel:
                    m_DialogStandard.dismiss();
                    break;
                // Both working calibration values are written together, whichever tab was edited.
                // The container is updated after the write, and this case has no try block of its
                // own.
                case R.id.calibration1_ok:
                    DB db10 = DB.GetInstance();
                    db10.open();

                    ContentValues v4 = new ContentValues();
                    v4.put("angle_calibration1", m_fCalibrationAngle1);
                    v4.put("angle_calibration2", m_fCalibrationAngle2);
                    db10.Update("option", v4, null);

                    db10.close();

                    m_optionContainer.angle_calibration1 = m_fCalibrationAngle1;
                    m_optionContainer.angle_calibration2 = m_fCalibrationAngle2;

                    m_DialogCalibration1.dismiss();
                    break;
                // The working values are discarded here; the next opening reloads them from the
                // container.
                case R.id.calibration1_cancel:
                    m_DialogCalibration1.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Steps the active calibration target one unit in the "close" direction and redraws it. Iron:
     * angle 18 becomes 19, the offset is 19 - 20 = -1, both views rotate by 1 and the label reads
     * "1˚". Putter: angle -7 becomes -6, the offset is -6 + 7 = 1, the views rotate by -1 and the
     * label reads "1˚". The label drops the sign.
     */
    private void setCalibrationClose() {
        if (m_eCompensationClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
            m_fCalibrationAngle1 += 1;
            int nTemp = (int) m_fCalibrationAngle1 - 20;
            m_CalibrationBG1.setAngle(-nTemp);
            m_CalibrationArrow1.setAngle(-nTemp);
            nTemp = Math.abs(nTemp);
            m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
        } else {
            m_fCalibrationAngle2 += 1;
            int nTemp = (int) m_fCalibrationAngle2 + 7;
            m_CalibrationBG1.setAngle(-nTemp);
            m_CalibrationArrow1.setAngle(-nTemp);
            nTemp = Math.abs(nTemp);
            m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
        }
    }

    /**
     * The same as setCalibrationClose with a step of -1, except that here the new offset is also
     * kept in m_nCompensationIron or m_nCompensationPutter. Iron: angle 20 becomes 19, the offset
     * is -1, the rotation is 1 and the label reads "1˚".
     */
    private void setCalibrationOpen() {
        if (m_eCompensationClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
            m_fCalibrationAngle1 -= 1;
            m_nCompensationIron = (int) m_fCalibrationAngle1 - 20;
            m_CalibrationBG1.setAngle(-m_nCompensationIron);
            m_CalibrationArrow1.setAngle(-m_nCompensationIron);
            int nTemp = Math.abs(m_nCompensationIron);
            m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
        } else {
            m_fCalibrationAngle2 -= 1;
            m_nCompensationPutter = (int) m_fCalibrationAngle2 + 7;
            m_CalibrationBG1.setAngle(-m_nCompensationPutter);
            m_CalibrationArrow1.setAngle(-m_nCompensationPutter);
            int nTemp = Math.abs(m_nCompensationPutter);
            m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
        }
    }

    /**
     * Each button loads the current stored value into the popup's working field and labels, then
     * shows the popup. For the standard buttons, setting m_eStandardEditType here tells the shared
     * dialog's OK handler which row it is editing.
     */
    private View.OnClickListener onSetOptionValue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Normal mode asks for a whole speed with the integer keyboard. Putter mode edits
                // the attack standard with a decimal keyboard and shows it to one decimal.
                case R.id.setting_impact_standard:
                    m_eStandardEditType = STETYPE.eImpact;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_StandardEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        m_StandardEdit.setText(Integer.toString(m_optionContainer.speed_standard));
                        ((TextView) m_DialogStandard.findViewById(R.id.standard_title)).setText(String.format("%s - %s",
                                getString(R.string.strSettingDefaultValueTitle),
                                Setting.this.getString(R.string.strSettingImpact)));
                    } else {
                        m_StandardEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        m_StandardEdit.setText(String.format("%.1f", m_optionContainer.putter_attack_standard));
                        ((TextView) m_DialogStandard.findViewById(R.id.standard_title)).setText(String.format("%s - %s",
                                getString(R.string.strSettingDefaultValueTitle),
                                Setting.this.getString(R.string.strSettingAttack)));
                    }
                    m_DialogStandard.show();
                    break;
                // Normal mode resets the working tolerance to the stored one and shows the range
                // around the standard. A standard of 100 with ±10 gives "90 km/h" and "110 km/h".
                // Here the mile unit is spelled "mile/h", while the main button uses "mi/h".
                case R.id.setting_impact_value:
                    String strTitle;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        String unit = "km/h";
                        if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
                            unit = "mile/h";
                        }

                        m_fTempImpactValue = m_optionContainer.speed_value;
                        int min = m_optionContainer.speed_standard - (int) (m_fTempImpactValue);
                        int max = m_optionContainer.speed_standard + (int) (m_fTempImpactValue);
                        m_ImpactMin.setText(String.format("%d %s", min, unit));
                        m_ImpactMax.setText(String.format("%d %s", max, unit));

                        strTitle = String.format("%s - %s", getString(R.string.strSettingZoneTitle), Setting.this.getString(R.string.strSettingImpact));
                        m_RangeImpactTitle.setText(strTitle);

                        m_ImpactInput.setText(String.format("%d", (int) (m_fTempImpactValue)));
                    } else {
                        m_fTempImpactValue = m_optionContainer.putter_attack_value;
                        float min = m_optionContainer.putter_attack_standard - m_fTempImpactValue;
                        float max = m_optionContainer.putter_attack_standard + m_fTempImpactValue;
                        m_ImpactMin.setText(String.format("%.1f˚", min));
                        m_ImpactMax.setText(String.format("%.1f˚", max));

                        strTitle = String.format("%s - %s", getString(R.string.strSettingZoneTitle), Setting.this.getString(R.string.strSettingAttack));
                        m_RangeImpactTitle.setText(strTitle);

                        m_ImpactInput.setText(String.format("%.1f˚", m_fTempImpactValue));
                    }
                    m_DialogImpace.show();
                    break;
                // In normal mode this row edits the rhythm ratio with a decimal keyboard. In
                // putter mode it edits the putter angle standard with a signed integer keyboard.
                case R.id.setting_rhythm_standard:
                    m_eStandardEditType = STETYPE.eRhythm;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_StandardEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        m_StandardEdit.setText(String.format("%.1f", m_optionContainer.rhythm_standard));
                        ((TextView) m_DialogStandard.findViewById(R.id.standard_title)).setText(String.format("%s - %s",
                                getString(R.string.strSettingDefaultValueTitle),
                                Setting.this.getString(R.string.strSettingRhythm)));
                    } else {
                        m_StandardEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        m_StandardEdit.setText(Integer.toString(m_optionContainer.putter_angle_standard));
                        ((TextView) m_DialogStandard.findViewById(R.id.standard_title)).setText(String.format("%s - %s",
                                getString(R.string.strSettingDefaultValueTitle),
                                Setting.this.getString(R.string.strSettingAngle)));
                    }
                    m_DialogStandard.show();
                    break;
                // Normal mode opens the rhythm popup: a standard of 3.0 with ±0.5 gives "2.5" and
                // "3.5". Putter mode instead opens the angle popup for the putter angle. A
                // standard of 0 with ±3 gives "-3˚" and "3˚", and the canvas gets 14 as its first
                // argument.
                case R.id.setting_rhythm_value:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_fTempRhythmValue = m_optionContainer.rhythm_value;
                        float min = m_optionContainer.rhythm_standard - m_fTempRhythmValue;
                        float max = m_optionContainer.rhythm_standard + m_fTempRhythmValue;
                        strTitle = String.format("%s - %s", getString(R.string.strSettingZoneTitle), Setting.this.getString(R.string.strSettingRhythm));
                        m_RhythmMin.setText(String.format("%.1f", min));
                        m_RhythmMax.setText(String.format("%.1f", max));
                        m_RhythmInput.setText(String.format("%.1f", m_fTempRhythmValue));
                        m_RangeRhythmTitle.setText(strTitle);
                        m_DialogRhythm.show();
                    } else {
                        m_iTempAngleValue = m_optionContainer.putter_angle_value;
                        float min = m_optionContainer.putter_angle_standard - m_iTempAngleValue;
                        float max = m_optionContainer.putter_angle_standard + m_iTempAngleValue;
                        m_AngleMin.setText(String.format("%d˚", (int) min));
                        m_AngleMax.setText(String.format("%d˚", (int) max));
                        m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));
                        m_AngleCanvas.setAngle(14, min, max);
                        strTitle = String.format("%s - %s", getString(R.string.strSettingZoneTitle), Setting.this.getString(R.string.strSettingAngle));
                        m_RangeAngleTitle.setText(strTitle);
                        m_DialogAngle.show();
                    }
                    break;
                // Only normal mode fills the edit field. The setting_putter handler makes this
                // button INVISIBLE, so the shown dialog is reached from here in normal mode.
                case R.id.setting_angle_standard:
                    m_eStandardEditType = STETYPE.eAngle;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_StandardEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        m_StandardEdit.setText(Integer.toString(m_optionContainer.angle_standard));
                        ((TextView) m_DialogStandard.findViewById(R.id.standard_title)).setText(String.format("%s - %s",
                                getString(R.string.strSettingDefaultValueTitle),
                                Setting.this.getString(R.string.strSettingAngle)));
                    }
                    m_DialogStandard.show();
                    break;
                // Normal mode resets the working angle tolerance and shows the range. A standard
                // of 0 with ±5 gives "-5˚" and "5˚". The canvas gets 0 as its first argument in
                // normal mode and 14 in putter mode.
                case R.id.setting_angle_value:
                    int min = 0;
                    int max = 0;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_iTempAngleValue = m_optionContainer.angle_value;
                        min = m_optionContainer.angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.angle_standard + m_iTempAngleValue;
                    }

                    m_AngleMin.setText(String.format("%d˚", min));
                    m_AngleMax.setText(String.format("%d˚", max));
                    m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));

                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.ePutterClub) {
                        m_AngleCanvas.setAngle(14, min, max);
                    } else {
                        m_AngleCanvas.setAngle(0, min, max);
                    }

                    strTitle = String.format("%s - %s", getString(R.string.strSettingZoneTitle), Setting.this.getString(R.string.strSettingAngle));
                    m_RangeAngleTitle.setText(strTitle);

                    m_DialogAngle.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Steps the working values and redraws the popup labels. Nothing here touches the DB or the
     * container, so Cancel in onOptionPopup can throw the edit away.
     */
    private View.OnClickListener onValueSet = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Moves calibration to the iron. The offset is recomputed from the working
                // m_fCalibrationAngle1 rather than from storage, so unsaved steps on either tab
                // survive switching tabs within one session.
                case R.id.calibration_iron: {
                    m_eCompensationClubType = E_OPTION_CLUB_TYPE.eNormalClub;
                    ((LinearLayout) m_DialogCalibration1.findViewById(R.id.setting_calibration_bg)).setBackgroundResource(R.drawable.popbg_club);
                    m_nCompensationIron = (int) m_fCalibrationAngle1 - 20;
                    m_CalibrationBG1.setAngle(-m_nCompensationIron);
                    m_CalibrationArrow1.setAngle(-m_nCompensationIron);
                    int nTemp = Math.abs(m_nCompensationIron);
                    m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
                    m_CalibrationTitle1.setText(String.format("%s", Setting.this.getString(R.string.strSettingAlignTitle)));
                    break;
                }
                // Moves calibration to the putter, with a putter background and an offset of the
                // working angle + 7. For example, -7 shows "0˚".
                case R.id.calibration_putter: {
                    m_eCompensationClubType = E_OPTION_CLUB_TYPE.ePutterClub;
                    ((LinearLayout) m_DialogCalibration1.findViewById(R.id.setting_calibration_bg)).setBackgroundResource(R.drawable.popbg_putter);
                    m_nCompensationPutter = (int) m_fCalibrationAngle2 + 7;
                    m_CalibrationBG1.setAngle(-m_nCompensationPutter);
                    m_CalibrationArrow1.setAngle(-m_nCompensationPutter);
                    int nTemp = Math.abs(m_nCompensationPutter);
                    m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
                    m_CalibrationTitle1.setText(String.format("%s", Setting.this.getString(R.string.strSettingAlignTitle)));
                    break;
                }
                // Close calls setCalibrationClose for hand 2 and setCalibrationOpen otherwise.
                // This matches the angle_calibration1 setup, which gives the left-hand buttons
                // swapped open and close images.
                case R.id.calibration1_close:
                    if (m_optionContainer.hand == 2) {
                        setCalibrationClose();
                    } else {
                        setCalibrationOpen();
                    }
                    break;
                case R.id.calibration1_open:
                    if (m_optionContainer.hand == 2) {
                        setCalibrationOpen();
                    } else {
                        setCalibrationClose();
                    }
                    break;
                // Lowers the angle tolerance by one, down to -90, and recomputes the range each
                // step. A standard of 10 with a tolerance going from 0 to -1 gives min 11 and max
                // 9.
                case R.id.setting_angle_minus:
                    m_iTempAngleValue--;
                    if (m_iTempAngleValue < -90) {
                        m_iTempAngleValue = -90;
                    }

                    int min = 0;
                    int max = 0;
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        min = m_optionContainer.angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.angle_standard + m_iTempAngleValue;
                    } else {
                        min = m_optionContainer.putter_angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.putter_angle_standard + m_iTempAngleValue;
                    }

                    m_AngleMin.setText(String.format("%d˚", min));
                    m_AngleMax.setText(String.format("%d˚", max));
                    m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));

                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.ePutterClub) {
                        m_AngleCanvas.setAngle(14, min, max);
                    } else {
                        m_AngleCanvas.setAngle(0, min, max);
                    }
                    break;
                // This reuses the min and max declared in the minus case. In a Java switch those
                // names stay in scope for later cases, and each use here assigns them before
                // reading. Moving the declarations would break this case and the ones below.
                case R.id.setting_angle_plus:
                    m_iTempAngleValue++;
                    if (m_iTempAngleValue > 90) {
                        m_iTempAngleValue = 90;
                    }

                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        min = m_optionContainer.angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.angle_standard + m_iTempAngleValue;
                    } else {
                        min = m_optionContainer.putter_angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.putter_angle_standard + m_iTempAngleValue;
                    }

                    m_AngleMin.setText(String.format("%d˚", min));
                    m_AngleMax.setText(String.format("%d˚", max));
                    m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));

                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.ePutterClub) {
                        m_AngleCanvas.setAngle(14, min, max);
                    } else {
                        m_AngleCanvas.setAngle(0, min, max);
                    }
                    break;
                // Normal mode takes one off, with a floor of 0. For example, standard 100 with 10
                // becoming 9 gives "91 km/h" and "109 km/h". Putter mode takes off 0.1 with a
                // floor of 0, and the float steps are rounded for display by %.1f.
                case R.id.setting_impact_speed_minus:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_fTempImpactValue -= 1;
                        if (m_fTempImpactValue < 0) {
                            m_fTempImpactValue = 0;
                        }

                        String unit = "km/h";
                        if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
                            unit = "mile/h";
                        }

                        min = m_optionContainer.speed_standard - (int) (m_fTempImpactValue);
                        max = m_optionContainer.speed_standard + (int) (m_fTempImpactValue);
                        m_ImpactMin.setText(String.format("%d %s", min, unit));
                        m_ImpactMax.setText(String.format("%d %s", max, unit));

                        m_ImpactInput.setText(String.format("%d", (int) (m_fTempImpactValue)));
                    } else {
                        m_fTempImpactValue -= 0.1f;
                        if (m_fTempImpactValue < 0) {
                            m_fTempImpactValue = 0;
                        }

                        float fMin = m_optionContainer.putter_attack_standard - m_fTempImpactValue;
                        float fMax = m_optionContainer.putter_attack_standard + m_fTempImpactValue;
                        m_ImpactMin.setText(String.format("%.1f˚", fMin));
                        m_ImpactMax.setText(String.format("%.1f˚", fMax));

                        m_ImpactInput.setText(String.format("%.1f˚", m_fTempImpactValue));
                    }
                    break;
                // Adds one in normal mode or 0.1 in putter mode, capped at 30 in both modes. The
                // range labels are recomputed in the same way as the minus case.
                case R.id.setting_impact_speed_plus:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_fTempImpactValue += 1;
                        if (m_fTempImpactValue > 30) {
                            m_fTempImpactValue = 30;
                        }

                        String unit = "km/h";
                        if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
                            unit = "mile/h";
                        }

                        min = m_optionContainer.speed_standard - (int) (m_fTempImpactValue);
                        max = m_optionContainer.speed_standard + (int) (m_fTempImpactValue);
                        m_ImpactMin.setText(String.format("%d %s", min, unit));
                        m_ImpactMax.setText(String.format("%d %s", max, unit));

                        m_ImpactInput.setText(String.format("%d", (int) (m_fTempImpactValue)));
                    } else {
                        m_fTempImpactValue += 0.1f;
                        if (m_fTempImpactValue > 30) {
                            m_fTempImpactValue = 30;
                        }

                        float fMin = m_optionContainer.putter_attack_standard - m_fTempImpactValue;
                        float fMax = m_optionContainer.putter_attack_standard + m_fTempImpactValue;
                        m_ImpactMin.setText(String.format("%.1f˚", fMin));
                        m_ImpactMax.setText(String.format("%.1f˚", fMax));

                        m_ImpactInput.setText(String.format("%.1f˚", m_fTempImpactValue));
                    }
                    break;
                // Normal mode takes 0.1 off the rhythm tolerance, with a floor of -5, and shows
                // the range as ratios. Standard 3.0 with 0.5 becoming 0.4 gives "2.6:1" and
                // "3.4:1". The putter branch instead steps m_iTempAngleValue within ±90 and
                // redraws the angle popup's labels and canvas.
                case R.id.setting_rhythm_minus:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_fTempRhythmValue -= 0.1f;
                        if (m_fTempRhythmValue < -5) {
                            m_fTempRhythmValue = -5;
                        }

                        float fMin = m_optionContainer.rhythm_standard - m_fTempRhythmValue;
                        float fMax = m_optionContainer.rhythm_standard + m_fTempRhythmValue;
                        m_RhythmMin.setText(String.format("%.1f:1", fMin));
                        m_RhythmMax.setText(String.format("%.1f:1", fMax));

                        m_RhythmInput.setText(String.format("%.1f", m_fTempRhythmValue));
                    } else {
                        m_iTempAngleValue--;
                        if (m_iTempAngleValue < -90) {
                            m_iTempAngleValue = -90;
                        }

                        min = m_optionContainer.putter_angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.putter_angle_standard + m_iTempAngleValue;

                        m_AngleMin.setText(String.format("%d˚", min));
                        m_AngleMax.setText(String.format("%d˚", max));
                        m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));

                        m_AngleCanvas.setAngle(14, min, max);
                    }
                    break;
                // Adds 0.1 to the rhythm tolerance, capped at 5, or steps the putter angle up to
                // 90 in putter mode. The labels are redrawn as in the minus case.
                case R.id.setting_rhythm_plus:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_fTempRhythmValue += 0.1f;
                        if (m_fTempRhythmValue > 5) {
                            m_fTempRhythmValue = 5;
                        }

                        float fMin = m_optionContainer.rhythm_standard - m_fTempRhythmValue;
                        float fMax = m_optionContainer.rhythm_standard + m_fTempRhythmValue;
                        m_RhythmMin.setText(String.format("%.1f:1", fMin));
                        m_RhythmMax.setText(String.format("%.1f:1", fMax));

                        m_RhythmInput.setText(String.format("%.1f", m_fTempRhythmValue));
                    } else {
                        m_iTempAngleValue++;
                        if (m_iTempAngleValue > 90) {
                            m_iTempAngleValue = 90;
                        }

                        min = m_optionContainer.putter_angle_standard - m_iTempAngleValue;
                        max = m_optionContainer.putter_angle_standard + m_iTempAngleValue;

                        m_AngleMin.setText(String.format("%d˚", min));
                        m_AngleMax.setText(String.format("%d˚", max));
                        m_AngleInput.setText(String.format("%d˚", m_iTempAngleValue));

                        m_AngleCanvas.setAngle(14, min, max);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each alert row cycles its stored state and redraws itself. The new state is written first.
     * The container takes it only when Update reports at least one changed row, and the row is
     * then redrawn from the container, so a write that changes nothing leaves the screen as it
     * was.
     */
    private View.OnClickListener onVoiceSelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_voice1_layout:
                    DB db = DB.GetInstance();
                    db.open();

                    try {
                        // Cycles 0 to 1 to 2 and back to 0. Any stored value other than 0 or 1
                        // also goes to 0.
                        int option_value = 0;

                        if (m_optionContainer.use_alertImpact == 0) {
                            option_value = 1;
                        } else if (m_optionContainer.use_alertImpact == 1) {
                            option_value = 2;
                        } else {
                            option_value = 0;
                        }

                        ContentValues v8 = new ContentValues();
                        v8.put("impact_alert", option_value);
                        if (db.Update("option", v8, null) > 0) {
                            m_optionContainer.use_alertImpact = option_value;
                        }

                        if (m_optionContainer.use_alertImpact == 0) {
                            m_VoiceSelect1.setBackgroundResource(R.drawable.option_select3);
                            m_ImpactStandard.setTextColor(Color.DKGRAY);
                            m_ImpactValue.setTextColor(Color.DKGRAY);
                            m_ImpactStandard.setEnabled(false);
                            m_ImpactValue.setEnabled(false);
                        } else if (m_optionContainer.use_alertImpact == 1) {
                            m_VoiceSelect1.setBackgroundResource(R.drawable.option_select1);
                            m_ImpactStandard.setTextColor(Color.DKGRAY);
                            m_ImpactValue.setTextColor(Color.DKGRAY);
                            m_ImpactStandard.setEnabled(false);
                            m_ImpactValue.setEnabled(false);
                        } else {
                            m_VoiceSelect1.setBackgroundResource(R.drawable.option_select2);
                            m_ImpactStandard.setTextColor(Color.WHITE);
                            m_ImpactValue.setTextColor(Color.WHITE);
                            m_ImpactStandard.setEnabled(true);
                            m_ImpactValue.setEnabled(true);
                        }
                    } catch (Exception e) {
                    }

                    db.close();

                    break;
                // The same cycle and redraw for rhythm_alert.
                case R.id.setting_voice2_layout:
                    DB db1 = DB.GetInstance();
                    db1.open();

                    try {
                        int option_value = 0;

                        if (m_optionContainer.use_alertRhythm == 0) {
                            option_value = 1;
                        } else if (m_optionContainer.use_alertRhythm == 1) {
                            option_value = 2;
                        } else {
                            option_value = 0;
                        }

                        ContentValues v8 = new ContentValues();
                        v8.put("rhythm_alert", option_value);
                        if (db1.Update("option", v8, null) > 0) {
                            m_optionContainer.use_alertRhythm = option_value;
                        }

                        if (m_optionContainer.use_alertRhythm == 0) {
                            m_VoiceSelect2.setBackgroundResource(R.drawable.option_select3);
                            m_RhythmStandard.setTextColor(Color.DKGRAY);
                            m_RhythmValue.setTextColor(Color.DKGRAY);
                            m_RhythmStandard.setEnabled(false);
                            m_RhythmValue.setEnabled(false);
                        } else if (m_optionContainer.use_alertRhythm == 1) {
                            m_VoiceSelect2.setBackgroundResource(R.drawable.option_select1);
                            m_RhythmStandard.setTextColor(Color.DKGRAY);
                            m_RhythmValue.setTextColor(Color.DKGRAY);
                            m_RhythmStandard.setEnabled(false);
                            m_RhythmValue.setEnabled(false);
                        } else {
                            m_VoiceSelect2.setBackgroundResource(R.drawable.option_select2);
                            m_RhythmStandard.setTextColor(Color.WHITE);
                            m_RhythmValue.setTextColor(Color.WHITE);
                            m_RhythmStandard.setEnabled(true);
                            m_RhythmValue.setEnabled(true);
                        }
                    } catch (Exception e) {
                    }

                    db1.close();

                    break;
                case R.id.setting_voice3_layout:
                    DB db2 = DB.GetInstance();
                    db2.open();

                    try {
                        int option_value = 0;

                        // Normal mode cycles through all three states. Putter mode turns 0 into 1
                        // and anything else into 0, so from here the putter cycle alternates
                        // between 0 and 1.
                        if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                            if (m_optionContainer.use_alertAngle == 0) {
                                option_value = 1;
                            } else if (m_optionContainer.use_alertAngle == 1) {
                                option_value = 2;
                            } else {
                                option_value = 0;
                            }
                        } else {
                            if (m_optionContainer.use_alertAngle == 0) {
                                option_value = 1;
                            }
                        }

                        ContentValues v8 = new ContentValues();
                        v8.put("angle_alert", option_value);
                        if (db2.Update("option", v8, null) > 0) {
                            m_optionContainer.use_alertAngle = option_value;
                        }

                        if (m_optionContainer.use_alertAngle == 0) {
                            m_VoiceSelect3.setBackgroundResource(R.drawable.option_select3);
                            m_AngleStandard.setTextColor(Color.DKGRAY);
                            m_AngleValue.setTextColor(Color.DKGRAY);
                            m_AngleStandard.setEnabled(false);
                            m_AngleValue.setEnabled(false);
                        } else if (m_optionContainer.use_alertAngle == 1) {
                            m_VoiceSelect3.setBackgroundResource(R.drawable.option_select1);
                            m_AngleStandard.setTextColor(Color.DKGRAY);
                            m_AngleValue.setTextColor(Color.DKGRAY);
                            m_AngleStandard.setEnabled(false);
                            m_AngleValue.setEnabled(false);
                        } else {
                            m_VoiceSelect3.setBackgroundResource(R.drawable.option_select2);
                            m_AngleStandard.setTextColor(Color.WHITE);
                            m_AngleValue.setTextColor(Color.WHITE);
                            m_AngleStandard.setEnabled(true);
                            m_AngleValue.setEnabled(true);
                        }
                    } catch (Exception e) {
                    }

                    db2.close();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the screen, hand and unit toggles and the iron and putter mode buttons. The toggle
     * cases write to the DB. The mode cases only redraw from the container.
     */
    private View.OnClickListener onOptionOnOff = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Flips between 0 and 1 and sets the toggle to match. A stored value other than 0
                // or 1 writes nothing, and the toggle keeps the state the tap gave it.
                case R.id.setting_screen_onoff:
                    DB db = DB.GetInstance();
                    db.open();

                    ContentValues cv = new ContentValues();
                    if (m_optionContainer.use_ScreenTimeout == 0) {
                        cv.put("display", 1);
                        db.Update("option", cv, null);
                        m_optionContainer.use_ScreenTimeout = 1;
                        m_screenOnOff.setChecked(true);
                    } else if (m_optionContainer.use_ScreenTimeout == 1) {
                        cv.put("display", 0);
                        db.Update("option", cv, null);
                        m_optionContainer.use_ScreenTimeout = 0;
                        m_screenOnOff.setChecked(false);
                    }

                    db.close();
                    break;
                // Writes hand 1 and, only when Update reports a changed row, updates the
                // container, the static hand and both toggles. Tapping an already checked left
                // toggle unchecks it first, and a successful write checks it again.
                case R.id.setting_left_hand:
                    DB db2 = DB.GetInstance();
                    db2.open();

                    try {
                        ContentValues d = new ContentValues();
                        d.put("hand", 1);
                        if (db2.Update("option", d, null) > 0) {
                            m_optionContainer.hand = 1;
                            GWOptionValue.g_iCurrentHand = m_optionContainer.hand;
                            m_LeftHand.setChecked(true);
                            m_RightHand.setChecked(false);
                        }
                    } catch (Exception e) {
                    }

                    db2.close();
                    break;
                // The same as the left-hand case but with hand 2. The static g_iCurrentHand
                // follows the container.
                case R.id.setting_right_hand:
                    DB db3 = DB.GetInstance();
                    db3.open();

                    try {
                        ContentValues d = new ContentValues();
                        d.put("hand", 2);
                        if (db3.Update("option", d, null) > 0) {
                            m_optionContainer.hand = 2;
                            GWOptionValue.g_iCurrentHand = m_optionContainer.hand;
                            m_LeftHand.setChecked(false);
                            m_RightHand.setChecked(true);
                        }
                    } catch (Exception e) {
                    }

                    db3.close();
                    break;
                // Writes unit 0 without checking the row count, then updates the container and
                // toggles and relabels the impact row through changeUnit.
                case R.id.setting_unit_km:
                    DB db4 = DB.GetInstance();
                    db4.open();

                    try {
                        ContentValues d = new ContentValues();
                        d.put("unit", 0);
                        db4.Update("option", d, null);
                        m_optionContainer.unit = 0;
                        m_UnitKm.setChecked(true);
                        m_UnitMile.setChecked(false);
                        changeUnit();
                    } catch (Exception e) {
                    }

                    db4.close();
                    break;
                // Writes unit 1 in the same way as the km case and relabels through changeUnit.
                case R.id.setting_unit_mi:
                    DB db5 = DB.GetInstance();
                    db5.open();

                    try {
                        ContentValues d = new ContentValues();
                        d.put("unit", 1);
                        db5.Update("option", d, null);
                        m_optionContainer.unit = 1;
                        m_UnitKm.setChecked(false);
                        m_UnitMile.setChecked(true);
                        changeUnit();
                    } catch (Exception e) {
                    }

                    db5.close();
                    break;
                // Switches the rows to the normal club. The titles, both visible angle buttons and
                // every label are redrawn from the normal club container fields, since the putter
                // case replaced or hid them.
                case R.id.setting_iron:
                    ((LinearLayout) findViewById(R.id.option_voice_set_layout)).setBackgroundResource(R.drawable.popup_bg351_club);
                    m_eOptionClubType = E_OPTION_CLUB_TYPE.eNormalClub;
                    m_SettingVoiceTitle1.setText(Setting.this.getString(R.string.strSettingImpact));
                    m_SettingVoiceTitle2.setText(Setting.this.getString(R.string.strSettingRhythm));
                    m_SettingVoiceTitle3.setText(Setting.this.getString(R.string.strSettingAngle));
                    m_RhythmStandard.setText(String.format("%.1f:1", m_optionContainer.rhythm_standard));
                    m_AngleStandard.setVisibility(View.VISIBLE);
                    m_AngleStandard.setText(String.format("%d˚", m_optionContainer.angle_standard));
                    m_ImpactValue.setText(String.format("±%d", m_optionContainer.speed_value));
                    m_RhythmValue.setText(String.format("±%.1f", m_optionContainer.rhythm_value));
                    m_AngleValue.setVisibility(View.VISIBLE);
                    m_AngleValue.setText(String.format("±%d˚", m_optionContainer.angle_value));

                    if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_KM) {
                        m_UnitKm.setChecked(true);
                        m_UnitMile.setChecked(false);
                        m_ImpactStandard.setText(Integer.toString(m_optionContainer.speed_standard) + "km/h");
                    } else {
                        m_UnitKm.setChecked(false);
                        m_UnitMile.setChecked(true);
                        m_ImpactStandard.setText(Integer.toString(m_optionContainer.speed_standard) + "mi/h");
                    }

                    // Restores the iron highlight. A stored angle alert of 2 gets the
                    // option_select2 icon back, which the putter case swapped for option_select1.
                    m_SettingIron.setTextColor(0xFFFF9D00);
                    m_SettingPutter.setTextColor(0xFFFFFFFF);
                    if (m_eOptionClubType != E_OPTION_CLUB_TYPE.ePutterClub) {
                        if (m_optionContainer.use_alertAngle == 2) {
                            m_VoiceSelect3.setBackgroundResource(R.drawable.option_select2);
                        }
                    }

                    break;
                // Switches the rows to the putter. The impact row shows attack, the rhythm row
                // shows the putter angle and the angle row shows the swing path title with both of
                // its buttons INVISIBLE. INVISIBLE keeps their space, so the layout does not
                // shift.
                case R.id.setting_putter:
                    ((LinearLayout) findViewById(R.id.option_voice_set_layout)).setBackgroundResource(R.drawable.popup_bg351_putter);
                    m_eOptionClubType = E_OPTION_CLUB_TYPE.ePutterClub;
                    m_SettingVoiceTitle1.setText(Setting.this.getString(R.string.strSettingAttack));
                    m_SettingVoiceTitle2.setText(Setting.this.getString(R.string.strSettingAngle));
                    m_SettingVoiceTitle3.setText(Setting.this.getString(R.string.strSettingSwingPath));
                    m_ImpactStandard.setText(String.format("%.1f˚", m_optionContainer.putter_attack_standard));
                    m_RhythmStandard.setText(String.format("%d˚", m_optionContainer.putter_angle_standard));
                    m_AngleStandard.setVisibility(View.INVISIBLE);
                    m_ImpactValue.setText(String.format("±%.1f˚", m_optionContainer.putter_attack_value));
                    m_RhythmValue.setText(String.format("±%d˚", m_optionContainer.putter_angle_value));
                    m_AngleValue.setVisibility(View.INVISIBLE);

                    m_SettingIron.setTextColor(0xFFFFFFFF);
                    m_SettingPutter.setTextColor(0xFFFF9D00);

                    // In putter mode a stored angle alert of 2 is drawn with the option_select1
                    // icon. The buttons' enabled state is left as it was.
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.ePutterClub) {
                        if (m_optionContainer.use_alertAngle == 2) {
                            m_VoiceSelect3.setBackgroundResource(R.drawable.option_select1);
                        }
                    }
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onVolume = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
            }
        }
    };

    /**
     * Bottom navigation, the help toggle and the calibration opener. For the two screen changes,
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and finishes the
     * activities above it, and the fade pair matches finish().
     */
    private OnClickListener onNaviSelect = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                // GlobalFunction.loadOption runs before the measurement screen is started.
                case R.id.navi_bottom_measurement:
                    GlobalFunction.loadOption();

                    intent = new Intent(Setting.this, Measurement.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                // The history screen is opened in the same way, after the same loadOption call.
                case R.id.navi_bottom_result:
                    GlobalFunction.loadOption();

                    intent = new Intent(Setting.this, History.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    break;
                // Flips the help markers and swaps the two navigation icons. The help icon is
                // highlighted while the markers show, and the settings icon is highlighted when
                // they are hidden.
                case R.id.navi_bottom_help:
                    m_bViewHelpMark = !m_bViewHelpMark;
                    setVisibleHelpMark();
                    if (m_bViewHelpMark) {
                        ((ImageView) findViewById(R.id.navi_bottom_setting))
                                .setBackgroundResource(R.drawable.navi_03);
                        m_naviHelp.setBackgroundResource(R.drawable.navi_04_on);
                    } else {
                        ((ImageView) findViewById(R.id.navi_bottom_setting))
                                .setBackgroundResource(R.drawable.navi_03_on);
                        m_naviHelp.setBackgroundResource(R.drawable.navi_04);
                    }
                    break;
                // Reloads both working calibration values from the container every time the dialog
                // opens, so steps from a cancelled session are lost. angle_calibration1 of 20
                // shows offset 0 as "0˚", and angle_calibration2 of -7 also shows "0˚". The target
                // shown is whichever m_eCompensationClubType the last session left.
                case R.id.angle_calibration1:
                    m_fCalibrationAngle1 = m_optionContainer.angle_calibration1;
                    m_nCompensationIron = (int) m_fCalibrationAngle1 - 20;
                    m_fCalibrationAngle2 = m_optionContainer.angle_calibration2;
                    m_nCompensationPutter = (int) m_fCalibrationAngle2 + 7;
                    if (m_eCompensationClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_CalibrationBG1.setAngle(-m_nCompensationIron);
                        m_CalibrationArrow1.setAngle(-m_nCompensationIron);
                        int nTemp = Math.abs(m_nCompensationIron);
                        m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
                        m_CalibrationTitle1.setText(String.format("%s", Setting.this.getString(R.string.strSettingAlignTitle)));
                    } else {
                        m_CalibrationBG1.setAngle(-m_nCompensationPutter);
                        m_CalibrationArrow1.setAngle(-m_nCompensationPutter);
                        int nTemp = Math.abs(m_nCompensationPutter);
                        m_CalibrationDegress1.setText(String.format("%d˚", nTemp));
                        m_CalibrationTitle1.setText(String.format("%s", Setting.this.getString(R.string.strSettingAlignTitle)));
                    }

                    // Hand 2 gets the right-hand close and open images. Any other hand gets them
                    // swapped, the close button showing the open image, to match the swapped
                    // handling of close and open in onValueSet.
                    if (m_optionContainer.hand == 2) {
                        m_CalibrationClose.setBackgroundResource(R.drawable.bt_calibration_close_right);
                        m_CalibrationOpen.setBackgroundResource(R.drawable.bt_calibration_open_right);
                    } else {
                        m_CalibrationClose.setBackgroundResource(R.drawable.bt_calibration_open_left);
                        m_CalibrationOpen.setBackgroundResource(R.drawable.bt_calibration_close_left);
                    }
                    m_DialogCalibration1.show();
                    break;
            }
        }
    };

    /**
     * Belongs to this activity instance. It is true until the first selection callback, which the
     * spinner sends for its starting selection, so that callback stores the value without the
     * reload alert.
     */
    boolean bFirst = true;
    private AdapterView.OnItemSelectedListener onSelectVoiceLanguage = new AdapterView.OnItemSelectedListener() {
        // Stores position + 1 as the voice language and updates the container. Any existing speech
        // instance is released through GWTextToSpeak and GWOptionValue.g_Speech is set to null.
        // Every later selection then shows the strReloadAlert dialog.
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            DB db = DB.GetInstance();
            db.open();

            try {
                ContentValues d = new ContentValues();
                d.put("voice_language", position + 1);
                db.Update("option", d, null);
                m_optionContainer.voice_language = position + 1;
                m_SelectLanguageSpinner.setSelection(position);

                if (GWOptionValue.g_Speech != null) {
                    GWTextToSpeak.getInstance().release();
                    GWOptionValue.g_Speech = null;
                }

                if (!bFirst) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(Setting.this);
                    ab.setMessage(Setting.this.getString(R.string.strReloadAlert));
                    ab.setPositiveButton(R.string.strOK,
                            null);
                    ab.show();
                } else {
                    bFirst = false;
                }
            } catch (Exception e) {
            }

            db.close();

        }

        // Needed by the interface. Clearing the selection changes nothing.
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * The volume keys adjust the music stream by one step, clamped to 0 and the stream maximum,
     * with the system volume panel shown. Returning true stops the default key handling from
     * adjusting a different stream. Other keys go to the superclass, so Back reaches the
     * overridden finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int iCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int iMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            iCurrentVolume++;
            if (iCurrentVolume > iMaxVolume) {
                iCurrentVolume = iMaxVolume;
            }

            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    iCurrentVolume,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);

            bReturn = true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int iCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            iCurrentVolume--;
            if (iCurrentVolume < 0) {
                iCurrentVolume = 0;
            }

            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    iCurrentVolume,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);

            bReturn = true;
        } else {
            bReturn = super.onKeyDown(keyCode, event);
        }

        return bReturn;
    }

    /**
     * Relabels the impact row after a unit change in normal mode only, since in putter mode that
     * row shows attack in degrees. The stored number is not converted, so 100 km/h becomes
     * "100mi/h".
     */
    private void changeUnit() {
        if (m_eOptionClubType == E_OPTION_CLUB_TYPE.ePutterClub) {
            return;
        }
        if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_KM) {
            m_ImpactStandard.setText(Integer.toString(m_optionContainer.speed_standard) + "km/h");
        } else {
            m_ImpactStandard.setText(Integer.toString(m_optionContainer.speed_standard) + "mi/h");
        }
        m_ImpactValue.setText(String.format("±%d", m_optionContainer.speed_value));
    }

    /**
     * The row that opened the shared standard dialog. eAngle is set only by the angle standard
     * button, which is visible in normal mode.
     */
    public enum STETYPE {
        eImpact, eRhythm, eAngle,
    }

    /**
     * Every click first hides the optional rows, text2 to text6 and all six images. That way the
     * extra rows from the sound topic never show under another topic, and the title and text1 rows
     * stay as the only fixed ones.
     */
    private OnClickListener onHelpMenu = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.GONE);
            ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.GONE);
            ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.GONE);
            ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text5)).setVisibility(View.GONE);
            ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text6)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img1)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img5)).setVisibility(View.GONE);
            ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img6)).setVisibility(View.GONE);

            switch (v.getId()) {
                // The OK button shares this listener, so the rows are hidden before the dialog
                // closes.
                case R.id.help_dialog_ok:
                    m_HelpDialog.dismiss();
                    break;
                case R.id.infomain_measure:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_Measure_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_Measure);
                    m_HelpDialog.show();
                    break;
                case R.id.infomain_history:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_History_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_History);
                    m_HelpDialog.show();
                    break;
                case R.id.infomain_setting:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpMain_Setting_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpMain_Setting);
                    m_HelpDialog.show();
                    break;
                case R.id.info_screentimeout:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_ScreenTimeout_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_ScreenTimeout);
                    m_HelpDialog.show();
                    break;
                case R.id.info_voicelanguage:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_VoiceLanguage_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_VoiceLanguage);
                    m_HelpDialog.show();
                    break;
                case R.id.info_volume:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_Volume_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_Volume);
                    m_HelpDialog.show();
                    break;
                case R.id.info_velocityunit:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_VelocityUnit_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_VelocityUnit);
                    m_HelpDialog.show();
                    break;
                // The topic depends on the option row mode (m_eOptionClubType), not on the
                // calibration dialog's own target.
                case R.id.info_calibration:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_Calibration_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_Calibration);
                    } else {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPSetting_Calibration_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPSetting_Calibration);
                    }
                    m_HelpDialog.show();
                    break;
                case R.id.info_club:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_Club_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_Club);
                    m_HelpDialog.show();
                    break;
                case R.id.info_putter:
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_Putter_title);
                    ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_Putter);
                    m_HelpDialog.show();
                    break;
                // The voice target text has separate normal and putter versions chosen by the
                // current mode, as do the limit and sound topics below.
                case R.id.info_target:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_VoiceTarget_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_VoiceTarget);
                    } else {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPSetting_VoiceTarget_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPSetting_VoiceTarget);
                    }
                    m_HelpDialog.show();
                    break;
                case R.id.info_limit:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_Limit_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_Limit);
                    } else {
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPSetting_Limit_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPSetting_Limit);
                    }
                    m_HelpDialog.show();
                    break;
                // The only topic that uses the optional rows. It shows four image and text pairs,
                // img1 with text1 through img4 with text4, with mode-specific strings and the same
                // images in both modes.
                case R.id.info_sound:
                    if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                        m_HelpDialog.findViewById(R.id.help_dialog_img1).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img1)).setImageResource(R.drawable.info_sound);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpSetting_VoiceSelect_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpSetting_VoiceSelect1);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_sound_1);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpSetting_VoiceSelect2);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_sound_2);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpSetting_VoiceSelect3);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_sound_off);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpSetting_VoiceSelect4);
                    } else {
                        m_HelpDialog.findViewById(R.id.help_dialog_img1).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img1)).setImageResource(R.drawable.info_sound);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_title)).setText(R.string.strNewHelpPSetting_VoiceSelect_title);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text1)).setText(R.string.strNewHelpPSetting_VoiceSelect1);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img2)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img2)).setImageResource(R.drawable.info_sound_1);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text2)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text2)).setText(R.string.strNewHelpPSetting_VoiceSelect2);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img3)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img3)).setImageResource(R.drawable.info_sound_2);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text3)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text3)).setText(R.string.strNewHelpPSetting_VoiceSelect3);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img4)).setVisibility(View.VISIBLE);
                        ((ImageView) m_HelpDialog.findViewById(R.id.help_dialog_img4)).setImageResource(R.drawable.info_sound_off);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text4)).setVisibility(View.VISIBLE);
                        ((TextView) m_HelpDialog.findViewById(R.id.help_dialog_text4)).setText(R.string.strNewHelpPSetting_VoiceSelect4);
                    }
                    m_HelpDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the dialog text, stores it in the field chosen by m_eStandardEditType and the mode,
     * relabels the row and writes that one column. "120" parses as an integer, "2.5" fails the
     * integer parse and is read as a float, and "abc" shows a toast and returns false so the
     * dialog stays open.
     */
    private boolean setStandardValue() {
        boolean bReturn = true;

        float fInputValue = 0;
        try {
            fInputValue = Integer.parseInt(m_StandardEdit.getText().toString());
        } catch (Exception e) {
            try {
                fInputValue = Float.parseFloat(m_StandardEdit.getText().toString());
            } catch (Exception e2) {
                showMsg(getString(R.string.strInputWarning));
                return false;
            }
        }

        String field = "";
        float value = 0;
        // Chooses the column name and the value. Whole-number fields truncate toward zero, so an
        // input of 2.7 for the angle standard stores 2.
        switch (m_eStandardEditType) {
            case eImpact:
                String strUnit = "km/h";
                if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
                    strUnit = "mile/h";
                }

                // Normal mode stores the whole speed in whatever unit is selected, with no
                // conversion. The mile branch assigns the same truncated value again.
                if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                    field = "speed_standard";
                    m_optionContainer.speed_standard = (int) (fInputValue);
                    if (m_optionContainer.unit == GWOptionValue.DEF_UNIT_MI) {
                        m_optionContainer.speed_standard = (int) (fInputValue);
                    }
                    value = m_optionContainer.speed_standard;
                    m_ImpactStandard.setText(String.format("%d%s", m_optionContainer.speed_standard, strUnit));
                } else {
                    field = "attack_putter_standard";
                    m_optionContainer.putter_attack_standard = fInputValue;
                    value = m_optionContainer.putter_attack_standard;
                    m_ImpactStandard.setText(String.format("%.1f˚", m_optionContainer.putter_attack_standard));
                }
                break;
            case eRhythm:
                if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                    field = "rhythm_standard";
                    m_optionContainer.rhythm_standard = fInputValue;
                    value = m_optionContainer.rhythm_standard;
                    m_RhythmStandard.setText(String.format("%.1f:1", m_optionContainer.rhythm_standard));
                } else {
                    field = "angle_putter_standard";
                    m_optionContainer.putter_angle_standard = (int) (fInputValue);
                    value = m_optionContainer.putter_angle_standard;
                    m_RhythmStandard.setText(String.format("%d˚", m_optionContainer.putter_angle_standard));
                }
                break;
            case eAngle:
                if (m_eOptionClubType == E_OPTION_CLUB_TYPE.eNormalClub) {
                    field = "angle_standard";
                    m_optionContainer.angle_standard = (int) (fInputValue);
                    value = m_optionContainer.angle_standard;
                    m_AngleStandard.setText(String.format("%d˚", m_optionContainer.angle_standard));
                }
                break;
        }

        // The write uses the field and value picked above. Any exception is swallowed, and the
        // method still returns true because only parsing can make it return false.
        DB db = DB.GetInstance();
        db.open();

        try {
            ContentValues v = new ContentValues();
            v.put(field, value);
            db.Update("option", v, null);
        } catch (Exception e) {
        }

        db.close();

        return bReturn;
    }

    /**
     * Shows a short toast with this activity as context. Here it reports input the standard dialog
     * could not parse.
     */
    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
