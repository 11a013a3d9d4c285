/*
 * Builds image, thumbnail and document URLs for a CDN host from an asset id, from a part number
 * with a brand, or from a file name. The public get*URL methods route by input: a non-empty asset
 * goes to the image/view path when it contains "WPA-" and to the wam path otherwise, and an empty
 * asset falls back to a part-number query whose partnotype code comes from PartNoType. Every URL
 * is assembled by Builder, which fills in a default scheme, host and port and then appends path,
 * file and the query parameters in order. Document URLs take their host from the
 * Images.DocumentHost system property.
 */
package com.syberex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* This class generates image url based on partno, brand, asset and other information
* according some image url rules.
*
*/
public class ImageURLs {

    /**
     * Default host, used by Builder.build when no host is set and by getDocumentHost when the
     * system property is absent.
     */
    public static final String CDN_IMG_HOST = "images.cdn.example";

    /**
     * Fallback port in Builder.build when none was set; every builder in this file calls https(),
     * which sets 443 instead.
     */
    private static final String HTTP_PORT = "80";
    private static final String HTTPS_PORT = "443";
    private static final String HTTPS = "https";

    private static final String PATH_LIVE = "live";
    private static final String PATH_HIRES = "hires";
    private static final String PATH_THUMB = "thumb";

    private static final String MSDS_PATH = "asset/msds";
    public static final String PATH_WP2 = "image/view";
    private static final String PATH_WP3 = "wam";

    private static final String EXT_JPG = ".JPG";

    /**
    * query key
    */
    public enum QueryKey {
        /**
         * Constant names are sent verbatim through name() as query parameter keys, so renaming a
         * constant changes the generated URLs.
         */
        type,
        asset,
        size,
        image,
        part,
        brand,
        partnotype;
    }

    /**
    * query value
    */
    public enum QueryVal {
        /**
         * Names become the value of the type key on the wam path: image for picture lookups, doc
         * for document links.
         */
        image,
        doc;
    }

    /**
     * Only widths are read in this file: THUMB_OLD (110) for thumbnails, LIVE (640) and HIRES
     * (1024) for part-number URLs, and WP2 (1500) for every full-size asset URL. THUMB and
     * THUMB_OLD share the web value "thumb" but differ in height.
     */
    public static enum ImageSizes {
        WP2("wp2", 1500, 1500),
        FIFTEENHUNDRED("1500", 1500, 1500),
        LIVE("live", 640, 480),
        HIRES("hires", 1024, 768),
        THUMB_OLD("thumb", 110, 83),
        THUMB("thumb", 110, 110),
        TABLE_CELL("tablecell", 35, 24),
        MULTI_VIEW("Multiview", 60, 60);

        private String webVal;
        private int width;
        private int height;

        private ImageSizes(String webVal, int width, int height) {
            this.webVal = webVal;
            this.width = width;
            this.height = height;
        }

        public String getWebValue() {
            return this.webVal;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }

    /**
     * Each value is the short code sent as the partnotype query parameter.
     */
    public static enum PartNoType {
        WP1("P1"),
        WP2("P2"),
        W("W"),
        OE("O");

        /**
         * String.matches needs the whole trimmed input to match, so the leading ^ changes nothing
         * and any trailing text makes a pattern fail; "WP-234806" matches, while "WP-1234" (four
         * digits) does not.
         */
        private static final String PATTERN_WP2_STR = "^(WP)-([0-9]{5,})";
        /**
         * Either a letter, a digit 1-9 and three digits, or a digit 1-9, a letter, a digit 1-9 and
         * two digits; then a hyphen, a digit 1-9 and at least four more digits. "E3001-2008076"
         * and "L2030-234806" match, and lower-case letters never do.
         */
        private static final String PATTERN_WP1_STR = "(([A-Z]{1}[1-9]{1}[0-9]{3})|([1-9]{1}[A-Z]{1}[1-9]{1}[0-9]{2}))-([1-9]{1})([0-9]{4,})";
        private static final String PATTERN_W0133_STR = "^(W0133)-([0-9]{5,})";

        private String val;

        private PartNoType(String val) {
            this.val = val;
        }

