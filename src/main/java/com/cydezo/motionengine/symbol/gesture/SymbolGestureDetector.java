/*
 * process() copies the x,y of each point into a new PathSegment, asks the library for a match and
 * notifies every listener of a hit; a miss sends nothing. The listener list is copy-on-write, so
 * listeners may be added while an event is being delivered.
 */
package com.cydezo.motionengine.symbol.gesture;

import com.cydezo.gestures.symbol.PathSegment;
import com.cydezo.gestures.symbol.SymbolGestureLibrary;
import com.cydezo.gestures.symbol.SymbolGestureResult;
import com.cydezo.sensors.SensorAdapter;
import com.cydezo.sensors.util.Vector3D;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Matches cursor paths handed to process() against one symbol group and tells the listeners the
 * name of each recognised symbol. It works on the paths it is given, so it uses no sensor adapter
 * of its own (callers pass null).
 */
public class SymbolGestureDetector
{
	private final SymbolGestureLibrary mLibrary;
	private final List<SymbolGestureEventListener> mListeners = new CopyOnWriteArrayList<SymbolGestureEventListener>();

	public SymbolGestureDetector(SensorAdapter sensorAdapter, String symbolGroup)
	{
		// Loads the group at construction, so an unknown group throws IllegalArgumentException
		// here.
		this.mLibrary = new SymbolGestureLibrary(symbolGroup);
	}

	public void addGestureListener(SymbolGestureEventListener listener)
	{
		mListeners.add(listener);
	}

	public void process(List<Vector3D> path)
	{
		PathSegment segment = new PathSegment();
		for (Vector3D pt : path)
			segment.moveTo(pt.getX(), pt.getY());
		SymbolGestureResult result = mLibrary.matchSymbol(segment);
		if (result != null)
		{
			SymbolGestureEvent event = new SymbolGestureEvent(SymbolGestureEvent.TYPE_RECOGNIZED, result.getName());
			for (SymbolGestureEventListener l : mListeners)
				l.gestureRecognized(event);
		}
	}
}
