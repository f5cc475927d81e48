/*
 * Single-method callback that receives each AirSymbolEvent, matched or not.
 */
package com.cydezo.gestures.symbol.airsymbol;

public interface AirSymbolEventListener
{
	void onAirSymbolEvent(AirSymbolEvent event);
}
