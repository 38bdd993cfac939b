/*
 * Fills every prompt field declared in VoiceSpeech with the ENG-prefixed string resources. Callers
 * that read fields through a VoiceSpeech reference get English ids without knowing which subclass
 * they hold.
 */
package com.elrarix.swingpro.utility.VoicePack;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;

public class VoiceSpeechEng extends VoiceSpeech {

	public VoiceSpeechEng() {
		// The base class field initializers run before this constructor body, so init's
		// assignments are the values that remain.
		init();
	};

	@Override
	public void init(){
		ready = R.string.strVoiceENG_Ready;
		close = R.string.strVoiceENG_Close;
		open = R.string.strVoiceENG_Open;
		straight = R.string.strVoiceENG_Square;
		detect_faile = R.string.strVoiceENG_DetectFaile;
		degress = R.string.strVoiceENG_Degress;
		kilometer = R.string.strVoiceENG_Kilometer;
		mile = R.string.strVoiceENG_Mile;
		rhythm = R.string.strVoiceENG_rhythe;
		lieangle = R.string.strVoiceENG_lieangle;
		swingpath = R.string.strVoiceENG_SwingPath;

		nice = R.string.strVoiceENG_nice;
		attack = R.string.strVoiceENG_attack;
		slow = R.string.strVoiceENG_slow;
		fast = R.string.strVoiceENG_fast;
		speed = R.string.strVoiceENG_speed;
		ascending = R.string.strVoiceENG_ascending;
		descending = R.string.strVoiceENG_descending;
		upright = R.string.strVoiceENG_upright;
		flat = R.string.strVoiceENG_flat;
		tempo = R.string.strVoiceENG_tempo;
		angle = R.string.strVoiceENG_angle;
		face = R.string.strVoiceENG_face;
		disconnected = R.string.strVoiceENG_disconnect;
		reconnecting = R.string.strVoiceENG_reconnect;

		in = R.string.strVoiceENG_In;
		inside = R.string.strVoiceENG_Inside;
		out = R.string.strVoiceENG_Out;
		outside = R.string.strVoiceENG_Outside;

		// This assigns the GWDefine array reference itself, so writes through ClubVoice reach that
		// shared array.
		ClubVoice = GWDefine.DEF_CLUB_NAME_SOUND_EMG;
	}

}
