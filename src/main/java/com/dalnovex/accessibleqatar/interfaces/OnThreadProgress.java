/*
 * Listener for progress reports given as a status text and a percentage.
 */
package com.dalnovex.accessibleqatar.interfaces;

public interface OnThreadProgress {
    void onProgress(String status, int percentage);
}
