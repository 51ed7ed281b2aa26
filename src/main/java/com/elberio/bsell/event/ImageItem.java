/*
 * Holds an int image position with the imgPath and imgString strings in public fields that the
 * constructor sets.
 */
package com.elberio.bsell.event;

public class ImageItem {

    public int imgPosition;
    public String imgPath, imgString;

    public ImageItem(int imgPosition, String imgPath, String imgString) {
        this.imgPosition = imgPosition;
        this.imgPath = imgPath;
        this.imgString = imgString;
    }
}
