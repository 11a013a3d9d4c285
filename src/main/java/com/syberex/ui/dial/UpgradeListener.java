/*
 * Callback that UpgradeController runs just before it exits the application for an upgrade.
 */
package com.syberex.ui.dial;

public interface UpgradeListener {
    void completeUpgrade();
}