        public String getValue(){
            return this.val;
        }

        /**
         * Tests W0133 first, then the P1 pattern, then WP; empty or unmatched input yields O.
         * "W0133-1746753" gives W, and it could not match the P1 pattern anyway because its second
         * character is 0.
         */
        public static String getPartNoType(String partNo) {
            partNo = StringUtil.safeTrim(partNo);
            if (StringUtil.isEmpty(partNo)) {
                return OE.getValue();
            }
            if (partNo.matches(PATTERN_W0133_STR)) {
                return W.getValue();
            }
            if (partNo.matches(PATTERN_WP1_STR)) {
                return WP1.getValue();
            }
            if (partNo.matches(PATTERN_WP2_STR)) {
                return WP2.getValue();
            }
            return OE.getValue();
        }
    }

    /**
     * A non-empty attached file name is returned unchanged; otherwise partNo and brand are
     * concatenated, reduced to letters and digits, and given .JPG, so "E3001-2008076" with "API"
     * gives "E30012008076API.JPG". A null partNo or brand enters the concatenation as the text
     * "null".
     */
    public static String genImageFileName(String partNo, String brand, String attachedFilenm) {
        if (StringUtil.isNotEmpty(attachedFilenm)) {
            return attachedFilenm;
        }
        return genImageFileName(partNo + brand);
    }

    public static String getImageURLLive(String cdnImageHost, String imageFileName) {
        return new Builder()
            .https()
            .host(cdnImageHost)
            .port(HTTPS_PORT)
            .path(PATH_LIVE)
            .file(imageFileName)
            .build();
    }

    /**
     * Same shape as getImageURLLive, under the thumb path.
     */
    public static String getImageURLThump(String cdnImageHost, String imageFileName) {
        return new Builder()
            .https()
            .host(cdnImageHost)
            .port(HTTPS_PORT)
            .path(PATH_THUMB)
            .file(imageFileName)
            .build();
    }

    public static String getImageURLHiRES(String cdnImageHost, String imageFileName) {
        return new Builder()
            .https()
            .host(cdnImageHost)
            .port(HTTPS_PORT)
            .path(PATH_HIRES)
            .file(imageFileName)
            .build();
    }

    /**
     * Thumbnails always request width 110 (THUMB_OLD), whichever of the three routes the asset and
     * part number select.
     */
    public static String getThumbURL(String cdnImageHost, String partNo, String brand, String asset) {
        if (StringUtil.isNotEmpty(asset)) {
            if (isWPAAsset(asset)) {
                return getWP2ThumbURL(cdnImageHost, asset);
            } else {
                return getWP3ThumbURL(cdnImageHost, asset);
            }
        } else {
            return getWP1URL(cdnImageHost, partNo, brand, ImageSizes.THUMB_OLD);
        }
    }

    /**
     * A plain substring test, so "WPA-" anywhere in the asset counts; empty input is false.
     */
    public static boolean isWPAAsset(String asset) {
        if (StringUtil.isNotEmpty(asset)) {
            return asset.contains("WPA-");
        }
        return false;
    }

    /**
     * Parameters appear in add order because Builder keeps them in a LinkedHashMap: type=image,
     * size=110, then asset.
     */
    private static String getWP3ThumbURL(String cdnImageHost, String asset) {
        return new ImageURLs.Builder()
            .host(cdnImageHost)
            .https()
            .path(PATH_WP3)
            .add(QueryKey.type.name(), QueryVal.image.name())
            .add(QueryKey.size.name(), "" + ImageSizes.THUMB_OLD.getWidth())
            .add(QueryKey.asset.name(), asset)
            .build();
    }

    /**
     * Sends the asset under the image key rather than asset, and sends no type parameter.
     */
    private static String getWP2ThumbURL(String cdnImageHost, String asset) {
        return new ImageURLs.Builder()
            .host(cdnImageHost)
            .https()
            .path(PATH_WP2)
            .add(QueryKey.size.name(), "" + ImageSizes.THUMB_OLD.getWidth())
            .add(QueryKey.image.name(), asset)
            .build();
    }

