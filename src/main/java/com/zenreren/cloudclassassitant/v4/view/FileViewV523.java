/*
 * Displays one attached file, either as a Picasso-loaded thumbnail or as a type icon with the file
 * name, and opens a preview when the icon is tapped. setFile maps the integer code from
 * FileUtils.getFileType to a drawable. It also installs a click listener that recomputes the code
 * and routes it to an external opener, an image previewer or one of several preview activities.
 * The constructors chain down to the three-argument one, which inflates the layout and binds both
 * views, so setFile can run right after construction.
 */
package com.zenreren.cloudclassassitant.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.util.FileUtils;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.OpenFileUtils;
import com.zenreren.cloudclassassitant.v4.ui.PreviewGifActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewMusicActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewPdfActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewVideoActivity;
import com.zenreren.cloudclassassitant.v4.ui.PreviewWebActivity;
import com.squareup.picasso.Picasso;

public class FileViewV523 extends FrameLayout {
    private ImageView mIvSelect;
    private TextView mTvFileName;

    public FileViewV523(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Each call replaces the previous click listener, so the latest URL and name decide what a tap
     * opens.
     */
    public void setFile(String fileUrl, String fileName) {
        int fileType = FileUtils.getFileType(fileUrl);
        // Code 5 shows the file itself as the thumbnail and hides the name, and every other code
        // shows the name beside a drawable. Any code without its own branch gets the unknown-file
        // icon.
        if (fileType == 5) {//图片
            Picasso.get().load(fileUrl).into(mIvSelect);
            mTvFileName.setVisibility(GONE);
        } else {
            mTvFileName.setVisibility(VISIBLE);
            mTvFileName.setText(fileName);
            if (fileType == 6) {
                mIvSelect.setImageResource(R.drawable.file_type_ppt);
            } else if (fileType == 7) {
                mIvSelect.setImageResource(R.drawable.file_type_pdf);
            } else if (fileType == 4) {
                mIvSelect.setImageResource(R.drawable.file_type_image);
            } else if (fileType == 8) {
                mIvSelect.setImageResource(R.drawable.file_type_excel);
            } else if (fileType == 0) {
                mIvSelect.setImageResource(R.drawable.file_type_word);
            } else if (fileType == 2) {
                mIvSelect.setImageResource(R.drawable.file_type_audio);
            } else if (fileType == 1) {
                mIvSelect.setImageResource(R.drawable.file_type_video);
            } else {
                //Unknown file type icon
                mIvSelect.setImageResource(R.drawable.file_type_unknown);
            }

        }
        // The listener captures fileUrl and fileName and reads the type again at tap time. The
        // routing below is a separate mapping from the icon choice above.
        mIvSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int fileType = FileUtils.getFileType(fileUrl);
                // Codes 0, 1 and 2 are opened externally only if that specific app package is
                // installed. Otherwise a short toast is shown and nothing opens.
                if (fileType == 0 || fileType == 2 || fileType == 1) {
                    if (OpenFileUtils.isAppInstalled(getContext(),
                            "cn.wps.moffice_eng")) {
                        OpenFileUtils.openfile(fileUrl, getContext());
                    } else {
                        Toast.makeText(getContext(), "请安WPS后进行预览", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (fileType == 5) {
                    ImagePreviewUtil.show(getContext(), fileUrl);
                } else if (fileType == 9) {
                    PreviewGifActivity.start(getContext(), fileUrl);
                } else if (fileType == 7) {
                    PreviewMusicActivity.start(getContext(), fileUrl, fileName);
                } else if (fileType == 8 || fileType == 4) {
                    PreviewWebActivity.start(getContext(), fileUrl);
                } else if (fileType == 3) {
                    PreviewPdfActivity.start(getContext(), fileUrl);
                } else if (fileType == 6) {
                    // Codes with no branch here, such as unknown types, ignore the tap.
                    PreviewVideoActivity.start(getContext(), fileUrl, fileName);
                }
            }
        });

    }

    public FileViewV523(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FileViewV523(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the parent gives the root view layout params that fit this FrameLayout.
        // attachToRoot is false, so it is attached once, by the explicit addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_file_v4_380, this, false);
        addView(view);
        mIvSelect = view.findViewById(R.id.iv_select);
        mTvFileName = view.findViewById(R.id.tv_file_name);


    }
}
