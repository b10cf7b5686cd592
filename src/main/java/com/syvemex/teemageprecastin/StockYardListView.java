/*
 * Carries one stock yard list row: barcode, table name and id, element id, cast QC date, stock
 * yard start date and an optional QC audio value, each exposed through a getter.
 */
package com.syvemex.teemageprecastin;

public class StockYardListView
{
    public String Barcode;
    public String TableName;
    public String ElementID;
    public String CastQcDate;
    public String StockYardStartDate;
    public String TableId;
    public String QcAudio;

    /**
     * The six-value form leaves QcAudio null, so getLoadQcAudio returns null for objects built
     * this way.
     */
    public StockYardListView(String Bar,
                             String Table,

                             String Element,
                             String QcDate,
                             String StkStartDate,
                             String TableId) {
        Barcode =Bar;
        TableName =Table;
        ElementID =Element;
        CastQcDate =QcDate;                        //String array element set as constructors
        StockYardStartDate =StkStartDate;
        this.TableId = TableId;
    }



    /**
     * The seven-value form takes the same order as the six-value constructor, with QcAudio added
     * last.
     */
    public StockYardListView(String barcode, String TableName,String ElementID,String CastQcDate, String StockYardStartDate ,String TableId, String QcAudio) {
        Barcode = barcode;
        this.TableName = TableName;
        this.ElementID = ElementID;
        this.CastQcDate = CastQcDate;                        //String array element set as constructors
        this.StockYardStartDate = StockYardStartDate;
        this.TableId = TableId;
        this.QcAudio = QcAudio;
    }

    public String getBarcode(){
        return Barcode;
    }

    public String getTableName(){
        return TableName;
    }

    public String getElementID(){
        return ElementID;
    }

    public String getCastQcDate(){
        return CastQcDate;
    }

    public String getStockYardStartDate(){
        return StockYardStartDate;
    }
    public String getTableId(){
        return TableId;
    }

    public String getLoadQcAudio() {
        return QcAudio;
    }

}
