/*
 * Defines the contract for reporting ad statistics. Each of the six event methods receives an
 * AdStatisInfo carrying the ad's type, source id, eCPM, network firm id and placement ids.
 * AdsManager stores one implementation through setAdStatisticsCallback and returns it from
 * getAdStatisticsCallback.
 */
package com.ss.lib_ads;

public interface IAdStatisticsCallback {


    /**
     * A plain mutable holder. String ids start as empty strings rather than null, while adType
     * stays null and ecpm and networkFirmId stay 0 until set.
     */
    public class AdStatisInfo{
        private AdType adType;

        private String adsourceId = "";

        private double ecpm;

        private int networkFirmId;

        /**
         * Both placement ids default to an empty string, so readers get "" when they were never
         * set.
         */
        private String topOnPlacementId = "";
        private String networkPlacementId = "";

        public AdType getAdType() {
            return adType;
        }

        public void setAdType(AdType adType) {
            this.adType = adType;
        }

        public String getAdsourceId() {
            return adsourceId;
        }

        public void setAdsourceId(String adsourceId) {
            this.adsourceId = adsourceId;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public int getNetworkFirmId() {
            return networkFirmId;
        }

        public void setNetworkFirmId(int networkFirmId) {
            this.networkFirmId = networkFirmId;
        }

        public String getTopOnPlacementId() {
            return topOnPlacementId;
        }

        public void setTopOnPlacementId(String topOnPlacementId) {
            this.topOnPlacementId = topOnPlacementId;
        }

        public String getNetworkPlacementId() {
            return networkPlacementId;
        }

        public void setNetworkPlacementId(String networkPlacementId) {
            this.networkPlacementId = networkPlacementId;
        }
    }


    /**
     * As an enum nested in an interface, it is implicitly public and static, with one constant per
     * ad format reported in AdStatisInfo.
     */
    enum AdType {
        AD_BANNER,
        AD_NATIVE,
        AD_INTERACTION,
        AD_FULLVIDEO,
        AD_REWARD,
        AD_SPLASH
    }

    /**
     * 广告关闭时的统计
     */
    void onAdCloseEvent(AdStatisInfo adStatisInfo);

    /**
     * 广告加载成功时的统计
     */
    void onAdLoadEvent(AdStatisInfo adStatisInfo);

    /**
     * 广告加载失败时的统计
     */
    void onAdLoadFailEvent(AdStatisInfo adStatisInfo);

    /**
     * 广告展示时的统计
     */
    void onAdShowEvent(AdStatisInfo adStatisInfo);

    /**
     * 广告被点击时的统计
     */
    void onAdClickEvent(AdStatisInfo adStatisInfo);

    /**
     * 广告奖励时的统计
     */
    void onAdRewardEvent(AdStatisInfo adStatisInfo);
}
