/*
 * Wraps one stored image path, giving its full URL through UserService and the raw path from
 * toString.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class Picture {

    public Integer id;
    private String imageSrc;

    public Picture() {
    }

    /*
    Constructor for holding default thumbnails
     */
    public Picture(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageUrl() {
        return UserService.toFullUrl(imageSrc);
    }

    @Override
    public String toString() {
        // Returns the raw stored path, not the full URL that getImageUrl builds.
        return imageSrc;
    }
}
