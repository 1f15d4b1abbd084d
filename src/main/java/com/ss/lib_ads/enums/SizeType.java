/*
 * Declared in the order Pixel then Percent, so Pixel.ordinal() is 0 and Percent.ordinal() is 1.
 */
package com.ss.lib_ads.enums;

/**
 * How a native ad's width is given: in pixels, or in percent of the screen.
 */
public enum SizeType {
    Pixel,
    Percent
}
