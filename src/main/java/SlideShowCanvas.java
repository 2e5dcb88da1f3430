/*
 * Shows nine slides, /fox1.png to /fox9.png, on a 128 by 128 canvas that paints only by copying
 * backBuffer. Key handlers run on the event thread and only set flags such as pendingAction,
 * autoAdvancing and needsRedraw. A worker thread started by show checks these flags every 20 ms:
 * it loads the requested slide through advance, or in auto-play it steps forward once the 4000 ms
 * timer yields a tick. It then calls render, which draws the transition or the plain slide, puts
 * the NavigationBar on top and pushes the buffer to the screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlideShowCanvas extends GameCanvasBase implements Runnable {
    
    SlidesMidlet midlet;
    
    int width;
    int height;
    
    Image foxImage;
    int foxIndex;
    
    FrameTimer timer;
    
    NavigationBar menu;
    
    TransitionEffects transition;
    
    Image backBuffer;
    Graphics backGraphics;
    
    /**
     * Set by key handlers, the menu and advance; render clears it only after drawing the plain
     * slide.
     */
    boolean needsRedraw;
    boolean transitioning;
    
    boolean autoAdvancing;
    
    /**
     * A queued move of -1 or 1 for the worker loop; 0 means nothing is queued.
     */
    int pendingAction;
    
    boolean running;
    Thread thread;
    
    public SlideShowCanvas() {
    }
    
    public void initialize(SlidesMidlet midlet) {
        this.midlet = midlet;
        
        autoAdvancing = false;
        
        width = 128;
        height = 128;
        
        foxIndex = 0;
        loadFoxImage();
        // The 4000 ms interval is the auto-play delay between slides.
        timer = new FrameTimer(4000);
        timer.start();
        
        backBuffer = Image.createImage(width, height);
        backGraphics = backBuffer.getGraphics();
        
        transitioning = false;
        needsRedraw = true;
        transition = new TransitionEffects(width, height);
        
        menu = new NavigationBar();
        menu.initialize(midlet,width,height);
        
        // Draws the first frame before the canvas is shown, so the first paint has a slide to
        // copy.
        render(backGraphics);
    }
    
    public void show(Display display) {
        display.setCurrent(this);
        startThread();
    }
    
    public void paint(Graphics g) {
        g.setClip(0, 0, width, height);
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * While transitioning, each call draws one more frame. When the effect reports it has
     * finished, needsRedraw remains true, so the next call draws the whole slide and clears the
     * flag. serviceRepaints waits until the buffer has been painted.
     */
    public void render(Graphics g) {
        if (needsRedraw) {
            if (transitioning) {
                // Keep redrawing until the transition reports it has finished
                needsRedraw = true;
                
                if (transition.draw(foxImage, g)) {
                    transitioning = false;
                }
            } else {
                g.drawImage(foxImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                needsRedraw = false;
            }
            
            menu.paintNavigation(g);
            
            repaint();
            serviceRepaints();
        }
    }
    
    public void loadFoxImage() {
        String path = null;
        try {
            // foxIndex 0 to 8 maps to /fox1.png to /fox9.png. If loading fails, foxImage keeps the
            // previous slide and the path is printed.
            path = "/fox" + (foxIndex + 1) + ".png";
            foxImage = Image.createImage(path);
            System.gc();
            
        } catch (Exception ex) {
            System.out.println(path);
            ex.printStackTrace();
        }
    }
    
    /**
     * Presses only show the pressed look while the bar is visible; the action itself runs in
     * keyReleased.
     */
    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        
        if(!menu.visible){
            return;
        }
        
        switch (gameAction) {
            case -20:
                menu.rightButtonPressed = true;
                needsRedraw= true;
                break;
            case FIRE:
                menu.leftButtonPressed = true;
                needsRedraw = true;
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        int gameAction = getGameAction(keyCode);
        
        switch (gameAction) {
            case UP:
                menu.selectPrevious();
                menu.activate();
                break;
            case LEFT:
                prevSlide();
                break;
            case -20:
                // The exit key first brings back a hidden bar; pressed again while the bar is
                // visible, it exits.
                if(!menu.visible){
                    menu.rightButtonPressed = false;
                    menu.activate();
                }else{
                    midlet.exit();
                }
                break;
            case RIGHT:
                nextSlide();
                break;
            case DOWN:
                menu.selectNext();
                menu.activate();
                break;
            case FIRE:
                // While the bar is hidden, FIRE only reveals it. Otherwise the selected option
                // runs: 0 starts auto-play and switches to 2, 1 moves forward, 2 stops auto-play
                // and switches back to 0, and 3 moves back.
                if(!menu.visible){
                    menu.activate();
                    return;
                }else{
                    menu.leftButtonPressed = false;
                    if (menu.selectedIndex == 0) {
                        menu.selectedIndex = 2;
                        startAutoPlay();
                    } else if (menu.selectedIndex == 1) {
                        nextSlide();
                    } else if (menu.selectedIndex == 2) {
                        menu.selectedIndex = 0;
                        stopAutoPlay();
                    } else if (menu.selectedIndex == 3) {
                        prevSlide();
                    }
                    needsRedraw= true;
                }
                break;
            default:
                // Any other key just reveals the bar.
                menu.activate();
        }
        needsRedraw= true;
    }

    public void startAutoPlay() {
        // Drops any queued move so auto-play starts from the current slide.
        pendingAction = 0;
        autoAdvancing = true;
        menu.startAnimation();
    }

    public void stopAutoPlay() {
        autoAdvancing = false;
        menu.activate();
    }

    public void prevSlide() {
        // Only queues the move for the worker loop and starts hiding the bar.
        pendingAction = -1;
        menu.startAnimation();
    }

    public void nextSlide() {
        pendingAction = 1;
        menu.startAnimation();
    }

    /**
     * Synchronized so two calls cannot interleave their index and image updates. The index wraps
     * at both ends: 0 with -1 becomes 8, and 8 with +1 becomes 0. The timer is stopped during the
     * load and started again, so the auto-play delay counts from when the new slide appears.
     */
    public synchronized void advance(int move) {
        timer.stop();
        
        foxIndex += move;
        if (foxIndex < 0) {
            foxIndex = 8;
        } else if (foxIndex >= 9) {
            foxIndex = 0;
        }
        loadFoxImage();
        transitioning = true;
        needsRedraw = true;
        
        transition.playRandom();
        timer.start();
    }
    
    public void run() {
        try {
            timer.start();
            transitioning = false;

            while (running) {
                Thread.sleep(20);

                if (pendingAction != 0) {
                    // Cleared before the image loads, so a key pressed meanwhile queues the next move.
                    int move = pendingAction;
                    pendingAction = 0;
                    advance(move);
                } else if (autoAdvancing) {
                    // A nonzero tick means 4 s have passed; nextSlide only queues the move, so the
                    // next pass 20 ms later performs it.
                    if (timer.takeElapsedTicks() != 0) {
                        nextSlide();
                    }
                }

                render(backGraphics);
            }
        } catch (InterruptedException ex) {
        }
    }
    
    public void startThread() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }
    
    public void stopThread() {
        // The loop ends at its next check after the current sleep.
        running = false;
    }
}
