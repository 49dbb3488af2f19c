/*
 * Checks ChargeCodes against the settings text it reads from /dcn.bin. The first test calls the
 * class on the test classpath directly. The others write their own dcn.bin into a temporary
 * folder, load ChargeCodes again through a loader that sees that folder first, and invoke a static
 * method by reflection with the arguments "1", "2" and so on. Each fresh loader runs the class's
 * static initialisation again, so each test reads its own settings.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChargeCodesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shippedSettingsGiveTheChargeMessages() {
        // Shipped settings: the fifth element is "false", unlike the marked destination below.
        assertArrayEquals(new String[]{"10661234", "ABC123456123", "1", "desc", "false"},
                ChargeCodes.getSmsChargeInfo("12", "34", "5", "6"));
        assertArrayEquals(new String[]{"10661234", "ABC123456123-t"},
                ChargeCodes.buildChargeParams("12", "34", "5", "6", "t"));
        assertTrue(ChargeCodes.isNumeric("-42"));
        assertFalse(ChargeCodes.isNumeric("4x"));
        assertFalse(ChargeCodes.isNumeric(null));
    }

    @Test
    public void listEntriesStayTogether() throws Exception {
        // codes AB|1;CD|2, destinations 10;20, the second entry in the short-code form
        String[] r = sms("DJSMSCode1:DE|4;FG|5x\nDJSMSDest1:43;53x\nDJSMSDesc1:a;b\nDJSMSShortCode1:0;1\n");
        // The class picks one entry of the list, so the test branches on the destination it got.
        // Each branch checks that code, description and short-code flag all come from that same
        // entry.
        if (r[0].equals("10")) {
            assertArrayEquals(new String[]{"10", "AB12341", "1", "a", "false"}, r);
        } else {
            // "1" + "2" + "2" = 122 = 1*62 + 60 in base 62
            assertArrayEquals(new String[]{"20", "CD0001y", "1", "b", "false"}, r);
        }
    }

    @Test
    public void markedDestinationSendsOnlyThePrefix() throws Exception {
        // With a marked destination only the code's prefix is sent, and the fifth element turns
        // "true".
        assertArrayEquals(new String[]{"10661234", "ABC", "1", "d", "true"},
                sms("DJSMSCode1:DEF|456x\nDJSMSDest1:A43994567x\nDJSMSDesc1:d\n"));
    }

    @Test
    public void codesWithoutSeparatorOrAnyCodeAreRefused() throws Exception {
        // The code has no | separator, so both methods must throw IllegalArgumentException; fail()
        // catches a missing throw.
        ClassLoader loader = loaderWith("DJFreeCode:DEF456x\nDJFreeDest:43994567x\n");
        try {
            call(loader, "buildChargeParams", 5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            call(loader, "getSmsChargeInfo", 4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private String[] sms(String config) throws Exception {
        return call(loaderWith(config), "getSmsChargeInfo", 4);
    }

    /** Loads ChargeCodes afresh, with the given text as its /dcn.bin. */
    private ClassLoader loaderWith(String config) throws Exception {
        File dir = tmp.newFolder();
        FileOutputStream out = new FileOutputStream(new File(dir, "dcn.bin"));
        out.write(config.getBytes("UTF-8"));
        out.close();
        // The folder of the compiled classes, so the fresh loader finds ChargeCodes itself rather
        // than delegating.
        URL classes = ChargeCodes.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is null and the temporary folder comes first, so its dcn.bin is found before
        // the shipped one.
        return new URLClassLoader(new URL[]{dir.toURI().toURL(), classes}, null);
    }

    private static String[] call(ClassLoader loader, String method, int argCount) throws Exception {
        Class<?>[] types = new Class<?>[argCount];
        Object[] args = new Object[argCount];
        for (int i = 0; i < argCount; i++) {
            types[i] = String.class;
            // For example, four arguments make the call getSmsChargeInfo("1", "2", "3", "4").
            args[i] = "" + (i + 1);
        }
        try {
            return (String[]) loader.loadClass("ChargeCodes").getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so that the test's catch sees the method's own
            // exception.
            throw (Exception) e.getCause();
        }
    }
}
