/*
 * Holds one list row of up to three strings, with one constructor for each field count. Fields a
 * constructor skips stay null, no constructor sets TableName, and getMouldAudio returns the same
 * Rack value as getRack.
 */
package com.syvemex.teemageprecastin;

public class ProdListView {
    public String GrbBarcode=null;
    public String Rack=null;
    public String Element=null;
    public String TableName;

    public ProdListView(String GrbBarcode){
        this.GrbBarcode=GrbBarcode;
    }
    public ProdListView(String GrbBarcode,String Rack){
        this.GrbBarcode=GrbBarcode;
        this.Rack=Rack;
    }
    public ProdListView(String GrbBarcode,String Rack,String Element){
        this.GrbBarcode=GrbBarcode;
        this.Rack=Rack;
        this.Element=Element;
    }

    public String getGrbBarcode(){
        return GrbBarcode;
    }
    public String getRack(){
        return Rack;
    }
    public String getMouldAudio(){
        return Rack;
    }
    public String getElement(){
        return Element;
    }
}
