/*
 * Drives the adam MIDlet on MicroEmulator's headless launcher and checks the menu, game rules,
 * scoring, the stored top score, help, exit, the link list and the strip font. Each test gets a
 * freshly launched MIDlet from @Before and reaches the menu by pressing 5 on the splash canvas.
 * From there it either picks list entries through commandAction or opens a game whose timer thread
 * is stopped, so the test advances frames by calling idle directly. Screen changes happen on other
 * threads, so helpers poll the Display for up to three seconds. Boards are set by writing block
 * objects into the game's index grid.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Each job from the start of the MIDlet, on MicroEmulator's headless device with the record store
 * in memory, then the rules they rest on.
 */
public class adamTest {
    /**
     * Taken from MIDletBridge right after launch; the exit and link tests compare the bridge's
     * current MIDlet against it.
     */
    adam midlet;
    Display display;

    @Before
    public void start() {
        // The system class loader is asked for so that the adam class the launcher instantiates is
        // the same class this test names, which lets the cast below succeed.
        Headless.main(new String[] {"--device", "org/microemu/device/resizable/device.xml",
                "--resizableDevice", "240", "320", "--appclassloader", "system", "adam"});
        midlet = (adam) MIDletBridge.getCurrentMIDlet();
        display = midlet.getDisplay();
    }

    /** Waits up to 3 s while the condition holds. */
    static void waitWhile(BooleanSupplier condition) throws InterruptedException {
        // 300 steps of 10 ms make the 3 s limit. The loop returns as soon as the condition turns
        // false, and on timeout it returns without failing, so callers must assert for themselves.
        for (int i = 0; i < 300 && condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Polls until the current Displayable is an instance of the given class, fails the test if
     * that never happens, and returns the screen for the caller to cast.
     */
    Displayable await(final Class type) throws InterruptedException {
        waitWhile(() -> !type.isInstance(display.getCurrent()));
        assertTrue("shows " + type.getName(), type.isInstance(display.getCurrent()));
        return display.getCurrent();
    }

    /** Waits until the display shows the given screen, or with shown false, another one. */
    Displayable await(final Displayable screen, final boolean shown) throws InterruptedException {
        // Compares by identity. With shown true it waits for this very screen, and with shown
        // false for any other screen. It asserts nothing, so callers check the returned screen.
        waitWhile(() -> (display.getCurrent() == screen) != shown);
        return display.getCurrent();
    }

    /**
     * Key 5 on the splash canvas leaves it for the main List; every test that needs the menu
     * starts here.
     */
    List menu() throws InterruptedException {
        ((splash) await(splash.class)).keyPressed(Canvas.KEY_NUM5);
        return (List) await(List.class);
    }

    /**
     * Waits until the list is on screen before selecting, then sends SELECT_COMMAND the way the
     * platform does on a list click; the MIDlet reads the selected index.
     */
    void choose(List list, int index) throws InterruptedException {
        await(list, true);
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    /** New game from the menu, with its loop stopped so that the test drives the frames. */
    gamer game(List menu) throws InterruptedException {
        // Entry 0 is "New game".
        choose(menu, 0);
        gamer game = (gamer) await(gamer.class);
        // The thread is captured before stop so the join waits for that very thread. After the
        // join, no background tick can change the board while the test calls idle.
        Thread loop = game.mainTimer;
        game.stop();
        loop.join();
        return game;
    }

    /**
     * Sends both events so the game sees one complete keystroke.
     */
    static void press(gamer game, int key) {
        game.keyPressed(key);
        game.keyReleased(key);
    }

    /**
     * Each idle call advances the game by one frame, as the timer thread would.
     */
    static void frames(gamer game, int count) {
        for (int i = 0; i < count; i++) {
            game.idle();
        }
    }

    /** Lays the first 8 rows of the board from rows of color digits; rows not given are empty. */
    static void lay(gamer game, String[] rows) {
        // The grid is indexed [column][row]: i runs over 6 columns and j over 8 rows, and each
        // block's pixel position is 32 times its cell. Character i of rows[j] gives the color of
        // column i in row j, so "162665" puts colors 1,6,2,6,6,5 along the top row.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 8; j++) {
                int color = j < rows.length ? rows[j].charAt(i) - '0' : 0;
                game.index[i][j] = game.new block(color, i * 32, j * 32);
            }
        }
    }

    /** Ends a game of the given points through game over; returns the menu. */
    List endGame(List menu, int points) throws InterruptedException {
        gamer game = game(menu);
        // A life below zero makes the next frame end the game and bring back the menu, retitled
        // with the score.
        game.score = points;
        game.life = -1;
        frames(game, 1);
        assertEquals("Score : " + points, ((List) await(List.class)).getTitle());
        return menu;
    }

    /**
     * Opens Top score (entry 1) and reads the private highScore field by reflection, since the
     * canvas only draws it. Key 5 then returns to the menu before the value is read.
     */
    int topScore(List menu) throws Exception {
        choose(menu, 1);
        high screen = (high) await(high.class);
        java.lang.reflect.Field shown = high.class.getDeclaredField("highScore");
        shown.setAccessible(true);
        screen.keyPressed(Canvas.KEY_NUM5);
        await(List.class);
        return shown.getInt(screen);
    }

    @Test
    public void splashGivesWayToTheMenu() throws InterruptedException {
        List menu = menu();
        String[] entries = {"New game", "Top score", "How to play", "Exit", "More games"};
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
        }
    }

