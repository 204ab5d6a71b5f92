/*
 * Groups maintenance records as ServiceVo entries in three lists: modified, deleted and new.
 * Setters replace a list outright, and getters return the stored reference.
 */
package com.sm.embassysuites.vo;

import java.util.ArrayList;

public class MaintenanceData {
    /**
     * All three lists are null until set.
     */
    public ArrayList<ServiceVo> modified_data;
    public ArrayList<ServiceVo> deleted_data;
    public ArrayList<ServiceVo> new_data;

    public ArrayList<ServiceVo> getDeleted_data () {
        return deleted_data;
    }

    public ArrayList<ServiceVo> getModified_data ()
    {
        return modified_data;
    }

    public ArrayList<ServiceVo> getNew_data ()
    {
        return new_data;
    }

    public void setDeleted_data (ArrayList<ServiceVo> deleted_data) {
        this.deleted_data = deleted_data;
    }

    public void setModified_data (ArrayList<ServiceVo> modified_data)
    {
        this.modified_data = modified_data;
    }

    public void setNew_data (ArrayList<ServiceVo> new_data)
    {
        this.new_data = new_data;
    }

    /**
     * ArrayList prints each ServiceVo with Object's toString, because ServiceVo doesn't override
     * it, so entries appear as class name and hash.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [modified_data = "+modified_data+", deleted_data = "+deleted_data+", new_data = "+new_data+"]";
    }
}
