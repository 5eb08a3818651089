/*
 * Draws playing cards by clipping single frames out of sprite sheets. loadImages must run first:
 * it fills the shared static images and frame sizes that every draw call reads. drawCard paints a
 * back frame through drawCardBack, then either a joker frame or a rank glyph, a small suit mark
 * and a big centred suit mark, while each instance holds only its suit, values and lift flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardView {
  private static Image bigSuitImage;
  private static Image smallSuitImage;
  private static Image rankImage;
  private static Image cardBackImage;
  private static Image jokerImage;
  private static int suitWidthBig;
  private static int suitHeightBig;
  private static int suitWidthSmall;
  private static int suitHeightSmall;
  private static int rankWidth;
  private static int rankHeight;
  public static int cardWidth;
  private static int cardHeight;
  private static int jokerWidth;
  private static int jokerHeight;
  public int suit;
  public int rankValue;
  public int cardValue;

  static {
    String[] suitNames = { "黑桃", "红桃", "梅花", "方片" };
    String[] rankNames = { "0", "A", "2", "3", "4", "5", "6", "7",
        "8", "9", "10", "J", "Q", "K", "小", "大" };
  }

  /**
   * Each sheet is split into equal frames: four across each suit sheet, thirteen rank columns over
   * two rows, three back frames and two joker frames; the card size is one back frame.
   */
  public static void loadImages() {
    bigSuitImage = Util.loadImage("/bighuase");
    suitWidthBig = (bigSuitImage.getWidth() >> 2);
    suitHeightBig = bigSuitImage.getHeight();
    smallSuitImage = Util.loadImage("/smallhuase");
    suitWidthSmall = (smallSuitImage.getWidth() >> 2);
    suitHeightSmall = smallSuitImage.getHeight();
    rankImage = Util.loadImage("/cardzi");
    rankWidth = (rankImage.getWidth() / 13);
    rankHeight = (rankImage.getHeight() >> 1);
    cardBackImage = Util.loadImage("/cardback");
    cardWidth = cardBackImage.getWidth() / 3;
    cardHeight = cardBackImage.getHeight();
    jokerImage = Util.loadImage("/joker");
    jokerWidth = (jokerImage.getWidth() >> 1);
    jokerHeight = jokerImage.getHeight();
  }

  public boolean selected = false;

  public CardView(final int rank, final int suit, final int value) {
    this.suit = suit;
    cardValue = value;
    // Maps value to rankValue: 3 gives 1, 13 gives 11, 1 gives 12, 2 gives 13, and 14 and 15 stay;
    // any other value leaves rankValue at 0.
    if (value >= 3 && value <= 13) {
      rankValue = (value - 2);
    } else if (value > 0 && value <= 2) {
      rankValue = (value + 11);
    } else if (value >= 14 && value <= 15) {
      rankValue = value;
    }
  }

  public final void drawCard(final Graphics g, int posX, int posY, final int variant, final boolean selected) {
    // The card is raised 5 pixels only when both its own flag and the argument are set.
    if (this.selected && selected) {
      posY -= 5;
    }

    drawCardBack(g, posX, posY, variant);
    if (rankValue >= 14) {
      final int y = posY + 3;
      final int x = posX + 2;
      g.setClip(x, y, jokerWidth, jokerHeight);
      // Value 15 shows the left joker frame; 14 shifts the sheet left by one frame to show the
      // right one.
      final int drawX = ((rankValue == 15) ? x : (x - jokerWidth));
      g.drawImage(jokerImage, drawX, y, 0);
      return;
    }

    int y = posY + 3;
    int x = posX + 1;
    g.setClip(x, y, rankWidth, rankHeight);
    // The column is cardValue - 1, with row 0 for even suits and row 1 for odd ones; cardValue 3
    // with suit 1 shifts the sheet left 2 columns and up one row.
    final int drawX = x - (cardValue - 1) * rankWidth;
    if ((suit & 0x01) == 0) {
      y = y;
    } else {
      y -= rankHeight;
    }

    g.drawImage(rankImage, drawX, y, 0);
    y = posY + 3 + rankHeight + 2;
    x = posX + 2;
    g.setClip(x, y, suitWidthSmall, suitHeightSmall);
    g.drawImage(smallSuitImage, x - suit * suitWidthSmall, y, 0);
    // Centred across the card and placed 5 pixels above its bottom edge.
    x = posX + ((cardWidth - suitWidthBig) >> 1);
    y = posY + cardHeight - suitHeightBig - 5;
    g.setClip(x, y, suitWidthBig, suitHeightBig);
    g.drawImage(bigSuitImage, x - suit * suitWidthBig, y, 0);
  }

  public static void drawCardBack(final Graphics g, final int x, final int y, final int framePos) {
    // The clip stays set after return, so later drawing on g is confined to this card until the
    // clip is reset.
    g.setClip(x, y, cardWidth, cardHeight);
    g.drawImage(cardBackImage, x - framePos * cardWidth, y, 0);
  }
}
