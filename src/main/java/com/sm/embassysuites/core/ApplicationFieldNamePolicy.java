/*
 * Tells Gson which JSON key to use for each Java field, so the app's m_-prefixed field names match
 * the keys the server sends and expects. translateName compares the field's full name, ignoring
 * case, against a fixed chain of names and returns the first match's key. Any name not in the
 * chain is returned unchanged.
 */
package com.sm.embassysuites.core;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public class ApplicationFieldNamePolicy implements FieldNamingStrategy {

    /* (non-Javadoc)
     * @see com.google.gson.FieldNamingStrategy#translateName(java.lang.reflect.Field)
     */
    @Override
    public String translateName(final Field field) {
        // The field's own name is the default result, so a field that appears nowhere below is
        // serialized under its Java name.
        String translatedName = field.getName();
        // Each test compares the whole name with equalsIgnoreCase, so "M_ID" maps like "m_id".
        // "m_location" does not capture "m_locationDataVo", because prefixes never match.
        if (field.getName().equalsIgnoreCase("m_message")) {
            translatedName = "sMessage";
        } else if (field.getName().equalsIgnoreCase("m_status")) {
            translatedName = "sStatus";
        } else if (field.getName().equalsIgnoreCase("m_id")) {
            translatedName = "id";
        } else if (field.getName().equalsIgnoreCase("m_userLoginVo")) {
            // Several field names map to "sData", and others share "new_data" or "modified_data".
            // Gson rejects a class that declares two fields with the same translated name, so
            // within one class only one field may use each of these keys.
            translatedName = "sData";


        } else if (field.getName().equalsIgnoreCase("m_email")) {
            translatedName = "email";
        } else if (field.getName().equalsIgnoreCase("m_userName")) {
            translatedName = "username";
        } else if (field.getName().equalsIgnoreCase("m_displayName")) {
            translatedName = "display_name";
        } else if (field.getName().equalsIgnoreCase("m_lastLogin")) {
            translatedName = "last_login";
        } else if (field.getName().equalsIgnoreCase("m_userPassword")) {
            translatedName = "sUserPassword";
        } else if (field.getName().equalsIgnoreCase("m_nMaintenanceId")) {
            translatedName = "maintenance_id";
        } else if (field.getName().equalsIgnoreCase("m_nUserId")) {
            translatedName = "user_id";
        } else if (field.getName().equalsIgnoreCase("m_sLatitude")) {
            translatedName = "latitude";
        } else if (field.getName().equalsIgnoreCase("m_sLongitude")) {
            translatedName = "longitude";
        } else if (field.getName().equalsIgnoreCase("m_sDescription")) {
            translatedName = "description";
        } else if (field.getName().equalsIgnoreCase("m_sArea")) {
            translatedName = "area";
        } else if (field.getName().equalsIgnoreCase("m_sUrgencyLevel")) {
            translatedName = "urgency_level";
        } else if (field.getName().equalsIgnoreCase("m_nActiveStatus")) {
            translatedName = "status";
        } else if (field.getName().equalsIgnoreCase("m_sCapturedAddress")) {
            // The key strings are returned exactly as written, for example "captured_adress" here
            // and "upadate_on" below. Changing them changes the JSON that is read and written.
            translatedName = "captured_adress";
        } else if (field.getName().equalsIgnoreCase("m_sReportedOn")) {
            translatedName = "reported_on";
        } else if (field.getName().equalsIgnoreCase("m_nAssetType")) {
            translatedName = "asset_type";
        } else if (field.getName().equalsIgnoreCase("m_maintenanceList")) {
            translatedName = "sData";
        } else if (field.getName().equalsIgnoreCase("m_maintenanceListVo")) {
            translatedName = "sData";
        } else if (field.getName().equalsIgnoreCase("m_deviceId")) {
            translatedName = "device_id";
        } else if (field.getName().equalsIgnoreCase("m_sFileName")) {
            translatedName = "file_name";
        } else if (field.getName().equalsIgnoreCase("m_name")) {
            translatedName = "name";
        } else if (field.getName().equalsIgnoreCase("m_deleted")) {
            translatedName = "deleted";
        } else if (field.getName().equalsIgnoreCase("m_syncDate")) {
            translatedName = "sync_date";
        } else if (field.getName().equalsIgnoreCase("m_locationDataVo")) {
            translatedName = "sData";
        } else if (field.getName().equalsIgnoreCase("m_workTypeDataVo")) {
            translatedName = "sData";
        } else if (field.getName().equalsIgnoreCase("m_locationNewData")) {
            translatedName = "new_data";
        } else if (field.getName().equalsIgnoreCase("m_workTypeNewData")) {
            translatedName = "new_data";
        } else if (field.getName().equalsIgnoreCase("m_locationModifiedData")) {
            translatedName = "modified_data";
        } else if (field.getName().equalsIgnoreCase("m_workTypeModifiedData")) {
            translatedName = "modified_data";
        } else if (field.getName().equalsIgnoreCase("m_location")) {
            translatedName = "location";
        } else if (field.getName().equalsIgnoreCase("m_updatedOn")) {
            translatedName = "upadate_on";
        } else if (field.getName().equalsIgnoreCase("m_roomNumber")) {
            translatedName = "room_number";
        } else if (field.getName().equalsIgnoreCase("m_workType")) {
            translatedName = "work_type";
        } else if (field.getName().equalsIgnoreCase("m_nSortOrderNO")) {
            translatedName = "sort_ord";
        }

        return translatedName;
    }

}
