package com.zenreren.cloudclassassitant.v4.view;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.v4.adapter.CourseTypeSwitchAdapter;
import com.zenreren.cloudclassassitant.v4.bean.TeacherCourseBeanV4;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.b_2;

/**
 * Popup listing course types. The adapter is given selectedCourseName so it can mark the current
 * type.
 */
public class PopupCourseTypeSwitchV4 extends BasePopupWindow {


    private RecyclerView recyclerView;
    private List<TeacherCourseBeanV4> courseTypes;
    private CourseTypeSwitchAdapter adapter;
    private int selectedPosition;
    private String selectedCourseName;


    @Override
    public void M(@NonNull View contentView) {
        super.M(contentView);

        recyclerView = contentView.findViewById(2131297693);
        recyclerView.setLayoutManager(new LinearLayoutManager(i()));
        adapter = new CourseTypeSwitchAdapter(courseTypes, selectedCourseName);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position and name are recorded before e() runs, so they hold the clicked
                // type from then on.
                selectedPosition = position;
                // The name is taken from the list entry at the clicked position, so positions must
                // match courseTypes order.
                selectedCourseName = courseTypes.get(position).getCourseName();

                PopupCourseTypeSwitchV4.this.e();
            }

            @Override
            public void onLongClick(int position) {

            }
        });
    }

    @Override
    protected Animation v() {
        return b_2.a()
                .c(razerdp.util.animation.f_2.A)
                .d();
    }

    @Override
    protected Animation z() {
        return b_2.a()
                .c(razerdp.util.animation.f_2.w)
                .f();
    }

    protected PopupCourseTypeSwitchV4() {
        super(null,0,0,0);
    }
}
