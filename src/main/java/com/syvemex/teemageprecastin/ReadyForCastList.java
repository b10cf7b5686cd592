/*
 * Holds four strings for one row: barcode, concrete type, location type and remark. They are set
 * only by the constructor, stored as given with null included, and read through getters; there are
 * no setters.
 */
package com.syvemex.teemageprecastin;

/**
 * One ready-for-casting row of HollowCasting's list.
 */
public class ReadyForCastList {

    private String RFCBarcode;
    private String ConcereteType;
    private String LocationType;
    private String Remark;

    public ReadyForCastList(String RFCBarcode, String concereteType, String locationType, String remark) {
        this.RFCBarcode = RFCBarcode;
        ConcereteType = concereteType;
        LocationType = locationType;
        Remark = remark;
    }

    public String getRFCBarcode() {
        return RFCBarcode;
    }

    public String getConcereteType() {
        return ConcereteType;
    }

    public String getLocationType() {
        return LocationType;
    }

    public String getRemark() {
        return Remark;
    }
}
