/*
 * Shows, adds, modifies and deletes the account's security questions, with at most three rows in a
 * vertical list. onCreate loads the saved questions from the server through getSecInfo, and
 * secInfoDataParse fills queList and builds one row per question. Each row's modify and delete
 * buttons, and the title-bar add button, open dialogs that collect input, hash the login password
 * and send one SetSecQA request through setSecQA. The reply goes through setSecQADataParse to
 * dealResult, which updates queList and the rows. The shared field que carries the question a
 * request is about, from the dialog to the reply handler. The add dialog can also fetch the system
 * question texts once and offer them in a picker dialog that writes into the question input.
 */
package com.zenreren.useraccount.securitysetting.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.securitysetting.bean.Que;
import com.zenreren.useraccount.userinfosetting.activities.AsBaseActivity;
import com.zenreren.useraccount.userinfosetting.base.CallBackManager;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.useraccount.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.useraccount.userinfosetting.utils.NetParamsUtils;
import com.zenreren.useraccount.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.base.authentication.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import app.util.HttpJsonClient;
import app.util.StringCodec;
import app.util.ToastUtil2;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * 密保问题
 */
public class PwdQueActivity extends AsBaseActivity implements View.OnClickListener {
    public static final String FLAG_QUELIST = "queList"; // 密保问题列表
    private LinearLayout llQueList;
    private TextView tvQueAdd;
    /**
     * The question the pending request is about: a new Que from showAddDialog, or the selected one
     * from showModifyDialog and showDeleteDialog. dealResult reads it after the reply, so a second
     * dialog opened before the reply would change what gets added or removed.
     */
    private Que que;
    /**
     * Kept in step with the rows in llQueList: dealResult adds or removes the same Que object
     * whose row it adds or removes.
     */
    private ArrayList<Que> queList;
    /**
     * Holds the row last inflated by addQueView. A delete click resets it to the clicked row, so
     * dealResult removes the right view on success.
     */
    private View queView;
    /**
     * Pointed at the current dialog's inputs just before a request, so dealResult can clear them
     * after success. The picker dialog also writes the chosen question into etFirst.
     */
    private EditText etFirst, etSecond;

