package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tip bubble drawn from a sprite. Frames 0-15 follow tipNames for the player side and frames
 * 16-31 for the other side.
 */
public final class TipDialog {
  private static String tipNames[] = { "一张", "一对", "三张", "三带", "四带",
      "小意思", "过", "不要", "跟一张", "跟一对",
      "跟三张", "顺子", "叫地主", "不叫", "抢地主",
      "不抢" };

  private int          tipCountdown;
  private int          posY;
  private int          posX;
  private AnimResource tipSprite      = null;
  private int          tipFrame       = 0;
  private boolean      isPlayerSide   = true;

  /**
   * Returns an index into tipNames, or -1 for no tip. With ownLead true, 5 gives 11; with ownLead
   * false, most codes give 5.
   */
  public static int tipForMeld(final int meldType, final boolean ownLead) {
    if (ownLead) {
      switch (meldType) {
        case 0:
          return -1;

        case 1:
          return -1;

        case 2:
          return -1;

        case 3:
          return 0;

        case 4:
          return 1;

        case 5:
          return 11;

        case 6:
          return 2;

        case 7:
          return 3;

        case 8:
          return 3;

        case 9:
          return -1;

        case 10:
          return -1;

        case 11:
          return 11;

        case 12:
          return 4;

        case 13:
          return 4;

        case 14:
          return -1;
        default:
          return -1;
      }
    }

    switch (meldType) {
      case 0:
        return -1;

      case 1:
        return 5;

      case 2:
        return 5;

      case 3:
        return 8;

      case 4:
        return 9;

      case 5:
        return 5;

      case 6:
        return 10;

      case 7:
        return 5;

      case 8:
        return 5;

      case 9:
        return 5;

      case 10:
        return 5;

      case 11:
        return 5;

      case 12:
        return 5;

      case 13:
        return 5;

      case 14:
        return 5;

      default:
        return -1;
    }
  }

  public TipDialog(final int x, final int y, final boolean playerSide) {
    posX = x;
    posY = y;
    isPlayerSide = playerSide;
    tipCountdown = 0;
    if (tipSprite == null) {
      tipSprite = new AnimResource("/duihuatishi.bin");
    }
  }

  /**
   * The dialog must not be shown or painted after this, since the sprite is gone.
   */
  public final void dispose() {
    tipSprite.release();
    tipSprite = null;
  }

  /**
   * countdown is kept even when key is null or matches no name; then the current frame stays.
   * Names must match exactly.
   */
  public final void showTip(final String key, final int countdown) {
    tipCountdown = countdown;
    if (key == null) {
      return;
    }

    for (int c = 0; c < tipNames.length; c++) {
      if (key.compareTo(tipNames[c]) == 0) {
        showTipById(c, tipCountdown);
        break;
      }
    }
  }

  /**
   * -1, as tipForMeld returns, shows nothing and leaves the countdown untouched.
   */
  public final void showTipById(final int type, final int countdown) {
    if (type == -1) {
      return;
    }

    tipFrame = type;
    if (!isPlayerSide) {
      tipFrame += 16;
    }

    tipCountdown = countdown;
    tipSprite.play(tipFrame, true);
  }

  public final void paint(final Graphics g) {
    // -1 means show until changed, a positive count is the number of paints left, and 0 hides the
    // tip.
    if (tipCountdown == -1 || tipCountdown > 0) {
      tipSprite.advance(1);
      tipSprite.drawAt(g, posX, posY);
      if (tipCountdown > 0) {
        --tipCountdown;
      }
    }
  }
}
