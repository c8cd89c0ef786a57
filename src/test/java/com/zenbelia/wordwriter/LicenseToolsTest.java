/*
 * Runs the program's entry point and licence tools the way a user would, then checks the licence
 * classes directly. Some tests start a child JVM through run() and compare its console text, with
 * stdout and stderr merged and line ends normalised to "\n". Others drive the Swing licence frame
 * or a RegistrationRequest inside the test JVM, and the rest call the decoder, validator,
 * registry, key and loader classes directly. licenceJar writes its jar into the per-test directory
 * dir, which run also uses as the child's working directory. Each registration test starts a
 * RegistrationServer on port 0 and stops it in finally. One of them also sets a system property,
 * which must be cleared so that it does not reach other tests.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zenbelia.wordwriter.stubs.RegistrationServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start and the licence tools, run the way a user runs them, then the licence rules
 * they rest on. Every key here fails validation: malformed text, a bad checksum, or an evaluation
 * key for no product that expired in 2003.
 */
class LicenseToolsTest
{
    /**
     * The text has the XXXXXX-XXXX-XXXX-XXXXXX layout, so it gets past the format checks, but
     * decoding it fails on the checksum (see
     * decodeRejectsBadChecksumAndValidatorCallsItMalformed).
     */
    private static final String BAD_CRC_KEY = "ABCDEF-GHJK-LMNP-QRSTUV";

    /**
     * JUnit supplies a fresh directory for each test, so the fixed jar name used by licenceJar
     * never collides between tests.
     */
    @TempDir
    Path dir;

    // ---- jobs ----

    @Test
    void startPrintsVersionThenUsageWithoutDisplay() throws Exception
    {
        // Headless mode shows that the start prints its text without a display; the child uses the
        // test's own class path.
        String out = run(dir, "-Djava.awt.headless=true", "-cp", classPath(), "com.zenbelia.wordwriter.VersionInfo");
        assertTrue(out.startsWith("ExampleCorp.WordWriter 3.0.4.0612 (06242005-152815-buildhost.example)\n"), out);
        assertTrue(out.contains("Add the argument '-u' for the command line license utility"), out);
    }

    /**
     * The child gets the key both as a command-line argument and inside the jar's .dat entry.
     */
    @Test
    void commandLineToolRefusesFailingKey() throws Exception
    {
        Path jar = licenceJar(BAD_CRC_KEY + "\n", false);

        // A snapshot of the jar's bytes, so that the final assertion can show that the refused key
        // left the jar unchanged.
        byte[] before = Files.readAllBytes(jar);
        String out = run(dir, "-cp", classPath(), "com.zenbelia.wordwriter.VersionInfo", "-u", jar.toString(), "key=" + BAD_CRC_KEY);
        assertTrue(out.contains("*** Error: Invalid license key: CRC does not match."), out);
        // The option list is printed along with the error.
        assertTrue(out.contains("key=[value]     License Key to use"), out);
        assertArrayEquals(before, Files.readAllBytes(jar));
    }

