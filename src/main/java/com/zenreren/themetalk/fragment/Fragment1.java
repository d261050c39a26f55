/*
 * Fragment whose whole view is the fragment1 layout.
 */
package com.zenreren.themetalk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.themetalk.R;

public class Fragment1 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the layout root's layout params are not applied against the
        // container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, null);
    }
}
