/*
 * Holds one application's bundle identifier, display name and an active flag. Getters and setters
 * store and return the values unchanged, and the fields are also public, so callers can bypass the
 * accessors. m_isAppActive is false until setIsAppActive runs.
 */
package com.sm.embassysuites.vo;

public class AppCheckVo {

    public String m_applicationBundleID;
    public String m_applicationName;
    public boolean m_isAppActive;

    public String getApplicationBundleID() {
        return m_applicationBundleID;
    }

    public String getApplicationName() {
        return m_applicationName;
    }

    public boolean getIsAppActive() {
        return m_isAppActive;
    }

    public void setApplicationBundleID(String packageName) {
        this.m_applicationBundleID = packageName;
    }

    public void setApplicationName(String appName) {
        this.m_applicationName = appName;
    }

    public void setIsAppActive(boolean flag) {
        this.m_isAppActive = flag;
    }
}
