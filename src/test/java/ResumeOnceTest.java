/*
 * Through the Phone harness, presses RIGHT on the title and enters a level whose board equals
 * GameState.savedBoard, plays the level 1 solution, then checks that level 2 opens with
 * levelLayouts[1] rather than the saved board.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class ResumeOnceTest {

    @Test
    public void afterLoadGameTheNextLevelShowsItsOwnLayout() throws Exception {
        GameCanvas game = Phone.startGame();
        Phone.press(Phone.RIGHT);
        GameLevel level = Phone.enterLevel(game);
        Phone.openLevel(level);
        assertArrayEquals("the saved board", GameState.savedBoard, level.board);

        Phone.play(level, Phone.LEVEL1_SOLUTION);
        Phone.waitUntil("level 2 waiting for fire", () -> level.level == 2 && level.pendingAction == 2);
        Phone.openLevel(level);
        assertArrayEquals(level.levelLayouts[1], level.board);
    }
}
