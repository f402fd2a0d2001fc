package com.android.app_html.ApiStatus;

/**
 * The status and info that every server reply carries.
 */
public class ApiStatus {
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
