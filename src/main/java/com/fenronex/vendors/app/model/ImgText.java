/*
 * Pairs an image description with its image URL.
 */
package com.fenronex.vendors.app.model;

public class ImgText {

    public String imageDesc; // 图片描述
    public String imgurl; // 图片URL

    /**
     * Takes the description first and the URL second; the no-argument constructor leaves both
     * null.
     */
    public ImgText(String imgDes, String imageUrl) {
        imageDesc = imgDes;
        imgurl = imageUrl;
    }
    public ImgText() {
    }
   
}
