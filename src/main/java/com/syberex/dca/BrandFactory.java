package com.syberex.dca;

public interface BrandFactory
{
    public Server getServer();
    public DefaultBrand createBrand(String brandId);
    public DefaultBrand createUnknownBrand(String brandId, String brandDesc);
    /**
     * Fills the given cache, usually through addBrand. It is called while the cache is being
     * built.
     */
    public void loadBrand(BrandCache brandCache);
}
