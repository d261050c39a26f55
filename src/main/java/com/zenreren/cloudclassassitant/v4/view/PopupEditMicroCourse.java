/*
 * Edits a course's name and introduction in a popup that slides up from the bottom and sends the
 * change to the server. onViewCreated fills the two text fields from the stored course and wires
 * the buttons: cancel dismisses, and confirm calls submitUpdate. submitUpdate combines the edited
 * text with the course's other values and the current user's details, then posts it as JSON. Every
 * outcome is reported with a short toast.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.annotation.NonNull;

import alratia.api.CloudApiCalls;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseUploadBodyBean;
import com.zenreren.cloudclassassitant.app.Result;

import org.devio.takephoto.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PopupEditMicroCourse extends BasePopupWindow {

    private EditText courseNameEdit;

    private EditText introEdit;

    private SuperButton confirmButton;

    private SuperButton cancelButton;

    protected PopupEditMicroCourse() {
        super((android.content.Context) null, 0, 0);
    }

    /**
     * The course being edited: onViewCreated reads its name and intro, and submitUpdate reads its
     * id and cover image.
     */
    private ExcellentCourseBeanV4 course;

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        courseNameEdit = findViewById(2131296876);
        introEdit = findViewById(2131296862);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(2131296501);

        // The fields start with the course's saved values, so the user edits them rather than
        // typing them again.
        courseNameEdit.setText(course.getCourseName());
        introEdit.setText(course.getIntroInfo());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUpdate();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    private void submitUpdate(){
        // The id and cover image are copied from the course as they are, because the form has no
        // field for them.
        MicroCourseUploadBodyBean bean = new MicroCourseUploadBodyBean();
        bean.setCourseId(course.getCourseId());
        // Trimming drops leading and trailing spaces, so "  Math  " is sent as "Math", and a name
        // of only spaces becomes an empty string.
        bean.setCourseName(courseNameEdit.getText().toString().trim());
        bean.setCoverImg(course.getCoverImg());
        bean.setIntroInfo(introEdit.getText().toString().trim());
        // Teacher and school values come from the static CurrentUser fields, not from the course.
        bean.setTeacherId(CurrentUser.UserID);
        bean.setTeacherName(CurrentUser.UserName);
        bean.setSchoolId(CurrentUser.SchoolID);
        bean.setReleaseType("1");

        // Gson turns the bean's fields into the JSON string that the API call takes.
        String json = new Gson().toJson(bean);

        CloudApiCalls.updateMicroCourse(json, new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                // Only code 0 counts as success and dismisses the popup. Any other code shows a retry message
                // and leaves the form as it is.
                if (result.getCode() == 0){
                    ToastUtils.showShort("更新成功");
                    PopupEditMicroCourse.this.dismiss();
                }else {
                    ToastUtils.showShort("更新失败,请稍后重试");
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String err) {
                // The popup stays open and the error text is appended to the failure message.
                ToastUtils.showShort("更新失败 " + err);
            }
        });
    }
}
