/*
 * Hosts the teacher and student registration fragments under two tabs and switches between them by
 * hiding one and showing or adding the other. Each fragment is tagged with its class name, so
 * after the activity is recreated the fragment manager's existing instances are found and reused
 * instead of duplicated. A radio group inflated from the type dialog layout, not attached to this
 * screen, is checked to the teacher option, which through its listener sets registerType to 0 and
 * makes the teacher fragment the initial one.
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

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "RedundantSuppression", "SameParameterValue"})
public class PrimaryTeaStuActivity extends BaseActivity {

    private TextView teacherTab;

    private TextView studentTab;

    private FrameLayout fragmentContainer;
    private BaseFragment currentFragment;
    // Index into the fragments list: 0 for teacher, 1 for student, set by the radio group
    // listener.
    private int registerType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_primary_tea_stu);
        initTitle();
        initView();
    }

    private void initTitle() {
        setCenterTitle("账号注册");
    }

    private void initView() {
        teacherTab = findViewById(R.id.tv_teacher);
        studentTab = findViewById(R.id.tv_student);
        fragmentContainer = findViewById(R.id.frame_layout);

        final List<BaseFragment> fragments = new ArrayList<>();
        // Looks up fragments the manager may have restored, using the same class-name tags given
        // when they were added.
        BaseFragment teacherFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(PrimaryTeacherRegisterFragment.class.getName());
        BaseFragment studentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(PrimaryStudentRegisterFragment.class.getName());
        fragments.add(teacherFragment != null ? teacherFragment : new PrimaryTeacherRegisterFragment());
        fragments.add(studentFragment != null ? studentFragment : new PrimaryStudentRegisterFragment());

        studentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherTab.setSelected(false);
                studentTab.setSelected(true);

                switchFragment(currentFragment, fragments.get(1));
            }
        });

        teacherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherTab.setSelected(true);
                studentTab.setSelected(false);

                switchFragment(currentFragment, fragments.get(0));
            }
        });

        @SuppressWarnings("ConstantConditions")
        RadioGroup rgType = View.inflate(this, R.layout.authentication_dialog_select_register_type, null).findViewById(R.id.rg_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_teacher) {
                    registerType = 0;
                } else {
                    registerType = 1;
                }
            }
        });
        //添加初始的fragment
        rgType.check(R.id.rb_teacher);
        // A fragment that is already added was restored by the manager, so adding it again would
        // put a duplicate in the container.
        BaseFragment initialFragment = fragments.get(registerType);
        if (!initialFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, initialFragment, initialFragment.getClass().getName())
                    .commit();
        }
        // If the restored initial fragment is hidden, the other tab was the one showing; for
        // example, after recreation on the student tab, teacher is hidden, so current becomes
        // fragments.get(1).
        currentFragment = initialFragment.isHidden() ? fragments.get(1 - registerType) : initialFragment;
    }

    // Does nothing when the tab is already showing; otherwise it hides the current fragment and
    // adds the target the first time, tagged for later lookup, or just shows it after that.
    private void switchFragment(BaseFragment from, BaseFragment to) {
        if (from == to) {
            return;
        }
        currentFragment = to;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            fragmentTransaction.hide(from).add(R.id.frame_layout, to, to.getClass().getName()).commit();
        } else {
            fragmentTransaction.hide(from).show(to).commit();
        }
    }

}
