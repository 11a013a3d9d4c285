package com.syberex.ui.dial;

import java.awt.Window;

/**
 * Null implementation for native Win32 code.
 */
class NullNativeImpl implements WCAPWindows {

    /**
     * Nothing native is loaded here. isDLLLoaded is always false and every window handle is 0.
     */
    public void loadDLL() {
    }

    public boolean isDLLLoaded() {
        return false;
    }

    public long getWindowHandle(String description, Window win) {
        return 0;
    }

    private void setWindowMaximized(long hwnd) {
        ;
    }

    private void setWindowRestored(long hwnd) {
        ;
    }

    /**
     * Both helpers are empty in this class, so this call has no effect.
     */
    public void bringWindowToFront(long hwnd) {
        // This enables the Windows frame to be brought to the font in all bit
        // environments.
        setWindowMaximized(hwnd);
        setWindowRestored(hwnd);
    }

    public SMSClient getHandleByName(String receivingApplication, String partialNameFilter) {
        // This never returns null; it always returns a new client built from an empty name and 0.
        return new SMSClient("", 0);
    }
}
