import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * Quit from menu entry 7: the confirmation with the network line; yes saves "zidong", asks for the
 * website (MicroEmulator's headless device only logs a platformRequest) and calls notifyDestroyed
 * (without --quit MicroEmulator then starts its launcher instead of exiting the JVM).
 */
public class MenuJobsQuitTest {
    @Test
    public void quitWithNetworkNoticeSavesOpensTheWebsiteAndExits() throws Exception {
        MenuJobsTest.atMenu();
        MenuJobsTest.choose(7);
        assertEquals(9992, Phone.getInt("menuScreen"));
        assertTrue((Boolean) Phone.get("quitGoesOnline"));   // draws "(will go online)"
        Thread.sleep(200);
        List<String> requests = websiteRequests();
        int saves = records("zidong");
        Phone.key(Phone.FIRE);                         // yes
        assertEquals(saves + 4, records("zidong"));    // every save adds 4 records
        assertTrue(exited());
        assertWebsite(requests);
    }

    /** Collects the URLs the headless device is asked to open. */
    static List<String> websiteRequests() {
        final List<String> urls = new Vector<String>();
        Message.addListener((level, title, text, t) -> {
            if (text.startsWith("MIDlet requests that the device handle the following URL: ")) {
                urls.add(text.substring(text.indexOf("http")));
            }
        });
        return urls;
    }

    static void assertWebsite(List<String> urls) throws Exception {
        for (int i = 0; i < 100 && urls.isEmpty(); i++) Thread.sleep(20); // logged on its own thread
        assertEquals("[http://gameportal.example/gamecms/go/jpgd]", urls.toString());
    }

    static int records(String store) throws Exception {
        String[] names = RecordStore.listRecordStores();
        if (names == null || !Arrays.asList(names).contains(store)) return 0;
        RecordStore rs = RecordStore.openRecordStore(store, false);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    /** MIDlet.notifyDestroyed marks the MIDlet destroyed. */
    static boolean exited() throws Exception {
        Field f = MIDlet.class.getDeclaredField("destroyed");
        f.setAccessible(true);
        return f.getBoolean(Phone.get("midlet"));
    }
}
