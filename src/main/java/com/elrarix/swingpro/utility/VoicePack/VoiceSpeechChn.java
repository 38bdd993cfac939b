/*
 * Fills every prompt field declared in VoiceSpeech with the CHN-prefixed string resources. Callers
 * switch language by choosing which subclass to construct, then read the same fields.
 */
package com.elrarix.swingpro.utility.VoicePack;

import com.elrarix.swingpro.R;
import com.elrarix.swingpro.utility.GWDefine;

public class VoiceSpeechChn extends VoiceSpeech {

	public VoiceSpeechChn() {
		// The base class field initializers have already run by this point, so the values assigned
		// in init are not reset to zero afterward.
		init();
	};

	@Override
	public void init(){
		ready = R.string.strVoiceCHN_Ready;
		close = R.string.strVoiceCHN_Close;
		open = R.string.strVoiceCHN_Open;
		straight = R.string.strVoiceCHN_Square;
		detect_faile = R.string.strVoiceCHN_DetectFaile;
		degress = R.string.strVoiceCHN_Degress;
		kilometer = R.string.strVoiceCHN_Kilometer;
		mile = R.string.strVoiceCHN_Mile;
		rhythm = R.string.strVoiceCHN_rhythe;
		lieangle = R.string.strVoiceCHN_lieangle;
		swingpath = R.string.strVoiceCHN_SwingPath;

		nice = R.string.strVoiceCHN_nice;
		attack = R.string.strVoiceCHN_attack;
		slow = R.string.strVoiceCHN_slow;
		fast = R.string.strVoiceCHN_fast;
		speed = R.string.strVoiceCHN_speed;
		ascending = R.string.strVoiceCHN_ascending;
		descending = R.string.strVoiceCHN_descending;
		upright = R.string.strVoiceCHN_upright;
		flat = R.string.strVoiceCHN_flat;
		tempo = R.string.strVoiceCHN_tempo;
		angle = R.string.strVoiceCHN_angle;
		face = R.string.strVoiceCHN_face;
		disconnected = R.string.strVoiceCHN_disconnect;
		reconnecting = R.string.strVoiceCHN_reconnect;

		in = R.string.strVoiceCHN_In;
		inside = R.string.strVoiceCHN_Inside;
		out = R.string.strVoiceCHN_Out;
		outside = R.string.strVoiceCHN_Outside;

		// This stores a reference to the GWDefine array rather than a copy, so any change made
		// through ClubVoice also changes GWDefine.
		ClubVoice = GWDefine.DEF_CLUB_NAME_SOUND_CHN;
	}

}
