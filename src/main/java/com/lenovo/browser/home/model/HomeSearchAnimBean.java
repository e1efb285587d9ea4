/*
 * Serializable holder for a search layout: a top margin, X and Y scale factors, X and Y
 * translation offsets and two text strings. Each field has a getter and setter, and toString
 * prints every field.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

public class HomeSearchAnimBean implements Serializable {
    /**
     * Values are only stored and returned; no method here derives or checks them, so their range
     * is whatever the caller passes.
     */
    private int searchMarginTop;
    private float scaleToX;
    private float scaleToY;
    private int translateToX;
    private int translateToY;
    /**
     * Both text fields start as empty strings, so the five-argument and no-argument constructors
     * leave them empty, not null.
     */
    private String etText = "";
    private String searchBtnText = "";

    /**
     * Sets all seven fields; passing null here replaces the empty-string defaults with null.
     */
    public HomeSearchAnimBean(int searchMarginTop, float scaleToX, float scaleToY, int translateToX, int translateToY, String etText, String searchBtnText) {
        this.searchMarginTop = searchMarginTop;
        this.scaleToX = scaleToX;
        this.scaleToY = scaleToY;
        this.translateToX = translateToX;
        this.translateToY = translateToY;
        this.etText = etText;
        this.searchBtnText = searchBtnText;
    }

    /**
     * Leaves etText and searchBtnText at their empty-string defaults.
     */
    public HomeSearchAnimBean(int searchMarginTop, float scaleToX, float scaleToY, int translateToX, int translateToY) {
        this.searchMarginTop = searchMarginTop;
        this.scaleToX = scaleToX;
        this.scaleToY = scaleToY;
        this.translateToX = translateToX;
        this.translateToY = translateToY;
    }

    /**
     * Numeric fields stay 0 and text fields stay empty until the setters are called.
     */
    public HomeSearchAnimBean(){

    }

    public String getEtText() {
        return etText;
    }

    public float getScaleToX() {
        return scaleToX;
    }

    public float getScaleToY() {
        return scaleToY;
    }

    public String getSearchBtnText() {
        return searchBtnText;
    }

    public int getSearchMarginTop() {
        return searchMarginTop;
    }

    public int getTranslateToX() {
        return translateToX;
    }

    public int getTranslateToY() {
        return translateToY;
    }

    public void setEtText(String etText) {
        this.etText = etText;
    }

    public void setScaleToX(float scaleToX) {
        this.scaleToX = scaleToX;
    }

    public void setScaleToY(float scaleToY) {
        this.scaleToY = scaleToY;
    }

    public void setSearchBtnText(String searchBtnText) {
        this.searchBtnText = searchBtnText;
    }

    public void setSearchMarginTop(int searchMarginTop) {
        this.searchMarginTop = searchMarginTop;
    }

    public void setTranslateToX(int translateToX) {
        this.translateToX = translateToX;
    }

    public void setTranslateToY(int translateToY) {
        this.translateToY = translateToY;
    }

    @Override
    public String toString() {
        return "HomeSearchAnimBean{" +
                "searchMarginTop=" + searchMarginTop +
                ", scaleToX=" + scaleToX +
                ", scaleToY=" + scaleToY +
                ", translateToX=" + translateToX +
                ", translateToY=" + translateToY +
                ", etText='" + etText + '\'' +
                ", searchBtnText='" + searchBtnText + '\'' +
                '}';
    }
}
