/*
 * Registers a teacher account from a form with account ID, name, sex, password with confirmation,
 * school, taught subjects and an on-screen captcha. After the views are wired, the school list is
 * fetched; a single school is chosen automatically, otherwise the user picks one, and each choice
 * reloads the subject list the user toggles. On submit every field is checked in a fixed order,
 * then the account, name, school ID, sex, comma-joined subject IDs and MD5 hex of the password are
 * sent. Success closes the host activity.
 */
package com.zenreren.base.authentication.activities.register;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.adapter.SubjectFlowAdapter;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.bean.School;
import com.zenreren.base.authentication.bean.SubjectBean;
import com.zenreren.base.authentication.flow.FlowLayoutManager;
import com.zenreren.base.authentication.library.BaseFragment;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.view.VerifyCodeView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.OptionPicker;

import app.signup.AuthLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.util.ItemPickerHelper;
import app.util.NetworkErrorToast;
import app.util.StringCodec;
import app.util.TextUtil;
import app.util.ToastUtil2;

import retrofit2.Retrofit;

/**
 * Acts as the click listener for both the school row and the register button, and tells them apart
 * by view ID in onClick.
 */
public class PrimaryTeacherRegisterFragment extends BaseFragment implements View.OnClickListener {


    // the registration request, disposed with the fragment so a late answer reaches no detached screen
    private Disposable registerDisposable;
    private EditText studentIdInput, studentNameInput, passwordInput, confirmPasswordInput, verifyCodeInput;
    private RadioGroup sexGroup;
    private RadioButton manRadio, womanRadio;
    private LinearLayout schoolLayout;
    private TextView schoolText;
    private RecyclerView subjectRecycler;
    private VerifyCodeView verifyCodeView;
    private Button registerButton;

    /**
     * Stays null until the school request succeeds with data, so the picker ignores taps before
     * that.
     */
    private List<School> schools;
    /**
     * Filled automatically when exactly one school comes back, otherwise only by the picker;
     * submission refuses to go on while it is null or has no ID.
     */
    private School selectedSchool;
    /**
     * Starts equal to the value for the man button, which init also checks, so sex is never unset.
     */
    private String sex = "男";
    /**
     * The captcha text last read from the view; typed input is compared against it, not against
     * the view itself.
     */
    private String verifyCode;

    /**
     * The same list instance is handed to the adapter, so loadSubjects and the toggle handler
     * change it in place and then notify the adapter.
     */
    private List<SubjectBean> subjects;
    private SubjectFlowAdapter subjectAdapter;

    private String baseUrl;

