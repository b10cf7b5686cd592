/*
 * Holds one record of barcode, table name, element ID and fab date, plus an optional audio value.
 * The four-argument constructor leaves FabAudio null, and the getters return the public fields.
 */
package com.syvemex.teemageprecastin;

public class fablistview2 {
    public String TableName,Barcode,ElementID,FabDate,FabAudio;

    public fablistview2(String barcode,String tablename,String elementid,String fabdate)
    {
        Barcode = barcode;
        TableName = tablename;
        ElementID = elementid;
        FabDate = fabdate;
    }
    /**
     * Same as the four-argument constructor, but also sets FabAudio.
     */
    public fablistview2(String barcode,String tablename,String elementid,String fabdate,String faudio)
    {
        Barcode = barcode;
        TableName = tablename;
        ElementID = elementid;
        FabDate = fabdate;
        FabAudio = faudio;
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
    public String getFabDate() {
        return FabDate;
    }
    public String getFabAudio() {
        return FabAudio;
    }

}
