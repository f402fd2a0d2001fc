/*
 * API response type that extends ApiStatus with a list of Act_Frist_Entity items, read and written
 * through a plain getter and setter.
 */
package com.android.app_html.ApiStatus;

import com.mitalor.qing.app.Entity.Act_Frist_Entity;

import java.util.List;

public class Act_FristImg_Status extends ApiStatus {
    private List<Act_Frist_Entity> list;

    public List<Act_Frist_Entity> getList() {
        return list;
    }

    public void setList(List<Act_Frist_Entity> list) {
        this.list = list;
    }
}
