/*
 * Sends three fixed ad-page event ids to UMeng through MobclickAgent; each public method only
 * names its id, and the shared onEvent does the send.
 */
package com.ss.fire.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * UMeng custom events for ad pages. Nothing is sent until Init has stored a context, which happens
 * only after the user has agreed to the privacy terms.
 */
public class UMengEvent {

    private static final String EVENT_INTER_AD_PAGE_SHOW = "inter_ad_page_show";
    private static final String EVENT_INTER_VIDEO_AD_PAGE_SHOW = "inter_video_ad_page_show";
    private static final String EVENT_REWARD_AD_PAGE_SHOW = "reward_ad_page_show";

    private static Context mContext = null;

    public static void Init(Context context) {
        // Stored as given, so the caller decides whether an activity or the application is held.
        mContext = context;
    }

    //插屏展示
    public static void InterAdPageShow() {
        onEvent(EVENT_INTER_AD_PAGE_SHOW);
    }

    //插屏视频展示
    public static void InterVideoAdPageShow() {
        onEvent(EVENT_INTER_VIDEO_AD_PAGE_SHOW);
    }

    //激励视频展示
    public static void RewardAdPageShow() {
        onEvent(EVENT_REWARD_AD_PAGE_SHOW);
    }

    private static void onEvent(String eventId) {
        // Before Init, events are dropped with a log line rather than queued, so ad pages shown
        // earlier are never counted.
        if (mContext == null) {
            Utils.i("UMengEvent not init, skip " + eventId);
            return;
        }
        Utils.i("UMengEvent " + eventId);
        MobclickAgent.onEvent(mContext, eventId);
    }
}
