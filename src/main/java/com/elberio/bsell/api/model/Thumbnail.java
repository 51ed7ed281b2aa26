/*
 * Holds one image slot with its path; the shorter constructors pass through to the full one,
 * defaulting isChooser to false and isLocal to true.
 */
package com.elberio.bsell.api.model;

public class Thumbnail {
    public String path;
    public boolean isChooser;
    public boolean isLocal;
    public Integer id;
    public boolean isLoading = false;
    public String imageStr = null;

    public Thumbnail(String path) {
        this(path, false, true);
    }

    public Thumbnail(String path, boolean isChooser) {
        this(path, isChooser, true);
    }

    public Thumbnail(String path, boolean isChooser, boolean isLocal) {
        this.path = path;
        this.isChooser = isChooser;
        this.isLocal = isLocal;
    }
}
