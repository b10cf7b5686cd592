/*
 * Holds one plan row as plain strings plus a selection flag. The two constructors fill separate
 * field groups, barcode, table and element in one and batch, concrete, location and remark in the
 * other, and both set Weight. Fields the chosen constructor skips stay null, and neither
 * constructor sets Quantity. Fields are public, so callers may read them directly or through the
 * getters.
 */
package com.syvemex.teemageprecastin;

public class PlanList {
    public String BatchNo=null;
    public String Concrete=null;
    public String Location=null;
    public String Remark=null;
    public String Weight=null;

    public String Quantity;

    public String Barcode;
    public String TableName;
    public String ElementID;

    /**
     * Starts false from both constructors and changes only through setSelected or a direct write
     * to the field.
     */
    public boolean isSelected;

    public PlanList(String Barcode,String TableName,String ElementID,String Weight){
        this.Barcode = Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.Weight=Weight;
        this.isSelected=false;
    }
    public PlanList(String BatchNo,String Concrete,String Location,String Remark,String Weight){
        this.BatchNo = BatchNo;
        this.Concrete=Concrete;
        this.Location=Location;
        this.Remark=Remark;
        this.Weight=Weight;
        this.isSelected=false;
    }



    public String getBatchNo(){
        return BatchNo;
    }
    public String getConcrete(){
        return Concrete;
    }
    public String getLocation(){
        return Location;
    }
    public String getRemark(){
        return Remark;
    }
    public String getWeight(){
        return Weight;
    }
    public String getBarcode() {
        return Barcode;
    }
    public String getTableName(){
        return TableName;
    }
    public String getElementID(){
        return ElementID;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean selected){
        isSelected = selected;
    }
}
