/*
 * Holds one splash callback in a lazily created singleton and forwards splash events to it.
 * AdsManager.showSplash sets the callback before asking the platform to show the ad. Each notify
 * method does nothing while no callback is set, and a later setCallBack replaces the earlier one.
 */
package com.ss.lib_ads;

public class SplashCallbackDispatcher {
    private static SplashCallbackDispatcher instance;
    /**
     * The most recently set callback receives all events. Nothing here clears it after a dismiss,
     * so it stays until it is replaced.
     */
    private ISpashCallBack callBack;

    private SplashCallbackDispatcher(){}
    public static SplashCallbackDispatcher getInstance(){
        if(instance == null){
            instance = new SplashCallbackDispatcher();
        }
        return instance;
    }

    public void setCallBack(ISpashCallBack callBack){
        this.callBack = callBack;
    }
    public ISpashCallBack getCallBack(){
        return callBack;
    }

    public void notifyAdLoaded(){
        if(callBack != null){
            callBack.onAdLoaded();
        }
    }

    public void notifyNoAdError(boolean timeout, String message){
        if(callBack != null){
            callBack.onNoAdError(timeout,message);
        }
    }

    public void notifyAdShow(double ecpm){
        if(callBack != null){
            callBack.onAdShow(ecpm);
        }
    }

    public void notifyAdClick(){
        if(callBack != null){
            callBack.onAdClick();
        }
    }

    public void notifyAdDismiss(){
        if(callBack != null){
            callBack.onAdDismiss();
        }
    }

    public void notifyAdTick(long millisUntilFinished){
        if(callBack != null){
            callBack.onAdTick(millisUntilFinished);
        }
    }

    public void notifyAdSkip(){
        if(callBack != null){
            callBack.onAdSkip();
        }
    }
}
