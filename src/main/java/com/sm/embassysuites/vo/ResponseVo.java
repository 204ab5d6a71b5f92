/*
 * Base class for response objects: message, request code, raw response text, status and error
 * code. Each value is stored and returned unchanged.
 */
package com.sm.embassysuites.vo;

public class ResponseVo {
    public String m_message;

    /**
     * Starts at 0, the int default.
     */
    public int m_requestCode;
    public String m_response;
    public String m_status;
    /**
     * Starts at -1, so getErrorCode returns -1 until setErrorCode is called.
     */
    public int m_errorCode = -1;

    public int getErrorCode() {
        return m_errorCode;
    }

    public String getMessage() {
        return m_message;
    }

    public int getRequestCode() {
        return m_requestCode;
    }

    public String getResponse() {
        return m_response;
    }

    public String getStatus() {
        return m_status;
    }

    public void setErrorCode(int errorCode) {
        this.m_errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.m_message = message;
    }

    public void setRequestCode(int requestCode) {
        this.m_requestCode = requestCode;
    }

    public void setResponse(String response) {
        this.m_response = response;
    }

    public void setStatus(String status) {
        this.m_status = status;
    }
}
