/*
 * Collects and checks a new password, then asks the server to reset the account's password to it.
 * checkPasswords validates the two entry fields and is reached from both the finish button and the
 * top-bar action. Only a pair that passes is hashed and handed to resetPassword. The request
 * reuses the account, phone and verification code held by FindPwdActivity, and a success closes
 * the activity through finishWithFlag.
 */
package app.findpwd;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.activities.FindPwdActivity;
import com.zenreren.base.authentication.base.BaseTask;
import com.zenreren.base.authentication.base.FileManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpJsonClient;
import app.util.KeyboardUtil;
import app.util.StringCodec;
import app.util.TextUtil;

public class FindNewPwdFragment extends Fragment implements View.OnClickListener {
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private FindPwdActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindPwdActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_ragment_find_newpwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etNewPwd = view.findViewById(R.id.etNewPwd);
        etConfirmPwd = view.findViewById(R.id.etConfirmPwd);
        view.findViewById(R.id.btnFinish).setOnClickListener(this);
        activity.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(getActivity());
                checkPasswords();
            }
        });
    }

    /**
     * Sends ResetPwd with the account, the already hashed password, the device's local IP address,
     * and the phone and verification code, each XOR-encoded with the same key and joined by a
     * comma. Only error 0 with result "true" (in any case) counts as success; every other reply,
     * including malformed JSON, shows the failure toast. onPostExecute closes the loading dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private void resetPassword(final String password) {
        activity.showLoadingDialog();
        final HttpJsonClient httpJsonClient = new HttpJsonClient();
        final String address = FileManager.getInstence().getAddress();
        String url = address + "UserMgr/Login/API/Login.ashx"
                + httpJsonClient.buildQuery(
                "ResetPwd", new String[]{activity.getAccount(), password, httpJsonClient.getLocalIpAddress(),
                StringCodec.encodeXor("UserMgr_Login", activity.getPhone()) + "," + StringCodec.encodeXor("UserMgr_Login", activity.getVerifyCode())});
        BaseTask baseTask = new BaseTask(httpJsonClient,activity,url) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int errorcode = jsonObject.getInt("error");
                    if (errorcode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if ("true".equalsIgnoreCase(data.getString("result"))) {
                            activity.toast(R.string.authentication_login_find_resetpwd_success);
                            activity.finishWithFlag();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("FindNewpwFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_resetpwd_failed);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                activity.cancelProcessDialog();
            }
        };
        baseTask.execute();
    }
    private void checkPasswords() {
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty new password, empty
        // confirmation, pattern of the new password, then equality. The pattern is checked on the
        // new password only; the equality step carries it over to the confirmation.
        if (TextUtils.isEmpty(newPwd))
            activity.toast("新密码不能为空!");
        else if (TextUtils.isEmpty(confirmPwd))
            activity.toast("确认密码不能为空！");
        else if (!TextUtil.isValidPassword8To20(newPwd))
            activity.toast(R.string.authentication_login_input_password_pattern);
        else if (!newPwd.equals(confirmPwd))
            activity.toast(R.string.authentication_login_input_password_not_equals);
        else {
            // The password is sent as its MD5 hex digest rather than as the typed text.
            String enPwd = StringCodec.md5Hex(newPwd);
            resetPassword(enPwd);
        }
    }

    /**
     * Only btnFinish is registered with this listener, so any click here means a submit.
     */
    @Override
    public void onClick(View view) {
        checkPasswords();
    }
}
