/*
 * Lists a given set of students in a three-column grid inside a popup that slides in from the
 * right and back out to the right. PopupCensusChart opens it beside a tapped bar, passing that
 * bar's bucket of students.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionAnswerPeopleAdapter;
import com.zenreren.cloudclassassitant.model.SutdentBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupCensusPeopleDetail extends BasePopupWindow {
    private QuestionAnswerPeopleAdapter adapter;
    private List<SutdentBean> students;
    private RecyclerView peopleList;


    /**
     * The list is kept as given and handed straight to the adapter in onViewCreated.
     */
    public PopupCensusPeopleDetail(Context context, List<SutdentBean> students) {
        super(context);
        this.students = students;
        setContentView(R.layout.poup_census_people_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        peopleList = view.findViewById(R.id.recelveiw);
        // The adapter is created only here, once the view exists, and it is given the list
        // received by the constructor.
        adapter = new QuestionAnswerPeopleAdapter(students);
        peopleList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        peopleList.setAdapter(adapter);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_RIGHT).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_RIGHT).toDismiss();
    }
}
