import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Interruption: the phone hides the game's canvas (hideNotify), then any key resumes. */
public class PauseShopInterruptTest {
    @Test
    public void hiddenCanvasShowsThePauseScreenStopsTheMusicAndAnyKeyResumes() throws Exception {
        assertTrue(Phone.waitFor("state", 1, 15000));
        Phone.key(Phone.LEFT_SOFT); // sound on
        assertTrue(Phone.waitFor("state", 9, 15000));
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor("state", 2, 5000));
        Phone.play();
        assertEquals(Player.STARTED, ((Player) Phone.get("bgmPlayer")).getState());

        // the phone puts another screen (say, an incoming call) over the game, then gives it back
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        Displayable canvas = display.getCurrent();
        display.setCurrent(new Form("call"));
        assertTrue(Phone.waitFor("state", 8, 3000));
        assertTrue(((Player) Phone.get("bgmPlayer")).getState() != Player.STARTED);
        int scroll = Phone.getInt("viewY");
        display.setCurrent(canvas);
        Thread.sleep(300);
        assertEquals(8, Phone.getInt("state"));
        assertEquals(scroll, Phone.getInt("viewY")); // the stage stands still meanwhile

        Phone.key('7');
        assertEquals(4, Phone.getInt("state"));
        assertEquals(1, Phone.getInt("level"));
        assertEquals(Player.STARTED, ((Player) Phone.get("bgmPlayer")).getState());
    }
}
