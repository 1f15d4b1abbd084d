// Stand-in for the vivo ad SDK (an ad service, not available here): the app's answers on what
// device data the SDK may use. The stand-in collects no device data, so it never asks.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseApplist();

    public abstract VLocation getLocation();

    public abstract String getImei();
}
