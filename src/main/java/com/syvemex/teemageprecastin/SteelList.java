/*
 * Holds one barcode record with its time and user as three strings, set once through the
 * constructor and read back through the getters.
 */
package com.syvemex.teemageprecastin;

public class SteelList {
    public String SteelDashBarcode,SteelTime,SteelUser;

    public SteelList( String SteelDashBarcode,String SteelTime,String SteelUser) {

        this.SteelDashBarcode = SteelDashBarcode;
        this.SteelTime = SteelTime;
        this.SteelUser = SteelUser;

    }
    public String getSteelDashBarcode() {
        return SteelDashBarcode;
    }
    public String getSteelTime() {
        return SteelTime;
    }
    public String getSteelUser() {
        return SteelUser;
    }
}
