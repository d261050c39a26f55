/*
 * Asks for an account name and fetches that account's security questions from the server.
 * checkAccount is called from the next button and the top-bar action, and it rejects an empty or
 * badly formed account before requestSecurityQuestions builds the GetSecQue request. The reply
 * replaces the contents of the activity's shared form data map, which the answer step later reads.
 * The flow moves on to verification-code entry only when at least one question arrives.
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

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpJsonClient;
import app.util.KeyboardUtil;
import app.util.TextUtil;

public class FindQuestionFragment extends Fragment implements View.OnClickListener {
    private EditText et_authentication_DialogAccount;
    private FindPwdActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindPwdActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.authentication_fragment_find_que, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_authentication_DialogAccount = view.findViewById(R.id.et_authentication__dialog_Account);
        view.findViewById(R.id.btnNext).setOnClickListener(this);
        activity.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(getActivity());
                checkAccount();
            }
        });
    }

    @Override
    public void onClick(View view) {
        checkAccount();
    }
    /**
     * The trimmed input is checked for emptiness first, then against TextUtil.isValidAccount; only
     * an account that passes both triggers a request.
     */
    private void checkAccount() {
        String account = et_authentication_DialogAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            activity.toast("账号不能为空!");
        } else {
            if (TextUtil.isValidAccount(account)) {
                requestSecurityQuestions(account);

            } else {
                activity.toast(R.string.authentication_login_input_account_pattern);
            }
        }
    }
    /**
     * When no server address is configured, this stops with a toast before the loading dialog is
     * shown or any URL is built.
     */
    @SuppressLint("StaticFieldLeak")
    private void requestSecurityQuestions(final String account) {
        final String address = FileManager.getInstence().getAddress();
        if (TextUtils.isEmpty(address)) {
            activity.toast(R.string.authentication_serverset_server_not_set);
            return;
        }
        activity.showLoadingDialog();
        final HttpJsonClient httpJsonClient = new HttpJsonClient();
        String url = address + "UserMgr/Login/API/Login.ashx"
                + httpJsonClient.buildQuery(
                "GetSecQue", new String[]{account});
        BaseTask baseTask = new BaseTask(httpJsonClient,activity,url) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int errorcode = jsonObject.getInt("error");
                    if (errorcode == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        Map<String, String> formData = activity.getFormData();
                        // The map is cleared before filling, so questions from an earlier account
                        // do not linger. Each entry maps the question ID to its URL-decoded text,
                        // and a repeated ID keeps the last text.
                        formData.clear();
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject object = data.getJSONObject(j);
                            formData.put(object.getString("ID"), TextUtil.urlDecode(object.getString("Que")));
                        }
                        // An empty array is still a successful reply, but it shows the cannot-use
                        // toast instead of moving on.
                        if (formData.size() > 0) {
                            activity.goToVerifyCode(account);
                        } else {
                            activity.toast(R.string.authentication_login_find_cant_use);
                        }
                        return;
                    } else if (errorcode == -1) {
                        activity.toast(R.string.authentication_login_find_canot_use_type);
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("FindGetQueFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_get_safeque_failed);
            }

            // Closes the loading dialog that was opened before execute.
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                activity.cancelProcessDialog();
            }
        };
        baseTask.execute();
    }
}
