import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public abstract class GameCanvasBase extends Canvas {
    
    public static final void showSplash(SlidesMidlet midlet){
        SplashScreen splashscreen = new SplashScreen();
        splashscreen.init(midlet);
        // Without its image, init has already started the slideshow.
        if (splashscreen.splashImage != null) {
            splashscreen.show(Display.getDisplay(midlet));
        }
    }
    
    /**
     * Returned values 1, 6, 2, 5 and 8 equal Canvas UP, DOWN, LEFT, RIGHT and FIRE. -20 is not a
     * Canvas constant; the screens use it as their own exit/menu action.
     */
    public int getGameAction(int keyCode) {
        // Soft keys and number keys map to the app's own actions
        switch (keyCode) {
            case -6: case '1': case '5': case '*':
                return 8;
            case -7: case '3': case '#':
                return -20;
            case '2':
                return 1;
            case '8':
                return 6;
            case '4':
                return 2;
            case '6':
                return 5;
            default:
                return super.getGameAction(keyCode);
        }
    }
}
