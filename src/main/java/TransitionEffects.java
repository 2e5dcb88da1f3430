/*
 * Plays frame-by-frame transitions onto a buffer that still holds the previous slide, painting
 * only the part of the new image revealed so far. setEffect sets progress to -1 and restarts the
 * 10 ms timer. On its first call each effect sets its own starting value, then moves progress by
 * the elapsed ticks, draws a clipped region and returns true when done. The four slides do not
 * finish themselves: they switch to the shake effect, whose end finishes the transition.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TransitionEffects {
    /**
     * -1 is the shake, 0 to 13 are the named effects, and any other value draws random tiles.
     */
    private int effect;

    /**
     * -1 means the current effect has not drawn yet.
     */
    private int progress;

    private int width;
    private int height;

    /**
     * Most effects move 3 pixels per 10 ms tick, so a full 128-pixel pass takes about 0.42 s.
     */
    FrameTimer timer = new FrameTimer(10);

    Random random = new Random(System.currentTimeMillis());

    public TransitionEffects(int width,int height) {
        this.width=width;
        this.height=height;
    }

    public void playRandom(){
        // Java's remainder keeps the dividend's sign, so abs is needed: -17 % 15 is -2, which
        // gives effect 2. Results range from 0 to 14, and 14 falls to the random-tile default.
        setEffect(Math.abs(random.nextInt()%15));
    }
    
    public void setEffect(int eff) {
        this.effect = eff;
        progress = -1;
        timer.start();
    }

    public boolean draw(Image image, Graphics g) {
        switch (effect) {
            case -1:
                return drawShake(image, g);
            case 0:
                return drawSlideFromLeft(image, g);
            case 1:
                return drawSlideFromRight(image, g);
            case 2:
                return drawSlideFromBottom(image, g);
            case 3:
                return drawSlideFromTop(image, g);
            case 4:
                return drawZoomInCenter(image, g);
            case 5:
                return drawExpandWidth(image, g);
            case 6:
                return drawExpandHeight(image, g);
            case 7:
                return drawShrinkFrame(image, g);
            case 8:
                return drawShrinkHorizontal(image, g);
            case 9:
                return drawShrinkVertical(image, g);
            case 10:
                return drawRowStripsEven(image, g);
            case 11:
                return drawRowStripsOdd(image, g);
            case 12:
                return drawColumnStripsEven(image, g);
            case 13:
                return drawColumnStripsOdd(image, g);
            default:
                return drawRandomTiles(image, g);
        }
    }

    /**
     * Reveals a centered rectangle whose width is progress and whose height scales with it. With
     * 128 by 128 and progress 64, the clip is 64 by 64 at (32, 32).
     */
    public boolean drawZoomInCenter(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress > width) {
            return true;
        }

        int drawHeight = (height * progress) / width;
        g.setClip(width / 2 - progress / 2, height / 2 - drawHeight / 2, progress, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    /**
     * Reveals a centered full-height band that is progress pixels wide.
     */
    public boolean drawExpandWidth(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress > width) {
            return true;
        }

        g.setClip(width / 2 - progress / 2, 0, progress, height);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    /**
     * Reveals a centered full-width band; progress is measured against width and scaled to height.
     */
    public boolean drawExpandHeight(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress > width) {
            return true;
        }

        int drawHeight = (height * progress) / width;
        g.setClip(0, height / 2 - drawHeight / 2, width, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    /**
     * Progress falls from width to below zero while four edge bands thicken inward until they
     * meet. At progress 64 with 128 by 128, each band is 32 pixels thick.
     */
    public boolean drawShrinkFrame(Image image, Graphics g) {
        if (progress == -1) {
            progress = width;
        }

        progress -= timer.takeElapsedTicks() * 3;

        if (progress < 0) {
            return true;
        }

        int drawHeight = (height * progress) / width;
        int drawWidth = width / 2 - progress / 2;
        // drawHeight is reused here as the thickness of the top and bottom bands.
        drawHeight = height / 2 - drawHeight / 2;

        g.setClip(0, 0, width, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, height - drawHeight, width, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, drawWidth, height);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(width - drawWidth, 0, drawWidth, height);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    /**
     * The left and right bands grow toward the middle; at progress 0 each covers half the width.
     */
    public boolean drawShrinkHorizontal(Image image, Graphics g) {
        if (progress == -1) {
            progress = width;
        }

        progress -= timer.takeElapsedTicks() * 3;

        if (progress < 0) {
            return true;
        }

        int drawWidth = width / 2 - progress / 2;

        g.setClip(0, 0, drawWidth, height);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(width - drawWidth, 0, drawWidth, height);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    /**
     * The top and bottom bands grow toward the middle, with progress scaled from width to height.
     */
    public boolean drawShrinkVertical(Image image, Graphics g) {
        if (progress == -1) {
            progress = width;
        }

        progress -= timer.takeElapsedTicks() * 3;

        if (progress < 0) {
            return true;
        }

        int drawHeight = (height * progress) / width;
        drawHeight = height / 2 - drawHeight / 2;

        g.setClip(0, 0, width, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, height - drawHeight, width, drawHeight);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    public boolean drawRandomTiles(Image image, Graphics g) {
        if (progress == -1) {
            progress = 0;
        }

        // Progress counts raw 10 ms ticks, so the effect ends after about one second.
        progress += timer.takeElapsedTicks();

        if (progress > 100) {
            return true;
        }

        // draw a tile with random size at a random position
        g.setClip(random.nextInt() % (width - 30) + 15, random.nextInt() % (height - 30) + 15, random.nextInt() % 30 + 30, random.nextInt() % 30 + 30);
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, width, height);

        return false;
    }

    public boolean drawSlideFromLeft(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        // Reaching the edge switches to the shake and still returns false, so the transition
        // continues until the shake ends.
        if (progress >= width) {
            // Finish the slide with the shake effect.
            setEffect(-1);
            return false;
        }

        // The image's right edge moves in from the left; pixels to its right still show the old
        // slide.
        g.drawImage(image, -width + progress, 0, Graphics.TOP | Graphics.LEFT);

        return false;
    }

    public boolean drawSlideFromRight(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress >= width) {
            // Finish the slide with the shake effect.
            setEffect(-1);
            return false;
        }

        // The image's left edge moves in from the right edge of the screen.
        g.drawImage(image, width - progress, 0, Graphics.TOP | Graphics.LEFT);

        return false;
    }

    public boolean drawSlideFromBottom(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress >= height) {
            // Finish the slide with the shake effect.
            setEffect(-1);
            return false;
        }

        // The image rises from the bottom edge.
        g.drawImage(image, 0, height - progress, Graphics.TOP | Graphics.LEFT);

        return false;
    }

    public boolean drawSlideFromTop(Image image, Graphics g) {
        if (progress == -1) {
            progress = 3;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress >= height) {
            // Finish the slide with the shake effect.
            setEffect(-1);
            return false;
        }

        // The image drops down from the top edge.
        g.drawImage(image, 0, -height + progress, Graphics.TOP | Graphics.LEFT);

        return false;
    }

    public boolean drawRowStripsEven(Image image, Graphics g) {
        return drawRowStrips(image, g, true);
    }

    public boolean drawRowStripsOdd(Image image, Graphics g) {
        return drawRowStrips(image, g, false);
    }

    /**
     * Splits the screen into four horizontal strips, with neighbouring strips sliding in from
     * opposite sides; even decides which strips come from the right. At progress 32 with width 128
     * and even set, strip 0 is drawn at x 96 and strip 1 at x -96.
     */
    public boolean drawRowStrips(Image image, Graphics g, boolean even) {
        if (progress == -1) {
            progress = 0;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress >= width) {
            return true;
        }

        int rows = 4;

        int y = 0;
        int i = 0;

        while (i < rows) {
            g.setClip(0, y, width, height / rows);

            int x;
            if (even) {
                x = i % 2 == 0 ? width - progress : -width + progress;
            } else {
                x = i % 2 != 0 ? width - progress : -width + progress;
            }

            // The image stays at y 0 inside each strip's clip, so every strip shows its own part
            // of the slide.
            g.drawImage(image, x, 0, Graphics.TOP | Graphics.LEFT);
            y += height / rows;
            i++;
        }

        g.setClip(0, 0, width, height);

        return false;
    }

    public boolean drawColumnStripsEven(Image image, Graphics g) {
        return drawColumnStrips(image, g, true);
    }

    public boolean drawColumnStripsOdd(Image image, Graphics g) {
        return drawColumnStrips(image, g, false);
    }

    /**
     * The vertical form of the row strips: four columns slide in from the top or bottom, and the
     * effect ends when progress reaches height.
     */
    public boolean drawColumnStrips(Image image, Graphics g, boolean even) {
        if (progress == -1) {
            progress = 0;
        }

        progress += timer.takeElapsedTicks() * 3;

        if (progress >= height) {
            return true;
        }

        int columns = 4;

        int x = 0;
        int i = 0;

        while (i < columns) {
            g.setClip(x, 0, width / columns, height);

            int y;
            if (even) {
                y = i % 2 == 0 ? height - progress : -height + progress;
            } else {
                y = i % 2 != 0 ? height - progress : -height + progress;
            }

            g.drawImage(image, 0, y, Graphics.TOP | Graphics.LEFT);
            x += width / columns;
            i++;
        }

        g.setClip(0, 0, width, height);

        return false;
    }

    public boolean drawShake(Image image, Graphics g) {
        if (progress == -1) {
            progress = 0;
        }

        // Only a call that receives two or more ticks, 20 ms or more, advances the step, and the
        // ticks from other calls are used up.
        if (timer.takeElapsedTicks() > 1) {
            progress++;
        }

        if (progress >= 6) {
            return true;
        }

        int x;
        int y;
        // Steps cycle through offsets (-1,0), (1,0), (1,-1) and (1,1), and the effect ends after
        // six steps.
        switch (progress % 4) {
            case 0:
                x = -1;
                y = 0;
                break;
            case 1:
                x = 1;
                y = 0;
                break;
            case 2:
                x = 1;
                y = -1;
                break;
            default:
                x = 1;
                y = 1;
                break;
        }

        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);

        return false;
    }
}
