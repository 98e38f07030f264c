/*
 * Tests that drive the running game the way a player would. Each key goes through
 * GameHarness.press into the main canvas. State is checked in three ways: the canvas's public
 * fields, private GameBoard fields read by reflection, and the images and strings that a paint
 * call leaves in a Recorder. Tests share one MIDlet and its record stores, so the settings flags,
 * saved scores and the current screen carry over from test to test. A test that relaunches or
 * exits the MIDlet leaves a new one for the next @Before to start.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/** One short test for each thing a player does, through the game as the phone runs it. */
public class PlayerActionsTest extends GameHarness {

    @Test
    public void startShowsMainMenuAfterTheFirstScreen() throws Exception {
        // Starts a second, fresh MIDlet even though @Before already has one, so the first screen
        // and its two-second timer can be watched from the start.
        launch();
        showing(midlet.screenSize);
        // Polls every 50 ms for up to 5 s, which covers the 2000 ms delay that Screen.showNotify
        // schedules before it opens the menu.
        waitFor("menuScreen", 5);
        assertSame(midlet.options, midlet.display.getCurrent());
        assertEquals("menuScreen", midlet.options.currentScreen);
        Recorder screen = new Recorder();
        // Painting into a Recorder keeps only the images drawn, so contains checks that each menu
        // button was painted.
        midlet.options.paint(screen);
        assertTrue(screen.images.contains(midlet.images.exitSelected));
        assertTrue(screen.images.contains(midlet.images.playButton));
        assertTrue(screen.images.contains(midlet.images.optionsButton));
    }

    @Test
    public void mainMenuMovesWrapsOpensPlayAndGoesBack() throws Exception {
        mainMenu();
        // The menu has three entries and wraps at both ends. From 0, DOWN gives 1; UP, UP gives 0
        // and then wraps to 2; DOWN from 2 wraps to 0.
        press(DOWN);
        assertEquals(1, midlet.menu.selectedIndex);
        press(UP, UP);
        assertEquals(2, midlet.menu.selectedIndex);
        press(DOWN);
        assertEquals(0, midlet.menu.selectedIndex);
        // DOWN then FIRE picks entry 1, which opens the level list; the right soft key (-7) leads
        // back.
        press(DOWN, FIRE);
        assertEquals("levelScreen", midlet.options.currentScreen);
        press(RIGHT_SOFT);
        assertEquals("menuScreen", midlet.options.currentScreen);
    }

    @Test
    public void eachLevelStartsAGameWithItsNumbers() throws Exception {
        // Expected count of numbers on the board for Easy, Medium and Hard. Hard fills all 30
        // cells.
        int[][] ranges = {{13, 15}, {22, 25}, {30, 30}};
        String[] names = {"Easy", "Medium", "Hard"};
        for (int level = 0; level < 3; level++) {
            // play starts from the main menu each time, so the three levels run one after another
            // without a relaunch.
            play(level);
            assertEquals("playScreen", midlet.options.currentScreen);
            assertEquals(names[level], midlet.gameBoard.level);
            // Halving the digit images assumes each number is drawn with two digits, single-digit
            // values included.
            int numbers = numbersDrawn().digits(midlet.images.gameDigits).length() / 2;
            assertTrue(numbers + " numbers", numbers >= ranges[level][0] && numbers <= ranges[level][1]);
        }
    }

