/*
 * Binds each leave message of a micro course into a row: author name, a relative posting time,
 * avatar, and the reply text with emoticon spans. At most one attachment is shown, taken from the
 * first entry of the message's file list. Audio attachments share one AudioPlayerV522 created with
 * the adapter, and each tap on an audio icon hands that player the tapped row's length view.
 * pauseAudio and releaseAudio let the host stop or free the player; the adapter calls neither
 * itself.
 */
package com.zenreren.cloudclassassitant.v4.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.frank.videoedit.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseLeaveMessageBean;
import com.zenreren.themetalk.expression.SpanStringUtils;
import com.zenreren.themetalk.utils.ToolUtil;
import com.zenreren.themetalk.view.FriendsCircleImageLayout;
import com.zenreren.themetalk.v522.voice.AudioPlayerV522;

import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseLeaveMessageAdapter extends BaseRecyclerAdapter<MicroCourseLeaveMessageBean> {

    private final int itemTypeImage = 2;
    private final int itemTypeAudio = 1;
    private AudioPlayerV522 audioPlayer;


    public MicroCourseLeaveMessageAdapter(List<MicroCourseLeaveMessageBean> list, Context context) {
        super(R.layout.item_micro_course_leave_message, list);
        audioPlayer = new AudioPlayerV522(context);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, final MicroCourseLeaveMessageBean item, int
            position) {
        super.convert(helper, item, position);
        TextView tvName = (TextView) helper.getView(R.id.tv_open_class_teacher_name);
        TextView tvContent = (TextView) helper.getView(R.id.tv_leave_message_content);
        ImageView ivPic = (ImageView) helper.getView(R.id.iv_open_class_teacher_avatar);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        ImageView ivaudio = (ImageView) helper.getView(R.id.iv_leave_message_audio);
        TextView tvaudiolength = (TextView) helper.getView(R.id.tv_leave_message_audio_length);
        FriendsCircleImageLayout imvpics = (FriendsCircleImageLayout) helper.getView(R.id.fl_leave_message_pics);
        tvName.setText(item.getUserName());
        tvTime.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
        Glide.with(ivPic.getContext()).load(item.getUserPhoto()).into(ivPic);
        // Every optional view is reset first because rows are recycled. The branches below then
        // show only what this message has.
        tvContent.setVisibility(View.VISIBLE);
        imvpics.setVisibility(View.GONE);
        tvaudiolength.setVisibility(View.GONE);
        ivaudio.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getReplyContent())) {
            tvContent.setVisibility(View.GONE);
        } else {

            //特殊字串取代
            tvContent.setText(SpanStringUtils.getEmotionContent(1, tvContent.getContext(), tvContent, item.getReplyContent()));

        }
        // Only the first attachment is shown. A file type of 2 shows the audio icon and its
        // duration followed by two apostrophes, e.g. 15''. Any other type puts that single file's
        // URL into the image grid.
        if (item.getFileUrlList().size() > 0) {
            if (item.getFileUrlList().get(0).getFileType() == 2) {
                tvaudiolength.setVisibility(View.VISIBLE);
                ivaudio.setVisibility(View.VISIBLE);
                tvaudiolength.setText(item.getFileUrlList().get(0).getDuration() + "''");
            } else {
                imvpics.setImageUrls(new ArrayList<String>() {
                    {
                        add(item.getFileUrlList().get(0).getHttpUrl());
                    }
                });
                imvpics.setVisibility(View.VISIBLE);
            }
        }
        // A tap while audio plays pauses it, and if the player's last length view is this row's,
        // the tap stops there, acting as a toggle. Otherwise this row's length view is handed to
        // the player and this row's audio starts.
        ivaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.e("onClick: ivaudioplay");
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    if (tvaudiolength.equals(audioPlayer.getLastView())) {
                        return;
                    }
                }
                audioPlayer.setTextView(tvaudiolength);
                String play_url;
                // ConstDefine.isInternet picks the WAN URL over the plain one. Either URL is
                // passed through ToolUtil.transEncodeUrl before playback.
                if (ConstDefine.isInternet) {
                    play_url = ToolUtil.transEncodeUrl(item.getFileUrlList().get(0).getWanHttpUrl());
                    audioPlayer.playUrl(play_url);
                } else {

                    play_url = ToolUtil.transEncodeUrl(item.getFileUrlList().get(0).getHttpUrl());
                    audioPlayer.playUrl(play_url);
                }
                AppLog.e("onClick: audio url " + play_url);
            }
        });
    }

    /**
     * Does nothing when no audio is playing.
     */
    public void pauseAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    /**
     * Frees the player built in the constructor. The adapter never recreates it afterwards.
     */
    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }
}
