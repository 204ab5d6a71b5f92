/*
 * Extends BaseMaintenanceVo, so one object holds three things: the ResponseVo fields, a nested
 * MaintenanceListVo, and its own copy of nearly the same report fields. The two sets of report
 * fields are independent. For example, calling setArea here leaves the area of m_maintenanceListVo
 * unchanged. On top of the shared report fields, this class adds a counter, an owner id, an
 * ownership flag and a string maintenance unique id, and it has no device id.
 */
package com.sm.embassysuites.vo;

public class MaintenanceVo extends BaseMaintenanceVo {

    public int m_nId;
    public int m_nMaintenanceId;
    public String m_sReportedOn;
    public int m_nAssetType;
    public String m_sArea;
    public String m_sUrgencyLevel;
    public String m_sCapturedAddress;
    public String m_sDescription;
    public String m_location;
    public String m_workType;
    /**
     * Defaults to the string "0", whereas MaintenanceListVo's room number starts as null.
     * getRoomNumber therefore returns null only if setRoomNumber stored null.
     */
    public String m_roomNumber = "0";
    public String m_sFileName;
    public int m_nUserId;
    public int m_nActiveStatus;
    public String m_updatedOn;
    public String m_sLangFlag;

    public String m_sLongitude;
    public String m_sLatitude;
    /**
     * Stays -1 until setIsPending runs, the same start value used by MaintenanceListVo and
     * ServiceVo.
     */
    public int m_bIsPending = -1;

    /**
     * A plain int with no logic attached; it is 0 until setCounter runs.
     */
    public int counter;

    /**
     * owner_id is a String and is_owner is an int, and neither is compared with m_nUserId in this
     * class.
     */
    public String owner_id;
    /**
     * A string id held alongside the int m_nMaintenanceId; SData carries the same pair.
     */
    public String m_maintenanceUniqueId;
    public int is_owner;

    public int getActiveStatus() {
        return m_nActiveStatus;
    }

    public String getArea() {
        return m_sArea;
    }

    public int getAssetType() {
        return m_nAssetType;
    }

    public String getCapturedAddress() {
        return m_sCapturedAddress;
    }

    public int getCounter() {
        return counter;
    }

    public String getDescription() {
        return m_sDescription;
    }

    public String getFileName() {
        return m_sFileName;
    }

    public int getId() {
        return m_nId;
    }

    public int getIsPending() {
        return m_bIsPending;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public String getLangFlag() {
        return m_sLangFlag;
    }

    public String getLatitude() {
        return m_sLatitude;
    }

    public String getLocation() {
        return m_location;
    }

    public String getLongitude() {
        return m_sLongitude;
    }

    public int getMaintenanceId() {
        return m_nMaintenanceId;
    }

    public String getMaintenanceUniqueId() {
        return m_maintenanceUniqueId;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getReportedOn() {
        return m_sReportedOn;
    }

    public String getRoomNumber() {
        return m_roomNumber;
    }

    public String getUpdatedOn() {
        return m_updatedOn;
    }

    public String getUrgencyLevel() {
        return m_sUrgencyLevel;
    }

    public int getUserId() {
        return m_nUserId;
    }

    public String getWorkType() {
        return m_workType;
    }

    public void setActiveStatus(int activeStatus) {
        this.m_nActiveStatus = activeStatus;
    }

    public void setArea(String area) {
        this.m_sArea = area;
    }

    public void setAssetType(int assetType) {
        this.m_nAssetType = assetType;
    }

    public void setCapturedAddress(String capturedAddress) {
        this.m_sCapturedAddress = capturedAddress;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setDescription(String description) {
        this.m_sDescription = description;
    }

    public void setFileName(String fileName) {
        this.m_sFileName = fileName;
    }

    public void setId(int id) {
        this.m_nId = id;
    }

    public void setIsPending(int isPending) {
        this.m_bIsPending = isPending;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    public void setLangFlag(String langFlag) {
        this.m_sLangFlag = langFlag;
    }

    public void setLatitude(String latitude) {
        this.m_sLatitude = latitude;
    }

    public void setLocation(String location) {
        this.m_location = location;
    }

    public void setLongitude(String longitude) {
        this.m_sLongitude = longitude;
    }

    public void setMaintenanceId(int maintenanceId) {
        this.m_nMaintenanceId = maintenanceId;
    }

    public void setMaintenanceUniqueId(String maintenanceUniqueId) {
        this.m_maintenanceUniqueId = maintenanceUniqueId;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setReportedOn(String reportedOn) {
        this.m_sReportedOn = reportedOn;
    }

    public void setRoomNumber(String roomNumber) {
        this.m_roomNumber = roomNumber;
    }

    public void setUpdatedOn(String updatedOn) {
        this.m_updatedOn = updatedOn;
    }

    public void setUrgencyLevel(String urgencyLevel) {
        this.m_sUrgencyLevel = urgencyLevel;
    }

    public void setUserId(int userId) {
        this.m_nUserId = userId;
    }

    public void setWorkType(String workType) {
        this.m_workType = workType;
    }
}
