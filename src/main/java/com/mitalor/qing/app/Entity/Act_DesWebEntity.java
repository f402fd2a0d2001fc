package com.mitalor.qing.app.Entity;

/**
 * An item of the detail list reply (Act_Status_desweb); no screen reads its fields.
 */
public class Act_DesWebEntity {
}
