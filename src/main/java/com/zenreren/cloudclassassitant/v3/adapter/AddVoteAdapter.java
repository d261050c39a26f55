/*
 * Binds each row of a vote-option editor. A row has an editable option name and an image slot that
 * shows either the chosen local file or a "+" placeholder. Typed text is written back into the
 * option beans in the shared list, but only while the EditText has focus: a TextWatcher is
 * attached when focus arrives and removed when it leaves. The watcher from an earlier bind is kept
 * in the view's tag, so a recycled row can detach it before it is reused. Delete, pick-image and
 * change-image taps are only reported to OptionActionListener with the row position; this adapter
 * never edits the list for them.
 */
package com.zenreren.cloudclassassitant.v3.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.BaseRecyclerHolder;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddVoteAdapter extends BaseRecyclerAdapter<VoteInfoBean.VoteOptionBean> {
    /**
     * The same list that is handed to the base adapter; afterTextChanged writes option names
     * straight into its beans.
     */
    private List<VoteInfoBean.VoteOptionBean> options;
    private OptionActionListener listener;

    /**
     * Rejects a whole inserted chunk if any character falls in the pattern's ranges: two
     * surrogate-pair ranges and the U+2600 to U+27FF block. It is used together with the
     * 30-character length filter set at the end of convert.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emojiPattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher runs over the whole source rather than only start..end. Returning ""
            // drops the entire insertion, while returning null keeps it unchanged.
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showShort("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    public AddVoteAdapter(List<VoteInfoBean.VoteOptionBean> options, OptionActionListener listener) {
        super(R.layout.item_add_vote_option, options);
        this.options=options;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, final VoteInfoBean.VoteOptionBean bean, final int position) {
        super.convert(holder, bean, position);

        final EditText editText = holder.getView(R.id.et_content);
        final ImageView ivImage = holder.getView(R.id.iv_add_image);
        ImageView ivDelete = holder.getView(R.id.iv_delete);

        // A recycled EditText still carries the watcher from the row it showed before. It must be
        // removed before setText below, or loading this bean's name would write into the previous
        // row's bean.
        Object oldWatcher = editText.getTag(R.id.et_content);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        //设置文本
        editText.setText(bean.getOptionName());

        //设置图片
        if (bean.getImagePath() != null && !bean.getImagePath().equals("")) {
            //设置图片容器大小
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivImage.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(40f);
            layoutParams.height = SizeUtils.dp2px(40f);

            ivDelete.setVisibility(View.VISIBLE);

            Picasso.get().load("file://" + bean.getImagePath()).into(ivImage);
        } else { //设置+图片
            //设置图片容器大小
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivImage.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            ivImage.setLayoutParams(layoutParams);

            ivDelete.setVisibility(View.GONE);

            Picasso.get().load(R.drawable.ic_add_image)
                    .into(ivImage);
        }

        //删除选项
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteOption(position);
            }
        });

        final TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                AppLog.debug("textWatcher",""+holder.getAdapterPosition());
                // The focus check means only user typing is stored. Programmatic setText calls on
                // unfocused rows are ignored even if a watcher happens to be attached.
                if(editText.hasFocus()){
                    options.get(position).setOptionName(editText.getText().toString());
                }

            }
        };

        // The tag is what lets the next bind of this view find and remove this watcher.
        editText.setTag(R.id.et_content, textWatcher);
        // If the view already has focus when it is rebound, no focus change will fire. The watcher
        // is therefore attached here directly.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatcher);
        }

        //输入文本时更新
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText.addTextChangedListener(textWatcher);
                    AppLog.debug("addTextChanged",""+position);
                }else {
                    editText.removeTextChangedListener(textWatcher);
                    AppLog.debug("removeTextChanged",""+position);
                }
            }
        });


        //选择图片
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An empty or null path means the slot still shows the "+" placeholder, so the
                    // tap asks for a new image. Otherwise the tap asks to replace the existing
                    // image.
                    if (bean.getImagePath() == null || bean.getImagePath().equals("")) {
                        listener.onPickImage(position);
                    } else {
                        listener.onChangeImage(position);
                    }
                }
            }
        });

        //设置最大输入长度
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30), emojiFilter});
    }

    /**
     * Each callback receives the adapter position that was captured when the row was bound.
     */
    public interface OptionActionListener {
        void onDeleteOption(int position);
        void onChangeImage(int position);
        void onPickImage(int position);
    }
}
