/*
 * Runs the slideshow's lifecycle: startApp shows the splash screen unless the app is resuming from
 * a pause. startGame builds and shows the SlideShowCanvas, and exit stops its worker thread before
 * telling the platform the app is done.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SlidesMidlet extends MIDlet implements CommandListener {
    
    public static final Command exitCommand = new Command("Exit", Command.EXIT, 0);
    public static final Command unusedCommandE = new Command("", Command.SCREEN, 0);
    public static final Command unusedCommandH = new Command("", Command.SCREEN, 0);
    public static final Command unusedCommandA = new Command("", Command.SCREEN, 0);
    public static final Command unusedCommandF = new Command("", Command.SCREEN, 0);
    public static final Command unusedCommandB = new Command("", Command.SCREEN, 0);
    
    /**
     * Set by pauseApp so the next startApp keeps the current screen instead of restarting.
     */
    private boolean skipNextStart = false;
    
    SlideShowCanvas gameCanvas;
    
    public void startGame() {
        gameCanvas = new SlideShowCanvas();
        gameCanvas.initialize(this);
        gameCanvas.show(Display.getDisplay(this));
    }
    
    protected void startApp() {
        System.out.println(1);
        // Resuming after a pause keeps the current screen
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }
        System.out.println(2);
        GameCanvasBase.showSplash(this);
        System.out.println(3);
    }
    
    /**
     * Only exitCommand is handled; exceptions from exit are dropped.
     */
    public void commandAction(Command c, Displayable d) {
        try {
            if (c == exitCommand) {
                exit();
            }
        } catch (Exception ex) {
        }
    }
    
    protected void destroyApp(boolean unconditional) {
    }
    
    protected void pauseApp() {
        skipNextStart = true;
    }
    
    void exit() {
        // gameCanvas is still null while the splash screen is up.
        if (gameCanvas != null) {
            gameCanvas.stopThread();
        }
        destroyApp(false);
        notifyDestroyed();
    }
}
