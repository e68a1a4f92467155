package com.google.android.material.datepicker;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import app.groupmessage.GroupEntry;
import app.groupmessage.IndexListener;
import app.groupmessage.JobComponent;

import app.ekey.DialogListener;

/**
 * The app's default callbacks, put in this package by the minifier: a Volley reply or failure
 * nothing waits for (kinds 4, 7, 12), and the group message API's result roles before a screen
 * sets its own (8 group sync, 9 message deletion, 10 group creation), the e-key mode dialog's
 * listener (2: the dialog saves the mode itself) and a placeholder payload (5). Each ignores what it gets.
 */
public final class c_2 implements n_2, m_2, GroupEntry, JobComponent, IndexListener, DialogListener {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void e(o_2 error) {
    }

    @Override
    public void onGroupsSynced() {
    }

    @Override
    public void onGroupsSyncFailed() {
    }

    @Override
    public void onMessageDeleted() {
    }

    @Override
    public void onMessageDeleteFailed() {
    }

    @Override
    public void onSelected(int position) {
    }

    @Override
    public void onDismissed(int position) {
    }

    @Override
    public void onConfirm(boolean forever) {
    }

    @Override
    public void onDismiss() {
    }
}
