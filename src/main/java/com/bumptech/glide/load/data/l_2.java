package com.bumptech.glide.load.data;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import app.groupmessage.ChatPositionListener;
import app.groupmessage.ChatRefreshListener;
import app.groupmessage.LeaveApproval;
import app.groupmessage.PageActions;

/**
 * The app's default callbacks, put in this package by the minifier: a Volley reply or failure
 * nothing waits for (kinds 3, 4, 6, 8), and the group message API's result roles before a screen
 * sets its own (9 pushed messages, 10 members added and group info updated, 11 members changed). Each
 * ignores what it gets.
 */
public final class l_2 implements n_2, m_2, LeaveApproval, PageActions, ChatRefreshListener, ChatPositionListener {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void e(o_2 error) {
    }

    @Override
    public void onNewMessagesSaved() {
    }

    @Override
    public void onNewMessagesFailed() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onPositionRemoved(int position) {
    }
}
