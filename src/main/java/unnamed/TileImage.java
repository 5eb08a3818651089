package unnamed;

/**
 * One tile of a TileSet.
 */
public final class TileImage {
}
