/*
 * Fetches the digital assets of one product and brand from the REST service, then passes a
 * non-empty result to handleIconsUpdate, which subclasses override to apply a thumbnail to a table
 * row. doInBackground builds the request from the current customer profile and the configured
 * port, and turns any failure into a logged null. done() takes that result and returns without
 * action on null or empty data. The base handleIconsUpdate does nothing, so the useful behaviour
 * comes from subclasses.
 */
package com.syberex.ui.dial.returns;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.jrest.HttpHeaders;
import com.syberex.ui.fw.jrest.HttpMethod;
import com.syberex.ui.fw.jrest.RequestEntity;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.CustomerInformation;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAsset;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAssetRequest;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAssetResponse;
import com.syberex.ui.shared.framecatalog.http.RESTAPIEndpoint;

import java.util.List;

import org.apache.commons.logging.Log;

public class BaseThumbnailImageRequest extends
        AbstractSwingWorker<ProductDigitalAssetResponse, Object>
{
    /**
     * Created per instance with getClass(), so log entries carry the concrete subclass name.
     */
    protected Log logger = ApplLog.getLogger(this.getClass());

    private String productID;
    private String brandID;
    public BaseThumbnailImageRequest(String productID, String brandID)
    {
        this.productID = productID;
        this.brandID = brandID;
    }
    @Override
    protected ProductDigitalAssetResponse doInBackground() throws Exception
    {
        try
        {
            CustomerInformation custInfo =
                CustomerProfile.getInstance().getCustInfo();

            String customerNumber = custInfo.getCustomerNumber();

            // Converted to text because getRESTAPIURL is given the port as a String.
            String port = "" + DialClientConstants.getDCAPort();
            String restapiURL = RESTAPIEndpoint.productDigitalAsset.getRESTAPIURL(port);           

            String webAPIToken = custInfo.getWebAPIToken();
            ProductDigitalAssetRequest request =
                new ProductDigitalAssetRequest(restapiURL, customerNumber,
                    webAPIToken, productID, brandID, false);

            HttpHeaders headers = request.getHeaders();

            RequestEntity<?> requestEntity =
                new RequestEntity<Object>(HttpMethod.GET, headers);

            return requestEntity.exchange(
                request.getRequestURL(), ProductDigitalAssetResponse.class)
                .getBody();
        }
        catch (Throwable t)
        {
            // Any Throwable, including failures in the profile lookup or the exchange, is logged
            // and null is returned, so done() treats a failed fetch the same as an empty reply.
            logger.error("", t);

            return null;
        }
    }
    @Override
    protected void done()
    {
        try
        {
            ProductDigitalAssetResponse response = get();

            if (response == null)
            {
                return;
            }

            List<ProductDigitalAsset> digitalAssetList =
                response.getDigitalAssets();

            // Together these checks ensure handleIconsUpdate receives at least one asset, which
            // the subclasses rely on when they read index 0.
            if (digitalAssetList == null || digitalAssetList.isEmpty())
            {
                return;
            }
            handleIconsUpdate(digitalAssetList);

        }
        catch (Throwable t)
        {
            logger.error("", t);
        }
    }
    protected void handleIconsUpdate(List<ProductDigitalAsset> digitalAssetList)
    {
        
    }
}
