/*
 * Holds one log entry number and one vehicle number with a selection flag that starts false and is
 * reachable both as a public field and through isSelected and setSelected.
 */
package com.syvemex.teemageprecastin;

public class LogEdit1 {

    public String LOGENTRYNO = null;
    public String VEHICLENO = null;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected;
    public LogEdit1(String LOGENTRYNO,String VEHICLENO){
        this.LOGENTRYNO = LOGENTRYNO;
        this.VEHICLENO = VEHICLENO;
        isSelected = false;
    }

    public String getLOGENTRYNO() {
        return LOGENTRYNO;
    }


    public String getVEHICLENO() {
        return VEHICLENO;
    }

}
