/*
 * Holds a listed item with its seller details and turns raw fields into what callers use: keyword
 * lists split from the keywords text or the title, image URLs with defaults, a display name, a
 * public link and a favorite flag kept as a nullable number.
 */
package com.elberio.bsell.api.model;

import com.elberio.bsell.api.UserService;

import java.util.ArrayList;
import java.util.List;

public class Item {

    public Integer id;
    public String title;
    public String description;
    public String price;
    public String slug;
    public String userSlug;
    public Integer commentCount;
    public Integer likedCount;
    public int itemCondition = -1;
    public String city;
    private String keywords;
    public boolean isOwnItem;
    public String createdAt;
    private List<Picture> pictures;
    private String fullName;
    private String shopName;
    private String imageSrc;
    private String userPhone;
    public boolean isSold;
    private Integer isFav;

    /**
     * Splits on the given regex, trims each piece and drops empty ones; for example " red, ,blue "
     * with "," gives [red, blue]. Null text gives null, and text made only of separators, such as
     * ",", splits to an empty array and also yields null instead of an empty list.
     */
    List<String> generateKeywords(String keywords, String split) {
        if(keywords == null) return null;

        List<String> kw = null;
        String[] arr = keywords.trim().split(split);
        if(arr.length > 0) {
            kw = new ArrayList<>();
            for(int i=0; i<arr.length; i++) {
                if(arr[i].trim().isEmpty()) continue;
                kw.add(arr[i].trim());
            }
        }
        return kw;
    }

    public List<String> getKeywords() {
        return generateKeywords(keywords, ",");
    }

    public List<String> getKeywordsFromTitle() {
        return  generateKeywords(title, " ");
    }

    public String getMobileNo() {
        // An empty phone string is treated the same as a missing one.
        if(userPhone == null || userPhone.isEmpty()) return null;
        return userPhone;
    }

    public List<Picture> getPictures() {
        // Adds a default-thumbnail Picture to the stored list itself the first time it is empty,
        // so later calls see that one entry; a null list throws.
        if(pictures.isEmpty()) {
            pictures.add(new Picture(UserService.defaultThumbImage));
        }
        return pictures;
    }

    public String getProfileImage() {
        String img = imageSrc != null ? imageSrc : UserService.defaultProfileImage;
        return UserService.toFullUrl(img);
    }

    public String getUserName() {
        // A null shopName throws here; an empty one falls back to fullName.
        return shopName.isEmpty() ? fullName : shopName;
    }

    public String getPublicLink() {
        return UserService.baseUrl + "/item/" + slug;
    }

    public boolean isFavorite() {
        // Favorite state is only the nullness of isFav: setting true stores 1 and false stores
        // null.
        return isFav != null;
    }

    public void setFavorite(boolean favorite) {
        isFav = favorite ? 1 : null;
    }
}
