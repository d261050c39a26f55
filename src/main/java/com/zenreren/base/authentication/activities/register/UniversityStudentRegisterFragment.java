/*
 * Runs the university student sign-up form: it fetches the school list, lets the user drill down
 * through school, college, major, grade and class with pickers, checks the typed fields and sends
 * the registration. loadSchools starts from initData. A one-school answer is picked automatically
 * and chains into loadColleges, which fetches the college tree for the chosen school. Each picker
 * reads the list held by the level above it, and a pick clears every level below, so the selected
 * fields form one path through the tree. submitRegister validates everything in a fixed order
 * before it makes the request.
 */
package com.zenreren.base.authentication.activities.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.UnviCollegeInfo;
import com.zenreren.base.authentication.bean.School;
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

import app.util.StringCodec;
import app.util.NetworkErrorToast;
import app.util.ItemPickerHelper;
import app.util.TextUtil;
import app.util.ToastUtil2;

import retrofit2.Retrofit;

public class UniversityStudentRegisterFragment extends BaseFragment implements View.OnClickListener {

    // the registration request, disposed with the fragment so a late answer reaches no detached screen
    private Disposable registerDisposable;
    /**
     * Null until the school list request returns; a status-200 answer with null data also leaves
     * it null, and showSchoolPicker does nothing while it is null.
     */
    private List<School> schools;
    /**
     * The whole college tree for selectedSchool, each college holding its majors, grades and
     * classes; loadColleges resets it to null and fills it only from a response for the school
     * that is still selected.
     */
    private List<UnviCollegeInfo> colleges;

    private EditText etStudentId;
    private EditText etStudentName;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private RadioGroup rgSex;
    private EditText etPassword;
    private EditText etSurePassword;
    private LinearLayout llSchool;
    private TextView tvSchool;
    private LinearLayout llCollege;
    private TextView tvCollege;
    private LinearLayout llMajor;
    private TextView tvMajor;
    private LinearLayout llGrade;
    private TextView tvGrade;
    private LinearLayout llClass;
    private TextView tvClass;
    private EditText etVerifyInput;
    private VerifyCodeView verifyCodeView;
    private Button btnRegister;
    private String verifyCode;

    /**
     * The current path through the tree. Each one is null until picked, is cleared when a level
     * above it changes, and submitRegister requires all five.
     */
    private School selectedSchool;
    private UnviCollegeInfo selectedCollege;
    private UnviCollegeInfo.MajorsBean selectedMajor;
    private UnviCollegeInfo.MajorsBean.GradesBean selectedGrade;
    private UnviCollegeInfo.MajorsBean.GradesBean.ClassesBean selectedClass;
    /**
     * Gender value sent with the registration; it starts as the value tied to rb_man, matching the
     * radio button checked at the end of init.
     */
    private String gender = "男";

    /**
     * Server address read in init; every request builds its Retrofit from it, so init must have
     * run before loadSchools.
     */
    private String baseUrl ;

