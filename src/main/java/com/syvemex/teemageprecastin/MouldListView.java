/*
 * Plain holder pairing a barcode string with a second string, StrandsAudio, which getMouldAudio
 * returns and which stays null under the one-argument constructor.
 */
package com.syvemex.teemageprecastin;

public class MouldListView {
    public String GrbBarcode = null;
    public String StrandsAudio = null;

    public MouldListView(String grbBarcode) {
        GrbBarcode = grbBarcode;
    }

    public MouldListView(String grbBarcode, String strandsAudio) {
        GrbBarcode = grbBarcode;
        StrandsAudio = strandsAudio;
    }

    public String getGrbBarcode(){
        return GrbBarcode;
    }
    public String getMouldAudio(){
        return StrandsAudio;
    }
}
