/*
 * Holds one entry of an item list with its seller and favorite state, resolving image URLs and a
 * display name; isProcessing is a plain flag defaulting to false.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

public class ReturnListItem {
    public Integer id;
    public String title;
    public String slug;
    public String userSlug;
    private String shopName;
    private String fullName;
    private String imageSrc;
    private Picture picture;
    public String price;
    public boolean isSold;
    private Integer isFav;
    public boolean isProcessing = false;

    public String getItemThumbnail() {
        // Uses the picture's own URL when a picture is present, otherwise the default thumbnail
        // URL.
        if(picture != null) return picture.getImageUrl();

        return UserService.toFullUrl(UserService.defaultThumbImage);
    }

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }

    public String getUserName() {
        // Falls back to fullName only when shopName is empty; a null shopName throws.
        return shopName.isEmpty() ? fullName : shopName;
    }

    public boolean isFavorite() {
        // Favorite is stored as a nullable number: null means not favorite, 1 means favorite.
        return isFav != null;
    }

    public void setFavorite(boolean favorite) {
        isFav = favorite ? 1 : null;
    }
}
