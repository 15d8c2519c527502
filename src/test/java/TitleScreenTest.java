/*
 * From launch, FIRE must open a GameCanvas that passes gameState 1, the logo, before 2, the title.
 * The test then reads TitleScreen's private fields by name through Phone.get to check menu
 * selection and which screen is open.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class TitleScreenTest {

    @Test
    public void startShowsLogoThenTitleWhoseHelpAndAboutOpenAndClose() throws Exception {
        Phone.start();
        Phone.press(Phone.FIRE);
        GameCanvas game = (GameCanvas) Phone.waitFor(GameCanvas.class);
        Phone.waitUntil("the logo first", () -> GameState.gameState == 1);
        Phone.waitUntil("the title screen", () -> GameState.gameState == 2);
        TitleScreen title = (TitleScreen) Phone.get(game, "titleScreen");

        // The test expects two RIGHT presses from the starting item to select item 2, Help.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals("Help chosen", 2, ((Byte) Phone.get(title, "selectedItem")).intValue());
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("Help open", 2, ((Byte) Phone.get(title, "screenState")).intValue());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("back on the menu", 0, ((Byte) Phone.get(title, "screenState")).intValue());

        // From Help, RIGHT is expected to select the item whose screen state is 3, About.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("About open", 3, ((Byte) Phone.get(title, "screenState")).intValue());
        // No key is pressed while waiting, so the About text must scroll by itself past 10.
        Phone.waitUntil("the About text to scroll", () -> ((Integer) Phone.get(title, "scrollY")) > 10);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("back on the menu", 0, ((Byte) Phone.get(title, "screenState")).intValue());
        // LEFT from About is expected to return the selection to Help.
        Phone.press(Phone.LEFT);
        assertEquals("left moves back", 2, ((Byte) Phone.get(title, "selectedItem")).intValue());
    }
}
