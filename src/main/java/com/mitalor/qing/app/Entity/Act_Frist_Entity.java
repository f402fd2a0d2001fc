package com.mitalor.qing.app.Entity;

/**
 * An item of the first screen's picture reply (Act_FristImg_Status); no screen reads its fields.
 */
public class Act_Frist_Entity {
}
