package ru.dalnoto.domofons.utils;

/**
 * Stand-in for the ad service behind MainActivity.adm: no ad network is shown. An interstitial
 * request logs its placement and runs the given continuation at once.
 */
public class AdsManager extends MyClass {

    private static final String CLASS_NAME = "ADS_MANAGER";

    public void showInterstitial(String placement, Runnable after) {
        Log.d(CLASS_NAME, "showInterstitial placement:" + placement);
        if (after != null) after.run();
    }
}
