/*
 * Drives SlidesMidlet through a headless MicroEmulator host with key presses and releases, then
 * reads back the screens and the canvas's fields and back-buffer pixels. Each test calls start(),
 * or startSlideshow() to get past the splash, then polls with waitFor until the canvas's flags
 * settle. Only then are pixels compared, because the animation thread keeps rewriting the back
 * buffer. @After stops that thread so it cannot outlive its test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The MIDlet as the host starts it, driven by the keys a user presses. */
public class SlidesMidletTest {

    /**
     * Expected 24-bit RGB values: the splash centre, each of the nine slides by index, and the bar
     * buttons, where index 0 to 3 is the left button colour for that selected option and index 4
     * is the right edge.
     */
    static final int SPLASH = 0x203060;
    static final int[] SLIDES = {0xC03030, 0x30A030, 0x3050C0, 0xC0C030, 0xC030C0, 0x30C0C0, 0xE08020, 0x8040C0, 0x808080};
    static final int[] BUTTONS = {0x40C040, 0x4040C0, 0xC04040, 0xC0C040, 0xE0E0E0};

    SlidesMidlet midlet;

    void start() throws Exception {
        // The system class loader lets the test reach the same SlidesMidlet instance and fields
        // that the host runs.
        Headless.main(new String[] {"--appclassloader", "system", "SlidesMidlet"});
        midlet = (SlidesMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Releasing -6 on the splash must replace it with the slideshow canvas, which is then taken
     * from the MIDlet's gameCanvas field.
     */
    SlideShowCanvas startSlideshow() throws Exception {
        start();
        waitFor(() -> current() instanceof SplashScreen);
        ((SplashScreen) current()).keyReleased(-6);
        waitFor(() -> current() instanceof SlideShowCanvas);
        return midlet.gameCanvas;
    }

    @After
    public void stopSlideshow() {
        if (midlet != null && midlet.gameCanvas != null) {
            midlet.gameCanvas.stopThread();
        }
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Once the MIDlet exits, the bridge no longer reports this instance as current.
     */
    boolean destroyed() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /**
     * Polls every 20 ms and fails with "timed out" once 10 seconds pass without the condition
     * holding.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so the result compares directly with the 24-bit constants.
        return rgb[0] & 0xFFFFFF;
    }

    /** Waits for the move to index to end, with the bar slid away, and checks the whole frame. */
    static void waitForSlide(SlideShowCanvas canvas, int index) throws Exception {
        // The full frame shows only the slide colour when the index has been reached, no
        // transition is running, the bar is hidden and no redraw is pending.
        waitFor(() -> canvas.foxIndex == index && !canvas.transitioning && !canvas.menu.visible && !canvas.needsRedraw);
        assertWholeSlideDrawn(canvas, "slide " + index);
    }

    /**
     * Every pixel of the 128 by 128 back buffer must equal the current slide's colour.
     */
    static void assertWholeSlideDrawn(SlideShowCanvas canvas, String message) {
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                assertEquals(message, SLIDES[canvas.foxIndex], pixel(canvas.backBuffer, x, y));
            }
        }
    }

    @Test
    public void startShowsTheSplashImage() throws Exception {
        start();
        waitFor(() -> current() instanceof SplashScreen);
        Image screen = Image.createImage(128, 128);
        ((SplashScreen) current()).paint(screen.getGraphics());
        assertEquals(SPLASH, pixel(screen, 64, 64));
    }

    @Test
    public void fireOnTheSplashStartsTheSlideshow() throws Exception {
        assertTrue(startSlideshow().running);
    }

    @Test
    public void menuKeyOnTheSplashExits() throws Exception {
        start();
        waitFor(() -> current() instanceof SplashScreen);
        ((SplashScreen) current()).keyReleased(-7);
        assertTrue(destroyed());
    }

    @Test
    public void withoutTheSplashImageTheSlideshowStartsDirectly() throws Exception {
        // Hides the built splash.png from the class path while the host starts the MIDlet.
        File splash = new File(SlidesMidlet.class.getResource("/splash.png").toURI());
        File hidden = new File(splash.getPath() + ".hidden");
        assertTrue(splash.renameTo(hidden));
        try {
            start();
        } finally {
            // Restored in finally so later tests still find the image even if start throws.
            hidden.renameTo(splash);
        }
        // Gives the MIDlet time to put its canvas on screen without a splash to dismiss.
        Thread.sleep(500);
        assertNotNull(midlet.gameCanvas);
        assertSame(midlet.gameCanvas, current());
    }

    @Test
    public void slideshowShowsTheFirstSlideWithTheNavigationBar() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        assertEquals(0, canvas.foxIndex);
        assertEquals(SLIDES[0], pixel(canvas.backBuffer, 64, 64));
        // The point at y 108 is white, the bar's buttons sit at y 120 near each edge, and the
        // bar's middle still shows the slide.
        assertEquals(0xFFFFFF, pixel(canvas.backBuffer, 64, 108));
        assertEquals(BUTTONS[0], pixel(canvas.backBuffer, 5, 120));
        assertEquals(BUTTONS[4], pixel(canvas.backBuffer, 122, 120));
        assertEquals(SLIDES[0], pixel(canvas.backBuffer, 64, 120));
    }

