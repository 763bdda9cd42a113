/*
 * Lets a component take Config values; EventRecorder and UploadScheduler both extend it.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.Config;

public interface ConfigAware {

    void applyConfig(Config config);
}
