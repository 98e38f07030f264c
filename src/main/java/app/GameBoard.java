/*
 * Runs a number hunt on a 5 by 6 grid. Each level places distinct two-digit values on distinct
 * random cells and picks one of them as the target. drawFrame paints, tickTimer counts down and
 * onKey handles keys. startLevel and resetGame rebuild the level, and a hit on the target runs
 * both before the next level begins. Focus is shared between the grid cell in selected, the back
 * and pause flags and the soft keys of SoftKeys, and onKey moves it among them. Once tickTimer
 * stops the game, the next drawFrame builds the final score digits and hands the display to the
 * options screen.
 */
package app;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.SoftKeys;

/**
 * A 5 x 6 grid of 30 cells. Each level puts distinct values 0-99 on distinct random cells, and the
 * player must select the cell holding target. timeLeft counts down the remaining time.
 */
public final class GameBoard {
    private StartMidlet midlet;
    private ImageAssets images;
    private Random random;
    /**
     * Layout spacing in pixels; several positions use margin / 2, which is 2 with integer
     * division.
     */
    private int margin = 5;
    /**
     * Extra vertical gap between grid rows; at 0 the rows touch.
     */
    private int offset = 0;
    private int topY = 30;
    private int width = 0;
    private int height = 0;
    private Font smallFont;
    private Font largeFont;
    /**
     * valueStrings and indexStrings collect the level's values and cell numbers as decimal strings
     * while they are generated. Nothing is added to valueVec and indexVec; only their capacity()
     * is read, as the number of distinct entries to generate.
     */
    private Vector indexStrings;
    private Vector valueStrings;
    private Vector valueVec;
    private Vector indexVec;
    /**
     * Parallel arrays built by buildArrays: the number values[i] is shown in cell indexes[i].
     */
    private int[] indexes;
    private int[] values;
    /**
     * Centre coordinates of each cell, indexed row by row as row * cols + col.
     */
    private int[] cellX;
    private int[] cellY;
    private int levelCount;
    private int cellCount;
    private int rows;
    private int cols;
    /**
     * The value the player must find; it is always one of values, so it is always somewhere on the
     * grid.
     */
    private int target;
    public int score = 0;
    public int timeLeft = 0;
    /**
     * Value under the last selected numbered cell, or a sentinel of -10 or -1 when none is held.
     */
    private int pickedValue = -10;
    /**
     * Focused grid cell from 0 to cellCount - 1. Any other value means focus is on a soft key or
     * on the back or pause button, and onKey keeps it out of range while focus is there.
     */
    private int selected = -1;
    public String level = "Easy";
    /**
     * Cleared by tickTimer when time runs out; the next drawFrame then ends the game.
     */
    private boolean running = true;
    public boolean backFocused =false;
    public boolean pauseFocused = false;
    private int backY = 0;
    private int buttonX = 0;
    private int pauseY = 0;
    private int hudX = 0;
    private int findY = 0;
    private int scoreY = 0;
    private int timeY = 0;
    /**
     * Filled by drawFrame at game over with the final score's decimal digits.
     */
    public int scoreDigitCount = 0;
    public int[] scoreDigitArray;
    public boolean showTarget = true;
    public boolean gameOver = false;
    int spare = 0;
    /**
     * Counts the extra tick spent at timeLeft 10 in tickTimer.
     */
    private int tickCounter = 0;

