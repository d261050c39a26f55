/*
 * Builds the university teacher sign-up form, loads its choices from the server and submits the
 * registration. `initData` fetches the school list. Choosing a school, or having only one, runs
 * `loadColleges`, which clears the chosen college, group and subjects and then chains
 * `loadSubjects` on the same loader. The college picker resets the group, so the three selection
 * fields always go from broad to narrow. `submitRegister` checks the inputs in a fixed order,
 * sends the trimmed password as an MD5 hex string, and closes the activity when the server reports
 * state 1 or 2.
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
import com.zenreren.base.authentication.bean.CollegeAndGroupBean;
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

import app.util.StringCodec;
import app.util.NetworkErrorToast;
import app.util.ItemPickerHelper;
import app.util.TextUtil;
import app.util.ToastUtil2;

import retrofit2.Retrofit;

/**
 * 用户注册
 */
public class UniversityTeacherRegisterFragment extends BaseFragment implements View.OnClickListener{

    /**
     *  学号
     */
    // the registration request, disposed with the fragment so a late answer reaches no detached screen
    private Disposable registerDisposable;
    private EditText studentIdInput;
    /**
     * 姓名
     */
    private EditText studentNameInput;
    /**
     * 性别选择
     */
    private RadioGroup sexGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    /**
     * 输入密码
     */
    private EditText passwordInput;
    /**
     * 输入确认密码
     */
    private EditText surePasswordInput;
    /**
     * 选择学校
     */
    private LinearLayout schoolLayout;
    /**
     * Shows the name chosen in the school picker; when only one school exists the row is hidden
     * and this text is never set.
     */
    private TextView schoolText;
    /**
     * 选择学院
     */
    private LinearLayout courtyardLayout;
    /**
     * Set by the college picker and blanked by `loadColleges` whenever the school changes.
     */
    private TextView courtyardText;
    /**
     * 选择科研室
     */
    private LinearLayout scientificLayout;
    /**
     * Blanked both when the school reloads and when a different college is picked, because a group
     * only belongs to one college.
     */
    private TextView scientificText;
    /**
     * 选择所教科目
     */
    private RecyclerView subjectRecycler;
    /**
     * 验证码
     */
    private EditText verifyInput;
    /**
     * The code typed by the user is compared with `verifyCode`, the last value read from this
     * view, not with the view itself.
     */
    private VerifyCodeView verifyCodeView;
    /**
     * 注册 按钮
     */
    private Button registerButton;

    /**
     * 性别
     */
    private String sex = "男";
    /**
     * 验证码
     */
    private String verifyCode;

    //学校列表
    private List<School> schoolList;
    //当前选中的学校
    private School selectedSchool;
    //学院列表
    private List<CollegeAndGroupBean> collegeList;
    /**
     * Points into `collegeList` and must be set before the group picker opens; `loadColleges`
     * nulls it so a college from an earlier school cannot be submitted.
     */
    private CollegeAndGroupBean selectedCollege;
    //教研室
    private CollegeAndGroupBean.GroupListBean selectedGroup;
    //学科列表
    private List<SubjectBean> subjectList;

    /**
     * Wraps the very `subjectList` instance created in `init`, so the loaders change that list in
     * place (clear, `addAll`) and then notify, instead of assigning a new list.
     */
    private SubjectFlowAdapter subjectAdapter;

    /**
     * Read once in `init`; every request builds a Gson Retrofit on this address.
     */
    private String baseAddress;

