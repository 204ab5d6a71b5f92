/*
 * Holds one maintenance record in its serializable form, with a mix of snake_case and m_-prefixed
 * fields. Several accessors don't follow their field names: getid and setid reach maintenance_id,
 * getAssetsType reaches asset_type, getCapturedAddress reaches captured_adress, getUpdatedOn
 * reaches upadate_on, and setbIsPending pairs with getIsPending. Unlike MaintenanceListVo and
 * MaintenanceVo, the ids and the asset type are Strings here, so copying between these classes
 * needs conversion. Serializable uses default serialization, so renaming or retyping a field
 * changes the serialized form.
 */
package com.sm.embassysuites.vo;

import java.io.Serializable;

public class ServiceVo implements Serializable {

        /**
         * Stays -1 until setbIsPending stores another value.
         */
        public int m_bIsPending = -1;

        /**
         * Separate date and time strings with no format check, held apart from reported_on and
         * upadate_on.
         */
        public String m_date;
        public String latitude;

        public String longitude;
        public String device_id;

        /**
         * A String here, while the other maintenance classes store the maintenance id as an int.
         */
        public String maintenance_id;

        /**
         * Also a String, unlike the int user id in MaintenanceListVo and MaintenanceVo.
         */
        public String user_id;

        public String reported_on;

        public String asset_type;

        public String urgency_level;

        public String area;

        /**
         * The field spelling differs from the accessor names, so anything that reads fields by
         * name must use captured_adress.
         */
        public String captured_adress;

        public String description;

        public String location;

        public String work_type;

        /**
         * Starts as null, unlike MaintenanceVo's room number, which starts as "0".
         */
        public String m_roomNumber;

        public String file_name;

        /**
         * An int status, exposed through getStatus and setStatus.
         */
        public int status;

        /**
         * Reached through getUpdatedOn and setUpdatedOn despite the field's spelling.
         */
        public String upadate_on;

        public String m_langFlag;

        public String m_time;

        /**
         * counter, is_owner, owner_id and maintenance_unique_id mirror MaintenanceVo's fields. In
         * both classes is_owner is an int and owner_id is a String.
         */
        public int counter;

        public int is_owner;

        public String maintenance_unique_id;

        public String owner_id;


        public String getArea() {
                return area;
        }

        public String getAssetsType() {
                return asset_type;
        }

        public String getCapturedAddress() {
                return captured_adress;
        }

        public int getCounter() {
                return counter;
        }

        public String getDate() {
                return m_date;
        }

        public String getDescription() {
                return description;
        }

        public String getDeviceId() {
                return device_id;
        }

        public String getFileName() {
                return file_name;
        }

        public int getIsPending() {
                return m_bIsPending;
        }

        public int getIs_owner() {
                return is_owner;
        }

        public String getLangFlag() {
                return m_langFlag;
        }

        public String getLatitude() {
                return latitude;
        }

        public String getLocation() {
                return location;
        }

        public String getLongitude() {
                return longitude;
        }

        public String getMaintenance_unique_id() {
                return maintenance_unique_id;
        }

        public String getOwner_id() {
                return owner_id;
        }

        public String getReportedOn() {
                return reported_on;
        }

        public String getRoomNumber() {
                return m_roomNumber;
        }

        public int getStatus() {
                return status;
        }

        public String getTime() {
                return m_time;
        }

        public String getUpdatedOn() {
                return upadate_on;
        }

        public String getUrgencyLevel() {
                return urgency_level;
        }

        public String getUserId() {
                return user_id;
        }

        public String getWorkType() {
                return work_type;
        }

        public String getid() {
                return maintenance_id;
        }

        public void setArea(String area) {
                this.area = area;
        }

        public void setAssetsType(String assetsType) {
                this.asset_type = assetsType;
        }

        public void setCapturedAddress(String capturedAddress) {
                this.captured_adress = capturedAddress;
        }

        public void setCounter(int counter) {
                this.counter = counter;
        }

        public void setDate(String date) {
                this.m_date = date;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public void setDeviceId(String deviceId) {
                this.device_id = deviceId;
        }

        public void setFileName(String fileName) {
                this.file_name = fileName;
        }

        public void setIs_owner(int is_owner) {
                this.is_owner = is_owner;
        }

        public void setLangFlag(String langFlag) {
                this.m_langFlag = langFlag;
        }

        public void setLatitude(String latitude) {
                this.latitude = latitude;
        }

        public void setLocation(String location) {
                this.location = location;
        }

        public void setLongitude(String longitude) {
                this.longitude = longitude;
        }

        public void setMaintenance_unique_id(String maintenance_unique_id) {
                this.maintenance_unique_id = maintenance_unique_id;
        }

        public void setOwner_id(String owner_id) {
                this.owner_id = owner_id;
        }

        public void setReportedOn(String reportedOn) {
                this.reported_on = reportedOn;
        }

        public void setRoomNumber(String roomNumber) {
                this.m_roomNumber = roomNumber;
        }

        public void setStatus(int status) {
                this.status = status;
        }

        public void setTime(String time) {
                this.m_time = time;
        }

        public void setUpdatedOn(String updatedOn) {
                this.upadate_on = updatedOn;
        }

        public void setUrgencyLevel(String urgencyLevel) {
                this.urgency_level = urgencyLevel;
        }

        public void setUserId(String userId) {
                this.user_id = userId;
        }

        public void setWorkType(String workType) {
                this.work_type = workType;
        }

        /**
         * The lowercase b in the name mirrors the field name m_bIsPending; the matching getter is
         * getIsPending.
         */
        public void setbIsPending(int isPending) {
                this.m_bIsPending = isPending;
        }

        /**
         * Stores maintenance_id as given, with no parsing into a number.
         */
        public void setid(String maintenance_id) {
                this.maintenance_id = maintenance_id;
        }

}
