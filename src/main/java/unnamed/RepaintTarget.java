/*
 * Callbacks GameMain uses to request a repaint, flush it, and stop the loop.
 */
package unnamed;

public interface RepaintTarget {
    void repaint();

    void serviceRepaints();

    void stopLoop();
}
