/*
 * Holds one dashboard row: a barcode and ten status strings for production stages and their QC
 * checks. StockYardDashBoard's loader reads these rows and its search filter copies them.
 */
package com.syvemex.teemageprecastin;

public class StockYardDashBoard1 {
    public String BarCode,
    ProdStatus,
    FabStatus,
    FabQcStatus,
    SteelStatus,
    SteelQcStatus,
    PlantStatus,
    CastStatus,
    CastQcStatus,
    StockYard,
    QcStockYard;

    /**
     * Arguments map to fields in the same order as the SELECT columns in StockYardDashBoard,
     * barcode first and stock yard QC status last. The loader passes values already turned into
     * "Pending" or "Completed".
     */
    public StockYardDashBoard1(String barCode,
                               String prodStatus,
                               String fabStatus,
                               String fabQcStatus,
                               String steelStatus,
                               String steelQcStatus,
                               String plantStatus,
                               String castStatus,
                               String castQcStatus,
                               String stockYard,
                               String qcStockYard) {
        BarCode =barCode;
        ProdStatus =prodStatus;
        FabStatus = fabStatus;
        FabQcStatus =fabQcStatus;
        SteelStatus =steelStatus;
        SteelQcStatus =steelQcStatus;// all List elements set in the constructor
        PlantStatus =plantStatus;
        CastStatus =castStatus;
        CastQcStatus =castQcStatus;
        StockYard =stockYard;
        QcStockYard =qcStockYard;

    }
    /**
     * Getters return the public fields directly; the search filter matches on getBarCode().
     */
    public String getBarCode(){
        return BarCode;
    }
    public String getProdStatus(){
        return ProdStatus;
    }
    public String getFabStatus(){
        return FabStatus;
    }
    public String getFabQcStatus(){
        return FabQcStatus;
    }
    public String getSteelStatus(){
        return SteelStatus;
    }
    public String getSteelQcStatus(){
        return SteelQcStatus;
    }
    public String getPlantStatus(){
        return PlantStatus;
    }
    public String getCastStatus(){
        return CastStatus;
    }
    public String getCastQcStatus(){
        return CastQcStatus;
    }
    public String getStockYard(){
        return StockYard;
    }
    public String getQcStockYard(){
        return QcStockYard;
    }
}
