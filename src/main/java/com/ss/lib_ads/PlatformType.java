/*
 * Lists the ad platforms, each with the string that config entries use to name it.
 */
package com.ss.lib_ads;

public enum PlatformType {
    VIVO("vivo");

    private final String value;

   private PlatformType(String value) {
        this.value = value;
    }

    public static PlatformType getType(String typeStr) {
        return PlatformType.VIVO;
    }

    public String value() {
        return value;
    }
}
