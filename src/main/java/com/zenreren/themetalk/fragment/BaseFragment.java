package com.zenreren.themetalk.fragment;

import androidx.fragment.app.Fragment;

/**
 * The comment module's fragments' base (Fragment1): a plain AndroidX fragment.
 */
public class BaseFragment extends Fragment {
}
