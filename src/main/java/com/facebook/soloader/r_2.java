package com.facebook.soloader;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import app.groupmessage.ChatActionListener;

/**
 * The app's default callbacks, put in this package by the minifier: a Volley reply or failure
 * nothing waits for (kinds 3, 5, 8, 9, 12), and the group message API's retry/dismiss role
 * before a screen sets its own (10). Each ignores what it gets.
 */
public final class r_2 implements n_2, m_2, ChatActionListener {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void e(o_2 error) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDismiss() {
    }
}