    @Override
    protected int getContentId() {
        return R.layout.authentication_activity_university_student_register;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        baseUrl =  new AddressOperater(getContext()).getBaseAddress();
        etStudentId = view.findViewById(R.id.et_student_id);
        etStudentName = view.findViewById(R.id.et_student_name);
        rgSex = view.findViewById(R.id.rg_sex);
        rbMan = view.findViewById(R.id.rb_man);
        rbWoman = view.findViewById(R.id.rb_woman);
        etPassword = view.findViewById(R.id.et_student_password);
        etSurePassword = view.findViewById(R.id.et_student_sure_password);
        llSchool = view.findViewById(R.id.ll_school);
        tvSchool = view.findViewById(R.id.tv_school);
        llCollege = view.findViewById(R.id.ll_college);
        tvCollege = view.findViewById(R.id.tv_college);
        llMajor = view.findViewById(R.id.ll_major);
        tvMajor = view.findViewById(R.id.tv_major);
        llGrade = view.findViewById(R.id.ll_grade);
        tvGrade = view.findViewById(R.id.tv_grade);
        llClass = view.findViewById(R.id.ll_class);
        tvClass = view.findViewById(R.id.tv_class);
        etVerifyInput = view.findViewById(R.id.et_input_vertify);
        verifyCodeView = view.findViewById(R.id.verify_code_view);
        btnRegister = view.findViewById(R.id.btn_register);
        llSchool.setOnClickListener(this);
        llCollege.setOnClickListener(this);
        llMajor.setOnClickListener(this);
        llGrade.setOnClickListener(this);
        llClass.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // Tapping the root layout outside the inputs hides the soft keyboard.
        view.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // verifyCode holds the latest value read from verifyCodeView, read once here and again on
        // each tap of the view; submitRegister compares the typed code against this value ignoring
        // case.
        verifyCode = verifyCodeView.getVertifyCode();
        verifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = verifyCodeView.getVertifyCode();
            }
        });


        // Same group as rgSex; the listener maps rb_man to one gender value and any other checked
        // id to the other, and the final check call makes the man button the visible default.
        RadioGroup radioGroup = view.findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man){
                    gender = "男";
                } else {
                    gender = "女";
                }
            }
        });
        radioGroup.check(R.id.rb_man);
    }



    @Override
    protected void initData() {
        super.initData();
        loadSchools();
    }


    /**
     * Both callbacks dismiss the progress dialog first. A non-200 status shows the server message
     * and leaves schools unchanged. For example, one school hides the picker, selects it and loads
     * its colleges, while three schools leave the picker visible with nothing selected.
     */
    private void loadSchools() {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        AuthLoader loader = new AuthLoader(retrofit);
        loader.getUnivSchools().subscribe(new Consumer<LoginJavaResult<List<School>>>() {
            @Override
            public void accept(LoginJavaResult<List<School>> result) throws Exception {
                dismissProcessDialog();
                Integer statusCode = result.getStatusCode();
                String msg = result.getMsg();
                if (statusCode == 200) {
                    schools = result.getData();
                    if (schools == null) {
                        ToastUtil2.showToast(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                    } else {
                        // A single school is selected automatically and its picker is hidden
                        if (schools.size() == 1) {
                            llSchool.setVisibility(View.GONE);
                            selectedSchool = schools.get(0);
                            loadColleges();
                        } else {
                            // With several schools the user must choose one in showSchoolPicker,
                            // which then calls loadColleges itself.
                            llSchool.setVisibility(View.VISIBLE);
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

    /**
     * Clears college and everything below it, both objects and labels, before fetching, so a major
     * or class from another school cannot stay selected after a school change; with no school
     * selected it stops after clearing.
     */
    private void loadColleges() {
        colleges = null;
        selectedCollege = null;
        selectedMajor = null;
        selectedGrade = null;
        selectedClass = null;
        tvCollege.setText("");
        tvMajor.setText("");
        tvGrade.setText("");
        tvClass.setText("");
        if (selectedSchool != null) {
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
            AuthLoader loader = new AuthLoader(retrofit);
            // Captures which school this request is for. If the user picks another school before
            // the answer arrives, the older answer fails the identity check and is dropped. For
            // example, pick A then B: A's tree arrives while selectedSchool is B, so colleges
            // stays null until B's answer comes.
            final School requestedSchool = selectedSchool;
            loader.getUnivTree(selectedSchool.getSchoolID()).subscribe(new Consumer<LoginJavaResult<List<UnviCollegeInfo>>>() {
                @Override
                public void accept(LoginJavaResult<List<UnviCollegeInfo>> result) throws Exception {
                    dismissProcessDialog();
                    Integer statusCode = result.getStatusCode();
                    if (statusCode == 200) {
                        if (requestedSchool == selectedSchool) {
                            colleges = result.getData();
                        }

                    } else {
                        ToastUtil2.showToast(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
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
    public void onClick(View v) {
        if (v.getId() == R.id.ll_school) {
            showSchoolPicker();
        } else if (v.getId() == R.id.ll_college) {
            showCollegePicker();
        } else if (v.getId() == R.id.ll_major) {
            showMajorPicker();
        } else if (v.getId() == R.id.ll_grade) {
            showGradePicker();
        } else if (v.getId() == R.id.ll_class) {
            showClassPicker();
        } else if (v.getId() == R.id.btn_register) {
            submitRegister();
        }
    }

    /**
     * Needs a grade first; an empty class list shows a message instead of opening an empty picker.
     */
    private void showClassPicker() {
        if (selectedGrade == null) {
            Toast.makeText(getContext(), "请先选择年级!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedGrade.getClasses().size() <= 0) {
            Toast.makeText(getContext(), "暂无可选班级，请联系管理员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loop builds the names shown in the picker and finds the current selection by ID,
        // ignoring case, so the picker opens on it; with nothing selected or no match it opens on
        // the first entry. Example: classes c1, c2, c3 with selectedClass c3 give selectIndex 2.
        List<String> items = new ArrayList<>();
        int selectIndex = 0;

        for (int index = 0; index < selectedGrade.getClasses().size(); index++) {
            items.add(selectedGrade.getClasses().get(index).getClassName());
            if (selectedClass != null) {
                if (selectedClass.getClassID().equalsIgnoreCase(selectedGrade.getClasses().get(index).getClassID())) {
                    selectIndex = index;
                }
            }
        }

        ItemPickerHelper.showPicker(getActivity(), items, selectIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                tvClass.setText(item);
                // The picked index maps straight back into the list the names came from, because
                // items was built in the same order.
                selectedClass = selectedGrade.getClasses().get(index);
            }
        });
    }

    /**
     * Needs a major first; when the major has no grades it returns without any message.
     */
    private void showGradePicker() {
        if (selectedMajor == null) {
            Toast.makeText(getContext(), "请先选择专业!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedMajor.getGrades().size() <= 0) {
            return;
        }

        List<String> items = new ArrayList<>();
        int selectIndex = 0;

        for (int index = 0; index < selectedMajor.getGrades().size(); index++) {
            items.add(selectedMajor.getGrades().get(index).getGradeName());
            if (selectedGrade != null) {
                if (selectedGrade.getGradeID().equalsIgnoreCase(selectedMajor.getGrades().get(index).getGradeID())) {
                    selectIndex = index;
                }
            }
        }

        ItemPickerHelper.showPicker(getActivity(), items, selectIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                tvGrade.setText(item);
                // Picking a grade, even the same one again, clears the class, since classes hang
                // under the grade.
                selectedGrade = selectedMajor.getGrades().get(index);
                selectedClass = null;
                tvClass.setText("");
            }
        });

    }

    /**
     * Needs a college first; returns without a message when the college has no majors.
     */
    private void showMajorPicker() {
        if (selectedCollege == null) {
            Toast.makeText(getContext(), "请先选择学院!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedCollege.getMajors().size() <= 0) {
            return;
        }

        List<String> items = new ArrayList<>();
        int selectIndex = 0;

        for (int index = 0; index < selectedCollege.getMajors().size(); index++) {
            items.add(selectedCollege.getMajors().get(index).getMajorName());
            if (selectedMajor != null) {
                if (selectedMajor.getMajorID().equalsIgnoreCase(selectedCollege.getMajors().get(index).getMajorID())) {
                    selectIndex = index;
                }
            }
        }

        ItemPickerHelper.showPicker(getActivity(), items, selectIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                tvMajor.setText(item);
                // A new major makes the grade and class below it meaningless, so both objects and
                // their labels are cleared.
                selectedMajor = selectedCollege.getMajors().get(index);
                selectedGrade = null;
                selectedClass = null;
                tvGrade.setText("");
                tvClass.setText("");
            }
        });
    }

    /**
     * Does nothing while colleges is null or empty, which includes the time between a school
     * change and the arrival of that school's tree.
     */
    private void showCollegePicker() {

        if (colleges == null || colleges.size() <= 0) {
            return;
        }

        List<String> items = new ArrayList<>();
        int selectIndex = 0;

        for (int index = 0; index < colleges.size(); index++) {
            items.add(colleges.get(index).getCollegeName());
            if (selectedCollege != null) {
                if (selectedCollege.getCollegeID().equalsIgnoreCase(colleges.get(index).getCollegeID())) {
                    selectIndex = index;
                }
            }
        }

        ItemPickerHelper.showPicker(getActivity(), items, selectIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                tvCollege.setText(item);
                // Clears major, grade and class with their labels, since they belong to the
                // previous college.
                selectedCollege = colleges.get(index);
                selectedMajor = null;
                selectedGrade = null;
                selectedClass = null;
                tvMajor.setText("");
                tvGrade.setText("");
                tvClass.setText("");
            }
        });
    }

    /**
     * Does nothing until the school list has arrived. Picking a school, even the current one,
     * reloads the college tree, which clears every choice below the school.
     */
    private void showSchoolPicker() {
        if (schools == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        int selectIndex = 0;

        for (int index = 0; index < schools.size(); index++) {
            items.add(schools.get(index).getSchoolName());
            if (selectedSchool != null) {
                if (selectedSchool.getSchoolID().equalsIgnoreCase(schools.get(index).getSchoolID())) {
                    selectIndex = index;
                }
            }
        }
        ItemPickerHelper.showPicker(getActivity(), items, selectIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String item) {
                picker.dismiss();
                tvSchool.setText(item);
                selectedSchool = schools.get(index);
                loadColleges();
            }
        });
    }

    /**
     * Reads and trims all inputs, so whitespace-only fields count as empty and passwords are
     * compared and hashed without surrounding spaces. Checks run in a fixed order and the first
     * failure shows its message and returns: the ID empty and then its pattern, the name, both
     * passwords present, each level from school to class, the password rules, the two passwords
     * equal, then the verification code.
     */
    private void submitRegister() {

        String studentId = etStudentId.getText().toString().trim();
        String studentName = etStudentName.getText().toString().trim();
        String inputVertify = etVerifyInput.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String surePassword = etSurePassword.getText().toString().trim();

        if (TextUtils.isEmpty(studentId)) {
            ToastUtil2.showToast(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtil.isValidAccount(studentId)){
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
        // Each level must hold both an object and its ID, because the IDs are what the request
        // sends.
        if (selectedSchool == null || selectedSchool.getSchoolID() == null) {
            ToastUtil2.showToast(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (selectedCollege == null || selectedCollege.getCollegeID() == null) {
            ToastUtil2.showToast(getContext(), "学院不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (selectedMajor == null || selectedMajor.getMajorID() == null) {
            ToastUtil2.showToast(getContext(), "专业不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (selectedGrade == null || selectedGrade.getGradeID() == null) {
            ToastUtil2.showToast(getContext(), "年级不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (selectedClass == null || selectedClass.getClassID() == null) {
            ToastUtil2.showToast(getContext(), "班级不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // Password content rules run only after every field and choice is present, so the user
        // sees missing-field messages first.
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

        if (TextUtils.isEmpty(inputVertify)) {
            ToastUtil2.showToast(getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // A wrong code refreshes the verification image and clears the input
        if (!inputVertify.equalsIgnoreCase(verifyCode)) {
            ToastUtil2.showToast(getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            verifyCode = verifyCodeView.getVertifyCode();
            etVerifyInput.setText("");
            return;
        }


        // The request sends the trimmed ID and name, the gender, the five tree IDs and the
        // password passed through StringCodec.md5Hex rather than the password as typed.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        AuthLoader loader = new AuthLoader(retrofit);
        registerDisposable = loader.registerStudentUniv(studentId, studentName, selectedSchool.getSchoolID(), gender, selectedCollege.getCollegeID(),
                selectedMajor.getMajorID(), selectedGrade.getGradeID(), selectedClass.getClassID(), StringCodec.md5Hex(password))
                .subscribe(new Consumer<LoginJavaResult<Integer>>() {
                    @Override
                    public void accept(LoginJavaResult<Integer> result) throws Exception {
                        dismissProcessDialog();
                        Integer statusCode = result.getStatusCode();
                        if (statusCode == 200) {
                            // Data values 1 and 2 both close the host activity, 1 with a message
                            // about waiting for approval and 2 with a plain success message; any
                            // other value keeps the form open and shows nothing.
                            int status = result.getData();
                            if (status == 1) {
                                ToastUtil2.showToast(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                                getActivity().finish();
                            } else if (status == 2) {
                                ToastUtil2.showToast(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                                getActivity().finish();
                            }

                        } else {
                            // A non-200 status shows the server message and keeps the form filled,
                            // so the user can submit again.
                            ToastUtil2.showToast(getContext(), result.getMsg(), Toast.LENGTH_SHORT);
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
        // registerDisposable stays null until a submission passes validation and sends its
        // request.
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
    }
}
