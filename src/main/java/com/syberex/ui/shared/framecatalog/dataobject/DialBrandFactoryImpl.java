/*
 * Fills a brand cache from the serialized brand table in the client tables directory, turning each
 * stored entry into a DialBrand. Brands missing from that table can be made on demand through
 * createUnknownBrand.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.BrandCache;
import com.syberex.dca.BrandFactory;
import com.syberex.dca.DefaultBrand;
import com.syberex.dca.SerializedBrand;
import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.util.OSUtils;

import java.util.Collection;
import java.util.Hashtable;

public class DialBrandFactoryImpl implements BrandFactory {

    // Serialized brand table in the client tables directory
    private static final String BRAND_SERIALIZED_FILE_NAME = "brandsht.obj";

    public DialBrandFactoryImpl() {
    }

    public DefaultBrand createBrand(String brandId) {
        return null;
    }

    public Server getServer() {
        return null;
    }

    /**
     * Reads the table on each call and adds every brand in it to the cache. If the table cannot be
     * read, the error is logged and the cache is left as it was. The logo flag is true only for
     * "YES" in any letter case, so "yes" counts while "Y" or null does not.
     */
    public void loadBrand(BrandCache cache) {
        final String fileName = BRAND_SERIALIZED_FILE_NAME;
        final String filePath = OSUtils.getClientRootTablesDir();
        @SuppressWarnings("unchecked")
        final Hashtable<String, SerializedBrand> h = (Hashtable<String, SerializedBrand>) LocalCache.deSerialize(
            filePath, fileName);
        if (h == null) {
            ApplLog.getLogger(DialBrandFactoryImpl.class).error("Error loading " + fileName);
            return;
        }

        final Collection<SerializedBrand> c = h.values();
        for (SerializedBrand sBrand : c) {
            final DialBrand brand = new DialBrand(sBrand.getBrandID(), sBrand.getBrandDesc(), sBrand.getLinkLevel1(),
                "YES".equalsIgnoreCase(sBrand.getHasLogo()), sBrand.getLogoName());
            cache.addBrand(brand);
        }
    }

    public DefaultBrand createUnknownBrand(String brandCode, String brandDesc) {
        return new DialBrand(brandCode, brandDesc);
    }

}