    @Test
    public void hitScoresAndDealsSameLevelMissCostsEmptyCellDoesNothing() throws Exception {
        // Hard is used because a full board guarantees that the cell chosen below as the wrong one
        // holds a number.
        play(2);
        // Keeps the reference to the values array; assertNotSame below shows that a hit builds a
        // new array rather than changing this one.
        Object board = get(midlet.gameBoard, "values");
        moveTo(targetCell());
        press(FIRE);
        assertEquals(5, midlet.gameBoard.score);
        assertNotSame(board, get(midlet.gameBoard, "values"));
        assertEquals(30, numbersDrawn().digits(midlet.images.gameDigits).length() / 2);
        // After a hit, focus stays on the grid. DOWN giving 6, one row of six below 0, shows that
        // focus is on cell 0 of the new board.
        assertFalse(midlet.gameBoard.backFocused);
        press(DOWN);
        assertEquals(6, ((Integer) get(midlet.gameBoard, "selected")).intValue());
        press(UP);

        // focus is on cell 0 of the new board; values are distinct, so cell 1 is wrong when 0 is not
        if (targetCell() == 0) {
            press(RIGHT);
        }
        // Sets the score to 7 so the trace shows the floor: the first miss gives 7 - 5 = 2, and
        // the second gives 0, not -3.
        midlet.gameBoard.score = 7;
        press(FIRE);
        assertEquals(2, midlet.gameBoard.score);
        press(FIRE);
        assertEquals(0, midlet.gameBoard.score);

        // Easy shows at most 15 numbers on 30 cells, so the search below always finds an empty
        // cell, the lowest index missing from indexes.
        play(0);
        int[] indexes = (int[]) get(midlet.gameBoard, "indexes");
        int empty = 0;
        while (contains(indexes, empty)) {
            empty++;
        }
        board = get(midlet.gameBoard, "values");
        moveTo(empty);
        press(FIRE);
        assertEquals(0, midlet.gameBoard.score);
        // The same array reference means the board was neither dealt again nor changed.
        assertSame(board, get(midlet.gameBoard, "values"));
    }

    @Test
    public void timeRunsDownToGameOverWithTheScore() throws Exception {
        play(0);
        moveTo(targetCell());
        press(FIRE);
        // From here only the real timer runs: RefreshTask ticks about once a second. RulesTest
        // shows that the twelfth tick ends the game, so 16 s leaves some margin.
        assertEquals(10, midlet.gameBoard.timeLeft);
        waitFor("gameOverScreen", 16);
        assertEquals("gameOverScreen", midlet.options.currentScreen);
        assertEquals(0, midlet.gameBoard.timeLeft);
        // A score of 5 gives the one-digit array {5}.
        assertArrayEquals(new int[] {5}, midlet.gameBoard.scoreDigitArray);
    }

    @Test
    public void gameOverReplaySavesAndReplaysLevelBackSavesAndShowsMenu() throws Exception {
        // The score store is not cleared here, so the test counts relative to whatever earlier
        // tests saved.
        int saved = savedScores();
        play(1);
        scoreAndRunOut();
        // FIRE picks the first game-over option, replay; a score is saved and a new Medium board
        // with 22 to 25 numbers is dealt.
        press(FIRE);
        assertEquals(saved + 1, savedScores());
        assertEquals("playScreen", midlet.options.currentScreen);
        assertEquals(0, midlet.gameBoard.score);
        int numbers = numbersDrawn().digits(midlet.images.gameDigits).length() / 2;
        assertTrue(numbers + " numbers", numbers >= 22 && numbers <= 25);
        scoreAndRunOut();
        // DOWN, FIRE picks the second option, which also saves before going to the menu.
        press(DOWN, FIRE);
        assertEquals(saved + 2, savedScores());
        assertEquals("menuScreen", midlet.options.currentScreen);
    }

    private static void scoreAndRunOut() throws Exception {
        moveTo(targetCell());
        press(FIRE);
        // Calls tickTimer directly, twelve times as RulesTest traces, instead of waiting on the
        // real timer.
        for (int i = 0; i < 12; i++) {
            midlet.gameBoard.tickTimer();
        }
        waitFor("gameOverScreen", 3);
        assertEquals("gameOverScreen", midlet.options.currentScreen);
    }

    private static int savedScores() {
        // Reloads from the record store, so the count shows the records the game actually wrote.
        midlet.scoreStore.loadScores();
        return midlet.scoreStore.scores.length;
    }

