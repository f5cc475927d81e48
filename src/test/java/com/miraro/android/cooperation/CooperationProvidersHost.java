/*
 * Registers two content provider classes with Robolectric under the authorities that the
 * cooperation code queries, so those queries reach real provider code in tests. Callers must run
 * install before the first query, and the class is only used statically.
 */
package com.miraro.android.cooperation;

import com.miraro.android.view.cooperation.Adscription;
import com.zenlalio.android.cooperation.provider.CooperationProvider;
import com.zenlalio.android.providers.adscription.AdscriptionProvider;

import org.robolectric.Robolectric;

/**
 * The other apps' part for the cooperation code: the cooperation provider and the phone number
 * location provider, registered under the authorities the code queries.
 */
public final class CooperationProvidersHost {

    /**
     * Private so that the class is only used through its static method.
     */
    private CooperationProvidersHost() {
    }

    public static void install() {
        // Each call binds one provider class to one authority, so a query on either authority is
        // answered by that class within the test.
        Robolectric.setupContentProvider(CooperationProvider.class, Cooperations.AUTHORITY);
        Robolectric.setupContentProvider(AdscriptionProvider.class, Adscription.AUTHORITY);
    }
}
