/*
 * Abstract holder for one language's voice prompts. Each int field stores an Android string
 * resource id, and ClubVoice holds the club-name sound strings; a subclass's init fills them all
 * in.
 */
package com.elrarix.swingpro.utility.VoicePack;

public abstract class VoiceSpeech {

	/**
	 * These zero defaults and the null ClubVoice remain until init runs, and 0 is never a valid
	 * Android resource id.
	 */
	public int ready                 = 0;
	public int close                 = 0;
	public int open                  = 0;
	public int straight              = 0;
	public int detect_faile          = 0;
	public int degress               = 0;
	public int kilometer             = 0;
	public int mile                  = 0;
	public int rhythm                = 0;
	public int lieangle              = 0;
	public int swingpath             = 0;

	public int nice                  = 0;
	public int attack                = 0;
	public int slow                  = 0;
	public int fast                  = 0;
	public int speed                 = 0;
	public int ascending             = 0;
	public int descending            = 0;
	public int upright               = 0;
	public int flat                  = 0;
	public int tempo                 = 0;
	public int angle                 = 0;
	public int face                  = 0;
	public int disconnected          = 0;
	public int reconnecting          = 0;

	public int in                    = 0;
	public int inside                = 0;
	public int out                   = 0;
	public int outside               = 0;

	public String[] ClubVoice = null;

	/**
	 * Each subclass calls this from its constructor, so the fields are set before callers read
	 * them.
	 */
	public abstract void init();

}
