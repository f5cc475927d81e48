/*
 * Single-method callback that receives the path of each finished capture.
 */
package com.cydezo.motionengine.cursor.linearCursor;

public interface LinearCursorEventListener
{
	void onLinearCursorEvent(LinearCursorEvent event);
}
