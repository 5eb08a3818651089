package unnamed;

/**
 * A rectangle at posX, posY with a velocity dx, dy.
 */
public class Sprite {
    public int posX;
    public int posY;
    public int dx;
    public int dy;
    public int width;
    public int height;
}
