/*
 * Process-wide table of brands keyed by brand ID. init replaces the single instance with a new
 * cache, and the factory fills it through addBrand during construction; getInstance returns null
 * before the first init. getBrand looks up trimmed IDs. On a miss with a non-blank ID, it asks the
 * factory for an unknown brand, using the ID as both ID and description, and stores it.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;

public class BrandCache
{
    private static BrandCache instance;
    private BrandFactory factory;
    private Map<String, DefaultBrand> brandTable;
    private Log logger = ApplLog.getLogger(getClass());
    /**
     * Static and set after loadBrand returns, so it reports whether any cache has finished
     * loading, not only the current one.
     */
    private static boolean initialized = false;

    public static synchronized void init(BrandFactory fa)
    {
        instance = new BrandCache(fa);
    }

    public static synchronized BrandCache getInstance()
    {
        return instance;
    }

    private BrandCache(BrandFactory fa)
    {
        factory = fa;
        brandTable = new Hashtable<String, DefaultBrand>();
        // Loading runs inside the constructor, before init assigns instance, so getInstance called
        // during loading returns the previous instance or null.
        initBrand(factory.getServer());
    }

    private synchronized void initBrand(Server server)
    {
        factory.loadBrand(this);
        initialized = true;
    }

    public static boolean isInitialize()
    {
        return initialized;
    }

    /**
     * A blank ID returns null without a lookup. For example, " AB " is looked up as "AB".
     */
    public DefaultBrand getBrand(String brandId)
    {
        if (StringUtil.isEmpty(brandId))
            return null;
        DefaultBrand b = brandTable.get(StringUtil.safeTrim(brandId));
        if (b == null)
        {
            logger.warn("Error: There is no brand obj for ID " + brandId + " brandId.length() " + brandId.length());
            if (StringUtil.isNotEmpty(StringUtil.safeTrim(brandId)))
            {
                logger.warn("Adding unknown brand " + brandId);
                DefaultBrand defaultBrand = factory.createUnknownBrand(brandId, brandId);
                b = defaultBrand;
                if (defaultBrand != null)
                    addBrand(defaultBrand);
            }
        }
        return b;
    }

    /**
     * Falls back to the ID itself when there is no brand or its description is empty.
     */
    public String getBrandDescription(String brandId)
    {
        DefaultBrand b = getBrand(brandId);
        String desc = null;
        if (b != null)
            desc = b.getBrandDesc();
        if (StringUtil.isEmpty(desc))
            desc = brandId;
        return desc;
    }

    public synchronized void createBrand(String brandId)
    {
        DefaultBrand b = factory.createBrand(brandId);
        if (b != null)
            addBrand(b);
    }

    public synchronized void addBrand(DefaultBrand b)
    {
        if (b != null)
            brandTable.put(b.getBrandID(), b);
    }

    /**
     * Returns the live map, so changes made by callers affect the cache.
     */
    public synchronized Map<String, DefaultBrand> getBrandTable()
    {
        return brandTable;
    }

}
