/*
 * Holds a wallpaper entry: either a category with its image names or a single file name. The
 * file-name constructor leaves the image list null, so getImage then throws NullPointerException.
 */
package com.Lanvitix.walppapersheroescharge.pefe.model;

import java.util.ArrayList;
import java.util.List;

public class Wallpaper {
    private String name_category;
    private List<String> list_img;
    private String file_name;

    public Wallpaper() {
        list_img = new ArrayList<String>();
    }

    public Wallpaper(String name_category, List<String> list_img) {
        this.name_category = name_category;
        // Copies the list, unlike setListImage, which keeps the caller's own list.
        this.list_img = new ArrayList<String>(list_img);
    }

    public Wallpaper(String file_name) {
        this.file_name = file_name;
    }

    public void setNameCategory(String name_category) {
        this.name_category = name_category;
    }

    public String getNameCategory() {
        return name_category;
    }

    public void setListImage(List<String> list_img) {
        this.list_img = list_img;
    }

    public List<String> getListImage() {
        return list_img;
    }

    /**
     * The index must lie within the list, or get throws IndexOutOfBoundsException.
     */
    public String getImage(int image) {
        return list_img.get(image);
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
