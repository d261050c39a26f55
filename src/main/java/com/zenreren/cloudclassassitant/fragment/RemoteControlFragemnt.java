/*
 * Lazily loaded fragment with two tap targets that each open a remote-control screen: one starts
 * TouchPadActivity and the other starts PcScreenSyncActivity. Each uses an explicit Intent built
 * from the hosting activity, passes no data and expects no result back.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.ui.PcScreenSyncActivity;
import com.zenreren.cloudclassassitant.ui.TouchPadActivity;

import org.greenrobot.eventbus.EventBus;

public class RemoteControlFragemnt extends LazyloadFragment {


    private TextView tvTouchPad;

    @Override
    protected int getLayoutId() {
        return 2131493114;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // contentView must already hold the inflated layout when initView runs, or these lookups
        // throw a NullPointerException.
        tvTouchPad = contentView.findViewById(2131298183);
        tvTouchPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity(), TouchPadActivity.class);
                startActivity(intent);
            }
        });

        contentView.findViewById(2131298303).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity(), PcScreenSyncActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Nothing is deferred here; all of the fragment's work happens in initView.
     */
    @Override
    protected void lazyLoad() {

    }

}
