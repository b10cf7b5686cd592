/*
 * Holds one erection row's count, id, project code and quantity as strings, plus a selection flag
 * read by isSelected and written by setSelected.
 */
package com.syvemex.teemageprecastin;

public class EractionList {

    public String eractionId, count,projectCode,qntity;
    public boolean isSelected;

    /**
     * Note the argument order: count comes before eractionId. The selection flag starts
     * unselected.
     */
    public EractionList(String count, String eractionId, String projectCode, String qntity) {

        this.count = count;
        this.eractionId = eractionId;
        this.projectCode = projectCode;
        this.qntity = qntity;
        isSelected = false;
    }


    /**
     * Sets only eractionId; the other strings stay null and isSelected stays false.
     */
    public EractionList(String s)
    {
        this.eractionId = s;
    }

    public String getCount() {

        return count;
    }

    public String getEractionId() {
        return eractionId;
    }
    public String getProjectCode() {
        return projectCode;
    }

    public String getQnty() {
        return qntity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean toggled)
    {
        this.isSelected = toggled;
    }


}
