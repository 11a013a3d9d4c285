package com.syberex.ui.dial;

import com.syberex.dca.igcatalog.CatalogSource;

/**
 * Catalog tab holding a PnA part detail tile. Unlike its parent, it makes no tab key.
 */
public class PnATabComponent extends com.syberex.ui.shared.CatalogTabComponent 
{
    public PnATabComponent(final com.syberex.dca.igcatalog.CatalogSource catalogSource, final com.syberex.ui.dial.PnAIGPartDetailTile tile)
    {
        super(catalogSource, tile);
    }

    @Override
    protected void makeTabKey(CatalogSource source) {
        // The PnA tab is not given a tab key.
    }
}
