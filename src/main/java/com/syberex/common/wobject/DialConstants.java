package com.syberex.common.wobject;

import com.syberex.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Port, country-code and environment constants, plus static helpers. Ports are compared as exact
 * strings, so "2010" matches but " 2010" or null matches nothing.
 */
public class DialConstants {

    /**
     * Customer No length.
     */
    private final static int CUSTOMER_NO_LENGTH = 9;

    /**
     * Looked up first on the thread context class path, then next to this class; see
     * isSalesforceSandBox.
     */
    private static final String SALESFORCE_SERVER_FILE = "salesforce_server.properties";

    private static final String SANDBOX = "sandbox";

    private static final String SALESFORCE_SERVER = "salesforce.server";

    /**
     * The USA customer # prefix for Prod
     */
    public static final String USA_CUST_NO_PREFIX = "01";

    /**
     * The USA customer # prefix for UAT
     */
    public static final String USA_CUST_NO_PREFIX_TEST = "WW";

    /**
     * The CANADA customer # prefix for Prod
     */
    public static final String CANADA_CUST_NO_PREFIX = "02";

    /**
     * The CANADA customer # prefix for UAT
     */
    public static final String CANADA_CUST_NO_PREFIX_TEST = "W2";

    /**
     * The name of country USA that is hard coded in the moa_account reference table.
     */
    public static final String COUNTRY_NAME_USA = "USA";

    /**
     * The name of country CAN that is hard coded in the moa_account reference table.
     */
    public static final String COUNTRY_NAME_CAN = "CAN";

    /**
     * Holds both the production and the test prefix for each country, in the order USA, USA test,
     * Canada, Canada test.
     */
    public final static String[] COUNTRY_CODES = new String[]{
            DialConstants.USA_CUST_NO_PREFIX, DialConstants.USA_CUST_NO_PREFIX_TEST,
            DialConstants.CANADA_CUST_NO_PREFIX, DialConstants.CANADA_CUST_NO_PREFIX_TEST};

    /**
     * Connection ports for production and testing in US
     */
    public static final String USA_PROD_PORT = "2010";
    public static final String USA_TEST_PORT = "2009";

    /**
     * Connection ports for production, testing and beta in Canada, and beta in US
     */
    public static final String CND_PROD_PORT = "2011";
    public static final String CND_TEST_PORT = "2008";
    /**
     * The Canada beta port is treated as Canada production by RESTAPIEndpoint. The US beta port
     * falls through to US production.
     */
    public static final String CND_BETA_PORT = "2022";
    public static final String USA_BETA_PORT = "2012";

    /**
     * Base URL for each country and environment. RESTAPIEndpoint appends "/" and the endpoint
     * name.
     */
    public static enum RESTBaseURL {

        USA_QA("https://api-qa.vendor.example/web/services/US_QUA"),
        CAN_QA("https://api-qa.vendor.example/web/services/CA_QUA"),
        USA_PRD("https://api.vendor.example/web/services/US_PRD"),
        CAN_PRD("https://api.vendor.example/web/services/CA_PRD");

        private String baseURL;

        private RESTBaseURL(String baseURL) {
            this.baseURL = baseURL;
        }

        public String getBaseURL() {
            return baseURL;
        }
    }

    public static enum RESTAPIEndpoint {

        MotorVIL("motorVILURL"),
        VINDecoder("VINDecoder");

        private String endpoint;

        private RESTAPIEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        /**
         * Test ports map to the QA base of their country, and the Canada production and beta ports
         * map to Canada production. Every other value, including the US beta port, an unknown port
         * or null, gives US production.
         */
        public String getRESTAPIURL(String connectionPort) {
            if ( USA_TEST_PORT.equals(connectionPort)) {
                return RESTBaseURL.USA_QA.getBaseURL() + "/" + endpoint;
            } else if ( CND_TEST_PORT.equals(connectionPort) ) {
                return RESTBaseURL.CAN_QA.getBaseURL() + "/" + endpoint;
            } else if( CND_PROD_PORT.equals( connectionPort) ||  CND_BETA_PORT.equals( connectionPort)){
                return RESTBaseURL.CAN_PRD.getBaseURL() + "/" + endpoint;
            }

            return RESTBaseURL.USA_PRD.getBaseURL() + "/" + endpoint;
        }

    }

