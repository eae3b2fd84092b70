package com.belnono.app.base.callbacks;

/**
 * Receives a server answer on the main thread. status is false when the server refused the
 * request or could not be reached; message then says why.
 */
public interface ResultCallback<T> {
    void onResult(T response, boolean status, String message);
}
