/*
 * Holds one location entry in which every value is a String, including id, sort order and active
 * status. Any numeric comparison or sorting needs the caller to parse the values first.
 */
package com.sm.embassysuites.vo;

public class LocationsListDataVo {
    public String m_deleted;

    public String m_id;

    public String m_name;

    /**
     * Exposed through getSortOrderNo and setSortOrderNo, whose names differ from the field name.
     */
    public String m_nSortOrderNO;

    /**
     * Exposed through getStatus and setStatus; MaintenanceListVo keeps its active status as an int
     * instead.
     */
    public String m_nActiveStatus;
    
    public String getDeleted() {
        return m_deleted;
    }

    public String getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public String getSortOrderNo() {
        return m_nSortOrderNO;
    }

    public String getStatus() {
        return m_nActiveStatus;
    }

    public void setDeleted(String _deleted) {
        this.m_deleted = _deleted;
    }

    public void setId(String _id) {
        this.m_id = _id;
    }

    public void setName(String _name) {
        this.m_name = _name;
    }

    public void setSortOrderNo(String sortOrderNo) {
        this.m_nSortOrderNO = sortOrderNo;
    }

    public void setStatus(String status) {
        this.m_nActiveStatus = status;
    }
}
