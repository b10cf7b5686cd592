/*
 * Pairs a barcode string with a selection flag that starts false and changes only through
 * setSelected or the public field.
 */
package com.syvemex.teemageprecastin;

public class HollowStrandsList {
    public String GrbBarcode;
    public boolean isSelected;

    public HollowStrandsList(String drawNo) {
        this.GrbBarcode = drawNo;
        this.isSelected = false;
    }

    public String getGrbBarcode() {
        return GrbBarcode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


}
