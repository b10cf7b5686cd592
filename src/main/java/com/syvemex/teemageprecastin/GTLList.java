/*
 * Holds one vehicle number for a list row and whether its check box is ticked; the adapter sets
 * the flag, and selected rows drive the log update.
 */
package com.syvemex.teemageprecastin;

public class GTLList {

        public String VehicleNo1=null;
        public boolean isSelected;
        public GTLList(String vehicleNo){
            super();
        // getting values along with the construction
        VehicleNo1=vehicleNo;
        isSelected = false;}

        public String getVehicleNo1(){
        return VehicleNo1;
        }
        //////check box//////////////
        public boolean isSelected() {
        return isSelected;
        }


        public void setSelected(boolean selected) {
        isSelected = selected;
        }

        }
