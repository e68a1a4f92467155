package com.google.android.gms.tasks;

// Stand-in for Play services' TaskCompletionSource (also called app.completion.CompletionSource and
// app.futures.CompletionSource by the code): task is completed by setResult / setException.
public class TaskCompletionSource {
    public final Task task = new Task();

    public void setResult(Object value) {
        task.i(value);
    }

    public void setException(Exception error) {
        task.h(error);
    }
}
