/*
 * A temperature stepper: two image buttons raise or lower the integer in mCurrentNumber within
 * mMin and mMax, starting at 26. Each step redraws the label through setNumber and then reports
 * the new value to the registered TemperatureCallback. init inflates the layout, shows the
 * starting value and wires both click listeners, and every constructor calls it.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;

public class AirConditionControlView  extends LinearLayout {
    private ImageView ivAdd;
    private ImageView ivReduce;
    private TextView tvAirNumber;

    private TemperatureCallback mTemperatureCallback;

    /**
     * Both bounds are inclusive and only the click handlers apply them; setNumber stores any
     * positive value as given.
     */
    private int mMax=30;
    private int mMin=17;
    private int mCurrentNumber=26;

    public AirConditionControlView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and then added with addView, so the inflated root gets default
        // LinearLayout params from this view rather than the layout params declared in its XML.
        View view=LayoutInflater.from(context).inflate(R.layout.view_air_condition_control,null,false);
        ivAdd=view.findViewById(R.id.iv_add);
        ivReduce=view.findViewById(R.id.iv_reduce);
        tvAirNumber=view.findViewById(R.id.tv_air_number);
        addView(view);

        // Shows the starting 26℃ before any click.
        setNumber(mCurrentNumber);

        ivReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is strict, so a press at 17 does nothing and no callback fires.
                if(mCurrentNumber>mMin){
                    mCurrentNumber--;
                    setNumber(mCurrentNumber);
                    // The listener is optional; with none set the value still changes on screen.
                    if(mTemperatureCallback!=null)
                        mTemperatureCallback.onTemperatureChanged(mCurrentNumber);
                }
            }
        });
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentNumber<mMax){
                    mCurrentNumber++;
                    setNumber(mCurrentNumber);
                    if(mTemperatureCallback!=null)
                        mTemperatureCallback.onTemperatureChanged(mCurrentNumber);
                }
            }
        });
    }


    public void setNumber(int number){
        // Zero or negative input keeps the stored value but still redraws it, e.g. setNumber(0)
        // while at 24 shows 24℃.
        if(number>0) mCurrentNumber =number;
        String s=mCurrentNumber + "℃";
        SpannableString spannableString = new SpannableString(s);
        int index=s.indexOf("℃");
        // The span runs from the ℃ sign to the end, drawing only the unit at 60% size; for "26℃"
        // index is 2 and the span covers [2,3).
        spannableString.setSpan(new RelativeSizeSpan(0.6f), index, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAirNumber.setText(spannableString);
        tvAirNumber.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public AirConditionControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirConditionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setAirCallback(TemperatureCallback callback){
        this.mTemperatureCallback =callback;
    }
    public interface TemperatureCallback {
        void onTemperatureChanged(int temperture);
    }
}