    /**
     * Resets every choice that depends on the school before fetching, so the form never pairs a
     * new school with an old college, group or subject. It only calls the server when a school is
     * selected, and the progress dialog opened here is closed by `loadSubjects`.
     */
    @SuppressLint("CheckResult")
    private void loadColleges(){
        // Cleared in place while the request runs; a successful response replaces the reference
        // anyway.
        if(collegeList != null) collegeList.clear();
        selectedCollege = null;
        selectedGroup = null;
        courtyardText.setText("");
        scientificText.setText("");

        // Needs `init` to have created `subjectList` and `subjectAdapter`; emptying the list here
        // is what keeps `loadSubjects`' `addAll` from stacking duplicates.
        subjectList.clear();
        subjectAdapter.notifyDataSetChanged();

        if(selectedSchool != null) {
            // Nothing in this method's callbacks dismisses the dialog, so the chained subject
            // request must always run to close it.
            showProcessDialog();

            Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(baseAddress);
            final AuthLoader loader = new AuthLoader(gsonRetrofit);
            loader.getCollegeGroups(selectedSchool.getSchoolID())
                    .subscribe(new Consumer<LoginJavaResult<List<CollegeAndGroupBean>>>() {
                        @Override
                        public void accept(LoginJavaResult<List<CollegeAndGroupBean>> baseResult) throws Exception {
                            if (baseResult.getStatusCode() == 200) {
                                // A 200 answer with no data leaves `collegeList` null, and
                                // `showCollegePicker` then returns without showing anything.
                                collegeList = baseResult.getData();
                            } else {
                                ToastUtil2.showToast(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT);
                            }

                            // Subjects are fetched whether the college request succeeded or
                            // failed, so the dialog closes on both paths.
                            loadSubjects(loader);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            NetworkErrorToast.showNetworkError(getContext(), throwable);

                            // Same chaining as the success path: a network error on colleges still
                            // loads subjects and dismisses the dialog.
                            loadSubjects(loader);
                        }
                    });
        }
    }