    @Test
    public void aSwapThatMakesARunOfThreePaysThirty() throws InterruptedException {
        gamer game = game(menu());
        // Trace of the top row: -4 moves the cursor from x 0 to 32, column 1, and key 5 swaps
        // columns 1 and 2. That turns 1,6,2,6,6,5 into 1,2,6,6,6,5, a run of three 6s in columns 2
        // to 4. No column forms a run.
        lay(game, new String[] {"162665", "345612", "561234", "123456", "345612", "561234"});
        int before = game.score;
        press(game, -4);
        frames(game, 2);
        assertEquals(32, game.sel.x);
        press(game, Canvas.KEY_NUM5);
        // The swap settles within four frames, and erasing and scoring finish within eight more.
        frames(game, 4);
        assertEquals(2, game.index[1][0].color);
        assertEquals(6, game.index[2][0].color);
        frames(game, 8);
        assertEquals(before + 30, game.score);
        for (int i = 2; i < 5; i++) {
            assertEquals(0, game.index[i][0].color);
        }
    }

    @Test
    public void softKeyShowsTheResultAndTwiceEndsOnTheMenu() throws InterruptedException {
        List menu = menu();
        gamer game = game(menu);
        // -6 turns the result view on, and 5 turns it off again. Two -6 presses in a row end the
        // game on the same menu List, retitled with the score.
        press(game, -6);
        assertTrue(game.res);
        press(game, Canvas.KEY_NUM5);
        assertFalse(game.res);
        press(game, -6);
        press(game, -6);
        assertSame(menu, await(List.class));
        assertEquals("Score : " + game.score, menu.getTitle());
    }

    @Test
    public void lifeBelowZeroEndsTheGame() throws InterruptedException {
        endGame(menu(), 70);
    }

    @Test
    public void topScoreKeepsTheHighestFinishedGame() throws Exception {
        List menu = menu();
        // A finished game of 0 leaves the high_three store without records and the top score at 0.
        // Later games replace the score only when higher, so 60 after 120 leaves 120.
        assertEquals(0, topScore(endGame(menu, 0)));
        assertEquals(0, RecordStore.openRecordStore("high_three", true).getNumRecords());
        assertEquals(40, topScore(endGame(menu, 40)));
        assertEquals(120, topScore(endGame(menu, 120)));
        assertEquals(120, topScore(endGame(menu, 60)));
    }

    @Test
    public void howToPlayShowsHelpAndBackReturns() throws InterruptedException {
        List menu = menu();
        choose(menu, 2);
        Form help = (Form) await(Form.class);
        assertEquals("How to play", help.getTitle());
        // backCommand on the help Form returns to the very menu object.
        midlet.commandAction(midlet.backCommand, help);
        assertSame(menu, await(List.class));
    }

    @Test
    public void overTheDemoLimitEndsOnTheNoticeAndStoresNothing() throws Exception {
        List menu = menu();
        gamer game = game(menu);
        // One frame after the score is set to 2346, the MIDlet shows a Form instead of the menu.
        // yesCommand there returns to the menu, and the top score stays 0, so this ending writes
        // no record.
        game.score = 2346;
        frames(game, 1);
        Form demo = (Form) await(Form.class);
        assertEquals("Demo version", demo.getTicker().getString());
        midlet.commandAction(midlet.yesCommand, demo);
        assertSame(menu, await(List.class));
        assertEquals(0, topScore(menu));
    }