    @Test
    public void backButtonPromptNoKeepsBoardYesShowsLevels() throws Exception {
        play(0);
        // A new board has focus on the back button, so FIRE opens the prompt and DOWN, FIRE
        // answers No.
        press(FIRE);
        assertEquals("promptScreen", midlet.options.currentScreen);
        Object board = get(midlet.gameBoard, "values");
        press(DOWN, FIRE);
        assertEquals("playScreen", midlet.options.currentScreen);
        assertSame(board, get(midlet.gameBoard, "values"));
        // Focus is still on the back button: the first FIRE opens the prompt again and the second
        // takes the first answer.
        press(FIRE, FIRE);
        assertEquals("levelScreen", midlet.options.currentScreen);
    }

    @Test
    public void pauseButtonAndHidingThePlayScreenPause() throws Exception {
        play(0);
        press(DOWN, FIRE);
        assertEquals("pauseScreen", midlet.options.currentScreen);
        press(FIRE);
        assertEquals("playScreen", midlet.options.currentScreen);
        // Waits up to 2 s for the resume to clear suspended, so the pause seen below comes from
        // hiding the canvas, not from the earlier pause.
        for (int i = 0; i < 40 && midlet.options.suspended; i++) {
            Thread.sleep(50);
        }
        midlet.display.setCurrent(midlet.helpCanvas);
        waitFor("pauseScreen", 3);
        assertEquals("pauseScreen", midlet.options.currentScreen);
    }

    @Test
    public void soundAndVibrationToggleWithTheirIcons() throws Exception {
        // The flags carry over from earlier tests, so the test expects each to be flipped relative
        // to its starting value, not a fixed value.
        boolean sound = midlet.options.soundEnabled;
        boolean vibration = midlet.options.vibrationEnabled;
        mainMenu();
        // Opens the third menu entry, then FIRE on the first setting and DOWN, FIRE on the second;
        // the assertion below expects these to be sound and vibration.
        press(DOWN, DOWN, FIRE, FIRE, DOWN, FIRE);
        assertEquals("settingScreen", midlet.options.currentScreen);
        assertIcons(!sound, !vibration);
        play(0);
        // The same two toggles, reached from the pause screen, flip both back, so both screens
        // work on the same flags.
        press(DOWN, FIRE, DOWN, DOWN, FIRE, DOWN, FIRE);
        assertEquals("pauseScreen", midlet.options.currentScreen);
        assertIcons(sound, vibration);
    }

    private static void assertIcons(boolean sound, boolean vibration) {
        assertEquals(sound, midlet.options.soundEnabled);
        assertEquals(vibration, midlet.options.vibrationEnabled);
        Recorder screen = new Recorder();
        midlet.options.paint(screen);
        ImageAssets images = midlet.images;
        // Each flag must match its field and only the matching one of its two icons may be
        // painted.
        assertTrue(screen.images.contains(sound ? images.soundOnButton : images.soundOffButton));
        assertFalse(screen.images.contains(sound ? images.soundOffButton : images.soundOnButton));
        assertTrue(screen.images.contains(vibration ? images.vibrationOnButton : images.vibrationOffButton));
        assertFalse(screen.images.contains(vibration ? images.vibrationOffButton : images.vibrationOnButton));
    }

    @Test
    public void highScoreShowsTopFiveHighestFirst() throws Exception {
        // Empties the store so that "No Data" shows before any score is saved.
        clear("Score_DB#&&33");
        mainMenu();
        press(DOWN, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE);
        showing(midlet.highScoreCanvas);
        Recorder screen = new Recorder();
        midlet.highScoreCanvas.paint(screen);
        assertTrue(screen.strings.contains("No Data"));
        // Six scores go in, and only the five highest come back, in descending order: 10 drops
        // out, and each score draws two digits, giving "6050403020".
        int[] scores = {10, 60, 30, 50, 20, 40};
        for (int i = 0; i < scores.length; i++) {
            ScoreStore.saveScore(scores[i]);
        }
        screen = new Recorder();
        midlet.highScoreCanvas.paint(screen);
        assertEquals("6050403020", screen.digits(midlet.images.gameDigits));
        midlet.highScoreCanvas.keyPressed(RIGHT_SOFT);
        assertEquals("settingScreen", midlet.options.currentScreen);
    }

