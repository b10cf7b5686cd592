/*
 * Holds one loaded log entry, made up of its log number, its vehicle number and the selection flag
 * that the list's checkboxes set and its buttons read.
 */
package com.syvemex.teemageprecastin;

public class LogEntryList1 {



        public String VEHICLENO = null;
        public String LOGENTRYNO = null;
        public boolean isSelected;

        /**
         * The log number comes first, as in the query's column order, and each entry starts
         * unselected.
         */
        public LogEntryList1(String LOGENTRYNO, String VEHICLENO) {
        this.LOGENTRYNO = LOGENTRYNO;
        this.VEHICLENO = VEHICLENO;
        this.isSelected = false;
    }

        public String getLOGENTRYNO() {
            return LOGENTRYNO;
        }


        public String getVEHICLENO() {
            return VEHICLENO;
        }
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
