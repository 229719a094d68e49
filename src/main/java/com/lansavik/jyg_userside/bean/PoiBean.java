/*
 * Holds one row of the address picker built from map search results: a title, city, ad, snippet, a
 * flag for the current-location row, and a selected mark the list can toggle.
 */
package com.lansavik.jyg_userside.bean;

/**
 * 选择地址列表中的一项（地图 POI）
 */
public class PoiBean {

    private String titleName;
    private String cityName;
    private String ad;
    private String snippet;
    /**
     * Set once through the constructor; nothing changes it afterwards.
     */
    private boolean loc;//当前位置那一行，不显示地址
    /**
     * Starts false and is the only field with a setter, so selection is tracked by flipping it on
     * each row.
     */
    private boolean selected;

    /**
     * Takes every field except selected, so each new row starts unselected.
     */
    public PoiBean(String titleName, String cityName, String ad, String snippet, boolean loc) {
        this.titleName = titleName;
        this.cityName = cityName;
        this.ad = ad;
        this.snippet = snippet;
        this.loc = loc;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAd() {
        return ad;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isLoc() {
        return loc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