    @Test
    public void helpIsWrappedScrollsWithinBoundsAndGoesBack() throws Exception {
        mainMenu();
        // UP, UP from the first setting wraps round to the entry that opens help.
        press(DOWN, DOWN, FIRE, UP, UP, FIRE);
        showing(midlet.helpCanvas);
        Vector top = helpLines();
        for (int i = 0; i < top.size(); i++) {
            // Each line shown must fit within the screen width less 80.
            assertTrue(midlet.screenSize.mediumFont.stringWidth((String) top.elementAt(i)) <= Screen.width - 80);
        }
        // UP at the top does not scroll; one DOWN moves the text up by exactly one line.
        midlet.helpCanvas.keyPressed(UP);
        assertEquals(top, helpLines());
        midlet.helpCanvas.keyPressed(DOWN);
        assertEquals(top.elementAt(1), helpLines().elementAt(0));
        // Forty DOWNs are taken to reach the bottom; a further DOWN must change nothing, and the
        // page still shows as many lines as at the top.
        for (int i = 0; i < 40; i++) {
            midlet.helpCanvas.keyPressed(DOWN);
        }
        Vector bottom = helpLines();
        midlet.helpCanvas.keyPressed(DOWN);
        assertEquals(bottom, helpLines());
        assertEquals(top.size(), bottom.size());
        midlet.helpCanvas.keyPressed(RIGHT_SOFT);
        assertEquals("settingScreen", midlet.options.currentScreen);

        play(0);
        // Help is opened this time from the pause screen, and back must return there rather than
        // to the settings.
        press(DOWN, FIRE, UP, UP, FIRE);
        showing(midlet.helpCanvas);
        midlet.helpCanvas.keyPressed(RIGHT_SOFT);
        assertEquals("pauseScreen", midlet.options.currentScreen);
    }

    private static Vector helpLines() {
        Recorder screen = new Recorder();
        midlet.helpCanvas.paint(screen);
        return screen.strings;
    }

    private static void showing(Displayable screen) throws InterruptedException {
        // settle waits for pending screen changes, so getCurrent reflects the last one asked for.
        settle();
        assertSame(screen, midlet.display.getCurrent());
    }

    @Test
    public void exitScreenExitStoresSoundAndVibration() throws Exception {
        mainMenu();
        // Toggles one setting before reading both flags, so what the exit stores is compared with
        // the flags as they stand at that moment.
        press(DOWN, DOWN, FIRE, FIRE);
        boolean sound = midlet.options.soundEnabled;
        boolean vibration = midlet.options.vibrationEnabled;
        mainMenu();
        // FIRE on entry 0 asks to exit. The Exit command is then found through MicroEmulator's
        // DisplayAccess and fired as if the user had chosen it.
        press(FIRE);
        settle();
        Displayable exit = midlet.display.getCurrent();
        assertTrue(exit instanceof Form);
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        Vector commands = access.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals("Exit")) {
                access.commandAction(command, exit);
            }
        }
        // The MIDlet has ended, so the next @Before launches a new one.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        new ProgressStorage().loadRecords();
        // The settings are expected as exactly one record.
        assertEquals(1, ProgressStorage.soundFlags.length);
        assertEquals(sound, ProgressStorage.soundFlags[0]);
        assertEquals(vibration, ProgressStorage.vibrationFlags[0]);
    }

    @Test
    public void landscapeSizeShowsTheNotice() {
        // Swaps the static size to mimic landscape without turning the device. finally restores
        // it, because other tests read Screen.width.
        int width = Screen.width;
        int height = Screen.height;
        Screen.width = height;
        Screen.height = width;
        try {
            Recorder screen = new Recorder();
            midlet.highScoreCanvas.paint(screen);
            assertTrue(screen.strings.contains(" support Landscape mode."));
            // In landscape only the notice is drawn, with no images.
            assertTrue(screen.images.isEmpty());
        } finally {
            Screen.width = width;
            Screen.height = height;
        }
    }

    private static boolean contains(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }
}