    /** The array of URF port for production/testing in US/Canada*/
    public static final String[] PORT_LIST = new String[]{CND_TEST_PORT, USA_TEST_PORT, USA_PROD_PORT, CND_PROD_PORT};
    /**
     * Beta ports appear in none of PORT_LIST, PROD_PORT_LIST or TEST_PORT_LIST, only in
     * PORT_LIST_BETA.
     */
    public static final String[] PROD_PORT_LIST = new String[]{USA_PROD_PORT, CND_PROD_PORT};
    public static final String[] TEST_PORT_LIST = new String[]{CND_TEST_PORT, USA_TEST_PORT};
    public static final String[] PORT_LIST_BETA = new String[]{USA_BETA_PORT,CND_BETA_PORT};

    /**
     * The internal domain prefixes
     */
    private static final String[] WP_DOMAINS = new String[]{ "10."};


    /**
     * Logger for this class
     */
    private static Log logger = LogFactory.getLog(DialConstants.class);

    /**
     * @return Returns the customerNoPrefix.
     */
    public static String getCustNoPrefix(String connectionPort) {
        // An unknown port gives the empty prefix, whereas getCountryCode falls back to "01". Test
        // and beta ports also get the production prefix, never "WW" or "W2".
        String prefix = "";

        if (isUSAPort(connectionPort)) {
            prefix = DialConstants.USA_CUST_NO_PREFIX;
        } else if (isCNDPort(connectionPort)) {
            prefix = DialConstants.CANADA_CUST_NO_PREFIX;
        }

        return prefix;
    }

    /**
     * Return the name of the country that is hard coded in the moa_account reference table.
     *
     * @param connectionPort the connection port of the country.
     * @return Returns the name of country.
     */
    public static String getCountryName(String connectionPort) {
        if (isUSAPort(connectionPort)) {
            return COUNTRY_NAME_USA;
        } else if (isCNDPort(connectionPort)) {
            return COUNTRY_NAME_CAN;
        }

        // Returns an empty string, not null, for a port that belongs to neither country.
        return "";
    }

    /**
     * Is the connection port a beta port
     *
     * @param connectionPort String type
     * @return boolean true if the connection port is a US or Canada beta port
     */
    public static boolean isBetaPort(String connectionPort) {
        if( CND_BETA_PORT.equals( connectionPort) || USA_BETA_PORT.equals( connectionPort)){
            return true;
        }else {
            return false;
        }


    }

    /**
     * Return 11 digit customer number.
     *
     * @param customerNo 9 digit customer number.
     * @return customerNo 11 digit customer number.
     */
    public static String getFullLengthCustomerNo(String countryCode, String customerNo) {

        // The country code goes in front of the padded number. For example, "02" with "12345"
        // padded to nine digits as "000012345" gives "02000012345". A null country code becomes
        // the text "null".
        return countryCode + StringUtil.zeroPadLeft( customerNo,
                DialConstants.CUSTOMER_NO_LENGTH);
    }

    /**
     * Return the test connection port according to country code.
     *
     * @param countryCode country code.
     * @return the connection port number according to country code.
     */
    public static String getBetaConnectionPort(String countryCode) {
        // Returns a test port, not a beta port. "02" gives the Canada test port; any other code,
        // including null or "W2", gives the US test port.
        return  "02".equals(countryCode) ? CND_TEST_PORT : USA_TEST_PORT;
    }

    /**
     * Return the production connection port according to country code.
     *
     * @param countryCode country code.
     * @return the connection port number according to country code.
     */
    public static String getConnectionPort(String countryCode) {
        // Only "02" selects Canada. "W2", null or any other value gives the US production port.
        return  "02".equals(countryCode) ? CND_PROD_PORT : USA_PROD_PORT;
    }

