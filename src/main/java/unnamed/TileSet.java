package unnamed;

/**
 * The tile images a TileLayer picks from by index.
 */
public final class TileSet {
    public TileImage[] tileImages;
}
