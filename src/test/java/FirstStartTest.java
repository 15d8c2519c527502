/*
 * Checks the game's first saves: the defaults as records 1 and 2 at start, then level 1's layout
 * as record 2 once the level screen opens.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class FirstStartTest {

    @Test
    public void theFirstStartWritesTheDefaultProgressAsRecordsOneAndTwo() throws Exception {
        GameCanvas game = Phone.startGame();
        assertArrayEquals("best level, cursor and level", new int[] { 1, 0, 1 }, Phone.savedInts());
        assertArrayEquals("the default board", GameState.savedBoard, Phone.savedRecord(2));
        GameLevel level = Phone.enterLevel(game);
        assertArrayEquals("level 1's layout", level.levelLayouts[0], Phone.savedRecord(2));
    }
}
