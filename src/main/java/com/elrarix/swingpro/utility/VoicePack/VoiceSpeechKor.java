/*
 * Fills every prompt field declared in VoiceSpeech with the KOR-prefixed string resources. The
 * field set matches the other language subclasses one for one, so the code that plays prompts
 * needs no per-language branches.
 */
package com.elrarix.swingpro.utility.VoicePack;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;

public class VoiceSpeechKor extends VoiceSpeech {

	public VoiceSpeechKor() {
		// The base class field defaults are applied before this call, so they cannot overwrite the
		// Korean ids that init sets.
		init();
	};

	@Override
	public void init(){
		ready = R.string.strVoiceKOR_Ready;
		close = R.string.strVoiceKOR_Close;
		open = R.string.strVoiceKOR_Open;
		straight = R.string.strVoiceKOR_Square;
		detect_faile = R.string.strVoiceKOR_DetectFaile;
		degress = R.string.strVoiceKOR_Degress;
		kilometer = R.string.strVoiceKOR_Kilometer;
		mile = R.string.strVoiceKOR_Mile;
		rhythm = R.string.strVoiceKOR_rhythe;
		lieangle = R.string.strVoiceKOR_lieangle;
		swingpath = R.string.strVoiceKOR_SwingPath;

		nice = R.string.strVoiceKOR_nice;
		attack = R.string.strVoiceKOR_attack;
		slow = R.string.strVoiceKOR_slow;
		fast = R.string.strVoiceKOR_fast;
		speed = R.string.strVoiceKOR_speed;
		ascending = R.string.strVoiceKOR_ascending;
		descending = R.string.strVoiceKOR_descending;
		upright = R.string.strVoiceKOR_upright;
		flat = R.string.strVoiceKOR_flat;
		tempo = R.string.strVoiceKOR_tempo;
		angle = R.string.strVoiceKOR_angle;
		face = R.string.strVoiceKOR_face;
		disconnected = R.string.strVoiceKOR_disconnect;
		reconnecting = R.string.strVoiceKOR_reconnect;

		in = R.string.strVoiceKOR_In;
		inside = R.string.strVoiceKOR_Inside;
		out = R.string.strVoiceKOR_Out;
		outside = R.string.strVoiceKOR_Outside;

		// ClubVoice shares the GWDefine array by reference, so changing an element through it
		// changes GWDefine as well.
		ClubVoice = GWDefine.DEF_CLUB_NAME_SOUND_KOR;
	}

}
