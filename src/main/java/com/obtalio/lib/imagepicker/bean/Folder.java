/*
 * Image folder record whose equality compares paths case-insensitively. A non-Folder argument
 * falls back to identity comparison after the cast failure is printed.
 */
package com.obtalio.lib.imagepicker.bean;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public List<Image> images;

    @Override
    public boolean equals(Object o) {
        boolean ret;
        try {
            Folder other = (Folder) o;
            ret = this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            ret = super.equals(o);
        }
        return ret;
    }
}
