/*
 * Immutable event whose source is the sending detector and whose type is TYPE_AIR_SYMBOL.
 */
package com.cydezo.gestures.symbol.airsymbol;

import com.cydezo.gestures.symbol.SymbolGestureResult;
import com.cydezo.sensors.MotionEngineEvent;

/**
 * Event of type "airsymbol": the symbol the traced path matched, or null if it matched none.
 */
public class AirSymbolEvent extends MotionEngineEvent
{
	/**
	 * Value that getType() returns for these events.
	 */
	public static final String TYPE_AIR_SYMBOL = "airsymbol";

	private static final long serialVersionUID = 1L;

	/**
	 * May be null, so check it before calling getName().
	 */
	private SymbolGestureResult mResult;

	public AirSymbolEvent(Object source, SymbolGestureResult result)
	{
		super(source, TYPE_AIR_SYMBOL);
		this.mResult = result;
	}

	public SymbolGestureResult getResult() { return mResult; }
}
