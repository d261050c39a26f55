/*
 * Lets the user answer one of the account's security questions and sends the answer to the server
 * for checking. The questions come from the hosting FindPwdActivity's form data. onViewCreated
 * copies that data into a list for key lookup and a list of question texts for the picker, then
 * preselects the first entry. Picking a question in the popup updates selectedKey, which
 * verifyAnswer uses to look the question text back up. A correct answer hands the question and
 * answer to the activity's password reset step, and both the top-bar action and the next button go
 * through submitAnswer.
 */
package app.findpwd;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.activities.FindPwdActivity;
import com.zenreren.base.authentication.base.BaseTask;
import com.zenreren.base.authentication.base.FileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DisplayUtils2;
import app.util.HttpJsonClient;
import app.util.KeyboardUtil;

public class FindAnswerFragment extends Fragment implements View.OnClickListener {
    private FindPwdActivity activity;
    private EditText etAnswer;
    private TextView tvQue;
    private RelativeLayout rlQue;
    private PopupWindow questionPop;
    /**
     * Same entries as the activity's form data, in the set's iteration order; index 0 is the
     * question preselected in onViewCreated, and the popup click handler scans this list to map a
     * chosen text back to its key.
     */
    private List<Map.Entry<String, String>> entries;
    /**
     * Key of the question currently shown in tvQue; verifyAnswer reads it to fetch the question
     * text and sends it as the question identifier.
     */
    private String selectedKey;
    private Set<Map.Entry<String, String>> entrySet;
    private List<String> questions;

    /**
     * Runs before onViewCreated, so activity and the entries list already exist when the view is
     * populated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindPwdActivity) getActivity();
        entries = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authentication_ffragment_ind_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAnswer= view.findViewById(R.id.etAnswer);
        tvQue = view.findViewById(R.id.tvQue);
        rlQue = view.findViewById(R.id.rlQue);
        ImageView ivChoiceFlag = view.findViewById(R.id.ivChoiceFlag);
        rlQue.setOnClickListener(this);
        view.findViewById(R.id.btnNext).setOnClickListener(this);
        // The form data must already hold at least one question, because entries.get(0) below is
        // read with no size check.
        entrySet = activity.getFormData().entrySet();
        entries.addAll(entrySet);
        Map.Entry<String, String> entry = entries.get(0);
        tvQue.setText(entry.getValue());
        selectedKey = entry.getKey();
        // With a single question there is nothing to choose, so the drop-down marker is hidden;
        // the row itself stays clickable.
        if (entries.size() <= 1) {
            ivChoiceFlag.setVisibility(View.GONE);
        }
        // Question texts in the same order as entries, used as the popup's row labels.
        questions = new ArrayList<>();
        for (Map.Entry<String, String> entry1 : entrySet) {
            questions.add(entry1.getValue());
        }
        activity.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(getActivity());
                submitAnswer();
            }
        });
    }

    /**
     * The answer is trimmed first, so input of only spaces counts as empty and is rejected with a
     * toast instead of a request.
     */
    private void submitAnswer() {
        String answer = etAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            activity.toast(R.string.authentication_login_find_answer_cant_null);
        } else {
            verifyAnswer(answer);
        }
    }

    private void showQuestionPop(final TextView textView) {
        if (questions == null || questions.size() < 0) {
            return;
        }

        // The popup is built once and then reused, so its rows keep the questions list as it was
        // on first display.
        if (questionPop == null) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < questions.size(); i++) {
                final TextView subTextView = new TextView(getActivity());
                subTextView.setMinHeight(DisplayUtils2.dpToPx(getActivity(), 40.0F));
                subTextView.setLayoutParams(layoutParams);
                subTextView.setText(questions.get(i));
                subTextView.setPadding(DisplayUtils2.dpToPx(getActivity(), 10.0F), 0, 0, 10);
                subTextView.setGravity(Gravity.CENTER_VERTICAL);
                subTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectedText = subTextView.getText().toString();
                        textView.setText(subTextView.getText().toString());
                        // There is no break: if two questions share the same text, the key of the
                        // last matching entry wins.
                        for (Map.Entry<String, String> entry : entries) {
                            if (selectedText.equals(entry.getValue())) {
                                selectedKey = entry.getKey();
                            }
                        }
                        questionPop.dismiss();
                    }
                });
                linearLayout.addView(subTextView);
            }
            questionPop = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Places the popup just below the question row: a row at screen y 300 with height 120
        // gives a full-width popup whose top is at 420.
        int[] location = new int[2];
        rlQue.getLocationOnScreen(location);
        questionPop.showAtLocation(rlQue, Gravity.TOP, 0, location[1] + rlQue.getHeight());
    }


    /**
     * Shows the loading dialog, then queries CheckSecQA with the account, question key, question
     * text and answer, in that order; onPostExecute closes the dialog again.
     */
    private void verifyAnswer(final String answer){
        activity.showLoadingDialog();
        final String question = activity.getFormData().get(selectedKey);
        final HttpJsonClient httpJsonClient = new HttpJsonClient();
        final String address = FileManager.getInstence().getAddress();
        String url = address + "UserMgr/Login/API/Login.ashx"
                + httpJsonClient.buildQuery(
                "CheckSecQA", new String[]{activity.getAccount(), selectedKey, question, answer});
        BaseTask baseTask = new BaseTask(httpJsonClient,activity,url) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // There are three outcomes. Error 0 with result "true" (in any case) moves on to
                // password reset. Error 0 with any other result means a wrong answer. A non-zero
                // error or a malformed response falls through to the generic verify-failed toast.
                try {
                    int errorcode = jsonObject.getInt("error");
                    if (errorcode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if ("true".equalsIgnoreCase(data.getString("result"))) {
                            activity.goToResetPassword(question, answer);
                        } else {
                            activity.toast(R.string.authentication_login_find_answer_error);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("FindAndswerFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.authentication_login_find_answer_verify_failed);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                activity.cancelProcessDialog();
            }
        };
        baseTask.execute();

    }

    /**
     * The question row toggles the popup open or closed; the next button submits the same way as
     * the top-bar action, except that it does not hide the keyboard.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlQue) {
            if (questionPop == null || !questionPop.isShowing()) {
                showQuestionPop(tvQue);
            } else {
                questionPop.dismiss();
            }
        } else if (id == R.id.btnNext) {
            submitAnswer();
        }
    }
}
