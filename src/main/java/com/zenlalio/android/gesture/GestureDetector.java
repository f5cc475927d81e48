package com.zenlalio.android.gesture;

import android.content.Context;

/**
 * Base for gesture detectors. Subclasses forward start, stop, reset and config changes to the
 * detector they wrap.
 */
public abstract class GestureDetector<Config> {

    private Config mConfig;

    /**
     * The config is stored here, so getConfig returns it until setConfig is called.
     */
    public GestureDetector(Context context, Config config) {
        mConfig = config;
    }

    /**
     * Set the config.
     * <p>
     * The config is stored and passed on to the
     * underlying detector through {@link #setRealConfig(Object)}.
     * 
     * @param config the new config
     */
    public void setConfig(Config config) {

        // Stored before forwarding, so getConfig returns the new config even if setRealConfig
        // throws.
        mConfig = config;
        setRealConfig(config);
    }

    public Config getConfig() {
        return mConfig;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    public abstract void setRealConfig(Config config);
}
