/*
 * Shows an image preview with zoom, closed by tapping the image or the back button. The delete
 * button first asks for confirmation through DialogUtil; only on confirm does it call
 * DeleteCallback.onDelete and then dismiss, while cancel leaves the preview open.
 */
package com.zenreren.cloudclassassitant.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.util.DialogUtil;

import me.panpf.sketch.SketchImageView;

import razerdp.basepopup.BasePopupWindow;

public class PopupPreviewImage extends BasePopupWindow {

    private String imageUrl;
    private DeleteCallback deleteCallback;

    private SketchImageView previewView;
    /**
     * Read once in onViewCreated; changing it later does not reach the view.
     */
    private boolean zoomEnabled = true;

    private ImageView backButton;
    private ImageView deleteButton;

    public PopupPreviewImage(Context context, String imageUrl, DeleteCallback deleteCallback) {
        super(context);

        // Stored before setContentView so they are in place whenever onViewCreated reads them.
        this.imageUrl = imageUrl;
        this.deleteCallback = deleteCallback;

        setContentView(R.layout.popup_preview_image);
    }
    /**
     * Only takes effect after onViewCreated has bound deleteButton; an earlier call does nothing and is not
     * reapplied.
     */
    public void hideDeleteButton(){
        if (deleteButton!=null){
            deleteButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);




        backButton = view.findViewById(R.id.iv_back);
        deleteButton = view.findViewById(R.id.iv_delete);

        previewView = (SketchImageView) view.findViewById(R.id.preview_view);

        previewView.displayImage(imageUrl);

        previewView.setZoomEnabled(zoomEnabled);

        // A tap on the image itself closes the preview just like the back button.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation reuses DialogUtil.showDisconnectScreen with the delete question
                // as its text.
                DialogUtil.showDisconnectScreen(getContext(), "确定删除图片吗?", new DialogUtil.DialogCallback() {
                    @Override
                    public void callSure() {
                        // deleteCallback may be null, in which case confirming only closes the
                        // preview; the callback runs before dismiss().
                        if (deleteCallback!=null) deleteCallback.onDelete();
                        dismiss();
                    }

                    // Cancelling the confirmation does nothing, leaving the preview and image in
                    // place.
                    @Override
                    public void callCancel() {

                    }
                });

            }
        });

    }

    /**
     * Invoked after the user confirms the delete dialog, just before the preview dismisses.
     */
    public interface DeleteCallback{
        void onDelete();
    }
}
