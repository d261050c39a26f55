/*
 * Lists course types in a popup that slides in from the top and remembers the type the user taps.
 * onViewCreated gives the list and the selected course name to an adapter. A tap stores the
 * position and that type's course name, then dismisses. The only constructor is protected and
 * passes a null context and zero size to the base popup.
 */
package com.zenreren.cloudclassassitant.v4.view;

import razerdp.util.animation.TranslationConfig;
import android.content.Context;
import android.view.View;
import android.content.Context;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.v4.adapter.CourseTypeSwitchAdapter;
import com.zenreren.cloudclassassitant.v4.bean.TeacherCourseBeanV4;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupCourseTypeSwitchV4 extends BasePopupWindow {


    private RecyclerView recyclerView;
    /**
     * Source list for the adapter; the click handler indexes it with the adapter position it
     * receives.
     */
    private List<TeacherCourseBeanV4> courseTypes;
    private CourseTypeSwitchAdapter adapter;
    private int selectedPosition;
    /**
     * Handed to the adapter when the view is created, and replaced by the tapped type's name on
     * click.
     */
    private String selectedCourseName;


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        recyclerView = contentView.findViewById(R.id.rv_switch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseTypeSwitchAdapter(courseTypes, selectedCourseName);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position and name are recorded before dismiss() runs, so they hold the clicked
                // type from then on.
                selectedPosition = position;
                selectedCourseName = courseTypes.get(position).getCourseName();

                PopupCourseTypeSwitchV4.this.dismiss();
            }

            @Override
            public void onLongClick(int position) {

            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in downward from the top, matching the dismiss animation that slides back up.
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_TOP)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_TOP)
                .toDismiss();
    }

    protected PopupCourseTypeSwitchV4() {
        super((Context) null, 0, 0);
    }
}
