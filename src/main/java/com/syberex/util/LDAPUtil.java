/*
 * Looks up users in an LDAP directory over JNDI and runs general searches. Each call opens its own
 * LdapContext through getLDAPContext, searches, and closes it in a finally block via closeContext,
 * so no connection is shared between calls. isSybeRexInternalUser and getFullName both go through
 * lookupUser, which searches by uid under a fixed base on the configured server and returns the cn
 * attribute.
 */
package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.apache.commons.logging.Log;

/**
 *
 * This class provide a way to connect LDAP based on given server and some
 * unified way to search in ldap database.
 *
 */
public class LDAPUtil {

    private static final String LDAP_PROTOCOL = "ldap://";
    private static final String UID_KEY = "uid=";
    private static final String LDAP_SEARCH_FILTER = "ou=People,o=example,c=us";
    public static final String LDAP_WPAC_COM_SERVER = System.getProperty("LDAP.Server", "ldap.corp.example"); // host[:port]

    private static final String LDAP_VERSION_KEY = "java.naming.ldap.version";
    private static final int LDAP_VERSION = 3;
    private static final String DAP_LDAP_CTX_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

    private static Log logger = ApplLog.getLogger(LDAPUtil.class);

    /**
     * True only when the uid search yields a cn attribute; a failed connection or search also
     * reads as false.
     */
    public static boolean isSybeRexInternalUser(String userId) {

        Attribute a = lookupUser(userId, LDAP_WPAC_COM_SERVER);
        if (a != null) {
            return true;
        }

        if(logger.isDebugEnabled()){
            logger.debug("Could not find with in ldap db" + userId);
        }
        return false;
    }

    /**
     * a.get() returns the first cn value; a missing attribute, a null value or an exception gives
     * "".
     */
    public static String getFullName(String userId) {
        Attribute a = lookupUser(userId, LDAP_WPAC_COM_SERVER);
        if (a == null) {
            return "";
        }
        try {
            Object name = a.get();
            return name == null ? "" : name.toString();
        } catch (Throwable t) {
            // an unreadable name is reported as empty
        }

        return "";
    }

    /**
     * Returns null when nothing is found or the context could not be opened: a null ctx makes
     * ctx.search throw, and the catch absorbs it.
     */
    private static Attribute lookupUser(String userId, String server) {

        LdapContext ctx = getLDAPContext(server);
        Attribute ca = null;

        try {
            // the user id is passed as a filter argument so that it gets escaped
            NamingEnumeration results = ctx.search(LDAP_SEARCH_FILTER, UID_KEY + "{0}", new Object[] {userId}, null);
            // Each result that has attributes overwrites ca, so with several matches the last
            // entry decides.
            while (results.hasMore()) {
                SearchResult searchResult = (SearchResult) results.next();
                Attributes attributes = searchResult.getAttributes();
                if (attributes != null) {
                    ca = attributes.get("cn");
                }
                if (ca != null) {
                    logger.debug(userId + " " + ca.get());
                }
            }

        } catch (Throwable t) {
            // lookup failures keep whatever was found so far
        } finally {
            closeContext(ctx);
        }

        return ca;
    }

    private static LdapContext getLDAPContext(String server) {

        Control[] connCtls = null;
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, DAP_LDAP_CTX_FACTORY);
        env.put(Context.PROVIDER_URL, LDAP_PROTOCOL + server);
        env.put(LDAP_VERSION_KEY, Integer.toString(LDAP_VERSION));
        env.remove(Context.SECURITY_PRINCIPAL);
        env.remove(Context.SECURITY_CREDENTIALS);

        LdapContext ctx = null;
        try {
            ctx = new InitialLdapContext(env, connCtls);
        } catch (NamingException e) {
            logger.error("Failed to connect "+server, e);
        }

        return ctx;
    }

    private static void closeContext(LdapContext ctx) {
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Return the list of the attributes found based on the search condition
     */
    public static List<Attributes> search(String ldapServer, String searchBase, String filter, String[] returningAttribs) {

        List<Attributes> result = new ArrayList();

        // A failed connection yields the empty list, logged at info level.
        LdapContext ctx = getLDAPContext(ldapServer);
        if(ctx == null){
            logger.info("cannot connect to server " + ldapServer);
            return result;
        }

        try {
            // Null returningAttribs asks for all attributes; the default controls search one level
            // below searchBase.
            SearchControls searchControls = new SearchControls();
            searchControls.setReturningAttributes(returningAttribs);
            NamingEnumeration results = ctx.search(searchBase, filter, searchControls);

            while (results.hasMore()) {
                SearchResult searchResult = (SearchResult) results.next();
                result.add(searchResult.getAttributes());
            }

        } catch (NamingException e) {
            // An error during iteration keeps the entries gathered before it, so the returned list
            // may be partial.
            logger.error("",e);
        } finally {
            closeContext(ctx);
        }

        return result;
    }

    /**
     * Runs one lookup for a sample uid and ignores the result.
     */
    public static void main(String[] args) {
        String uid = "jdoe";
        LDAPUtil.isSybeRexInternalUser(uid);
    }
}
