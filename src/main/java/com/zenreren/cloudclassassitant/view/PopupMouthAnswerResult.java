/*
 * Shows one student's answer with avatar, answering time and answer text, laid out by question
 * type. onViewCreated fills every view from the constructor's values: fill-in-the-blank answers go
 * in a separate text view, while judge and other answers are appended to the title and coloured
 * there. The caller's DismissCallback runs whenever the popup starts to close.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.squareup.picasso.Picasso;

import razerdp.basepopup.BasePopupWindow;

public class PopupMouthAnswerResult extends BasePopupWindow {


    private int questionType;
    private String imageUrl;
    private String studentName;
    private int durationMs;
    private String answerText;

    private DismissCallback callback;

    public interface DismissCallback{
        void onDismiss();
    }


    public PopupMouthAnswerResult(Context context, int questionType, String imageUrl, String studentName, int durationMs, String answerText, DismissCallback callback) {
        super(context);
        this.callback = callback;

        this.questionType = questionType;
        this.imageUrl = imageUrl;
        this.studentName = studentName;
        this.durationMs = durationMs;
        this.answerText = answerText;

        setOutSideTouchable(true);
        // Colour 0 makes the background fully transparent, and outside taps do not close the
        // popup.
        setBackgroundColor(0);
        setOutSideDismiss(false);
        setContentView(R.layout.popup_mouth_answer_result);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView text = (TextView) view.findViewById(R.id.text);

        // Milliseconds to seconds as a float: 1500 shows "1.5S", 2000 shows "2.0S".
        duration.setText( durationMs*  1.0f/1000 +"S");


        if (!imageUrl.equals("")){
            Picasso.get().load(imageUrl).into(avatar);
        }


        if (questionType == QuestionTypeEnum.BLANK.ordinal()) {

            String titleString = studentName + "的答案";

            title.setText(titleString);

            text.setVisibility(View.VISIBLE);
            text.setText(answerText);
            // Only answers over 100 characters get scrolling inside the text view.
            if (answerText.length()>100){
                text.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

        }else {
            String answerString;
            if (questionType == QuestionTypeEnum.JUDGE.ordinal()){
                // "0" maps to "错误" (wrong) and any other value, including "1", to "正确" (correct).
                answerString = answerText.equals("0") ? "错误" : "正确";
            }else {
                answerString = answerText;
            }

            String titleString = studentName + "的答案  " + answerString;
            SpannableString titleStringSpan = new SpannableString(titleString);

            // The 5 after the name is the length of "的答案" plus two spaces; with a 2-character name
            // and answer "正确" the title has 9 characters, the name span covers 0 to 2 and the
            // answer span 7 to 9, which is coloured and enlarged 1.5 times.
            titleStringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, studentName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleStringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), studentName.length() + 5, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleStringSpan.setSpan(new RelativeSizeSpan(1.5f), studentName.length()+5, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            title.setMovementMethod(LinkMovementMethod.getInstance());
            title.setText(titleStringSpan);

            text.setVisibility(View.GONE);

        }

    }

    @Override
    public boolean onBeforeDismiss() {

        // Runs on each dismissal before the popup closes; returning true lets the dismissal go
        // ahead.
        if (callback!=null) callback.onDismiss();

        return true;
    }

    @Override
    public boolean onOutSideTouch(MotionEvent motionEvent, boolean consume, boolean isOutSideTouch) {
        // Touches the popup consumed or that fall outside it report false; only other touches
        // reach the base handling.
        if (consume || isOutSideTouch) {
            return false;
        }
        return super.onOutSideTouch(motionEvent, consume, isOutSideTouch);
    }
}
