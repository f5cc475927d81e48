/*
 * Immutable event handing over a captured path; the cursor starts a new list afterwards, so the
 * receiver may keep this one.
 */
package com.cydezo.motionengine.cursor.linearCursor;

import com.cydezo.sensors.MotionEngineEvent;
import com.cydezo.sensors.util.Vector3D;

import java.util.List;

/**
 * Event of type "linearcursor": the cursor positions captured between the start and the end of a
 * capture (x right, y down, z 0).
 */
public class LinearCursorEvent extends MotionEngineEvent
{
	public static final String TYPE_LINEAR_CURSOR = "linearcursor";

	private static final long serialVersionUID = 1L;

	private List<Vector3D> mPath;

	public LinearCursorEvent(Object source, List<Vector3D> path)
	{
		super(source, TYPE_LINEAR_CURSOR);
		// Stores the list itself, not a copy.
		this.mPath = path;
	}

	public List<Vector3D> getPath() { return mPath; }
}
