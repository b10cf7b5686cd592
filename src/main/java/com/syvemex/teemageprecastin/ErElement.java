/*
 * Holds five strings for one list row, set once through the constructor in the order types, floor,
 * tower, zone, element, and read back through the matching getters or the public fields.
 */
package com.syvemex.teemageprecastin;

public class ErElement  {

    public String types, floor,tower,zone,element;
    public ErElement(String types, String floor,String tower,String zone,String element) {
        this.types = types;
        this.floor = floor;
        this.tower = tower;
        this.zone = zone;
        this.element = element;


    }
    public String getTypes() {
        return types;
    }

    public String getFloor() {

        return floor;
    }
    public String getTower() {

        return tower;
    }
    public String getZone() {

        return zone;
    }
    public String getElement() {
        return element;
    }


}
