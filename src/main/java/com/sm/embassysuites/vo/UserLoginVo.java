/*
 * Holds a user's name, display name, password, id, email, last login and last sync date, all as
 * strings. Because it extends LoginParentVo, each instance also carries the ResponseVo fields and
 * its own m_userLoginVo slot, so one UserLoginVo can nest another. Every accessor stores or
 * returns its value unchanged.
 */
package com.sm.embassysuites.vo;

public class UserLoginVo extends LoginParentVo {

    public String m_userName;
    public String m_displayName;
    public String m_userPassword;
    public String m_id;
    public String m_email;
    /**
     * Last login and last sync date are raw strings with no date parsing.
     */
    public String m_lastLogin;
    /**
     * Exposed as getLastSyncDate and setLastSyncDate, whose names drop the d prefix of the field.
     */
    public String m_dLastSyncDate;

    public String getDisplayName() {
        return m_displayName;
    }

    public String getEmail() {
        return m_email;
    }

    public String getId() {
        return m_id;
    }

    public String getLastLogin() {
        return m_lastLogin;
    }

    public String getLastSyncDate() {
        return m_dLastSyncDate;
    }

    public String getUserPassword() {
        return m_userPassword;
    }

    /**
     * getUsername and setUsername use a lowercase n, unlike the field m_userName.
     */
    public String getUsername() {
        return m_userName;
    }

    public void setDisplayName(String displayName) {
        this.m_displayName = displayName;
    }

    public void setEmail(String email) {
        this.m_email = email;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public void setLastLogin(String lastLogin) {
        this.m_lastLogin = lastLogin;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.m_dLastSyncDate = lastSyncDate;
    }

    public void setUserPassword(String userPassword) {
        this.m_userPassword = userPassword;
    }

    public void setUsername(String username) {
        this.m_userName = username;
    }
}
