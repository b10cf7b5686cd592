package com.syvemex.teemageprecastin;

/**
 * One element row of SiteReceived's list: its barcode, element id and whether it is ticked.
 */
public class SiteRecList {

    private String SiteBarcode;
    private String SiteElementID;
    private boolean selected;

    public SiteRecList(String siteBarcode, String siteElementID) {
        SiteBarcode = siteBarcode;
        SiteElementID = siteElementID;
    }

    public String getSiteBarcode() {
        return SiteBarcode;
    }

    public String getSiteElementID() {
        return SiteElementID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
