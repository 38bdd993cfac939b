/*
 * Runs a WheelView under Robolectric, setting its item and dragging it with synthetic touches
 * while a listener records each change. Also checks how ByteLengthFilter trims typed text so the
 * field's whole content stays within a byte count in KSC5601.
 */
package com.elrarix.swingpro.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import android.view.MotionEvent;

import com.elrarix.swingpro.utility.wheel.ArrayWheelAdapter;
import com.elrarix.swingpro.utility.wheel.OnWheelChangedListener;
import com.elrarix.swingpro.utility.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The club wheel's item change and the game title's byte limit. */
@RunWith(RobolectricTestRunner.class)
public class WheelAndFilterTest {

	@Test
	public void theWheelTellsOldAndNewItemOnSetAndOnADrag() {
		final List<String> changes = new ArrayList<String>();
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new ArrayWheelAdapter<String>(GWDefine.DEF_CLUB_SHORT_NAME, GWDefine.DEF_CLUB_SHORT_NAME.length));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// The 0>3 entry comes from here; repeating item 3 and asking for item 15 add nothing to
		// the list, and the wheel stays on 3.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(15);
		// The height of one item in pixels; the drags below are measured in these steps.
		int step = wheel.TEXT_SIZE + wheel.ADDITIONAL_ITEM_HEIGHT;
		drag(wheel, 200, 200 - 2 * step);		// up two items
		drag(wheel, 200, 200 + 40 * step);		// far down: stops at the first
		drag(wheel, 200, 200 + step / 3);		// less than half an item: stays
		// Dragging up two items takes 3 to 5, the long drag down ends at item 0, and a third of an
		// item snaps back without any change.
		assertEquals(List.of("0>3", "3>5", "5>0"), changes);
		assertEquals(0, wheel.getCurrentItem());
	}

	/**
	 * Presses at x 10, moves halfway and then to the end point, and lifts there, with the events
	 * 10 ms apart.
	 */
	private static void drag(WheelView wheel, float from, float to) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void koreanCharactersCountTwoBytesInKsc5601() {
		// Hangul counts 2 bytes and digits, letters and spaces 1 each, so the field already holds
		// 12 of the 22 bytes and 10 are left.
		ByteLengthFilter filter = new ByteLengthFilter(22, "KSC5601");
		SpannedString dest = new SpannedString("골프 연습 ab");	// 12 bytes, 8 characters
		// A null result is InputFilter's way of accepting the source as given.
		assertNull(filter.filter("123456라운", 0, 8, dest, 8, 8));	// 6 + 4: 22 in all
		// 5 + 6 = 11 bytes would make 23, so the last Hangul character is dropped, leaving 21.
		assertEquals("12345라운", filter.filter("12345라운드", 0, 8, dest, 8, 8).toString());
		// The 9 digits bring the total to 21 bytes, and 라 would need 2 more.
		assertEquals("123456789", filter.filter("123456789라", 0, 10, dest, 8, 8).toString());	// no half character
		// Replacing 4 + 1 + 2 = 7 bytes leaves 5, and 5 + 8 = 13 fits within 22.
		assertNull(filter.filter("라운드장", 0, 4, dest, 0, 4));	// replaces "골프 연"
	}
}
