/*
 * Hosts the university registration screen, holding one teacher and one student registration
 * fragment in frame_layout and switching between them with two tab labels. initView builds both
 * fragments once and places the one chosen by userType first. After that, switchFragment hides the
 * visible fragment and adds or shows the target, so each fragment keeps its entered data.
 * currentFragment tracks which fragment is visible and is the starting point of every switch.
 */
package com.zenreren.base.authentication.activities.register;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.activities.BaseActivity;
import com.zenreren.base.authentication.library.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UniversityTeaStuActivity extends BaseActivity {

    private TextView tvTeacher;
    private TextView tvStudent;
    private FrameLayout frameLayout;
    private BaseFragment currentFragment;
    /**
     * Index into the fragment list: 0 for the teacher fragment and 1 for the student fragment.
     */
    private int userType;

    private void initView() {
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        tvStudent = (TextView) findViewById(R.id.tv_student);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        // Both fragments are created once here and reused by the tab listeners, so switching back
        // returns the same instance with its input.
        final List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new UniversityTeacherRegisterFragment());
        fragments.add(new UniversityStudentRegisterFragment());
        tvStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTeacher.setSelected(false);
                tvStudent.setSelected(true);
                switchFragment(currentFragment, fragments.get(1));
            }
        });
        tvTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTeacher.setSelected(true);
                tvStudent.setSelected(false);
                switchFragment(currentFragment, fragments.get(0));

            }
        });

        // The radio group of this inflated type-selection layout decides the first fragment:
        // checking rb_teacher sets userType to 0, so the teacher fragment is the one first placed
        // in frame_layout.
        View view = View.inflate(this, R.layout.authentication_dialog_select_register_type, null);
        RadioGroup rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_teacher) {
                    //老师
                    userType = 0;
                } else {
                    userType = 1;
                }
            }
        });
        rgType.check(R.id.rb_teacher);
        currentFragment = fragments.get(userType);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragments.get(userType)).commit();
    }

    /**
     * Does nothing when the target is already current. Otherwise it hides the current fragment and
     * adds the target on its first visit, or shows it on later ones, so hidden fragments keep
     * their views and input.
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        if (from != to) {
            currentFragment = to;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                beginTransaction.hide(from).add(R.id.frame_layout, to).commit();
            } else {
                beginTransaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_university_tea_stu);
        initTitle();
        initView();
    }

    private void initTitle() {
        setCenterTitle("账号注册");
    }
}
