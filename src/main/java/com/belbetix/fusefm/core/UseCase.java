/*
 * Callback for an async result or error, and a cancel handle.
 */
package com.belbetix.fusefm.core;

public interface UseCase {

    interface Cancelable {
        void cancel();
    }

    interface Callback<R> {
        void onResult(R result);

        void onError(Throwable error);
    }
}
