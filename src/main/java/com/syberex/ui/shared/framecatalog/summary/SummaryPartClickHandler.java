/*
 * Single-method callback interface handing a raw MouseEvent to its implementor.
 */
package com.syberex.ui.shared.framecatalog.summary;

import java.awt.event.MouseEvent;

public interface SummaryPartClickHandler {

    void handle(MouseEvent e);
}
