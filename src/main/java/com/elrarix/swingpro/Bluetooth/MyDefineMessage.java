/*
 * Groups result codes, message-kind codes and string keys as interface constants, so every class
 * that implements or imports this interface shares one set of values.
 */
package com.elrarix.swingpro.Bluetooth;

public interface MyDefineMessage {
	int RESULT_OK = 1;
	int RESULT_CANCEL = 0;
	int SET_DEVICE_ADDRESS = 100;
	int MESSAGE_SWING_ADDRESS = 1000;//스윙패킷의 시작:헤더			
	int MESSAGE_SWING_COMPLETE = 1001;//스윙패킷의 끝
	int MESSAGE_READ_ACC_GYR = 1002;//샷정보없는 가속도,자이로 패킷
	int MESSAGE_UPDATE_ALARM = 1003;
	int MESSAGE_RECONNECT = 1999;
	/**
	 * The state, read and write codes sit in the 200 range, apart from the 1000-range swing codes,
	 * so no two message codes share a value.
	 */
	int MESSAGE_STATE_CHANGE = 201;
	int MESSAGE_READ_ACC = 202;
	int MESSAGE_READ_GYR = 203;
	int MESSAGE_WRITE = 204;
	
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	public static final String WEEK_DETAIL_OPEN = "week_detail_open";
	public static final String HISTORYDETAIL_SUBMODE = "history_detail_submode";
}
