/*
 * Shows chapter questions and lets the user pick at most five, either by tapping a row or through
 * the callback handed to each row's holder. Both paths go through setQuestionSelected, which keeps
 * the selected list, each question's focus flag and the optional count view in step.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.common.QuestionBankCallback;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChapterQuestionBean> questions;
    private Context context;

    private final int viewTypeNone = -1;
    private final int viewTypeSingle = 0;
    private final int viewTypeMulti = 1;

    private final int viewTypeShort = 2;
    private final int viewTypeJudge = 3;

    private TextView countView;

    public MultiTypeQuestionAdapter(Context context, List<ChapterQuestionBean> items) {
        this.questions = items;
        this.context = context;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every question maps to viewTypeSingle whatever its type string; viewTypeNone comes back
        // only for an empty list.
        if (questions.size() == 0) {
            return viewTypeNone;
        } else if (questions.get(position).getQtpye().equals("选择题")) {
            return viewTypeSingle;
        } else if (questions.get(position).getQtpye().equals("解答题")) {
            return viewTypeSingle;
        } else if (questions.get(position).getQtpye().equals("判断题")) {
            return viewTypeSingle;
        }

        return viewTypeSingle;
    }

    private OnItemClickListener itemClickListener;
    private boolean selectable = false;

    /**
     * Selected questions in order of selection; setQuestions does not clear it, so picks from an
     * earlier list still count toward the limit.
     */
    private List<ChapterQuestionBean> selectedQuestions = new ArrayList<>();

    /**
     * 勾选题目(最多5题)
     *
     * @param selected true 选中
     */
    public void setQuestionSelected(boolean selected, int position) {
        ChapterQuestionBean questionBean = questions.get(position);
        if (selected) {
            // At the limit the request is refused: the question's flag is cleared, all rows are
            // refreshed and the count stays at five. Example: with five picked, tapping a sixth
            // passes selected true, finds size 5, shows the toast and returns.
            if (selectedQuestions.size() == 5) {
                questions.get(position).setfocus(false);
                notifyDataSetChanged();
                ToastUtils.showShort("最多选择5题!");
                return;
            }

            // The contains check, which relies on ChapterQuestionBean equality, keeps a repeated
            // select from adding the same question twice.
            if (!selectedQuestions.contains(questionBean)) {
                selectedQuestions.add(questionBean);
                questions.get(position).setfocus(true);
            }
        } else {
            selectedQuestions.remove(questionBean);
            questions.get(position).setfocus(false);
        }
        if (countView != null) {
            countView.setText(String.format("已选(%d/5)", selectedQuestions.size()));
        }

        AppLog.e(selectedQuestions.size());
    }

    public void setQuestions(List<ChapterQuestionBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof QuestionSingleViewHolder) {
            QuestionSingleViewHolder singleViewHolder = (QuestionSingleViewHolder) viewHolder;
            // The holder gets its position and the shared callback so it can report selection
            // changes for this row.
            singleViewHolder.position = position;
            singleViewHolder.bindData(questions.get(position), callback);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
                ChapterQuestionBean questionBean = questions.get(position);
                // The listener hears of the tap first; then the question's focus flag is flipped
                // under the same limit rules and every row is refreshed.
                setQuestionSelected(!questionBean.isfocus(), position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Routes a holder's report to setQuestionSelected; unlike the row tap it refreshes the list
     * only when the limit is hit.
     */
    private QuestionBankCallback callback = new QuestionBankCallback() {
        @Override
        public void questionIndex(int index, boolean selected) {
            setQuestionSelected(selected, index);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only the single layout is inflated, which covers every type getItemViewType returns for
        // a non-empty list.
        if (viewType == viewTypeSingle) {
            View singleView = LayoutInflater.from(context).inflate(R.layout.item_question, viewGroup, false);
            return new QuestionSingleViewHolder(singleView, context);
        }

        return null;

    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

}
