/*
 * Wraps a MaintenanceData payload together with message, status and sync date strings. None of the
 * fields is validated, and each is also public.
 */
package com.sm.embassysuites.vo;

public class MaintenanceBaseVo {
    public String sMessage;
    public MaintenanceData sData;
    public String sStatus;
    /**
     * Its accessors keep the underscore name (getSync_date, setSync_date), unlike the other three
     * fields.
     */
    public String sync_date;

    public MaintenanceData getSData ()
    {
        return sData;
    }

    public String getSMessage ()
    {
        return sMessage;
    }

    public String getSStatus ()
    {
        return sStatus;
    }

    public void setSData (MaintenanceData sData)
    {
        this.sData = sData;
    }

    public void setSMessage (String sMessage)
    {
        this.sMessage = sMessage;
    }

    public void setSStatus (String sStatus)
    {
        this.sStatus = sStatus;
    }

    public String getSync_date() {
        return sync_date;
    }

    public void setSync_date(String sync_date) {
        this.sync_date = sync_date;
    }

    /**
     * Joins all four fields. A null sData prints as the text null; otherwise MaintenanceData's own
     * toString is embedded.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [sMessage = "+ sMessage +", sData = "+ sData +", sStatus = "+ sStatus +", sync_date = "+sync_date+"]";
    }
}
