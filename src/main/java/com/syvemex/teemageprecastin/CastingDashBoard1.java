/*
 * Holds one casting dashboard row as three strings, a barcode, a casting time and a user, which
 * are set once in the constructor and read back through plain getters.
 */
package com.syvemex.teemageprecastin;

public class CastingDashBoard1 {


    public String CastDashBarcode;
    public String DashboarCastingTime;
    public String DashboarCastingUser;


    public CastingDashBoard1(String castDashBarcode, String dashboarCastingTime, String dashboarCastingUser) {
        CastDashBarcode = castDashBarcode;
        DashboarCastingTime = dashboarCastingTime;
        DashboarCastingUser = dashboarCastingUser;

    }

    public String getCastDashBarcode() {
        return CastDashBarcode;
    }

    public String getDashboarCastingTime() {
        return DashboarCastingTime;
    }

    public String getDashboarCastingUser() {
        return DashboarCastingUser;
    }
}
