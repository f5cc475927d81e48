/*
 * Two callbacks; recognized symbols arrive through gestureRecognized.
 */
package com.cydezo.motionengine.symbol.gesture;

public interface SymbolGestureEventListener
{
	void gestureRecognized(SymbolGestureEvent event);

	void gestureLearned(SymbolGestureEvent event);
}
