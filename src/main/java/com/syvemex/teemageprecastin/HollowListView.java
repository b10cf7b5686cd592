/*
 * Holds a group barcode, date, time and an optional mould audio value, each exposed by its own
 * getter.
 */
package com.syvemex.teemageprecastin;

public class HollowListView
{
    public String GrbBarcode = null;
    public String Date = null;
    public String Time = null;
    public  String MouldAudio = null;
    /**
     * This constructor leaves MouldAudio null, so callers of getMouldAudio must allow for that.
     */
    public HollowListView(String grbBarcode, String date, String time) {
        GrbBarcode = grbBarcode;
        Date = date;
        Time = time;
    }

    public HollowListView(String grbBarcode, String date, String time,String mouldAudio) {
        GrbBarcode = grbBarcode;
        Date = date;
        Time = time;
        MouldAudio = mouldAudio;
    }
    public String getGrbBarcode() {
        return GrbBarcode;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getMouldAudio() {
        return MouldAudio;
    }
}
