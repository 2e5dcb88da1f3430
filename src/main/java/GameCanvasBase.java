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
     * -20 is not a Canvas constant; the screens use it as their own exit/menu action.
     */
    public int getGameAction(int keyCode) {
        // Soft keys and number keys map to the app's own actions
        switch (keyCode) {
            case -6: case '1': case '5': case '*':
                return FIRE;
            case -7: case '3': case '#':
                return -20;
            case '2':
                return UP;
            case '8':
                return DOWN;
            case '4':
                return LEFT;
            case '6':
                return RIGHT;
            default:
                return super.getGameAction(keyCode);
        }
    }
}
