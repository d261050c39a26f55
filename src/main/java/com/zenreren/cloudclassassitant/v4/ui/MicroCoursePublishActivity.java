/*
 * Lets a teacher publish a new micro-course from a local or http video, or edit an existing one,
 * by choosing a cover frame, title, intro, visibility, students to remind, and either a course or
 * a subject and grade. Setup loads ten evenly spaced frames on a worker thread while the teacher's
 * classes, their students and the course or subject/grade options load through chained callbacks.
 * Submitting runs another callback chain: cover upload, then either an update of the edited course
 * or a video upload and a create call, then a push reminder. Flags let a later press skip steps
 * that already succeeded. The file at the passed path is deleted when the screen is destroyed.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alratia.api.CloudApiCalls;
import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.v4.adapter.ImageShowListAdapterV4;
import com.zenreren.cloudclassassitant.v4.adapter.MicroPublishStudentSelectAdapter;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.FilterItemResult;
import com.zenreren.cloudclassassitant.v4.bean.GradeBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseUpdateStudentBean;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseUploadBodyBean;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.zenreren.cloudclassassitant.v4.bean.SubjectBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.TeacherCourseBeanV4;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.cloudclassassitant.v4.view.ChoiceCover;
import com.zenreren.cloudclassassitant.v4.view.PopupMicroCourseSelectStudent;
import com.zenreren.cloudclassassitant.v4.view.PopupMicroPublishFilterItems;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own button clicks through onClick. State is read and written on the main thread,
 * except frames, frameRetriever and videoDuration, which loadVideoFrames fills from a worker
 * thread.
 */
