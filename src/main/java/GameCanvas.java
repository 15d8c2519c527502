import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Top-level canvas that owns the game loop thread and routes painting and keys by
 * GameState.gameState.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    // Title screen instance — null when not active
    private TitleScreen titleScreen = null;
    // Level screen instance — null when not active
    private GameLevel levelScreen = null;
    // Logo image displayed during the logo state
    private Image logoImage = null;
    // Frame counter driving the logo display duration
    private int logoTimer = 0;

    /**
     * Initialises persistent save state from RMS, writing defaults when no records exist.
     */
    public GameCanvas() {
        // Open the record store to check whether any records are already saved
        SaveStore.openStore("tabla", true);
        int numRecords = 0;
        try {
            // Only whether records exist matters, so any count above 0 becomes 10. If the count
            // cannot be read, the value stays 0 and the defaults below are written.
            numRecords = SaveStore.store.getNumRecords() > 0 ? 10 : 0;
        } catch (Exception ignored) {}
        SaveStore.closeStore();

        // No records found — set defaults and write them as the initial save
        if (numRecords < 1) {
            // Same order as the reader below: bestLevel, savedCursor, currentLevel.
            int[] defaultInts = new int[]{1, 0, 1};
            // One entry per board cell, 36 in all, in the savedBoard layout.
            byte[] defaultBoardState = new byte[]{4, 2, -2, 0, 0, 5, -4, 0, 5, 0, 0, -5, 1, -1, -5, 0, 0, -5,
                                            0, 0, -5, 3, -3, -3, 0, 0, 0, 0, 4, 0, 3, -3, -3, 0, -4, 0};
            // Apply defaults to the shared game state
            GameState.bestLevel      = defaultInts[0];
            GameState.savedCursor    = defaultInts[1];
            GameState.currentLevel   = defaultInts[2];
            for (int i = 0; i < 36; i++) GameState.savedBoard[i] = defaultBoardState[i];
            // Save the defaults into store
            SaveStore.openStore("tabla", true);
            SaveStore.saveInts(1, defaultInts);
            SaveStore.writeRecord(2, defaultBoardState);
            SaveStore.closeStore();
            return;
        }

        // Existing save found — load saved data into the shared game state
        SaveStore.openStore("tabla", true);
        // Any failure stops the load where it is. Fields already set keep their loaded values and
        // the rest keep their defaults. If record 2 is shorter than 36 bytes, the cells after its
        // end stay 0.
        try {
            int[] loadInts = new int[3];
            SaveStore.loadInts(1, loadInts);
            // Apply level and cursor data from the save
            GameState.currentLevel   = loadInts[2];
            GameState.savedCursor    = loadInts[1];
            GameState.bestLevel      = loadInts[0];
            // Load the saved board from the record store
            byte[] loadBytes = SaveStore.readRecord(2);
            for (int i = 0; i < 36; i++) GameState.savedBoard[i] = loadBytes[i];
        } catch (Exception ignored) {}
        SaveStore.closeStore();
    }

    /**
     * Creates the title screen if needed, resets the logo timer and switches to the title state.
     */
    private void showTitle() {
        logoTimer = 0;
        // An existing TitleScreen is reused. It is dropped when play starts, so a fresh one is
        // built after a finished game.
        if (titleScreen == null) {
            this.titleScreen = new TitleScreen();
        }
        GameState.gameState = 2; // Game title state
    }

    /**
     * Called by the system whenever the canvas needs to be redrawn.
     * Delegates to the appropriate screen's render method based on the current state.
     *
     * @param g the graphics context provided by the system
     */
    public final void paint(Graphics g) {
        // States 3 and 6 last one frame and draw nothing.
        switch (GameState.gameState) {
            case 1: // Logo state
                g.drawImage(this.logoImage, 0, 0, 0);
                return;
            case 2: // Title screen state
                this.titleScreen.render(g);
                return;
            case 4: // Level screen state
                this.levelScreen.drawFrame(g);
        }
    }

    /**
     * Called by the system when a key is pressed.
     * Stores the key in GameState.lastKey and dispatches the key to the active screen's input handler.
     *
     * @param raw the raw platform key code
     */
    protected final void keyPressed(int raw) {
        // Map the key to a game code then store in GameState.lastKey
        GameState.lastKey = (byte) GameState.mapKey(raw);

        // In states 1, 3 and 6 the key is only stored.
        switch (GameState.gameState) {
            case 2: // Title screen state
                int action = this.titleScreen.handleInput();
                // -1 quits, 1 starts play, and any other value stays on the title.
                if (action == -1) {
                    // Title screen asked to quit — stop the game loop
                    GameState.running = false;
                    return;
                } else if (action == 1) {
                    // Title screen asked to play — move to level setup
                    if (this.titleScreen != null) {
                        this.titleScreen = null;
                    }
                    GameState.gameState = 3; // Level setup state
                    return;
                }
                break;
            case 4: // Level screen state
                // Forward the key to the active level screen
                this.levelScreen.handleInput();
                break;
        }
    }

    /**
     * Called by the system when a key is released.
     * On the title screen, the stored key is cleared.
     *
     * @param raw the raw platform key code
     */
    public final void keyReleased(int raw) {
        // Release stores the same mapped key, so outside the title the last key stays set. The
        // byte cast keeps the mapped codes 1 to 7 and 53 unchanged.
        GameState.lastKey = (byte) GameState.mapKey(raw);
        if (GameState.gameState == 2) {
            // Clear the key so it does not carry over into the title screen
            GameState.lastKey = 0;
        }
    }

    /**
     * Main game loop. Runs in a background thread, advancing game logic, triggering repaints,
     * and throttling frame rate to 40 ms per frame (~25 fps).
     * On exit, destroys the MIDlet and passes it to WRAPPER.launch.
     */
    public final void run() {
        // A new game runs until the title's Exit clears the flag again
        GameState.running = true;
        // Reset the logo timer and load the logo image
        this.logoTimer = 0;
        this.logoImage = loadImage("logo");
        // Move to logo state
        GameState.gameState = 1;
        // Keep running until GameState is no longer set to running
        while (GameState.running) {
            long ts = System.currentTimeMillis();
            long deadline = ts + 40L;

            switch (GameState.gameState) {
                case 1: // Logo state
                    // 50 frames of 40 ms show the logo for about 2 seconds.
                    if (this.logoTimer < 50) {
                        this.logoTimer++;
                    } else {
                        if (this.logoImage != null) {
                            this.logoImage = null;
                        }
                        // Move to title screen state
                        showTitle();
                    }
                    break;
                case 2: // Title screen state
                    // Advance the title screen each frame
                    this.titleScreen.updateScroll();
                    break;
                case 3: // Level setup state
                    // The level screen is created once and kept until state 6.
                    if (this.levelScreen == null) {
                        this.levelScreen = new GameLevel();
                    }
                    // Move to level screen state
                    GameState.gameState = 4;
                    break;
                case 4: // Level screen state
                    // Advance the level screen state machine each frame
                    this.levelScreen.update();
                    break;
                case 6: // Return to title state (after the last level)
                    if (this.levelScreen != null) {
                        this.levelScreen = null;
                    }
                    // Reshow the title screen and reset the logo timer
                    showTitle();
                    break;
            }

            // Request a repaint and flush pending display updates
            repaint();
            // serviceRepaints blocks until paint has run, so drawing never overlaps the next
            // update in this loop.
            serviceRepaints();

            // Throttle frame rate to 40 ms if time remains
            if (System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(40 - (System.currentTimeMillis() - ts));
                } catch (Exception ignored) {}
            }
        }

        // Loop ended — back to the state of the first start, then destroy the MIDlet and hand it
        // to the wrapper
        GameState.gameState = -1;
        MyGame mgr = MyGame.instance;
        mgr.destroyApp(true);
        WRAPPER.launch(mgr);
    }

    /**
     * Loads a PNG image from the /res/ directory; returns null on failure.
     *
     * @param name the filename without extension
     * @return the loaded Image, or null if not found
     */
    private static Image loadImage(String name) {
        Image img = null;
        try {
            // Any failure, such as a missing resource, gives null.
            img = Image.createImage("/res/" + name + ".png");
        } catch (Exception ignored) {}
        return img;
    }
}
