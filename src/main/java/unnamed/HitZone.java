package unnamed;

/**
 * A frame's named rectangle: a button, a slot or a text area.
 */
public class HitZone extends Sprite {
}
