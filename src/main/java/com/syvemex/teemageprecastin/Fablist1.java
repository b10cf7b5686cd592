/*
 * Holds one selectable row: a barcode, a table name, an element ID and an optional value. The
 * selection flag starts false and changes only through setSelected or direct field access.
 */
package com.syvemex.teemageprecastin;

public class Fablist1
{
    /**
     * Value stays null when the three-argument constructor is used. Only the four-argument one
     * fills it.
     */
    public String Barcode=null,TableName=null,ElementID=null,Value=null;
    public boolean isSelected;


    public Fablist1(String Barcode, String TableName, String ElementID)
    {
        this.Barcode=Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.isSelected=false;

    }
    public Fablist1(String Barcode, String TableName, String ElementID,String Value)
    {
        this.Barcode=Barcode;
        this.TableName=TableName;
        this.ElementID=ElementID;
        this.Value=Value;
        this.isSelected=false;
    }



    public String getBarcode1() {
        return Barcode;
    }
    public String getTableName1() {
        return TableName;
    }
    public String getElementID1() {
        return ElementID;
    }

    public String getValue1() {
        return Value;
    }

    /**
     * Reports the flag that setSelected writes. It is false right after either constructor.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
