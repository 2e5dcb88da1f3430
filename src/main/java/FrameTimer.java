/**
 * Counts whole intervals of intervalMillis that passed between calls to takeElapsedTicks and
 * carries the remainder into the next call, so no time is lost; start resets the baseline, and
 * stop makes it report zero until start is called again.
 */
public class FrameTimer {
    private long lastTime;
    private long leftoverMillis;
    private int intervalMillis;
    private boolean stopped;
    
    public FrameTimer(int interval) {
        intervalMillis = interval;
    }
    
    public void start() {
        lastTime = System.currentTimeMillis();
        leftoverMillis = 0;
        stopped = false;
    }
    
    public void stop() {
        stopped = true;
    }
    
    public int takeElapsedTicks() {
        if (stopped) {
            return 0;
        }
        long now = System.currentTimeMillis();
        if (now > lastTime) {
            if (now + leftoverMillis > lastTime) {
                long elapsed = now + leftoverMillis - lastTime;
                lastTime = now;
                
                // Example with an interval of 80: a leftover of 30 plus 150 ms since the last call
                // gives 180, so 2 ticks are returned and 20 carries over.
                leftoverMillis = elapsed % intervalMillis;
                return (int)(elapsed / intervalMillis);
            }
            
            leftoverMillis += now - lastTime;
        }
        
        return 0;
    }
}