    @Test
    void graphicalToolRefusesTypedKeyThatFails() throws Exception
    {
        // The test is skipped rather than failed on a headless JVM, because -g opens a Swing
        // frame.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (e.g. xvfb-run)");
        VersionInfo.main(new String[] {"-g"});
        // main has already shown the frame, so the test picks the first visible LicenseFrame;
        // orElseThrow fails the test if there is none.
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LicenseFrame && f.isVisible())
                .findFirst().orElseThrow();
        try
        {
            JTextField field = find(frame, JTextField.class, null);
            JButton validate = find(frame, JButton.class, "Validate");
            // setText fires no key event, so the field's key listeners are called by hand with a
            // synthetic KEY_RELEASED. This lets whatever they update on typing see the new text.
            // Both steps run on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                field.setText(BAD_CRC_KEY);
                KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_V, 'V');
                for (KeyListener l : field.getKeyListeners())
                    l.keyReleased(typed);
            });
            // invokeLater rather than invokeAndWait, because the click opens a modal dialog.
            // invokeAndWait would not return until that dialog closed, and the test thread would
            // hang.
            SwingUtilities.invokeLater(validate::doClick);

            JOptionPane pane = waitForDialog("Invalid Key");
            assertTrue(pane.getMessage().toString().startsWith("This key is not valid for this product"));
            // Setting the option pane's value dismisses its dialog.
            SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
            // The empty task waits until the events queued by the dismissal have run, before the
            // button state is read.
            SwingUtilities.invokeAndWait(() -> {});
            assertFalse(find(frame, JButton.class, "Create New").isEnabled());
        }
        finally
        {
            // Disposing in finally keeps a failed assertion from leaving the frame open for later
            // tests.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void licenceJarPrintsDescriptionAndKey() throws Exception
    {
        // The second .dat line holds semicolon-separated fields; the printed description and the
        // expiry line are built from them.
        Path jar = licenceJar(BAD_CRC_KEY + "\nWordWriter;3;Java;Standard Edition Production Server;January 1, 2004\n", true);
        // Only the jar is on the class path, so WordWriter_v3_License can come only from the class
        // entry that licenceJar copied in.
        String out = run(dir, "-cp", jar.toString(), "WordWriter_v3_License");
        assertTrue(out.contains("License File for ExampleCorp WordWriter Standard Edition Production Server 3 for the Java Platform\n"), out);
        assertTrue(out.contains("Evaluation period expires on January 1, 2004"), out);
        assertTrue(out.contains("License Key: " + BAD_CRC_KEY), out);
    }

    @Test
    void registrationRequestReachesTheStandIn() throws Exception
    {
        // Port 0 lets the system pick a free port; getPort reports the one chosen.
        RegistrationServer server = RegistrationServer.start(0);
        System.setProperty("wordwriter.registration.url", "http://localhost:" + server.getPort() + "/UserTracking/reg.asp");
        try
        {
            RegistrationRequest.main(new String[0]);
            // The request runs on a thread named "Registration". Joining each such thread, for up
            // to 20 s apiece, makes sure the request has finished before getRefused is read.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("Registration"))
                    t.join(20000);
            List<String> refused = server.getRefused();
            assertEquals(1, refused.size());
            assertTrue(refused.get(0).startsWith("GET /UserTracking/reg.asp?p1=TestProduct&v1=1.0.0.0&v2=Free%20Edition&"), refused.get(0));
            // The default action sends r1=r (the uninstall test expects r1=u instead), and the
            // query ends in ck= followed by 32 lowercase hex digits.
            assertTrue(refused.get(0).matches(".*&r1=r&.*&ck=[0-9a-f]{32}"), refused.get(0));
        }
        finally
        {
            System.clearProperty("wordwriter.registration.url");
            server.stop();
        }
    }

    // ---- rules ----

    @Test
    void registrationEndsWithTheRefusalStatus() throws Exception
    {
        RegistrationServer server = RegistrationServer.start(0);
        try
        {
            RegistrationRequest request = new RegistrationRequest("WordWriter", "3", "Java");
            request.setAction(RegistrationRequest.ACTION_UNINSTALL);
            request.setRegistrationUrl("http://localhost:" + server.getPort() + "/reg.asp");
            request.start();
            // Polls for up to 200 × 50 ms = 10 s while the request is still running.
            for (int i = 0; i < 200 && request.isRunning(); i++)
                Thread.sleep(50);
            assertEquals(RegistrationServer.REFUSAL_STATUS, request.getStatus());
            assertTrue(server.getRefused().get(0).contains("&r1=u&"));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void decodeRejectsMalformedText()
    {
        // The three inputs fail at successive stages: bad length, no dashes in the right places,
        // and then a character the decoder refuses inside a correct layout.
        assertInvalid("not-a-key", "format is out of range");
        assertInvalid("ABCDEFGHJKLMNPQRSTUVWXY", "Correct format is of the form: XXXXXX-XXXX-XXXX-XXXXXX");
        assertInvalid("ABCDEF-GHJK-LMNP-QRSTU0", "data is improperly formatted");
    }

    @Test
    void decodeRejectsBadChecksumAndValidatorCallsItMalformed()
    {
        assertInvalid(BAD_CRC_KEY, "CRC does not match");
        // Where decode reports TYPE_INVALID_KEY, the validator reports TYPE_MALFORMED and appends
        // the decoder's message after a blank line.
        LicenseException e = assertThrows(LicenseException.class, () -> LicenseValidator.validate(BAD_CRC_KEY, 6, 3));
        assertEquals(LicenseException.TYPE_MALFORMED, e.errorType);
        assertTrue(e.getMessage().contains("could not be decoded properly.\n\nInvalid license key: CRC does not match."));
    }

    @Test
    void scrambledFormatIsRefused()
    {
        // The format bits (the low 3 bits of the first byte) are 5 here.
        assertInvalid("AZCDEF-GHJK-LMNP-QRSTUV", "layout of this key format is not known");
    }

    @Test
    void registryListsWhatEachProductVersionProvides()
    {
        ProductRegistry registry = new ProductRegistry();
        assertTrue(registry.providesOneProduct(10, 3, 6, 3));
        assertFalse(registry.providesOneProduct(6, 2, 6, 3));
        assertFalse(registry.providesOneProduct(7, 3, 6, 3));
    }

    @Test
    void plainKeyKeepsItsFieldRanges() throws Exception
    {
        // Six zeroed shorts make a valid starting key; five are refused, as the last assertThrows
        // shows.
        PlainLicenseKey key = new PlainLicenseKey(new short[6]);
        // Each refused value lies just outside its field's range: product 16, CPU count 0, one
        // past MAX_SERIAL_NUMBER. An edition of 1 is refused as well.
        assertThrows(LicenseException.class, () -> key.setProductId(16));
        assertThrows(LicenseException.class, () -> key.setMaxCpuCount(0));
        assertThrows(LicenseException.class, () -> key.setSerialNumber(PlainLicenseKey.MAX_SERIAL_NUMBER + 1));
        assertThrows(LicenseException.class, () -> key.setProductEdition(1));
        assertThrows(LicenseException.class, () -> new PlainLicenseKey(new short[5]));
        // The upper bounds themselves are accepted: 63 for the authority and the CPU count, and
        // MAX_SERIAL_NUMBER for the serial.
        key.setLicenseAuthority(63);
        key.setSerialNumber(PlainLicenseKey.MAX_SERIAL_NUMBER);
        key.setMaxCpuCount(63);
        key.setKeyType(1);
        assertEquals(63, key.getLicenseAuthority());
        assertEquals(PlainLicenseKey.MAX_SERIAL_NUMBER, key.getSerialNumber());
        // Still 0: the refused setProductId(16) left the zeroed field as it was.
        assertEquals(0, key.getProductId());
        assertEquals(1, key.getKeyType());
    }

    @Test
    void loaderWithoutLicenceFileReportsRuntimeAccess()
    {
        // No licence for WordWriter 3 can be reached from the test's class path, so getKeyString
        // fails as a run-time access error.
        LicenseException e = assertThrows(LicenseException.class, () -> new LicenseLoader("WordWriter", 3).getKeyString());
        assertEquals(LicenseException.TYPE_RUNTIME_ACCESS, e.errorType);
    }

    // ---- helpers ----

    private static void assertInvalid(String key, String reason)
    {
        // Requires decode to throw with TYPE_INVALID_KEY and a message containing reason; the full
        // message is shown if the check fails.
        LicenseException e = assertThrows(LicenseException.class, () -> AbstractLicenseKey.decode(key));
        assertEquals(LicenseException.TYPE_INVALID_KEY, e.errorType);
        assertTrue(e.getMessage().contains(reason), e.getMessage());
    }

    /** A licence jar as the tools write it: the .dat entry, and optionally the run-time class. */
    private Path licenceJar(String dat, boolean withClass) throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // This Main-Class is the class name that licenceJarPrintsDescriptionAndKey runs.
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "WordWriter_v3_License");
        Path jar = dir.resolve("WordWriter-v3-License.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest))
        {
            out.putNextEntry(new JarEntry("WordWriter_v3_License.dat"));
            out.write(dat.getBytes(StandardCharsets.US_ASCII));
            if (withClass)
            {
                out.putNextEntry(new JarEntry("WordWriter_v3_License.class"));
                // The /Class.resource test resource becomes the jar's run-time class bytes.
                try (InputStream in = LicenseToolsTest.class.getResourceAsStream("/Class.resource"))
                {
                    in.transferTo(out);
                }
            }
        }
        return jar;
    }

    private static String classPath()
    {
        // Child JVMs inherit the test's class path, so they see the same compiled classes.
        return System.getProperty("java.class.path");
    }

    /** Runs a JVM in dir and returns what it printed (stdout and stderr). */
    private static String run(Path dir, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<>();
        // The java launcher from the running JVM's java.home, so the child uses the same runtime.
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, and all output is read before waitFor. The read ends only
        // when the child closes its output, so a full pipe cannot stall it.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Fails if the child has not exited within 60 s.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out.replace("\r\n", "\n");
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            // When text is given, the match is cast to JButton, so text may only be passed when
            // searching for buttons.
            if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container)
            {
                // Depth-first search, so the first match in component order wins.
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static JOptionPane waitForDialog(String title) throws InterruptedException
    {
        // Polls for up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
                    return find((JDialog) w, JOptionPane.class, null);
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }
}
