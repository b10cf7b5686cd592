/*
 * Holds one element's barcode, table name, element id, time and fabrication date, plus an optional
 * mould audio value and a selection flag. The flag can be read and changed after the object is
 * built.
 */
package com.syvemex.teemageprecastin;

public class HollowListView1 {

    /**
     * Both constructors start this flag as false, and only setSelected changes it later.
     */
    public boolean isSelected;
    public String Barcode;
    public String TableName;
    public String ElementID;
    public String Time;
    public String FabDate;
    public String MouldAudio;

    /**
     * MouldAudio stays null when this constructor is used. Only the six-argument form sets it.
     */
    public HollowListView1(String barcode, String tableName, String elementID, String time, String fabDate) {
        Barcode = barcode;
        TableName = tableName;
        ElementID = elementID;
        Time = time;
        FabDate = fabDate;
        isSelected = false;
    }

    public HollowListView1(String barcode, String tableName, String elementID, String time, String fabDate, String mouldAudio) {
        Barcode = barcode;
        TableName = tableName;
        ElementID = elementID;
        Time = time;
        FabDate = fabDate;
        MouldAudio = mouldAudio;
        isSelected = false;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getTableName() {
        return TableName;
    }

    public String getElementID() {
        return ElementID;
    }

    public String getTime() {
        return Time;
    }

    public String getFabDate() {
        return FabDate;
    }

    public String getMouldAudio() {
        return MouldAudio;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * This flips only this item's flag; nothing here clears the selection on other items.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
