/*
 * Plain pair of strings with no source object, unlike the MotionEngineEvent subclasses.
 */
package com.cydezo.motionengine.symbol.gesture;

/**
 * What happened (TYPE_RECOGNIZED) and to which symbol (the message holds its name).
 */
public class SymbolGestureEvent
{
	/**
	 * The only type that the detector's process() sends.
	 */
	public static final String TYPE_RECOGNIZED = "recognized";

	private String mType;
	private String mMessage;

	public SymbolGestureEvent(String type, String message)
	{
		this.mType = type;
		this.mMessage = message;
	}

	public String getType() { return mType; }
	public String getMessage() { return mMessage; }
}
