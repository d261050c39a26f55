/*
 * Shows a login screen that checks the typed account and password, runs the login on a background
 * AsyncTask, and reports the coded result through toasts and the TokenManager callbacks. onCreate
 * builds the views, brands the logo and title from the application's meta-data, and hooks a layout
 * listener that resizes and scrolls the form while the soft keyboard is shown. failCount is shared
 * between local validation and server replies, and once it reaches 3 a verify-code row appears
 * that every later attempt must pass. Leaving, by button or back key, records the exit and fires
 * the exit callback unless a login succeeded.
 */
package com.zenreren.base.authentication.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.base.TokenManager;
import com.zenreren.base.authentication.view.VerifyCodeView;
import com.zenreren.base.authentication.view.LoadingDialog;

import app.util.StringCodec;
import app.util.StatusBarHelper;
import app.util.TextUtil;

public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView loginButton; //登录
    private FileManager fileManager;
    private EditText userNameInput; //用户名
    private EditText passwordInput; //密码
    private EditText verifyCodeInput;
    private ImageView clearAccountIcon; //清空用户信息
    private LoadingDialog loadingDialog;
    private String thirdLoginType;
    private LinearLayout pwdFindLayout;
    private LinearLayout serverSetLayout;
    private TextView mainTitleView;
    private ScrollView contentScroll;
    /**
     * 是否已经初始化登录账号完成
     */
    private boolean accountReady = true;

    /**
     * 是否已经登录成功
     */
    private boolean loginSucceeded = false;
    /**
     * Set from the "isShowExit" intent extra in onCreate before init() reads it to choose the exit
     * button's label.
     */
    private boolean showExit = true;

    private TextView exitView;
    private VerifyCodeView verifyCodeView;
    /**
     * Code last taken from verifyCodeView; the user's input is compared against it ignoring case.
     */
    private String verifyCode;
    private LinearLayout verifyCodeLayout;
    /**
     * Failed attempts so far, counting local password-format rejections and server replies 2 and
     * 3; at 3 or more the verify-code row is shown.
     */
    private int failCount;

    private LinearLayout thirdPartyLayout;//第三方登录总布局
    private LinearLayout qqLayout, wechatLayout, weiboLayout; //第三方登录


    private LoginOperate loginOperate;
    private Rect visibleFrame; //屏幕可见区域
    /**
     * Starts at 0, so the first layout pass always runs the keyboard check.
     */
    private int lastWindowHeight = 0;
    private boolean keyboardVisible = false;
    /**
     * Assigned right after the layout listener is added; the listener changes its height in place
     * and then calls requestLayout.
     */
    private ViewGroup.LayoutParams contentLayoutParams;
    private int scrollOffset = 0; //滚动偏移量
    /**
     * Set when the verify-code row appears, so the next keyboard scroll adds scrollOffset once and
     * clears the flag.
     */
    private boolean scrollPending = false;
    private ImageView logoImage;
    private LinearLayout logoBackground;

    /**
     * 获取屏幕可见高度
     */
    private int getVisibleHeight(View view) {
        //获取窗口可见区域顶部偏移
        Rect windowFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        int frameTop = windowFrame.top;
        //获取view当前可见大小
        Rect viewFrame = new Rect();
        view.getWindowVisibleDisplayFrame(viewFrame);
        // Adds the window's top offset back to the view's visible height, e.g. top 60 and a frame
        // from 60 to 1400 give 1340 + 60 = 1400.
        int visibileHeight = viewFrame.bottom - viewFrame.top;
        return visibileHeight + frameTop;
    }

    /**
     * Runs the network login off the main thread and maps the "state:message" reply to user
     * feedback on the main thread.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            System.out.println("===" + fileManager.getAddress() + "====" + params[0]);
            // Params arrive as username, processed password, plain password, in the order login()
            // passes them.
            return loginOperate.loginReWrite(fileManager.getAddress(), params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.cancel();
            hideKeyboard();
            // Only the text before the first colon is the state and the text between the first and
            // second colon the message; "1:null" gives state 1 and message "null".
            int state = Integer.valueOf(result.split(":")[0]);
            String message = result.split(":")[1];
            // The literal "null" is kept as it is; any other message is URL-decoded before it can
            // be shown for states 5 to 8.
            if (!message.equals("null")){
                message = TextUtil.urlDecode(message);
            }
            switch (state) {
                case -3:
                    toast(R.string.authentication_serverset_server_not_set);
                    break;
                case -2:
                    toast(R.string.authentication_network_timeout);
                    break;
                case -1:
                    toast(R.string.authentication_network_no_network);
                    break;
                case 0:
                    toast(R.string.authentication_network_error_checkserver);
                    break;
                case 1:
                    // Marked before finish() so the exit path never fires the exit callback after
                    // a successful login.
                    loginSucceeded = true;
                    finish();
                    if (TokenManager.getInstance().getLoginBack() != null) {
                        TokenManager.getInstance().getLoginBack().loginSuccess();
                    }
                    break;
                case 2:
                    toast(R.string.authentication_login_fail_noaccount);
                    failCount++;
                    break;
                case 3:
                    toast(R.string.authentication_login_fail_password_error);
                    failCount++;
                    break;
                case 4:
                    toast(R.string.authentication_login_fail_login_other_location);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    toast(getResources().getString(R.string.authentication_login_failed)+message);
                    break;
                default:
                    toast(R.string.authentication_login_failed);
                    break;
            }
            hideKeyboard();
            //连续登录失败3次及以上则显示验证码
            if (failCount >= 3) {
                // Reads a fresh code from the view each time the row is shown after a failure;
                // below 3 failures the row stays hidden and no extra scroll is pending.
                verifyCodeLayout.setVisibility(View.VISIBLE);
                verifyCode = verifyCodeView.getVertifyCode();
                scrollPending = true;
            } else {
                verifyCodeLayout.setVisibility(View.GONE);
                scrollPending = false;
            }
        }
    }


    /**
     * Validates input, then starts LoginTask behind the loading dialog; each failed check shows a
     * toast and returns without starting the task.
     */
    private void login() {
        String username = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The account is checked only when it was not preset; a preset account is filled in and
        // locked by initLoginAccount.
        if (!accountReady) {
            if (TextUtils.isEmpty(username)) {
                //账号不能为空
                toast(R.string.authentication_login_input_accountIsNull);
                return;
            } else if (!TextUtil.isValidAccount(username)) {
                toast(R.string.authentication_login_input_account_pattern);
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.authentication_login_input_passwordIsNull);
            return;
        } else if (!TextUtil.isValidPassword6To20(password)) {
            // A password outside the 6-to-20 rule counts as a failure just like a server
            // rejection, so three bad local attempts also bring up the verify code.
            toast(R.string.authentication_login_fail_password_error);

            failCount++;
            if (failCount >= 3) {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                verifyCode = verifyCodeView.getVertifyCode();
                scrollPending = true;
            } else {
                verifyCodeLayout.setVisibility(View.GONE);
                scrollPending = false;
            }

            return;
        }
        // Checked after the input checks, so an empty server address is reported only for
        // otherwise valid input.
        if (TextUtils.isEmpty(fileManager.getAddress())) {
            toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        // The plain password is sent along as well; both reach LoginOperate.loginReWrite.
        String finalPwd = StringCodec.md5Reversed(password);
        if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
            String temp = verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(temp)) {
                toast(R.string.authentication_login_verify_please_input);
                return;
            } else if (!verifyCode.equalsIgnoreCase(temp)) {
                verifyCode = verifyCodeView.getVertifyCode();
                verifyCodeInput.setText("");
                toast(R.string.authentication_login_verify_error);
                return;
            }
            // The input is cleared before the request, so a later attempt needs the code typed
            // again.
            verifyCodeInput.setText("");
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.showLoading(LoginDialogActivity.this);
            } else
                loadingDialog.show();
            // The dialog is created once and reused by later attempts.
            new LoginTask().execute(username, finalPwd, password);
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.showLoading(LoginDialogActivity.this);
            } else
                loadingDialog.show();
            new LoginTask().execute(username, finalPwd, password);
        }
    }

    /**
     * 初始化登录的账户
     */
    private void initLoginAccount() {
        // A third-party login type, when stored, takes priority over a stored account; an
        // unrecognised type hides the third-party area and falls back to manual entry.
        fileManager = FileManager.getInstence();
        thirdLoginType = fileManager.getLoginThird();
        if (!TextUtils.isEmpty(thirdLoginType)) {
            //第三方登录
            thirdPartyLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);

            if (thirdLoginType.equals("QQ")) {
                qqLayout.setVisibility(View.VISIBLE);
            } else if (thirdLoginType.equals("Wechat")) {
                wechatLayout.setVisibility(View.VISIBLE);

            } else if (thirdLoginType.equals("SinaWeibo")) {
                weiboLayout.setVisibility(View.VISIBLE);
            } else {
                thirdPartyLayout.setVisibility(View.GONE);
                thirdLoginType = "";
                userNameInput.setVisibility(View.VISIBLE);
                accountReady = false;
            }

        } else if (!TextUtils.isEmpty(fileManager.getAccount())) {
            // A stored account is filled in and locked, so login() skips the account checks.
            accountReady = true;
            userNameInput.setText(fileManager.getAccount());
            userNameInput.setEnabled(false);
        } else {
            accountReady = false;
        }
    }

    /**
     * Records the exit through FileManager and closes the screen; the exit callback runs only when
     * no login succeeded.
     */
    private void exit() {
        //记录退出状态
        fileManager.writeExit();
        finish();
        //未登录成功就退出时，通知退出回调
        if (!loginSucceeded) {
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
            }
        }
    }

    /**
     * Binds the form views and click handlers; must run before initLoginAccount and the meta-data
     * branding, which use these fields.
     */
    private void init() {
        contentScroll = findViewById(R.id.sv_authentication_content);
        userNameInput = findViewById(R.id.userNameText);
        passwordInput = findViewById(R.id.passwordText);
        verifyCodeLayout = findViewById(R.id.ll_authentication__dialog_Verify);
        verifyCodeView = findViewById(R.id.verifyView__authentication);
        verifyCodeInput = findViewById(R.id.edtTxtVerifyCode);
        thirdPartyLayout = findViewById(R.id.ll_authentication_Third);
        qqLayout = findViewById(R.id.llQQ);
        wechatLayout = findViewById(R.id.llWechat);
        weiboLayout = findViewById(R.id.llWeibo);
        findViewById(R.id.serverText).setVisibility(View.GONE);
        findViewById(R.id.pwdFindText).setVisibility(View.GONE);
        verifyCodeView.setOnClickListener(this);
        loginButton = findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        findViewById(R.id.linearlayout_authentication).setOnClickListener(this);
        exitView = findViewById(R.id.tv_authentication_exit);
        exitView.setVisibility(View.VISIBLE);
        exitView.setOnClickListener(this);
        // Label only; both labels call exit() on click.
        if (showExit) {
            exitView.setText(R.string.authentication_login_dialog_exit);
        } else {
            exitView.setText(R.string.authentication_cancel);
        }
        loginOperate = new LoginOperate(this);
        logoImage = findViewById(R.id.iv_login_icon);
        logoBackground = findViewById(R.id.ll_login_icon_bg);
    }

    /**
     * Registers a global layout listener on the scroll view: it sizes the content to the visible
     * area while the keyboard is up and scrolls the focus view into sight.
     */
    public void scrollViewToKeyboard(ScrollView scrollView, View focusEditText) {
        if (scrollView == null || focusEditText == null) {
            return;
        }

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fills visibleFrame, so visibleFrame must already exist, which onCreate does
                // before calling this method.
                scrollView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = getVisibleHeight(scrollView);
                int[] location = new int[2];

                // The height is recalculated only when the visible height changes, which avoids a
                // requestLayout loop.
                if (visibleHeight != lastWindowHeight) {
                    int screenHeight = scrollView.getRootView().getHeight();
                    int heightDifference = screenHeight - visibleHeight;
                    // A quarter of the root height is the threshold: with a 1920 px root and 1100
                    // px visible, 820 > 480 means the keyboard is up.
                    int keyboardHeight = screenHeight / 4;

                    if (heightDifference > keyboardHeight) {
                        keyboardVisible = true;
                        // Shrinks the content to the visible area so the scroll view can move the
                        // form above the keyboard.
                        contentLayoutParams.height = visibleHeight; // 将内容高度设置为可见高度
                    } else {
                        keyboardVisible = false;
                        contentLayoutParams.height = screenHeight; // 原始高度
                    }

                    scrollView.requestLayout();
                    lastWindowHeight = visibleHeight;
                }
                focusEditText.getLocationOnScreen(location);
                if (keyboardVisible || location[1] > visibleFrame.bottom) {
                    if (scrollPending) {
                        // Example: view top 1500, frame bottom 1100, view height 120, frame top 60
                        // gives 1500 - 1100 + 120 + 60 + 50 = 630, plus scrollOffset (e.g. 195)
                        // when a verify-code row was just added.
                        scrollView.smoothScrollTo(0, location[1] - visibleFrame.bottom + focusEditText.getHeight() + visibleFrame.top + 50 + scrollOffset);
                        scrollPending = false;
                    } else
                        scrollView.smoothScrollTo(0, location[1] - visibleFrame.bottom + focusEditText.getHeight() + visibleFrame.top + 50);
                }
            }
        });
        contentLayoutParams = scrollView.getLayoutParams();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id: a tap on the code view refreshes the expected code, a tap on the
        // background layout hides the keyboard.
        int id = view.getId();
        if (id == R.id.verifyView__authentication) {
            verifyCode = verifyCodeView.getVertifyCode();
        } else if (id == R.id.btnLogin) {
            login();
        } else if (id == R.id.linearlayout_authentication) {
            hideKeyboard();
        } else if (id == R.id.tv_authentication_exit) {
            exit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after the layout is set, so their ids must exist in it.
        setContentViewRaw(R.layout.authentication_activity_login);

        pwdFindLayout = findViewById(R.id.ll_pwdFindText);
        serverSetLayout = findViewById(R.id.ll_serverset);
        clearAccountIcon = findViewById(R.id.iv_activity_authentication_login_delete);
        clearAccountIcon.setVisibility(View.INVISIBLE);
        serverSetLayout.setVisibility(View.GONE);
        pwdFindLayout.setVisibility(View.GONE);
        StatusBarHelper.apply(this);
        // Read before init() because init() picks the exit label from it.
        showExit = getIntent().getBooleanExtra("isShowExit", true);
        init();

        try {
            // Logo and title come from the "MainPageTitle" meta-data; an empty or missing value
            // leaves both as laid out.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String mainPageTitle = info.metaData.getString("MainPageTitle");
            mainTitleView = findViewById(R.id.tv_authentication_MainPagetitle);

            if (!TextUtils.isEmpty(mainPageTitle)) {
                if (mainPageTitle.equalsIgnoreCase("智能考试辅导")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_ic_login_logo_back);
                    getApplication().getPackageName();
                } else if (mainPageTitle.equalsIgnoreCase("人工智能考试")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_ic_logo_logo_ai_exam);
                } else if (mainPageTitle.contains("AI考试复习")) {
                    // A title with a '+' suffix chooses a variant: "X+T" shows the teacher image,
                    // any other suffix the default, and the displayed title becomes "X".
                    String[] split = mainPageTitle.split("\\+");
                    if (split.length==1){
                        logoImage.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                    }else {
                        mainPageTitle = split[0];
                        String type = split[1];
                        if (type.equalsIgnoreCase("S")) {
                            logoImage.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                        } else if (type.equalsIgnoreCase("T")) {
                            logoImage.setBackgroundResource(R.drawable.authentication_ai_exam_review_teacher);
                        }else {
                            logoImage.setBackgroundResource(R.drawable.authentication_ai_exam_review);
                        }
                    }

                } else if (mainPageTitle.equalsIgnoreCase("AI考试辅导")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_ai_exam_coach);
                } else if (mainPageTitle.contains("蓝鸽远程会议")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_logo_remote_metting);
                }else if (mainPageTitle.contains("智慧课堂")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_logo_wisdom_classroom);
                }

                // A check on one package id runs after the title checks, so its logo wins over any
                // logo chosen above.
                if (getApplication().getPackageName().equalsIgnoreCase("com.zenreren.aiLessonPreparatio")) {
                    logoImage.setBackgroundResource(R.drawable.authentication_ic_logo_ai);
                }

                mainTitleView.setText(mainPageTitle);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Created before scrollViewToKeyboard, whose listener writes into it on every layout pass.
        visibleFrame = new Rect();
        // At density 3.0 this is 65 × 3 + 0.5 = 195.5, truncated to 195 px.
        scrollOffset = dip2px(this, 65); // 额外滚动的距离（单位：dp）
        scrollViewToKeyboard(contentScroll, loginButton);
        // Runs last because it changes views that init() bound.
        initLoginAccount();
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog still showing so it does not outlive the activity's window.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, e.g. 10 dp at density 2.625
     * gives 26.75, so 26 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onBackPressed() {
        // The back key takes the same path as the exit button, so it also records the exit and may
        // fire the exit callback.
        exit();
    }
}
