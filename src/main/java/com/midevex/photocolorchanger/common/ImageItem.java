package com.midevex.photocolorchanger.common;

/**
 * One image row of the album list: the file name shown under the image and the file path.
 */
public class ImageItem {

    private String userName;
    private String imageUrl;
    private String type;

    public ImageItem(String userName, String imageUrl, String type) {
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
