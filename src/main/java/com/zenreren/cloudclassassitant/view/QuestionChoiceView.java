/*
 * Shows one editable answer option for a choice question: a checkbox and a text field inflated
 * from a layout, with changes reported through DataChangeCallback. A caller builds the view, calls
 * setDataChangeCallback with the option's sub-position, then calls setText, which fills the views
 * and only then installs the listeners. Checkbox toggles are reported whenever a callback is set.
 * Text edits are reported only while the field has focus, so text set by code does not reach the
 * callback.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;

public class QuestionChoiceView extends FrameLayout {

    private CheckBox radioButton;
    private EditText editText;
    private boolean mischecked;
    private int position;
    private DataChangeCallback mDataChangeCallback;
    private int subPosition;

    /**
     * Chains to the attribute constructor so the layout is inflated first; the checked state is
     * stored here but is applied to the checkbox only when setText runs setListener.
     */
    public QuestionChoiceView( Context context, boolean ischecked) {
        this(context,null);
        mischecked=ischecked;
        AppLog.e(ischecked);

    }

    /**
     * Runs on every setText; each call replaces the focus listener and the filters rather than
     * adding more of them.
     */
    private void setListener() {
        //先移除监听器再赋值，避免设置初始状态时触发回调
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(mischecked);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mischecked =  isChecked;
                if (mDataChangeCallback != null) {
                    mDataChangeCallback.onChoiceCheckedChanged(subPosition,isChecked);
                }

            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The watcher is attached only while the field has focus, so programmatic text
                // changes while unfocused send no callback. Removing it on focus loss also keeps
                // repeated focus changes from stacking watchers.
                if(hasFocus){
                    editText.addTextChangedListener(textWatcher);
                    AppLog.debug("addTextChanged");
                }
                else{
                    editText.removeTextChangedListener(textWatcher);
                    AppLog.debug("removeTextChanged");

                }
            }
        });
        // Caps option text at 40 characters.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40)});
    }

    /**
     * The sub-position stored here is the value passed back by both callback methods.
     */
    public void setDataChangeCallback(DataChangeCallback dataChangeCallback,int position,int  subPosition) {
        mDataChangeCallback = dataChangeCallback;
        this.position=position;
        this.subPosition=subPosition;
    }
    //描述：文本编辑接口
    public interface DataChangeCallback {
        void onChoiceCheckedChanged(int subPosition, boolean isChecked);

        void onTextEdited(int subPosition, String text,View view);
    }

    /**
     * An empty hint leaves the field empty with a default placeholder, while a non-empty one
     * becomes the field's actual text. Listeners are installed only after the text is set, so
     * filling the field fires no callback.
     */
    public void setText(String title,String hint){
        radioButton.setText(title);

        if(hint.equals("")){
            editText.setHint("选项内容");
        }else {
            editText.setText(hint);

        }
        setListener();



    }

    public QuestionChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public QuestionChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates without a parent and then adds the result, so the option layout is the single child
     * of this frame.
     */
    private void  init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_test_question_online_edit_selected_item, null,false);
        radioButton=view.findViewById(R.id.popup_edit_question_choice_cb);
        editText=view.findViewById(R.id.popup_edit_question_choice_et);
       addView(view);


    }

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Rechecks focus so only edits in the focused field are reported; the callback gets
            // the full current text and the field itself.
            if(editText.hasFocus()){
                AppLog.e(editable.toString());

                if (mDataChangeCallback != null) {
                    mDataChangeCallback.onTextEdited(subPosition,editable.toString(),editText);
                }
            }

        }
    };


}
