/*
 * Shows a list of classes in a popup that slides down from the top and records the class the user
 * picks. The constructor stores the list and the current class name before setContentView, so both
 * are in place when onViewCreated builds the adapter. A click stores the position and the class
 * name, then dismisses. Callers read the choice afterwards through the getters.
 */
package com.zenreren.cloudclassassitant.v4.view;

import razerdp.util.animation.TranslationConfig;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.v4.adapter.ClassSwitchAdapter;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupClassSwitchV4 extends BasePopupWindow {


    private RecyclerView recyclerView;
    private List<ClassBeanV4> classList = new ArrayList<>();
    private ClassSwitchAdapter adapter;
    /**
     * Stays -1 until an item is clicked.
     */
    private int selectedPosition = -1;
    private String currentClassName;

    public PopupClassSwitchV4(Context context, int gravity, List<ClassBeanV4> classList,String currentClassName) {
        super(context);
        this.classList = classList;
        this.currentClassName = currentClassName;
        // Height is capped at 70% of the screen, for example 1400 pixels on a 2000-pixel-tall
        // screen, so a long list scrolls inside the popup.
        setMaxHeight((int )(ScreenUtils.getScreenHeight() * 0.7));
        setWidth(gravity);
        setContentView(R.layout.popup_class_switch_v4);
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        recyclerView = contentView.findViewById(R.id.rv_switch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClassSwitchAdapter(classList,currentClassName);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Both fields are set before dismiss() runs, so a caller reading the getters afterwards
                // sees the clicked class.
                selectedPosition = position;
                currentClassName = classList.get(position).getClassName();

                PopupClassSwitchV4.this.dismiss();
            }

            @Override
            public void onLongClick(int position) {

            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_TOP)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_TOP)
                .toDismiss();
    }

    /**
     * Looks up the clicked class by its stored position in the same list the adapter shows.
     */
    public ClassBeanV4 getSelectedClass() {
        return classList.get(selectedPosition);
    }

    /**
     * Returns the name passed to the constructor until a click replaces it with the clicked
     * class's name.
     */
    public String getCurrentClassName(){
        return currentClassName;
    }
}
