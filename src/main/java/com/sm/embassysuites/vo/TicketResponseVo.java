/*
 * A Gson-mapped response envelope with sStatus and sMessage strings plus a nested SData read from
 * the sData key. The @SerializedName values equal the current field names, so renaming a field
 * keeps the JSON keys unchanged.
 */
package com.sm.embassysuites.vo;

import com.google.gson.annotations.SerializedName;

public class TicketResponseVo {

	@SerializedName("sData")
	public SData sData;

	@SerializedName("sStatus")
	public String sStatus;

	@SerializedName("sMessage")
	public String sMessage;

	public SData getSData(){
		return sData;
	}

	public String getSMessage(){
		return sMessage;
	}

	public String getSStatus(){
		return sStatus;
	}

	public void setSData(SData sData) {
		this.sData = sData;
	}

	public void setSMessage(String sMessage) {
		this.sMessage = sMessage;
	}

	public void setSStatus(String sStatus) {
		this.sStatus = sStatus;
	}

	/**
	 * Embeds SData's own toString inside quotes; a null sData prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"TicketResponseVo{" + 
			"sData = '" + sData + '\'' +
			",sStatus = '" + sStatus + '\'' +
			",sMessage = '" + sMessage + '\'' +
			"}";
		}
}
