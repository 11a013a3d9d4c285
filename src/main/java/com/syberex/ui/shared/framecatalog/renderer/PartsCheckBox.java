package com.syberex.ui.shared.framecatalog.renderer;

/**
 * PartsCheckBox is the render content used to display parts in the part type list.
 *
 */
public class PartsCheckBox extends PartTypeListRenderContent
{
    public PartsCheckBox()
    {
        // init runs before construct; both come from PartTypeListRenderContent.
        init();
        construct();
    }
}
