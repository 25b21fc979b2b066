/*
 * Describes a picture folder as a bean. Its identity lies in its path alone: name, cover and items
 * play no part in equality.
 */
package com.lanvitor.takephoto.imagepicker;

import java.util.List;

/**
 * A folder of the device's pictures; two folders are the same when their paths are.
 */
public class Folder {
    private String name;
    private String path;
    private ImageItem cover;
    private List<ImageItem> imageItems;

    public static Folder newFolder() {
        return new Folder();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(List<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    @Override
    public boolean equals(Object o) {
        // A folder with a null path equals nothing, not even itself.
        return o instanceof Folder && path != null && path.equals(((Folder) o).path);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null path. Folders equal by path share the path's hash, which keeps
        // hash-based sets consistent.
        return path == null ? 0 : path.hashCode();
    }
}
