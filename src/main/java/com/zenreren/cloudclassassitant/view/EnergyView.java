/*
 * A tile showing an icon beside two stacked text lines: a name in the white_66 colour and a value
 * in white. The three-argument constructor reads an icon resource from the LotEnergyItem
 * styleable, builds the child views in code through the private addView(), then sets placeholder
 * text. setInfo later replaces the name and formats the value with a smaller unit suffix. The
 * other constructors delegate there, so every instance is built the same way.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.zenreren.cloudclassassitant.R;

/**
 * Description：能耗情况的view
 */

public class EnergyView extends FrameLayout {
    private TextView tvEnergyName;
    private TextView tvEnergyNumber;
    private ImageView ivIcon;

    public EnergyView(Context context) {
        this(context,null);
    }

    /**
     * Builds FrameLayout > horizontal LinearLayout holding the icon and a vertical LinearLayout
     * with name and value. It must run before setInfo or the icon setter, which use the fields it
     * assigns.
     */
    private void addView(){
        ivIcon=new ImageView(getContext());
        LinearLayout llParent=new LinearLayout(getContext());
        llParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(llParent);
        llParent.addView(ivIcon);

        LinearLayout llChild=new LinearLayout(getContext());
        llChild.setOrientation(LinearLayout.VERTICAL);
        llParent.addView(llChild);
        tvEnergyName=new TextView(getContext());
        tvEnergyNumber=new TextView(getContext());
        tvEnergyName.setTextColor(getResources().getColor(R.color.white_66));
        tvEnergyNumber.setTextColor(Color.WHITE);

        // One params object is shared by both text views, so both sit 10dp from the icon.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin= SizeUtils.dp2px(10f);
        llChild.addView(tvEnergyName,layoutParams);
        llChild.addView(tvEnergyNumber,layoutParams);
    }

    /**
     * unit must not be null, since equals is called on it; an empty unit gives the plain number
     * and any other unit is shrunk to 70%.
     */
    public void setInfo(String typeName, int consume,String unit){
        tvEnergyName.setText(typeName);

        if(!unit.equals("")){
            String s=consume+unit;
            SpannableString spannableString = new SpannableString(s);
            // For consume 350 and unit "kWh", s is "350kWh", index is 3 and the span covers only
            // the unit.
            int index=s.indexOf(unit);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), index, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEnergyNumber.setText(spannableString);
            tvEnergyNumber.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            tvEnergyNumber.setText(""+consume);
        }
    }

    public EnergyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EnergyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.LotEnergyItem);
        // Defaults to 0 when the attribute is absent.
        int icResId=ta.getResourceId(R.styleable.LotEnergyItem_en_icon,0);
        addView();
        ivIcon.setImageResource(icResId);
        // Placeholder until setInfo is called: name 未知 and value 0 with no unit.
        setInfo("未知",0,"");
        // The TypedArray is recycled only after the icon id has been read from it.
        ta.recycle();
    }

    private void init(Context context){

    }
}
