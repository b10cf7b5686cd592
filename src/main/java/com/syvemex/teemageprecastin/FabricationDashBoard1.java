/*
 * Holds one read-only record pairing a barcode with the time and user of its fabrication, as three
 * strings passed to the constructor and read back through getters.
 */
package com.syvemex.teemageprecastin;

public class FabricationDashBoard1 {
    public String FabDashBarcode,DashboarfabricationTime,DashboarfabricationUser;

    public FabricationDashBoard1(String FabDashBarcode, String DashboarfabricationTime, String DashboarfabricationUser) {
        this.FabDashBarcode = FabDashBarcode;
        this.DashboarfabricationTime = DashboarfabricationTime;
        this.DashboarfabricationUser = DashboarfabricationUser;
    }

    public String getFabDashBarcode() {
        return FabDashBarcode;
    }

    public String getDashboarfabricationTime() {
        return DashboarfabricationTime;
    }

    public String getDashboarfabricationUser() {
        return DashboarfabricationUser;
    }
}
