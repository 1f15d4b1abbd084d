// Stand-in for the vivo ad SDK (an ad service, not available here): the configuration handed to
// VivoAdManager.init. Only the media id is read.
package com.vivo.mobilead.model;

public class VAdConfig {
    private String mediaId;
    private boolean debug;
    private VCustomController customController;

    private VAdConfig() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public static class Builder {
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            config.customController = customController;
            return this;
        }

        public VAdConfig build() {
            return config;
        }
    }
}