    private AlertDialog mAddDialog; // 添加问题的Dialog
    private AlertDialog mDeleteDialog; // 删除问题的Dialog
    private AlertDialog mModifyDialog; // 修改问题的Dialog
    private AlertDialog mChooseDialog; // 下拉框
    /**
     * These values pass through setSecQA into dealResult to pick the add, modify or delete branch.
     * They match the leading operation code ("0", "1", "2") in each request's parameter array.
     */
    private final int TYPE_ADD = 0; // 添加密保问题
    private final int TYPE_MODIFY = 1; // 修改密保问题
    private final int TYPE_DELETE = 2; // 删除密保问题
    /**
     * Set to true after any reply with result 1.
     */
    private boolean isSueccess = false; // 判断密保问题是否设置成功
    /**
     * Holds the picker's current selection for the open choose dialog. showSysQue replaces it each
     * time.
     */
    private StringBuffer sb;
    /**
     * Cache of system question texts. Once filled, the add dialog's dropdown reuses it and doesn't
     * request again.
     */
    private List<String> ques;
    private LayoutInflater inflater;
    private TextView tv_userinfo_top_hint;//异常提示语
    private RelativeLayout rl_userinfo_top_hint;//显示异常提示语的容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraccount_activity_userinfo_securitysetting_que);
        findView();
        // Both lists must exist before getSecInfo, because secInfoDataParse adds into queList and
        // getSysSecQueDataParse clears ques.
        ques = new ArrayList<String>();
        queList = new ArrayList<Que>();
        getSecInfo("");
    }

    /**
     * Each time one of the three dialogs is built, this is cleared and refilled with that
     * question's ID. The show methods test it to decide whether to build a new dialog or reuse the
     * existing one.
     */
    private StringBuffer sbBeforeQueId = new StringBuffer();

    /**
     * 找出控件
     */
    private void findView() {
        // Looks up the title-bar right text as the add button, makes it visible and points its
        // clicks and the back button at onClick.
        tv_userinfo_top_hint = ((TextView) findViewById(R.id.tv_userinfo_top_hint));
        llQueList = (LinearLayout) findViewById(R.id.llQueList);
        tvQueAdd = (TextView) findViewById(R.id.tv_authentication_Right);
        tvQueAdd.setVisibility(View.VISIBLE);
        tvQueAdd.setText("添加问题");
        rl_userinfo_top_hint = (RelativeLayout) findViewById(R.id.rl_userinfo_top_hint);
        setCenterTitle(R.string.manager_safe_que);
        setLeftEvent(this);
        tvQueAdd.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
    }

    /**
     * 获取密保问题
     */
    private void getSecInfo(String UserGuidAndUserType) {
        // The progress dialog is dismissed on both the success and the error path. A transport
        // error shows the timeout toast, and no list is drawn.
        showProcessDialog();
        Retrofit stringRetrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader loader = new UserinfoStringLoader(stringRetrofit);
        loader.getUserSecInfo("GetSecInfo", Personalset.token, UserGuidAndUserType).subscribe(new Consumer<String>() {
            @Override
            public void accept(String queData) throws Exception {
                secInfoDataParse(queData);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast(R.string.network_timeout);
            }
        });
    }

    /**
     * An empty body counts as a timeout. error 0 fills queList from data.SecQue, error 3 reports
     * an invalid token to CallBackManager, and any other code shows a fetch-failure toast.
     */
    private void secInfoDataParse(String queData) {
        if (!TextUtils.isEmpty(queData)) {
            ZxGsonUtil gsonUtil = new ZxGsonUtil();
            JsonObject jsonObject = HttpJsonClient.getResult(queData).getAsJsonObject();
            int error = jsonObject.get("error").getAsInt();
            if (error == 0) {
                JsonObject dataJsonObject = jsonObject.get("data").getAsJsonObject();
                // toString serializes the JSON element, so a JSON null arrives as the text "null"
                // and parsing is skipped.
                String SecQue = dataJsonObject.get("SecQue").toString();
                if (!"null".equalsIgnoreCase(SecQue)) {
                    List<Que> parsedQueList = gsonUtil.jsonToList(SecQue, Que.class);
                    // Both halves require a non-null list, so the test reduces to non-null. An
                    // empty list still clears queList and leaves it empty.
                    if (parsedQueList != null && parsedQueList.size() > 0 || parsedQueList != null && parsedQueList.size() == 0) {
                        if (queList != null && queList.size() > 0)
                            queList.clear();

                        queList.addAll(parsedQueList);
                    }
                }
                // Called even when SecQue was null, so the add button's visibility is still set on
                // an account with no questions.
                initData();
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_get_safeuserinfo_failed);
            }
        } else {
            toast(R.string.network_timeout);
        }
    }

    /**
     * 显示系统问题
     */
    private void getSysSecQue(String UserGuidAndUserType) {
        // Same request pattern as getSecInfo, but for the system question list. Any transport
        // error shows the system-question failure toast.
        showProcessDialog();
        Retrofit stringRetrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader loader = new UserinfoStringLoader(stringRetrofit);
        loader.getSysSecQue("GetSysSecQue", Personalset.token, UserGuidAndUserType).subscribe(new Consumer<String>() {
            @Override
            public void accept(String queData) throws Exception {
                getSysSecQueDataParse(queData);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast(R.string.manager_safe_que_toast_sysque_fail);
            }
        });
    }

    /**
     * Only each system question's text is kept in ques, replacing older entries. The picker then
     * opens bound to etFirst, which the add dialog's dropdown set just before the request. An
     * empty list shows a "no system questions" toast and no picker.
     */
    private void getSysSecQueDataParse(String data) {
        if (!TextUtils.isEmpty(data)) {
            ZxGsonUtil gsonUtil = new ZxGsonUtil();
            JsonObject jsonObject = HttpJsonClient.getResult(data).getAsJsonObject();

            int error = jsonObject.get("error").getAsInt();
            if (error == 0) {
                List<Que> queData = gsonUtil.jsonToList(jsonObject.get("data").getAsJsonArray().toString(), Que.class);
                if (queData != null && queData.size() > 0) {
                    ques.clear();
                    for (Que que : queData) {
                        ques.add(que.getQueCon());
                    }
                    showSysQue(etFirst);
                } else {
                    toast(R.string.manager_safe_que_toast_sysque_no);
                }
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_que_toast_sysque_fail);
            }
        } else {
            toast(R.string.manager_safe_que_toast_sysque_fail);
        }
    }

    /**
     * 设置密保问题
     */
    private void setSecQA(String userInfo, final int type) {
        // type is captured by the callback and passed to setSecQADataParse, so the reply is
        // handled as an add, modify or delete. A transport error shows a literal network-failure
        // toast and leaves the dialog open.
        showProcessDialog();
        Retrofit stringRetrofit = RetrofitServiceManager.getStringRetrofit(address);
        UserinfoStringLoader loader = new UserinfoStringLoader(stringRetrofit);
        loader.setSecQA("SetSecQA", Personalset.token, userInfo).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                setSecQADataParse(data, type);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                ToastUtil2.showToast(PwdQueActivity.this, "网络连接失败！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The outer error field covers the call as a whole, with 3 meaning an invalid token. The inner
     * data.result covers the change itself. -1 means the login password was wrong, 0 means
     * failure, 1 means success, 4 means the question is a duplicate and 3 shows the token-update
     * failure text. Only 0 and 1 reach dealResult.
     */
    private void setSecQADataParse(String data, int type) {
        if (!TextUtils.isEmpty(data)) {
            JsonObject jsonObject = HttpJsonClient.getResult(data).getAsJsonObject();
            int error = jsonObject.get("error").getAsInt();
            if (error == 0) {
                JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                int result = dataObject.get("result").getAsInt();
                if (result == -1) {
                    toast("登录密码回答错误！");
                } else if (result == 0) {
                    dealResult(type, false);
                } else if (result == 1) {
                    // A newly added question has no ID until the server returns newid. Storing it
                    // on que lets later modify and delete requests send that ID.
                    if (type == TYPE_ADD) {
                        if (dataObject.has("newid")) {
                            String newId = dataObject.get("newid").getAsString();
                            que.setQueID(newId);
                        }
                    }
                    dealResult(type, true);
                    isSueccess = true;
                } else if (result == 4) {
                    toast("密保问题重复！");
                } else if (result == 3) {
                    toast(R.string.manager_safe_que_update_token_fail);
                } else {
                    toast(R.string.manager_safe_que_update_failed);
                }
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_que_update_failed);
            }
        } else {
            toast(R.string.manager_safe_que_update_failed);
        }
    }

    /**
     * 处理设置密保问题结果
     */
    private void dealResult(int type, boolean flag) {
        // flag tells whether the server accepted the change. On false, only a failure toast is
        // shown and the dialog stays open for another try.
        if (type == TYPE_ADD) {
            if (flag) {
                toast(R.string.manager_safe_que_toast_add_success);
                // que already holds the trimmed question text set by the add dialog's sure button.
                // It gets a row through addQueView, and the add button hides when that row is the
                // third.
                queList.add(que);
                if (!addQueView(que)) {
                    tvQueAdd.setVisibility(View.GONE);
                }
                if (mAddDialog != null && mAddDialog.isShowing()) {
                    mAddDialog.cancel();
                }
                etFirst.setText("");
                etSecond.setText("");
            } else {
                toast(R.string.manager_safe_que_toast_add_fail);
            }
        } else if (TYPE_MODIFY == type) {
            if (flag) {
                toast(R.string.manager_safe_que_toast_modify_success);
                // The list and row stay as they are, because a modify request sends the same
                // question text and only a new answer.
                mModifyDialog.cancel();
                if (etFirst != null) etFirst.setText("");
                etSecond.setText("");
            } else {
                toast(R.string.manager_safe_que_toast_modify_fail);
            }
        } else if (TYPE_DELETE == type) {
            if (flag) {
                toast(R.string.manager_safe_que_toast_delete_success);
                // Removes both the data entry and the row saved by the delete click. The add
                // button comes back because the count has just dropped below three.
                queList.remove(que);
                llQueList.removeView(queView);
                tvQueAdd.setVisibility(View.VISIBLE);

                if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
                    mDeleteDialog.cancel();
                }
                if (etFirst != null) etFirst.setText("");
            } else {
                toast(R.string.manager_safe_que_toast_delete_fail);
            }
        }
    }

    /**
     * 刷新页面
     *
     */
    private void initData() {
        // A null list shows the no-data view with the parameter-failure hint. Otherwise init draws
        // the rows.
        if (queList == null) {
            noDataView();
            tv_userinfo_top_hint.setText(R.string.pass_params_failed);
            return;
        }
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the tvQueAdd id and the title-bar right id open the add dialog.
        if (id == R.id.iv_authentication_Left) { // 返回
            finish();
        } else if (id == R.id.tvQueAdd) { // 添加密保问题
            showAddDialog();
        } else if (id == R.id.tv_authentication_Right) { // 添加密保问题
            showAddDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every dialog still showing, so none stays open after the activity's window goes
        // away.
        if (proDialog != null && proDialog.isShowing())
            proDialog.cancel();
        if (mAddDialog != null && mAddDialog.isShowing()) {
            mAddDialog.cancel();
        }
        if (mChooseDialog != null && mChooseDialog.isShowing()) {
            mChooseDialog.cancel();
        }
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.cancel();
        }
        if (mModifyDialog != null && mModifyDialog.isShowing()) {
            mModifyDialog.cancel();
        }
        super.onDestroy();
    }

	/* ===========================异常辅助方法================================ */

    /**
     * 无数据时显示的View
     */
    private void noDataView() {
        // Shows the hint container with the no-data drawable above the text, and hides both the
        // list and the add button.
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_top_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
        llQueList.setVisibility(View.GONE);
        tvQueAdd.setVisibility(View.GONE);
    }

    /**
     * 初始化
     */
    private void init() {
        // Adds one row per question. Once any row reports three or more children, the add button
        // is hidden. For example, two questions give counts 1 and 2, both under three, so the
        // button stays. With an empty list the button is shown.
        if (queList.size() > 0) {
            for (Que que : queList) {
                if (!addQueView(que)) {
                    tvQueAdd.setVisibility(View.GONE);
                }
            }
        } else {
            tvQueAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 逐个添加view
     *
     */
    private boolean addQueView(final Que que) {
        // Inflates a row with no parent and gives the modify and delete buttons their own
        // listener, each bound to this question. Both clicks reach QueClickListener, which tells
        // them apart by view id.
        queView = inflater.inflate(R.layout.useraccount_securitysetting_que_item, null);
        TextView tvQueCon = (TextView) queView.findViewById(R.id.tvQueCon); // 密保问题
        TextView tvQueModify = (TextView) queView.findViewById(R.id.tvQueModify);// 修改
        tvQueModify.setOnClickListener(new QueClickListener(que));
        TextView tvQueDelete = (TextView) queView.findViewById(R.id.tvQueDelete);// 删除
        tvQueDelete.setOnClickListener(new QueClickListener(que));

        tvQueCon.setText(que.getQueCon());
        llQueList.addView(queView);
        // Returns whether another question may be added. After the third row, getChildCount is 3
        // and the result is false.
        return llQueList.getChildCount() < 3; // 小于3则Add按钮继续显示
    }

    /**
     * Keeps the Que of the row it was created for, so a click acts on that question and not on
     * whatever que currently holds.
     */
    private class QueClickListener implements View.OnClickListener {
        private Que que;

        public QueClickListener(Que que) {
            this.que = que;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvQueModify) { // 修改密保问题
                showModifyDialog(que);
            } else if (id == R.id.tvQueDelete) { // 删除密保问题
                // Takes the delete button's grandparent as the row. This relies on the item layout
                // nesting the button one container below the row root, and lets dealResult remove
                // exactly that row.
                queView = (View) v.getParent().getParent();
                showDeleteDialog(que);
            }
        }
    }

    /**
     * 显示删除弹出框
     *
     */
    private void showDeleteDialog(final Que que) {
        // que is set first so the reply handler removes this question. The dialog asks only for
        // the login password.
        this.que = que;
        // 判断是否是同一个view的点击行为
        if (mDeleteDialog == null || !que.equals(sbBeforeQueId.toString())) {
            View dialogDegis = inflater.inflate(R.layout.useraccount_dialog_delete_que, null);
            TextView tvName = (TextView) dialogDegis.findViewById(R.id.tvName);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText("您确定要删除\"" + que.getQueCon() + "\"吗？");
            final EditText etVerifyIdentity = (EditText) dialogDegis.findViewById(R.id.etVerifyIdentity); // 密码
            TextView tvCancel = (TextView) dialogDegis.findViewById(R.id.tvCancel);
            TextView tvSure = (TextView) dialogDegis.findViewById(R.id.tvSure);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    mDeleteDialog.cancel();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    final String identify = etVerifyIdentity.getText().toString().trim();
                    // The trimmed password is hashed with MD5 hex before it is sent. The emptiness
                    // check runs on the plain input.
                    String mdssIdentify = StringCodec.md5Hex(identify); // 加密
                    if (!TextUtils.isEmpty(identify)) {
                        // Operation "2" with the question's ID and text. The two answer slots are
                        // blank and the hashed password comes last.
                        final String UserGuidAndUserType = NetParamsUtils
                                .getRequestPm(new String[]{"2", que.getQueID(), que.getQueCon(), "",
                                        "", mdssIdentify});

                         hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);

                        setSecQA(UserGuidAndUserType, TYPE_DELETE);
                    } else {
                        hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);
                        toast(R.string.manager_safe_que_toast_vertify_identify);
                    }
                }
            });
            // Not cancelable, so only the cancel and sure buttons close it and back presses don't.
            mDeleteDialog = new AlertDialog.Builder(this).setView(dialogDegis).create();
            mDeleteDialog.setCancelable(false);

            // Records which question this dialog was built for, for the rebuild test at the top.
            if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
                sbBeforeQueId.delete(0, sbBeforeQueId.length());
            }
            sbBeforeQueId.append(que.getQueID());
        }

        // Window attributes are applied after show(): a transparent background so the layout's own
        // shape shows, a width of the screen width less the dp_88 dimension, and 40% dimming
        // behind.
        mDeleteDialog.show();
        Window window = mDeleteDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((getResources().getDisplayMetrics().widthPixels - getResources()
                    .getDimensionPixelSize(R.dimen.dp_88)), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }

    /**
     * 显示修改弹出框
     * @param selectedQue
     */
    private void showModifyDialog(final Que selectedQue) {
        // Asks for a new answer and the login password. The question text itself isn't editable,
        // and selectedQue becomes que for the reply.
        this.que = selectedQue;
        // 判断是否是同一个view的点击行为
        if (mModifyDialog == null || !selectedQue.equals(sbBeforeQueId.toString())) {
            View dialogModify = inflater.inflate(R.layout.useraccount_dialog_modify_que, null);
            TextView tvName = (TextView) dialogModify.findViewById(R.id.tvName);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText("问题：" + selectedQue.getQueCon());
            final EditText etSecond = (EditText) dialogModify.findViewById(R.id.etSecond); // 密码答案
            dialogModify.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
            final EditText etVerifyIdentity = (EditText) dialogModify.findViewById(R.id.etVerifyIdentity);
            TextView tvCancel = (TextView) dialogModify.findViewById(R.id.tvCancel);
            TextView tvSure = (TextView) dialogModify.findViewById(R.id.tvSure);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    mModifyDialog.cancel();
                }
            });

            /* 界面的主要步骤 */
            final TextView tv_first_title = (TextView) dialogModify.findViewById(R.id.tv_first_title); // 密保答案
            final ImageView iv_first_circle = (ImageView) dialogModify.findViewById(R.id.iv_first_circle);
            final ImageView iv_first_line = (ImageView) dialogModify.findViewById(R.id.iv_first_line);

            final TextView tv_second_title = (TextView) dialogModify.findViewById(R.id.tv_second_title); // 验证身份
            final ImageView iv_second_circle = (ImageView) dialogModify.findViewById(R.id.iv_second_circle);
            
            
            // Drives the step indicator. Focus shows the in-progress drawables, and losing focus
            // shows "not complete" when the field is blank or "complete" when it has text.
            etSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {// 焦点焦点透明色
                        tv_first_title.setSelected(true);
                        iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
                        iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
                    } else {// 焦点不在
                        if (TextUtils.isEmpty(etSecond.getText().toString().trim())) {// 为空就设置红点
                            tv_first_title.setSelected(false);
                            iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
                            iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
                        } else {// 有输入内容，设置橙色
                            tv_first_title.setSelected(true);
                            iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
                            iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
                        }
                    }
                }
            });
            
            etVerifyIdentity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {// 焦点焦点透明色
                        tv_second_title.setSelected(true);
                        iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
                    } else {// 焦点不在
                        if (TextUtils.isEmpty(etVerifyIdentity.getText().toString().trim())) {// 为空就设置红点
                            tv_second_title.setSelected(false);
                            iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
                        } else {// 有输入内容，设置橙色
                            tv_second_title.setSelected(true);
                            iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
                        }

                    }
                }
            });

            // The answer is checked first, then the password. Only when both are non-empty does
            // the request go out.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    String answer = etSecond.getText().toString().trim(); // 密码答案
                    String identify = etVerifyIdentity.getText().toString().trim(); // 密码
                    String mdssIdentify = StringCodec.md5Hex(identify); // 加密
                    if (TextUtils.isEmpty(answer)) {
                        toast(R.string.manager_safe_que_toast_ans_null);
                    } else if (TextUtils.isEmpty(identify)) {
                        hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);
                        toast(R.string.manager_safe_que_toast_vertify_identify);
                    } else {
                        // No local etFirst exists here, so the field is assigned to itself. Only
                        // etSecond is repointed to this dialog's answer input.
                        PwdQueActivity.this.etFirst = etFirst; // 密保问题
                        PwdQueActivity.this.etSecond = etSecond; // 密保答案

                        // Operation "1" with the question's ID and unchanged text, a blank
                        // new-question slot, the plain answer and the hashed password. Unlike the
                        // add request, nothing here is Uri-encoded.
                        final String UserGuidAndUserType = NetParamsUtils.getRequestPm(new String[]{"1", selectedQue.getQueID(),
                                selectedQue.getQueCon(), "", answer, mdssIdentify});
                        
                        hideSoftKeyboard(PwdQueActivity.this,etSecond);
                        hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);
                        setSecQA(UserGuidAndUserType, TYPE_MODIFY);
                    }
                }
            });
            mModifyDialog = new AlertDialog.Builder(this).setView(dialogModify).create();
            mModifyDialog.setCancelable(false);

            if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
                sbBeforeQueId.delete(0, sbBeforeQueId.length());
            }
            sbBeforeQueId.append(selectedQue.getQueID());
        }
        mModifyDialog.show();
        Window window = mModifyDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((getResources().getDisplayMetrics().widthPixels - getResources()
                    .getDimensionPixelSize(R.dimen.dp_88)), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }

    /**
     * 显示添加弹出框
     */
    private void showAddDialog() {
        // A new Que each time, so its ID is empty until a successful add stores the server's
        // newid.
        que = new Que();
        // 判断是否是同一个view的点击行为
        if (mAddDialog == null || !que.equals(sbBeforeQueId.toString())) {
            View dialogAdd = inflater.inflate(R.layout.useraccount_dialog_manager_safe_dialog_safe_que, null);

            final EditText etFirst = (EditText) dialogAdd.findViewById(R.id.etFirst); // 密保问题
            ImageView ivChoice = (ImageView) dialogAdd.findViewById(R.id.ivChoice); // 密保问题下拉选择框
            ivChoice.setVisibility(View.VISIBLE);
            final EditText etSecond = (EditText) dialogAdd.findViewById(R.id.etSecond); // 密码答案
            dialogAdd.findViewById(R.id.llSecond).setVisibility(View.VISIBLE);
            final EditText etVerifyIdentity = (EditText) dialogAdd.findViewById(R.id.etVerifyIdentity); // 密码

            TextView tvCancel = (TextView) dialogAdd.findViewById(R.id.tvCancel);
            TextView tvSure = (TextView) dialogAdd.findViewById(R.id.tvSure);

            /* 界面的三个主要步骤 */
            final TextView tv_first_title = (TextView) dialogAdd.findViewById(R.id.tv_first_title); // 密保问题
            final ImageView iv_first_circle = (ImageView) dialogAdd.findViewById(R.id.iv_first_circle);
            final ImageView iv_first_line = (ImageView) dialogAdd.findViewById(R.id.iv_first_line);

            final TextView tv_second_title = (TextView) dialogAdd.findViewById(R.id.tv_second_title); // 密保答案
            final ImageView iv_second_circle = (ImageView) dialogAdd.findViewById(R.id.iv_second_circle);
            final ImageView iv_second_line =	(ImageView) dialogAdd.findViewById(R.id.iv_second_line);

            final TextView tv_thir_title = (TextView) dialogAdd.findViewById(R.id.tv_thir_title); // 验证身份
            final ImageView iv_thir_circle = (ImageView) dialogAdd.findViewById(R.id.iv_thir_circle);


            // Each of the three inputs drives its own step marker: question, answer, then identity
            // check. The third step has no connecting line.
            etFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {// 焦点焦点透明色
                        tv_first_title.setSelected(true);
                        iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
                        iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
                    } else {// 焦点不在
                        if (TextUtils.isEmpty(etFirst.getText().toString().trim())) {// 为空就设置红点
                            tv_first_title.setSelected(false);
                            iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
                            iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
                        } else {// 有输入内容，设置橙色
                            tv_first_title.setSelected(true);
                            iv_first_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
                            iv_first_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
                        }
                    }
                }
            });

            etSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {// 焦点焦点透明色
                        tv_second_title.setSelected(true);
                        iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
                        iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_onging);
                    } else {// 焦点不在
                        if (TextUtils.isEmpty(etSecond.getText().toString().trim())) {// 为空就设置红点
                            tv_second_title.setSelected(false);
                            iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
                            iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_no_complete);
                        } else {// 有输入内容，设置橙色
                            tv_second_title.setSelected(true);
                            iv_second_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
                            iv_second_line.setBackgroundResource(R.drawable.useraccount_que_line_have_complete);
                        }

                    }
                }
            });
            
            etVerifyIdentity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {// 焦点焦点透明色
                        tv_thir_title.setSelected(true);
                        iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_onging);
                    } else {// 焦点不在
                        if (TextUtils.isEmpty(etVerifyIdentity.getText().toString().trim())) {// 为空就设置红点
                            tv_thir_title.setSelected(false);
                            iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_no_complete);
                        } else {// 有输入内容，设置橙色
                            tv_thir_title.setSelected(true);
                            iv_thir_circle.setBackgroundResource(R.drawable.useraccount_que_cir_have_complete);
                        }
                    }
                }
            });

            // Repoints the etFirst field to this dialog's question input before the picker opens,
            // because the picker's sure button writes to the field. It uses the cached texts when
            // there are any and otherwise fetches them first.
            ivChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard(PwdQueActivity.this,v);
                    hideKeyboard();
                    PwdQueActivity.this.etFirst = etFirst;
                     if (ques != null && ques.size() > 0) {
                        showSysQue(etFirst);
                    } else {
                        getSysSecQue("");
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the question and answer so a reused dialog opens blank. The password
                    // input is left as it is.
                    hideKeyboard();
                    mAddDialog.cancel();
                    etFirst.setText("");
                    etSecond.setText("");
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // Checks run in the order question, answer, password, and the first empty one
                    // shows its toast and stops.
                    String queCon = etFirst.getText().toString().trim(); // 密保问题
                    String answer = etSecond.getText().toString().trim(); // 密码答案
                    String identify = etVerifyIdentity.getText().toString().trim(); // 密码
                    String mdssIdentify = StringCodec.md5Hex(identify); // 加密

                    if (TextUtils.isEmpty(queCon)) {
                        toast(R.string.manager_safe_que_toast_que_null);
                    } else if (TextUtils.isEmpty(answer)) {
                        toast(R.string.manager_safe_que_toast_ans_null);
                    } else if(TextUtils.isEmpty(identify)){
                        hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);
                        toast("登录密码不能为空!");
                    } else {
                        PwdQueActivity.this.etFirst = etFirst; // 密保问题
                        PwdQueActivity.this.etSecond = etSecond; // 密保答案

                        // The text is stored on que before the request so that dealResult can show
                        // it in the new row.
                        PwdQueActivity.this.que.setQueCon(queCon);

                        // Operation "0" with an empty ID slot, then the Uri-encoded question and
                        // answer, a blank slot and the hashed password.
                        final String userInfo = NetParamsUtils.getRequestPm(new String[]{"0", "", Uri.encode(queCon),
                                Uri.encode(answer),"",mdssIdentify});
                        hideSoftKeyboard(PwdQueActivity.this,etFirst);
                        hideSoftKeyboard(PwdQueActivity.this,etSecond);
                        hideSoftKeyboard(PwdQueActivity.this,etVerifyIdentity);
                        setSecQA(userInfo, TYPE_ADD);

                    }
                }
            });
            mAddDialog = new AlertDialog.Builder(this).setView(dialogAdd).create();

            mAddDialog.setCancelable(false);
            if (sbBeforeQueId != null && sbBeforeQueId.length() > 0) {
                sbBeforeQueId.delete(0, sbBeforeQueId.length());
            }
            // Records the new Que's ID, which is still unset at this point.
            sbBeforeQueId.append(que.getQueID());
        }
        mAddDialog.show();
        Window window = mAddDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((getResources().getDisplayMetrics().widthPixels - getResources()
                    .getDimensionPixelSize(R.dimen.dp_88)), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }

    /**
     * 显示下拉框
     * @param etFirst
     */
    private void showSysQue(final EditText etFirst) {
        // Builds a new picker dialog on every call, replacing mChooseDialog, with the same window
        // sizing as the other dialogs.
        View viewChoose = LayoutInflater.from(this).inflate(R.layout.useraccount_dialog_userinfo_securitysetting, null);
        mChooseDialog = new AlertDialog.Builder(this).setView(viewChoose).create();
        mChooseDialog.setCancelable(false);
        mChooseDialog.show();
        Window window = mChooseDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout((getResources().getDisplayMetrics().widthPixels - getResources()
                    .getDimensionPixelSize(R.dimen.dp_88)), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }

        PickerView pickerView = (PickerView) viewChoose.findViewById(R.id.pv_manager_safe_dialog_choosequestion); // 内容
        TextView tvSure = (TextView) viewChoose.findViewById(R.id.tvSure);
        TextView tvCancel = (TextView) viewChoose.findViewById(R.id.tvCancel);
        // The picker shows the cached system question texts in their server order.
        pickerView.setData(ques);

        // A new buffer per dialog means a pick from an earlier picker isn't reused. Until the user
        // scrolls, it stays empty.
        sb = new StringBuffer();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection recorded, the middle entry is used, which this assumes is what
                // the picker shows first. For example, with 5 texts, 5 / 2 = 2 picks the third,
                // and with 4 texts it picks index 2.
                if (TextUtils.isEmpty(sb.toString())) {
                    if (ques.size() >= 0) {
                        // Writes to the etFirst field, not the parameter. The two are the same
                        // view because the dropdown click set the field first.
                        PwdQueActivity.this.etFirst.setText(ques.get(ques.size() / 2));
                    } else {
                        PwdQueActivity.this.etFirst.setText("");
                    }
                } else {
                    PwdQueActivity.this.etFirst.setText(sb.toString());
                }
                // Focus moves to the question input, which fires its focus listener and sets the
                // question step's indicator.
                PwdQueActivity.this.etFirst.requestFocus(); // 设置焦点
                mChooseDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });

        // Each selection replaces the buffer's contents, so the sure button sees only the latest
        // item.
        pickerView.setSelectedListener(new PickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(String text) {
                if (sb.length() > 0)
                    sb.delete(0, sb.length());
                sb.append(text);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given view. The view must be attached
     * for the token to point at a window.
     */
    public static void hideSoftKeyboard(Activity activity,View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
