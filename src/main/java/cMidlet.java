/*
 * Shows a new GameScreen, given this MIDlet, as soon as the MIDlet is built. openWebsite asks the
 * platform to open a fixed web address and prints any failure.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class cMidlet extends MIDlet {
    public cMidlet() {
        Display.getDisplay(this).setCurrent(new GameScreen(this));
    }

    public final void startApp() {
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean flag) {
    }

    public final void openWebsite() {
        try {
            platformRequest("http://gameportal.example/gamecms/go/jpgd");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
