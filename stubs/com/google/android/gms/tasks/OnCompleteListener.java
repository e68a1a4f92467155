package com.google.android.gms.tasks;

// Stand-in for Play services' OnCompleteListener (also called app.futures.CompletionListener by the code).
public interface OnCompleteListener {
    void onTaskComplete(Task task);
}
