// Stand-in for Android-Image-Cropper's CropImageView: only the option enums the crop requests name.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON_TOUCH }

    public enum CropShape { OVAL }

    public enum ScaleType { FIT_CENTER }
}
