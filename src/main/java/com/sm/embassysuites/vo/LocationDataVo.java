/*
 * Splits location records into two lists, one for modified entries and one for new entries. Each
 * getter returns the stored list itself, so changes made through it show up here.
 */
package com.sm.embassysuites.vo;

import java.util.ArrayList;

public class LocationDataVo {

    /**
     * Both lists are null until their setters run, so callers must check before iterating.
     */
    public ArrayList<LocationsListDataVo> m_locationModifiedData;

    public ArrayList<LocationsListDataVo> m_locationNewData;

    public ArrayList<LocationsListDataVo> getLocationModifiedData() {
        return m_locationModifiedData;
    }

    public ArrayList<LocationsListDataVo> getLocationNewData() {
        return m_locationNewData;
    }

    public void setLocationModifiedData(ArrayList<LocationsListDataVo> locationModifiedData) {
        this.m_locationModifiedData = locationModifiedData;
    }

    public void setLocationNewData(ArrayList<LocationsListDataVo> locationNewData) {
        this.m_locationNewData = locationNewData;
    }
}
