/*
 * Builds the subject line and message body of a problem-report email about one product quote and,
 * optionally, a vehicle. The constructor stores the vehicle and quote, and the overridden getters
 * read them. getSubject adds the quote's brand and product to a fixed prefix. getMessage calls
 * three section builders in a fixed order: an empty application hook, then the quote details, then
 * the vehicle details. Each section is skipped when its source object is null.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.event.ShowReportProblemDialogEvent;
import com.syberex.util.StringUtil;

import java.awt.Window;

/**
 * Report-problem event that gets its make name, product ID, subject and body from the quote and
 * vehicle given to the constructor.
 */
public class ProductQuoteShowProblemReportDialogEvent extends
        ShowReportProblemDialogEvent {

    /**
     * The default email subject.
     */
    public static final String EMAIL_SUBJECT =
            "Catalog Problem - Product Quote : ";
    
    /**
     * Either field may be null, which drops the matching message section or makes the getters
     * return empty strings.
     */
    private DefaultVehicle vehicle;
    protected AbstractProductQuote productQuote;

    public ProductQuoteShowProblemReportDialogEvent(Object source, Window parentFrame,
            DefaultVehicle vehicle, AbstractProductQuote productQuote) {
        super(source, parentFrame);
        this.vehicle = vehicle;
        this.productQuote = productQuote;
    }

    @Override
    public String getMakeName() {
        // With no quote, an empty make is returned instead of null.
        if (productQuote != null) {
            return productQuote.getPrimaryMakeDescription();
        }
        return "";
    }

    @Override
    public String getProductID() {
        if (productQuote != null) {
            return productQuote.getProduct();
        }
	return "";
    }

    /**
     * Expects productQuote to be set. Produces "brandDesc product", for example "XYZ" and " 123 "
     * give "XYZ 123". Without a usable brand description it gives just "123".
     */
    protected String getProductDescription() {
        StringBuffer sb = new StringBuffer();
        String quoteBrandDesc = productQuote.getBrandDesc();
        String quoteBrand = productQuote.getBrand();
        // Quotes whose brand is the API catalog ID never show a brand description.
        if (CatalogSource.API.getCatalogID().equals(quoteBrand)) {
            quoteBrandDesc = null;
        }
        if (StringUtil.isNotEmpty(quoteBrandDesc)) {
            sb.append(quoteBrandDesc).append(" ");
        }
        sb.append(productQuote.getProduct().trim());
        return sb.toString();
    }
    
    @Override
    public String getSubject() {
        // The fixed prefix comes first, then the description, e.g. "Catalog Problem - Product
        // Quote : XYZ 123".
        StringBuffer sb = new StringBuffer();
        sb.append(EMAIL_SUBJECT);
        sb.append(getProductDescription());
        return sb.toString();
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer();
        addApplicationToMessage(sb);
        addProductQuoteToMessage(sb);
        addVehicleToMessage(sb);
        return sb.toString();
    }

    /**
     * Empty hook that subclasses can override to write application details ahead of the quote
     * section.
     */
    protected void addApplicationToMessage(StringBuffer sb) {
    }
    
    protected void addProductQuoteToMessage(StringBuffer sb) {
        if (productQuote != null) {
            sb.append("\n");
            // Each field below starts on its own line and is written only when non-empty, except
            // the manufacturer product.
            sb.append("=== Product Quote ===\n");

            String product = productQuote.getProduct();
            if (!StringUtil.isEmpty(product)) {
                sb.append("\n");
                sb.append("Product: " + product);
            }

            String brand = productQuote.getBrand();
            if (!StringUtil.isEmpty(brand)) {
                sb.append("\n");
                sb.append("Brand: " + brand);
            }
            
            String make = productQuote.getPrimaryMakeDescription();
            if (!StringUtil.isEmpty(make)) {
                sb.append("\n");
                sb.append("Make: " + make);
            }

            String catalogProduct = productQuote.getCatalogProduct();
            if (!StringUtil.isEmpty(catalogProduct)) {
                sb.append("\n");
                sb.append("Catalog Product: " + catalogProduct);
            }

            String mfrProduct = productQuote.getManufacturerProduct();
            // Written unconditionally, so this line is always present in the quote section.
            sb.append("\n");
            sb.append("Mfr Product: " + mfrProduct);

            ProductBrandImageLink imageLink = productQuote.getImageLink();
            // The image URL is included only when a link exists and its hi-res URL is non-empty.
            if (imageLink != null) {
                String url = imageLink.getHiresURL();
                if (StringUtil.isNotEmpty(url)) {
                    sb.append("\n");
                    sb.append("Image URL: " + url);
                }
            }

        }
    }
    
    protected void addVehicleToMessage(StringBuffer sb) {
        if (vehicle != null) {
            // The blank line keeps the vehicle block apart from the preceding quote section.
            sb.append("\n\n");
            sb.append("=== Vehicle ===\n\n");

            sb.append(getVehicleDisplayStr()).append("\n");
            // The vehicle's display entries are joined one per line, and the trimmed result ends
            // the message.
            sb.append(StringUtil.safeTrim(StringUtil.toStringSeparator(
                    VehicleConfigUtil.getVehicleDisplayList(vehicle), "\n")));
            
        }
    }
    
    protected String getVehicleDisplayStr() {
        StringBuffer sb = new StringBuffer();
        if (vehicle != null) {
            sb.append(vehicle.getYear());
            sb.append(" ");
            // The numeric make ID is turned into a string for the lookup; model descriptions are
            // looked up by ID directly.
            sb.append(IGTables.getMakeDescriptionByWPorACESID(vehicle.getMakeID() + ""));
            sb.append(" ");
            sb.append(IGTables.getModelDescription(vehicle.getModelID()));
            // In the test environment only, the vehicle ID is appended in parentheses directly
            // after the model, with no space.
            if (ApplLog.isTestEnv()) {
                sb.append("(" + vehicle.getVehicleId() + ")");
            }
        }
        return sb.toString();
    }
    
}
