package com.dalnovex.accessibleqatar.utils.mailing;

/**
 * Callbacks of a mail sent in the background.
 */
public class BackgroundMail {

    public interface OnFailCallback {
        void onFail();
    }

    public interface OnSuccessCallback {
        void onSuccess();
    }
}
