/*
 * Holds twelve strings for one element row. They are set once by the constructor and read back
 * through getters. The class has no setters, so a row never changes after it is built, and the
 * constructor stores each value as given, null included.
 */
package com.syvemex.teemageprecastin;

/**
 * One element row of QCSteel's list: the steel, corbel and electrical stages of a barcode.
 */
public class QcListView {

    private String Barcode;
    private String TableName;
    private String ElementID;
    private String SteelDate;
    private String CorbalDate;
    private String ElectricalDate;
    private String CorbalStatus;
    private String CorbalMaintenance;
    private String ElectricalStatus;
    private String ElectricalMaintenance;
    private String SteelStatus;
    private String SteelQcStatus;

    /**
     * Every parameter is a String, so the compiler cannot catch two swapped arguments. Callers
     * must follow the declared order: barcode, table name, element id, the steel, corbel and
     * electrical dates, the corbel and electrical status and maintenance pairs, then the steel
     * status and steel QC status.
     */
    public QcListView(String barcode, String tableName, String elementID, String steelDate, String corbalDate, String electricalDate, String corbalStatus, String corbalMaintenance, String electricalStatus, String electricalMaintenance, String steelStatus, String steelQcStatus) {
        Barcode = barcode;
        TableName = tableName;
        ElementID = elementID;
        SteelDate = steelDate;
        CorbalDate = corbalDate;
        ElectricalDate = electricalDate;
        CorbalStatus = corbalStatus;
        CorbalMaintenance = corbalMaintenance;
        ElectricalStatus = electricalStatus;
        ElectricalMaintenance = electricalMaintenance;
        SteelStatus = steelStatus;
        SteelQcStatus = steelQcStatus;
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

    public String getSteelDate() {
        return SteelDate;
    }

    public String getCorbalDate() {
        return CorbalDate;
    }

    public String getElectricalDate() {
        return ElectricalDate;
    }

    public String getCorbalStatus() {
        return CorbalStatus;
    }

    public String getCorbalMaintenance() {
        return CorbalMaintenance;
    }

    public String getElectricalStatus() {
        return ElectricalStatus;
    }

    public String getElectricalMaintenance() {
        return ElectricalMaintenance;
    }

    public String getSteelStatus() {
        return SteelStatus;
    }

    public String getSteelQcStatus() {
        return SteelQcStatus;
    }
}
