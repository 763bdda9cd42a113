/*
 * Told about each saved record id and whether to upload it right away.
 */
package com.calbedor.ta.proguard;

public interface UploadScheduler extends ConfigAware {

    void onRecordSaved(long id, boolean uploadNow);
}
