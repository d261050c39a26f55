/*
 * A student registration form that loads schools and then grades with their classes from the
 * server, lets the user pick each through option pickers, and submits the account after local
 * checks. loadSchools starts from initData; loadGrades runs when exactly one school comes back or
 * when a school is picked. The fields selectedSchool, selectedGrade and selectedClass form a
 * chain, and choosing a higher level clears the levels below it. register validates every input in
 * a fixed order and, only if all checks pass, sends the request and closes the activity on a known
 * success type.
 */
package com.zenreren.base.authentication.activities.register;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.bean.GradeClass;
import com.zenreren.base.authentication.bean.RegisterBean;
import com.zenreren.base.authentication.bean.School;
import com.zenreren.base.authentication.library.BaseFragment;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.view.VerifyCodeView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.OptionPicker;

import cn.qqtheme.framework.listener.OnItemPickListener;

import app.signup.AuthLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.util.StringCodec;
import app.util.NetworkErrorToast;
import app.util.TextUtil;
import app.util.ToastUtil2;

import retrofit2.Retrofit;

@SuppressWarnings({"WeakerAccess", "Convert2Diamond", "ConstantConditions", "FieldCanBeLocal", "RedundantSuppression", "SetTextI18n", "Convert2Lambda"})
public class PrimaryStudentRegisterFragment extends BaseFragment implements View.OnClickListener {

    // the registration request, disposed with the fragment so a late answer reaches no detached screen
    private Disposable registerDisposable;
    // These three labels show the current picks and also act as the buttons that open their
    // pickers in onClick.
    private TextView schoolText;
    private TextView gradeText;
    private TextView classText;

    // Stays null until a school list arrives with status 200, so onClick opens no school picker
    // before then; picker positions index straight into this list.
    private List<School> schools;
    // Null while no school is chosen or its grades are still loading, which keeps the grade picker
    // from opening; it is only replaced by a response for the school still selected.
    private List<GradeClass.GradesBean> grades;

    private LinearLayout schoolLayout;

    // Selection chain: picking a school runs loadGrades, which clears the grade and class, and
    // picking a grade clears the class.
    private School selectedSchool;
    private GradeClass.GradesBean selectedGrade;
    private GradeClass.GradesBean.ClassesBean selectedClass;

    // Reused buffers, cleared and rebuilt from the data lists each time a picker opens, so index i
    // here always matches index i in the source list.
    private List<String> schoolNames;
    private List<String> gradeNames;
    private List<String> classNames;

    private Button registerButton;

    private EditText studentIdInput;
    private EditText studentNameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    // The literal value sent to the server, switched between the two strings by the sex radio
    // group.
    private String gender = "男";//性别

    private VerifyCodeView verifyCodeView;

    private EditText verifyCodeInput;

    // The code the user's input is compared with; it is read again from verifyCodeView when the
    // view is tapped and after a wrong entry.
    private String verifyCode;//验证码

    // requestAddress is read fresh on each register tap, while serverAddress is read once in init
    // and used for the school and grade loads.
    private String requestAddress;
    private String serverAddress;

