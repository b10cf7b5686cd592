/*
 * Row model for LogEdit's list: a barcode, a vehicle number and a tick flag. The flag starts
 * false, the adapter's checkbox writes it, and the removal code reads it.
 */
package com.syvemex.teemageprecastin;

public class LogEditList1 {
    public String LOGBARCODE = null;

    public String getVEHICLENO() {
        return VEHICLENO;
    }

    public String VEHICLENO = null;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected;
    /**
     * This form leaves VEHICLENO null.
     */
    public LogEditList1(String LOGBARCODE){
        this.LOGBARCODE = LOGBARCODE;
        isSelected = false;
    }

    public LogEditList1(String LOGBARCODE, String VEHICLENO) {
        this.LOGBARCODE = LOGBARCODE;
        this.VEHICLENO = VEHICLENO;
        isSelected = false;
    }

    public String getLOGBARCODE() {
        return LOGBARCODE;
    }

}
