/*
 * Draws a bar along the bottom of the slide: a tiled line strip, the button for the selected
 * option at the left and a menu button at the right, both cut from one sprite sheet.
 * selectPrevious and selectNext cycle selectedIndex over 0 to 3, skipping 0 while the canvas
 * auto-advances and 2 otherwise. startAnimation slides the bar down one pixel per 80 ms tick until
 * paintNavigation hides it. activate shows it again, and both paths set the canvas's needsRedraw
 * so its render loop keeps repainting.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NavigationBar {

    private SlidesMidlet midlet;

    private Image buttonsImage;

    private Image lineImage;

    private int lineWidth;
    private int lineHeight;

    /**
     * Hidden bars are not drawn, and the canvas ignores key presses while this is false.
     */
    boolean visible;
    public boolean rightButtonPressed;

    public boolean leftButtonPressed;

    public int selectedIndex;

    private int buttonWidth;
    private int buttonHeight;

    private int screenWidth;
    private int screenHeight;

    /**
     * Zero keeps the bar still; startAnimation sets it to 100, and each pixel above 100 moves the
     * bar one pixel down.
     */
    int slideOffset;

    FrameTimer timer;

    public void initialize(SlidesMidlet midlet,int screenWidth,int screenHeight) {
        timer = new FrameTimer(80);

        this.midlet = midlet;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        visible = true;
        try {
            buttonsImage = Image.createImage("/buttons.png");
            lineImage = Image.createImage("/line.png");
            lineWidth = lineImage.getWidth();
            lineHeight = lineImage.getHeight();
        } catch (Exception ex) {
        }
        // The sprite sheet holds five button columns and two rows; the second row is the pressed
        // look, shown by drawing the sheet one button height higher.
        buttonWidth=(buttonsImage.getWidth() / 5);
        buttonHeight=(buttonsImage.getHeight() / 2);

        selectedIndex = 0;

        rightButtonPressed = false;
        leftButtonPressed = false;
    }
    
    /**
     * Index 0 wraps to 3. While auto-advancing, a landing on 0 jumps to 3; otherwise a landing on
     * 2 jumps to 1. For example, with auto-advance off, 3 becomes 2 and then 1.
     */
    public void selectPrevious(){
        if (selectedIndex - 1 < 0) {
            selectedIndex = 3;
        } else {
            selectedIndex--;
        }

        if (midlet.gameCanvas.autoAdvancing) {
            if (selectedIndex == 0) {
                selectedIndex = 3;
            }
        } else {
            if (selectedIndex == 2) {
                selectedIndex = 1;
            }
        }

    }
    
    /**
     * Index 3 wraps to 0. While auto-advancing, 0 becomes 1; otherwise 2 becomes 3. For example,
     * with auto-advance on, 3 becomes 0 and then 1.
     */
    public void selectNext(){
        if (selectedIndex + 1 >= 4) {
            selectedIndex = 0;
        } else {
            selectedIndex++;
        }

        if (midlet.gameCanvas.autoAdvancing) {
            if (selectedIndex == 0) {
                selectedIndex = 1;
            }
        } else {
            if (selectedIndex == 2) {
                selectedIndex = 3;
            }
        }
    }

    public void activate() {
        visible = true;
        slideOffset = 0;
        midlet.gameCanvas.needsRedraw = true;
    }

    /**
     * Has no effect while the bar is hidden; restarting the timer makes the slide count from this
     * call.
     */
    public void startAnimation() {
        if (visible) {
            slideOffset = 100;
            timer.start();
        }
    }
    
    public void paintNavigation(Graphics g) {
        if (!visible) {
            return;
        }
        
        if (slideOffset != 0) {
            // Each 80 ms tick adds one pixel. With a button height of 20, the bar is gone after 20
            // ticks, about 1.6 s.
            slideOffset += timer.takeElapsedTicks();
            midlet.gameCanvas.needsRedraw = true;
        }
            
        if (slideOffset >= buttonHeight + 100) {
            visible = false;
            midlet.gameCanvas.needsRedraw = true;
        }

        // After startAnimation the value is at least 100, so the bar starts moving at once; zero
        // means the bar is at rest.
        int offset = slideOffset < 100 ? 0 : slideOffset - 100;

        int rightButtonX = screenWidth - buttonWidth;
        int baseY = screenHeight - buttonHeight + offset;

        // Fotinho clean atras do menu
        g.setClip(0, baseY - offset, screenWidth, buttonHeight);
        // The clip stays at the bar's resting area, so the slide is redrawn over the space the bar
        // has left.
        g.drawImage(midlet.gameCanvas.foxImage, 0, 0, 0);

        // Linha referente ao menu
        {
            int x = 0;
            g.setClip(x, baseY, screenWidth, lineHeight);
            // Repeats the line image across the full width, since it may be narrower than the
            // screen.
            for (; x < screenWidth; x += lineWidth) {
                g.drawImage(lineImage, x, baseY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Botao menu
        g.setClip(rightButtonX, baseY, buttonWidth, buttonHeight);
        {
            // Shifts the sheet left by four button widths, so the fifth column appears inside the
            // clip.
            int x = rightButtonX - 4 * buttonWidth;
            int y = rightButtonPressed ? baseY - buttonHeight : baseY;
            g.drawImage(buttonsImage, x, y, Graphics.TOP | Graphics.LEFT);
        }

        // Botao da opcao selecionada
        {
            int x = 0;
            g.setClip(x, baseY, buttonWidth, buttonHeight);

            // The selected index picks the sheet column shown in the left slot.
            x = x - selectedIndex * buttonWidth;
            int y = leftButtonPressed ? baseY - buttonHeight : baseY;
            g.drawImage(buttonsImage, x, y, Graphics.TOP | Graphics.LEFT);
        }

        // Restores the full clip so later drawing on this Graphics is not cut to the last button.
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
