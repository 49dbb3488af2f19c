import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Text laid out all at once (drawStatic), page by page. */
public class TypewriterTextTest {
    @Test
    public void aTurnedPageShowsWhole() throws Exception {
        Phone.screen(); // the phone's fonts
        TypewriterText text = new TypewriterText();
        StringBuffer s = new StringBuffer("99");
        for (int i = 0; i < 200; i++) s.append('x');
        text.setText(s.toString());
        text.drawStatic(Image.createImage(240, 320).getGraphics(), 0, 0, 60, 40);
        assertEquals(0, text.pageState());
        text.nextPage();
        assertEquals(0, text.pageState());
    }
}
