/*
 * Shows /splash.png until a key is released: FIRE starts the slideshow, and the exit action (-20)
 * closes the app. If the image cannot be loaded, init starts the slideshow itself, and showSplash
 * then skips show.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends GameCanvasBase implements Runnable {
    
    SlidesMidlet midlet;
    
    int width;
    int height;
    
    Image splashImage;
    
    String lastKeyCode = "";
    String lastAction = "";
    
    public void init(SlidesMidlet midlet) {
        this.midlet = midlet;
        
        width = 128;
        height = 128;
        try {
            splashImage = Image.createImage("/splash.png");
            System.gc();
        } catch(Exception ex) {
            // If the splash image cannot be loaded, start the slideshow directly.
            midlet.startGame();
            return;
        }
    }
    
    public void show(Display display) {
        display.setCurrent(this);
    }
    
    public void paint(Graphics g) {
        g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    
    protected void keyReleased(int keyCode) {
        // Stores the last key code and its game action as strings.
        lastKeyCode=String.valueOf(keyCode);
        int action=getGameAction(keyCode);
        lastAction = String.valueOf(action);
        repaint();
        switch (action) {
            case -20:
                midlet.exit();
                break;
            case FIRE:
                // startGame runs on its own thread, so keyReleased returns before the canvas is
                // built and its images are loaded.
                new Thread(this).start();
                break;
        }
    }
    
    public void run() {
        midlet.startGame();
    }
}
