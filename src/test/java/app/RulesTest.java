/*
 * Checks the game's rules away from the screen flow. The board tests build their own GameBoard
 * with the harness MIDlet's images and read its private fields by reflection. The storage tests
 * empty their record store first, so that only what they write is loaded back.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules the game rests on: boards, the time counter, moves, score order, settings records. */
public class RulesTest extends GameHarness {

    @Test
    public void boardsHoldDistinctValuesOnDistinctCellsWithTheTargetAmongThem() throws Exception {
        GameBoard board = new GameBoard(midlet, midlet.images);
        String[] levels = {"Easy", "Medium", "Hard"};
        // Sixty random boards, twenty per level; resetGame runs before each startLevel.
        for (int round = 0; round < 60; round++) {
            board.resetGame();
            board.startLevel(levels[round % 3]);
            int[] values = (int[]) get(board, "values");
            int[] indexes = (int[]) get(board, "indexes");
            assertEquals(values.length, indexes.length);
            boolean targetFound = false;
            for (int i = 0; i < values.length; i++) {
                // Values lie in 0..99 and cells in 0..29, and the pairwise loop checks that
                // neither values nor cells repeat.
                assertTrue(values[i] >= 0 && values[i] < 100);
                assertTrue(indexes[i] >= 0 && indexes[i] < 30);
                targetFound |= values[i] == ((Integer) get(board, "target")).intValue();
                for (int k = 0; k < i; k++) {
                    assertTrue(values[k] != values[i] && indexes[k] != indexes[i]);
                }
            }
            assertTrue(targetFound);
        }
    }

    @Test
    public void timeTakesTwoTicksForTheFirstStepAndEndsOnTheTwelfth() throws Exception {
        GameBoard board = new GameBoard(midlet, midlet.images);
        // A new board is expected to read 10 after the first tick and 0 after the eleventh, still
        // running; only the twelfth tick stops it.
        int[] expected = {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            board.tickTimer();
            assertEquals("tick " + (i + 1), expected[i], board.timeLeft);
            assertTrue((Boolean) get(board, "running"));
        }
        board.tickTimer();
        assertEquals(0, board.timeLeft);
        assertFalse((Boolean) get(board, "running"));
    }

    @Test
    public void leftAndRightWrapWithinARow() throws Exception {
        GameBoard board = new GameBoard(midlet, midlet.images);
        // Two DOWNs move focus from the back button to cell 0. Trace: LEFT wraps 0 to 5, RIGHT
        // wraps 5 to 0, DOWN gives 6, LEFT wraps 6 to 11, RIGHT wraps 11 to 6, and RIGHT gives 7.
        board.onKey(DOWN);
        board.onKey(DOWN);
        int[][] moves = {{LEFT, 5}, {RIGHT, 0}, {DOWN, 6}, {LEFT, 11}, {RIGHT, 6}, {RIGHT, 7}};
        for (int i = 0; i < moves.length; i++) {
            board.onKey(moves[i][0]);
            assertEquals("move " + i, moves[i][1], ((Integer) get(board, "selected")).intValue());
        }
    }

    @Test
    public void scoresLoadAscendingWhateverTheOrderAndKeepEqualOnes() throws Exception {
        // Unordered saves {30, 10, 20, 10} must load as {10, 10, 20, 30}, with both 10s kept; the
        // check relies on new ScoreStore loading the scores.
        clear("Score_DB#&&33");
        int[] saved = {30, 10, 20, 10};
        for (int i = 0; i < saved.length; i++) {
            ScoreStore.saveScore(saved[i]);
        }
        ScoreStore scores = new ScoreStore();
        assertArrayEquals(new int[] {10, 10, 20, 30}, scores.scores);
    }

    @Test
    public void deletingAnUnknownSettingsRecordLeavesTheStore() throws Exception {
        clear("FindItFast");
        RecordStore store = RecordStore.openRecordStore("FindItFast", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // One two-byte settings record, false then true, that loadRecords is expected to read as
        // sound off and vibration on.
        out.writeBoolean(false);
        out.writeBoolean(true);
        int id = store.addRecord(bytes.toByteArray(), 0, 2);
        store.closeRecordStore();

        ProgressStorage storage = new ProgressStorage();
        // Deleting id + 1, a record that was never added, must leave the one real record in place.
        storage.deleteRecord(id + 1);
        storage.loadRecords();
        assertArrayEquals(new int[] {id}, ProgressStorage.recordIds);
        assertFalse(ProgressStorage.soundFlags[0]);
        assertTrue(ProgressStorage.vibrationFlags[0]);
    }

    @Test
    public void helpTextBreaksAtNewlinesAndBetweenWordsWithinTheWidth() {
        String text = midlet.helpCanvas.helpText;
        TextWrapper wrapper = new TextWrapper();
        // Wraps at 160 pixels. Joining the lines with single spaces must give back the text with
        // each newline as a space, so no word is lost or split.
        wrapper.wrap(text, 160, midlet.screenSize.mediumFont);
        Vector lines = wrapper.getLines();
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            assertTrue(line, midlet.screenSize.mediumFont.stringWidth(line) <= 160);
            words.append(line).append(' ');
        }
        assertEquals(text.replace('\n', ' ').trim().replaceAll(" +", " "), words.toString().trim().replaceAll(" +", " "));
        // Each paragraph must begin a line of its own, because wrap breaks at every '\n'.
        String[] paragraphs = {"1. ", "2. ", "3. ", "Note: "};
        for (int p = 0; p < paragraphs.length; p++) {
            boolean starts = false;
            for (int i = 0; i < lines.size(); i++) {
                starts |= ((String) lines.elementAt(i)).startsWith(paragraphs[p]);
            }
            assertTrue(paragraphs[p], starts);
        }
    }
}
