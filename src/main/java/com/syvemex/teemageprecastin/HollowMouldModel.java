/*
 * Holds a barcode and a project name for one hollow mould entry, set once and read through
 * getters.
 */
package com.syvemex.teemageprecastin;

public class HollowMouldModel {

    public String Barcode, ProjectName;

    public HollowMouldModel(String barcode, String projectname) {
        Barcode = barcode;
        ProjectName = projectname;
    }
    public String getBarcode() {
        return Barcode;
    }

    public String getProjectName() {
        return ProjectName;
    }



}
