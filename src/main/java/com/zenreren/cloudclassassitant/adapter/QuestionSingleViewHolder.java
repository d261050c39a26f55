/*
 * Holds the views of one chapter question-bank row and fills them from a ChapterQuestionBean: an
 * HTML stem with embedded images, a numbered type label, a difficulty label, up to four options
 * and a checkbox. The owner sets the public position field and then calls bindData with a
 * QuestionBankCallback. That callback is told the position and the new state whenever the user
 * toggles the checkbox.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.common.MyImageGetter;
import com.zenreren.cloudclassassitant.common.QuestionBankCallback;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;
import com.zenreren.useraccount.R;

import java.net.URL;

public class QuestionSingleViewHolder extends RecyclerView.ViewHolder {

    //题干
    private TextView titleView;


    //包含多个选项
    private FlexboxLayout optionsLayout;


    private TextView answerView;

    //复选框
    private CheckBox checkBox;

    //题型
    private SuperButton titleButton;

    //难度类型文本
    private TextView difficultyView;

    private QuestionBankCallback questionCallback;
    private Context context;

    /**
     * Not assigned in this class; it must be set before bindData, since the type label's one-based
     * number and the checkbox callback both read it.
     */
    public int position;

    /**
     * Looks up each view once here so that bindData only has to fill them.
     */
    public QuestionSingleViewHolder(@NonNull View itemView,Context context) {
        super(itemView);
        this.context=context;

        titleButton = itemView.findViewById(R.id.tv_title);
        optionsLayout=itemView.findViewById(R.id.optionsLayout);
        checkBox=itemView.findViewById(R.id.checkBox);
        titleView=itemView.findViewById(R.id.tv_content);
        answerView=itemView.findViewById(R.id.tv_answer);
        difficultyView=itemView.findViewById(R.id.tv_difficulty);



    }

    public void bindData(ChapterQuestionBean item, QuestionBankCallback callback) {

        //设置自定义的ImageGetter

        MyImageGetter imageGetter = new MyImageGetter(context,titleView);


        // Images in the stem markup are resolved through MyImageGetter rather than the imageGetter
        // field below.
        titleView.setText(Html.fromHtml(item.getTitle(),imageGetter,null));
        // The listener is cleared before the stored state is restored; otherwise setChecked on a
        // recycled row would report a change through the previous binding's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isfocus());
        AppLog.e(" postion "+(position+1)+" check "+item.isfocus());
        difficultyView.setText("难度："+getDifficultyText(Integer.valueOf(item.getDiff())));
        // The callback field is read at click time, so assigning it after this listener still
        // takes effect for the first click.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                questionCallback.questionIndex(position,isChecked);
            }
        });
        titleButton.setText((position+1)+"、"+item.getQtpye());

        questionCallback=callback;


        String options =  item.getTitle();



        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.rightMargin= SizeUtils.dp2px(30);

        optionsLayout.removeAllViews();

        // Options A to D are each shown only when non-empty; concatenating the parsed HTML with a
        // string keeps its text but drops its styling.
        if(!item.getOption_a().equals("")) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(p);
            textView.setText("A." + Html.fromHtml(item.getOption_a()));
            optionsLayout.addView(textView);

        }
        if(!item.getOption_b().equals("")) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(p);
            textView.setText("B." + Html.fromHtml(item.getOption_b()));
            optionsLayout.addView(textView);

        }
        if(!item.getOption_c().equals("")) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(p);
            textView.setText("C." + Html.fromHtml(item.getOption_c()));
            optionsLayout.addView(textView);
        }
        if(!item.getOption_d().equals("")) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(p);
            textView.setText("D." + Html.fromHtml(item.getOption_d()));
            optionsLayout.addView(textView);

        }

    }

    //图片加载器
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable=null;
            try {
                // Opens the URL and decodes the stream on the calling thread; any failure returns
                // null, and a success is sized to its intrinsic width and height.
                drawable = Drawable.createFromStream(new URL(s).openStream(), "");
            } catch (Exception e) {
                return null;
            }

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());

            return drawable;
        }
    };

    /**
     * Levels 1 and 2 read as easy, 3 and 4 as medium and 5 as hard; any other value, such as 0 or
     * 7, also falls through to hard.
     */
    private String getDifficultyText(int dif){

        switch (dif){
            case 1:
            case 2:
                return "简单";
            case 3:
            case 4:
                return "中等";
            case 5:
                return "困难";
        }
        return "困难";
    }
}
