/*
 * Supplies WheelView with the item count and each item's text.
 */
package com.elrarix.swingpro.utility.wheel;

/**
 * The first length items of an array, shown by a WheelView as their toString() text.
 */
public class ArrayWheelAdapter<T> {

	private T[] m_Items;
	private int m_nLength;

	public ArrayWheelAdapter(T[] items, int length) {
		m_Items = items;
		// length may be less than the array's size; items past it are never shown.
		m_nLength = length;
	}

	public int getItemsCount() {
		return m_nLength;
	}

	public String getItem(int index) {
		return m_Items[index].toString();
	}
}
