/*
 * Callback for an asynchronous task: the result on success, or the throwable on failure.
 */
package com.dalnovex.accessibleqatar.interfaces;

public interface OnTaskCompleted<T> {
    void OnTaskSucceed(T result);

    void OnTaskFail(Throwable throwable);
}
