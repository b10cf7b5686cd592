/*
 * Holds one dashboard row as thirteen strings: a barcode, an element ID and eleven stage statuses,
 * each exposed both as a public field and through a getter. The dashboard builds one per query
 * row, filling ElementID from the PROJCODE column and the statuses with already spelled-out text,
 * and the filter copies rows field by field through the getters.
 */
package com.syvemex.teemageprecastin;

public class HollowStockYardDashBoard1 {

    public String BarCode;
    public String ElementID;
    public String ProdStatus;
    public String StranStatus;
    public String MouldStatus;
    public String StranQcStatus;
    public String PlantStatus;
    public String CastStatus;

    public String CastQcStatus;
    public String PlanStatus;
    public String MarkStatus;
    public String CuttStatus;
    public String DemouldStatus;

    /**
     * Arguments are positional and all Strings, so swapping two statuses still compiles; the order
     * must match the dashboard's column order, from PRODSTATUS through DEMOULDSTATUS.
     */
    public HollowStockYardDashBoard1(String BarCode, String ElementID, String ProdStatus,String StranStatus,String MouldStatus, String StranQcStatus, String PlantStatus, String CastStatus, String CastQcStatus, String PlanStatus, String MarkStatus, String CuttStatus, String DemouldStatus) {
        this.BarCode = BarCode;
        this.ElementID = ElementID;
        this.ProdStatus = ProdStatus;
        this.StranStatus = StranStatus;
        this.MouldStatus = MouldStatus;
        this.StranQcStatus = StranQcStatus;
        this.PlantStatus = PlantStatus;
        this.CastStatus = CastStatus;
        this.CastQcStatus = CastQcStatus;
        this.PlanStatus = PlanStatus;
        this.MarkStatus = MarkStatus;
        this.CuttStatus = CuttStatus;
        this.DemouldStatus = DemouldStatus;
    }

    public String getBarCode() {return BarCode;}
    public String getElementID() {
        return ElementID;
    }
    public String getProdStatus() {
        return ProdStatus;
    }
    public String getStranStatus() {
        return StranStatus;
    }
    public String getMouldStatus() {
        return MouldStatus;
    }
    public String getStranQcStatus() {
        return StranQcStatus;
    }
    public String getPlantStatus() {
        return PlantStatus;
    }
    public String getCastStatus() {
        return CastStatus;
    }
    public String getCastQcStatus() {
        return CastQcStatus;
    }

    public String getPlanStatus() {
        return PlanStatus;
    }
    public String getMarkStatus() {
        return MarkStatus;
    }
    public String getCuttStatus() {
        return CuttStatus;
    }
    public String getDemouldStatus() { return DemouldStatus;}
}
