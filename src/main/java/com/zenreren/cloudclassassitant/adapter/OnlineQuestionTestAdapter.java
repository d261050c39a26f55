/*
 * Renders a read-only preview of each question in a test list: a numbered title with the question
 * type, the stem text, an optional local image, the reference answer and, for choice questions
 * only, a row of option labels. Each bind first hides the options row and shows and refills it
 * only for single or multiple choice, so a recycled row that last held a choice question does not
 * keep stale options.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.OnlineQuestionChoiceBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.useraccount.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OnlineQuestionTestAdapter extends BaseRecyclerAdapter<QuestionBean> {

    /**
     * Labels indexed by option position; an option count above ten would index past the end of
     * this array.
     */
    private String[] optionLabels={"A","B","C","D","E","F","G","H","I","J"};


    /**
     * Indexed directly by the question type, so types 0 to 3 map to single choice, multiple
     * choice, short answer and true/false; any other type value makes get throw.
     */
    private List<String> questionTypeNames = new ArrayList<String>() {
        {
            add("选择题");
            add("多选题");
            add("简答题");
            add("判断题");
        }
    };
    private List<QuestionBean> questions;

    public OnlineQuestionTestAdapter(List<QuestionBean> list) {
        super(R.layout.item_online_question_for_test, list);
        questions = list;
    }


    @Override
    protected void convert(BaseRecyclerHolder holder, QuestionBean item, int position) {
        super.convert(holder, item, position);


        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        FlexboxLayout optionsLayout = holder.getView(R.id.optionsLayout);
        TextView tv_content = holder.getView(R.id.tv_content);
        ImageView imageView = holder.getView(R.id.imageView);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        optionsLayout.setVisibility(View.GONE);

        if(item.getImagePath().equals("")){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load("file://"+item.getImagePath()).into(imageView);
        }

        // Numbering is one-based: position 2 with type 3 gives "3.判断题".
        tv_title.setText(String.format("%d.%s", position + 1, questionTypeNames.get(item.getQueType())));
        tv_content.setText(item.getQueLocalTitle().equals("") ? "未设置题干内容" : item.getQueLocalTitle());

        if(item.getQueType()== QuestionTypeEnum.JUDGE.ordinal()){
            // For true/false questions the answer is the stored flag, where 1 reads as true and
            // any other value as false.
            tv_answer.setText("参考答案： "+(item.getJudgeAnswer()==1?"对":"错"));
        }else {
            tv_answer.setText("参考答案： " + (item.getQueAnswer().equals("") ? "无" : item.getQueAnswer()));
        }

        //简答题和判断题不显示选项
        if(item.getQueType()==QuestionTypeEnum.SINGLE_CHOICE.ordinal()||item.getQueType()==QuestionTypeEnum.MULTI_CHOICE.ordinal()){

            optionsLayout.setVisibility(View.VISIBLE);
            optionsLayout.removeAllViews();
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.rightMargin = SizeUtils.dp2px(30);
            // Without choice beans only bare labels are shown, so four options give "A ", "B ", "C
            // ", "D "; with beans each entry reads the choice name, a dot and the content.
            if(item.getQuestionChoiceBeans()==null){

                for (int i = 0; i < item.getOptionsNum(); i++) {
                    TextView textView = new TextView(tv_content.getContext());
                    textView.setLayoutParams(p);
                    textView.setText(optionLabels[i] + " ");
                    optionsLayout.addView(textView);
                }
            }else{

                for (int i = 0; i < item.getQuestionChoiceBeans().size() ; i++) {
                    TextView textView = new TextView(tv_content.getContext());
                    textView.setLayoutParams(p);
                    textView.setText(item.getQuestionChoiceBeans().get(i).getChoiceName() + ". " + item.getQuestionChoiceBeans().get(i).getContent());
                    optionsLayout.addView(textView);
                }
            }

        }




    }

}
