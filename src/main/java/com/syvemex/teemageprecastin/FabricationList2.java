/*
 * Holds one row of four strings, a serial number, values, a quantity and a steel meter figure, set
 * once in the constructor.
 */
package com.syvemex.teemageprecastin;

public class FabricationList2 {
    public String Sno1,values,Qnty,SteelMeter;

    public FabricationList2(String Sno1, String values, String Qnty, String SteelMeter)
    {
        this.Sno1=Sno1;
        this.values=values;
        this.Qnty=Qnty;
        this.SteelMeter=SteelMeter;
    }

    public String getSno1() {
        return Sno1;
    }
    public String getValues() {
        return values;
    }
    /**
     * Returns the Qnty field, the third constructor argument.
     */
    public String getQuantity() {
        return Qnty;
    }
    public String getSteelMeter() {
        return SteelMeter;
    }
}
