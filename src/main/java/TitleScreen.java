/*
 * Draws and drives the title menu on a fixed 240x320 layout. screenState selects what render draws
 * and how handleInput reacts: 0 is the five-entry menu, 2 the help text and 3 the about text
 * scrolling under a fixed credits panel. handleInput reads GameState.lastKey and returns 1 to
 * start the game, -1 to exit and 0 otherwise. updateScroll moves the about text one pixel per
 * call. Menu labels and headings are regions cut from menufont.png, described by menuLayout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen {

    private Image backImage = null;
    private Image menuBackImage = null;
    private Image menuFontImage = null;
    private Image arrowImage = null;
    /**
     * Highlighted entry, 0 to 4; handleInput wraps it at both ends.
     */
    private byte selectedItem = 0;
    /**
     * -1 until the constructor ends, then 0. render draws nothing for states other than 0, 2 and
     * 3.
     */
    private byte screenState = -1;	
    private String[] aboutLines;
    private String[] helpLines;
    private String[] creditLines;
    /**
     * Four ints per menu entry: source x, source y, width and height of its label in menufont.png,
     * so entry n starts at n * 4. Entry 2's block also serves as the help heading and entry 3's as
     * the about heading.
     */
    private int[] menuLayout;
    /**
     * Pixels the about text has risen; counted from 0 and wrapped by updateScroll.
     */
    private int scrollY;

    public TitleScreen() {
        String[] menuItems = {"New Game", "Load Game", "Help", "About", "Exit"};
        this.aboutLines = new String[]{
            "Playworks is a professional", "company which deals in mobile", "games and other mobile products,",
            "you can find the best and", "cheapestgames here which can", "make your game experience",
            "much more wonderful, each", " game is selected carefully by", "our professional staffs in", "order to make you satisfied.",
            "If you have anyquestions or", "suggestions, please login our", "website www.playworks.example",
            "to find the answers or", "emailus at support@playwork", "s.example, wewill be always there",
            "and waiting for you!"};
        this.helpLines = new String[]{"Unlock the secrets of the", "aztecs!Move the golden ", "rock to the exit.",
            "5 key - select/cancel rocks", "up/2 key - move up", "down/8 key - move down", "left/4 key - move left",
            "right/6 key - move right"};
        this.creditLines = new String[]{"Published by Nightowl", "Email:", "nightowl@mail.example", "QQ:100000000"};
        this.menuLayout = new int[]{14, 13, 95, 13, 0, 39, 123, 13, 42, 0, 39, 13, 38, 52, 48, 13, 19, 26, 86, 13};
        this.scrollY = 0;
        if (this.arrowImage == null) {
            this.arrowImage = loadMenuImage("menuarrow");
        }
        if (this.menuFontImage == null) {
            this.menuFontImage = loadMenuImage("menufont");
        }
        if (this.menuBackImage == null) {
            this.menuBackImage = loadMenuImage("menuback");
        }
        if (this.backImage == null) {
            this.backImage = loadMenuImage("back");
        }
        this.selectedItem = 0;
        this.screenState = 0;
    }

    protected final void render(Graphics g) {
        g.setFont(GameState.font);
        switch (this.screenState) {
            case 0:
                g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // HCENTER at x 120 centres the panel on the 240-pixel screen.
                g.drawImage(this.menuBackImage, 120, 30, Graphics.TOP | Graphics.HCENTER);
                // The arrow image holds two 10x15 cells, left at source x 0 and right at 10.
                // Arrows and label are centred on x 120 using the entry's width: width 95 puts the
                // label at 73, the left arrow at 61 and the right at 169.
                drawClippedImage(g, this.arrowImage, 120 - menuLayout[(this.selectedItem << 2) + 2] / 2 - 12, 280, 10, 15, 0, 0);
                drawClippedImage(g, this.arrowImage, 120 + menuLayout[(this.selectedItem << 2) + 2] / 2 + 2, 280, 10, 15, 10, 0);
                drawClippedImage(g, this.menuFontImage, 120 - menuLayout[(this.selectedItem << 2) + 2] / 2, 280, menuLayout[(this.selectedItem << 2) + 2], menuLayout[(this.selectedItem << 2) + 3], menuLayout[this.selectedItem << 2],
                        menuLayout[(this.selectedItem << 2) + 1]);
                return;
            case 2:
                g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFFFF);
                drawClippedImage(g, this.menuFontImage, 120 - menuLayout[10] / 2, 4, menuLayout[10], menuLayout[11], menuLayout[8], menuLayout[9]);
                for (int i = 0; i < helpLines.length; i++) {
                    g.drawString(helpLines[i], 40, 30 + i * 20, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 3:
                g.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFFFF);
                for (int i=0;i<aboutLines.length;i++) {
                    if (320 + i * 15 - scrollY > 100 && 320 + i * 15 - scrollY + 15 < 320) {
                        g.drawString(aboutLines[i], 120, 320 + i * 15 - scrollY, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // Drawn after the text on purpose: it repaints the top 220 rows of the background
                // over the text, so about lines show only between y 220 and 304, below the heading
                // and credits.
                drawClippedImage(g, this.backImage, 0, 0, 240, 220, 0, 0);
                drawClippedImage(g, this.menuFontImage, 120 - menuLayout[14] / 2, 4, menuLayout[14], menuLayout[15], menuLayout[12], menuLayout[13]);
                for (int i = 0; i < creditLines.length; i++) {
                    g.drawString(creditLines[i], 120, 50 + i * 20, Graphics.TOP | Graphics.HCENTER);
                }
                break;
        }
    }

    /**
     * Once scrollY reaches 350 it restarts from 1; by then the last about line has risen past the
     * visible band.
     */
    protected final void updateScroll() {
        if (this.screenState == 3) {
        	if (scrollY >= 350) scrollY = 0;
            scrollY++;
        }
    }

    protected final int handleInput() {
        int result = 0;
        switch (this.screenState) {
            case 0:
                // lastKey 3 and 4 move the highlight to the previous and next entry; lastKey 6
                // activates it.
                if (GameState.lastKey == 3) {
                    if (this.selectedItem > 0) {
                        this.selectedItem = (byte) (this.selectedItem - 1);
                    } else {
                        this.selectedItem = 4;
                    }
                } else if (GameState.lastKey == 4) {
                    if (this.selectedItem < 4) {
                        this.selectedItem = (byte) (this.selectedItem + 1);
                    } else {
                        this.selectedItem = 0;
                    }
                } else if (GameState.lastKey == 6) {
                    if (this.selectedItem == 0) {
                        result = 1;
                    } else if (this.selectedItem == 1) {
                        // Load Game: when store "tabla" is empty, a default save is written and
                        // used; otherwise three ints from id 1 and 36 bytes from id 2 are read
                        // into GameState. Either path returns 1 with resumeSaved set.
                        int records = 0;
                                SaveStore.openStore("tabla", true);
                                try {
                                    // Only emptiness matters here; an exception leaves records at
                                    // 0, which takes the default path.
                                    if (SaveStore.store.getNumRecords() <= 0) {
                                        records = 0;
                                    } else {
                                        records = 10;
                                    }
                                } catch (Exception ex) {
                                }
                                SaveStore.closeStore();
                                if (records < 1) {
                                    // Ordered bestLevel, savedCursor, currentLevel, the same order
                                    // used when reading them back below.
                                    int[] defaultInts = new int[]{1, 0, 1};
                                    byte[] defaultBoardState = new byte[]{4, 2, -2, 0, 0, 5, -4, 0, 5, 0, 0, -5, 1, -1, -5, 0, 0, -5, 0, 0, -5, 3, -3, -3, 0, 0, 0, 0, 4, 0, 3, -3, -3, 0, -4, 0};
                                    GameState.bestLevel = defaultInts[0];
                                    GameState.savedCursor = defaultInts[1];
                                    GameState.currentLevel = defaultInts[2];
                                    // Copies exactly 36 entries, so savedBoard must hold at least
                                    // 36.
                                    for (int i = 0; i < 36; i++) {
                                        GameState.savedBoard[i] = defaultBoardState[i];
                                    }
                                    SaveStore.openStore("tabla", true);
                                    SaveStore.saveInts(1, defaultInts);
                                    SaveStore.writeRecord(2, defaultBoardState);
                                    SaveStore.closeStore();
                                } else {
                                    SaveStore.openStore("tabla", true);
                                    try {
                                        int[] loadInts = new int[3];
                                        SaveStore.loadInts(1, loadInts);
                                        GameState.currentLevel = loadInts[2];
                                        GameState.savedCursor = loadInts[1];
                                        GameState.bestLevel = loadInts[0];
                                        byte[] loadBytes = SaveStore.readRecord(2);
                                        // A missing or short record 2 throws into the empty catch,
                                        // leaving the ints already set and whatever board entries
                                        // were copied.
                                        for (int i = 0; i < 36; i++) {
                                            GameState.savedBoard[i] = loadBytes[i];
                                        }
                                    } catch (Exception ex) {
                                    }
                                    SaveStore.closeStore();
                                }
                        result = 1;
                        GameState.resumeSaved = true;
                    } else if (this.selectedItem == 2) {
                        this.screenState = 2;
                    } else if (this.selectedItem == 3) {
                    	// Each opening of the about page restarts the text from the screen bottom.
                    	scrollY = 0;
                        this.screenState = 3;
                    } else if (this.selectedItem == 4) {
                        result = -1;
                    }
                }
                break;
            // In states 1 to 3 only lastKey 7 is handled, returning to the menu.
            case 1:
                if (GameState.lastKey == 7) {
                    this.screenState = 0;
                }
                break;
            case 2:
                if (GameState.lastKey == 7) {
                    this.screenState = 0;
                }
                break;
            case 3:
                if (GameState.lastKey == 7) {
                    this.screenState = 0;
                }
                break;
        }
        return result;
    }

    private static Image loadMenuImage(String name) {
        try {
            // Resources are read from /res/ with a .png suffix added to the name.
            return Image.createImage("/res/" + name + ".png");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Draws the region at (imageX, imageY) of the given size at (x, y). The clip is then reset to
     * the full 240x320 screen, not to the previous clip.
     */
    private static void drawClippedImage(Graphics g, Image image, int x, int y, int width, int height, int imageX, int imageY) {
        g.setClip(x, y, width, height);
        // Shifting by the source offset places pixel (imageX, imageY) of the image at (x, y).
        g.drawImage(image, x - imageX, y - imageY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 240, 320);
    }
}
