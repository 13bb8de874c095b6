/*
 * Plain stand-in for Google Mobile Ads (no ad is ever served; not the real SDK).
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * The outcome of initialisation: the status of each mediation adapter, by adapter name.
 */
public interface InitializationStatus {

    Map<String, Object> getAdapterStatusMap();
}
