/*
 * Drops down a list of question banks from the top, as wide as the caller asks and at most 70
 * percent of the screen tall. A tap on a row records its position and text and closes the popup;
 * the caller reads getSelectedIndex and getSelectedItem afterwards.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionBankSwitchAdapter;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupQuestionBankSwitch extends BasePopupWindow {
    private RecyclerView recyclerView;
    private List<String> items;
    private QuestionBankSwitchAdapter adapter;
    private List<String> selectedItems = new ArrayList<>();
    /**
     * -1 until a row is tapped; selectedItem meanwhile keeps the value passed in, so the index is
     * the only sign that the user picked something.
     */
    private int selectedIndex = -1;
    private String selectedItem;

    public PopupQuestionBankSwitch(Context context, int width, List<String> items,String selectedItem) {
        super(context);
        // items is kept as given and handed to the adapter, so a tapped row's position indexes
        // straight into it.
        this.items = items;
        this.selectedItem = selectedItem;

        // At most 70 percent of the screen's height, e.g. 1000 gives 700; as wide as asked.
        setMaxHeight((int) (ScreenUtils.getScreenHeight() * 0.7));
        setWidth(width);

        setContentView(R.layout.popup_question_bank_switch);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter also gets the current selection passed to the constructor.
        adapter = new QuestionBankSwitchAdapter(items, selectedItem);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                selectedIndex = position;
                // Index and item are both set before dismiss() so the two getters agree.
                selectedItem = items.get(position);
                dismiss();

            }

            // Long presses are ignored.
            @Override
            public void onLongClick(int position) {

            }

        });


    }



    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the top and back out to the top.
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_TOP).toDismiss();
    }



    /**
     * Returns the tapped row's text after a click, otherwise the constructor's selectedItem.
     */
    public String getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
