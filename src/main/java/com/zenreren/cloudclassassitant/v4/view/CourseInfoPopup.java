/*
 * Full-screen popup that shows one course's details. The constructor inflates the layout and fills
 * the title, time, class and classroom fields from the course bean. It wires two ways to close the
 * popup: the close button, and a finger released above or below the central container. The title
 * goes through highlightKeyword, which colors each case-insensitive occurrence of the course name
 * inside the teacher-plus-course string. showAtLocation also sets a system UI visibility flag on
 * the container, so the constructor must have looked up that container before the popup is shown.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseInfoPopup extends PopupWindow {

    View contentView;
    Context context;
    FrameLayout container;
    TextView timeText;
    TextView classroomText;
    TextView classNameText;
    TextView titleText;

    public CourseInfoPopup(final Context context, ExcellentCourseBeanV4 courseDetail) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.v4_popup_course_info, null);

        setContentView(contentView);

        // Set Width & Height
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Both dimensions match the parent, so the content view covers the whole window; the
        // outside-tap test in the touch listener relies on touches anywhere landing on it.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.container = contentView.findViewById(R.id.polit_popup_course_container);
        this.titleText = contentView.findViewById(R.id.polit_popup_course_title);
        this.timeText = contentView.findViewById(R.id.polit_popup_course_time_text);
        this.classNameText = contentView.findViewById(R.id.polit_popup_course_class_text);
        this.classroomText = contentView.findViewById(R.id.polit_popup_course_classroom_text);

        View closeButton = contentView.findViewById(R.id.polit_popup_course_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title is the teacher name followed directly by the course name, and the course name
        // is also the keyword, so that part appears in the highlight color; a null getter becomes
        // the text "null" through string concatenation.
        highlightKeyword(titleText, courseDetail.getTeacherName()+""+courseDetail.getCourseName()+"",""+courseDetail.getCourseName()+"");
        // Shown as date, two spaces, start time, " ~ ", end time.
        timeText.setText(courseDetail.getClassDate() +"  "+ courseDetail.getStartTime()+" ~ "+courseDetail.getEndTime());
        // Uses the first non-empty value among class name, college name and grade name; the grade
        // name is set even when it is empty or null.
        if (!TextUtils.isEmpty(courseDetail.getClassName())) {
            classNameText.setText(courseDetail.getClassName());
        } else if(!TextUtils.isEmpty(courseDetail.getCollegeName())){
            classNameText.setText(courseDetail.getCollegeName());
        }else {
            classNameText.setText(courseDetail.getGradeName());
        }
        classroomText.setText(courseDetail.getClassroomName());


        // Translucent black backdrop drawn behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0x90000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touch outside the container closes the popup
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container bounds are read on every touch, so they follow the current layout
                // rather than values captured at construction.
                int containTopY = contentView.findViewById(R.id.polit_popup_course_container).getTop();
                int containBottomY = contentView.findViewById(R.id.polit_popup_course_container).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Only the vertical position is tested: a release above the container's top or
                    // below its bottom closes the popup, while a release beside it horizontally
                    // does not.
                    if (y < containTopY || y > containBottomY) {
                        CourseInfoPopup.this.dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including those inside
                // the container's vertical span.
                return true;
            }
        });
    }

    /**
     * 高亮关键词
     * @param view  textview或者其子类都行
     * @param content 要处理的总字符串
     * @param keyword 需要高亮的关键字
     */
    static public void highlightKeyword(TextView view, String content, String keyword) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Pattern.quote makes the keyword match literally, so dots or brackets in a course name
        // are not read as regex syntax; CASE_INSENSITIVE lets "MATH" match "Math".
        Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        // Each match gets its own pair of spans; for content "Teacher Math math" and keyword
        // "MATH" the loop runs twice, covering 8 to 12 and 13 to 17.
        while (m.find()) {
            int startPosition = m.start(0); //关键词在字符串中的起始位置
            int endPosition = m.end(0);     //关键词在字符串中的结束位置
            // The background color has alpha 0, so it is fully transparent and the visible change
            // comes from the foreground span.
            style.setSpan(new BackgroundColorSpan(Color.argb(0, 0x00, 0x99, 0xFF)), //改变字符背景色
                    startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.rgb(40, 132, 236)),//改变字符颜色
                    startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(style);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after super.showAtLocation so the flag is applied to a view that is already in a
        // showing window.
        container.setSystemUiVisibility(5894);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