    @Override
    protected int getContentId() {
        return R.layout.authentication_activity_document_register;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        serverAddress = new AddressOperater(getContext()).getBaseAddress();
        schoolLayout = view.findViewById(R.id.ll_school);
        schoolText = view.findViewById(R.id.tv_school);
        gradeText = view.findViewById(R.id.tv_grade);
        classText = view.findViewById(R.id.tv_class);
        gradeText.setOnClickListener(this);
        classText.setOnClickListener(this);
        schoolText.setOnClickListener(this);

        gradeNames = new ArrayList<>();
        classNames = new ArrayList<>();
        schoolNames = new ArrayList<>();

        registerButton = view.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        studentIdInput = view.findViewById(R.id.et_student_id);
        studentNameInput = view.findViewById(R.id.et_student_name);
        passwordInput = view.findViewById(R.id.et_student_password);
        confirmPasswordInput = view.findViewById(R.id.et_student_sure_password);

        verifyCodeInput = view.findViewById(R.id.et_input_vertify);


        verifyCodeView = view.findViewById(R.id.verify_code_view);

        // Captured once here so a submit without tapping the view still has a code to compare
        // against.
        verifyCode = verifyCodeView.getVertifyCode();
        verifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = verifyCodeView.getVertifyCode();
            }
        });

        RadioGroup rgSex = view.findViewById(R.id.rg_sex);

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    gender = "男";
                } else {
                    gender = "女";
                }
            }
        });
        // gender already starts as the first string, so this check only makes the radio buttons
        // match that default.
        rgSex.check(R.id.rb_man);

        // Tapping the empty background closes the soft keyboard.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        loadSchools();
    }

    // Fetches the school list with a progress dialog up; the dialog is dismissed on both the
    // success and the error path so it never stays open.
    @SuppressLint("StaticFieldLeak")
    private void loadSchools() {
        showProcessDialog();

        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(serverAddress);
        AuthLoader authLoader = new AuthLoader(gsonRetrofit);

        authLoader.getSchools().subscribe(new Consumer<LoginJavaResult<List<School>>>() {
            @Override
            public void accept(LoginJavaResult<List<School>> listBaseResult) throws Exception {
                dismissProcessDialog();

                Integer statusCode = listBaseResult.getStatusCode();
                String msg = listBaseResult.getMsg();
                if (statusCode == 200) {
                    schools = listBaseResult.getData();
                    // A 200 status with no data still counts as a failure and leaves schools null.
                    if (schools == null) {
                        ToastUtil2.showToast(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                    } else {
                        // With exactly one school the row is hidden and that school is chosen
                        // right away; for example, one school returned means grades load at once
                        // and the user never sees a school picker.
                        if (schools.size() == 1) {
                            schoolLayout.setVisibility(View.GONE);
                            selectedSchool = schools.get(0);
                            loadGrades();
                        } else {
                            schoolLayout.setVisibility(View.VISIBLE);
                            // With several schools (or an empty list) the user must pick, so any
                            // earlier selection is dropped.
                            selectedSchool = null;
                        }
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

    // Clears the grade and class state before requesting the selected school's grades, so the
    // pickers cannot show data from a previous school while the new list loads.
    private void loadGrades() {
        grades = null;
        selectedGrade = null;
        selectedClass = null;

        // Empty text with the hint restored puts both labels back to their prompt state.
        classText.setText("");
        classText.setHint(R.string.authentication_login_register_select_class);
        gradeText.setText("");
        gradeText.setHint(R.string.authentication_login_register_select_grade);

        if (selectedSchool != null) {
            showProcessDialog();

            Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(serverAddress);
            AuthLoader authLoader = new AuthLoader(gsonRetrofit);

            // Remembers which school this request was for, so the response can be matched against
            // the selection at arrival time.
            final School requestedSchool = selectedSchool;
            authLoader.getGradeClasses(selectedSchool.getSchoolID()).subscribe(new Consumer<LoginJavaResult<GradeClass>>() {
                @Override
                public void accept(LoginJavaResult<GradeClass> gradeClassBaseResult) throws Exception {
                    dismissProcessDialog();

                    Integer statusCode = gradeClassBaseResult.getStatusCode();
                    String msg = gradeClassBaseResult.getMsg();
                    if (statusCode == 200) {
                        // If the user picked another school while this request was in flight, its
                        // grades are discarded; for example, picking school A then B keeps only
                        // B's answer.
                        if (requestedSchool == selectedSchool) {
                            grades = gradeClassBaseResult.getData().getGrades();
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
    }

    // Builds the school name list and shows a picker preset to the current school, found by a
    // case-insensitive name match and falling back to index 0 when no name matches.
    private void showSchoolPicker(View view) {
        schoolNames.clear();
        for (School school : schools) {
            schoolNames.add(school.getSchoolName());
        }
        // With an empty school list no picker is shown and nothing is reported.
        if (schoolNames != null && schoolNames.size() > 0) {
            final OptionPicker picker = new OptionPicker(getActivity(), schoolNames);
            if (selectedSchool != null) {
                int position = 0;
                for (int i = 0; i < schoolNames.size(); i++) {
                    String schoolName = schoolNames.get(i);
                    if (schoolName.equalsIgnoreCase(selectedSchool.getSchoolName())) {
                        position = i;
                        break;
                    }
                }
                picker.setSelectedIndex(position);
            }

            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    // The picked position maps straight into schools because schoolNames was built
                    // in the same order; the new school then drives loadGrades, which clears grade
                    // and class.
                    selectedSchool = schools.get(position);
                    schoolText.setText(selectedSchool.getSchoolName());

                    loadGrades();

                    picker.dismiss();
                }
            });
            // Styling that is repeated unchanged in all three pickers.
            picker.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            picker.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setLineSpaceMultiplier(2f);
            picker.setCycleDisable(false);
            picker.setCancelText("取消");
            picker.setSubmitText("确定");
            picker.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTextColor(getResources().getColor(R.color.authentication_login_black));
            picker.setTextSize(20);
            picker.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            picker.show();
        }
    }

    // Same pattern as the school picker, but over the grades of the current school, which were
    // already loaded, so no request is made here.
    private void showGradePicker(View view) {
        gradeNames.clear();
        for (GradeClass.GradesBean grade : grades) {
            gradeNames.add(grade.getGradeName());
        }
        if (gradeNames != null && gradeNames.size() > 0) {
            final OptionPicker picker = new OptionPicker(getActivity(), gradeNames);
            if (selectedGrade != null) {
                int position = 0;
                for (int i = 0; i < gradeNames.size(); i++) {
                    String grade = gradeNames.get(i);
                    if (grade.equalsIgnoreCase(selectedGrade.getGradeName())) {
                        position = i;
                        break;
                    }
                }
                picker.setSelectedIndex(position);
            }

            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    // Classes belong to a grade, so a new grade empties the class label and
                    // selection to stop a class from another grade being submitted.
                    selectedGrade = grades.get(position);
                    gradeText.setText(selectedGrade.getGradeName());
                    classText.setText("");
                    classText.setHint(R.string.authentication_login_register_select_class);
                    selectedClass = null;
                    picker.dismiss();
                }
            });
            picker.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            picker.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setLineSpaceMultiplier(2f);
            picker.setCycleDisable(false);
            picker.setCancelText("取消");
            picker.setSubmitText("确定");
            picker.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTextColor(getResources().getColor(R.color.authentication_login_black));
            picker.setTextSize(20);
            picker.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            picker.show();
        }
    }

    // Takes the classes from the selected grade's own data and, unlike the other pickers, tells
    // the user when there is nothing to choose.
    private void showClassPicker(View view) {
        classNames.clear();
        final List<GradeClass.GradesBean.ClassesBean> classes = selectedGrade.getClasses();
        for (GradeClass.GradesBean.ClassesBean clazz : classes) {
            classNames.add(clazz.getClassName());
        }
        if (classNames != null && classNames.size() > 0) {
            final OptionPicker picker = new OptionPicker(getActivity(), classNames);
            if (selectedClass != null) {
                int position = 0;
                for (int i = 0; i < classNames.size(); i++) {
                    String clazz = classNames.get(i);
                    if (clazz.equalsIgnoreCase(selectedClass.getClassName())) {
                        position = i;
                        break;
                    }
                }
                picker.setSelectedIndex(position);
            }

            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    // Uses the same classes list the names were built from, so the picked index
                    // lines up.
                    selectedClass = classes.get(position);
                    classText.setText(selectedClass.getClassName());
                    picker.dismiss();
                }
            });
            picker.setTopLineColor(getResources().getColor(R.color.authentication_color_7D7D7D));
            picker.setCancelTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setSubmitTextColor(getResources().getColor(R.color.authentication_server_select_color));
            picker.setLineSpaceMultiplier(2f);
            picker.setCycleDisable(false);
            picker.setCancelText("取消");
            picker.setSubmitText("确定");
            picker.setBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTopBackgroundColor(getResources().getColor(R.color.authentication_login_background));
            picker.setTextColor(getResources().getColor(R.color.authentication_login_black));
            picker.setTextSize(20);
            picker.setShadowColor(getResources().getColor(R.color.authentication_login_white));
            picker.show();
        } else {
            Toast.makeText(getContext(), "暂无可选班级，请联系管理员!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_register) {
            // The address is read again at submit time, and an empty address stops the submission
            // before any field is checked.
            requestAddress = new AddressOperater(getContext()).getBaseAddress();
            if (TextUtils.isEmpty(requestAddress)) {
                ToastUtil2.showToast(getContext(), "未设置服务器地址!", Toast.LENGTH_SHORT);
            } else {
                String studentId = studentIdInput.getText().toString().trim();//学号
                String studentName = studentNameInput.getText().toString().trim();//姓名
                String vertify = verifyCodeInput.getText().toString().trim();//验证码
                String password = passwordInput.getText().toString().trim();
                String surePassword = confirmPasswordInput.getText().toString().trim();
                register(studentId, studentName, vertify, password, surePassword);
            }
        } else if (view.getId() == R.id.tv_grade) {
            // Each picker opens only once the data it needs exists: grades loaded, a grade chosen,
            // or schools loaded.
            if (grades != null) {
                showGradePicker(view);
            }
        } else if (view.getId() == R.id.tv_class) {
            if (selectedGrade != null) {
                showClassPicker(view);
            }
        } else if (view.getId() == R.id.tv_school) {
            if (schools != null) {
                showSchoolPicker(view);
            }
        }
    }

    // Runs the checks in order and shows only the first failure; the network request is sent only
    // when every check passes.
    private void register(String studentId, String studentName, String vertify, String password, String surePassword) {
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil2.showToast(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
        } else if (!TextUtil.isValidAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
        } else if (TextUtils.isEmpty(studentName)) {
            ToastUtil2.showToast(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
        } else if (selectedSchool == null || selectedSchool.getSchoolID() == null) {
            ToastUtil2.showToast(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
        } else if (selectedGrade == null || selectedGrade.getGradeID() == null) {
            ToastUtil2.showToast(getContext(), "年级不能为空！", Toast.LENGTH_SHORT);
        } else if (selectedClass == null || selectedClass.getGradeID() == null) {
            ToastUtil2.showToast(getContext(), "班级不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil2.showToast(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(surePassword)) {
            ToastUtil2.showToast(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
        } else if (!TextUtil.isValidPassword8To20(password)) {
            toast(R.string.password_no_part);
        } else if (!TextUtil.isMixedCharacters(password)) {
            toast(R.string.new_password_no_part);
        } else if (!password.equals(surePassword)) {
            ToastUtil2.showToast(getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(vertify)) {
            ToastUtil2.showToast(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
        } else if (!vertify.equalsIgnoreCase(verifyCode)) {
            ToastUtil2.showToast(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            // After a wrong code the expected value is read again and the input is cleared, so the
            // next try is compared against the view's current code.
            verifyCode = verifyCodeView.getVertifyCode();
            verifyCodeInput.setText("");
        } else {
            showProcessDialog();

            Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(requestAddress);
            AuthLoader authLoader = new AuthLoader(gsonRetrofit);
            // The password goes out as StringCodec.md5Hex of the entered text, not as typed; the
            // disposable is kept so onDestroy can cancel it.
            registerDisposable = authLoader.registerStudent(studentId, studentName, gender, selectedSchool.getSchoolID(),
                            selectedGrade.getGradeID(), selectedClass.getClassID(), StringCodec.md5Hex(password))
                    .subscribe(new Consumer<RegisterBean>() {
                        @Override
                        public void accept(RegisterBean registerBean) throws Exception {
                            dismissProcessDialog();

                            if (registerBean.getStatusCode() == 200) {
                                // Two success types are handled: 1 means the account waits for
                                // approval and 2 means it is usable now, and both close the
                                // activity.
                                int registerType = registerBean.getData();
                                if (registerType == 1) {
                                    ToastUtil2.showToast(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                                    getActivity().finish();
                                } else if (registerType == 2) {
                                    ToastUtil2.showToast(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                                    getActivity().finish();
                                }
                            } else {
                                String msg = registerBean.getMsg();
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
    public void onDestroy() {
        super.onDestroy();
        // registerDisposable stays null until a submission passes every check, so this guard
        // covers the case where no request was ever sent.
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
    }
}
