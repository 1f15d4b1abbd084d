/*
 * Serves fixed switch values from one shared instance. The auto-ad settings are built from
 * constants on every call, and the login flag is a field this class never changes after it is set.
 */
package com.ss.fire.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime switches. The values are held in this class; no remote config is read.
 */
public class ControlHelper {

    /**
     * Seconds between automatic ads.
     */
    private static final int DEFAULT_AUTO_AD_CD = 60;
    /**
     * Percent chance that the second ad type (ads[1]) is picked.
     */
    private static final int DEFAULT_AUTO_AD_PROB = 50;
    /**
     * AutoTask.ShowAd type codes: 1 interaction, 2 interaction video.
     */
    private static final int DEFAULT_AUTO_AD_TYPE0 = 1;
    private static final int DEFAULT_AUTO_AD_TYPE1 = 2;

    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static final ControlHelper sInstance = new ControlHelper();

    /**
     * Settings of the automatic ad task.
     */
    public static class TNAutoAdItem {
        public int cd;              //间隔，单位秒
        public int prob;            //选中ads[1]的概率，百分比
        public List<Integer> ads;   //两个广告类型，见AutoTask.ShowAd
    }

    /**
     * true: a cancelled or logged-out vivo login is tried again.
     */
    private boolean mLoginFlag = true;

    private ControlHelper() {
    }

    public static ControlHelper getInstance() {
        return sInstance;
    }

    /**
     * Returns a new item on every call, so a caller that changes it changes nothing here.
     */
    public TNAutoAdItem getAutoShowAdConfig() {
        TNAutoAdItem item = new TNAutoAdItem();
        item.cd = DEFAULT_AUTO_AD_CD;
        item.prob = DEFAULT_AUTO_AD_PROB;
        // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list, so a caller can
        // add to or remove from its own copy.
        item.ads = new ArrayList<Integer>(Arrays.asList(DEFAULT_AUTO_AD_TYPE0, DEFAULT_AUTO_AD_TYPE1));
        return item;
    }

    /**
     * Returns the field's initial value, since nothing here assigns it again.
     */
    public boolean getLoginFlag() {
        return mLoginFlag;
    }
}