    public GameBoard(StartMidlet midlet, ImageAssets images) {
        this.midlet = midlet;
        this.images = images;
        this.width = Screen.width;
        this.height = Screen.height;
        this.smallFont = midlet.screenSize.smallFont;
        this.largeFont = midlet.screenSize.largeFont;
        // Both side buttons are centred at buttonX, one button width in from the right margin.
        this.buttonX = this.width - (this.margin + images.backSelected.getWidth() / 2);
        // With margin 5, backY is the button half-height plus 2 below topY. pauseY is one button
        // height minus 2 lower, so the two button images overlap by 2 pixels.
        this.backY = this.topY + images.backSelected.getHeight() / 2 + this.margin / 2;
        this.pauseY = this.backY + images.backSelected.getHeight() - this.margin / 2;
        this.hudX = this.margin;
        // The find, score and time rows stack down the left edge. Each y is the centre of its
        // label image, spaced by 2 * margin (3 * margin for the first) plus half of each
        // neighbour's height.
        this.findY = this.topY + images.findNoLabel.getHeight() / 2 + 3 * this.margin;
        this.scoreY = this.findY + images.findNoLabel.getHeight() / 2 + 2 * this.margin + images.scoreLabel.getHeight() / 2;
        this.timeY = this.scoreY + images.scoreLabel.getHeight() / 2 + 2 * this.margin + images.timeLabel.getHeight() / 2;
        this.random = new Random();
        this.rows = 5;
        this.cols = 6;
        this.cellCount = this.cols * this.rows;
        this.valueStrings = new Vector();
        this.indexStrings = new Vector();
        this.cellX = new int[this.cellCount];
        this.cellY = new int[this.cellCount];
        // Cell positions are needed by drawing, and rows, cols and the cell arrays must be set
        // first; startLevel then generates the first level.
        this.layoutCells();
        this.startLevel(this.level);
    }

    /**
     * Cells sit one button width apart from a 7-pixel left edge. For a 40-pixel button, column 2
     * is centred at x = 7 + 20 + 80 = 107. Rows step down one button height plus offset from a
     * base tied to the play background's height above the screen bottom.
     */
    private void layoutCells() {
        int cell = 0;
        for (int row = 0; row < this.rows; ++row) {
            for (int col = 0; col < this.cols; ++col) {
                this.cellX[cell] = 7 + this.images.gameButton.getWidth()/2 + col * this.images.gameButton.getWidth();
                this.cellY[cell] = this.height - 3 * this.margin - this.images.gamePlayBackground.getHeight() + (row + 1) * (this.offset + this.images.gameButton.getHeight());
                ++cell;
            }
        }
    }

    /**
     * Empties the generated lists so the next fillValues and fillIndexes start from nothing.
     * Without this, their duplicate checks and buildArrays would also see the previous level's
     * entries. valueVec and indexVec must already exist, which the constructor's call to
     * startLevel ensures.
     */
    public final void resetGame() {
        this.valueStrings.removeAllElements();
        this.indexStrings.removeAllElements();
        this.valueVec.removeAllElements();
        this.indexVec.removeAllElements();
        this.pickedValue = -1;
        this.selected = -1;
    }

    public final void startLevel(String levelName) {
        // Easy draws 13 to 15 numbers, Medium 22 to 25 and Hard all 30 cells; any other name keeps
        // the previous levelCount.
        if (levelName == "Easy") {
            this.levelCount = this.random.nextInt(3) + 13;
        } else if (levelName == "Medium") {
            this.levelCount = this.random.nextInt(4) + 22;
        } else if (levelName == "Hard") {
            this.levelCount = this.cellCount;
        }
        // The capacity of these vectors sets how many distinct values and cells the two generators
        // produce.
        this.valueVec = new Vector(this.levelCount);
        this.indexVec = new Vector(this.levelCount);
        // Both generators must finish before buildArrays pairs their entries by position.
        this.fillValues();
        this.fillIndexes();
        this.buildArrays();
        this.running = true;
        this.showTarget = true;
        this.timeLeft = 10;
        // Without soft keys a new game starts with focus on the back button; after a hit, focus
        // stays on the cell that onKey chose.
        if (!SoftKeys.isEnabled() && this.selected < 0) {
            this.backFocused = true;
        }
        this.pickedValue = -1;
    }

    /**
     * Draws values 0 to 99 until capacity distinct ones are stored. A repeat is not stored;
     * instead valueVec is swapped for a vector one larger, which raises the loop bound by one so
     * the draw is retried. The number stored therefore equals the starting capacity: with capacity
     * 13 and two repeats, the loop runs 15 times and stores 13 values.
     */
    private void fillValues() {
        int i = 0;
        while (i < this.valueVec.capacity()) {
            int value = this.random.nextInt(100);
            boolean fresh = true;
            for (int k = 0; k < this.valueStrings.size(); ++k) {
                if (value != Integer.parseInt(this.valueStrings.elementAt(k).toString())) continue;
                fresh = false;
                this.valueVec = new Vector(this.valueVec.capacity() + 1);
            }
            if (fresh) {
                this.valueStrings.addElement(String.valueOf(value));
            }
            ++i;
        }
    }

