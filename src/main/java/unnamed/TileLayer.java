/*
 * Reads one level layer from a binary stream: a skipped byte, a signed short count, then that many
 * pairs of a tile number into tileSet.tileImages and a short index.
 */
package unnamed;

import java.io.DataInputStream;

public final class TileLayer {
    public int levelId;
    public TileImage[] tiles;
    public short[] tileIndices;

    public final void load(final int levelId, final DataInputStream dataInputStream, final TileSet tileSet) {
        try {
            this.levelId = levelId;
            dataInputStream.readByte();
            final short count = dataInputStream.readShort();
            this.tiles = new TileImage[count];
            this.tileIndices = new short[count];
            for (int i = 0; i < count; ++i) {
                this.tiles[i] = tileSet.tileImages[dataInputStream.readShort()];
                this.tileIndices[i] = dataInputStream.readShort();
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