    /**
     * The partnotype code is computed from the raw partNo, and only for code O is the part value
     * replaced by StringUtil.spacePadRight(partNo, 20) followed by StringUtil.spacePadRight(brand,
     * 3); brand is also sent on its own. main traces "E3001-2008076" with brand API and HIRES: the
     * code is P1, so the part stays as given and size is 1024.
     */
    private static String getWP1URL(String cdnImageHost, String partNo, String brand, ImageSizes sizes) {
        String partNoType = PartNoType.getPartNoType(partNo);
        ImageURLs.Builder builder = new ImageURLs.Builder();

        if (PartNoType.OE.getValue().equals(partNoType)) {
            partNo = StringUtil.spacePadRight(partNo, 20) + StringUtil.spacePadRight(brand, 3);
        }
        return builder
            .host(cdnImageHost)
            .https()
            .path(PATH_WP2)
            .add(QueryKey.part.name(), partNo)
            .add(QueryKey.brand.name(), brand)
            .add(QueryKey.size.name(), "" + sizes.getWidth())
            .add(QueryKey.partnotype.name(), partNoType)
            .build();
    }

    /**
     * With an asset the size is always 1500 (WP2), so live and hires URLs differ only on the
     * part-number route (640 versus 1024).
     */
    public static String getLiveURL(String cdnImageHost, String partNo, String brand, String asset) {
        if (StringUtil.isNotEmpty(asset)) {
            if (isWPAAsset(asset)) {
                return getWP2URL(cdnImageHost, asset);
            } else {
                return getWP3URL(cdnImageHost, asset);
            }
        } else {
            return getWP1URL(cdnImageHost, partNo, brand, ImageSizes.LIVE);
        }
    }

    /**
     * Identical to getLiveURL except that the part-number route asks for width 1024.
     */
    public static String getHiresURL(String cdnImageHost, String partNo, String brand, String asset) {
        if (StringUtil.isNotEmpty(asset)) {
            if (isWPAAsset(asset)) {
                return getWP2URL(cdnImageHost, asset);
            } else {
                return getWP3URL(cdnImageHost, asset);
            }
        } else {
            return getWP1URL(cdnImageHost,partNo, brand, ImageSizes.HIRES);
        }
    }

    /**
     * Image/view path at width 1500, with parameters size then image.
     */
    private static String getWP2URL(String cdnImageHost, String asset) {
        return new ImageURLs.Builder()
            .host(cdnImageHost)
            .https()
            .path(PATH_WP2)
            .add(QueryKey.size.name(), "" + ImageSizes.WP2.getWidth())
            .add(QueryKey.image.name(), asset)
            .build();
    }

    /**
     * Wam path with type=image, size=1500 and asset, in that order.
     */
    private static String getWP3URL(String cdnImageHost, String asset) {
        return new ImageURLs.Builder()
            .host(cdnImageHost)
            .https()
            .path(PATH_WP3)
            .add(QueryKey.type.name(), QueryVal.image.name())
            .add(QueryKey.size.name(), "" + ImageSizes.WP2.getWidth())
            .add(QueryKey.asset.name(), asset)
            .build();
    }

