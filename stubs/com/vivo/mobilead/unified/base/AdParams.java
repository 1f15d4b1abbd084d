// Stand-in for the vivo ad SDK (an ad service, not available here): the request of one ad. The
// stand-in keeps every value set but acts only on the position id.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int refreshIntervalSeconds;
    private int videoPolicy;
    private int nativeExpressWidth;
    private int nativeExpressHeight;
    private int fetchTimeout;
    private int splashOrientation;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            params.videoPolicy = policy;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            params.nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            params.nativeExpressHeight = height;
            return this;
        }

        public Builder setFetchTimeout(int timeoutMs) {
            params.fetchTimeout = timeoutMs;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