    /**
     * Same retry scheme as fillValues, over cell numbers 0 to cellCount - 1. On Hard it must cover
     * all 30 cells, so repeats become more frequent as the grid fills.
     */
    private void fillIndexes() {
        int i = 0;
        while (i < this.indexVec.capacity()) {
            int value = this.random.nextInt(this.cellCount);
            boolean fresh = true;
            for (int k = 0; k < this.indexStrings.size(); ++k) {
                if (value != Integer.parseInt(this.indexStrings.elementAt(k).toString())) continue;
                fresh = false;
                this.indexVec = new Vector(this.indexVec.capacity() + 1);
            }
            if (fresh) {
                this.indexStrings.addElement(String.valueOf(value));
            }
            ++i;
        }
    }

    /**
     * Both loops use valueStrings.size(), which matches indexStrings because both generators store
     * levelCount entries. The target is drawn from the placed values, and values and cells are
     * distinct, so exactly one cell holds it.
     */
    private void buildArrays() {
        // With nothing generated, the previous arrays and target stay in place.
        if (this.valueStrings.size() == 0 || this.indexStrings.size() == 0) {
            return;
        }
        this.values = new int[this.valueStrings.size()];
        this.indexes = new int[this.indexStrings.size()];
        for (int i = 0; i < this.valueStrings.size(); ++i) {
            this.values[i] = Integer.parseInt(this.valueStrings.elementAt(i).toString());
            this.indexes[i] = Integer.parseInt(this.indexStrings.elementAt(i).toString());
        }
        this.target = this.values[this.random.nextInt(this.values.length)];
    }

