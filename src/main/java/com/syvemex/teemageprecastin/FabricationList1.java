/*
 * Holds a selectable fabrication row keyed by barcode. Each constructor fills a different subset
 * of fields, and every field a constructor does not take keeps its null default.
 */
package com.syvemex.teemageprecastin;

public class FabricationList1
{
    /**
     * No constructor takes values, Sno1, Contract or Qnty, so their getters return null unless a
     * caller assigns these public fields directly.
     */
    public String Barcode=null,TableName=null,ElementID=null,tableAllocate=null,Quantity=null,values=null,Sno1=null,
    ProjectCode=null,Contract=null,Qnty=null;
    public boolean isSelected;


    public FabricationList1(String Barcode, String TableName, String ElementID)
    {
        this.Barcode=Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.isSelected=false;

    }
    /**
     * Use this overload when a table allocation and quantity are known. ProjectCode stays null
     * here.
     */
    public FabricationList1(String Barcode, String TableName, String ElementID,String tableAllocate,String Quantity)
    {
        this.Barcode=Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.tableAllocate=tableAllocate;
        this.Quantity=Quantity;
        this.isSelected=false;
    }
    /**
     * This overload records a project code instead of allocation and quantity, which both stay
     * null.
     */
    public FabricationList1(String Barcode, String TableName, String ElementID,String ProjectCode)
    {
        this.Barcode=Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.ProjectCode=ProjectCode;
        this.isSelected=false;
    }
    /**
     * Only the barcode is set. isSelected is not assigned here but still starts false as a boolean
     * field default.
     */
    public FabricationList1(String Barcode)
    {
        this.Barcode=Barcode;
    }


    public String getBarcode() {
        return Barcode;
    }
    public String getTableName() {
        return TableName;
    }
    public String getElementID() {
        return ElementID;
    }
    public String getSno1() {
        return Sno1;
    }
    public String getContract() {
        return Contract;
    }

    public String getTableAllocate() {
        return tableAllocate;
    }

    public String getValues() {
        return values;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public String getQuantity() {
        return Quantity;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
