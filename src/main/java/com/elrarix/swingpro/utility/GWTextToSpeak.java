/*
 * Builds spoken result sentences from string resources and speaks them through Android's
 * TextToSpeech. init must come before any other call: it stores the context that every say()
 * lookup uses and creates the engine, whose onInit sets the language and posts the ready message.
 * Each get...Voice chooses putter or iron wording by club, and in zone mode zone() turns the value
 * and the options' standard and spread into one of three words.
 */
package com.elrarix.swingpro.utility;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.VoicePack.VoiceSpeech;

import java.util.Locale;

/**
 * Speech engine wrapper. The screens keep the instance in GWOptionValue.g_Instance; init() sends
 * message 605 to the screen's handler once the engine is ready.
 *
 * The get...Voice methods return "" when their alert mode is 0. Mode 1 speaks the measured value;
 * mode 2 speaks how it compares with the zone standard +/- spread set in the options. Every
 * fragment ends with a space. Club 14 (putter) speaks the attack angle in the impact row, the
 * face angle in the rhythm row and only the swing path in the angle row.
 */
public class GWTextToSpeak implements TextToSpeech.OnInitListener {

	public static final int MESSAGE_TTS_READY = 605;

	private TextToSpeech m_TTS = null;
	private Context m_Context = null;
	private Handler m_Handler = null;
	/**
	 * English until init sets the language.
	 */
	private int m_nLanguage = GWOptionValue.DEF_VOICE_ENGLISH;

	/**
	 * Returns whatever a screen stored in the shared field, or null if none has.
	 */
	public static GWTextToSpeak getInstance() {
		return GWOptionValue.g_Instance;
	}

	/**
	 * lang: 1 English, 2 Korean, 3 Chinese.
	 */
	public void init(Context ctx, int lang, Handler h) {
		m_Context = ctx;
		m_nLanguage = lang;
		m_Handler = h;
		// A repeated init shuts down the old engine, so only one is ever live.
		if (m_TTS != null)
			m_TTS.shutdown();
		m_TTS = new TextToSpeech(ctx, this);
	}

	@Override
	public void onInit(int status) {
		// On failure no language is set and no ready message is sent.
		if (status != TextToSpeech.SUCCESS)
			return;
		// Any value other than Korean or Chinese selects US English.
		if (m_nLanguage == GWOptionValue.DEF_VOICE_KOREA)
			m_TTS.setLanguage(Locale.KOREA);
		else if (m_nLanguage == GWOptionValue.DEF_VOICE_CHINA)
			m_TTS.setLanguage(Locale.CHINA);
		else
			m_TTS.setLanguage(Locale.US);
		m_Handler.sendEmptyMessage(MESSAGE_TTS_READY);
	}

	public void setRate(float rate) {
		m_TTS.setSpeechRate(rate);
	}

	/**
	 * queueMode is TextToSpeech.QUEUE_FLUSH or QUEUE_ADD.
	 */
	public void speakOut(String text, int queueMode) {
		m_TTS.speak(text, queueMode, null);
	}

	public int getLanguage() {
		return m_nLanguage;
	}

	public void release() {
		if (m_TTS != null) {
			// Speech in progress is stopped before the engine shuts down.
			m_TTS.stop();
			m_TTS.shutdown();
		}
	}

	/**
	 * Iron: impact speed in the unit of the options. Putter: attack angle, positive descending.
	 */
	public String getImpactSpeedVoice(int alertOn, int club, float speed, float attackAngle, GWOptionValue opt, VoiceSpeech pack) {
		if (alertOn == 0)
			return "";
		if (club == GWDefine.DEF_CLUB_NUMBER_PUTTER) {
			String s = say(pack.attack) + say(pack.angle);
			if (alertOn == 2)
				return s + zone(attackAngle, opt.putter_attack_standard, opt.putter_attack_value, pack.nice, pack.ascending, pack.descending);
			// Example: attackAngle -2.34 speaks "2.3", degrees, then ascending. String.format uses
			// the default locale, so the decimal mark may be a comma.
			return s + String.format("%.1f ", Math.abs(attackAngle)) + say(pack.degress)
					+ say(attackAngle > 0 ? pack.descending : pack.ascending);
		}
		String s = say(pack.speed);
		if (alertOn == 2)
			return s + zone(speed, opt.speed_standard, opt.speed_value, pack.nice, pack.slow, pack.fast);
		// Math.round gives a whole number; 87.6 is spoken as 88.
		return s + Math.round(speed) + " " + say(opt.unit == GWOptionValue.DEF_UNIT_MI ? pack.mile : pack.kilometer);
	}

	/**
	 * Iron: rhythm, back-swing time over down-swing time (a low ratio is fast). Putter: face angle.
	 */
	public String getRhythmVoice(int alertOn, int club, float rhythm, float faceAngle, GWOptionValue opt, VoiceSpeech pack) {
		if (alertOn == 0)
			return "";
		if (club == GWDefine.DEF_CLUB_NUMBER_PUTTER)
			return faceVoice(alertOn, faceAngle, opt.putter_angle_standard, opt.putter_angle_value, pack);
		String s = say(pack.rhythm);
		if (alertOn == 2)
			return s + zone(rhythm, opt.rhythm_standard, opt.rhythm_value, pack.nice, pack.fast, pack.slow);
		return s + String.format("%.1f ", rhythm);
	}

	/**
	 * Iron: face angle, then the swing path. Putter: the swing path only.
	 */
	public String getFaceAngleVoice(int alertOn, int club, float faceAngle, String swingPath, GWOptionValue opt, VoiceSpeech pack) {
		if (alertOn == 0)
			return "";
		String s = "";
		if (club != GWDefine.DEF_CLUB_NUMBER_PUTTER)
			s = faceVoice(alertOn, faceAngle, opt.angle_standard, opt.angle_value, pack);
		// With an empty path a putter gets "", and an iron only its face angle.
		if (swingPath.length() == 0)
			return s;

		// The path is the text CalculatePlan shows: "<Inside|Outside>-<In|Out>" or the InsideIn text.
		s += say(pack.swingpath);
		if (swingPath.equals(m_Context.getString(R.string.strNewCommonPathInsideIn)))
			return s + say(pack.inside) + say(pack.in);
		// Example: "Outside-In" gives outside, then in; any first part other than the Inside text
		// is spoken as outside.
		String[] parts = swingPath.split("-");
		s += say(parts[0].equals(m_Context.getString(R.string.strNewCommonPathInside)) ? pack.inside : pack.outside);
		if (parts.length > 1)
			s += say(parts[1].equals(m_Context.getString(R.string.strNewCommonPathIn)) ? pack.in : pack.out);
		return s;
	}

	/**
	 * Face angle: negative is closed, as on screen; inside the zone it is straight.
	 */
	private String faceVoice(int alertOn, float angle, float standard, float spread, VoiceSpeech pack) {
		String s = say(pack.face) + say(pack.angle);
		if (alertOn == 2)
			return s + zone(angle, standard, spread, pack.straight, pack.close, pack.open);
		return s + String.format("%.1f ", Math.abs(angle)) + say(pack.degress) + say(angle < 0 ? pack.close : pack.open);
	}

	/**
	 * The bounds count as inside: standard 0 and spread 2 speak inside for -2 and below for -2.1.
	 */
	private String zone(float value, float standard, float spread, int inside, int below, int above) {
		if (value < standard - spread)
			return say(below);
		if (value > standard + spread)
			return say(above);
		return say(inside);
	}

	private String say(int id) {
		// The trailing space lets fragments be joined without separators.
		return m_Context.getString(id) + " ";
	}
}
