/*
 * Callback that image pages use to report a tap, passing the page position.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.notes;

public interface ImageClickListener {
    void OnSelect(int pos);
    void OnClick(int pos);
}
