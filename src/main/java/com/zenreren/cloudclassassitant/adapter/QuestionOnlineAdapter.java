/*
 * Binds editable question cards for building an online quiz: a title, a stem EditText, an optional
 * image, and then a choice-option list, a true/false radio group or neither, depending on the
 * question type. Edits to options, checked answers and true/false choices are written straight
 * into the bound QuestionBean. Stem text, option counts, image actions and deletion are reported
 * through OnlineQuestionListener with the position captured at bind time. The stem's TextWatcher
 * is kept as a view tag and attached only while the field has focus, and the option add and remove
 * buttons keep the count between four and six.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.model.OnlineQuestionChoiceBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.view.QuestionChoiceView;
import com.zenreren.useraccount.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionOnlineAdapter extends BaseRecyclerAdapter<QuestionBean> {
    private Context context;

    /**
     * Type codes compared with getQueType; 0 to 3 also index typeNames, and -1 marks a card whose
     * type has not been chosen yet.
     */
    private final int typeUnset=-1;
    private final int typeSingle=0;
    private final int typeMulti=1;
    private final int typeFill=2;
    private final int typeJudge=3;

    /**
     * Set to the stem field when it gains focus and to a choice view when its text is edited;
     * nothing in this class reads it back.
     */
    private View focusedView;

    private OnlineQuestionListener listener;

    /**
     * Only the first six labels are reached by the add button, which stops at six options.
     */
    private String[] optionLabels={"A","B","C","D","E","F","G","H","I","J"};


    private List<String> typeNames = new ArrayList<String>() {
        {
            add("选择题");
            add("多选题");
            add("简答题");
            add("判断题");
        }
    };


    /**
     * The context is used to build QuestionChoiceView instances; the listener receives every card
     * event reported upward.
     */
    public QuestionOnlineAdapter(Context context, List<QuestionBean> list, OnlineQuestionListener listener) {
        super(R.layout.item_online_question, list);
        this.context=context;
        this.listener=listener;

    }

    @Override
    protected void convert(BaseRecyclerHolder holder, QuestionBean item, int position) {
        super.convert(holder, item, position);
        AppLog.e(" position "+position+" content "+item.getContent());


        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        RelativeLayout relativeLayout_choices = (RelativeLayout) holder.getView(R.id.relativeLayout_choices);
        ImageView imageView_add_option=holder.getView(R.id.imageView_add_option);
        TextView textView_clear=holder.getView(R.id.textView_clear);
        LinearLayout linearLayout_options=holder.getView(R.id.linearLayout_options);
        RadioGroup radioGroup=holder.getView(R.id.radioGroup);
        ConstraintLayout constraintLayout_judge=holder.getView(R.id.constraintLayout_judge);
        TextView tv_addToIndex=holder.getView(R.id.tv_addToIndex);
        TextView textView_clear2=holder.getView(R.id.textView_clear2);
        EditText editText=holder.getView(R.id.editText);
        ImageView imageView_image=holder.getView(R.id.imageView_image);
        ImageView img_delete=holder.getView(R.id.img_delete);


        ConstraintLayout container_questions=holder.getView(R.id.container_questions);
        View view_empty_question=holder.getView(R.id.view_empty_question);



        //题型未设置时只显示占位视图
        if(item.getQueType()==typeUnset){
            // An unset type shows only the placeholder and returns before the title, image, stem
            // or any listener is bound.
            container_questions.setVisibility(View.GONE);
            view_empty_question.setVisibility(View.VISIBLE);
            return;
        }else{
            container_questions.setVisibility(View.VISIBLE);
            view_empty_question.setVisibility(View.GONE);

        }


        // One-based numbering: position 0 with type 1 gives "1.多选题".
        tv_title.setText(String.format("%d.%s", position + 1, typeNames.get(item.getQueType())));


        // With an image, the view is sized to a 65 by 35 dp thumbnail loaded from the local file
        // and the delete icon is shown; without one, the add-image drawable is shown at its
        // natural size and the delete icon is hidden.
        if(!"".equals(item.getImagePath())){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView_image.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(65);
            layoutParams.height = SizeUtils.dp2px(35);
            img_delete.setVisibility(View.VISIBLE);
            Picasso.get().load("file://"+item.getImagePath()).into(imageView_image);

        }else{
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView_image.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView_image.setLayoutParams(layoutParams);
            img_delete.setVisibility(View.GONE);

            Picasso.get().load(R.drawable.online_question_create_image).into(imageView_image);
        }


        // The watcher from the previous bind of this recycled view is stored under the
        // R.id.editText tag and removed before setText; otherwise setText could fire that watcher
        // and report this stem against the earlier question's position.
        Object oldWatcher = editText.getTag(R.id.editText);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        editText.setText( item.getQueLocalTitle());
        // The buttons follow the stored count: exactly 4 allows adding but not removing, 5 allows
        // both, and 6 or more allows only removing.
        int optionsNum=item.getOptionsNum();
        if(optionsNum<6) {
            tv_addToIndex.setEnabled(true);

            if(optionsNum==4){
                textView_clear.setEnabled(false);
            }else{
                textView_clear.setEnabled(true);
            }
        }else{
            tv_addToIndex.setEnabled(false);
            textView_clear.setEnabled(true);

        }

        // Only afterTextChanged acts, and only while the field has focus, so setText on an
        // unfocused field is not reported as a user edit.
        TextWatcher textWatcher =new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int adapterPosition=holder.getAdapterPosition();
                AppLog.debug("textWatcher",""+adapterPosition);
                if(editText.hasFocus()){

                    listener.onContentChanged(position,s.toString());
                }
            }
        };

        // Stored so the next bind of this view can detach it; it is attached now only if the field
        // already has focus, because the focus listener adds it on any later focus.
        editText.setTag(R.id.editText, textWatcher);
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }

        // Clearing goes through setText, so while the field is focused the watcher reports the
        // empty stem to the listener.
        textView_clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // An empty path asks the listener to pick a new image; otherwise it asks to replace the
        // current one.
        imageView_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(item.getImagePath())) {
                    listener.onPickImage(position);
                }else{
                    listener.onReplaceImage(position);
                }
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteImage(position);
            }
        });


        // The watcher lives only while the field is focused, so only the focused card's stem
        // reports text changes.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusedView=v;
                    editText.addTextChangedListener(textWatcher);
                    AppLog.debug("addTextChanged",""+position);
                }else{
                    editText.removeTextChangedListener(textWatcher);
                    AppLog.debug("removeTextChanged",""+position);
                }
            }
        });



        // A click on this icon is routed to onDeleteQuestion.
        imageView_add_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onDeleteQuestion(position);
            }
        });




        textView_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the last option view only while more than four remain, reports the new
                // count, then drops the last choice bean so the views and beans stay the same
                // length; for example 5 options become 4 and the remove button is disabled.
                if(linearLayout_options.getChildCount()>4){

                    linearLayout_options.removeViewAt(linearLayout_options.getChildCount()-1);
                    listener.onOptionCountChanged(position,linearLayout_options.getChildCount());
                    //删除最后一个
                    item.getQuestionChoiceBeans().remove(item.getQuestionChoiceBeans().size()-1);
                    if(linearLayout_options.getChildCount()==4){

                        textView_clear.setEnabled(false);
                        tv_addToIndex.setEnabled(true);
                    }else if(linearLayout_options.getChildCount()<6){

                        textView_clear.setEnabled(true);
                        tv_addToIndex.setEnabled(true);
                    }

                }

            }
        });



        // Adds options only below six. The new label comes from the current child count, so with
        // four options the new one is "E", and its callback index is the count after adding minus
        // one, here 4, matching the bean appended at the end.
        tv_addToIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(linearLayout_options.getChildCount()<6){
                    OnlineQuestionChoiceBean bean = new OnlineQuestionChoiceBean(optionLabels[linearLayout_options.getChildCount()], "");
                    QuestionChoiceView choiceView = new QuestionChoiceView(context, bean.isCheck());
                    choiceView.setText(optionLabels[linearLayout_options.getChildCount()], bean.getContent());
                    choiceView.setTag(optionLabels[linearLayout_options.getChildCount()]);

                    linearLayout_options.addView(choiceView);
                    //编辑内容
                    choiceView.setDataChangeCallback(new QuestionChoiceView.DataChangeCallback() {
                        @Override
                        public void onTextEdited(int subPosition, String s, View view) {
                            AppLog.e("position "+position+"  "+s);
                            focusedView=view;
                            item.getQuestionChoiceBeans().get(subPosition).setContent(s);

                        }

                        @Override
                        public void onChoiceCheckedChanged(int subPosition, boolean isCheck) {
                            AppLog.e("position "+position+ "  subPosition "+subPosition+"  "+isCheck);
                            item.getQuestionChoiceBeans().get(subPosition).setCheck(isCheck);
                            // The answer string is built in click order: checking A then C gives
                            // "AC", and unchecking A then leaves "C"; an uncheck removes that
                            // choice name wherever it appears.
                            String queAnswer = item.getQueAnswer();
                            if(isCheck){

                                queAnswer+=item.getQuestionChoiceBeans().get(subPosition).getChoiceName();
                            }else{

                                queAnswer = queAnswer.replace(item.getQuestionChoiceBeans().get(subPosition).getChoiceName(),"");
                            }
                            item.setQueAnswer(queAnswer);

                        }
                    },position,linearLayout_options.getChildCount()-1);


                    AppLog.e(choiceView);
                    // Removal is enabled after any add; reaching six disables adding.
                    textView_clear.setEnabled(true);
                    if(linearLayout_options.getChildCount()==6){//添加到6个后不可再添加

                        tv_addToIndex.setEnabled(false);
                    }

                    listener.onOptionCountChanged(position,linearLayout_options.getChildCount());

                    // The bean is appended after its view is added, so indexes in
                    // getQuestionChoiceBeans follow the view order in linearLayout_options.
                    item.getQuestionChoiceBeans().add(bean);

                }
            }
        });


        //判断题型
        if(item.getQueType()==typeFill){


            // Short-answer questions show neither the options area nor the true/false group.
            relativeLayout_choices.setVisibility(View.GONE);
            constraintLayout_judge.setVisibility(View.GONE);

        }else if(item.getQueType()==typeSingle||item.getQueType()==typeMulti){

            relativeLayout_choices.setVisibility(View.VISIBLE);
            constraintLayout_judge.setVisibility(View.GONE);
            int distanceY=SizeUtils.dp2px(5);



                // Options are rebuilt from the beans on each bind; getQuestionChoiceBeans must
                // hold at least getOptionsNum entries, and each view's callback index equals its
                // position in both the layout and the bean list.
                linearLayout_options.removeAllViews();
                //设置新的选项数据
                for (int j = 0; j < item.getOptionsNum(); j++) {

                    OnlineQuestionChoiceBean bean = item.getQuestionChoiceBeans().get(j);

                        QuestionChoiceView choiceView = new QuestionChoiceView(context, bean.isCheck());
                        choiceView.setText(optionLabels[j], bean.getContent());
                        choiceView.setTag(optionLabels[j]);

                        linearLayout_options.addView(choiceView);
                        //编辑内容
                        final int subPosition = j;
                        choiceView.setDataChangeCallback(new QuestionChoiceView.DataChangeCallback() {
                            @Override
                            public void onTextEdited(int subPosition, String s, View view) {
                                AppLog.e("position "+position+"  "+s);
                                focusedView=view;
                                item.getQuestionChoiceBeans().get(subPosition).setContent(s);

                            }

                        @Override
                        public void onChoiceCheckedChanged(int subPosition, boolean isCheck) {
                            AppLog.e("position "+position+ "  subPosition "+subPosition+"  "+isCheck);
                            item.getQuestionChoiceBeans().get(subPosition).setCheck(isCheck);
                            String queAnswer = item.getQueAnswer();
                            if(isCheck){

                                queAnswer+=item.getQuestionChoiceBeans().get(subPosition).getChoiceName();
                            }else{

                                queAnswer = queAnswer.replace(item.getQuestionChoiceBeans().get(subPosition).getChoiceName(),"");
                            }
                            item.setQueAnswer(queAnswer);

                        }
                        },position,subPosition);

                    }



        }else if(item.getQueType()==typeJudge){


            relativeLayout_choices.setVisibility(View.GONE);
            constraintLayout_judge.setVisibility(View.VISIBLE);
            //注意在数据更改之前取缔监听器
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            // A judge answer of 1 checks the true button; any other value checks the false button.
            if(item.getJudgeAnswer()==1) {
                ((RadioButton) holder.getView(R.id.rb_true)).setChecked(true);
            }else{
                ((RadioButton) holder.getView(R.id.rb_false)).setChecked(true);
            }
            // Maps the checked button back to the flag: rb_true stores 1 and any other id stores
            // 0.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if(checkedId==R.id.rb_true){
                        item.setJudgeAnswer(1);
                    }else{
                        item.setJudgeAnswer(0);
                    }
                }
            });

        }



    }

    /**
     * Callbacks from a card to its host; each position passed is the position the card had when it
     * was bound.
     */
    public interface OnlineQuestionListener {

        void onContentChanged(int position,String content);
        void onOptionCountChanged(int position,int optionsCount);
        void onPickImage(int position);
        void onDeleteImage(int position);

        void onDeleteQuestion(int position);

        void onReplaceImage(int position);

    }

}
