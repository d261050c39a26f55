/*
 * Shows the signed-in user's profile screen: name, school, job number and photo from CurrentUser,
 * three counters (likes, following, fans) filled by a user-info request, a two-page ViewPager of
 * like and collect fragments kept in step with a bottom tab bar, and a message badge. onCreate
 * must call initView before init, because init reads the view fields that initView looks up. The
 * counters load once from init. The badge reloads on every onResume through loadMessageBadge.
 * thumbUpNum is written by the counters callback and read by the toast shown when the like counter
 * is tapped.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v3.view.ClassQuestionBottomViewLayout;
import com.zenreren.cloudclassassitant.v4.bean.MessageNumBean;
import com.zenreren.cloudclassassitant.v4.bean.TeacherInfoBean;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.fragment.CollectFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.LikeFragmentV4;
import com.zenreren.useraccount.R;

import alratia.api.CloudApiCalls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private TextView backView;
    private CircleImageView avatarImage;
    private TextView userNameText;
    private TextView schoolNameText;
    private TextView jobNumberText;
    private View lineView;
    private TextView thumbUpText;
    private TextView attentionText;
    private TextView fansText;
    private ViewPager viewPager;
    private ClassQuestionBottomViewLayout bottomLayout;
    private TextView messageText;
    private TextView settingText;
    /**
     * Like count from the last successful counters response. It stays 0 until that response
     * arrives, so a tap on the like counter before then toasts zero.
     */
    private int thumbUpNum;
    private QBadgeView messageBadge;

    /**
     * List order is page order and also tab order: index 0 is the like fragment and index 1 the
     * collect fragment. The pager adapter reads this list on every getCount and getItem call.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void init() {
        LikeFragmentV4 likeFragment = new LikeFragmentV4();
        CollectFragmentV4 collectFragment = new CollectFragmentV4();

        fragments.add(likeFragment);
        fragments.add(collectFragment);

        // The badge is attached to the message text view and starts with no number. It is created
        // in init, which onCreate runs before the first onResume, so loadMessageBadge always finds
        // it set.
        messageBadge = (QBadgeView) new QBadgeView(getApplicationContext()).bindTarget(messageText);

        userNameText.setText(CurrentUser.UserName);
        schoolNameText.setText(CurrentUser.SchoolName);
        jobNumberText.setText("工号:" + CurrentUser.UserID);
        // The current time in milliseconds is appended as a query parameter, so each visit uses a
        // different URL and Glide cannot serve a cached, outdated photo. If the load fails, the
        // default head drawable is shown.
        Glide.with(getApplicationContext())
                .load(CurrentUser.PhotoPath + "?t=" + Calendar.getInstance().getTimeInMillis())
                .error(R.drawable.img_default_head)
                .into(avatarImage);

        // With this behavior only the visible page's fragment is moved to the resumed state. The
        // other fragment is held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tab taps move the pager here, and pageChangeListener moves the tab highlight when the
        // user swipes, so the two always point at the same position.
        bottomLayout.setOnBottomViewLayoutListener(new ClassQuestionBottomViewLayout.OnBottomViewLayoutListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attention and fans counters open the same activity and differ only in the
                // int argument: 1 here, 2 from the fans counter.
                AttentionFansActivity.start(MineActivity.this, 1);
            }
        });

        fansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionFansActivity.start(MineActivity.this, 2);
            }
        });

        thumbUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, user name "A" with thumbUpNum 12 gives the toast "A共获得12个赞".
                ToastUtils.showShort(String.format("%s共获得%d个赞", CurrentUser.UserName, thumbUpNum));

            }
        });
        // With only two pages, a limit of 2 keeps both fragments' views alive, so switching tabs
        // never rebuilds a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // The tab is selected directly because the pager already sits at position 0, so
        // setCurrentItem(0) does not fire onPageSelected.
        bottomLayout.setSelectedPosition(0);

        loadTeacherStats();
    }


    /**
     * Kept in a field so that onDestroy can remove this exact instance from the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            bottomLayout.setSelectedPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Binds every view field that init and the callbacks use. It registers this activity as the
     * single click handler for the message, setting and back views, and onClick then tells them
     * apart by id.
     */
    private void initView() {
        backView = (TextView) findViewById(R.id.tv_back);
        avatarImage = (CircleImageView) findViewById(R.id.img_avatar);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        schoolNameText = (TextView) findViewById(R.id.tv_school);
        jobNumberText = (TextView) findViewById(R.id.tv_job);
        lineView = findViewById(R.id.view_line);
        thumbUpText = (TextView) findViewById(R.id.tv_thumb_up);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        fansText = (TextView) findViewById(R.id.tv_fans);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bottomLayout = (ClassQuestionBottomViewLayout) findViewById(R.id.bottom_layout);
        messageText = (TextView) findViewById(R.id.tv_message);
        settingText = (TextView) findViewById(R.id.tv_setting);

        messageText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        backView.setOnClickListener(this);
    }


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineActivity.class));
    }


    @Override
    public void onClick(View view) {
        // Only the three views registered in initView reach this method. Any other id falls
        // through and does nothing.
        if (view.getId() == R.id.tv_message) {
            MessageActivity.start(this);
        } else if (view.getId() == R.id.tv_setting) {
            SettingActivityV4.launch(this);
        } else if (view.getId() == R.id.tv_back) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and the fragment list cleared so the pager and its adapter no
        // longer hold references into the destroyed screen.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        fragments.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadMessageBadge();
    }

    /**
     * Asks for the user's unread counts and shows a dot on the message button if any of them is
     * positive. A failure or a nonzero result code leaves the badge as it was.
     */
    private void loadMessageBadge() {
        CloudApiCalls.loadMessageNum(CurrentUser.UserID, new LgyResultCallback<Result<MessageNumBean>>() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onSuccess(Result<MessageNumBean> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    int num = 0;
                    // QBadgeView shows -1 as a plain dot with no number, and hides the badge at 0.
                    // For example, reply 0, fans 3, likes 0 gives -1, so a dot appears. All three
                    // at 0 keep num at 0 and clear the dot.
                    if (result.getData().getReplyNum() > 0 || result.getData().getFansMessageNum() > 0 || result.getData().getThumbsUpMessageNum() > 0) {
                        num = -1;
                    }
                    messageBadge.setBadgeNumber(num);
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 加载老师数据
     */
    private void loadTeacherStats() {
        // Fills the three counters from one user-info response. Each counter shows its number on
        // the first line and its label on the second, with styling applied only to the number.
        CloudApiCalls.loadUserInfo(CurrentUser.UserID, new LgyResultCallback<Result<TeacherInfoBean>>() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onSuccess(Result<TeacherInfoBean> result) {
                if (result.getCode() != 0) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }

                // Saved for the like-counter toast set up in init.
                thumbUpNum = result.getData().getThumbUpNum();

                // The condensed bold font is read from the app's assets on every successful
                // response.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/CondensedBold.ttf");
                // These three span objects are reused on all three strings below. Each string
                // keeps its own span ranges.
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2);
                TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);

                // The span end is the length of the number's decimal text. For example, 128 gives
                // "128\n获赞" with spans over indices 0 to 3, so "128" is drawn bold, at double size
                // and in the condensed font, while "\n获赞" keeps the view's normal style.
                SpannableString spannable = new SpannableString(result.getData().getThumbUpNum() + "\n获赞");
                spannable.setSpan(bold, 0, ("" + result.getData().getThumbUpNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getThumbUpNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(typefaceSpan, 0, ("" + result.getData().getThumbUpNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                thumbUpText.setText(spannable);

                spannable = new SpannableString(result.getData().getAttentionNum() + "\n关注");
                spannable.setSpan(bold, 0, ("" + result.getData().getAttentionNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getAttentionNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(typefaceSpan, 0, ("" + result.getData().getAttentionNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attentionText.setText(spannable);

                spannable = new SpannableString(result.getData().getFollowNum() + "\n粉丝");
                spannable.setSpan(bold, 0, ("" + result.getData().getFollowNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getFollowNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(typefaceSpan, 0, ("" + result.getData().getFollowNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fansText.setText(spannable);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 使用指定字体绘制和测量文字
     */
    public class TypefaceSpan extends MetricAffectingSpan {
        /**
         * Extends MetricAffectingSpan rather than CharacterStyle, so the layout also measures the
         * covered text with this typeface. If updateMeasureState were missing, widths would be
         * computed with the default font and the wider or narrower glyphs would not fit the
         * measured line.
         */
        private Typeface typeface;

        public TypefaceSpan(Typeface typeface) {

            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

    }
}
