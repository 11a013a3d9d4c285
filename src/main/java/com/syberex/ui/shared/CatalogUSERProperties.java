/*
 * Adds catalog and logon settings to the shared user properties. setDefaults first lets
 * SharedUSERProperties fill its defaults and then sets catalog entries on the same Properties
 * object, so any key set here replaces a shared default of the same name. upgradeProperties runs
 * the shared upgrade first, then calls writeDefaultIfNull for three keys and removeIfPresent for
 * the PnA availability key.
 */
package com.syberex.ui.shared;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class CatalogUSERProperties extends SharedUSERProperties
{
    /**
     * Used as the logon port and server defaults in setDefaults.
     */
    public static final String DEFAULT_PORT            = "2015";
    public static final String IGC_WPAC_COM            = "catalog-server.example";
    /**
     * Of these public key names, only DISABLE_CA receives a default in this class.
     */
    public static final String RUN_TEST                = "RunTest";
    public static final String DISABLE_CA              = "DisableCA";
    public static final String WORKSTATION_ID          = "Workstation.ID";
    public static final String IGCAP_PORT              = "IGCAP.Port";
    public static final String IGCAP_ACTION            = "IGCAP.Action";

    // Key of the PnA availability entry, removed from the properties on upgrade
    private static final String PNA_AVAIL_INFO_IN_CAT = "PnA.Avail";

    /**
     * Constructor for CatalogUSERProperties.
     * 
     * @param fileName
     * @throws IOException
     * @throws FileNotFoundException
     */
    public CatalogUSERProperties( String fileName ) throws IOException, FileNotFoundException
    {
        super( fileName );
    }

    /**
     * @see com.syberex.ui.shared.SharedUSERProperties#setDefaults(java.util.Properties)
     */
    public Properties setDefaults( Properties properties ) throws IOException
    {
        // Must run before the catalog entries so they win over any shared default with the same
        // key.
        super.setDefaults( properties );

        properties.setProperty( "Catalog.CategoryTree", "CategoryNames" );
        properties.setProperty( "FrameLogon.RememberCust", "true" );
        properties.setProperty( "FrameLogon.RememberPW", "false" );
        properties.setProperty( "FrameLogon.AutoLogon",  "false" );
        properties.setProperty( "FrameLogon.Server", IGC_WPAC_COM);
        properties.setProperty( "FrameLogon.Port", DEFAULT_PORT );
        properties.setProperty( "FrameLogon.PW", "" );
        properties.setProperty( "WCAP.Action", "1" );
        properties.setProperty( "Catalog.ApplicationHistoryLength", "30" );
        properties.setProperty( "Catalog.ShowVehicleSearch", "true" );
        // Numeric settings are stored as strings because Properties holds text only; readers must
        // parse them.
        properties.setProperty( "Catalog.oftenSoldWithSizeCountStr", "10" );
        properties.setProperty( DISABLE_CA, "false");
        return properties;
    }

    /**
     * @see com.syberex.ui.shared.SharedUSERProperties#upgradeProperties()
     */
    protected void upgradeProperties()
    {
        super.upgradeProperties();

        writeDefaultIfNull( "FrameLogon.AutoLogon" );
        writeDefaultIfNull( "Catalog.CategoryPartsSplit" );
        writeDefaultIfNull( "Catalog.CategoryPartsDiagramSplit" );
        
        // Runs after the shared upgrade, so the PnA entry is dropped even if an earlier step kept
        // it.
        removeIfPresent( PNA_AVAIL_INFO_IN_CAT );
    }
}
