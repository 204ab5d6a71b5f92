/*
 * Adds a location payload and a sync date to the shared response fields from ResponseVo.
 */
package com.sm.embassysuites.vo;

public class LocationVo extends ResponseVo {

    public LocationDataVo m_locationDataVo;
    /**
     * Kept as a raw string; no date format is checked.
     */
    public String m_syncDate;

    public LocationDataVo getLocationDataVo() {
        return m_locationDataVo;
    }

    public String getSyncDate() {
        return m_syncDate;
    }

    public void setLocationDataVo(LocationDataVo locationDataVo) {
        this.m_locationDataVo = locationDataVo;
    }

    public void setSyncDate(String syncDate) {
        this.m_syncDate = syncDate;
    }
}