    @Test
    public void rightAndLeftMoveThroughTheNineSlidesWrapping() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        canvas.keyReleased('6');
        waitForSlide(canvas, 1);
        canvas.keyReleased('4');
        waitForSlide(canvas, 0);
        // With nine slides, moving left from 0 wraps to 8 and moving right from 8 wraps back to 0.
        canvas.keyReleased('4');
        waitForSlide(canvas, 8);
        canvas.keyReleased('6');
        waitForSlide(canvas, 0);
    }

    @Test
    public void upAndDownChooseTheOptionSkippingStartOrStop() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        // While stopped, the selection cycles through 0, 1 and 3 and skips 2.
        int[] down = {1, 3, 0};
        for (int option : down) {
            canvas.keyReleased('8');
            assertEquals(option, canvas.menu.selectedIndex);
        }
        int[] up = {3, 1, 0};
        for (int option : up) {
            canvas.keyReleased('2');
            assertEquals(option, canvas.menu.selectedIndex);
        }
        canvas.keyReleased(-6);
        assertTrue(canvas.autoAdvancing);
        // Once autoplay runs, the selection jumps to 2 and the cycle becomes 2, 3, 1, skipping 0.
        int[] downWhileAutoplaying = {3, 1, 2};
        for (int option : downWhileAutoplaying) {
            canvas.keyReleased('8');
            assertEquals(option, canvas.menu.selectedIndex);
        }
        canvas.keyReleased('2');
        assertEquals(1, canvas.menu.selectedIndex);
        canvas.keyReleased('2');
        assertEquals(3, canvas.menu.selectedIndex);
        waitFor(() -> !canvas.needsRedraw);
        // After the redraw, the left button shows the colour of the selected option 3.
        assertEquals(BUTTONS[3], pixel(canvas.backBuffer, 5, 120));
    }

    @Test
    public void fireCarriesOutTheChosenOption() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        // Pressing only sets the button's pressed flag; the action happens on release.
        canvas.keyPressed(-6);
        assertTrue(canvas.menu.leftButtonPressed);
        canvas.keyReleased(-6);
        assertTrue(canvas.autoAdvancing);
        assertEquals(2, canvas.menu.selectedIndex);
        // Fire on option 2 stops autoplay and moves the selection back to 0.
        canvas.keyReleased(-6);
        assertFalse(canvas.autoAdvancing);
        assertEquals(0, canvas.menu.selectedIndex);
        canvas.keyReleased('8');
        canvas.keyReleased(-6);
        // Option 1 moves to the next slide, and option 3, reached by '8' from 1, moves back to
        // slide 0.
        waitForSlide(canvas, 1);
        canvas.keyReleased('8');
        assertEquals(3, canvas.menu.selectedIndex);
        canvas.keyReleased(-6);
        waitForSlide(canvas, 0);
    }

    @Test
    public void autoplayMovesAboutEveryFourSecondsUntilStopped() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        canvas.keyReleased(-6);
        waitFor(() -> canvas.foxIndex == 1);
        long moved = System.currentTimeMillis();
        waitFor(() -> canvas.foxIndex == 2);
        // The gap between the first and second automatic moves must fall between 3.5 and 5
        // seconds.
        long interval = System.currentTimeMillis() - moved;
        assertTrue(interval + " ms", interval > 3500 && interval < 5000);
        // '0' brings the hidden bar back, so the following -6 acts on the selected stop option.
        canvas.keyReleased('0');
        canvas.keyReleased(-6);
        assertFalse(canvas.autoAdvancing);
        // 4.5 seconds is longer than one autoplay interval, so an unchanged index shows that no
        // move happened.
        Thread.sleep(4500);
        assertEquals(2, canvas.foxIndex);
    }

    @Test
    public void theBarSlidesAwayAfterAMoveAndComesBack() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        canvas.keyReleased('6');
        waitForSlide(canvas, 1);
        canvas.keyReleased('0');
        assertTrue(canvas.menu.visible);
        waitFor(() -> !canvas.needsRedraw);
        assertEquals(BUTTONS[0], pixel(canvas.backBuffer, 5, 120));

        canvas.keyReleased('6');
        waitForSlide(canvas, 2);
        // While the bar is hidden, the first -7 only brings it back and does not exit.
        canvas.keyPressed(-7);
        canvas.keyReleased(-7);
        assertTrue(canvas.menu.visible);
        assertFalse(destroyed());
        canvas.keyPressed(-7);
        assertTrue(canvas.menu.rightButtonPressed);
        canvas.keyReleased(-7);
        assertTrue(destroyed());
    }

    @Test
    public void pauseThenResumeKeepsTheCurrentScreen() throws Exception {
        SlideShowCanvas canvas = startSlideshow();
        // A pause followed by a start must leave the slideshow canvas current rather than showing
        // the splash again.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        Thread.sleep(300);
        assertSame(canvas, current());
    }

    @Test
    public void everyTransitionEndsWithTheNewSlideDrawn() throws Exception {
        start();
        // Builds a canvas directly, without the splash, and hides the bar so that the finished
        // frame holds only the slide.
        SlideShowCanvas canvas = new SlideShowCanvas();
        midlet.gameCanvas = canvas;
        canvas.initialize(midlet);
        canvas.menu.visible = false;
        // Runs each effect from -1 to 14 on a one-step move, rendering on the test thread until
        // needsRedraw clears, with a 5 second limit for each effect.
        for (int effect = -1; effect < 15; effect++) {
            canvas.advance(1);
            canvas.transition.setEffect(effect);
            long end = System.currentTimeMillis() + 5000;
            while (canvas.needsRedraw) {
                assertTrue("effect " + effect + " never ends", System.currentTimeMillis() < end);
                Thread.sleep(20);
                canvas.render(canvas.backGraphics);
            }
            assertWholeSlideDrawn(canvas, "effect " + effect);
        }
    }
}
