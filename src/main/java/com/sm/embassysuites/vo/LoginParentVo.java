/*
 * Adds one UserLoginVo payload to the shared response fields, read and written through getSData
 * and setSData.
 */
package com.sm.embassysuites.vo;

public class LoginParentVo extends ResponseVo {

    public UserLoginVo m_userLoginVo;

    public UserLoginVo getSData() {
        return m_userLoginVo;
    }

    public void setSData(UserLoginVo userLoginVo) {
        this.m_userLoginVo = userLoginVo;
    }
}
