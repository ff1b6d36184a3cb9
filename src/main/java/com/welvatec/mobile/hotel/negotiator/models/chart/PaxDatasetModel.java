/*
 * Pairs a pax id with a data set id as two plain ints, both 0 until set.
 */
package com.welvatec.mobile.hotel.negotiator.models.chart;

public class PaxDatasetModel {
    private int paxId;
    private int dataSetId;

    public int getPaxId() {
        return paxId;
    }

    public void setPaxId(int paxId) {
        this.paxId = paxId;
    }

    public int getDataSetId() {
        return dataSetId;
    }

    public void setDataSetId(int dataSetId) {
        this.dataSetId = dataSetId;
    }
}
