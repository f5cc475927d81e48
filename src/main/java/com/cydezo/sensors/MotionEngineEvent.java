/*
 * Extends EventObject, so getSource() returns the sending detector; each subclass passes its own
 * TYPE_ constant as the type string.
 */
package com.cydezo.sensors;

import java.util.EventObject;

/**
 * Base of the events the motion detectors send: the detector that sent it and a type name.
 */
public class MotionEngineEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private String mType;

	public MotionEngineEvent(Object source, String type)
	{
		super(source);
		this.mType = type;
	}

	public String getType() { return this.mType; }
}
