/*
 * A Gson-mapped object: @SerializedName binds the JSON keys maintenance_unique_id, maintenance_id
 * and file_name to the camelCase fields.
 */
package com.sm.embassysuites.vo;

import com.google.gson.annotations.SerializedName;

public class SData{

	@SerializedName("maintenance_unique_id")
	public String maintenanceUniqueId;

	/**
	 * When the key is missing from the JSON, Gson leaves this int at its default of 0.
	 */
	@SerializedName("maintenance_id")
	public int maintenanceId;

	@SerializedName("file_name")
	public String fileName;

	public String getFileName(){
		return fileName;
	}

	public int getMaintenanceId(){
		return maintenanceId;
	}

	public String getMaintenanceUniqueId(){
		return maintenanceUniqueId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMaintenanceId(int maintenanceId) {
		this.maintenanceId = maintenanceId;
	}

	public void setMaintenanceUniqueId(String maintenanceUniqueId) {
		this.maintenanceUniqueId = maintenanceUniqueId;
	}

	/**
	 * Wraps even the int id in quotes, so an unset id prints as '0'.
	 */
	@Override
 	public String toString(){
		return 
			"SData{" + 
			"maintenance_unique_id = '" + maintenanceUniqueId + '\'' + 
			",maintenance_id = '" + maintenanceId + '\'' + 
			",file_name = '" + fileName + '\'' + 
			"}";
		}
}
