/*
 * Checks that FrameTimer(30) turns elapsed wall-clock time into whole 30 ms ticks, carrying
 * fractions between calls, and yields none once stopped.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FrameTimerTest {

    @Test
    public void carriesTheRemainderFromCallToCallAndCountsNothingWhileStopped() throws Exception {
        FrameTimer timer = new FrameTimer(30);
        long started = System.currentTimeMillis();
        timer.start();
        // started and startedBy bracket start(), and lastCall and lastCallBy bracket the last
        // take, so the tick total can be bounded from both sides.
        long startedBy = System.currentTimeMillis();
        int ticks = 0;
        long lastCall = 0;
        long lastCallBy = 0;
        // Each 20 ms call holds less than one interval; only the carried remainder adds up to ticks.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            lastCall = System.currentTimeMillis();
            ticks += timer.takeElapsedTicks();
            lastCallBy = System.currentTimeMillis();
        }
        // About 620 ms between start and the last call gives roughly 20 ticks.
        assertTrue(ticks >= (lastCall - startedBy) / 30);
        assertTrue(ticks <= (lastCallBy - started) / 30);

        timer.stop();
        Thread.sleep(40);
        // 40 ms is more than one interval, yet the stopped timer must report zero.
        assertEquals(0, timer.takeElapsedTicks());
    }
}
