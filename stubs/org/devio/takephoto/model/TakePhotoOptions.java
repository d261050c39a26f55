// Stand-in for TakePhoto 4.x (org.devio.takephoto.model.TakePhotoOptions), not served: whether a
// taken image is turned upright by its EXIF orientation.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public void setCorrectImage(boolean correctImage) {
        this.correctImage = correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public TakePhotoOptions create() {
            return options;
        }
    }
}
