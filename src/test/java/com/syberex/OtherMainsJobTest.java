/*
 * Runs several classes' main methods in separate JVMs against local mail, HTTP and LDAP servers
 * that the test starts, then checks each run's printed output or the traffic those servers
 * recorded. The helper run builds each java command line, waits up to 60 seconds, requires exit
 * code 0 and returns the captured output. The helper waitForLine polls the LDAP server's log for
 * the port it reports. All three servers are started before the try block and stopped in finally,
 * so a failed assertion still shuts them down.
 */
package com.syberex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.common.util.EMailUtil;
import com.syberex.dca.PasswordValidation;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRequest;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;
import com.syberex.ui.shared.framecatalog.http.BrandLogoDescriptionRequest;
import com.syberex.ui.shared.framecatalog.http.ProductDigitalAssetRequest;
import com.syberex.util.LDAPUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.http.HttpStandIn;
import stubs.ldap.LdapServer;
import stubs.mail.MailServer;

/**
 * The classes' own entry points that do real work, run as their users run them (java ... Class) against the
 * stand-ins: the directory lookup of LDAPUtil, the VIN mail of EMailUtil, the three REST demos, the sort order of
 * ViewSortOrder and the password rules of PasswordValidation.
 */
class OtherMainsJobTest {

    /**
     * JUnit supplies a fresh directory for each test; it holds the LDAP log and one captured
     * output file per main.
     */
    @TempDir
    Path tmp;

    @Test
    void theMainsDoWhatTheyAreWrittenToDo() throws Exception {
        // The mail and HTTP servers run inside this JVM; their ports are read back after start
        // with getSmtpPort and getPort, then handed to the child processes as system properties.
        MailServer mail = new MailServer(0, 0, null);
        mail.start();
        HttpStandIn http = new HttpStandIn(0, null);
        http.start();
        // the directory stand-in prints each operation it answers
        Path ldapLog = tmp.resolve("ldap.log");
        // The LDAP server runs in its own JVM on the same classpath with argument "0"; everything
        // it prints goes to ldap.log, which later yields both its port and the requests it
        // answered.
        Process ldap = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), LdapServer.class.getName(), "0")
                .redirectErrorStream(true).redirectOutput(ldapLog.toFile()).start();
        try {
            // Each REST demo gets the HTTP server's address as REST.Host; their checks rely only
            // on the text they print.
            String rest = "-DREST.Host=http://127.0.0.1:" + http.getPort();
            assertTrue(run(BuyersGuideRequest.class, rest).contains("No applications for 150-2006 ND"));
            assertTrue(run(BrandLogoDescriptionRequest.class, rest).contains("Unknown brand API"));
            assertTrue(run(ProductDigitalAssetRequest.class, rest).contains("No digital assets for WP-3329445 AKE"));

            // The EMailUtil main is pointed at the local SMTP port with SSL off; success is judged
            // by the messages the mail server received, not by its output.
            run(EMailUtil.class, "-DMail.Outbound.Host=127.0.0.1", "-DMail.Outbound.Port=" + mail.getSmtpPort(),
                    "-DMail.Outbound.SSL=false");
            List<String> subjects = new ArrayList<>();
            for (MimeMessage m : mail.getReceivedMessages()) {
                // Each message becomes "subject to [recipients]", so one string checks both; the
                // expected entry lists the same address twice.
                subjects.add(m.getSubject() + " to " + Arrays.toString(m.getAllRecipients()));
            }
            assertTrue(subjects.contains("VIN 5TDBA22C95S040753 to [jdoe@corp.example, jdoe@corp.example]"), subjects.toString());

            // The LDAP process started asynchronously, so its port is read from its log only here,
            // after the other mains have run.
            String port = waitForLine(ldapLog, Pattern.compile("listening on port (\\d+)"));
            run(LDAPUtil.class, "-DLDAP.Server=127.0.0.1:" + port);
            assertTrue(Files.readString(ldapLog).contains("filter=\"(uid=jdoe)\""), Files.readString(ldapLog));

            // endsWith requires the sorted list to be the last thing printed, trailing newline
            // included.
            assertTrue(run(ViewSortOrder.class).endsWith("[0 0 0, 0 0 1, 0 0 2, 0 1 1, 0 1 2, 0 2 1, 0 2 2, 1 0 1, 1 0 2, 1 1 1, 1 1 2, 5 5 5]\n"));
            assertTrue(run(PasswordValidation.class).contains("a1234 valid " + PasswordValidation.PASSWORD_ERROR_SHORT));
        } finally {
            // destroy ends the child JVM; without it the LDAP process would outlive the test.
            ldap.destroy();
            http.stop();
            mail.stop();
        }
    }

    /** Runs the class's main with the system properties and arguments given (those starting -D are properties). */
    private String run(Class<?> main, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(java(), "-cp", System.getProperty("java.class.path")));
        Arrays.stream(args).filter(a -> a.startsWith("-D")).forEach(command::add);
        command.add(main.getName());
        Arrays.stream(args).filter(a -> !a.startsWith("-D")).forEach(command::add);
        // The file is named after the simple class name, so a second run of the same main would
        // overwrite the first output.
        Path out = tmp.resolve(main.getSimpleName() + ".out");
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        // waitFor returns false on timeout, which fails the test with the class name as message.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), main.getName());
        assertEquals(0, p.exitValue(), Files.readString(out));
        return Files.readString(out);
    }

    /**
     * Polls 100 times at 100 ms intervals, about 10 seconds, re-reading the whole log each time
     * and returning the first capture group; if nothing matches, fails showing the log.
     */
    private static String waitForLine(Path log, Pattern line) throws Exception {
        for (int i = 0; i < 100; i++) {
            Matcher m = line.matcher(Files.readString(log));
            if (m.find()) {
                return m.group(1);
            }
            Thread.sleep(100);
        }
        throw new AssertionError(Files.readString(log));
    }

    /**
     * Uses the java launcher of the running runtime, so child processes run on the same JDK as the
     * test.
     */
    private static String java() {
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }
}