    /**
     * 获取学校列表
     */
    private void loadSchools(){
        // Runs from `initData`; this request has its own dialog, which each callback dismisses
        // before acting on the result.
        showProcessDialog();

        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(baseAddress);
        AuthLoader loader = new AuthLoader(gsonRetrofit);
        loader.getUnivSchools()
                .subscribe(new Consumer<LoginJavaResult<List<School>>>() {
                    @Override
                    public void accept(LoginJavaResult<List<School>> baseResult) throws Exception {
                        dismissProcessDialog();
                        Integer statusCode = baseResult.getStatusCode();
                        String msg = baseResult.getMsg();
                        if (statusCode == 200) {
                            schoolList = baseResult.getData();

                            // A status of 200 with a null list is treated as a failure, and
                            // `selectedSchool` stays as it was.
                            if (schoolList == null) {
                                ToastUtil2.showToast(getContext(), "获取学校失败！", Toast.LENGTH_SHORT);
                                return;
                            }

                            // Example: one school in the answer hides the school row, selects that
                            // school and loads its colleges at once; three schools show the row
                            // and leave the choice to the picker.
                            if (schoolList.size() == 1) {
                                schoolLayout.setVisibility(View.GONE);
                                selectedSchool = schoolList.get(0);
                                loadColleges();
                            } else {
                                schoolLayout.setVisibility(View.VISIBLE);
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

    /**
     * Expects `selectedSchool` to be non-null; it is only called from `loadColleges` callbacks,
     * which run only after that check passed.
     */
    private void loadSubjects(AuthLoader loader){
        loader.getUnivSubjects(selectedSchool.getSchoolID())
                .subscribe(new Consumer<LoginJavaResult<List<SubjectBean>>>() {
                    @Override
                    public void accept(LoginJavaResult<List<SubjectBean>> baseResult) throws Exception {
                        // Ends the progress dialog that `loadColleges` opened, on success, error
                        // status and network failure alike.
                        dismissProcessDialog();

                        if (baseResult.getStatusCode() == 200) {
                            // Appends rather than replaces, relying on the clear in
                            // `loadColleges`.
                            subjectList.addAll(baseResult.getData());
                            subjectAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil2.showToast(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT);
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

    //显示选择学院弹窗
    private void showCollegePicker(){
        // Returns silently while colleges are unloaded, failed or empty, so tapping the row then
        // does nothing.
        if(collegeList == null){
            return;
        }

        if(collegeList.size() <= 0){
            return;
        }

        ArrayList<String> collegeNames = new ArrayList<>();
        // The picker opens on the current college. Example: if the selected ID is "c2" and it sits
        // at index 1, it opens on index 1. IDs are compared ignoring case, and with no match it
        // starts at 0.
        int selectedIndex = 0;
        for(int i = 0; i < collegeList.size(); i++){
            collegeNames.add(collegeList.get(i).getCollegeName());

            if(selectedCollege != null && (selectedCollege.getCollegeID().equalsIgnoreCase(collegeList.get(i).getCollegeID()))){
                selectedIndex = i;
            }
        }

        ItemPickerHelper.showPicker(getActivity(), collegeNames, selectedIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String value) {
                picker.dismiss();
                courtyardText.setText(value);
                // The names list was built in `collegeList` order, so the picker index maps
                // straight back to the bean.
                selectedCollege = collegeList.get(index);

                // A new college invalidates the old group, so the user must pick the group again.
                selectedGroup = null;
                scientificText.setText("");
            }
        });
    }

    //显示教研室选择弹窗
    private void showGroupPicker(){
        // The group list comes from the chosen college, so without one there is nothing to show.
        if(selectedCollege == null){
            ToastUtil2.showToast(getContext(), "请先选择所属学院!", Toast.LENGTH_SHORT);
            return;
        }

        // Expects `getGroupList` to return a list; an empty one leaves the picker closed.
        if(selectedCollege.getGroupList().size() <= 0){
            return ;
        }

        ArrayList<String> groupList = new ArrayList<>();
        int selectedIndex = 0;
        for(int i = 0; i < selectedCollege.getGroupList().size(); i++){
            groupList.add(selectedCollege.getGroupList().get(i).getGroupName());

            if(selectedGroup != null && (selectedGroup.getGroupID().equalsIgnoreCase(selectedCollege.getGroupList().get(i).getGroupID()))){
                selectedIndex = i;
            }
        }

        ItemPickerHelper.showPicker(getActivity(), groupList, selectedIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String value) {
                picker.dismiss();
                scientificText.setText(value);
                // The index maps back because `groupList` was filled in the order of
                // `selectedCollege.getGroupList()`.
                selectedGroup = selectedCollege.getGroupList().get(index);

            }
        });
    }

    /**
     * Same pattern as the college picker: names are listed in order and the picker opens on the
     * current school, matched by ID ignoring case.
     */
    private void showSchoolPicker(){
        // 学校列表尚未加载成功
        if(schoolList == null){
            return;
        }

        ArrayList<String> schoolNameList = new ArrayList<>();
        int selectedIndex = 0;

        for(int i = 0; i < schoolList.size(); i++){
            schoolNameList.add(schoolList.get(i).getSchoolName());

            if(selectedSchool != null && (selectedSchool.getSchoolID().equalsIgnoreCase(schoolList.get(i).getSchoolID()))){
                selectedIndex = i;
            }
        }

        ItemPickerHelper.showPicker(getActivity(), schoolNameList, selectedIndex, new ItemPickerHelper.ItemPickListener() {
            @Override
            public void onItemPicked(OptionPicker picker, int index, String value) {
                picker.dismiss();
                schoolText.setText(value);
                selectedSchool = schoolList.get(index);

                // Picking any school, even the one already chosen, reloads colleges and subjects
                // and clears the college, group and subject choices.
                loadColleges();
            }
        });
    }

    /**
     * Each check shows one toast and returns, so the user sees only the first problem in this
     * order: ID, name, both passwords, school, college, group, subjects, password rules, match,
     * verify code. All text is trimmed first, so leading or trailing spaces in a password are
     * neither checked nor sent.
     */
    private void submitRegister(){
        String studentId = studentIdInput.getText().toString().trim();
        String studentName = studentNameInput.getText().toString().trim();
        String verifyText = verifyInput.getText().toString().trim();
        String passwordInputString = passwordInput.getText().toString().trim();
        String surePasswordInputString = surePasswordInput.getText().toString().trim();

        //验证输入
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil2.showToast(getContext(), "学号不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtil.isValidAccount(studentId)) {
            toast(R.string.authentication_login_input_account_pattern);
            return;
        }

        if (TextUtils.isEmpty(studentName)) {
            ToastUtil2.showToast(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if(TextUtils.isEmpty(passwordInputString)){
            ToastUtil2.showToast(getContext(), "密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if(TextUtils.isEmpty(surePasswordInputString)){
            ToastUtil2.showToast(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if(selectedSchool == null || selectedSchool.getSchoolID() == null) {
            ToastUtil2.showToast(getContext(), "学校不能为空！", Toast.LENGTH_SHORT);
            return ;
        }

        if(selectedCollege == null || selectedCollege.getCollegeID() == null){
            ToastUtil2.showToast(getContext(), "所属学院不能为空！", Toast.LENGTH_SHORT);
            return ;
        }

        if(selectedGroup == null || selectedGroup.getGroupID() == null){
            ToastUtil2.showToast(getContext(), "所属科研室不能为空！", Toast.LENGTH_SHORT);
            return ;
        }

        // Joins the IDs of the ticked subjects, each followed by a comma. Example: IDs 3 and 7
        // give "3,7," and that string is sent as it stands.
        StringBuilder subjectIds = new StringBuilder();
        for(SubjectBean subjectBean: subjectList){
            if(subjectBean.isSelect()){
                subjectIds.append(subjectBean.getSubjectID()).append(",");
            }
        }

        // An empty builder means no subject is ticked.
        if(TextUtils.isEmpty(subjectIds.toString())){
            ToastUtil2.showToast(getContext(), "所教学科不能为空！", Toast.LENGTH_SHORT);
            return ;
        }

        // The password rules are only checked after every selection is present, and before the
        // confirm-match check.
        if (!TextUtil.isValidPassword8To20(passwordInputString)) {
            toast(R.string.password_no_part);
            return;
        }

        if (!TextUtil.isMixedCharacters(passwordInputString)) {
            toast(R.string.new_password_no_part);
            return;
        }

        if(!passwordInputString.equals(surePasswordInputString)){
            ToastUtil2.showToast(this.getContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT);
            return ;
        }

        //检验验证码
        if(TextUtils.isEmpty(verifyText)){
            ToastUtil2.showToast(this.getContext(), "验证码不能为空！", Toast.LENGTH_SHORT);
            return ;
        }

        // The comparison ignores case. On a mismatch the stored code is read again from the view
        // and the input is cleared, so the next try is against the new value.
        if(!verifyText.equalsIgnoreCase(verifyCode)){
            ToastUtil2.showToast(this.getContext(), "验证码错误，请重新输入！", Toast.LENGTH_SHORT);
            verifyCode = verifyCodeView.getVertifyCode();
            verifyInput.setText("");
            return ;
        }

        // This dialog is dismissed in both callbacks below.
        showProcessDialog();
        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(baseAddress);
        AuthLoader loader = new AuthLoader(gsonRetrofit);
        // The subscription is kept so `onDestroy` can dispose it; the password goes out only as
        // its MD5 hex digest.
        registerDisposable = loader.registerTeacherUniv(studentId, studentName, selectedSchool.getSchoolID(), sex,
                selectedCollege.getCollegeID(), selectedGroup.getGroupID(), subjectIds.toString(),
                StringCodec.md5Hex(passwordInputString))
                .subscribe(new Consumer<LoginJavaResult<Integer>>() {
                    @Override
                    public void accept(LoginJavaResult<Integer> baseResult) throws Exception {
                        dismissProcessDialog();
                        if (baseResult.getStatusCode() == 200) {
                            // State 1 shows a message that the account awaits review; state 2
                            // shows plain success. Both close the activity. Any other state leaves
                            // the form open with no message.
                            int state = baseResult.getData();
                            if(state == 1){
                                ToastUtil2.showToast(getContext(), "注册成功！等待审核通过后即可登录！", Toast.LENGTH_SHORT);
                                UniversityTeacherRegisterFragment.this.getActivity().finish();
                            }else if(state == 2){
                                ToastUtil2.showToast(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                                UniversityTeacherRegisterFragment.this.getActivity().finish();
                            }
                        } else {
                            ToastUtil2.showToast(getContext(), baseResult.getMsg(), Toast.LENGTH_SHORT);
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
     * Binds the views, reads the server address and wires the listeners. It also creates
     * `subjectList` and `subjectAdapter`, which `loadColleges` and `loadSubjects` use directly.
     */
    @Override
    protected void init(View rootView) {
        super.init(rootView);
        baseAddress = new AddressOperater(getContext()).getBaseAddress();
        //注册
        studentIdInput = rootView.findViewById(R.id.et_student_id);
        studentNameInput = rootView.findViewById(R.id.et_student_name);
        sexGroup = rootView.findViewById(R.id.rg_sex);
        manRadio = rootView.findViewById(R.id.rb_man);
        womanRadio = rootView.findViewById(R.id.rb_woman);
        passwordInput = rootView.findViewById(R.id.et_student_password);
        surePasswordInput = rootView.findViewById(R.id.et_student_sure_password);
        schoolLayout = rootView.findViewById(R.id.ll_school);
        schoolText = rootView.findViewById(R.id.tv_school);
        courtyardLayout = rootView.findViewById(R.id.ll_courtyard);
        courtyardText = rootView.findViewById(R.id.tv_courtyard);
        scientificLayout = rootView.findViewById(R.id.ll_scientific);
        scientificText = rootView.findViewById(R.id.tv_scientific);
        subjectRecycler = rootView.findViewById(R.id.recycler_subject);
        verifyInput = rootView.findViewById(R.id.et_input_vertify);
        verifyCodeView = rootView.findViewById(R.id.verify_code_view);
        registerButton = rootView.findViewById(R.id.btn_register);

        // Read once here so that a submit before the user ever taps the code view still has a
        // value to compare.
        verifyCode = verifyCodeView.getVertifyCode();
        // Tapping the code view reads its code again into `verifyCode`.
        verifyCodeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                verifyCode = verifyCodeView.getVertifyCode();
            }
        });

        RadioGroup radioGroup = rootView.findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_man){
                    sex = "男";
                }else{
                    sex = "女";
                }
            }
        });
        // Checking the male button fires the listener above, so `sex` matches the checked button
        // from the start.
        radioGroup.check(R.id.rb_man);

        schoolLayout.setOnClickListener(this);
        courtyardLayout.setOnClickListener(this);
        scientificLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Tapping the background hides the soft keyboard.
        rootView.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        //学科列表
        subjectList = new ArrayList<>();
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        subjectRecycler.setLayoutManager(flowLayoutManager);
        subjectAdapter = new SubjectFlowAdapter(subjectList);
        subjectRecycler.setAdapter(subjectAdapter);
        // Only taps on a subject's `rb_subject` child change its selected flag, which
        // `submitRegister` later reads. The whole list is then redrawn.
        subjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.rb_subject) {
                    SubjectBean subjectBean = subjectList.get(position);
                    if(subjectBean.isSelect()){
                        subjectBean.setSelect(false);
                    }else{
                        subjectBean.setSelect(true);
                    }

                    subjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts the school request, which may in turn chain the college and subject loads.
     */
    @Override
    protected void initData() {
        super.initData();

        loadSchools();
    }

    /**
     * Routes the row and button clicks registered in `init` by view ID.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_school){
            showSchoolPicker();
        }else if(v.getId() == R.id.ll_scientific){
            showGroupPicker();
        }else if(v.getId() == R.id.ll_courtyard){
            showCollegePicker();
        }else if(v.getId() == R.id.btn_register){
            submitRegister();
        }
    }

    /**
     * The layout whose IDs `init` looks up.
     */
    @Override
    protected int getContentId() {
        return R.layout.authentication_activity_uniersity_teacher_register;
    }

    /**
     * Disposes the registration request so its callback, which calls `getActivity().finish()`,
     * doesn't run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
    }
}
