/*
 * Builds an HTML tooltip for a price logo, preferring localized text and falling back to the
 * logo's own name and description when no message key yields one. The name is resolved only to
 * decide whether to return anything: the tooltip holds just the description plus one line break,
 * and null comes back for a null logo or when either text is empty.
 */
package com.syberex.ui.shared.util;

import com.syberex.dca.PriceLogo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

public class PriceLogoUtil {
    public static String createToolTips(PriceLogo priceLogo) {
        if (priceLogo == null) {
            return null;
        }
        String name = null;
        String nameKey = priceLogo.getLogoNameKey();
        if (UIMessages.hasKey(nameKey)) {
            name = UIMessages.getString(nameKey);
        }
        if (StringUtil.isEmpty(name)) {
            name = priceLogo.getLogoName();
        }

        String description = null;
        String descKey = priceLogo.getLogoDescKey();
        if (UIMessages.hasKey(descKey)) {
            description = BrandManager.getInstance().getPriceLogoDesc(descKey);
        }
        if (StringUtil.isEmpty(description)) {
            description = priceLogo.getLogoDesc();
        }

        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(description)) {
            return null;
        }

        HTMLStringBuilder htmlBuffer = new HTMLStringBuilder();
        htmlBuffer.appendText(description);
        htmlBuffer.br(1);
        return htmlBuffer.getHTMLText();
    }

}
