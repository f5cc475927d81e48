/*
 * Declares an empty constructor and a main method that does nothing.
 */
package com.android.providers.calendar;

public class Snippet {

	public Snippet() {

	}
	public static void main(String[] args) {
	}
}