    @Override
    protected int getContentId() {
        return R.layout.authentication_activity_primary_teacher_register;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Read before initData runs, because every Retrofit instance in this class is built from
        // this address.
        baseUrl = new AddressOperater(getContext()).getBaseAddress();
        studentIdInput = view.findViewById(R.id.et_student_id);
        studentNameInput = view.findViewById(R.id.et_student_name);
        sexGroup = view.findViewById(R.id.rg_sex);
        manRadio = view.findViewById(R.id.rb_man);
        womanRadio = view.findViewById(R.id.rb_woman);
        passwordInput = view.findViewById(R.id.et_student_password);
        confirmPasswordInput = view.findViewById(R.id.et_student_sure_password);
        schoolLayout = view.findViewById(R.id.ll_school);
        schoolText = view.findViewById(R.id.tv_school);
        subjectRecycler = view.findViewById(R.id.recycler_subject);
        verifyCodeInput = view.findViewById(R.id.et_input_vertify);
        verifyCodeView = view.findViewById(R.id.verify_code_view);
        registerButton = view.findViewById(R.id.btn_register);

        schoolLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        //验证码初始化 加监听 点击图片刷新验证码
        //设置验证码
        verifyCode = verifyCodeView.getVertifyCode();
        // Each tap reads the code again, keeping the expected value in step with the image the
        // user now sees.
        verifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode = verifyCodeView.getVertifyCode();
            }
        });

        sexGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_man) {
                            sex = "男";
                        } else {
                            sex = "女";
                        }
                    }
                });
        // Runs after the listener is attached, so the listener fires and sets sex to the man
        // value.
        sexGroup.check(R.id.rb_man);

        subjects = new ArrayList<>();
        //设置自定义的流式布局管理器
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        subjectRecycler.setLayoutManager(mFlowLayoutManager);

        // The adapter is built on the list created just above, which must not be replaced later or
        // the adapter would stop seeing changes.
        subjectAdapter = new SubjectFlowAdapter(subjects);
        subjectRecycler.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only taps on the subject button flip that row's selection; submitRegistration
                // later reads these flags to build the subject ID string.
                if (view.getId() == R.id.rb_subject) {
                    SubjectBean subjectBean = subjects.get(position);
                    if (subjectBean.isSelect()) {
                        subjectBean.setSelect(false);
                    } else {
                        subjectBean.setSelect(true);
                    }
                    subjectAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Subjects are not fetched here; they follow once a school is known, either from this
        // request or from the picker.
        loadSchools();
    }

    private void loadSchools() {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);

        AuthLoader loader = new AuthLoader(retrofit);

        loader.getSchools().subscribe(new Consumer<LoginJavaResult<List<School>>>() {
            @Override
            public void accept(LoginJavaResult<List<School>> listBaseResult) throws Exception {
                dismissProcessDialog();
                Integer statusCode = listBaseResult.getStatusCode();
                String msg = listBaseResult.getMsg();
                // Any other status shows the server's message and leaves schools and
                // selectedSchool unchanged.
                if (statusCode == 200) {
                    schools = listBaseResult.getData();
                    if (schools == null) {
                        ToastUtil2.showToast(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                        return;
                    }
                    // With one school, say ID "A1", the row is hidden, "A1" becomes the selection
                    // and its subjects load at once; with two or more the row shows and the user
                    // must pick.
                    if (schools.size() == 1) {
                        schoolLayout.setVisibility(View.GONE);
                        selectedSchool = schools.get(0);
                        loadSubjects();
                    } else {
                        schoolLayout.setVisibility(View.VISIBLE);
                        // Clears any earlier choice so a stale school cannot pass the submit
                        // check.
                        selectedSchool = null;
                    }
                } else {
                    ToastUtil2.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                NetworkErrorToast.showNetworkError(getContext(), throwable);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadSubjects() {
        // Clearing and redrawing before the request drops the previous school's subjects and their
        // selections, even when selectedSchool is null and no request follows.
        subjects.clear();
        subjectAdapter.notifyDataSetChanged();
        if (selectedSchool != null) {
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
            AuthLoader loader = new AuthLoader(retrofit);
            loader.getSubjects(selectedSchool.getSchoolID()).subscribe(new Consumer<LoginJavaResult<List<SubjectBean>>>() {
                @Override
                public void accept(LoginJavaResult<List<SubjectBean>> listBaseResult) throws Exception {
                    dismissProcessDialog();
                    Integer statusCode = listBaseResult.getStatusCode();
                    if (statusCode == 200) {
                        List<SubjectBean> data = listBaseResult.getData();
                        //去掉第一项
                        data.remove(0);
                        // Appends to the shared list rather than replacing it, so the adapter
                        // keeps working on the same instance.
                        subjects.addAll(data);
                        subjectAdapter.notifyDataSetChanged();

                    } else {
                        String msg = listBaseResult.getMsg();
                        ToastUtil2.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    NetworkErrorToast.showNetworkError(getContext(), throwable);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_school) {
            showSchoolPicker();
        } else if (view.getId() == R.id.btn_register) {
            submitRegistration();
        }
    }

    private void showSchoolPicker() {
        if (schools == null) {
            return;
        }
        List<String> schoolNames = new ArrayList<>();
        // Defaults to the first entry; when a school is already chosen, the matching ID, compared
        // ignoring case, sets the initial position.
        int selectedIndex = 0;
        for (int i = 0; i < schools.size(); i++) {
            schoolNames.add(schools.get(i).getSchoolName());
            if (this.selectedSchool != null) {
                if (this.selectedSchool.getSchoolID().equalsIgnoreCase(schools.get(i).getSchoolID()))
                    selectedIndex = i;
            }
        }
        ItemPickerHelper.showPicker(getActivity(), schoolNames, selectedIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                schoolText.setText(item);
                // The picker index maps straight back into schools because the names were added in
                // the same order.
                selectedSchool = schools.get(index);
                // A new school reloads subjects, which discards the subjects ticked for the
                // previous one.
                loadSubjects();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void submitRegistration() {
        String studentId = studentIdInput.getText().toString().trim();
        String studentName = studentNameInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String surePassword = confirmPasswordInput.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so only one message shows per
        // tap.
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil2.showToast(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
            return;
        } else if (!TextUtil.isValidAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }
        if (TextUtils.isEmpty(studentName)) {
            ToastUtil2.showToast(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil2.showToast(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtil2.showToast(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (selectedSchool == null || selectedSchool.getSchoolID() == null) {
            ToastUtil2.showToast(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Each selected subject ID is followed by a comma, so IDs "3" and "7" give "3,7,"; an
        // empty string means none was ticked.
        StringBuilder sb = new StringBuilder();
        for (SubjectBean subjectBean : subjects) {
            if (subjectBean.isSelect()) {
                sb.append(subjectBean.getSubjectID()).append(",");
            }
        }
        String subjectIdStr = sb.toString();
        if (TextUtils.isEmpty(subjectIdStr)) {
            ToastUtil2.showToast(getContext(), "所教学科不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Both password rules are checked before the confirmation match, so a weak password is
        // reported even when the two entries differ.
        if (!TextUtil.isValidPassword8To20(password)) {
            toast(R.string.password_no_part);
            return;
        }
        if (!TextUtil.isMixedCharacters(password)) {
            toast(R.string.new_password_no_part);
            return;
        }
        if (!password.equals(surePassword)) {
            ToastUtil2.showToast(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil2.showToast(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // The local verifyCode holds the typed text while this.verifyCode holds the expected code;
        // they match ignoring case, so "aB3x" equals "AB3X".
        if (!verifyCode.equalsIgnoreCase(this.verifyCode)) {
            ToastUtil2.showToast(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            // After a wrong entry a new code is read and the input is cleared, so the next attempt
            // must match the new value.
            this.verifyCode = verifyCodeView.getVertifyCode();
            verifyCodeInput.setText("");
            return;
        }

        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        AuthLoader loader = new AuthLoader(retrofit);
        // The password goes out only as an MD5 hex string; the stored disposable lets onDestroy
        // cancel this request.
        registerDisposable = loader.registerTeacher(studentId, studentName, selectedSchool.getSchoolID(), sex, subjectIdStr, StringCodec.md5Hex(password)).subscribe(new Consumer<LoginJavaResult<Integer>>() {
            @Override
            public void accept(LoginJavaResult<Integer> baseResult) throws Exception {
                dismissProcessDialog();
                Integer statusCode = baseResult.getStatusCode();
                if (statusCode == 200) {
                    // The data value picks the outcome: 1 shows a message about waiting for
                    // approval, 2 a plain success message, and each closes the activity; any other
                    // value only dismisses the dialog and leaves the form open.
                    int registerType = baseResult.getData();
                    if (registerType == 1) {
                        ToastUtil2.showToast(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                        getActivity().finish();
                    } else if (registerType == 2) {
                        ToastUtil2.showToast(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                        getActivity().finish();
                    }
                } else {
                    String msg = baseResult.getMsg();
                    ToastUtil2.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                NetworkErrorToast.showNetworkError(getContext(), throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no registration was sent, which is why the check comes before dispose.
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
    }
}
