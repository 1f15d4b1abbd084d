package com.ss.lib_ads;

/**
 * Views a caller hands in for a native ad it lays out itself. The vivo platform binds none.
 */
public interface INativeExViews {
}