    /**
     * Loop through the Properties and replace os.name and os.version with the speedDIAL.os.name and
     * speedDIAL.os.version system properties
     */
    public static StringBuffer printProperties(Map map) {
        StringBuffer sb = new StringBuffer();

        // A null map gives an empty buffer instead of an exception.
        if (map == null) {
            return sb;
        }

        // Copying into a TreeMap sorts the lines by key. A key that is not a String makes this
        // copy throw ClassCastException.
        Map<String, String> treeMapSortedHashtable = new TreeMap<String, String>(map);
        Iterator iter = treeMapSortedHashtable.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();

            Object val = entry.getValue();

            // The real os.name and os.version are replaced by the speedDIAL.os.* system
            // properties, which print as "null" when unset.
            if ("os.name".equals(key)) {
                val = System.getProperty("speedDIAL.os.name");
            } else if ("os.version".equals(key)) {
                val = System.getProperty("speedDIAL.os.version");
            }

            sb.append(key).append("=").append(val).append("\n");
        }

        return sb;
    }

    public static void printSystemProperties() {
        // Environment variables come first, then a separator line, then system properties, with
        // each block sorted by key.
        StringBuffer sb = printProperties(System.getenv());
        sb.append("\n=======\n\n");

        StringBuffer props = printProperties(System.getProperties());

        sb.append(props);

        if (logger.isInfoEnabled()) {
            logger.info("\n\n" + sb.toString());
        }

    }

    /**
     * Writes to standard output, not the log: each look-and-feel default key with its value.
     */
    public static void printUIDefaults() {

        Set set = UIManager.getLookAndFeelDefaults().entrySet();

        List<String> list = new ArrayList<String>();

        for (Iterator iter = set.iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            list.add(key.toString());
        }

        Collections.sort(list, new Comparator<String>() {
            public int compare(String s1, String s2) {
                // Keys are ordered ignoring case, so "Button.font" and "button.Font" sort next to
                // each other.
                return s1.toLowerCase().compareTo(s2.toLowerCase());
            }
        });

        for (String entry : list) {
            System.out.println(entry + "=" + UIManager.getLookAndFeelDefaults().get(entry));
        }
    }

    public static String printMemory() {
        // Run the garbage collector
        Runtime.getRuntime().gc();

        // Bytes per mebibyte, 1024 * 1024. For example, a totalMemory of 268435456 bytes prints as
        // 256.
        double megas = 1048576;

        double totalMemory = Runtime.getRuntime().totalMemory() / megas;
        double freeMemory = Runtime.getRuntime().freeMemory() / megas;
        // Used memory is total minus free, both read after the collection above. Max is the limit
        // the heap may grow to, not its current size.
        double usedMemory = totalMemory - freeMemory;
        double maxMemory = Runtime.getRuntime().maxMemory() / megas;

        StringBuffer sb = new StringBuffer();

        // Print current memory statistics
        DecimalFormat f = new DecimalFormat("###,###,###,###.###");
        sb.append("Total ").append(f.format(totalMemory)).append(" MB ");
        sb.append("Used ").append(f.format(usedMemory)).append(" MB ");
        sb.append("Free ").append(f.format(freeMemory)).append(" MB ");
        sb.append("MaxMem ").append(f.format(maxMemory)).append(" MB");
        logger.info(sb.toString());

        return sb.toString();

    }

    /**
     * Returns null when opening or loading the URL throws IOException.
     */
    private static Properties getProperties(URL url) {

        Properties props = null;
        InputStream inputStream;

        try {
            inputStream = url.openStream();

            if (inputStream != null) {
                try {
                    props = new Properties();
                    props.load(inputStream);
                } finally {
                    inputStream.close();
                }
            }

            return props;

        } catch (IOException e) {
            // ignore
        }

        return null;
    }

    /**
     *
     * @return boolean flag if it's sandbox sfdc or prod sfdc
     */
    public final static boolean isSalesforceSandBox() {

        // Only the first matching file on the context class path is read; any later copies are
        // ignored.
        Enumeration urls = null;

        try {
            urls = Thread.currentThread().getContextClassLoader().getResources(SALESFORCE_SERVER_FILE);
        } catch (IOException e) {
            logger.error("", e);
        }

        URL url;
        InputStream inputStream;
        Properties props = null;

        if ((urls != null) && urls.hasMoreElements()) {
            url = (URL) urls.nextElement();

            if (logger.isDebugEnabled()) {
                logger.debug("url" + url);
            }

            props = getProperties(url);

        }

        if (props == null) {

            if (logger.isDebugEnabled()) {
                logger.debug("isSalesforceSandBox:  can't find " + SALESFORCE_SERVER_FILE
                        + " with getResources");
            }

            // Fall back to the copy next to this class
            inputStream = DialConstants.class.getResourceAsStream(SALESFORCE_SERVER_FILE);
            props = new Properties();

            if (inputStream != null) {
                try {
                    props.load(inputStream);
                } catch (IOException e) {
                    logger.error("", e);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        logger.error("", e);
                    }
                }
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(printProperties(props));
        }

        // True only when salesforce.server equals "sandbox", ignoring case. A missing key or any
        // other value returns false.
        if ((props != null) && SANDBOX.equalsIgnoreCase(props.getProperty(SALESFORCE_SERVER))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Is connection port for Canada
     *
     * @param connectionPort String type
     * @return boolean if connection port is a Canada prod, test or beta port
     */
    public static boolean isCNDPort(String connectionPort) {
        return CND_PROD_PORT.equals(connectionPort) || CND_TEST_PORT.equals(connectionPort) || CND_BETA_PORT.equals(connectionPort);
    }

    /**
     * Is the connection port for speedDIAL test site
     *
     * @param connectionPort String type
     * @return boolean if the connection port is test port
     */
    public static boolean isTestPort(String connectionPort) {
        // Anything that is not a production port counts as test, including beta ports, unknown
        // values and null.
        return !isProdPort(connectionPort);
    }

    /**
     * Is the connection port for speedDIAL production site
     *
     * @param connectionPort String type
     * @return boolean if the connection port is production port
     */
    public static boolean isProdPort(String connectionPort) {
        return CND_PROD_PORT.equals(connectionPort) || USA_PROD_PORT.equals(connectionPort);
    }

    /**
     * Is connection port for USA
     *
     * @param connectionPort String type
     * @return boolean true is the web port is US site
     */
    public static boolean isUSAPort(String connectionPort) {
        return USA_PROD_PORT.equals(connectionPort) || USA_TEST_PORT.equals(connectionPort) || USA_BETA_PORT.equals(connectionPort);

    }

    /**
     * Retrieve the customer # prefix given the connection port. Return 02 for Canada ports, 01 otherwise
     *
     * @param connectionPort String type
     * @return String the customer # prefix
     */
    public static String getCountryCode(String connectionPort) {
        // Unlike getCustNoPrefix, this is never empty: anything that is not a Canada port,
        // including null, gives "01".
        return isCNDPort(connectionPort) ? CANADA_CUST_NO_PREFIX : USA_CUST_NO_PREFIX;
    }

    /**
     * check if host is in the internal domain.
     *
     * @return the boolean for the check of inner domain.
     */
    public static boolean isInternalNetwork() {
        // True if any local interface address starts with a WP_DOMAINS prefix. Loopback and IPv6
        // addresses never match "10.".
        InetAddress[] addresses = getAllIPAddresses();


        for (InetAddress address : addresses) {

            if (isInternalIPAddress(address.getHostAddress())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInternalIPAddress(String ipaddr) {
        for (String domain : WP_DOMAINS) {
            if (ipaddr.startsWith(domain)) {
                return true;
            }
        }
        return false;
    }

    private static InetAddress[] getAllIPAddresses() {

        List<InetAddress> inetAddressList = new ArrayList<InetAddress>();

        try {

            // On SocketException the addresses gathered so far are still returned, which may be
            // none.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();

                while (addresses.hasMoreElements()) {
                    inetAddressList.add(addresses.nextElement());
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        // A zero-length array lets toArray allocate one of the right size.
        InetAddress[] addressArray = new InetAddress[0];

        return inetAddressList.toArray(addressArray);
    }

    /**
     * returns hostName/IP string of the localhost
     */
    public static String getLocalHostAddressString() {
        // Returns "hostname/ip", or an empty string when the local host cannot be resolved.
        InetAddress local = null;

        try {
            // get the local host
            local = InetAddress.getLocalHost();
            String hostname = local.getHostName();
            String ipAddr = local.getHostAddress();

            return hostname + "/" + ipAddr;

        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Only runs the sandbox check; the result is discarded.
     */
    public static void main(String[] args) {

        DialConstants.isSalesforceSandBox();

    }

}