    /**
     * Character.isLetterOrDigit also keeps non-ASCII letters and digits, while hyphens, spaces and
     * punctuation are dropped; an empty source yields just ".JPG".
     */
    private static String genImageFileName(String source) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                result.append(ch);
            }
        }
        result.append(EXT_JPG);
        return result.toString();
    }

    /**
     * Places the asset as a file under asset/msds on the document host, with no query parameters.
     */
    private static String getWP2PDFDocURL(String destroyDocFileName) {
        return new Builder()
            .https()
            .host(getDocumentHost())
            .path(MSDS_PATH)
            .file(destroyDocFileName)
            .build();
    }

    /**
     * A WPA asset becomes the asset/msds file link; any other asset becomes a wam query with
     * type=doc and no size.
     */
    public static String getWP3PDFDocURL(String asset) {
        if (isWPAAsset(asset)) {
            return getWP2PDFDocURL(asset);
        }

        return new Builder()
            .host(getDocumentHost())
            .https()
            .path(PATH_WP3)
            .add(QueryKey.type.name(), QueryVal.doc.name())
            .add(QueryKey.asset.name(), asset)
            .build();
    }

    /**
     * The host of document URLs: system property Images.DocumentHost, else CDN_IMG_HOST.
     */
    private static String getDocumentHost() {
        // Read on every call, so a changed property applies to the next URL built.
        return System.getProperty("Images.DocumentHost", CDN_IMG_HOST);
    }

    /**
     * Each setter overwrites its field and build reads all fields at once, so setters may be
     * called in any order before build.
     */
    public static class Builder {

        private String protocal;
        private String host;
        private String port;
        private String path;

        /**
         * Insertion-ordered, so parameters appear in add order; re-adding a key replaces its value
         * but keeps its first position.
         */
        private Map<String, String> values = new LinkedHashMap<String, String>();
        private String imageFileName;

        public Builder file(String imageFileName) {
            this.imageFileName = imageFileName;
            return this;
        }

        /**
         * Sets scheme and port together, so a later port call overrides the 443.
         */
        public Builder https() {
            protocal(HTTPS);
            port(HTTPS_PORT);
            return this;
        }

        /**
         * Returns void, so it cannot be chained; https() calls it internally.
         */
        public void protocal(String protocal) {
            this.protocal = protocal;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(String port) {
            this.port = port;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * A value StringUtil.isEmpty flags is stored as an empty string, so its key still appears;
         * a key it flags is dropped silently.
         */
        public Builder add(String key, String value) {
            if (StringUtil.isEmpty(value)) {
                value = "";
            }
            if (StringUtil.isNotEmpty(key)) {
                values.put(key, value);
            }
            return this;
        }

        /**
         * Output order: the origin, then /path if set, then /file if set, then the query built
         * from the ordered map.
         */
        public String build() {
            StringBuffer str = new StringBuffer();

            // a host given with its scheme (e.g. http://host:port from the image host setting) is the whole origin
            if (host != null && host.contains("://")) {
                str.append(host);
            } else {
            // Scheme defaults to https, host to CDN_IMG_HOST and port to 80 when the fields are
            // empty; the branch above skips all three.
            if (StringUtil.isNotEmpty(protocal)) {
                str.append(protocal);
            } else {
                str.append(HTTPS);
            }

            str.append("://");

            if (StringUtil.isNotEmpty(host)) {
                str.append(host);
            } else {
                str.append(CDN_IMG_HOST);
            }

            if (StringUtil.isNotEmpty(port)) {
                str.append(":").append(port);
            } else {
                str.append(":").append(HTTP_PORT);
            }
            }

            if (StringUtil.isNotEmpty(path)) {
                str.append("/").append(path);
            }

            if (StringUtil.isNotEmpty(imageFileName)) {
                str.append("/").append(imageFileName);
            }

            // Turning the base and parameter map into the final query string is left to
            // ExternalLinks.buildQueryString.
            return ExternalLinks.buildQueryString(str.toString(), values);
        }

    }

    /**
     * Prints whether sample part numbers match copies of the three PartNoType patterns, then
     * prints two sample URLs; the copies are separate literals, so editing PartNoType does not
     * update them.
     */
    public static void main(String[] args) {
        final String p1="^(W0133)-([0-9]{5,})";
        String part2="W0133-1746753";
        if (part2.matches(p1)) {
            System.out.println("matches " + p1 + " " + part2);
        }

        final String p2 = "(([A-Z]{1}[1-9]{1}[0-9]{3})|([1-9]{1}[A-Z]{1}[1-9]{1}[0-9]{2}))-([1-9]{1})([0-9]{4,})";
        String part3="L2030-234806";
        if (part3.matches(p2)) {
            System.out.println("matches " + p2 + " " + part3);
        }

        final String p3="^(WP)-([0-9]{5,})";
        String part4="WP-234806";
        if (part4.matches(p3)) {
            System.out.println("matches " + p3 + " " + part4);
        }

        System.out.println(getImageURLHiRES(null, "L2030234806"));
        String hiresURL = getHiresURL(null, "E3001-2008076", "API", null);
        System.out.println(hiresURL);
    }
}
