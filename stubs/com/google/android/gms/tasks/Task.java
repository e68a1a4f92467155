package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.errors.StatusException;

import java.util.ArrayList;

// Stand-in for Play services' Task (also called Z4.m_2, app.async.Task, app.futures.PendingTask by the
// code): a result or an exception once complete. f() isSuccessful, d() getResult, c() getException,
// e isComplete, h(error) setException, i(value) setResult, result() getResult(ApiException.class).
// Listeners run on the main looper.
public class Task {
    public boolean e;
    public Object resultValue;
    public Exception exception;
    private final ArrayList<OnCompleteListener> listeners = new ArrayList<>();

    public boolean f() {
        return e && exception == null;
    }

    public Object d() {
        return resultValue;
    }

    public Exception c() {
        return exception;
    }

    public Object result() throws StatusException {
        if (exception instanceof StatusException) {
            throw (StatusException) exception;
        }
        return resultValue;
    }

    public void h(Exception error) {
        exception = error;
        complete();
    }

    public void i(Object value) {
        resultValue = value;
        complete();
    }

    public Task addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        synchronized (listeners) {
            if (!e) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    private void complete() {
        ArrayList<OnCompleteListener> ready;
        synchronized (listeners) {
            e = true;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : ready) {
            post(listener);
        }
    }

    private void post(OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTaskComplete(this));
    }
}
