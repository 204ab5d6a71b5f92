/*
 * Carries one maintenance report: ids, report and update times, asset type, area, urgency,
 * address, description, location, work type, room number, file name, reporting user, active
 * status, language flag, device id and coordinates. Every value sits in a public field whose
 * getter and setter store and return it unchanged. Times and coordinates stay strings, so parsing
 * and range checks belong to the caller.
 */
package com.sm.embassysuites.vo;

public class MaintenanceListVo {
    /**
     * Both ids are ints that start at 0, so a stored 0 cannot be told apart from an id that was
     * never assigned.
     */
    public int m_nId;
    public int m_nMaintenanceId;
    /**
     * Kept as a string with no enforced date format.
     */
    public String m_sReportedOn;
    /**
     * A plain int code with no range check; it is 0 until setAssetType runs. ServiceVo keeps the
     * asset type as a String.
     */
    public int m_nAssetType;
    public String m_sArea;
    public String m_sUrgencyLevel;
    public String m_sCapturedAddress;
    public String m_sDescription;
    public String m_location;
    public String m_workType;
    public String m_roomNumber;
    public String m_sFileName;
    public int m_nUserId;
    /**
     * An int here, but a String in LocationsListDataVo, so values must be converted when copied
     * between the two.
     */
    public int m_nActiveStatus;
    public String m_updatedOn;
    public String m_sLangFlag;

    /**
     * Present here but absent from MaintenanceVo, so a device id is lost when a record is copied
     * field by field into that class.
     */
    public String m_deviceId;
    /**
     * Longitude and latitude are strings, so no numeric range is enforced.
     */
    public String m_sLongitude;
    public String m_sLatitude;
    /**
     * Starts at -1 rather than the int default of 0. getIsPending returns -1 until setIsPending
     * stores another value.
     */
    public int m_bIsPending = -1;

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

    public String getDescription() {
        return m_sDescription;
    }

    public String getDeviceId() {
        return m_deviceId;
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

    public void setDescription(String description) {
        this.m_sDescription = description;
    }

    public void setDeviceId(String deviceId) {
        this.m_deviceId = deviceId;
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
