package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.recyclerview.widget.RecyclerView;

import app.main.fragments.RecordListFragment;
import app.main.fragments.SurveyWebFragment;
import app.model.Survey;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.R;

/**
 * Click on a list row given its view holder. Kind 1: a survey row of a RecordListFragment opens
 * that survey's page (SurveyWebFragment by IntranetSurveyID) over the current screen. Kind 6: a
 * section header of the member picker hands the click to its section toggle (the holder's
 * calendarHolder).
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object holder;
    public final int kind;
    public final Object owner;

    public RowClickListener(Object holder, int kind, Object owner) {
        this.holder = holder;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 6) {
            ((app.groupmessage.SelectableItemHolder) holder).calendarHolder.onClick(view);
            return;
        }
        RecordListFragment fragment = (RecordListFragment) owner;
        Survey survey = (Survey) fragment.items.get(((RecyclerView.ViewHolder) holder).getAdapterPosition());
        Bundle bundle = new Bundle();
        bundle.putInt("IntranetSurveyID", survey.surveyId);
        bundle.putInt("AppAccountID", fragment.accountId);
        bundle.putInt("AppTeacherID", fragment.teacherId);
        SurveyWebFragment page = new SurveyWebFragment();
        page.I0(bundle);
        BackStackRecord transaction = new BackStackRecord(fragment.R().k());
        e_2.U(transaction);
        transaction.i(R.id.fragment_container, page, null);
        transaction.c();
        transaction.e(false);
    }
}
