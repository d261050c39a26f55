// Stand-in for TakePhoto 4.x (org.devio.takephoto.app.TakePhoto), a photo pick/capture library
// that is not served. Only the members the app calls; TakePhotoImpl does the work.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Picks an image from the gallery (ACTION_PICK); the result goes to takeSuccess. */
    void onPickFromGallery();

    /** Takes a photo with the camera into outPutUri (a file Uri); the result goes to takeSuccess. */
    void onPickFromCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
