/*
 * Immutable menu entry pairing an icon resource id, a numeric menu id, a title and a URL; getId
 * returns the menu id.
 */
package com.landaria.ebooks;

public class MenuItem2 {
    private int iconId;
    private int menuId;
    private String title;
    private String url;

    public MenuItem2(int iconId, int menuId, String title, String url) {
        this.url=url;
        this.menuId = menuId;
        this.iconId = iconId;
        this.title = title;
    }

    public int getId(){
        return this.menuId;
    }

    public String getUrl(){
        return this.url;
    }


    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