    @Test
    public void exitDestroysTheMIDlet() throws InterruptedException {
        // Entry 3 is Exit. Once the MIDlet is destroyed, the bridge stops reporting it as current.
        choose(menu(), 3);
        waitWhile(() -> MIDletBridge.getCurrentMIDlet() == midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aMoreGamesEntryHandsItsLinkToThePlatform() throws InterruptedException {
        // Collects the text of every emulator message, including the one the emulator posts when
        // the MIDlet asks the platform to open a URL.
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        List menu = menu();
        choose(menu, 4);
        // Entry 4 replaces the menu with a second List. Waiting for any screen other than the menu
        // avoids needing its class. The title and size checks below use the reference captured on
        // this first visit.
        List more = (List) await(menu, false);
        midlet.commandAction(midlet.backCommand, more);
        assertSame(menu, await(more, false));
        choose(menu, 4);
        await(menu, false);
        assertEquals("Kestrel Games", more.getTitle());
        assertEquals(19, more.size());
        // Choosing entry 2 hands a link to the platform, which the emulator reports as a message.
        // After that the bridge no longer reports this MIDlet as current.
        choose(more, 2);
        waitWhile(messages::isEmpty);
        assertEquals("MIDlet requests that the device handle the following URL: http://wap.mobicom.mn",
                messages.firstElement());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void clsfontDrawsGlyphsFromTheStripOrFallsBackToTheSystemFont() {
        final Vector calls = new Vector();
        // The stub records only the calls clsfont makes, as strings, so the order of clipping and
        // drawing can be compared as text; setClip is ignored.
        Graphics g = new Graphics() {
            public void setClip(int x, int y, int width, int height) {
            }
            public void clipRect(int x, int y, int width, int height) {
                calls.addElement("clip " + x + " " + width);
            }
            public void drawImage(Image img, int x, int y, int anchor) {
                calls.addElement("glyph " + x);
            }
            public void drawString(String str, int x, int y, int anchor) {
                calls.addElement("text " + str + " " + x);
            }
        };
        clsfont font = new clsfont();
        // With charW 10 and x 5, character k gets a clip of width 10 at 5 + 10k. The strip is
        // drawn shifted left by the glyph's offset, here the digit times charW, so '2' draws at 5
        // - 20 = -15 and '0' at 15 - 0 = 15.
        font.charW = 10;
        assertTrue(font.load("/star.png"));
        font.drawString(g, "20", 5, 0);
        assertEquals("[clip 5 10, glyph -15, clip 15 10, glyph 15]", calls.toString());
        calls.removeAllElements();
        // After a failed load, drawString falls back to one system drawString of the whole text at
        // x.
        assertFalse(font.load("/missing.png"));
        font.drawString(g, "20", 5, 0);
        assertEquals("[text 20 5]", calls.toString());
    }

    @Test
    public void getUrlTakesTheFirstRowEitherNameStartsWith() {
        String link = "http://wap.mobicom.mn/confirmation?cName=1040031";
        String tail = "&cat=10800000000&lang=mn";
        // Each expected URL is the fixed link, then a three-digit code picked for the platform
        // name, then the fixed tail. Entry 18 with an unmatched name yields only the bare site
        // address.
        assertEquals(link + "041" + tail, cmanager.getUrl(0, "Nokia6600f/2.0"));
        assertEquals(link + "015" + tail, cmanager.getUrl(0, "Nokia53"));
        assertEquals(link + "007" + tail, cmanager.getUrl(0, "Nokia3250"));
        assertEquals(link + "234" + tail, cmanager.getUrl(0, "MOT-V1050"));
        assertEquals("http://wap.mobicom.mn", cmanager.getUrl(18, "MicroEmulator"));
    }

    /**
     * Each row is a shift of 123456, so no three equal colors meet along any row or column.
     */
    static final String[] NO_RUNS = {"123456", "345612", "561234", "123456", "345612", "561234",
            "123456", "345612"};

    @Test
    public void runsOfFourComeBeforeThreeAndTheBadgeGoesOnTheMiddleCell() throws InterruptedException {
        gamer game = game(menu());
        lay(game, new String[] {"411112", "345612", "211134", "123456", "345612", "561234"});
        // Each run found raises bonus by one, and its middle cell takes the new value as its
        // badge. Starting from -1, the four 1s in columns 1 to 4 badge column 3 with 0. The three
        // 1s of row 2 then badge column 2 with 1, and column 0's three 3s badge row 2 with 2.
        game.bonus = -1;
        game.checkrow(0);
        for (int i = 0; i < 6; i++) {
            assertEquals(i >= 1 && i <= 4, game.index[i][0].frame > 0);
        }
        assertEquals(0, game.index[3][0].badge);
        game.checkrow(2);
        assertEquals(1, game.index[2][2].badge);
        // Cells already erasing count as gaps, so the same run is not found again.
        game.checkrow(2);
        assertEquals(1, game.bonus);
        lay(game, new String[] {"123456", "323456", "361234", "323456", "545612", "561234"});
        game.checkcol(0);
        assertTrue(game.index[0][1].frame > 0 && game.index[0][3].frame > 0);
        assertEquals(0, game.index[0][0].frame + game.index[0][4].frame);
        assertEquals(2, game.index[0][2].badge);
        // A cell already erasing stands as a gap, so a run beyond it keeps its own cells.
        lay(game, new String[] {"132224", "345612", "261234", "212345", "234561", "456123"});
        game.index[0][0].erase(5);
        game.bonus = 0;
        game.checkrow(0);
        assertEquals(0, game.index[1][0].frame);
        assertTrue(game.index[2][0].frame > 0 && game.index[4][0].frame > 0);
        assertEquals(1, game.index[3][0].badge);
        game.checkcol(0);
        assertEquals(0, game.index[0][1].frame);
        assertTrue(game.index[0][2].frame > 0 && game.index[0][4].frame > 0);
        assertEquals(2, game.index[0][3].badge);
    }

    @Test
    public void aBlockFallsOverEmptyCells() throws InterruptedException {
        gamer game = game(menu());
        // A color-1 block sits above two empty cells in column 0. After six frames it rests in row
        // 2, on the color-3 block of row 3.
        lay(game, new String[] {"100000", "000000", "000000", "345612", "561234", "123456"});
        game.sx = -1;
        frames(game, 6);
        assertEquals(0, game.index[0][0].color);
        assertEquals(1, game.index[0][2].color);
    }

    @Test
    public void theBoardRisesOnlyWhileFewerThanEightRowsStand() throws InterruptedException {
        gamer game = game(menu());
        lay(game, NO_RUNS);
        // Each rise adds 18 to life and one to row. After two more presses row reads 8, not 9, so
        // one of those presses did not rise.
        int life = game.life;
        press(game, Canvas.KEY_NUM3);
        assertEquals(7, game.row);
        assertEquals(life + 18, game.life);
        frames(game, 5);
        press(game, Canvas.KEY_NUM3);
        frames(game, 5);
        press(game, Canvas.KEY_NUM3);
        assertEquals(8, game.row);
        frames(game, 5);
        // Emptying the top row leaves fewer than eight rows standing, so the next press rises
        // again.
        for (int i = 0; i < 6; i++) {
            game.index[i][0].color = 0;
        }
        press(game, Canvas.KEY_NUM3);
        assertEquals(9, game.row);
    }

    @Test
    public void pauseAndTheResultScreenStopTheBoardAndTheDrain() throws InterruptedException {
        gamer game = game(menu());
        lay(game, NO_RUNS);
        // Set high so draining during the play calls cannot take life below zero, which would end
        // the game.
        game.life = 2000;
        // Star pauses the game: the cursor press that follows leaves sel.x at 0, and life holds
        // while the loop runs. Star again resumes, but -6 opens the result view, which also holds
        // life. Key 5 closes it, and life then drains.
        press(game, Canvas.KEY_STAR);
        press(game, -4);
        frames(game, 2);
        assertEquals(0, game.sel.x);
        int life = game.life;
        play(game);
        assertEquals(life, game.life);
        press(game, Canvas.KEY_STAR);
        press(game, -6);
        play(game);
        assertEquals(life, game.life);
        press(game, Canvas.KEY_NUM5);
        play(game);
        assertTrue(game.life < life);
    }

    /** Runs the board loop for a few ticks. */
    static void play(gamer game) throws InterruptedException {
        // Runs the real timer thread for about 100 ms, then stops and joins it so the board is
        // still again when play returns.
        game.start();
        Thread loop = game.mainTimer;
        Thread.sleep(100);
        game.stop();
        loop.join();
    }

    @Test
    public void aChainPastTheThirdBadgeGoesOnScoring() throws InterruptedException {
        gamer game = game(menu());
        lay(game, new String[] {"111456", "345612", "561234", "123456", "345612", "561234"});
        int before = game.score;
        // Starting from bonus 3, the top row's three 1s are still found and scored once sx is 0,
        // adding the same 30 as an unbadged run.
        game.bonus = 3;
        game.sx = 0;
        frames(game, 10);
        assertEquals(before + 30, game.score);
    }
}