    public final void drawFrame(Graphics graphics) {
        // Game-over path: runs on the first frame after tickTimer clears running. It plays sound 1
        // and vibrates as the options allow, then switches the display to options screen 3 instead
        // of drawing.
        if (!this.running) {
            this.gameOver = true;
            if (this.midlet.options.soundEnabled) {
                SoundPlayer.playSound(1);
            }
            if (this.midlet.options.vibrationEnabled) {
                this.midlet.options.startVibration();
            }
            this.scoreDigitCount = 0;
            // The score is split into decimal digits, most significant first. For example, 135
            // gives scoreDigitCount 3 and [1, 3, 5].
            int remaining = this.score;
            while (remaining > 0) {
                remaining /= 10;
                ++this.scoreDigitCount;
            }
            this.scoreDigitArray = new int[this.scoreDigitCount];
            int rest = this.score;
            int index = this.scoreDigitCount - 1;
            while (rest > 0) {
                this.scoreDigitArray[index] = rest % 10;
                rest /= 10;
                --index;
            }
            // A score of 0 leaves both loops with no digits, so a single 0 is stored.
            if (this.scoreDigitCount == 0) {
                this.scoreDigitCount = 1;
                this.scoreDigitArray = new int[1];
                this.scoreDigitArray[0] = 0;
            }
            this.midlet.options.showScreen(3);
            SoftKeys.setTopFocused(true);
            SoftKeys.setBottomFocused(false);
            this.midlet.options.busy = false;
            this.midlet.display.setCurrent(this.midlet.options);
            System.out.println("game is over");
            return;
        }
        // The black fill clears the last frame. The HUD and cells go down before drawNumbers, so
        // the numbers sit on top of the cell images.
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.width, this.height);
        this.drawHud(graphics);
        this.drawNumbers(graphics);
        // Soft keys are laid out again on every frame, positioned from the options canvas's banner
        // values, and only the top one is painted.
        if (SoftKeys.isEnabled()) {
            SoftKeys.setLayout(this.width, this.height, 2, this.height);
            SoftKeys.setTopPosition(SoftKeys.getTopX(), this.midlet.options.adBannerOffset);
            SoftKeys.setBottomPosition(SoftKeys.getBottomX(), this.midlet.options.adBannerHeight);
            SoftKeys.paintTop(graphics);
        }
    }

    public final void drawHud(Graphics graphics) {
        // Anchor 3 centres an image on the point; anchor 6, used for the labels below, puts the
        // left edge on hudX and centres vertically.
        graphics.drawImage(this.images.background, this.width / 2, this.height / 2, 3);
        graphics.drawImage(this.images.gamePlayBackground, this.width / 2, this.height - this.margin / 2 - this.images.gamePlayBackground.getHeight() / 2, 3);
        graphics.setColor(0);
        graphics.setFont(this.largeFont);
        if (this.backFocused) {
            // backFocused and pauseFocused choose the highlighted image when focus is on one of the
            // two side buttons.
            graphics.drawImage(this.images.backSelected, this.buttonX, this.backY, 3);
        } else {
            graphics.drawImage(this.images.backUnselected, this.buttonX, this.backY, 3);
        }
        if (this.pauseFocused) {
            graphics.drawImage(this.images.pauseSelected, this.buttonX, this.pauseY, 3);
        } else {
            graphics.drawImage(this.images.pauseUnselected, this.buttonX, this.pauseY, 3);
        }
        graphics.drawImage(this.images.findNoLabel, this.hudX, this.findY, 6);
        // target is below 100, so tens and ones each index one digit image from 0 to 9; 7 splits
        // into 0 and 7.
        int tens = this.target / 10;
        int ones = this.target % 10;
        if (this.showTarget) {
            // The two digits sit side by side right of the label, their centres one half and one
            // and a half digit widths past it.
            graphics.drawImage(this.images.scoreDigits[tens], this.hudX + this.images.findNoLabel.getWidth() + this.images.scoreDigits[tens].getWidth() / 2 + this.margin / 2, this.findY, 3);
            graphics.drawImage(this.images.scoreDigits[ones], this.hudX + this.images.findNoLabel.getWidth() + 3 * this.images.scoreDigits[tens].getWidth() / 2 + this.margin / 2, this.findY, 3);
        }
        graphics.setFont(this.smallFont);
        graphics.drawImage(this.images.scoreLabel, this.hudX, this.scoreY, 6);
        // Anchor 0 is top-left, so subtracting half the font height centres the text on the
        // label's row.
        graphics.drawString(String.valueOf(this.score), this.hudX + this.images.scoreLabel.getWidth() + this.margin / 2, this.scoreY - this.smallFont.getHeight() / 2, 0);
        graphics.drawImage(this.images.timeLabel, this.hudX, this.timeY, 6);
        graphics.drawString(String.valueOf(this.timeLeft), this.hudX + this.images.timeLabel.getWidth() + this.margin / 2, this.timeY - this.smallFont.getHeight() / 2, 0);
        for (int cell = 0; cell < this.cellCount; ++cell) {
            graphics.drawImage(this.images.gameButton, this.cellX[cell], this.cellY[cell], 3);
        }
        // The highlight is drawn over the focused cell only while focus is inside the grid.
        if (this.selected >= 0 && this.selected < this.cellCount) {
            graphics.drawImage(this.images.gamePlayButtonSelected, this.cellX[this.selected], this.cellY[this.selected], 3);
        }
    }

    /**
     * Each placed value is drawn as two digit images straddling the cell centre: tens half a digit
     * width left, ones half a digit width right. The loop runs levelCount times, which equals the
     * length of values and indexes after buildArrays.
     */
    public final void drawNumbers(Graphics graphics) {
        int idx;
        graphics.setColor(0);
        graphics.setFont(this.smallFont);
        for (idx = 0; idx < this.levelCount; ++idx) {
            int cell = this.indexes[idx];
            int value = this.values[idx];
            int tens = value / 10;
            int ones = value % 10;
            graphics.drawImage(this.images.gameDigits[tens], this.cellX[cell] - this.images.gameDigits[tens].getWidth() / 2, this.cellY[cell], 3);
            graphics.drawImage(this.images.gameDigits[ones], this.cellX[cell] + this.images.gameDigits[ones].getWidth() / 2, this.cellY[cell], 3);
        }
    }

    /**
     * timeLeft counts down. At 10 it takes two ticks to drop, then one per tick. From 10,
     * the 12th tick takes it below 0, which clamps it to 0 and stops the game.
     */
    public final void tickTimer() {
        if (this.timeLeft == 10) {
            if (this.tickCounter == 1) {
                --this.timeLeft;
                this.tickCounter = 0;
            } else {
                ++this.tickCounter;
            }
        } else {
            --this.timeLeft;
        }
        if (this.timeLeft < 0) {
            this.timeLeft = 0;
            this.running = false;
        }
    }
    public final void onKey(int key) {
        // Moving down cycles focus: grid, top soft key (when enabled), the
        // back button, the pause button, then back to cell 0.
        if (key == -2 || key == Canvas.KEY_NUM8) {
            if (this.selected >= 0 && this.selected < this.cellCount) {
                System.out.println("play down sound");
                System.out.println("selected indexi is :" + this.selected);
            }
            // One row down adds cols. From the bottom row, cell 27 becomes 33, which is out of
            // range and passes focus outward.
            this.selected += this.cols;
            if (SoftKeys.isEnabled()) {
                // When focus is already outside the grid, selected is forced to cellCount so the
                // steps below advance that outside focus rather than a cell.
                if (SoftKeys.isTopFocused() || this.backFocused || this.pauseFocused) {
                    this.selected = this.cellCount;
                }
            } else if (this.backFocused || this.pauseFocused) {
                this.selected = this.cellCount;
            }
            if (this.selected >= this.cellCount) {
                if (SoftKeys.isEnabled()) {
                    if (!SoftKeys.isTopFocused() && !this.backFocused && !this.pauseFocused) {
                        SoftKeys.setTopFocused(true);
                        return;
                    }
                    if (SoftKeys.isTopFocused()) {
                        this.backFocused = true;
                        SoftKeys.setTopFocused(false);
                        return;
                    }
                    if (this.backFocused) {
                        this.pauseFocused = true;
                        this.backFocused = false;
                        SoftKeys.setTopFocused(false);
                        return;
                    }
                    if (this.pauseFocused) {
                        this.pauseFocused = false;
                        this.backFocused = false;
                        SoftKeys.setTopFocused(false);
                        this.selected = 0;
                        return;
                    }
                } else {
                    // Without soft keys, the first step past the bottom row goes straight to back.
                    if (this.pauseFocused || this.backFocused) {
                        if (this.backFocused) {
                            this.backFocused = false;
                            this.pauseFocused = true;
                        } else if (this.pauseFocused) {
                            this.pauseFocused = false;
                            this.backFocused = false;
                            this.selected = 0;
                        }
                    } else {
                        this.backFocused = true;
                        this.pauseFocused = false;
                    }
                }
            }
        } else if (key == -5 || key == Canvas.KEY_NUM5 || key == -6) {
            // Only a cell that holds a number does anything. An empty cell is not in indexes, and
            // nothing happens once the time is up.
            if (this.selected >= 0 && this.selected < this.cellCount) {
                // Looks for the entry whose cell is the focused one; values at the same position
                // is the number shown there.
                for (int i = 0; i < this.indexes.length; ++i) {
                    if (this.selected != this.indexes[i]) continue;
                    this.pickedValue = this.values[i];
                    System.out.println("go to match selected index");
                    // After time is up the key still records pickedValue, but it scores nothing.
                    if (this.timeLeft > 0) {
                        if (this.midlet.options.soundEnabled) {
                            SoundPlayer.playSound(0);
                        }
                        // A hit scores 5 and starts a new level, which resets timeLeft to 10. A miss
                        // costs 5, with the score never below 0.
                        if (this.pickedValue == this.target) {
                            this.pickedValue = -10;
                            this.score += 5;
                            // resetGame must run before startLevel so the generators start from
                            // empty lists. selected 0 puts focus on the first cell.
                            this.resetGame();
                            this.selected = 0;
                            this.startLevel(this.level);
                            return;
                        }
                        // A miss at score 5 gives 0, and at score 0 the result of -5 is raised
                        // back to 0.
                        this.score -= 5;
                        if (this.score <= 0) {
                            this.score = 0;
                        }
                    }
                    return;
                }
                return;
            }
            // Reached only when focus is outside the grid. Back clears the level and the menu,
            // plays sound 0 and vibrates as the options allow, then shows options screen 5.
            if (this.backFocused) {
                this.resetGame();
                this.midlet.menu.clear();
                if (this.midlet.options.soundEnabled) {
                    SoundPlayer.playSound(0);
                }
                if (this.midlet.options.vibrationEnabled) {
                    this.midlet.options.startVibration();
                }
                this.midlet.options.showScreen(5);
                this.midlet.options.busy = false;
                this.midlet.display.setCurrent(this.midlet.options);
                this.backFocused = false;
                return;
            }
            // Pause keeps the level as it is and shows options screen 4. The top soft key is left
            // focused when soft keys are enabled.
            if (this.pauseFocused) {
                if (SoftKeys.isEnabled()) {
                    SoftKeys.setTopFocused(true);
                    SoftKeys.setBottomFocused(false);
                }
                if (this.midlet.options.soundEnabled) {
                    SoundPlayer.playSound(0);
                }
                if (this.midlet.options.vibrationEnabled) {
                    this.midlet.options.startVibration();
                }
                this.midlet.options.showScreen(4);
                this.midlet.options.busy = false;
                this.midlet.display.setCurrent(this.midlet.options);
                this.pauseFocused = false;
                return;
            }
            // With neither side button focused, the key goes to whichever soft key has focus.
            if (SoftKeys.isEnabled()) {
                if (SoftKeys.isTopFocused()) {
                    SoftKeys.selectTop();
                    return;
                }
                if (SoftKeys.isBottomFocused()) {
                    SoftKeys.selectBottom();
                    return;
                }
            }
        } else if (key == -1 || key == Canvas.KEY_NUM2) {
            // One row up subtracts cols; from the top row, cell 3 becomes -3, which passes focus
            // outward. The steps run in reverse order: with soft keys grid, pause, back, top soft
            // key, then cell 29; without them grid, pause, back, then cell 29.
            this.selected -= this.cols;
            if (SoftKeys.isEnabled()) {
                if (SoftKeys.isTopFocused() || this.backFocused || this.pauseFocused) {
                    this.selected = -1;
                }
            } else if (this.backFocused || this.pauseFocused) {
                this.selected = -1;
            }
            if (this.selected < 0) {
                if (SoftKeys.isEnabled()) {
                    if (!SoftKeys.isTopFocused() && !this.backFocused && !this.pauseFocused) {
                        this.pauseFocused = true;
                        return;
                    }
                    if (SoftKeys.isTopFocused()) {
                        SoftKeys.setTopFocused(false);
                        this.selected = this.cellCount - 1;
                        return;
                    }
                    if (this.backFocused) {
                        this.backFocused = false;
                        this.pauseFocused = false;
                        SoftKeys.setTopFocused(true);
                        return;
                    }
                    if (this.pauseFocused) {
                        this.pauseFocused = false;
                        this.backFocused = true;
                        return;
                    }
                } else {
                    if (this.pauseFocused || this.backFocused) {
                        if (this.pauseFocused) {
                            this.backFocused = true;
                            this.pauseFocused = false;
                        } else if (this.backFocused) {
                            this.backFocused = false;
                            this.selected = this.cellCount - 1;
                        }
                    } else {
                        this.pauseFocused = true;
                        return;
                    }
                }
            }
        } else if (key == -4 || key == Canvas.KEY_NUM6) {
            // wrap to the start of the same row
            if (this.selected % this.cols == this.cols - 1) {
                // Cell 11, the last of row 1, becomes 5 and then 6, the first of that row.
                this.selected -= this.cols;
            }
            ++this.selected;
        } else if (key == -3 || key == Canvas.KEY_NUM4) {
            // wrap to the end of the same row
            if (this.selected % this.cols == 0) {
                // Cell 6 becomes 12 and then 11.
                this.selected += this.cols;
            }
            --this.selected;
        }
    }
}
