/*
 * API response type that extends ApiStatus with a list of Act_DesWebEntity items, read and written
 * through a plain getter and setter.
 */
package com.android.app_html.ApiStatus;

import com.mitalor.qing.app.Entity.Act_DesWebEntity;

import java.util.List;

public class Act_Status_desweb extends ApiStatus {
    private List<Act_DesWebEntity> list;

    public List<Act_DesWebEntity> getList() {
        return list;
    }

    public void setList(List<Act_DesWebEntity> list) {
        this.list = list;
    }
}
