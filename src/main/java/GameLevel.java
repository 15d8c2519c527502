import javax.microedition.lcdui.Graphics;

/**
 * Level screen driven by pendingAction: 0 picks the level, 1 loads images, 2 waits for select and
 * opens the frame, 3 moves the cursor, 4 moves a piece, and 5 closes the frame and advances. The
 * board is 6 by 6, with cells 0 to 35 in row order. Only cells holding 1 to 5 can be selected.
 */
public final class GameLevel extends PuzzleGame {

    // Horizontal offset of the selection marker, swinging between 0 and 2
    private int shakeOffset = 0;
    // Direction flag of the selection marker swing
    private boolean shakeReverse = false;
    // Menu texts shown at the bottom of the screen while fading in state 0
    private String[] menuItems = new String[]{"Continue", "Reset Level", "Back To Menu"};

    /**
     * Creates a new GameLevel and starts in the initialisation state (action 0).
     */
    public GameLevel() {
        // Action 0 makes the first update choose the level and start loading images. drawFrame
        // draws nothing in actions 0 and 1.
        this.pendingAction = 0;
    }

    /**
     * Renders the full game frame: the background, the board pieces, the selection
     * marker, the frame transition, the level number and the banner.
     * What is drawn depends on the current pendingAction.
     *
     * @param g the graphics context to draw onto
     */
    protected final void drawFrame(Graphics g) {
        switch (this.pendingAction) {
            case 2:    // Level selection and opening transition
                g.drawImage(this.backBuffer, 0, 0, 0);
                drawPieces(g);
                // Two 10 by 15 slices of the arrow image, taken from source x 0 and x 10, flank
                // the level number on row 288.
                drawClipped(g, this.arrowImage, 90, 288, 10, 15, 0, 0);
                drawClipped(g, this.arrowImage, 140, 288, 10, 15, 10, 0);
                drawTransition(g);
                g.drawImage(this.outerFrameImage, 120, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(this.levelLabelImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
                drawLevelNumber(g);
                return;

            case 3:    // Cursor mode
            case 4:    // Move mode
                g.drawImage(this.backBuffer, 0, 0, 0);
                g.drawImage(this.outerFrameImage, 120, 20, Graphics.TOP | Graphics.HCENTER);
                // Cells are 20 pixels square starting at (60, 80), and the marker sits 10 pixels
                // left of its cell. For example, cursorPos 14 is column 2, row 2, giving x 90 +
                // shakeOffset and y 120.
                drawPieces(g);

                // Selection marker drawn at the currently selected tile
                g.drawImage(this.markerImage,
                        60 + this.cursorPos % 6 * 20 - 10 + this.shakeOffset,
                        80 + this.cursorPos / 6 * 20, 0);

                // While fading, the level label and number are not drawn. State 0 overlays the
                // inner frame and a menu entry, states 99 and 100 draw the frame transition, and
                // any other state shows only the board and marker.
                if (this.fading) {
                    switch (this.state) {
                        case 0:    // Inner frame with the current menu entry
                            g.drawImage(this.innerFrameImage, 30, 49, 0);
                            g.drawImage(this.outerFrameImage, 120, 20, Graphics.TOP | Graphics.HCENTER);
                            g.setColor(0xFFFFFF);
                            // menuIndex must stay within 0 to 2 to index menuItems.
                            g.drawString(this.menuItems[this.menuIndex], 120, 280, Graphics.TOP | Graphics.HCENTER);
                            return;

                        case 99:
                        case 100:
                            drawTransition(g);
                            g.drawImage(this.outerFrameImage, 120, 20, Graphics.TOP | Graphics.HCENTER);
                            return;
                    }
                    return;
                }

                g.drawImage(this.levelLabelImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
                drawLevelNumber(g);
                return;

            case 5:    // Closing transition after a level
                g.drawImage(this.backBuffer, 0, 0, 0);
                // The marker here uses a fixed offset of 3 (-7 = -10 + 3) instead of shakeOffset.
                drawPieces(g);

                // Selection marker drawn at the currently selected tile
                g.drawImage(this.markerImage,
                        60 + this.cursorPos % 6 * 20 - 7,
                        80 + this.cursorPos / 6 * 20, 0);

                drawTransition(g);
                g.drawImage(this.outerFrameImage, 120, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(this.levelLabelImage, 120, 280, Graphics.TOP | Graphics.HCENTER);
                drawLevelNumber(g);
                return;
        }
    }

    /**
     * Draws the inner frame image as four quadrants that shrink toward the
     * corners as fadeSteps and fadeLevel grow.
     *
     * @param g the graphics context to draw onto
     */
    private void drawTransition(Graphics g) {
        // The inner frame is split at its centre (120, 139) into four quadrants, each 90 -
        // fadeSteps wide and 90 - fadeLevel high. At 30 and 30, each quadrant is 60 by 60 and the
        // right pair starts at x 150, so the gap widens from the centre. Past 90 the sizes would
        // go negative, so nothing is drawn; the opening stops at 91.
        if (this.fadeSteps <= 90 && this.fadeLevel <= 90) {
            drawClipped(g, this.innerFrameImage, 30, 49, 90 - this.fadeSteps, 90 - this.fadeLevel, 0, 0);
            drawClipped(g, this.innerFrameImage, 120 + this.fadeSteps, 49, 90 - this.fadeSteps, 90 - this.fadeLevel, 90 + this.fadeSteps, 0);
            drawClipped(g, this.innerFrameImage, 30, 139 + this.fadeLevel, 90 - this.fadeSteps, 90 - this.fadeLevel, 0, 90 + this.fadeLevel);
            drawClipped(g, this.innerFrameImage, 120 + this.fadeSteps, 139 + this.fadeLevel, 90 - this.fadeSteps, 90 - this.fadeLevel, 90 + this.fadeSteps, 90 + this.fadeLevel);
        }
    }

    /**
     * Advances the level state machine each frame.
     * Handles: initialisation (0), asset loading (1), level selection and opening
     * transition (2), cursor mode (3), move mode (4) and the closing transition (5).
     */
    protected final void update() {
        switch (this.pendingAction) {
            case 0:
                // Fall back to level 1 if no saved resume exists
                if (GameState.resumeSaved) {
                    // On resume, the starting level is the one last shown.
                    this.level = GameState.currentLevel;
                } else {
                    this.level = 1;
                }
                this.buildBackground();
                // Images are loaded only while null, so returning to action 0 or 1 for the next
                // level reuses them. A failed load leaves null and is retried on the next pass.
                if (this.digitImage == null) this.digitImage = loadImage("number");
                // Load the level label image once
                if (this.levelLabelImage == null) this.levelLabelImage = loadImage("level");
                this.pendingAction = 1;
                return;

            case 1:
                // Load all tile and overlay images once
                if (innerFrameImage == null) this.innerFrameImage = loadImage("inframe");
                if (this.outerFrameImage == null) this.outerFrameImage = loadImage("outframe");
                if (this.tile1Image == null) this.tile1Image = loadImage("main");
                if (this.tile2Image == null) this.tile2Image = loadImage("heng2");
                if (this.tile3Image == null) this.tile3Image = loadImage("heng3");
                if (this.tile4Image == null) this.tile4Image = loadImage("shu2");
                if (this.tile5Image == null) this.tile5Image = loadImage("shu3");
                if (this.markerImage == null) this.markerImage = loadImage("select");
                // Load the arrow image shown beside the level number
                if (this.arrowImage == null) this.arrowImage = loadImage("menuarrow");
                // opening false means the opening has not started; action 2 waits for the select
                // key, which sets it true.
                this.opening = false;
                this.pendingAction = 2;
                return;

            case 2:
                // While fading, only advance the fade; otherwise run the opening transition
                if (fading) {
                    updateFade();
                    return;
                }
                if (opening) {
                    // Open the frame to reveal the board
                    if (this.fadeSteps <= 90) {
                        this.fadeSteps++;
                        this.fadeLevel++;
                        return;
                    }
                    // Transition finished — enter cursor mode
                    this.pendingAction = 3;
                    return;
                }
                // Neither fading nor opening, so wait for key input.
                return;

            case 3:
                // While fading, only advance the fade
                if (fading) {
                    updateFade();
                    return;
                }
                // Swing the selection marker (shakeOffset moves between 0 and 2)
                if (shakeReverse) {
                    if (this.shakeOffset <= 0) {
                        this.shakeReverse = false;
                        this.shakeOffset++;
                        return;
                    }
                    this.shakeOffset--;
                    return;
                } else {
                    if (this.shakeOffset >= 2) {
                        this.shakeReverse = true;
                        this.shakeOffset--;
                        return;
                    }
                    this.shakeOffset++;
                    return;
                }

            case 4:
                // While fading, only advance the fade
                if (fading) {
                    updateFade();
                    return;
                }
                // Hold the selection marker still in move mode
                this.shakeReverse = false;
                this.shakeOffset = 2;
                return;

            case 5:
                // Closes the frame back to 0 before moving on, with fadeLevel decremented in step
                // with fadeSteps.
                if (this.fadeSteps > 0) {
                    // Continue closing the transition overlay
                    this.fadeSteps--;
                    this.fadeLevel--;
                    return;
                }
                // 35 is the last level. levelLayouts is read at level - 1, so levels run from 1 to
                // 35.
                if (this.level < 35) {
                    // Advance to the next level, update best if needed, and save progress
                    this.level++;
                    if (this.level > GameState.bestLevel) GameState.bestLevel = this.level;
                    // The order must match the reader in GameCanvas: [0] bestLevel, [1]
                    // savedCursor, [2] currentLevel, all in record 1.
                    int[] saveVals = new int[]{GameState.bestLevel, GameState.savedCursor, GameState.currentLevel};
                    SaveStore.openStore("tabla", true);
                    // A failed save is ignored, and the new level still starts from memory.
                    try { SaveStore.saveInts(1, saveVals); } catch (Exception ignored) {}
                    SaveStore.closeStore();
                    // Going back to action 1 resets opening, so the next level waits for the select
                    // key before its board loads.
                    this.pendingAction = 1;
                    return;
                }
                // All 35 levels complete — return to title/menu
                GameState.gameState = 6;
                return;
        }
    }

    /**
     * Handles player key presses during the active level.
     */
    protected final void handleInput() {
        switch (this.pendingAction) {
            case 0:
                return;

            case 1:
                return;

            case 2:
                // Opening transition in progress — ignore keys
                if (opening) return;

                found = false;
                // 53 is the select code from GameState.mapKey.
                if (GameState.lastKey == 53) {
                    // Select key — load the saved board or the level's board and start the transition
                    if (GameState.resumeSaved) {
                        // Resume copies all 36 saved cells and the saved cursor, ignoring the
                        // chosen level's layout.
                        for (int i = 0; i < 36; i++) this.board[i] = GameState.savedBoard[i];
                        this.cursorPos = GameState.savedCursor;
                        // The saved board is for this first board only; later levels load their own.
                        GameState.resumeSaved = false;
                    } else {
                        for (int i = 0; i < 36; i++) {
                            this.board[i] = levelLayouts[this.level - 1][i];
                            // Place the cursor on the first selectable tile
                            if (this.board[i] > 0 && this.board[i] < 6 && !found) {
                                this.cursorPos = i;
                                found = true;
                            }
                        }
                    }
                    // found is shared with the cursor scans in action 3, so it is left false here.
                    found = false;
                    this.opening = true;
                    return;
                }

                // Choosing a level with left and right works only on resume; otherwise these keys
                // do nothing. Left stops at 1 and right stops at bestLevel.
                if (GameState.lastKey == 3) {
                    // Left key — select the previous level (only when resumeSaved)
                    if (GameState.resumeSaved) {
                        this.level = this.level > 1 ? this.level - 1 : 1;
                        return;
                    }
                    break;
                }

                if (GameState.lastKey == 4 && GameState.resumeSaved) {
                    // Right key — select the next unlocked level (only when resumeSaved)
                    this.level = this.level < GameState.bestLevel ? this.level + 1 : GameState.bestLevel;
                    return;
                }
                break;

            case 3:
                // While fading, keys go to the menu handler
                if (fading) { handleMenuInput(); return; }

                if (GameState.lastKey == 3) {
                    // Move cursor left to the nearest selectable tile
                    found = true;
                    // Scans toward cell 0 and stops at the first cell holding 1 to 5, passing
                    // across row ends; with none found, the cursor stays. For example, from 7,
                    // with cell 6 empty and cell 5 holding 3, the cursor moves to 5, the end of
                    // the row above.
                    if (this.cursorPos > 0) {
                        for (int i = this.cursorPos - 1; i >= 0; i--) {
                            if (this.board[i] > 0 && this.board[i] < 6 && found) {
                                found = false;
                                this.cursorPos = i;
                                break;
                            }
                        }
                    }
                    found = true;
                    return;

                } else if (GameState.lastKey == 4) {
                    // Move cursor right to the nearest selectable tile
                    found = true;
                    // Same scan, but toward cell 35; from 35 there is nothing further right.
                    if (this.cursorPos < 35) {
                        for (int i = this.cursorPos + 1; i < 36; i++) {
                            if (this.board[i] > 0 && this.board[i] < 6 && found) {
                                found = false;
                                this.cursorPos = i;
                                break;
                            }
                        }
                    }
                    found = true;
                    return;

                } else if (GameState.lastKey == 53) {
                    // Select key — enter move mode only if the selected tile is movable
                    if (this.board[this.cursorPos] > 0 && this.board[this.cursorPos] < 6) {
                        this.pendingAction = 4;
                        return;
                    }
                    return;

                } else if (GameState.lastKey == 6) {
                    // Left soft key
                    startTransition();
                    return;
                }
                return;

            case 4:
                // While fading, keys go to the menu handler
                if (fading) { handleMenuInput(); return; }

                // Select toggles back to cursor mode, and the directions move the selected piece.
                if (GameState.lastKey == 53) {
                    // Deselect — return to cursor mode
                    this.pendingAction = 3;
                    return;
                } else if (GameState.lastKey == 1) {
                    this.moveUp();
                    return;
                } else if (GameState.lastKey == 2) {
                    this.moveDown();
                    return;
                } else if (GameState.lastKey == 3) {
                    this.moveLeft();
                    return;
                } else if (GameState.lastKey == 4) {
                    this.moveRight();
                    return;
                } else if (GameState.lastKey == 6) {
                    // Left soft key
                    startTransition();
                }
                return;
        }
    }
}
