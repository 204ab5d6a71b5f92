/*
 * Adds one nested MaintenanceListVo record to the response fields inherited from ResponseVo. The
 * getter and setter pass the reference through unchanged.
 */
package com.sm.embassysuites.vo;

public class BaseMaintenanceVo extends ResponseVo {

    public MaintenanceListVo m_maintenanceListVo;

    public MaintenanceListVo getMaintenanceListVo() {
        return m_maintenanceListVo;
    }

    public void setMaintenanceListVo(MaintenanceListVo maintenanceListVo) {
        this.m_maintenanceListVo = maintenanceListVo;
    }
}
