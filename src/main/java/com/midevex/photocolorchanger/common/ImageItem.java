/*
 * Holds the file name, path and kind of one saved image for the album list; only name and path
 * have getters, and all three are fixed at construction.
 */
package com.midevex.photocolorchanger.common;

/**
 * One image row of the album list: the file name shown under the image and the file path.
 */
public class ImageItem {

    private String fileName;
    private String imagePath;
    private String type;

    public ImageItem(String fileName, String imagePath, String type) {
        this.fileName = fileName;
        this.imagePath = imagePath;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
