/*
 * Holds one barcode row with its table name, table id and project code, plus a selection flag that
 * changes only through setSelected.
 */
package com.syvemex.teemageprecastin;

public class HollowProductionList {
    public String Barcode,TableName,TableID, ProjectCode;
    public boolean isSelected;

    public HollowProductionList( String barcode, String tableName, String tableID, String projectCode) {

        Barcode = barcode;
        TableName = tableName;
        TableID = tableID;
        ProjectCode = projectCode;

        // Each row starts unselected.
        isSelected = false;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getTableName() {
        return TableName;
    }

    public String getTableID() {
        return TableID;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
