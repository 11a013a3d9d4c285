package com.syberex.ui.fw.action;

import com.syberex.ui.fw.Role;

import java.awt.Window;

/**
 * The context an action runs in, usually the frame that owns it.
 */
public interface ActionContext {

    /**
     * @return the role of the current user, whose privileges decide whether actions are enabled.
     */
    Role getRole();

    /**
     * @return the window of this context, used as the parent of the dialogs an action opens.
     */
    Window getWindow();
}
