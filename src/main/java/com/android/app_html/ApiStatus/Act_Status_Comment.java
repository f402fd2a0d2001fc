/*
 * API response type that extends ApiStatus with a list of Act_CommentEntity items, read and
 * written through a plain getter and setter.
 */
package com.android.app_html.ApiStatus;

import com.mitalor.qing.app.Entity.Act_CommentEntity;

import java.util.List;

public class Act_Status_Comment extends ApiStatus {
    private List<Act_CommentEntity> list;

    public List<Act_CommentEntity> getList() {
        return list;
    }

    public void setList(List<Act_CommentEntity> list) {
        this.list = list;
    }
}
