/*
 * Shows previous and next buttons that send MP_ChangePPtPage commands over the shared TcpUtil
 * connection: argument 1 for previous and 2 for next. The fragment keeps no page state of its own.
 * setControlsVisible shows or hides both buttons together and has no effect until onCreateView has
 * found them.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.useraccount.R;

public class PPTControlFragment extends Fragment {


    public static PPTControlFragment newInstance() {
        Bundle args = new Bundle();
        PPTControlFragment pptControlFragment = new PPTControlFragment();
        pptControlFragment.setArguments(args);
        return pptControlFragment;
    }

    private TextView prevButton;
    private TextView nextButton;

    public void setControlsVisible(boolean isVisible) {
        // A null prevButton means the view is not created yet. The call is then dropped and not
        // remembered for later.
        if (prevButton == null) {
            return;
        }
        if (isVisible) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ppt_control, container, false);
        prevButton = (TextView) rootView.findViewById(R.id.tv_prev);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command is sent without waiting for any reply, so each click sends one step.
                TcpUtil.getInstance().sendMessage("MP_ChangePPtPage|1");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TcpUtil.getInstance().sendMessage("MP_ChangePPtPage|2");
            }
        });
        return rootView;
    }
}
