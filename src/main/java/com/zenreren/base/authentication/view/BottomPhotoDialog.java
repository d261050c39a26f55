/*
 * Shows a bottom sheet offering two photo actions, take a photo or pick one, and reports the
 * choice to the listener given at construction. It extends BottomDialog, supplying its layout
 * through inflateContentView, then wires both rows in onViewCreated; each tap calls the listener,
 * if any, and then dismisses the sheet.
 */
package com.zenreren.base.authentication.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenreren.base.authentication.R;

public class BottomPhotoDialog extends BottomDialog{

    TextView takePhotoView;
    TextView selectPhotoView;

    /**
     * May be null; the click handlers check it and still dismiss.
     */
    private PhotoActionListener listener;

    public BottomPhotoDialog(PhotoActionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.authentication_view_photo_list, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners are set, and the layout must contain both ids, or
        // setOnClickListener would throw on a null view.
        bindViews(view);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss, so it runs while the dialog is still showing.
                if (listener != null) listener.onTakePhoto();
                BottomPhotoDialog.this.dismiss();
            }
        });
        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSelectPhoto();
                BottomPhotoDialog.this.dismiss();
            }
        });
    }

    private void bindViews(View view){
        takePhotoView = view.findViewById(R.id.tv_take_photo);
        selectPhotoView = view.findViewById(R.id.tv_select_photo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    public interface PhotoActionListener {
        void onTakePhoto();
        void onSelectPhoto();
    }
}
