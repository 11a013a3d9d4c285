package com.syberex.dca.igcatalog;

import com.syberex.dca.BrandCache;
import com.syberex.dca.BrandFactory;
import com.syberex.dca.Server;

/**
 * Base brand factory holding the server; loads no brands by default.
 */
public abstract class BrandFactoryImpl implements BrandFactory {

    /**
     * Set once in the constructor and never replaced. Because the field is private, subclasses
     * reach it only through getServer.
     */
    private Server server;
    
    public BrandFactoryImpl(Server server) {
        this.server = server;
    }

    /**
     * @see com.syberex.dca.BrandFactory#getServer()
     */
    @Override
    public Server getServer() {
        return this.server;
    }

    /**
     * @see com.syberex.dca.BrandFactory#loadBrand(com.syberex.dca.BrandCache)
     */
    @Override
    public void loadBrand(BrandCache brandCach) {
        // nothing to load
        return;
    }

}