public class MicroCoursePublishActivity extends AppCompatActivity
        implements View.OnClickListener {
    private ImageView coverImage;
    private EditText introEdit;
    private RecyclerView frameList;
    private MediaMetadataRetriever frameRetriever;
    private SuperButton submitButton;
    private EditText titleEdit;
    private RadioGroup limitGroup;
    private RecyclerView studentList;
    private RadioButton openRadio;
    private RadioButton privateRadio;
    private TextView studentsText;
    private TextView filterText;
    private TextView titleText;
    private TextView subtitleText;
    private SuperButton btnShowPicker;
    private TextView btnHidePicker;
    private TextView pickerPanel;
    private RadioGroup courseRadioGroup;
    private TextView filterLabel;
    private ChoiceCover coverChooser;
    private SuperButton btnSaveVideo;

    /**
     * Holds ten frames taken from the video at equal spacing by loadVideoFrames. The frame grid
     * shows them, and tapping one makes it the cover.
     */
    private List<Bitmap> frames = new ArrayList<>();//帧
    /**
     * Visibility is sent as limitType: 1 while the public radio is checked, 2 otherwise. The
     * default of 2 means a new course starts with the non-public value until the user switches.
     */
    private int limitType = 2;
    /**
     * Teacher's classes in server order; loadNextClassStudents walks this list by classIndex.
     */
    private List<ClassBeanV4> classes = new ArrayList<>();
    /**
     * Students to remind, joined into a comma-separated id list for the upload body. The popup's
     * onConfirm replaces this reference with the popup's own list, so the adapter learns of it
     * only through updateData.
     */
    private List<StudentBean> selectedStudents = new ArrayList<>();
    /**
     * Index of the next class whose students must be loaded. It moves forward only on a successful
     * response, so a failure leaves every later class unloaded.
     */
    private int classIndex = 0;
    /**
     * Students per class, keyed by class name and handed to the selection popup. Two classes with
     * the same name share one key, and the later one replaces the earlier.
     */
    private HashMap<String, List<StudentBean>> classStudents = new HashMap<>();
    private PopupMicroCourseSelectStudent studentSelectPopup;
    /**
     * Uploaded cover URL, sent as coverImg. It is the WAN variant when ConstDefine.isInternet is
     * set.
     */
    private String coverUrl;
    /**
     * Course chosen among the radio buttons. It is only filled in the server 6411-and-later path,
     * because only that path loads teacher courses.
     */
    private TeacherCourseBeanV4 selectedCourse;
    private List<TeacherCourseBeanV4> teacherCourses = new ArrayList<>();
    /**
     * Progress flags for the submit chain. Each is set only after its step succeeds, so pressing
     * submit again after a later failure repeats only the unfinished steps.
     */
    private boolean coverUploaded = false;
    private boolean videoUploaded = false;
    private boolean published = false;

    private Bitmap selectedCover;
    /**
     * Video upload result whose macAddr, phyPath and storagePath fill the video entry's url in
     * publishVideoCourse. It is set together with videoUploaded.
     */
    private UploadResultV5 uploadResult;
    private MicroPublishStudentSelectAdapter studentAdapter;
    private KProgressHUD progressHud;
    private String videoPath;
    private ImageShowListAdapterV4 frameAdapter;


    /**
     * Id of a newly created course, read from the create response's message. It is used to send or
     * resend the reminder after a create.
     */
    private String publishedCourseId = "";

    /**
     * Creates the student popup once and reuses it, so the checks made inside it survive between
     * openings. On confirm, the popup's selection becomes selectedStudents and the label gains the
     * count; for example, three students give a label ending in 3.
     */
    private void showStudentSelectPopup() {
        if (studentSelectPopup == null) {
            studentSelectPopup = new PopupMicroCourseSelectStudent(getApplicationContext(), classStudents, new PopupMicroCourseSelectStudent.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    selectedStudents = studentSelectPopup.getSelectedStudents();
                    studentAdapter.updateData(selectedStudents);
                    if (selectedStudents.size() > 0) {
                        studentsText.setText("@学生观看(已选" + selectedStudents.size() + "人)");
                    } else {
                        studentsText.setText("@学生观看");
                    }
                }
            });
        }
        studentSelectPopup.showPopupWindow();
    }

    /**
     * Opens the screen for a new course. The path extra may be a local file or an http URL, and
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, String path) {
        Intent starter = new Intent(context, MicroCoursePublishActivity.class);
        starter.putExtra("path", path);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    /**
     * Opens the screen in edit mode. The data extra carries the course, which switches init,
     * submit and the reminder resend to that course's own id.
     */
    public static void startEdit(Context context, String path, ExcellentCourseBeanV4 courseBeanV4) {
        Intent starter = new Intent(context, MicroCoursePublishActivity.class);
        starter.putExtra("path", path);
        starter.putExtra("data", courseBeanV4);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Sends the edited fields under the existing course id. On code 0 it posts a refresh event
     * carrying the sent body and then sends the reminder for that id. It is reached only after the
     * cover upload, so coverUrl is already set.
     */
    private void submitEditedCourse() {
        String stuIds = "";
        // Builds the remind list: ids a and b give "a,b," and the trailing comma is cut to "a,b".
        // With no students the string stays empty and no cut happens.
        for (StudentBean stu : selectedStudents) {
            stuIds += stu.getUserId() + ",";
        }
        if (!TextUtils.isEmpty(stuIds)) {
            stuIds = stuIds.substring(0, stuIds.length() - 1);
        }
        MicroCourseUploadBodyBean microCourseUploadBodyBean = new MicroCourseUploadBodyBean();
        microCourseUploadBodyBean.setCourseId(editingCourse.getCourseId());
        microCourseUploadBodyBean.setCourseName(titleEdit.getText().toString().trim());
        microCourseUploadBodyBean.setCoverImg(coverUrl);
        microCourseUploadBodyBean.setIntroInfo(introEdit.getText().toString().trim());
        microCourseUploadBodyBean.setTeacherId(CurrentUser.UserID);
        microCourseUploadBodyBean.setTeacherName(CurrentUser.UserName);
        microCourseUploadBodyBean.setSchoolId(CurrentUser.SchoolID);
        microCourseUploadBodyBean.setReleaseType("1");
        microCourseUploadBodyBean.setLimitType(limitType + "");
        microCourseUploadBodyBean.setRemindUserId(stuIds);

        microCourseUploadBodyBean.setCollegeId(CurrentUser.CollegeID);
        microCourseUploadBodyBean.setCollegeName(CurrentUser.CollegeName);
        if (selectedCourse != null) {
            microCourseUploadBodyBean.setCourseNoName(selectedCourse.getCourseName());
            microCourseUploadBodyBean.setCourseNo(selectedCourse.getCourseNo());
        }
        // Below server version 6411 the subject and grade go in the body, and only when both are
        // set. From 6411 on, only the course number and name above are used.
        if (ConstDefine.SERVER_VERSION < 6411) {
            if (selectedSubject != null && selectedGrade != null) {
                microCourseUploadBodyBean.setSubjectName(selectedSubject.getItemName());
                microCourseUploadBodyBean.setSubjectId(selectedSubject.getItemId());
                microCourseUploadBodyBean.setGradeName(selectedGrade.getItemName());
                microCourseUploadBodyBean.setGradeId(selectedGrade.getItemId());
            }
        }


        // Kept in a field so the success callback can post exactly the body that was sent.
        lastUploadBody = microCourseUploadBodyBean;

        CloudApiCalls.updateMicroCourse(new Gson().toJson(microCourseUploadBodyBean), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {
                if (response.getCode() == 0) {
                    // The refresh is posted before the reminder, so listeners get the edited body
                    // even if the reminder then fails.
                    EventBus.getDefault().post(new MessageEvent("REFRESH_MINE_MICRO_COURSE_BY_EDIT", lastUploadBody));
                    publishCourseById(editingCourse.getCourseId());
                } else {
                    progressHud.dismiss();
                    ToastUtils.showShort("更新失败,请稍后重试");
                }
            }

            @Override
            public void onFail(String reason) {
                progressHud.dismiss();
                ToastUtils.showShort("更新失败 " + reason);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private MicroCourseUploadBodyBean lastUploadBody;

    /**
     * First step of the submit chain and the only one the submit button starts. It shows a
     * non-cancellable indicator, uploads the selected cover once, then sends edit mode to
     * submitEditedCourse and a new course to uploadVideoAndPublish. Each failure dismisses the
     * indicator and leaves the flags as they are, so a new press resumes the chain.
     */
    private void uploadCoverAndPublish() {
        progressHud.setLabel("正在发布微课...").setCancellable(false).show();

        if (coverUploaded) {//如果已经上传过了，只做发布
            if (editingCourse != null) {
                submitEditedCourse();
            } else {
                uploadVideoAndPublish();
            }
            return;
        }

        // Upload type depends on the server version: 4 below 6411 and 3 from 6411 on.
        int type = 4;
        if (ConstDefine.SERVER_VERSION >= 6411) {
            type = 3;
        }
        // Compresses the cover into a temp file first. The exists check stops the chain when
        // nothing was written.
        File coverFile = saveBitmapToTempFile(selectedCover);
        if (!coverFile.exists()) {
            progressHud.dismiss();
            ToastUtils.showShort("封面保存失败");
            return;
        }
        String imagePath = coverFile.getAbsolutePath();
        CloudApiCalls.uploadFile(type, imagePath, new LgyResultCallback<UploadResultV5>() {
            @Override
            public void onSuccess(UploadResultV5 response) {
                // The WAN URL replaces the plain URL when the app is set for internet access.
                coverUrl = response.getUrl();
                if (ConstDefine.isInternet) {
                    coverUrl = response.getUrl_WAN();
                }
                // Set only after a successful upload, so a failure later in the chain does not
                // upload the cover again.
                coverUploaded = true;
                if (editingCourse != null) {
                    submitEditedCourse();
                } else {
                    uploadVideoAndPublish();
                }
            }

            @Override
            public void onFail(String reason) {
                progressHud.dismiss();
                ToastUtils.showShort(reason);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads the video file once, with type 5 below server 6411 and 2 from 6411 on, keeps the
     * result for the body, and continues to publishVideoCourse. A retry after a successful upload
     * goes straight to the create step.
     */
    private void uploadVideoAndPublish() {
        if (videoUploaded) {
            publishVideoCourse();
            return;
        }
        int type = 5;
        if (ConstDefine.SERVER_VERSION >= 6411) {
            type = 2;
        }
        CloudApiCalls.uploadFile(type, videoPath, new LgyResultCallback<UploadResultV5>() {

            @Override
            public void onSuccess(UploadResultV5 response) {
                uploadResult = response;
                videoUploaded = true;
                publishVideoCourse();
            }

            @Override
            public void onFail(String reason) {
                progressHud.dismiss();
                ToastUtils.showShort(reason);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Video length in milliseconds, from the retriever's duration metadata. It scales the cover
     * chooser's scroll position to a time.
     */
    private long videoDuration;
    /**
     * Time in milliseconds under the cover chooser's scroll position. It becomes the cover when
     * scrolling reaches a border.
     */
    private int cursorPosition;
    /**
     * Subject and grade picked in the filter popup or taken from the edited course. Both are
     * required before submit below server 6411.
     */
    private FilterItemResult.ItemsDTO selectedSubject;
    private FilterItemResult.ItemsDTO selectedGrade;
    /**
     * Non-null only in edit mode; init reads it from the data extra.
     */
    private ExcellentCourseBeanV4 editingCourse;

    /**
     * Adds one radio button per teacher course and gives each button its list index as view id, so
     * the click listener maps v.getId() straight back to teacherCourses. The default is the course
     * whose courseNo matches the edited course, otherwise the first. It runs only when the list
     * holds at least the appended unclassified entry, so selectedCourse is set by the end.
     */
    private void addCourseRadioButtons() {
        for (int i = 0; i < teacherCourses.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(10), 0);//setMargins （int left, int top, int right, int bottom）
            radioButton.setTextColor(getResources().getColorStateList(R.color.selector_radio_text_color));
            radioButton.setButtonDrawable(R.drawable.icon_select_create_class);//替换系统自带的图标
            radioButton.setPadding(SizeUtils.dp2px(5), 0, 0, 0);
            // These ids are 0-based list indices set at runtime, not layout ids.
            radioButton.setId(i);
            // Example: with the edited course matching index 2, index 0 first takes selectedCourse
            // in the else branch, then index 2 overwrites it, so the match wins.
            if (editingCourse != null && editingCourse.getCourseNo().equals(teacherCourses.get(i).getCourseNo())) {
                selectedCourse = teacherCourses.get(i);//编辑-> 如果用户选择的课程列表中，有和微课里同名的课程，默认选中
                radioButton.setChecked(true);
            } else {
                if (i == 0) {
                    selectedCourse = teacherCourses.get(0);//就选中排第一的课程
                }
                radioButton.setChecked(i == 0 ? true : false);//单选默认第一个选中
            }
            radioButton.setLayoutParams(layoutParams); //将按钮以参数布局
            radioButton.setText(teacherCourses.get(i).getCourseName());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();//获取ID
                    AppLog.e("position " + position);
                    selectedCourse = teacherCourses.get(position);
                }
            });
            courseRadioGroup.addView(radioButton);

        }
        AppLog.e(selectedCourse.getCourseName());
    }

    /**
     * Reads the extras and wires every view, so it must run after initView. Radios are checked
     * before the limit listener is attached, so that listener does not fire for them.
     */
    private void init() {

        videoPath = getIntent().getStringExtra("path");
        editingCourse = (ExcellentCourseBeanV4) getIntent().getSerializableExtra("data");

        titleText.setText("微课发布");
        subtitleText.setText("");
        btnHidePicker.setVisibility(View.GONE);
        pickerPanel.setVisibility(View.GONE);
        frameList.setVisibility(View.GONE);
        // Submit starts disabled for a new course, and the title watcher enables it once the title
        // has text. Edit mode enables it at once because the title is filled below.
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);

        if (editingCourse != null) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
            titleText.setText("微课编辑");
            //微课可见
            if (editingCourse.getOpenFlag() == 2) {
                // limitType keeps its default of 2 here. The open branch sets 1 by hand because
                // the limit listener is not attached yet.
                privateRadio.setChecked(true);
            } else {
                openRadio.setChecked(true);
                limitType = 1;
            }
        }

        //因为是从服务器获取的视频，本地没有临时文件，故不能保存
        if (videoPath.startsWith("http")) {
            btnSaveVideo.setVisibility(View.GONE);
        }

        // The indicator is created before loadVideoFrames, which shows it immediately.
        progressHud = new KProgressHUD(this);
        // The title is capped at 20 characters and the intro at 200. Any inserted text holding an
        // emoji or a newline is dropped whole by the two custom filters.
        InputFilter[] filters = {new InputFilter.LengthFilter(20), emojiFilter, newlineFilter};
        titleEdit.setFilters(filters);
        InputFilter[] filters2 = {new InputFilter.LengthFilter(200), emojiFilter, newlineFilter};
        introEdit.setFilters(filters2);


        frameAdapter = new ImageShowListAdapterV4(frames);
        // Ten columns, so the ten extracted frames sit in a single row.
        frameList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 10));
        frameList.setAdapter(frameAdapter);

        titleText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        studentsText.setOnClickListener(this);
        btnSaveVideo.setOnClickListener(this);
        btnShowPicker.setOnClickListener(this);
        btnHidePicker.setOnClickListener(this);
        // Tapping a student in the grid removes them from selectedStudents and passes the same
        // student to the popup's selectStudent. The popup is created first if it was never opened,
        // so the grid and popup stay in step.
        studentAdapter = new MicroPublishStudentSelectAdapter(selectedStudents, new MicroPublishStudentSelectAdapter.StudentSelectListener() {
            @Override
            public void onStudentSelected(StudentBean student) {
                selectedStudents.remove(student);
                studentAdapter.notifyDataSetChanged();
                if (studentSelectPopup == null) {
                    ensureStudentPopup();
                }
                studentsText.setText("@学生观看(已选" + selectedStudents.size() + "人)");
                studentSelectPopup.selectStudent(student);
            }
        });


        studentList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        studentList.setAdapter(studentAdapter);

        // Frames load only for a non-empty path.
        if (!TextUtils.isEmpty(videoPath)) {
            loadVideoFrames();
        }
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped frame becomes both the preview and the cover to upload.
                frameAdapter.setSelectedPosition(position);
                coverImage.setImageBitmap(frames.get(position));

                selectedCover = frames.get(position);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        limitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the public radio yields 1; any other checked id, including the private
                // radio, yields 2.
                if (checkedId == R.id.public_rb) {
                    limitType = 1;
                } else {
                    limitType = 2;
                }
            }
        });

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });


        // Edit mode fills the fields and loads the reminded students first, and that call then
        // loads the classes. A new course loads the classes directly.
        if (editingCourse != null) {
            titleEdit.setText(editingCourse.getCourseName());
            introEdit.setText(editingCourse.getIntroInfo());
            loadSelectedStudents();
        } else {
            loadTeacherClasses();
        }
        // From server 6411 on, teacher courses take the place of subject and grade. Otherwise
        // subjects and then grades fill filterItems, with the edited course's pair preselected.
        if (ConstDefine.SERVER_VERSION >= 6411) {//>=6411 隐藏学科和年级
            loadTeacherCourses();
            filterText.setVisibility(View.GONE);
        } else {
            if (editingCourse != null) {
                selectedSubject = new FilterItemResult.ItemsDTO(editingCourse.getSubjectName(), editingCourse.getSubjectId(), "学科");
                selectedGrade = new FilterItemResult.ItemsDTO(editingCourse.getGradeName(), editingCourse.getGradeId(), "年级");
                filterText.setText(editingCourse.getSubjectName() + "/" + editingCourse.getGradeName());
            }
            filterLabel.setText("选择学科/年级:");
            loadSubjects();
        }
        addTextWatchers();


        coverChooser.setOnScrollBorderListener(new ChoiceCover.ScrollBorderListener() {
            @Override
            public void onScroll(float startX, float endX) {
                //修正偏移量：起点取整后加上左右各 2dp 和 56dp
                float fixOffset = SizeUtils.dp2px(56);
                // Example: with dp2px giving 2 px per dp, startX 100.7 becomes 100 + 8 + 112 =
                // 220. On a 1100 px wide chooser that is 0.2 of the width, and a 60000 ms video
                // gives cursorPosition 12000 ms.
                float fixLength = ((int) startX + SizeUtils.dp2px(2) * 2 + fixOffset);

                float result = fixLength / coverChooser.getWidth();//光标位置占总宽度的比例
                cursorPosition = (int) (videoDuration * result);
                AppLog.e("start " + startX + " end " + endX + " result " + result + " mCursor " + cursorPosition + " mDuration " + videoDuration + " getWidth " + coverChooser.getWidth());
            }

            @Override
            public void onBorderReached() {
                // Reads the frame on the main thread at the last position computed by onScroll.
                showFrameAtTime(cursorPosition);
            }
        });
    }

    /**
     * Looks up every view into fields that init and the handlers use; onCreate calls it before
     * init.
     */
    private void initView() {
        titleText = findViewById(R.id.center_header);
        subtitleText = findViewById(R.id.txt_hint);
        coverImage = findViewById(R.id.cover_img);
        introEdit = findViewById(R.id.remark_edt);
        frameList = findViewById(R.id.select_rv);
        submitButton = findViewById(R.id.btn_submit);
        titleEdit = findViewById(R.id.video_title_edt);
        limitGroup = findViewById(R.id.limit_rg);
        studentList = findViewById(R.id.student_rv);

        studentsText = findViewById(R.id.btn_select_student);
        openRadio = findViewById(R.id.public_rb);
        privateRadio = findViewById(R.id.private_rb);
        filterText = findViewById(R.id.tv_filter_item);
        filterLabel = findViewById(R.id.tv_filter_label);
        btnShowPicker = findViewById(R.id.btn_show_picker);
        btnHidePicker = findViewById(R.id.btn_hide_picker);
        pickerPanel = findViewById(R.id.picker_panel);
        courseRadioGroup = findViewById(R.id.rg_course);
        coverChooser = findViewById(R.id.cover_chooser);
        btnSaveVideo = findViewById(R.id.btn_save2);
    }

    /**
     * Loads classes one at a time. Each success stores the class's students, advances classIndex
     * and recurses, so requests never overlap and the map fills in class order. Students already
     * in selectedStudents are marked checked by matching userId, so in edit mode the reminded
     * students appear ticked. A failed request or non-zero code ends the chain at that class.
     */
    private void loadNextClassStudents() {
        if (classIndex < classes.size()) {
            String classId = classes.get(classIndex).getClassId();
            CloudApiCalls.loadClassStudents(CurrentUser.SchoolID,
                    classId, new LgyResultCallback<Result<List<StudentBean>>>() {
                        @Override
                        public void onSuccess(Result<List<StudentBean>> response) {
                            if (response.getCode() == 0 && response.getData() != null) {
                                // A fresh list is filled so the check flags are set on it before
                                // it enters the map.
                                List<StudentBean> newData = new ArrayList<>();
                                newData.addAll(response.getData());
                                for (int i = 0; i < selectedStudents.size(); i++) {
                                    for (int j = 0; j < newData.size(); j++) {
                                        if (selectedStudents.get(i).getUserId().equals(newData.get(j).getUserId())) {
                                            newData.get(j).setCheck(true);
                                        }
                                    }
                                }
                                classStudents.put(classes.get(classIndex).getClassName(), newData);
                                classIndex++;
                                loadNextClassStudents();
                            }
                        }

                        @Override
                        public void onFail(String reason) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Takes a time in milliseconds and multiplies it by 1000, since the retriever works in
     * microseconds. OPTION_CLOSEST_SYNC picks the nearest sync frame, which can lie off the exact
     * time. It needs frameRetriever from loadVideoFrames.
     */
    private void showFrameAtTime(int time) {
        Bitmap frame = frameRetriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        coverImage.setImageBitmap(frame);
        selectedCover = frame;
    }

    /**
     * Opens the video on a worker thread, reads its duration and grabs ten frames at equal steps.
     * It then fills the grid on the UI thread and makes the first frame the default cover. For a
     * 60000 ms video the step is 6000 ms, and frames come from 0, 6000 … 54000 ms, passed as
     * microseconds. The UI step also runs after an error but does nothing when no frame was
     * loaded.
     */
    private void loadVideoFrames() {
        progressHud.setLabel("正在加载视频封面图...").setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                frameRetriever = new MediaMetadataRetriever();
                try {
                    if (videoPath.startsWith("http")) {
                        // Http paths are opened through the overload that takes a header map, here
                        // an empty one.
                        frameRetriever.setDataSource(videoPath, new HashMap());
                    } else {
                        frameRetriever.setDataSource(videoPath);
                    }

                    String durationStr = frameRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Duration metadata is a millisecond string. A missing value makes parseLong
                    // throw, which lands in the catch below.
                    long duration = Long.parseLong(durationStr);
                    videoDuration = duration;
                    long each = duration / 10;

                    for (int i = 0; i < 10; i++) {
                        frames.add(frameRetriever.getFrameAtTime(each * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                    }
                } catch (Exception e) {
                    // Any error while opening or reading the video closes the screen.
                    ToastUtils.showShort("获取视频封面异常");
                    progressHud.dismiss();
                    finish();
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frames.size() > 0) {
                            frameAdapter.updateData(frames);
                            coverImage.setImageBitmap(frames.get(0));
                            progressHud.dismiss();
                            selectedCover = frames.get(0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only the title watcher acts: submit is enabled exactly while the title has at least one
     * character. Whitespace counts here, so onClick checks the trimmed title again.
     */
    private void addTextWatchers() {
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setAlpha(1f);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setAlpha(0.5f);
                }
            }
        });
    }


    /**
     * Rejects any inserted chunk that contains a character from the two supplementary ranges,
     * matched as surrogate pairs, or from U+2600 to U+27FF. Returning an empty string drops the
     * whole insertion, not only the emoji; returning null keeps it unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher emojiMatcher = emoji.matcher(source); //在输入的字符序列中查找表情
            if (emojiMatcher.find()) {

                ToastUtils.showShort("不支持输入表情");

                return "";
            }
            return null;
        }

    };

    /**
     * Drops a whole insertion that contains a newline, so a pasted block with a line break is not
     * inserted at all. Returning null keeps the text as typed.
     */
    InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int j = start; j < end; j++) {
                if (source.charAt(j) == '\n') {
                    return "";
                }
            }
            return null;
        }
    };


    /**
     * Creates the popup without showing it, so the grid's remove listener can update the popup
     * before the user ever opens it. Its confirm handler does the same as the one in
     * showStudentSelectPopup, whichever creates the popup first.
     */
    private void ensureStudentPopup() {
        if (studentSelectPopup == null) {
            studentSelectPopup = new PopupMicroCourseSelectStudent(getApplicationContext(), classStudents, new PopupMicroCourseSelectStudent.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    selectedStudents = studentSelectPopup.getSelectedStudents();
                    studentAdapter.updateData(selectedStudents);
                    if (selectedStudents.size() > 0) {
                        studentsText.setText("@学生观看(已选" + selectedStudents.size() + "人)");
                    } else {
                        studentsText.setText("@学生观看");
                    }
                }
            });
        }

    }

    /**
     * Creates the new course with the cover URL and one video entry built from the upload result
     * and the file's size and name. The created id comes back in the response message. With
     * students selected the reminder follows; without them the screen closes at once and no
     * reminder is sent. Once a create has succeeded, later calls only send the reminder.
     */
    private void publishVideoCourse() {
        if (published) {
            publishCourseById(publishedCourseId);
            return;
        }
        String stuIds = "";
        for (StudentBean stu : selectedStudents) {
            stuIds += stu.getUserId() + ",";
        }
        if (!TextUtils.isEmpty(stuIds)) {
            stuIds = stuIds.substring(0, stuIds.length() - 1);
        }
        MicroCourseUploadBodyBean microCourseUploadBodyBean = new MicroCourseUploadBodyBean();
        // The id is empty here, while submitEditedCourse sends the existing course's id.
        microCourseUploadBodyBean.setCourseId("");
        microCourseUploadBodyBean.setCourseName(titleEdit.getText().toString().trim());
        microCourseUploadBodyBean.setCoverImg(coverUrl);
        microCourseUploadBodyBean.setIntroInfo(introEdit.getText().toString().trim());
        microCourseUploadBodyBean.setTeacherId(CurrentUser.UserID);
        microCourseUploadBodyBean.setTeacherName(CurrentUser.UserName);
        microCourseUploadBodyBean.setSchoolId(CurrentUser.SchoolID);
        microCourseUploadBodyBean.setReleaseType("1");
        microCourseUploadBodyBean.setLimitType(limitType + "");
        microCourseUploadBodyBean.setRemindUserId(stuIds);
        microCourseUploadBodyBean.setCollegeId(CurrentUser.CollegeID);
        microCourseUploadBodyBean.setCollegeName(CurrentUser.CollegeName);

        if (ConstDefine.SERVER_VERSION < 6411) {
            if (selectedSubject != null && selectedGrade != null) {
                microCourseUploadBodyBean.setSubjectName(selectedSubject.getItemName());
                microCourseUploadBodyBean.setSubjectId(selectedSubject.getItemId());
                microCourseUploadBodyBean.setGradeName(selectedGrade.getItemName());
                microCourseUploadBodyBean.setGradeId(selectedGrade.getItemId());
            }
        }

        if (selectedCourse != null) {
            microCourseUploadBodyBean.setCourseNoName(selectedCourse.getCourseName());
            microCourseUploadBodyBean.setCourseNo(selectedCourse.getCourseNo());
        }
        List<MicroCourseUploadBodyBean.VideoListBean> list = new ArrayList<>();
        MicroCourseUploadBodyBean.VideoListBean videoListBean = new MicroCourseUploadBodyBean.VideoListBean();
        // Size and name are read from videoPath.
        videoListBean.setFileSize(FileUtils.getSize(videoPath));
        videoListBean.setName(FileUtils.getFileName(videoPath));
        videoListBean.setFileType(1);
        videoListBean.setUploaderId(CurrentUser.UserID);
        videoListBean.setUploaderName(CurrentUser.UserName);
        videoListBean.setDuration(10000);
        MicroCourseUploadBodyBean.urlBean urlBean = new MicroCourseUploadBodyBean.urlBean();
        urlBean.setMacAddr(uploadResult.getMacAddr());
        urlBean.setPhyPath(uploadResult.getPhyPath());
        urlBean.setStoragePath(uploadResult.getStoragePath());
        videoListBean.setUrl(urlBean);
        list.add(videoListBean);
        microCourseUploadBodyBean.setVideoLists(list);
        CloudApiCalls.addMicroCourse(new Gson().toJson(microCourseUploadBodyBean), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {
                if (response.getCode() == 0) {
                    publishedCourseId = response.getMessage();
                    if (selectedStudents != null && selectedStudents.size() > 0) {
                        publishCourseById(response.getMessage());
                    } else {
                        // Broadcasts the close action, then opens the own-course list and finishes
                        // this screen.
                        Intent intent = new Intent();
                        intent.setAction("con.demo.close.activity");
                        sendBroadcast(intent);
                        ToastUtils.showShort("发布成功，请到微课库查看！");
                        progressHud.dismiss();
                        MicroCourseMineActivity.start(MicroCoursePublishActivity.this);
                        finish();
                    }
                    // Set after both branches, so a resend after a failed reminder skips the
                    // create call.
                    published = true;

                } else {
                    ToastUtils.showShort("发布失败,请稍后重试");
                    progressHud.dismiss();
                }
            }

            @Override
            public void onFail(String reason) {
                progressHud.dismiss();
                ToastUtils.showShort("发布失败 " + reason);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Subject and grade groups for the filter popup, appended by loadSubjects and then loadGrades.
     * The list is empty until they succeed.
     */
    private List<FilterItemResult> filterItems = new ArrayList<>();

    /**
     * Passes the popup the groups whose type is subject, grade, or one of the two other named
     * types, in filterItems order. On confirm, the last selected item in the subject group becomes
     * selectedSubject, and the same holds for grade. The label changes only once both are set,
     * shown as subject/grade.
     */
    private void showFilterPopup() {
        ArrayList<FilterItemResult> items = new ArrayList<>();
        if (filterItems != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItemResult temp = filterItems.get(i);
                String type = temp.getType();
                if (type.equals("学科")) {
                    items.add(temp);
                } else if (type.equals("年级")) {
                    items.add(temp);
                } else if (type.equals("专题") || type.equals("课程类型")) {
                    items.add(temp);
                }
            }
            PopupMicroPublishFilterItems filterPopup = new PopupMicroPublishFilterItems(this, items, new PopupMicroPublishFilterItems.OnFilterConfirmListener() {
                @Override
                public void onConfirm(List<FilterItemResult> selectedItems) {
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            FilterItemResult temp = selectedItems.get(i);
                            if (temp.getType().equals("学科")) {
                                List<FilterItemResult.ItemsDTO> data = temp.getItems();
                                if (data != null) {
                                    for (int j = 0; j < data.size(); j++) {
                                        FilterItemResult.ItemsDTO item = data.get(j);
                                        if (item.isSelected()) {
                                            selectedSubject = item;
                                        }
                                    }
                                }
                            } else if (temp.getType().equals("年级")) {
                                List<FilterItemResult.ItemsDTO> data = temp.getItems();
                                if (data != null) {
                                    for (int j = 0; j < data.size(); j++) {
                                        FilterItemResult.ItemsDTO gradeItem = data.get(j);
                                        if (gradeItem.isSelected()) {
                                            selectedGrade = gradeItem;
                                        }
                                    }
                                }
                            }
                        }
                        if (selectedGrade != null && selectedSubject != null) {
                            filterText.setText(selectedSubject.getItemName() + "/" + selectedGrade.getItemName());
                        }
                    }
                }
            });
            filterPopup.showPopupWindow();
        }
    }


    /**
     * Encodes the bitmap as JPEG, lowering quality by 10 until the size is at most 500 whole KB,
     * then writes the bytes to a timestamp-named file under the app's external files directory.
     * Example: 700 KB at 100, 560 KB at 90 and 480 KB at 80 stop at quality 80. The size test
     * truncates, so 512,999 bytes count as 500 KB and pass.
     */
    public File saveBitmapToTempFile(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // 压缩到 500KB 以内
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int len = baos.toByteArray().length;
        }
        // Names have second precision: two saves in the same second use one name, and the later
        // write replaces the earlier file.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        FileOutputStream fos = null;

        String path = getExternalFilesDir(null) + File.separator + "zenreren" + File.separator + "temp/";
        File tempDir = new File(path);
        // Creates the temp directory on first use.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File file = new File(path, fileName + ".png");
        AppLog.e(fileName + ".png");
        // A write error is printed and the partial file is deleted. The File is still returned,
        // and the caller checks that it exists before the upload.
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(fos);
            file.delete();
        } finally {
            closeQuietly(fos);
        }

        return file;//返回压缩后的文件
    }

    /**
     * Routes clicks by view id. The header title asks before leaving. Submit checks the trimmed
     * title and, below server 6411, that both subject and grade are chosen, then starts the chain.
     * The picker buttons show or hide the frame grid, panel and cover chooser together and swap
     * which of the two buttons is visible.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.center_header) {
            confirmExit();
        } else if (view.getId() == R.id.btn_submit) {
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                ToastUtils.showShort("标题不能为空");
                return;
            }
            if (ConstDefine.SERVER_VERSION < 6411) {
                if (selectedGrade == null || selectedSubject == null) {
                    ToastUtils.showShort("请选择学科和年级");
                    return;
                }
            }
            uploadCoverAndPublish();
        } else if (view.getId() == R.id.btn_select_student) {
            showStudentSelectPopup();
        } else if (view.getId() == R.id.btn_save2) {
            saveVideo();
        } else if (view.getId() == R.id.btn_show_picker) {
            pickerPanel.setVisibility(View.VISIBLE);
            btnHidePicker.setVisibility(View.VISIBLE);
            frameList.setVisibility(View.VISIBLE);
            btnShowPicker.setVisibility(View.GONE);
            coverChooser.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.btn_hide_picker) {
            pickerPanel.setVisibility(View.GONE);
            btnHidePicker.setVisibility(View.GONE);
            frameList.setVisibility(View.GONE);
            btnShowPicker.setVisibility(View.VISIBLE);
            coverChooser.setVisibility(View.GONE);
        }
    }

    /**
     * Registers with EventBus before init so student-state events can reach receiveMessage.
     * initView must come before init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_publish);
        EventBus.getDefault().register(this);

        getWindow().setStatusBarColor(Color.parseColor("#0e94fd"));
        initView();
        init();
    }

    /**
     * Frees the retriever and the cover bitmap, then deletes the file at videoPath. The cover is a
     * frame from the retriever, so that frame is recycled too and cannot be drawn afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (frameRetriever != null) {
            // release() throws IOException since API 29
            try {
                frameRetriever.release();
            } catch (IOException ignored) {
            }
        }
        if (selectedCover != null && !selectedCover.isRecycled()) {
            selectedCover.recycle();
            selectedCover = null;
        }
        deleteVideoFile();
    }

    /**
     * Delivered on the main thread. It forwards the event's title and position to the student
     * popup's group state, so the popup must already exist when such an event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType() == "MSG_UPDATE_MICRO_COURSE_STUDENT_STATE") {
            MicroCourseUpdateStudentBean stateUpdate = (MicroCourseUpdateStudentBean) messageEvent.getObject();
            AppLog.e(stateUpdate.getTitle() + " " + stateUpdate.getPosition());
            studentSelectPopup.updateGroupState(stateUpdate.getTitle(), stateUpdate.getPosition());
        }
    }

    /**
     * Copies the video into the shared gallery in 4 KB chunks. On Android 10 and later it inserts
     * a MediaStore row under DCIM and writes through the returned URI. Earlier versions copy into
     * a MicroCourse folder under the public Pictures directory. If the source cannot be opened,
     * nothing is written and no toast is shown.
     */
    public void saveVideoToGallery(Context context, File videoFile) {
        // 创建输入流，读取视频文件数据
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(videoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 配置文件插入参数
        ContentValues values = new ContentValues();
        // These values are filled for both branches, but only the Android 10 and later insert uses
        // them.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName()); // 文件名
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4"); // 文件类型
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000); // 添加时间
        values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000); // 修改时间
        values.put(MediaStore.Video.Media.SIZE, videoFile.length()); // 文件大小
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath()); // 文件路径
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM); // 存储路径

        // 插入文件到媒体库
        if (inputStream != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10及更高版本

                ContentResolver resolver = context.getContentResolver();
                // A null URI means the insert gave no row; then nothing is copied and only the
                // input stream is closed.
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(uri);

                        if (outputStream != null) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();

                            // 通知媒体库更新
                            MediaScannerConnection.scanFile(context, new String[]{videoFile.getAbsolutePath()}, null, null);
                            ToastUtils.showShort("保存视频成功");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("保存视频失败");

                    } finally {
                        closeQuietly(outputStream);
                    }
                }
                closeQuietly(inputStream);
            } else {
                // Android 10以下版本
                File videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MicroCourse");
                if (!videoDir.exists()) {
                    videoDir.mkdirs();
                }

                String fileName = videoFile.getName();
                File destFile = new File(videoDir, fileName);

                // 如果文件已存在，则添加序号
                int index = 1;
                // The suffix goes after the full name: if a.mp4 exists the copy is named a.mp4_1,
                // then a.mp4_2, and so on.
                while (destFile.exists()) {
                    fileName = videoFile.getName() + "_" + index;
                    destFile = new File(videoDir, fileName);
                    index++;
                }

                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(destFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // 通知媒体库更新

                    MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, null, null);
                    ToastUtils.showShort("保存视频成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存视频失败");

                } finally {
                    closeQuietly(outputStream);
                }
                closeQuietly(inputStream);
            }
        }
    }

    /**
     * 删除微课视频文件
     */
    private void deleteVideoFile() {
        // Removes the file at the path from the start extras; onDestroy calls it as the screen
        // closes.
        FileUtils.delete(videoPath);
    }

    /**
     * Closes a non-null stream and ignores any close error. The finally blocks call it on streams
     * that may already be closed in the try.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Edit mode only: reads the course's reminded students into selectedStudents and updates the
     * grid and count before classes load, so loadNextClassStudents can mark them checked.
     */
    private void loadSelectedStudents() {
        CloudApiCalls.loadWatchStudents(editingCourse.getCourseId(), new LgyResultCallback<Result<List<StudentBean>>>() {
            @Override
            public void onSuccess(Result<List<StudentBean>> response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    selectedStudents.addAll(response.getData());
                    studentAdapter.updateData(selectedStudents);
                    studentsText.setText("@学生观看(已选" + selectedStudents.size() + "人)");
                }
                // Classes are loaded after this request either way, so the student popup still
                // lists them when the remind list cannot be read.
                loadTeacherClasses();
            }

            @Override
            public void onFail(String reason) {
                ToastUtils.showShort(reason);
                loadTeacherClasses();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Appends the teacher's classes and starts the per-class student chain at classIndex. A
     * failure or non-zero code leaves the popup with no classes.
     */
    private void loadTeacherClasses() {
        CloudApiCalls.loadTeacherClasses(CurrentUser.SchoolID,
                CurrentUser.UserID, new LgyResultCallback<Result<List<ClassBeanV4>>>() {
                    @Override
                    public void onSuccess(Result<List<ClassBeanV4>> response) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            classes.addAll(response.getData());
                            loadNextClassStudents();
                        }
                    }

                    @Override
                    public void onFail(String reason) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the grade group from the server list and adds it to filterItems. The grade whose id
     * matches selectedGrade is preselected, otherwise the first. Preselecting only marks the item
     * in the popup and does not set selectedGrade. An empty list adds no group.
     */
    private void loadGrades() {
        CloudApiCalls.loadGrades("", new LgyResultCallback<Result<List<GradeBeanV4>>>() {

            @Override
            public void onSuccess(Result<List<GradeBeanV4>> response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        FilterItemResult filterItemResult = new FilterItemResult();
                        filterItemResult.setType("年级");
                        List<FilterItemResult.ItemsDTO> items = new ArrayList<>();
                        int selectedPosition = 0;


                        for (int i = 0; i < response.getData().size(); i++) {
                            FilterItemResult.ItemsDTO item = new FilterItemResult.ItemsDTO(response.getData().get(i).getGradeName(),
                                    response.getData().get(i).getGradeId(), "年级");

                            items.add(item);
                            if (selectedGrade != null && selectedGrade.getItemId().equals(response.getData().get(i).getGradeId())) {
                                selectedPosition = i;
                            }
                        }
                        items.get(selectedPosition).setSelected(true);
                        filterItemResult.setItems(items);
                        filterItems.add(filterItemResult);
                    }
                }

            }

            @Override
            public void onFail(String reason) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the subject group the same way as loadGrades and then calls loadGrades, only on code
     * 0, so filterItems holds subjects before grades. For a new course, selectedSubject stays null
     * until the popup is confirmed.
     */
    private void loadSubjects() {
        CloudApiCalls.loadSubjects("", new LgyResultCallback<Result<List<SubjectBeanV4>>>() {

            @Override
            public void onSuccess(Result<List<SubjectBeanV4>> response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    if (response.getData() != null && response.getData().size() > 0) {

                        FilterItemResult filterItemResult = new FilterItemResult();
                        filterItemResult.setType("学科");
                        List<FilterItemResult.ItemsDTO> items = new ArrayList<>();
                        int selectedPosition = 0;

                        for (int i = 0; i < response.getData().size(); i++) {
                            FilterItemResult.ItemsDTO item = new FilterItemResult.ItemsDTO(response.getData().get(i).getSubjectName(),
                                    response.getData().get(i).getSubjectId(), "学科");
                            items.add(item);
                            if (selectedSubject != null && selectedSubject.getItemId().equals(response.getData().get(i).getSubjectId())) {
                                selectedPosition = i;
                            }
                        }
                        // Example: an edited course whose subject id matches the third entry marks
                        // index 2; with no match, index 0 is marked.
                        items.get(selectedPosition).setSelected(true);
                        filterItemResult.setItems(items);
                        filterItems.add(filterItemResult);
                    }
                    loadGrades();
                }

            }

            @Override
            public void onFail(String reason) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds the teacher's courses plus a trailing other entry with course number unclassified, then
     * builds the radio buttons. An empty or failed response adds no buttons and leaves
     * selectedCourse null, so the body carries no course number.
     */
    private void loadTeacherCourses() {
        CloudApiCalls.loadTeacherCourses(CurrentUser.SchoolID, CurrentUser.UserID,
                new LgyResultCallback<Result<List<TeacherCourseBeanV4>>>() {
                    @Override
                    public void onSuccess(Result<List<TeacherCourseBeanV4>> response) {
                        if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                            teacherCourses.addAll(response.getData());
                            TeacherCourseBeanV4 other = new TeacherCourseBeanV4();
                            other.setCourseName("其他");
                            other.setCourseNo("unclassified");
                            teacherCourses.add(other);
                            // Sets the filter label to the first course name; init hides this
                            // label in the same branch that calls this method.
                            filterText.setText(teacherCourses.get(0).getCourseName());
                            addCourseRadioButtons();
                        }
                    }

                    @Override
                    public void onFail(String reason) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the gallery copy on a new thread so the copy does not block the UI. videoPath must be a
     * local file, which is why init hides the button for http paths.
     */
    private void saveVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveVideoToGallery(getApplicationContext(), new File(videoPath));
            }
        }).start();
    }

    /**
     * Sends the reminder for a course id. Success is the only path that closes the screen. A
     * network failure or a non-zero code hides the progress indicator and offers a resend.
     */
    private void publishCourseById(String id) {
        // Sends a micro-course push for the id. showRetryPublishDialog resends with the same id
        // when this fails.
        CloudApiCalls.loadPushMessages(id, JPushType.PUSH_MICRO, 1, new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> response) {
                if (response.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.setAction("con.demo.close.activity");
                    sendBroadcast(intent);
                    ToastUtils.showShort("发布成功，请到我的微课查看！");
                    progressHud.dismiss();
                    MicroCourseMineActivity.start(MicroCoursePublishActivity.this);
                    finish();
                } else {
                    progressHud.dismiss();
                    showRetryPublishDialog();
                }
            }

            @Override
            public void onFail(String reason) {
                progressHud.dismiss();
                showRetryPublishDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks before finishing. Cancel leaves the screen as it was, so the flags and finished uploads
     * remain for a later submit.
     */
    private void confirmExit() {
        DialogUtil.showDisconnectScreen(this, "确定退出发布吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                finish();
            }
        });
    }

    /**
     * Shown after the course was saved but the reminder failed. Resend shows the indicator and
     * calls publishCourseById with the edited course's id or the created id. The other choice
     * closes this screen and opens the own-course list without reminding.
     */
    private void showRetryPublishDialog() {
        DialogUtil.showExitDialog(this, "提示", "微课发布成功，推送消息异常", "重新推送", "去微课库", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {
                Intent intent = new Intent();
                intent.setAction("con.demo.close.activity");
                sendBroadcast(intent);
                MicroCourseMineActivity.start(MicroCoursePublishActivity.this);
                finish();
            }

            @Override
            public void callSure() {
                progressHud.setLabel("正在发送推送消息").setCancellable(false).show();
                publishCourseById(editingCourse != null ? editingCourse.getCourseId() : publishedCourseId);
            }
        });
    }
}
