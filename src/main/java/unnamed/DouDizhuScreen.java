/*
 * Runs the card-table scene of a three-seat card game as a state machine that the host drives
 * through update, render and handleTouch. update reads key flags from GameState, acts on the
 * static state value and hands each phase of a round to a helper such as updateDeal, updateBidding
 * or updatePlay. render draws the table from uiSprites and the animations, then the overlay for
 * the current state. It also calls updateMessage, whose result update checks so that a blocking
 * message freezes play until it closes. Hands, melds, scores, money and item counts live in
 * PokerGame, GameLevel and ItemManager, and progress, item counts and the upload score are kept in
 * three RecordStores. onEnter must run before any update or render, and onExit releases what
 * onEnter loaded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The card-table scene: intro, bidding, play, settlement, win and the pause, sound and quit
 * screens. update() and paint() both switch on the static state. Most fields are static, so their
 * values outlive an instance and carry from one onEnter() to the next.
 */
public final class DouDizhuScreen
  implements GameScene
{
  public static GameMain main;
  /**
   * The current scene state, read by update, render and handleTouch. The negative values are
   * full-screen prompts and story screens: -11 drawGameOver, -10 drawPurchase, -4 drawContinue, -3
   * drawEnding, -2 drawTutorial and -1 the scrolling prologue. 1 and 2 are the host and opponent
   * intros and 3 the slide-in. 4 to 14 run a round from the stats panel through dealing, bidding,
   * flip, play, result, stakes, settlement, summary and win. 15 to 21 are the menu, help, loss
   * screen, item purchase prompt and its result, quit confirmation and sound screen.
   */
  private static int state = 2;
  /**
   * Part 0 of UI.bin, moved to screen coordinates by onEnter. The indices used here are 0 and 1
   * for the opponent spots, 2 and 3 for the tip anchors, 4, 5 and 17 for the landlord marker of
   * seats 1, 2 and 0, and 6 to 8 for the bottom cards. 9 and 10 hold the base score and
   * multiplier, 11 and 12 the card counts, 13 to 15 the played melds, 16 the hand row, 20 and 21
   * the names and 22 the left hand that carries the rings.
   */
  private static Sprite[] uiSprites;
  private static AnimResource hostAnim = null;
  private static AnimResource statsAnim = null;
  private static AnimResource itemSelectAnim = null;
  private static AnimResource dealAnim = null;
  private static AnimResource flipAnim = null;
  /**
   * The table layout. Part 0 supplies uiSprites, and startLevel plays part number level as the
   * table, or part 3 at level 4.
   */
  private static AnimResource uiAnim = null;
  /**
   * Index 0 is the seat-1 opponent and index 1 the seat-2 opponent (see startLevel). Parts 0 to 5
   * are played for intro, idle, slide-in and result, reaction, lose and win; characters with
   * seat1Character 2 or 4, or seat2Character 3, use the same parts shifted by altOffset.
   */
  private static AnimResource[] opponentAnims = new AnimResource[2];
  private static AnimResource meldAnim = null;
  private static AnimResource cursorAnim = null;
  private static AnimResource fingerAnim = null;
  /**
   * Index 0 and 1 are chosen by PokerGame.playerWon while seat 0 still has money; index 2 is
   * played when the money has run out and again on the loss screen, state 17.
   */
  private static AnimResource[] resultAnims = new AnimResource[3];
  private static AnimResource landlordAnim = null;
  private static AnimResource leftHandAnim = null;
  private static AnimResource levelClearAnim = null;
  private static AnimResource heroAnim = null;
  /**
   * The Graphics of the current render call. The static draw helpers and textWidth read it, so
   * none of them may run before the first render.
   */
  private static Graphics gfx = null;
  private static Image bidLabelImage = null;
  private static Image buttonImage = null;
  private static Image characterNameImage = null;
  private static Image titleImage = null;
  private static Image nameImage = null;
  private static Image remainDigitsImage = null;
  private static Image multiplierDigitsImage = null;
  private static Image skipImage = null;
  private static Image itemCardImage = null;
  private static Image smallCardImage = null;
  private static Image typeDigitsImage = null;
  private static Image menuBarImage = null;
  private static Image menuItemsImage = null;
  private static Image menuTitleImage = null;
  /**
   * Seat 0 is always character 5. Seats 1 and 2 are set from GameConfig.seat1Character and
   * seat2Character in startLevel.
   */
  private static int[] seatCharacters = new int[3];
  /**
   * Tip bubbles for seats 0, 1 and 2, created with their anchors in onEnter and disposed and
   * nulled in onExit.
   */
  public static TipDialog[] tips = new TipDialog[3];
  /**
   * Counts of melds played by seat 0, indexed by CardGroup.type, so types run from 0 to 14.
   * startRound and menu entry 5 clear them.
   */
  public static int[] meldCounts = new int[15];
  /**
   * Index into GameConfig.roundStates. The last index plays track "l1"; any other level plays "l"
   * plus level + 1, so level 2 plays "l3".
   */
  private static int level = 0;
  /**
   * Five ring flags. drawRings shows flags 2 to 4 on the left hand and drawWin shows all five. A
   * fresh game and the loss screen both replace the array with a new all-false one.
   */
  private static boolean[] rings = new boolean[5];
  /**
   * Left x of the help text and half of what is taken off the wrap width, so help lines wrap at
   * screenWidth - 50.
   */
  private static int helpMargin = 25;
  /**
   * Number of nine-line help pages, set when helpLines is built.
   */
  private static int helpPageCount;
  /**
   * Horizontal offset of the sliding panels. advanceScroll moves scrollX 20 pixels left per call
   * until it reaches scrollTarget, and render translates the state overlay by scrollX while the
   * two differ. scrollOut tells the caller whether the finished scroll brought a panel in or took
   * it off.
   */
  private static int scrollX = 0;
  private static int scrollTarget = 0;
  private static boolean scrollOut = false;
  /**
   * When false, the player's hand, card counts, last meld and bottom cards are not drawn.
   * startDeal sets it, and startRound and updateResult clear it.
   */
  private static boolean tableVisible = false;
  /**
   * Set by playMeldAnim. render steps meldAnim and clears this once it reports finished, and
   * updatePlay does nothing while it is set.
   */
  private static boolean meldAnimPlaying = false;
  /**
   * Cursor over the five items, 0 to 4. It is static and not reset, so the item select opens on
   * the last choice.
   */
  public static int selectedItemIndex = 0;
  /**
   * Left x of the player's hand, computed by drawHand and reused by drawRings to place the card
   * cursor.
   */
  private static int handStartX = 0;
  /**
   * Scratch values for drawDigits.
   */
  private static int digitWidth = 0;
  private static int digitHeight = 0;
  private static int digitCount = 0;
  private static int digitChar;
  /**
   * The seat whose bid is being taken.
   */
  private static int bidder = 0;
  /**
   * 0 and 1 take first calls from the computer seats, and 2 takes their later grab calls once a
   * computer seat with a strong hand has called. 3 marks a chosen landlord and makes render draw
   * the landlord marker.
   */
  private static int bidPhase = 0;
  private static boolean bidActive = false;
  /**
   * Seat numbers as strings, three added when dealing ends and one removed after each bid; an
   * empty queue is one of the conditions that end bidding.
   */
  private static Vector bidQueue = new Vector();
  /**
   * Set after each bid or play. The next step then waits until turnTimer, counted down once per
   * frame, reaches 0, and the timer is reloaded with turnDelay, which is 20 frames.
   */
  private static boolean turnDone = false;
  private static int turnDelay = 20;
  private static int turnTimer = turnDelay;
  private static int bidLabelWidth = 0;
  private static int bidLabelHeight = 0;
  /**
   * Horizontal offset and frame count of the scrolling item description in drawItemSelect;
   * resetMarquee zeroes both.
   */
  private static int marqueeX = 0;
  private static int marqueeTicks = 0;
  /**
   * messagePhase 0 opens the message box, 1 shows the text and 2 closes it; messageTicks counts
   * the frames of phase 1.
   */
  private static int messagePhase = 0;
  private static int messageTicks = 0;
  /**
   * Current size of the animated message box, carried from frame to frame by growBox.
   */
  private static int boxWidth = 0;
  private static int boxHeight = 0;
  /**
   * The nine tiles cut from /kuang on the first drawFrame call; the tile size goes into tileWidth
   * and tileHeight, which growBox also uses for its step.
   */
  private static Image[] frameTiles = new Image[9];
  private static int tileWidth = 0;
  private static int tileHeight = 0;
  /**
   * Read by onEnter: true starts a fresh game with the prologue, false restores saved progress.
   */
  public static boolean startNewGame = false;
  private Image soundImage = null;
  /**
   * Current help page; it is kept on the instance, so help reopens on the last page viewed.
   */
  private int helpPage;
  /**
   * Menu cursor, 0 to 5, wrapping at both ends.
   */
  private int menuIndex;
  /**
   * The state that menu entry 0 returns to, saved by updatePlay when the menu opens.
   */
  private int resumeState;
  /**
   * Texts queued by showMessage or showMessages, shown one at a time by updateMessage.
   */
  private String[] messages;
  private int messageIndex;
  private boolean messageShowing;
  private boolean messageBlocking;
  /**
   * The prologue texts, each wrapped to the width of introSprites[1] minus 10.
   */
  private String[][] introPages;
  private Sprite[] introSprites;
  /**
   * Set when an intro animation or typed line has finished; update ignores intro input until it is
   * set.
   */
  private boolean canContinue;
  /**
   * Which opponent, 0 or 1, the opponent intro is showing; the host intro also swaps it on each
   * step.
   */
  private int speakerSide;
  /**
   * 0 draws no bottom cards, 1 draws three card backs and 2 draws the faces of
   * PokerGame.bottomCards.
   */
  private int bottomCardMode;
  private Image operatorImage;
  private int operatorWidth;
  private int operatorHeight;
  /**
   * Seat whose turn it is in play, 0 to 2; -1 before play starts.
   */
  private int currentTurn;
  /**
   * Index of the card under the cursor in the player's hand; -1 hides the cursor.
   */
  private int cursorIndex;
  /**
   * Cards picked by the player, kept in PokerGame.insertCardSorted order; each of them has its
   * selected flag set until clearSelection.
   */
  private Vector selectedCards;
  private int resultPhase;
  private int winPhase;
  /**
   * Two CardViews with values 14 and 15, made in random order on each level win.
   */
  private CardView[] jokerCards;
  /**
   * The card the player points at on the win screen, toggled between 0 and 1.
   */
  private int flipChoice;
  private Image ringImage;
  private int ringWidth;
  private int ringHeight;
  /**
   * Horizontal offset of the opponents as they slide in, reduced by 20 per frame in state 3.
   */
  private int slideOffset;
  private boolean opponentsVisible;
  /**
   * The speaker that opens the opponent intro, indexed by level 0 to 4.
   */
  private int[] introSides;
  private boolean purchaseShown;
  /**
   * Frames left on the purchase result screen, state 19.
   */
  private int purchaseTimer;
  /**
   * 0 turns sound on and 1 turns it off; the finger is drawn next to the chosen icon.
   */
  private int soundChoice;
  /**
   * Frames since the win screen opened; phase 0 waits for 24 of them.
   */
  private int winTicks;
  /**
   * Help text lines, built once on the first drawHelp call.
   */
  private String[] helpLines;
  private int helpPageStep;
  /**
   * Set by menu entry 5 so that the stats panel returns to the menu, not to the item select, when
   * it scrolls off.
   */
  private boolean resumeMenu;
  private int spareValue;
  /**
   * Grows the tutorial highlight border by 2 pixels per frame: 0, 2, 4, 6, then back to 0.
   */
  private static int blinkSize = 0;
  /**
   * Index into GameConfig.tutorialHints and the highlight drawn by drawTutorial.
   */
  private static int tutorialStep = 0;
  private int gamesPlayed;
  /**
   * How far the alternate animation parts of some characters sit from the standard ones: part n is
   * played as n + 6.
   */
  private static int altOffset = 6;
  /**
   * Touch rectangles as {left, top, right, bottom} in screen coordinates, each tested with
   * Util.hitTest by handleTouch in one state.
   */
  private int[][] tableZones;
  private int[][] itemZones;
  private int[][] soundZones;
  private int[][] helpZones;
  private int[][] quitZones;
  private int[][] continueZones;
  private int[][] resultZones;
  private int[][] summaryZones;
  private int[][] stakeZones;
  private int[][] settleZones;
  private int[][] purchaseZones;
  private int[][] gameOverZones;
  private int[][] loseZones;
  private int[][] winZones;
  private int[][] uploadZones;
  private static int spareCounter = 0;
  private static int spareIndex = 0;
  /**
   * Top y of the four bid cells drawn by drawBidding and drawTutorial.
   */
  private static int bidRowY = 230;
  /**
   * The bid value being chosen or standing, 0 to 3.
   */
  private static int currentBid = 0;
  /**
   * Entries 1 to 3 mark bid values that are no longer open; taking 2 also closes 1.
   */
  private static boolean[] bidTaken = { false, false, false, false };
  /**
   * Which seats have bid in the current round.
   */
  private static boolean[] hasBid = { false, false, false };
  /**
   * The value left by the last computer grab call; seat 0 choosing 0 restores currentBid to it.
   */
  private static int lastGrabBid = 0;
  /**
   * Each seat's recorded bid, read by highestBid and highestBidder.
   */
  private static int[] bids = new int[3];
  /**
   * Set when the turn would pass to a seat that has already bid.
   */
  private static boolean bidRoundDone = false;
  /**
   * Tells drawIntro to wrap the current script line again and restart the typing effect.
   */
  private boolean textDirty;
  /**
   * Characters of the current line shown so far, and the index of the line being typed.
   */
  private int typedChars;
  private int typedLine;
  /**
   * Index into introScript and the step that update and drawIntro switch on.
   */
  private int introStep;
  private String[] dialogLines;
  private String[] introScript;
  private Image skipButtonImage;
  private Image[] playerPortraits;
  /**
   * How far the prologue text has scrolled up, 2 pixels per frame.
   */
  private int storyScroll;
  /**
   * Left x of the sliding portrait panel, counting down from screenWidth by 30 per frame.
   */
  private int portraitX;
  private boolean portraitArrived;
  /**
   * True shows the host with typed lines, false the paged portrait and rules panels.
   */
  private static boolean introTextMode = true;
  private static Image panelImage = null;
  /**
   * Cache key shared by the paged text drawers: wrappedLines and pageCount are rebuilt only when
   * the text differs from it.
   */
  private String wrappedSource;
  private String[] wrappedLines;
  private static Font smallFont;
  /**
   * Font.getFont(64, 0, 8) asks for the proportional face, plain style and small size of MIDP. The
   * assignment also fills smallFont, which introLines and storyLines below need.
   */
  private static int smallLineHeight = (smallFont = Font.getFont(64, 0, 8)).getHeight();
  /**
   * Lines per page of intro text. On a screen 320 pixels high with 13-pixel lines this gives 270 /
   * 13 = 20, minus 5, so 15 lines.
   */
  private static int introLines = (GameState.screenHeight - 50) / smallLineHeight - 5;
  private static int storyLines = (GameState.screenHeight + 50) / smallLineHeight - 5;
  /**
   * Page count and current page shared by every paged text drawer and by the intro paging in
   * update; setting pageIndex past pageCount shows an empty page.
   */
  private static int pageCount = 0;
  private static int pageIndex = 0;
  private Image rewardImage;
  private Image okButtonImage;
  private Image continueImage;
  private Image oneImage;
  private Image multiplierImage;
  /**
   * Makes the first slide-in open the tutorial, state -2, before the first round; the tutorial
   * clears it when done.
   */
  public static boolean tutorialPending = true;
  private int bidCellWidth;
  private int spareWidth;
  private static Image tutorialImage = null;
  /**
   * Rockets and bombs played this round, shown by drawSummary and zeroed after settlement.
   */
  private static int rocketsPlayed = 0;
  private static int bombsPlayed = 0;
  private String endingText;
  /**
   * Layout of the ending text box in drawEnding.
   */
  private static int endTextX = 10;
  private static int endTextY = 30;
  private static int endTextWidth = GameState.screenWidth - 20;
  private static int endTextPage = 0;
  private static int endTextLines = 8;
  /**
   * Whether the last item purchase in state 18 succeeded; state 19 shows the matching text.
   */
  private static boolean purchaseOk = false;
  /**
   * Column of titleImage, which has 11 columns, drawn for the player on the score panels.
   */
  public static int playerTitle = 0;
  /**
   * Set after winning level 3; it decides whether updateWin goes on to level 4 and is saved with
   * the progress.
   */
  public static boolean extraLevelUnlocked = false;
  /**
   * Best score reported by main.getServerScore, shown when the upload is below it.
   */
  private int serverBest;
  /**
   * Toggled by confirming an item with none left in a locked game; drawItemSelect then shows the
   * shortage box.
   */
  private boolean noItemWarning;
  /**
   * Five names shown with shortageText in the warning box, indexed by selectedItemIndex.
   */
  private String[] cardItemNames;
  private String shortageText;

  /**
   * Sets the per-instance defaults. The static fields keep whatever an earlier instance left, and
   * main is replaced by the given app.
   */
  public DouDizhuScreen(GameMain mainApp)
  {
    this.menuIndex = 0;
    this.messages = null;
    this.messageIndex = 0;
    this.messageShowing = false;
    this.messageBlocking = true;
    this.introPages = null;
    this.introSprites = null;
    this.canContinue = false;
    this.speakerSide = 1;
    this.bottomCardMode = 0;
    this.operatorImage = null;
    this.currentTurn = -1;
    this.cursorIndex = -1;
    this.selectedCards = new Vector();
    this.resultPhase = 0;
    this.winPhase = 2;
    this.jokerCards = new CardView[2];
    this.flipChoice = 0;
    this.ringImage = null;
    this.slideOffset = 0;
    this.opponentsVisible = false;
    this.introSides = new int[] { 1, 1, 0, 1, 0 };
    this.purchaseShown = false;
    this.purchaseTimer = 0;
    this.winTicks = 0;
    this.helpPageStep = 1;
    this.spareValue = 0;
    this.gamesPlayed = 0;
    // Zones are built once from the screen size known at construction; touch coordinates are
    // compared with them unchanged.
    this.tableZones = new int[][] { { 0, GameState.screenHeight - 70, 70, GameState.screenHeight }, { GameState.screenWidth - 70, GameState.screenHeight - 70, GameState.screenWidth, GameState.screenHeight },
        { GameState.centerX - 35, GameState.screenHeight - 70, GameState.centerX + 35, GameState.screenHeight } };
    this.itemZones = new int[][] { { 0, 240, GameState.centerX - 1, 310 }, { GameState.centerX + 1, 240, GameState.screenWidth, 310 } };
    this.soundZones = new int[][] { { 0, 190, GameState.centerX - 1, 260 }, { GameState.centerX + 1, 190, GameState.screenWidth, 260 } };
    this.helpZones = new int[][] { { 0, 0, 0, 0 }, { GameState.centerX + 1, 240, GameState.screenWidth, 310 } };
    this.quitZones = new int[][] { { 0, 190, GameState.centerX - 1, 260 }, { GameState.centerX + 1, 190, GameState.screenWidth, 260 } };
    this.continueZones = new int[][] { { 0, 170, GameState.screenWidth, 240 }, { 0, 0, 0, 0 } };
    this.resultZones = new int[][] { { 0, 240, GameState.screenWidth, 310 }, { 0, 0, 0, 0 } };
    this.summaryZones = new int[][] { { 0, 230, GameState.screenWidth, 300 }, { 0, 0, 0, 0 } };
    this.stakeZones = new int[][] { { 0, 190, GameState.screenWidth, 260 }, { 0, 0, 0, 0 } };
    this.settleZones = new int[][] { { 0, 190, GameState.screenWidth, 260 }, { 0, 0, 0, 0 } };
    this.purchaseZones = new int[][] { { 0, GameState.screenHeight - 70, 70, GameState.screenHeight }, { GameState.screenWidth - 70, GameState.screenHeight - 70, GameState.screenWidth, GameState.screenHeight } };
    this.gameOverZones = new int[][] { { 0, GameState.screenHeight - 70, 70, GameState.screenHeight }, { GameState.screenWidth - 70, GameState.screenHeight - 70, GameState.screenWidth, GameState.screenHeight } };
    this.loseZones = new int[][] { { GameState.centerX - 35, 240, GameState.centerX + 35, 310 } };
    this.winZones = new int[][] { { GameState.centerX - 35, GameState.centerY, GameState.centerX - 35 + 70, GameState.centerY + 70 } };
    this.uploadZones = new int[][] { { GameState.centerX - 88, GameState.centerY, GameState.centerX - 88 + 70, GameState.centerY + 70 }, { GameState.centerX + 18, GameState.centerY, GameState.centerX + 18 + 70, GameState.centerY + 70 } };
    this.textDirty = true;
    this.typedChars = 0;
    this.typedLine = 0;
    this.introStep = 0;
    this.dialogLines = null;
    // One line per introStep. Steps 4 to 9 and 15 show paged panels instead of the line, so the
    // step numbers in update and drawIntro must match the order of this array.
    this.introScript = new String[] { "\u4e91\u9690\u676f \u6597\u5730\u4e3b\u5927\u8d5b\u5982\u4eca\u5df2\u63a5\u8fd1\u5c3e\u58f0\uff0c\u7a76\u7adf\u8c01\u80fd\u593a\u5f97\u6700\u540e\u7684\u51a0\u519b\u5b9d\u5ea7",
        "\uff0c\u8ba9\u6211\u4eec\u62ed\u76ee\u4ee5\u5f85!!!\u73b0\u5728\u6709\u8bf7\u51e0\u4f4d\u9009\u624b\u5165\u573a!!",
        "\u4ed6\u4eec\u5206\u522b\u662f",
        "\u9690\u5c11,\u9c8d\u53d1\u6237,\u4ed8\u4e8c\u4ee3,\u94b1\u6653\u4e09,\u82df\u4f7f\u8fd0,\u8fd8\u6709\u5927\u8d5b\u7684\u4e3b\u89d2:\u738b\u4e91\u5c0f\u59d0",
        "\u9c8d\u53d1\u6237!!", "\u4ed8\u4e8c\u4ee3!!", "\u94b1\u6653\u4e09!!", "\u82df\u4f7f\u8fd0!!",
        "\u8fd8\u6709\u5c31\u662f\u8fd9\u6b21\u5927\u8d5b\u7684\u4e3b\u89d2:\u738b\u4e91\u5c0f\u59d0!!", "   ",
        "\u4e0b\u9762\u8981\u4ecb\u7ecd\u4e00\u4e0b\u5404\u4f4d\u7684\u51fa\u573a\u6b21\u5e8f,\u6bd4\u8d5b\u7684\u51fa\u573a\u987a\u5e8f\u662f\u7531\u524d\u9762\u6bd4\u8d5b\u7684",
        "\u80dc\u7387\u6765\u5b89\u6392\u7684,\u5404\u4f4d\u6ca1\u6709\u610f\u89c1\u5427.",
        "\u54b3\uff01\u90a3\u597d\uff0c\u4e0b\u9762\u51fa\u573a\u7684\u6b21\u5e8f\u662f\uff1a",
        "\u9c8d\u53d1\u6237\u3001\u9690\u5c11\u3001\u4ed8\u4e8c\u4ee3\u3001\u94b1\u6653\u4e09\u3001\u82df\u4f7f\u8fd0\u3001\u6700\u540e\u662f\u738b\u4e91\u5c0f\u59d0\uff01",
        "\u6bd4\u8d5b\u7684\u89c4\u5219\u4e5f\u548c\u524d\u9762\u6709\u4e9b\u4e0d\u540c\uff0c\u73b0\u5728\u7684\u89c4\u5219\u662f\uff1a",
        "   ", "\u5404\u4f4d\u6709\u4ec0\u4e48\u610f\u89c1\u5417\uff1f",
        "\u597d\uff0c\u65e2\u7136\u5404\u4f4d\u90fd\u6ca1\u6709\u5f02\u8bae\uff0c\u90a3\u4e48~~\u6bd4\u8d5b\u5f00\u59cb\uff01\uff01" };
    this.skipButtonImage = null;
    this.playerPortraits = null;
    this.storyScroll = 0;
    this.portraitX = GameState.screenWidth;
    this.portraitArrived = false;
    this.wrappedSource = "";
    this.wrappedLines = null;
    this.rewardImage = null;
    this.okButtonImage = null;
    this.continueImage = null;
    this.oneImage = null;
    this.multiplierImage = null;
    this.bidCellWidth = 40;
    this.spareWidth = 0;
    this.endingText = "\u6bd4\u8d5b\u5df2\u7ecf\u7ed3\u675f\uff0c\u53ea\u5269\u4e0b\u9690\u5c11\u3001\u738b\u4e91\uff0c\u4e24\u4eba\u5bf9\u89c6\u826f\u4e45\uff0c\u5ffd\u7136\u76f8\u89c6\u800c\u7b11\uff0c\u643a\u624b\u79bb\u5f00\u4e86\u4f1a\u573a\u3002\u3002\u3002";
    this.serverBest = 0;
    this.noItemWarning = false;
    this.cardItemNames = new String[] { "\u70b8\u5f39", "\u706b\u7bad", "\u98de\u673a", "\u987a\u5b50", "\u53cc\u987a" };
    this.shortageText = "\u5361\u6570\u91cf\u4e0d\u8db3";

    // main is static, so the latest instance's app is what the static helpers such as returnToMenu
    // use.
    main = mainApp;
  }

  /**
   * Releases what onEnter() created. Each release is unconditional, so this must only follow an
   * onEnter().
   */
  public final void onExit()
  {
    // Empties each seat's card vector so that no cards of this session stay in PokerGame.
    for (int i = 0; i < PokerGame.playedCards.length; i++) {
      PokerGame.playedCards[i].removeAllElements();
    }
    // tips are disposed and nulled here, so onEnter must create them again before anything draws
    // them.
    for (int i = 0; i < 3; i++) {
      tips[i].dispose();
      tips[i] = null;
    }

    uiAnim.release();
    uiAnim = null;
    statsAnim.release();
    statsAnim = null;
    itemSelectAnim.release();
    itemSelectAnim = null;
    dealAnim.release();
    dealAnim = null;
    flipAnim.release();
    flipAnim = null;
    opponentAnims[0].release();
    opponentAnims[0] = null;
    opponentAnims[1].release();
    opponentAnims[1] = null;
    meldAnim.release();
    meldAnim = null;
    cursorAnim.release();
    cursorAnim = null;
    fingerAnim.release();
    fingerAnim = null;
    resultAnims[0].release();
    resultAnims[1].release();
    resultAnims[2].release();
    landlordAnim.release();
    landlordAnim = null;
    leftHandAnim.release();
    leftHandAnim = null;
    hostAnim.release();
    hostAnim = null;
    levelClearAnim.release();
    levelClearAnim = null;
    heroAnim.release();
    heroAnim = null;

    multiplierDigitsImage = null;
    remainDigitsImage = null;
    characterNameImage = null;
    titleImage = null;
    nameImage = null;
    buttonImage = null;
    bidLabelImage = null;
    skipImage = null;
    menuBarImage = null;
    menuItemsImage = null;
    menuTitleImage = null;
    this.soundImage = null;

    // Each image path loaded in onEnter is unloaded from Util's cache as well as dropped from its
    // field, so the next onEnter loads it again.
    Util.unloadImage("/jindu");
    Util.unloadImage("/anniu1");
    buttonImage = null;
    Util.unloadImage("/jiaodizhu");
    bidLabelImage = null;
    Util.unloadImage("/renwumingcheng");
    characterNameImage = null;
    Util.unloadImage("/chenghao");
    titleImage = null;
    Util.unloadImage("/mingzi");
    nameImage = null;
    Util.unloadImage("/xiaopai");
    smallCardImage = null;
    Util.unloadImage("/daojupai");
    typeDigitsImage = null;
    Util.unloadImage("/paixingshuzi");
    itemCardImage = null;
    Util.unloadImage("/jiemiancaidan");
    menuBarImage = null;
    Util.unloadImage("/beishushuzi");
    multiplierDigitsImage = null;
    Util.unloadImage("/shengyushuzi");
    remainDigitsImage = null;
  }

  /**
   * Loads images and animations and moves the UI sprites to screen coordinates. With
   * startNewGame set it starts a fresh game at level 0 with the prologue (state -1). Otherwise
   * it restores saved progress and starts that level's opponent intro (state 2).
   */
  public final void onEnter()
  {
    Util.loadImage("/jindu");
    // Strips with several columns are drawn by clipping to one column and shifting the image left
    // by column index times column width.
    buttonImage = Util.loadImage("/anniu1");
    bidLabelImage = Util.loadImage("/jiaodizhu");
    characterNameImage = Util.loadImage("/renwumingcheng");
    titleImage = Util.loadImage("/chenghao");
    nameImage = Util.loadImage("/mingzi");
    smallCardImage = Util.loadImage("/xiaopai");
    typeDigitsImage = Util.loadImage("/paixingshuzi");
    itemCardImage = Util.loadImage("/daojupai");
    menuBarImage = Util.loadImage("/jiemiancaidan");
    multiplierDigitsImage = Util.loadImage("/beishushuzi");
    remainDigitsImage = Util.loadImage("/shengyushuzi");
    skipImage = Util.loadImage("/tiaoguojixu");
    menuTitleImage = Util.loadImage("/menuTitle");
    this.soundImage = Util.loadImage("/shengyin");

    hostAnim = new AnimResource("/tunvlangshuohua.bin");
    fingerAnim = new AnimResource("/shouzhi.bin");
    statsAnim = new AnimResource("/tongji.bin");
    itemSelectAnim = new AnimResource("/daojuxuanze.bin");
    dealAnim = new AnimResource("/xipaifapai.bin");
    flipAnim = new AnimResource("/fanpai.bin");
    meldAnim = new AnimResource("/paixingdonghua.bin");
    cursorAnim = new AnimResource("/xuanze.bin");
    leftHandAnim = new AnimResource("/zuoshou.bin");
    resultAnims[0] = new AnimResource("/ying.bin");
    resultAnims[1] = new AnimResource("/shu.bin");
    resultAnims[2] = new AnimResource("/shibai.bin");
    landlordAnim = new AnimResource("/dizhu.bin");
    levelClearAnim = new AnimResource("/guoguan.bin");
    heroAnim = new AnimResource("/zhujue.bin");
    uiAnim = new AnimResource("/UI.bin");

    // The sprites are shifted in place. onExit releases uiAnim and onEnter loads it again, so each
    // session starts from unshifted positions.
    uiSprites = uiAnim.getPart(0).getSprites();
    int length = uiSprites.length;
    // the UI layout is stored relative to the screen centre
    for (int i = 0; i < length; i++) {
      uiSprites[i].posX += GameState.centerX;
      uiSprites[i].posY += GameState.centerY;
    }

    // tips[0] sits 50 pixels right of and 20 above the hand row sprite; tips[1] and tips[2] are
    // centred on sprites 3 and 2.
    tips[0] = new TipDialog(uiSprites[16].posX + 50, uiSprites[16].posY - 20, true);
    tips[1] = new TipDialog(uiSprites[3].posX + (uiSprites[3].width >> 1), uiSprites[3].posY + (uiSprites[3].height >> 1), false);
    tips[2] = new TipDialog(uiSprites[2].posX + (uiSprites[2].width >> 1), uiSprites[2].posY + (uiSprites[2].height >> 1), true);

    CardView.loadImages();

    if (startNewGame) {
      ItemManager.init();
      level = 0;
      rings = new boolean[5];
      GameLevel.startLevel(level, true);
      // unlockFlags[0] gates every save in this class; without it progress stays in memory only.
      if (GameMain.unlockFlags[0]) {
        saveProgress();
      }

      String[] prologue = GameConfig.prologueText;
      statsAnim.play(6, true);
      if (this.introSprites == null) {
        // The hit zones of stats part 6 come back relative to the screen centre. Only entry 1 is
        // shifted here, and the null check keeps it from being shifted twice; drawIntro adds the
        // centre to entry 2 itself.
        this.introSprites = statsAnim.getFrame().getHitZones();
        this.introSprites[1].posX += GameState.centerX;
        this.introSprites[1].posY += GameState.centerY;
      }

      // Each prologue text is wrapped to the panel width minus 10, one page array per text.
      int pageWidth = this.introSprites[1].width;
      this.introPages = new String[prologue.length][];
      int pages = prologue.length;
      for (int i = 0; i < pages; i++) {
        this.introPages[i] = Util.wrapText(GameState.smallFont, prologue[i], pageWidth - 10);
      }

      startScroll(GameState.centerX + (statsAnim.getFrame().getMainSprite().width >> 1), 0, false);
      state = -1;
      if (GameState.audioEnabled) {
        main.releaseMusic();
        main.playMusic("teach");
      }
    } else {
      loadProgress();
      startLevel(false);
      if (GameState.audioEnabled) {
        main.releaseMusic();
        // The final level reuses track "l1"; any other level plays "l" plus level + 1.
        if (level == GameConfig.roundStates.length - 1) {
          main.playMusic("l1");
        } else {
          main.playMusic(new StringBuffer().append("l").append(level + 1).toString());
        }
      }
    }

    // The cursor is hidden and no landlord marker is drawn until play and bidding set them.
    this.cursorIndex = -1;
    bidPhase = 0;
    System.out.println("\u52a0\u8f7d\u6e38\u620f\u4e2d\u7684\u8d44\u6e900000000000000000000000000");
  }

  /**
   * Called once the bottom cards have flipped, before play starts, so no bid texts remain over the
   * seats.
   */
  private static void clearTips()
  {
    for (int i = 0; i < 3; i++) {
      tips[i].showTip(null, 0);
    }
  }

  private static void showPlayerTip(int seat, String text, int time)
  {
    tips[0].showTip(text, 30);
  }

  /**
   * Lets other classes jump to any state handled in update and render; nothing else is reset.
   */
  public static void setState(int newState) {
    state = newState;
  }

  public final void update()
  {
    // A blocking message freezes the state machine; render keeps animating the box through
    // updateMessage until the last text has closed.
    if (this.messageShowing && this.messageBlocking) {
      return;
    }

    // The label lets nested switches leave the state switch and still reach the resetState call at
    // the end.
    outer:
    switch (state) {
    // With GameLevel.isPlayerOut, left soft starts payment point 1 in unlocked games or goes to
    // the loss screen otherwise; without it, left soft opens the settlement screen. Right soft
    // goes to the loss screen only while the player is out.
    case -11:
      if (GameState.isLeftSoftPressed()) {
        if (GameLevel.isPlayerOut()) {
          if (GameMain.unlockFlags[0]) {
            main.startPayment(1);
            break;
          }
          state = 17;
          break;
        }
        GameLevel.getMoney(0);
        showSettlement();
        break;
      }
      if (GameState.isRightSoftPressed() && GameLevel.isPlayerOut()) {
        state = 17;
      }
      break;
    // Purchase prompt opened by startDeal when the chosen item is missing. Left soft with none of
    // the item starts payment point 2 when unlocked, or returns to the item select otherwise; with
    // items held it returns to the item select. Right soft returns only when none is held. Each
    // return clears the selected item.
    case -10:
      if (GameState.isLeftSoftPressed()) {
        if (ItemManager.itemCounts[selectedItemIndex] <= 0) {
          if (GameMain.unlockFlags[0]) {
            main.startPayment(2);
          } else {
            showItemSelect();
          }
        } else {
          showItemSelect();
        }
        ItemManager.setSelectedItem(-1);
      } else {
        if (!GameState.isRightSoftPressed()) {
          break;
        }
        if (ItemManager.itemCounts[selectedItemIndex] <= 0) {
          showItemSelect();
          ItemManager.setSelectedItem(-1);
        }
      }
      GameState.resetState();
      break;
    // The stats panel opened from menu entry 5. Once it has scrolled in it waits for fire or left
    // soft, then scrolls it off to the left; arriving there returns to the menu because resumeMenu
    // is set.
    case -4:
      if (advanceScroll()) {
        if (scrollOut) {
          if (this.resumeMenu) {
            this.resumeMenu = false;
            tableVisible = true;
            state = 15;
            break;
          }
          showItemSelect();
          break;
        }
        if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
          break;
        }
        releaseRewardImages();
        GameState.resetState();
        startScroll(0, -GameState.centerX - (statsAnim.getFrame().getMainSprite().width >> 1), true);
      }
      break;
    // Any confirm on the ending resets the round config and level 0, then returns to the main menu
    // with a save.
    case -3:
      if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
        break;
      }
      level = 0;
      GameConfig.resetRound();
      GameLevel.startLevel(level, true);
      returnToMenu(true);
      break;
    // Fire or left soft steps through the tutorial hints. After the last one the tutorial is
    // cleared; in a locked game every item count is set to 3, and the first round starts.
    case -2:
      if (!GameState.isLeftSoftPressed() && !GameState.isFirePressed()) {
        if (!GameState.isLeftPressed()) {
          GameState.isRightPressed();
        }
        break;
      }
      if (tutorialStep < GameConfig.tutorialHints.length - 1) {
        tutorialStep++;
        break;
      }
      tutorialStep = 0;
      tutorialPending = false;
      blinkSize = 0;
      if (!GameMain.unlockFlags[0]) {
        ItemManager.defaultCount = 3;
        for (int i = 0; i < 5; i++) {
          ItemManager.itemCounts[i] = ItemManager.defaultCount;
        }
      }
      startRound();
      break;
    // Right soft ends the prologue, resets the intro paging and loads the six portraits /wanjia0
    // to /wanjia5. A portrait that fails to load is logged and left null.
    case -1:
      if (GameState.isRightSoftPressed()) {
        state = 1;
        this.storyScroll = 0;
        pageIndex = 0;
        pageCount = 0;
        this.playerPortraits = new Image[6];
        for (int i = 0; i < 6; i++) {
          try {
            this.playerPortraits[i] = Util.loadImage(new StringBuffer().append("/wanjia").append(i).toString());
          } catch (Exception e) {
            System.out.println(new StringBuffer().append("\u52a0\u8f7d\u73a9\u5bb6\u5f00\u573a\u56fe\u7247wanjia").append(i)
                .append(".png\u9519\u8bef!~~~").append(e).toString());
          }
        }
      }
      break;
    case 1:
      hostAnim.advance(1);
      // The host intro reacts only after a line has finished typing (canContinue). isLeftPressed
      // and isRightPressed page back and forward through steps 4 to 9 and 15. isFirePressed and
      // isLeftSoftPressed move to the next page, or the next step once on the last page.
      if (this.canContinue) {
        // page is assigned on every path that reaches the assignment after this switch; the other
        // paths leave through break or break outer.
        int page;
        if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
          if (GameState.isLeftPressed()) {
            switch (this.introStep) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 15:
              pageIndex = pageIndex > 0 ? pageIndex - 1 : 0;
              break;
            default:
              break;
            }
            break;
          }
          if (!GameState.isRightPressed()) {
            break;
          }
          switch (this.introStep) {
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 15:
            page = pageIndex < pageCount - 1 ? pageIndex + 1 : pageCount - 1;
            break;
          default:
            break outer;
          }
        } else {
          // Each fire or left-soft press swaps speakerSide between 0 and 1.
          if (this.speakerSide == 0) {
            this.speakerSide = 1;
          } else {
            this.speakerSide = 0;
          }
          switch (this.introStep) {
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 15:
            // In paged steps a press shows the next page. Past the last page resetIntroPage clears
            // the paging and the step advances, and from step 10 on the typed host lines return.
            introTextMode = false;
            if (pageIndex < pageCount - 1) {
              page = pageIndex + 1;
              break;
            }
            resetIntroPage();
            this.introStep++;
            if (this.introStep >= 10) {
              introTextMode = true;
            }
            break outer;
          default:
            introTextMode = true;
            // Other steps show one typed host line each; step 15 switches to the paged rules.
            // After the last script line the level is started, the opponents slide in, the intro
            // is reset and the portraits and skip image are dropped for collection.
            if (this.introStep < this.introScript.length - 1) {
              this.introStep++;
              if (this.introStep == 15) {
                introTextMode = false;
              }
            } else {
              startLevel(true);
              main.setTransition(0);
              slideInOpponents();
              this.introStep = 0;
              resetIntroPage();
              if (this.playerPortraits != null) {
                this.playerPortraits = null;
              }
              if (this.skipButtonImage != null) {
                this.skipButtonImage = null;
              }
              System.gc();
            }
            this.textDirty = true;
            break outer;
          }
        }
        pageIndex = page;
      }
      break;
    // The opponent intro waits for the current opponent's animation to finish; the frame is then
    // held on its last image and canContinue set. After level 0, that first finish slides both
    // opponents in. At level 0 the intro starts with speakerSide 1, moves to speaker 0 on the
    // first finish and slides in on the second.
    case 2:
      if (this.canContinue) {
        if (level > 0) {
          this.canContinue = false;
          this.speakerSide = 1;
          if (GameConfig.roundStates[level][0] != level) {
            opponentAnims[0].advance(1);
          }
          main.setTransition(0);
          slideInOpponents();
          break;
        }
        if (this.speakerSide == 0) {
          this.speakerSide = 1;
          main.setTransition(0);
          slideInOpponents();
        } else {
          this.speakerSide = 0;
          Util.wrapText(GameState.smallFont, GameConfig.characterBios[seatCharacters[this.speakerSide + 1]], GameState.screenWidth - 20);
          opponentAnims[this.speakerSide].advance(1);
        }
        this.canContinue = false;
        break;
      }
      if (opponentAnims[this.speakerSide] != null) {
        opponentAnims[this.speakerSide].advance(1);
        if (opponentAnims[this.speakerSide].finished) {
          this.canContinue = true;
          opponentAnims[this.speakerSide].frameIndex = opponentAnims[this.speakerSide].getCurrentPart().frames.length - 1;
        }
      }
      break;
    // For example, a slide width of 100 reaches 0 after 5 frames; the tutorial comes first while
    // tutorialPending is set, otherwise the round starts.
    case 3:
      if (this.slideOffset != 0) {
        this.slideOffset -= 20;
        if (this.slideOffset <= 0) {
          this.slideOffset = 0;
          if (tutorialPending) {
            state = -2;
            break;
          }
          startRound();
        }
      }
      break;
    case 4:
      updateStats();
      break;
    case 5:
      updateItemSelect();
      break;
    case 6:
      updateDeal();
      break;
    case 7:
      updateBidding();
      break;
    // When the flip finishes, the three bottom cards go to the landlord's hand and play starts.
    case 8:
      flipAnim.advance(1);
      if (flipAnim.finished) {
        PokerGame.collectBottom(PokerGame.landlord);
        clearTips();
        startPlay();
      }
      break;
    // Game over is checked after each play step, so the round ends on the frame the last card
    // leaves a hand.
    case 9:
      updatePlay();
      if (PokerGame.checkGameOver()) {
        endRound();
      }
      break;
    case 10:
      updateResult();
      break;
    case 11:
      updateStakes();
      break;
    case 12:
      updateSettlement();
      break;
    case 13:
      updateSummary();
      break;
    case 14:
      updateWin();
      break;
    case 15:
      updateMenu();
      break;
    case 16:
      updateHelp();
      break;
    // The loss screen holds resultAnims[2] on frame 7. Confirm resets the level and rings and
    // returns to the main menu without saving.
    case 17:
      if (resultAnims[2].frameIndex != 7) {
        resultAnims[2].advance(1);
      }
      if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
        break;
      }
      level = 0;
      rings = new boolean[5];
      returnToMenu(false);
      break;
    // The purchase costs 500000 of seat 0's money for 10 of the selected item, and needs strictly
    // more than 500000. Either result shows state 19 for 20 frames; the progress is saved in
    // unlocked games.
    case 18:
      if (updateMessage()) {
        return;
      }
      if (GameState.isLeftSoftPressed()) {
        this.purchaseTimer = 20;
        state = 19;
        if (GameLevel.playerMoney[0] > 500000) {
          GameLevel.playerMoney[0] -= 500000;
          ItemManager.addItem(ItemManager.selectedItem, 10);
          purchaseOk = true;
        } else {
          purchaseOk = false;
        }
        if (GameMain.unlockFlags[0]) {
          saveProgress();
        }
        ItemManager.setSelectedItem(-1);
        break;
      }
      if (GameState.isRightSoftPressed()) {
        showItemSelect();
        ItemManager.setSelectedItem(-1);
      }
      break;
    // Quit confirmation: left soft returns to the main menu with a save and clears the selection,
    // the table melds and the played flags; right soft goes back to the menu.
    case 20:
      if (GameState.isLeftSoftPressed()) {
        returnToMenu(true);
        if (this.selectedCards != null) {
          this.selectedCards.removeAllElements();
        }
        for (int i = 0; i < PokerGame.currentMelds.length; i++) {
          PokerGame.currentMelds[i] = null;
        }
        for (int i = 0; i < PokerGame.hasPlayed.length; i++) {
          PokerGame.hasPlayed[i] = false;
        }
        break;
      }
      if (GameState.isRightSoftPressed()) {
        this.menuIndex = 0;
        state = 15;
      }
      break;
    case 21:
      if (GameState.isConfirmPressed()) {
        // isConfirmPressed applies the choice. Turning sound on restarts the level track only if
        // sound was off.
        switch (this.soundChoice) {
        case 0:
          if (!GameState.audioEnabled) {
            if (level == GameConfig.roundStates.length - 1) {
              main.playMusic("l1");
            } else {
              main.playMusic(new StringBuffer().append("l").append(level + 1).toString());
            }
            GameState.audioEnabled = true;
          }
          break;
        case 1:
          GameState.audioEnabled = false;
          main.releaseMusic();
          break;
        default:
          break;
        }
        break;
      }
      if (GameState.isRightSoftPressed()) {
        state = 15;
        break;
      }
      // Up picks sound on and down picks sound off; only confirm applies the choice.
      if (GameState.isUpPressed()) {
        this.soundChoice = 0;
        break;
      }
      if (GameState.isDownPressed()) {
        this.soundChoice = 1;
      }
      break;
    default:
      break;
    }

    // Key flags are consumed once per frame, so a press acts in one update only.
    GameState.resetState();
  }

  /**
   * Up and down wrap the cursor over six entries. Entry 0 resumes the saved state, 1 calls
   * main.startMBoxSession, 2 opens the sound screen, 3 help with the "teach" track, 4 the quit
   * confirmation and 5 the stats panel through state -4.
   */
  private void updateMenu()
  {
    if (GameState.isUpPressed()) {
      this.menuIndex--;
      if (this.menuIndex < 0) {
        this.menuIndex = 5;
      }
    } else if (GameState.isDownPressed()) {
      this.menuIndex++;
      if (this.menuIndex > 5) {
        this.menuIndex = 0;
      }
    } else if (GameState.isFirePressed() || GameState.isLeftSoftPressed()) {
      switch (this.menuIndex) {
      case 0:
        state = this.resumeState;
        break;
      case 1:
        main.startMBoxSession();
        break;
      case 2:
        state = 21;
        break;
      case 3:
        if (GameState.audioEnabled) {
          main.releaseMusic();
          main.playMusic("teach");
        }
        state = 16;
        break;
      case 4:
        state = 20;
        break;
      case 5:
        this.resumeMenu = true;
        // The counts are cleared before the stats panel shows so the panel starts from zero.
        for (int i = 0; i < meldCounts.length; i++) {
          meldCounts[i] = 0;
        }
        statsAnim.play(0, true);
        startScroll(GameState.centerX + (statsAnim.getFrame().getMainSprite().width >> 1), 0, false);
        state = -4;
        break;
      default:
        break;
      }
    }

    GameState.resetState();
  }

  private void drawHelp()
  {
    // The help text is split at '|' and each paragraph is wrapped to the help width, then every
    // line goes into one flat array.
    if (this.helpLines == null) {
      String[] paragraphs = Util.split(new StringBuffer()
          .append("\u63094\u952e\u30016\u952e\u53ef\u4ee5\u8fdb\u884c\u9009\u62e9\uff0c\u63092\u952e\u6311\u51fa\u4f60\u8981\u51fa\u7684\u724c\uff0c\u63095\u952e\u51fa\u724c\u6216\u8c03\u51fa\u83dc\u5355\uff0c\u5de6\u8f6f\u952e\u63d0\u793a\uff0c\u53f3\u8f6f\u952e\u8fc7\u724c\u3002|\u5355\u724c\uff1a\u5355\u72ec\u4e00\u5f20\u724c|\u5bf9\u5b50\uff1a\u4e24\u5f20\u4e00\u6837\u7684|\u987a\u5b50\uff1a\u4e94\u5f20\u4ee5\u4e0a\u7684\u8fde\u724c|\u53cc\u987a\uff1a\u4e09\u5bf9\u6216\u66f4\u591a\u7684\u8fde\u7eed\u5bf9\u724c\uff08\u5982\uff1a 334455 \u3001 7788991010JJ \uff09\u3002|\u4e09\u987a\uff1a\u4e8c\u4e2a\u6216\u66f4\u591a\u7684\u8fde\u7eed\u4e09\u5f20\u724c\uff08\u5982\uff1a 333444 \u3001 555666777888 \uff09\u3002|\u98de\u673a\uff1a\u4e09\u987a\uff0b\u540c\u6570\u91cf\u7684\u5bf9\u724c\u3002 \u5982\uff1a 444555+7799 \u6216 333444555+7799JJ |\u56db\u5e26\u4e8c\uff1a\u56db\u5f20\u724c\uff0b\u4e24\u624b\u724c\u3002\uff08\u6ce8\u610f\uff1a\u56db\u5e26\u4e8c\u4e0d\u662f\u70b8\u5f39\uff09\u3002| \u5982\uff1a 5555 \uff0b 3 \uff0b 8 \u6216 4444 \uff0b 55 \uff0b 77 \u3002| \u70b8\u5f39\uff1a\u56db\u5f20\u540c\u6570\u503c\u724c\uff08\u5982\u56db\u4e2a 7 \uff09\u3002|\u706b\u7bad\uff1a\u5373\u53cc\u738b\uff08\u5927\u738b\u548c\u5c0f\u738b\uff09\uff0c\u6700\u5927\u7684\u724c\u3002| ")
          .append(GameScreen.extraText).toString(), "|");

      Vector lines = new Vector();
      for (int i = 0; i < paragraphs.length; i++) {
        String[] wrapped = Util.wrapText(GameConstants.baseFont, paragraphs[i], GameState.screenWidth - (helpMargin << 1));
        for (int j = 0; j < wrapped.length; j++) {
          String line = wrapped[j];
          lines.addElement(line);
          System.err.println(line);
        }
      }
      String[] allLines = new String[lines.size()];
      lines.copyInto(allLines);

      // nine lines per help page
      helpPageCount = allLines.length / 9 + (allLines.length % 9 == 0 ? 0 : 1);
      this.helpLines = allLines;
    }

    drawFrame(gfx, 20, 15, GameState.screenWidth - 40, 270);
    gfx.setFont(GameConstants.baseFont);
    gfx.setColor(-1);
    RecommendScreen.drawOutlinedText(gfx, "\u5e2e\u52a9", GameState.screenWidth >> 1, 20, 17, 0, -1);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

    for (int i = this.helpPage * 9; i < this.helpLines.length && i < (this.helpPage + 1) * 9; i++) {
      RecommendScreen.drawOutlinedText(gfx, this.helpLines[i], helpMargin, 20 + (i - this.helpPage * 9 + 1) * GameConstants.fontLineHeight, 20, 0, -1);
    }
    // The page number is 1-based, so page index 1 of 3 pages reads 2/3 between the arrows.
    String pager = new StringBuffer().append("\u2190").append(this.helpPage + 1).append("/").append(helpPageCount).append("\u2192").toString();
    int pagerWidth = GameConstants.baseFont.stringWidth(pager);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    RecommendScreen.drawOutlinedText(gfx, pager, GameState.screenWidth - pagerWidth >> 1, 255, 0, 0, -1);
    RecommendScreen.drawOutlinedText(gfx, "\u8fd4\u56de", GameState.screenWidth - 60, 255, 0, 0, -1);
  }

  private void updateHelp()
  {
    // isUpPressed and isLeftPressed go back a page, and isDownPressed and isRightPressed go forward
    // while helpPage < helpPageCount - helpPageStep. isRightSoftPressed returns to the menu with
    // the level track. helpPage is kept for the next visit.
    if (!GameState.isUpPressed() && !GameState.isLeftPressed()) {
      if (!GameState.isDownPressed() && !GameState.isRightPressed()) {
        if (GameState.isRightSoftPressed()) {
          state = 15;
          if (GameState.audioEnabled) {
            main.releaseMusic();
            if (level == GameConfig.roundStates.length - 1) {
              main.playMusic("l1");
              return;
            }
            main.playMusic(new StringBuffer().append("l").append(level + 1).toString());
          }
        }
      } else if (this.helpPage < helpPageCount - this.helpPageStep) {
        this.helpPage++;
      }
    } else if (this.helpPage > 0) {
      this.helpPage--;
    }
  }

  /**
   * Scrolls move only leftward: a panel comes in from the right to 0 with out false, and leaves
   * from 0 to the left with out true.
   */
  private static void startScroll(int from, int target, boolean out)
  {
    scrollX = from;
    scrollTarget = target;
    scrollOut = out;
  }

  /**
   * Returns true on arrival and on every later call. For example from 170 to 0 the ninth call
   * reaches -10, which is clamped to 0 and returns true.
   */
  private static boolean advanceScroll() {
    if ((scrollX -= 20) <= scrollTarget) {
      scrollX = scrollTarget;
      return true;
    }
    return false;
  }

  public final void render(Graphics g)
  {
    System.out.println(new StringBuffer().append("state======").append(state).append(" , = ").append(level)
        .append(" \u79ef\u5206 =").append(main.serverState).toString());

    // Every static draw helper paints through gfx, so it is set before anything else draws.
    gfx = g;
    g.setFont(GameState.smallFont);

    // The opponent intro draws a black screen only; once canContinue is set it adds column 1 of
    // the three-column skip image in the bottom-right corner.
    if (state == 2) {
      gfx.setColor(0);
      gfx.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      if (this.canContinue) {
        int width = skipImage.getWidth() / 3;
        int height = skipImage.getHeight();
        int x = GameState.screenWidth - width - 4;
        int y = GameState.screenHeight - height - 4;
        gfx.setClip(x, y, width, height);
        gfx.drawImage(skipImage, x - width * 1, y, 0);
      }
      return;
    }

    // The prologue scrolls up 2 pixels per frame from 40 pixels above the bottom and starts over
    // at scrollLimit; on a 320-pixel screen that is 480, after 240 frames. Black bars over the top
    // and bottom 40 pixels hide the text there.
    if (state == -1) {
      int scrollLimit = 260 + GameState.screenHeight - 100;
      g.setColor(0);
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      drawPagedText(g, GameConfig.prologueText[0], 10, GameState.screenHeight - 40 - this.storyScroll, storyLines);
      g.setColor(0);
      g.fillRect(0, GameState.screenHeight - 40, GameState.screenWidth, 40);
      g.fillRect(0, 0, GameState.screenWidth, 40);
      if (this.storyScroll < scrollLimit) {
        this.storyScroll += 2;
      } else {
        this.storyScroll = 0;
      }
      // The skip image loads on the first prologue frame and is drawn from the next frame on.
      if (this.skipButtonImage == null) {
        try {
          this.skipButtonImage = Util.loadImage("/tiaoguojixu");
        } catch (Exception e) {
          System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u56fe\u7247\u9519\u8bef").append(e).toString());
        }
      } else {
        g.setClip(GameState.screenWidth - 5 - 36, GameState.screenHeight - 20, 36, 20);
        g.drawImage(this.skipButtonImage, GameState.screenWidth - 5 - 36, GameState.screenHeight - 20, 0);
      }
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    } else {
      if (state == 1) {
        drawIntro(g);
        return;
      }
      if (state == 14) {
        drawWin();
      } else {
        // The table draws the background, both opponents and their names; the final level uses the
        // two columns of nameImage instead of character names.
        uiAnim.draw(gfx);
        drawOpponent(0);
        drawOpponent(1);
        if (level == GameConfig.roundStates.length - 1) {
          drawName(0, uiSprites[21].posX, uiSprites[21].posY);
          drawName(1, uiSprites[20].posX, uiSprites[20].posY);
        } else {
          drawCharacterName(seatCharacters[1], uiSprites[21].posX, uiSprites[21].posY);
          drawCharacterName(seatCharacters[2], uiSprites[20].posX, uiSprites[20].posY);
        }
        if (tableVisible) {
          drawHand(0);
        }
        // The landlord marker animates at the landlord's spot: sprite 17 for seat 0, 4 for seat 1
        // and 5 for seat 2.
        if (3 == bidPhase) {
          Sprite spot;
          switch (PokerGame.landlord) {
          case 0:
            spot = uiSprites[17];
            gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            landlordAnim.advance(1);
            landlordAnim.drawAt(gfx, spot.posX, spot.posY);
            break;
          case 1:
            spot = uiSprites[4];
            gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            landlordAnim.advance(1);
            landlordAnim.drawAt(gfx, spot.posX, spot.posY);
            break;
          case 2:
            spot = uiSprites[5];
            gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            landlordAnim.advance(1);
            landlordAnim.drawAt(gfx, spot.posX, spot.posY);
            break;
          default:
            break;
          }
        }
        if (tableVisible) {
          gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
          // A count of 0 hides the number for that seat.
          int leftCount = handOf(1).size();
          int rightCount = handOf(2).size();
          if (rightCount != 0) {
            drawDigits(remainDigitsImage, String.valueOf(rightCount), uiSprites[12].posX, uiSprites[12].posY, 20);
          }
          if (leftCount != 0) {
            drawDigits(remainDigitsImage, String.valueOf(leftCount), uiSprites[11].posX, uiSprites[11].posY, 20);
          }
          drawLastMeld();
          drawBottomCards();
        }
        drawDigits(multiplierDigitsImage, String.valueOf(GameLevel.getBaseScore()), uiSprites[9].posX, uiSprites[9].posY, 20);
        drawDigits(multiplierDigitsImage, String.valueOf(GameLevel.getMultiplier()), uiSprites[10].posX, uiSprites[10].posY, 20);
        // meldAnim is advanced here, once per frame, while updatePlay waits on meldAnimPlaying.
        if (meldAnimPlaying) {
          gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
          meldAnim.advance(1);
          if (meldAnim.finished) {
            meldAnimPlaying = false;
          } else {
            meldAnim.draw(gfx);
            // Frame 4 of part 3, the bomb animation, sets GameMain.transitionFrames to 10.
            if (meldAnim.part == 3 && meldAnim.frameIndex == 4) {
              GameMain.transitionFrames = 10;
            }
          }
        }
        drawTips();
        drawRings();
        drawMenuBar();
      }
    }

    // While a message shows, it is drawn over the table and the state overlay below is skipped.
    if (updateMessage()) {
      return;
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    // The overlay is shifted by scrollX only during a scroll, and shifted back after the switch.
    if (scrollX != scrollTarget) {
      g.translate(scrollX, 0);
    }

    switch (state) {
    case -11:
      drawGameOver(g);
      break;
    case -10:
      drawPurchase(g);
      break;
    case -4:
      drawContinue(g);
      break;
    case -3:
      drawEnding(g);
      break;
    case -2:
      drawTutorial(g);
      break;
    case 5:
      drawItemSelect();
      break;
    case 6:
      drawDeal();
      break;
    case 7:
      drawBidding();
      break;
    case 8:
      drawFlip();
      break;
    case 10:
      drawResult();
      break;
    case 11:
      drawStakes(g);
      break;
    case 12:
      drawSettlement(g);
      break;
    case 13:
      drawSummary(g);
      break;
    case 14:
      drawWinPanel(g);
      break;
    case 15:
      drawMenu();
      break;
    case 16:
      drawHelp();
      break;
    case 17:
      resultAnims[2].draw(gfx);
      drawContinueButton(4, GameState.centerX, uiSprites[16].posY, 2);
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      break;
    case 18:
      g.setColor(0);
      g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.setColor(-1);
      g.drawString("\u63d0\u793a", GameState.screenWidth - GameConstants.baseFont.stringWidth("\u63d0\u793a") >> 1, 0, 0);
      drawPagedText(g, GameConfig.emptyQuantityHint, 0, 30, 8);
      RecommendScreen.drawOutlinedText(g, "\u662f", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      RecommendScreen.drawOutlinedText(g, "\u5426", GameState.screenWidth - GameConstants.baseFont.stringWidth("\u5426") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      break;
    // update set purchaseTimer to 20; counting down here, it drops below 0 after 21 frames, and
    // the item select opens again.
    case 19:
      g.setColor(0);
      g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      if (purchaseOk) {
        g.setColor(-1);
        g.drawString("\u8d2d\u4e70\u6210\u529f!",
            GameState.screenWidth - GameConstants.baseFont.stringWidth("\u8d2d\u4e70\u6210\u529f!") >> 1, GameState.screenHeight >> 1, 0);
      } else {
        g.setColor(-1);
        g.drawString("\u91d1\u5e01\u4e0d\u8db3\u8d2d\u4e70\u5931\u8d25!",
            GameState.screenWidth - GameConstants.baseFont.stringWidth("\u91d1\u5e01\u4e0d\u8db3\u8d2d\u4e70\u5931\u8d25!") >> 1, GameState.screenHeight >> 1, 0);
      }
      if (this.purchaseTimer < 0) {
        showItemSelect();
        this.purchaseShown = false;
        this.purchaseTimer = 0;
      }
      this.purchaseTimer--;
      break;
    // The quit box uses column 3 of the five-column menu title strip.
    case 20:
      {
        drawFrame(g, 20, 80, 200, 150);
        int titleWidth = menuTitleImage.getWidth() / 5;
        int titleHeight = menuTitleImage.getHeight();
        int titleX = GameState.screenWidth - titleWidth >> 1;
        gfx.setClip(titleX, 65, titleWidth, titleHeight);
        gfx.drawImage(menuTitleImage, titleX - titleWidth * 3, 65, 0);
        gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        g.setColor(-1);
        RecommendScreen.drawOutlinedText(g, "\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?",
            GameState.screenWidth - GameConstants.baseFont.stringWidth("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?") >> 1,
            (GameState.screenHeight - GameConstants.fontLineHeight >> 1) - 20, 0, 0, -1);
        RecommendScreen.drawOutlinedText(g, "\u662f", 35, 195, 0, 0, -1);
        RecommendScreen.drawOutlinedText(g, "\u5426", 190, 195, 0, 0, -1);
        break;
      }
    // The sound box draws the two halves of soundImage 40 pixels apart and puts the finger next to
    // the one soundChoice points at.
    case 21:
      {
        drawFrame(g, 20, 80, 200, 150);
        int titleWidth = menuTitleImage.getWidth() / 5;
        int titleHeight = menuTitleImage.getHeight();
        int titleX = GameState.screenWidth - titleWidth >> 1;
        gfx.setClip(titleX, 65, titleWidth, titleHeight);
        gfx.drawImage(menuTitleImage, titleX - titleWidth * 3, 65, 0);
        int iconWidth = this.soundImage.getWidth() / 2;
        int iconHeight = this.soundImage.getHeight();
        int iconX = GameState.screenWidth - iconWidth >> 1;
        for (int i = 0; i < 2; i++) {
          g.setClip(iconX, 120 + i * 40, iconWidth, iconHeight);
          g.drawImage(this.soundImage, iconX - i * iconWidth, 120 + i * 40, 0);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        fingerAnim.play(0, false);
        fingerAnim.advance(1);
        fingerAnim.drawAt(g, iconX - 10, 120 + this.soundChoice * 40 + 7);
        RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", 35, 200, 0, 0, -1);
        RecommendScreen.drawOutlinedText(g, "\u8fd4\u56de", 180, 200, 0, 0, -1);
        break;
      }
    default:
      break;
    }

    if (scrollX != scrollTarget) {
      g.translate(-scrollX, 0);
    }
  }

  /**
   * Six entries 30 pixels apart from y 85, each a column of the six-column /ttt strip; the title
   * is column 4 of menuTitleImage and the finger sits at y 90 plus 30 per entry.
   */
  private void drawMenu()
  {
    if (menuItemsImage == null) {
      menuItemsImage = Util.loadImage("/ttt");
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    int frameX = GameState.centerX - 85;
    int frameY = GameState.centerY - 125;
    drawFrame(gfx, frameX, frameY, 170, 250);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

    int itemWidth = menuItemsImage.getWidth() / 6;
    int itemHeight = menuItemsImage.getHeight();
    int itemX = GameState.screenWidth - itemWidth >> 1;
    for (int i = 0; i < 6; i++) {
      gfx.setClip(itemX, 85 + i * 30, itemWidth, itemHeight);
      gfx.drawImage(menuItemsImage, itemX - i * itemWidth, 85 + i * 30, 0);
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    int titleWidth = menuTitleImage.getWidth() / 5;
    int titleHeight = menuTitleImage.getHeight();
    int titleX = GameState.screenWidth - titleWidth >> 1;
    gfx.setClip(titleX, 40, titleWidth, titleHeight);
    gfx.drawImage(menuTitleImage, titleX - titleWidth * 4, 40, 0);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

    fingerAnim.play(0, false);
    fingerAnim.advance(1);
    fingerAnim.drawAt(gfx, itemX - 10, 90 + this.menuIndex * 30);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  private static void drawTips()
  {
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    for (int i = 0; i < 3; i++) {
      tips[i].paint(gfx);
    }
  }

  /**
   * The bar uses four columns of menuBarImage anchored with 36, bottom and left: column 0 at the
   * left, column 1 in the centre while nothing is selected or column 2 once cards are picked, and
   * column 3 at the right.
   */
  private void drawMenuBar()
  {
    int width = menuBarImage.getWidth() / 4;
    int height = menuBarImage.getHeight();

    gfx.setClip(0, GameState.screenHeight - height, width, height);
    gfx.drawImage(menuBarImage, 0, GameState.screenHeight, 36);

    gfx.setClip(GameState.screenWidth - width >> 1, GameState.screenHeight - height, width, height);
    if (this.selectedCards.size() == 0) {
      gfx.drawImage(menuBarImage, (GameState.screenWidth - width >> 1) - width, GameState.screenHeight, 36);
    } else {
      gfx.drawImage(menuBarImage, (GameState.screenWidth - width >> 1) - (width << 1), GameState.screenHeight, 36);
    }

    gfx.setClip(GameState.screenWidth - width, GameState.screenHeight - height, width, height);
    gfx.drawImage(menuBarImage, GameState.screenWidth - (width << 2), GameState.screenHeight, 36);
  }

  /**
   * Rings 2 to 4 sit on the left hand's hit zones 0 to 2, offset by half the size of sprite 22.
   */
  private void drawRings()
  {
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    HitZone[] zones = leftHandAnim.getFrame().getHitZones();
    leftHandAnim.drawAt(gfx, uiSprites[22].posX + (uiSprites[22].width >> 1), uiSprites[22].posY + (uiSprites[22].height >> 1));
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

    for (int i = 2; i < rings.length; i++) {
      int zone = i - 2;
      if (rings[i]) {
        int offsetX = zones[zone].posX + (uiSprites[22].width >> 1);
        int offsetY = zones[zone].posY + (uiSprites[22].height >> 1);
        int x = uiSprites[22].posX + offsetX;
        int y = uiSprites[22].posY + offsetY;
        drawRing(i, x, y, zones[zone].width, false);
      }
    }
    // Hand cards are 10 pixels apart, so the cursor goes 5 pixels into the card at cursorIndex, 25
    // pixels below the hand row.
    if (this.cursorIndex != -1) {
      cursorAnim.advance(1);
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      cursorAnim.drawAt(gfx, handStartX + this.cursorIndex * 10 + 5, uiSprites[16].posY + 25);
    }
  }

  /**
   * setLoops(1) limits meldAnim to one pass; render then clears meldAnimPlaying when it reports
   * finished.
   */
  private static void playMeldAnim(int type)
  {
    meldAnim.play(type, true);
    meldAnim.setLoops(1);
    meldAnimPlaying = true;
  }

  /**
   * A non-blocking message lets update keep running under the box; the win screen uses this for
   * its flip prompt.
   */
  private void showMessage(String text, boolean blocking)
  {
    this.messages = new String[1];
    this.messages[0] = text;
    this.messageIndex = 0;
    statsAnim.play(5, true);
    this.messageShowing = true;
    this.messageBlocking = blocking;
  }

  /**
   * The texts are shown in order, each through a full open, show and close cycle, and update stays
   * frozen until the last one has closed.
   */
  private void showMessages(String[] texts, boolean blocking)
  {
    this.messages = texts;
    this.messageIndex = 0;
    statsAnim.play(5, true);
    this.messageShowing = true;
    this.messageBlocking = true;
  }

  // opens a box, shows the current message for 40 frames, then closes it
  private boolean updateMessage()
  {
    if (this.messageShowing) {
      String text = this.messages[this.messageIndex];
      int width = textWidth(text);
      int height = GameState.fontHeight;
      boolean done;
      switch (messagePhase) {
      case 0:
        // The box grows to the text width plus one tile on each side.
        if (growBox(GameState.centerX, GameState.centerY, width + (tileWidth << 1), height)) {
          messagePhase = 1;
          messageTicks = 0;
        }
        done = false;
        break;
      case 1:
        {
          int x = GameState.centerX - (width >> 1);
          int y = GameState.centerY - (height >> 1);
          drawFrame(gfx, x - tileWidth, y - 5, width + (tileWidth << 1), height + 10);
          gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
          drawOutlinedText(text, x, y, 0, 16777215);
          // The text stays for 40 frames before the box closes.
          if (++messageTicks >= 40) {
            messagePhase = 2;
          }
          done = false;
          break;
        }
      case 2:
        // Closing shrinks the box back to two tiles wide, the width the next message grows from.
        if (growBox(GameState.centerX, GameState.centerY, tileWidth << 1, height)) {
          messagePhase = 0;
          done = true;
          break;
        }
        done = false;
        break;
      default:
        done = false;
        break;
      }
      // Only after the last text closes is the queue dropped and messageShowing cleared.
      if (done && ++this.messageIndex >= this.messages.length) {
        this.messages = null;
        this.messageShowing = false;
      }
    }
    return this.messageShowing;
  }

  private void startLevel(boolean restart)
  {
    // Level 4 reuses table part 3; every other level plays the part with its own number.
    if (level == 4) {
      uiAnim.play(3, true);
    } else {
      uiAnim.play(level, true);
    }

    seatCharacters[0] = 5;
    seatCharacters[1] = GameConfig.seat1Character;
    seatCharacters[2] = GameConfig.seat2Character;

    // Old opponent animations are released before the new characters' files are loaded.
    if (opponentAnims[0] != null) {
      opponentAnims[0].release();
      opponentAnims[0] = null;
    }
    if (opponentAnims[1] != null) {
      opponentAnims[1].release();
      opponentAnims[1] = null;
    }

    opponentAnims[0] = new AnimResource(new StringBuffer().append("/").append(GameConfig.characterKeys[seatCharacters[1]]).append(".bin").toString());
    opponentAnims[1] = new AnimResource(new StringBuffer().append("/").append(GameConfig.characterKeys[seatCharacters[2]]).append(".bin").toString());

    switch (GameConfig.seat1Character) {
    case 2:
    case 4:
      opponentAnims[0].play(1 + altOffset, true);
      break;
    default:
      opponentAnims[0].play(1, true);
      break;
    }
    switch (GameConfig.seat2Character) {
    case 3:
      opponentAnims[1].play(1 + altOffset, true);
      break;
    default:
      opponentAnims[1].play(1, true);
      break;
    }

    // introSides has five entries, so the level must be 0 to 4 here.
    this.speakerSide = this.introSides[level];
    Util.wrapText(GameState.smallFont, GameConfig.characterBios[seatCharacters[this.speakerSide + 1]], GameState.screenWidth - 20);
    state = 2;

    // Each opponent ends on part 0, the intro part that state 2 plays through.
    if (opponentAnims[0] != null) {
      switch (GameConfig.seat1Character) {
      case 2:
      case 4:
        opponentAnims[0].play(0 + altOffset, true);
        break;
      default:
        opponentAnims[0].play(0, true);
        break;
      }
    }
    if (opponentAnims[1] != null) {
      switch (GameConfig.seat2Character) {
      case 3:
        opponentAnims[1].play(0 + altOffset, true);
        return;
      default:
        opponentAnims[1].play(0, true);
        break;
      }
    }
  }

  /**
   * Starts a round: clears meld counts, GameLevel state and hands, hides the table and brings the
   * stats panel, part 0, in from the right in state 4.
   */
  private void startRound()
  {
    for (int i = 0; i < meldCounts.length; i++) {
      meldCounts[i] = 0;
    }
    GameLevel.resetState();
    PokerGame.clearHands();
    tableVisible = false;
    statsAnim.play(0, true);
    startScroll(GameState.centerX + (statsAnim.getFrame().getMainSprite().width >> 1), 0, false);
    state = 4;
  }

  /**
   * Arriving from the right starts the scroll-off at once, loading saved item counts in unlocked
   * games. Arriving off the left opens the item select, or goes back to the menu when resumeMenu
   * is set.
   */
  private void updateStats()
  {
    if (advanceScroll()) {
      if (scrollOut) {
        if (this.resumeMenu) {
          this.resumeMenu = false;
          tableVisible = true;
          state = 15;
          return;
        }
        showItemSelect();
        return;
      }
      if (GameMain.unlockFlags[0]) {
        loadItems();
      }
      releaseRewardImages();
      GameState.resetState();
      startScroll(0, -GameState.centerX - (statsAnim.getFrame().getMainSprite().width >> 1), true);
    }
  }

  /**
   * The item panel, part 2, slides in from the right.
   */
  private void showItemSelect()
  {
    statsAnim.play(2, true);
    state = 5;
    startScroll(GameState.centerX + (statsAnim.getFrame().getMainSprite().width >> 1), 0, false);
  }

  private void updateItemSelect()
  {
    itemSelectAnim.advance(1);
    if (advanceScroll()) {
      // Once the panel has scrolled off, startDeal begins the deal and a blocking message queue
      // announces it, naming the used item first when one was chosen. When startDeal refuses,
      // control falls through to the key checks.
      if (scrollOut && startDeal()) {
        if (ItemManager.selectedItem == -1) {
          showMessages(new String[] { "\u5f00\u59cb\u53d1\u724c" }, true);
          return;
        }
        String[] texts = { new StringBuffer().append("\u4f7f\u7528").append(ItemManager.itemNames[ItemManager.selectedItem]).append("\u5361").toString(),
            "\u5f00\u59cb\u53d1\u724c" };
        ItemManager.selectedItem = -1;
        showMessages(texts, true);
        return;
      }
      if (GameState.isLeftPressed()) {
        // Left wraps backwards: 0 becomes (-1 + 5) % 5 = 4. Right wraps 4 to 0.
        selectedItemIndex = (--selectedItemIndex + 5) % 5;
        resetMarquee();
        GameState.resetState();
        this.noItemWarning = false;
        return;
      }
      if (GameState.isRightPressed()) {
        selectedItemIndex = ++selectedItemIndex % 5;
        resetMarquee();
        GameState.resetState();
        this.noItemWarning = false;
        return;
      }
      if (!GameState.isUpPressed() && !GameState.isDownPressed()) {
        if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
          if (GameState.isRightSoftPressed()) {
            ItemManager.setSelectedItem(-1);
            startScroll(0, -GameState.centerX - (statsAnim.getFrame().getMainSprite().width >> 1), true);
            GameState.resetState();
            this.noItemWarning = false;
          }
          return;
        }
        // Confirm selects the item and scrolls the panel off. In a locked game a missing item
        // toggles the shortage box as well.
        ItemManager.setSelectedItem(selectedItemIndex);
        if (!GameMain.unlockFlags[0]) {
          if (ItemManager.itemCount(selectedItemIndex) <= 0) {
            this.noItemWarning = !this.noItemWarning;
          } else {
            this.noItemWarning = false;
          }
          startScroll(0, -GameState.centerX - (statsAnim.getFrame().getMainSprite().width >> 1), true);
        } else {
          startScroll(0, -GameState.centerX - (statsAnim.getFrame().getMainSprite().width >> 1), true);
        }
        GameState.resetState();
        return;
      }
      // up/down jumps between the two rows of items
      if ((selectedItemIndex = selectedItemIndex > 2 ? selectedItemIndex - 3 : selectedItemIndex + 3) >= 5) {
        selectedItemIndex = 4;
      }
      resetMarquee();
      GameState.resetState();
    }
  }

  private void drawItemSelect()
  {
    statsAnim.draw(gfx);
    // Hit zones 0 to 4 place the items and zone 6 the description; they are relative to the screen
    // centre.
    HitZone[] zones = statsAnim.getFrame().getHitZones();
    int cursorX = zones[selectedItemIndex].posX + GameState.centerX + (zones[selectedItemIndex].width >> 1);
    int cursorY = zones[selectedItemIndex].posY + GameState.centerY + (zones[selectedItemIndex].height >> 1);
    itemSelectAnim.drawAt(gfx, cursorX, cursorY);

    for (int i = 0; i < 5; i++) {
      int x = zones[i].posX + GameState.centerX;
      int y = zones[i].posY + GameState.centerY;
      gfx.setClip(x, y, itemCardImage.getWidth(), itemCardImage.getHeight());
      gfx.drawImage(itemCardImage, x, y + 5, 0);
      int labelWidth = smallCardImage.getWidth() / 5;
      int labelHeight = smallCardImage.getHeight();
      int labelY = y + (zones[i].height - labelHeight);
      gfx.setClip(x + (zones[i].width - labelWidth >> 1), labelY, labelWidth, labelHeight);
      // Item i's label is column i of the five-column small card strip, centred in the zone's
      // width.
      gfx.drawImage(smallCardImage, x - labelWidth * i + (zones[i].width - labelWidth >> 1), labelY, 0);
    }

    int textX = zones[6].posX + GameState.centerX;
    int textY = zones[6].posY + GameState.centerY;
    gfx.setColor(16777215);
    String description = ItemManager.itemText[selectedItemIndex][0];
    String highlight = ItemManager.itemText[selectedItemIndex][1];
    int areaWidth = zones[6].width;
    int areaHeight = zones[6].height + 4;
    gfx.setClip(textX, textY, areaWidth, areaHeight);
    drawOutlinedText(description, textX + marqueeX, textY, 0, 16777215);
    int highlightIndex = description.indexOf(highlight);
    // The highlight is placed by its index times cjkCharWidth, so the text before it must be in
    // full-width characters.
    drawOutlinedText(highlight, textX + marqueeX + highlightIndex * GameState.cjkCharWidth, textY, 0, 16776960);
    // scroll the description once it has been shown for a moment
    if (++marqueeTicks >= 10 && -(marqueeX -= 3) > textWidth(description)) {
      // After 10 frames the text moves 3 pixels left each frame; once it has moved past its whole
      // width it starts again at the right edge of the area.
      marqueeX = areaWidth;
    }

    // Each item's count is drawn at the top-left of its zone.
    for (int i = 0; i < ItemManager.itemCounts.length; i++) {
      int x = zones[i].posX + GameState.centerX;
      int y = zones[i].posY + GameState.centerY;
      drawDigits(typeDigitsImage, new StringBuffer().append(ItemManager.itemCounts[i]).append("").toString(), x, y, 20);
    }

    if (this.noItemWarning) {
      gfx.setFont(smallFont);
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      drawFrame(gfx, GameState.centerX - 60, GameState.centerY - 20, 120, 40);
      RecommendScreen.drawOutlinedText(gfx, new StringBuffer().append(this.cardItemNames[selectedItemIndex]).append(this.shortageText).toString(),
          GameState.centerX, GameState.centerY - 15, 17, 0, 16777215);
      return;
    }
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Refuses when an item is selected but not held, moving to the purchase prompt in unlocked
   * games. Otherwise it saves item counts, deals with the item applied, resets the bid flags and
   * moves to the deal animation.
   */
  private static boolean startDeal() {
    if (ItemManager.selectedItem != -1 && !ItemManager.hasItem(ItemManager.selectedItem)) {
      if (GameMain.unlockFlags[0]) {
        state = -10;
      }
      return false;
    }

    saveItems();
    PokerGame.shuffleAndDeal();
    PokerGame.dealHands(0, ItemManager.selectedItem);
    tableVisible = true;
    dealAnim.play(0, true);
    PokerGame.gameOver = false;
    state = 6;

    for (int i = 0; i < 4; i++) {
      bidTaken[i] = false;
    }
    for (int i = 0; i < 3; i++) {
      hasBid[i] = false;
    }
    currentBid = 0;
    return true;
  }

  private void updateDeal()
  {
    dealAnim.advance(1);
    // Part 0 is the shuffle. After it, each frame deals through PokerGame.playTurn and plays part
    // turnIndex + 1 for the seat receiving a card.
    if (dealAnim.getCurrentPart().index == 0) {
      if (dealAnim.finished) {
        dealAnim.play(PokerGame.startPlayer + 1, true);
      }
    } else {
      PokerGame.playTurn();
      dealAnim.play(PokerGame.turnIndex + 1, true);
    }

    // PokerGame.gameOver marks the end of dealing here; startDeal cleared it.
    if (PokerGame.gameOver) {
      // Bidding starts at PokerGame.startPlayer, and the queue gets three seats from there; for
      // example a start of 2 adds "2", "0" and "1".
      if (level <= GameConfig.roundStates.length - 1) {
        bidder = PokerGame.round = PokerGame.startPlayer;
        if (currentBid == 0) {
          bidActive = false;
        } else {
          bidActive = true;
        }
        turnDone = false;
        PokerGame.landlord = -1;
        bidPhase = 0;
        for (int i = 0; i < 3; i++) {
          bidQueue.addElement(String.valueOf((bidder + i) % 3));
        }
        state = 7;
      }

      // Three card backs show while bidding, and both opponents go back to idle part 1.
      this.bottomCardMode = 1;
      switch (GameConfig.seat1Character) {
      case 2:
      case 4:
        opponentAnims[0].play(1 + altOffset, true);
        break;
      default:
        opponentAnims[0].play(1, true);
        break;
      }
      switch (GameConfig.seat2Character) {
      case 3:
        opponentAnims[1].play(1 + altOffset, true);
        return;
      default:
        opponentAnims[1].play(1, true);
        break;
      }
    }
  }

  private static void drawDeal()
  {
    dealAnim.drawAt(gfx, GameState.centerX, GameState.centerY + 60);
  }

  /**
   * Seats 1 and 2 show the cards they hold in rows of seven, 10 pixels apart and 20 pixels per
   * row; card 9 is column 2 of row 1.
   */
  private void drawHand(int seat)
  {
    if (PokerGame.playedCards[seat] == null) {
      return;
    }

    switch (seat) {
    case 0:
      {
        gfx.setColor(65280);
        int size;
        if ((size = PokerGame.playedCards[0].size()) == 0) {
          return;
        }
        // Centres the overlapping hand. For example 17 cards with 40-pixel cards start at centre -
        // 80 - 20, and the last card ends at centre + 100.
        handStartX = GameState.centerX - (size >> 1) * 10 - CardView.cardWidth / 2;
        for (int i = 0; i < size; i++) {
          CardView card = (CardView) PokerGame.playedCards[0].elementAt(i);
          if (this.cursorIndex == i) {
            drawCard(card, handStartX + i * 10, uiSprites[16].posY, 1, true);
          } else {
            drawCard(card, handStartX + i * 10, uiSprites[16].posY, 0, true);
          }
        }
        break;
      }
    case 1:
      {
        gfx.setColor(255);
        int size;
        if ((size = PokerGame.playedCards[1].size()) == 0) {
          return;
        }
        for (int i = 0; i < size; i++) {
          CardView card = (CardView) PokerGame.playedCards[1].elementAt(i);
          drawCard(card, uiSprites[14].posX + i % 7 * 10, uiSprites[14].posY + 20 * (i / 7), 0, true);
        }
        break;
      }
    case 2:
      {
        gfx.setColor(65535);
        int size;
        if ((size = PokerGame.playedCards[2].size()) == 0) {
          return;
        }
        for (int i = 0; i < size; i++) {
          CardView card = (CardView) PokerGame.playedCards[2].elementAt(i);
          drawCard(card, uiSprites[13].posX + i % 7 * 10 - 70, uiSprites[13].posY + 20 * (i / 7), 0, true);
        }
        break;
      }
    default:
      break;
    }
  }

  /**
   * The table meld is hidden while its player is the current turn seat. Seat 0's meld is centred
   * on sprite 15's row; seats 1 and 2 use rows of seven at their spots.
   */
  private void drawLastMeld()
  {
    Sprite spot = null;
    int last = PokerGame.lastPlayer;
    if (this.currentTurn == last) {
      return;
    }
    switch (last) {
    case 0:
      spot = uiSprites[15];
      break;
    case 1:
      spot = uiSprites[14];
      break;
    case 2:
      spot = uiSprites[13];
      break;
    default:
      break;
    }

    if (PokerGame.currentMelds[last] != null) {
      int size = PokerGame.currentMelds[last].cards.size();
      if (last == 0) {
        for (int i = 0; i < size; i++) {
          CardView card = (CardView) PokerGame.currentMelds[last].cards.elementAt(i);
          // For 5 cards, size / 2 is 2, so the cards sit at -20, -10, 0, 10 and 20 pixels from the
          // centre.
          drawCard(card, GameState.centerX - 10 * (size / 2 - i), spot.posY, 0, true);
        }
        return;
      }
      for (int i = 0; i < size; i++) {
        CardView card = (CardView) PokerGame.currentMelds[last].cards.elementAt(i);
        drawCard(card, spot.posX + i % 7 * 10, spot.posY + 20 * (i / 7), 0, true);
      }
    }
  }

  private void drawBottomCards()
  {
    switch (this.bottomCardMode) {
    case 0:
      return;
    case 1:
      for (int i = 0; i < 3; i++) {
        CardView.drawCardBack(gfx, uiSprites[i + 6].posX, uiSprites[i + 6].posY, 2);
      }
      return;
    case 2:
      {
        int size = PokerGame.bottomCards.size();
        for (int i = 0; i < size; i++) {
          CardView card = (CardView) PokerGame.bottomCards.elementAt(i);
          drawCard(card, uiSprites[i + 6].posX, uiSprites[i + 6].posY, 0, false);
        }
        break;
      }
    default:
      break;
    }
  }

  private static void drawCard(CardView card, int x, int y, int style, boolean faceUp)
  {
    card.drawCard(gfx, x, y, style, faceUp);
  }

  /**
   * The four-column /jiajiancheng strip holds '+', '*', '-' and '=' in that column order; any
   * other first character draws column 0.
   */
  private void drawOperator(String op, int x, int y)
  {
    if (this.operatorImage == null) {
      this.operatorImage = Util.loadImage("/jiajiancheng");
      this.operatorWidth = this.operatorImage.getWidth() / 4;
      this.operatorHeight = this.operatorImage.getHeight();
    }

    int frame = 0;
    switch (op.charAt(0)) {
    case '*':
      frame = 1;
      break;
    case '+':
      frame = 0;
      break;
    case '-':
      frame = 2;
      break;
    case '=':
      frame = 3;
      break;
    default:
      break;
    }

    gfx.setClip(x, y, this.operatorWidth, this.operatorHeight);
    gfx.drawImage(this.operatorImage, x - this.operatorWidth * frame, y, 0);
  }

  // draws a number from a strip of ten digit glyphs
  private static void drawDigits(Image image, String digits, int x, int y, int anchor)
  {
    digitWidth = image.getWidth() / 10;
    digitHeight = image.getHeight();
    digitCount = digits.length();

    // For example "42" with 10-pixel digits and anchor 24, top and right, starts 20 pixels left of
    // x.
    if ((anchor & Graphics.RIGHT) != 0) {
      x -= digitCount * digitWidth;
    }
    if ((anchor & Graphics.BOTTOM) != 0) {
      y -= digitHeight;
    }

    for (int i = 0; i < digitCount; i++) {
      digitChar = digits.charAt(i);
      gfx.setClip(x + i * digitWidth, y, digitWidth, digitHeight);
      // Each digit shifts the strip so that column digit - '0' lands in its clip; '4' in slot 0
      // draws the image at x - 40.
      gfx.drawImage(image, x + (i - (digitChar - 48)) * digitWidth, y, 0);
    }
  }

  /**
   * Centres the button on x and draws column 4 of the six-column bid label strip centred on it.
   */
  private static void drawContinueButton(int frame, int x, int y, int style)
  {
    int left = x - (buttonImage.getWidth() >> 1);
    gfx.setClip(left, y, buttonImage.getWidth(), buttonImage.getHeight());
    gfx.drawImage(buttonImage, left, y, 20);

    bidLabelWidth = bidLabelImage.getWidth() / 6;
    bidLabelHeight = bidLabelImage.getHeight();
    int labelX = left + (buttonImage.getWidth() - bidLabelWidth >> 1);
    int labelY = y + (buttonImage.getHeight() - bidLabelHeight >> 1);
    gfx.setClip(labelX, labelY, bidLabelWidth, bidLabelHeight);
    gfx.drawImage(bidLabelImage, labelX - 4 * bidLabelWidth, labelY, 20);
  }

  /**
   * A red outer rectangle grows with blinkSize and a white one 2 pixels inside it; each call steps
   * blinkSize.
   */
  private static void drawBlinkBorder(int x, int y, int width, int height) {
    gfx.setColor(16711680);
    gfx.drawRect(x - blinkSize, y - blinkSize, width + blinkSize + blinkSize, height + blinkSize + blinkSize);
    gfx.setColor(16777215);
    gfx.drawRect(x + 2 - blinkSize, y + 2 - blinkSize, width - 4 + blinkSize + blinkSize, height - 4 + blinkSize + blinkSize);
    if (blinkSize < 6) {
      blinkSize += 2;
      return;
    }
    blinkSize = 0;
  }

  /**
   * The bid row shows only for seat 0 before it has bid. Four black cells 50 pixels apart carry
   * the labels, red while open and blue once taken, and the finger points at the cell of
   * currentBid.
   */
  private void drawBidding() {
    gfx.setColor(16711680);
    if (bidder == 0) {
      if (turnDone) {
        return;
      }
      gfx.setColor(0);
      for (int i = 0; i < 4; i++) {
        gfx.fillRect(25 + i * 50, bidRowY, this.bidCellWidth, 25);
      }

      if (!bidTaken[1]) {
        gfx.setColor(16711680);
      } else {
        gfx.setColor(255);
      }
      gfx.drawString("1\u5206", 80, bidRowY + 3, 0);

      if (!bidTaken[2]) {
        gfx.setColor(16711680);
      } else {
        gfx.setColor(255);
      }
      gfx.drawString("2\u5206 ", 130, bidRowY + 3, 0);

      if (!bidTaken[3]) {
        gfx.setColor(16711680);
      } else {
        gfx.setColor(255);
      }
      gfx.drawString("3\u5206", 180, bidRowY + 3, 0);

      gfx.setColor(16711680);
      gfx.drawString("\u4e0d\u53eb", 25, bidRowY + 3, 0);
      gfx.setColor(16776960);
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

      switch (currentBid) {
      case 0:
        fingerAnim.play(1, false);
        fingerAnim.advance(1);
        fingerAnim.drawAt(gfx, 45, bidRowY);
        return;
      case 1:
        fingerAnim.play(1, false);
        fingerAnim.advance(1);
        fingerAnim.drawAt(gfx, 90, bidRowY);
        return;
      case 2:
        fingerAnim.play(1, false);
        fingerAnim.advance(1);
        fingerAnim.drawAt(gfx, 140, bidRowY);
        return;
      case 3:
        fingerAnim.play(1, false);
        fingerAnim.advance(1);
        fingerAnim.drawAt(gfx, 190, bidRowY);
        break;
      default:
        break;
      }
    }
  }

  /**
   * The flip animation plays on each of the three bottom card spots.
   */
  private static void drawFlip()
  {
    flipAnim.drawAt(gfx, uiSprites[6].posX + (uiSprites[6].width >> 1), uiSprites[6].posY + (uiSprites[6].height >> 1));
    flipAnim.drawAt(gfx, uiSprites[7].posX + (uiSprites[7].width >> 1), uiSprites[7].posY + (uiSprites[7].height >> 1));
    flipAnim.drawAt(gfx, uiSprites[8].posX + (uiSprites[8].width >> 1), uiSprites[8].posY + (uiSprites[8].height >> 1));
  }

  private void clearSelection()
  {
    int size = this.selectedCards.size();
    for (int i = 0; i < size; i++) {
      ((CardView) this.selectedCards.elementAt(i)).selected = false;
    }
    this.selectedCards.removeAllElements();
  }

  /**
   * The landlord leads. turnDone with a zero timer makes the first updatePlay skip the turnDelay
   * wait.
   */
  private void startPlay()
  {
    PokerGame.lastPlayer = this.currentTurn = PokerGame.landlord;
    state = 9;
    this.cursorIndex = -1;
    turnDone = true;
    turnTimer = 0;
  }

  private void updatePlay()
  {
    if (meldAnimPlaying) {
      return;
    }

    // Between turns play waits turnDelay frames, resets DoudizhuStrategy.hintIndex, and on the
    // player's turn puts the cursor on the rightmost card.
    if (turnDone) {
      if (--turnTimer > 0) {
        return;
      }
      turnDone = false;
      turnTimer = turnDelay;
      DoudizhuStrategy.hintIndex = 0;
      if (this.currentTurn == 0) {
        this.cursorIndex = PokerGame.playedCards[0].size() - 1;
      }
    }

    // Fire with nothing selected opens the menu on any turn and remembers state 9 for entry 0.
    if (this.selectedCards.size() == 0 && GameState.isFirePressed()) {
      GameState.resetState();
      this.menuIndex = 0;
      this.resumeState = state;
      state = 15;
      messagePhase = 0;
      return;
    }

    switch (this.currentTurn) {
    case 0:
      tips[0].showTip(null, 0);
      // Moving the cursor needs shouldAdvance together with isLeftPressed or isRightPressed. The
      // cursor wraps at both ends of the hand.
      if (GameState.isLeftPressed() && GameState.shouldAdvance()) {
        this.cursorIndex--;
        if (this.cursorIndex < 0) {
          this.cursorIndex = PokerGame.playedCards[0].size() - 1;
        }
        break;
      }
      if (GameState.isRightPressed() && GameState.shouldAdvance()) {
        this.cursorIndex = ++this.cursorIndex % PokerGame.playedCards[0].size();
        break;
      }
      if (GameState.isUpPressed()) {
        GameState.resetState();
        CardView card;
        if (!(card = (CardView) PokerGame.playedCards[0].elementAt(this.cursorIndex)).selected) {
          PokerGame.insertCardSorted(this.selectedCards, (CardView) PokerGame.playedCards[0].elementAt(this.cursorIndex));
          card.selected = true;
        }
        break;
      }
      if (GameState.isDownPressed()) {
        GameState.resetState();
        CardView card;
        if ((card = (CardView) PokerGame.playedCards[0].elementAt(this.cursorIndex)).selected) {
          this.selectedCards.removeElement(PokerGame.playedCards[0].elementAt(this.cursorIndex));
          card.selected = false;
        }
        break;
      }
      // CardGroup type 0 is refused; any other type is accepted when leading and, when following,
      // only if compareMelds ranks it above the last player's meld.
      if (GameState.isFirePressed()) {
        GameState.resetState();
        PokerGame.currentMelds[0] = null;
        CardGroup meld = new CardGroup(this.selectedCards);
        // Leading, lastPlayer 0, clears every seat's table meld and played flag before the new
        // meld goes down.
        if (PokerGame.lastPlayer == 0) {
          if (meld.type != 0) {
            DoudizhuStrategy.leadCount++;
            for (int i = 0; i < PokerGame.currentMelds.length; i++) {
              PokerGame.currentMelds[i] = null;
            }
            for (int i = 0; i < PokerGame.hasPlayed.length; i++) {
              PokerGame.hasPlayed[i] = false;
            }
            PokerGame.currentMelds[0] = meld;
            // Each picked card is taken out of the hand by identity and added in sorted order to
            // sentCards[0] and lastPlayed.
            for (int i = 0; i < this.selectedCards.size(); i++) {
              for (int j = 0; j < PokerGame.playedCards[0].size(); j++) {
                if (PokerGame.playedCards[0].elementAt(j) == this.selectedCards.elementAt(i)) {
                  PokerGame.playedCards[0].removeElementAt(j);
                  break;
                }
              }
              PokerGame.insertCardSorted(PokerGame.sentCards[0], (CardView) this.selectedCards.elementAt(i));
              PokerGame.insertCardSorted(PokerGame.lastPlayed, (CardView) this.selectedCards.elementAt(i));
            }
            tips[0].showTipById(TipDialog.tipForMeld(meld.type, PokerGame.lastPlayer == 0), 30);
            PokerGame.lastPlayer = 0;
            if (meld.type == 2 || meld.type == 1) {
              PokerGame.bombCount++;
            }
            PokerGame.hasPlayed[0] = true;
            turnDone = true;
          } else if (this.selectedCards.size() != 0) {
            showMessage("\u975e\u6cd5\u724c\u578b", true);
          }
        } else if (meld.type != 0 && PokerGame.compareMelds(meld, PokerGame.currentMelds[PokerGame.lastPlayer]) > 0) {
          PokerGame.currentMelds[0] = meld;
          for (int i = 0; i < this.selectedCards.size(); i++) {
            for (int j = 0; j < PokerGame.playedCards[0].size(); j++) {
              if (PokerGame.playedCards[0].elementAt(j) == this.selectedCards.elementAt(i)) {
                PokerGame.playedCards[0].removeElementAt(j);
                break;
              }
            }
            PokerGame.insertCardSorted(PokerGame.sentCards[0], (CardView) this.selectedCards.elementAt(i));
            PokerGame.insertCardSorted(PokerGame.lastPlayed, (CardView) this.selectedCards.elementAt(i));
          }
          tips[0].showTipById(TipDialog.tipForMeld(meld.type, PokerGame.lastPlayer == 0), 30);
          PokerGame.lastPlayer = 0;
          if (meld.type == 2 || meld.type == 1) {
            PokerGame.bombCount <<= 1;
          }
          PokerGame.hasPlayed[0] = true;
          turnDone = true;
        } else if (this.selectedCards.size() != 0) {
          showMessage("\u975e\u6cd5\u724c\u578b", true);
        }
        // Types 2 and 1 double the multiplier, so two such melds take 1 to 4. The type is also
        // counted in meldCounts.
        if (turnDone) {
          if (meld.type == 2 || meld.type == 1) {
            GameLevel.setMultiplier(GameLevel.getMultiplier() << 1);
          }
          meldCounts[meld.type]++;
        }
        clearSelection();
        break;
      }
      // Left soft fills the selection with DoudizhuStrategy.suggestPlay and moves the cursor onto
      // the first suggested card.
      if (GameState.isLeftSoftPressed()) {
        GameState.resetState();
        clearSelection();
        DoudizhuStrategy.suggestPlay(this.selectedCards, 0);
        if (this.selectedCards.size() != 0) {
          int size = this.selectedCards.size();
          for (int i = 0; i < size; i++) {
            ((CardView) this.selectedCards.elementAt(i)).selected = true;
          }
          int handSize = PokerGame.playedCards[0].size();
          for (int i = 0; i < handSize; i++) {
            if ((CardView) PokerGame.playedCards[0].elementAt(i) == (CardView) this.selectedCards.elementAt(0)) {
              this.cursorIndex = i;
              break;
            }
          }
        }
        break;
      }
      // Right soft passes, except when seat 0 leads, which only shows a message.
      if (GameState.isRightSoftPressed()) {
        GameState.resetState();
        clearSelection();
        if (PokerGame.lastPlayer == 0) {
          showMessage("\u4e0d\u80fd\u8fc7\u724c", true);
          break;
        }
        turnDone = true;
        if ((Util.randomBits() & 1) == 0) {
          showPlayerTip(0, "\u4e0d\u8981", 30);
          break;
        }
        showPlayerTip(0, "\u8fc7", 30);
      }
      break;
    // Computer seat: when PokerGame.tryPlay plays nothing, a pass text shows if Util.randomInt(10)
    // gives 3 or more and the table meld is not an animated type; otherwise the opponent plays its
    // reaction part 3 once.
    case 1:
      if (!PokerGame.tryPlay(this.currentTurn)) {
        if (Util.randomInt(10) >= 3 && !isBigMeld()) {
          if ((Util.randomBits() & 1) == 0) {
            tips[1].showTip("\u4e0d\u8981", 30);
          } else {
            tips[1].showTip("\u8fc7", 30);
          }
        } else {
          switch (GameConfig.seat1Character) {
          case 2:
          case 4:
            opponentAnims[0].play(3 + altOffset, true);
            opponentAnims[0].setLoops(1);
            break;
          default:
            opponentAnims[0].play(3, true);
            opponentAnims[0].setLoops(1);
            break;
          }
        }
      }
      turnDone = true;
      break;
    case 2:
      if (!PokerGame.tryPlay(this.currentTurn)) {
        if (Util.randomInt(10) >= 3 && !isBigMeld()) {
          if ((Util.randomBits() & 1) == 0) {
            tips[2].showTip("\u4e0d\u8981", 30);
          } else {
            tips[2].showTip("\u8fc7", 30);
          }
        } else {
          switch (GameConfig.seat2Character) {
          case 3:
            opponentAnims[1].play(3 + altOffset, true);
            opponentAnims[1].setLoops(1);
            break;
          default:
            opponentAnims[1].play(3, true);
            opponentAnims[1].setLoops(1);
            break;
          }
        }
      }
      turnDone = true;
      break;
    default:
      break;
    }

    if (!turnDone) {
      return;
    }

    // Only a meld played on this turn triggers an animation. Type 14 plays part 0; types 9 and 10
    // play part 1; type 2 plays part 3 (the part whose frame 4 shakes the screen) and counts in
    // bombsPlayed; type 1 plays part 2 and counts in rocketsPlayed. Both counts feed the summary
    // panel.
    if (PokerGame.lastPlayer == this.currentTurn && PokerGame.currentMelds[PokerGame.lastPlayer] != null) {
      if (14 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
        playMeldAnim(0);
      } else if (9 != PokerGame.currentMelds[PokerGame.lastPlayer].type && 10 != PokerGame.currentMelds[PokerGame.lastPlayer].type) {
        if (2 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
          bombsPlayed++;
          playMeldAnim(3);
        } else if (1 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
          rocketsPlayed++;
          playMeldAnim(2);
        }
      } else {
        playMeldAnim(1);
      }
    }

    // Turns go 0, 1, 2 and back to 0.
    this.currentTurn = ++this.currentTurn % 3;
  }

  private static boolean isBigMeld()
  {
    // True for exactly the types that get a meld animation in updatePlay: 14, 9, 10, 2 and 1.
    // Reads the meld of PokerGame.lastPlayer, which must be set.
    if (14 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
      return true;
    }
    if (9 != PokerGame.currentMelds[PokerGame.lastPlayer].type && 10 != PokerGame.currentMelds[PokerGame.lastPlayer].type) {
      if (2 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
        return true;
      }
      if (1 == PokerGame.currentMelds[PokerGame.lastPlayer].type) {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Ends the round, hides the cursor and marker and gives each opponent part 4 or 5 from
   * GameLevel.isWinningSide; the loop runs twice, and the second pass replaces any part set for
   * the same opponent in the first.
   */
  private void endRound()
  {
    state = 10;
    this.cursorIndex = -1;
    bidPhase = 0;

    for (int i = 0; i < 2; i++) {
      if (GameLevel.isWinningSide(i + 1)) {
        if (GameLevel.isWinningSide(1)) {
          switch (GameConfig.seat1Character) {
          case 2:
          case 4:
            opponentAnims[0].play(5 + altOffset, true);
            break;
          default:
            opponentAnims[0].play(5, true);
            break;
          }
        } else {
          switch (GameConfig.seat2Character) {
          case 3:
            opponentAnims[1].play(4 + altOffset, true);
            break;
          default:
            opponentAnims[1].play(4, true);
            break;
          }
        }
        if (GameLevel.isWinningSide(2)) {
          switch (GameConfig.seat2Character) {
          case 3:
            opponentAnims[1].play(5 + altOffset, true);
            break;
          default:
            opponentAnims[1].play(5, true);
            break;
          }
        } else {
          switch (GameConfig.seat1Character) {
          case 2:
          case 4:
            opponentAnims[0].play(4 + altOffset, true);
            break;
          default:
            opponentAnims[0].play(4, true);
            break;
          }
        }
      } else {
        switch (GameConfig.seat1Character) {
        case 2:
        case 4:
          opponentAnims[0].play(4 + altOffset, true);
          break;
        default:
          opponentAnims[0].play(4, true);
          break;
        }
        switch (GameConfig.seat2Character) {
        case 3:
          opponentAnims[1].play(4 + altOffset, true);
          break;
        default:
          opponentAnims[1].play(4, true);
          break;
        }
      }
    }
  }

  private void updateResult()
  {
    switch (this.resultPhase) {
    case 0:
      // With money left, the win or loss animation shows by PokerGame.playerWon; otherwise the
      // failure animation shows. Confirming afterwards updates the card scores and moves to the
      // summary.
      if (GameLevel.getMoney(0) > 0) {
        int index = PokerGame.playerWon() ? 0 : 1;
        resultAnims[index].advance(1);
        if (resultAnims[index].finished) {
          this.resultPhase = 1;
        }
        return;
      }
      resultAnims[2].advance(1);
      if (resultAnims[2].finished) {
        this.resultPhase = 1;
        return;
      }
      break;
    case 1:
      if (!GameState.isLeftSoftPressed() && !GameState.isFirePressed()) {
        break;
      }
      // The win and loss animations are reset for the next round, the opponents replay part 2 and
      // the summary opens after GameLevel.updateCardScores.
      resultAnims[0].reset();
      resultAnims[1].reset();
      this.resultPhase = 0;
      tableVisible = false;
      switch (GameConfig.seat1Character) {
      case 2:
      case 4:
        opponentAnims[0].play(2 + altOffset, true);
        break;
      default:
        opponentAnims[0].play(2, true);
        break;
      }
      switch (GameConfig.seat2Character) {
      case 3:
        opponentAnims[1].play(2 + altOffset, true);
        break;
      default:
        opponentAnims[1].play(2, true);
        break;
      }
      statsAnim.play(1, false);
      GameLevel.updateCardScores();
      state = 13;
      break;
    default:
      break;
    }
  }

  /**
   * Phase 0 draws the running result animation; phase 1 reveals both opponents' remaining cards
   * under the continue button.
   */
  private void drawResult()
  {
    switch (this.resultPhase) {
    case 0:
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      if (GameLevel.getMoney(0) > 0) {
        int index = PokerGame.playerWon() ? 0 : 1;
        resultAnims[index].draw(gfx);
        break;
      }
      resultAnims[2].draw(gfx);
      break;
    case 1:
      drawHand(1);
      drawHand(2);
      drawContinueButton(4, GameState.centerX, uiSprites[16].posY, 2);
      break;
    default:
      break;
    }
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Confirm on the stakes panel moves on to the settlement panel.
   */
  private void updateStakes()
  {
    if (GameState.isFirePressed() || GameState.isLeftSoftPressed()) {
      releaseRewardImages();
      GameState.resetState();
      showSettlement();
    }
  }

  /**
   * Static so the state -11 prompt can open the settlement panel too.
   */
  private static void showSettlement() {
    statsAnim.play(0, false);
    state = 12;
  }

  private void updateSettlement()
  {
    // GameLevel.animateSettlement runs every frame while the panel is shown.
    GameLevel.animateSettlement(false);

    if (GameState.isFirePressed() || GameState.isLeftSoftPressed()) {
      rocketsPlayed = 0;
      bombsPlayed = 0;
      releaseRewardImages();
      GameState.resetState();

      // A settled level opens the win screen; a player out of money goes to the loss screen with
      // the prize scores set; otherwise the next round starts.
      if (GameLevel.settleLevel()) {
        fingerAnim.play(0, true);
        // first is 0 or 1 and first + 1 & 1 is the other index, so for first 1 the 14 goes to slot
        // 1 and the 15 to slot 0.
        int first = Util.randomBits() & 1;
        this.jokerCards[first] = new CardView(0, 0, 14);
        this.jokerCards[first + 1 & 1] = new CardView(0, 0, 15);
        if (level == GameConfig.roundStates.length - 1) {
          this.winTicks = 0;
          levelClearAnim.begin(1);
        } else {
          levelClearAnim.begin(0);
        }
        this.winTicks = 0;
        // A win left at phase 4 by the purchase prompt or the ending starts again at the score panel.
        this.winPhase = 2;
        state = 14;
        if (level == 3) {
          extraLevelUnlocked = true;
        }
        if (this.oneImage != null) {
          this.oneImage = null;
        }
        if (this.multiplierImage != null) {
          this.multiplierImage = null;
        }
        System.gc();
      } else if (GameLevel.isPlayerOut()) {
        state = 17;
        GameLevel.setScores(GameConfig.prizeValues[0], GameConfig.prizeValues[1], GameConfig.prizeValues[2]);
      } else {
        startRound();
      }

      if (GameMain.unlockFlags[0]) {
        saveProgress();
      }
      // The bonus is added to the upload score and the total stored as one int in record 1 of
      // "propmt_H", which loadScore reads back; the bonus is then cleared.
      GameMain.scoreToUpload += GameLevel.bonusMultiplier;
      this.gamesPlayed++;

      byte[] data = null;
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(GameMain.scoreToUpload);
        data = bytes.toByteArray();
        bytes.close();
        out.close();
      } catch (Exception e) {
      }
      try {
        RecordStore store = RecordStore.openRecordStore("propmt_H", true);
        if (store.getNumRecords() > 0) {
          store.setRecord(1, data, 0, data.length);
        } else {
          store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
      } catch (Exception e) {
      }
      System.out.println(new StringBuffer().append("test ===").append(this.gamesPlayed).toString());

      if (GameLevel.bonusMultiplier > 0) {
        GameLevel.bonusMultiplier = 0;
      }
    }
  }

  private void updateSummary()
  {
    // isRightSoftPressed leaves for the main menu with a save. Confirming settles the stakes and
    // shows them (state 11).
    if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
      if (GameState.isRightSoftPressed()) {
        GameState.resetState();
        returnToMenu(true);
      }
      return;
    }
    GameState.resetState();
    statsAnim.play(0, false);
    GameLevel.settleStakes();
    state = 11;
  }

  private void updateWin()
  {
    // winTicks counts frames on the win screen, and the level clear animation stops on frame 11.
    this.winTicks++;
    if (levelClearAnim.frameIndex != 11) {
      levelClearAnim.advance(1);
    }

    outer:
    switch (this.winPhase) {
    case 0:
      // After 24 frames a non-blocking prompt asks for a card; phase 1 then toggles flipChoice
      // with left and right and confirms into phase 2.
      if (this.winTicks >= 24) {
        showMessage("\u8bf7\u9009\u62e9\u7ffb\u724c", false);
        this.winPhase++;
        return;
      }
      break;
    case 1:
      if (!GameState.isLeftPressed() && !GameState.isRightPressed()) {
        if (!GameState.isLeftSoftPressed() && !GameState.isFirePressed()) {
          break;
        }
        GameState.resetState();
        flipAnim.reset();
        this.winPhase++;
        return;
      }
      GameState.resetState();
      this.flipChoice = ++this.flipChoice & 1;
      return;
    // Confirm sets serverState to 0 so that drawWinPanel opens the upload dialog in phase 3.
    case 2:
      if (!GameState.isLeftSoftPressed() && !GameState.isFirePressed()) {
        break;
      }
      GameState.resetState();
      this.winPhase = 3;
      main.serverState = 0;
      return;
    case 3:
      // Reacts only to the values drawWinPanel settles on: 1 (offer upload), 3 (uploaded), 5
      // (failed), 8 (below best). 6 and 11 wait for the upload. isLeftSoftPressed takes the left
      // action and isRightSoftPressed moves on to phase 4.
      switch (main.serverState) {
      case 1:
        if (GameState.isLeftSoftPressed()) {
          main.serverState = 6;
          main.uploadScore();
          GameState.resetState();
          break outer;
        }
        if (GameState.isRightSoftPressed()) {
          this.winPhase++;
          GameState.resetState();
          main.serverState = 0;
          break outer;
        }
        break;
      case 3:
        if (GameState.isLeftSoftPressed()) {
          GameState.resetState();
          main.startMBoxSession();
          break outer;
        }
        if (GameState.isRightSoftPressed()) {
          GameState.resetState();
          this.winPhase++;
          main.serverState = 0;
          break outer;
        }
        break;
      case 5:
        if (GameState.isLeftSoftPressed()) {
          GameState.resetState();
          main.serverState = 0;
          break outer;
        }
        if (GameState.isRightSoftPressed()) {
          this.winPhase++;
          GameState.resetState();
          main.serverState = 0;
        }
        break;
      case 6:
      case 11:
        break outer;
      case 8:
        if (GameState.isLeftSoftPressed()) {
          GameState.resetState();
          main.startMBoxSession();
          break outer;
        }
        if (GameState.isRightSoftPressed()) {
          GameState.resetState();
          this.winPhase++;
          main.serverState = 0;
          break outer;
        }
        break;
      default:
        break;
      }
      return;
    case 4:
      if (GameState.isRightSoftPressed()) {
        GameState.resetState();
        // Winning the last level ends the story.
        if (level == GameConfig.roundStates.length - 1) {
          state = -3;
          break;
        }
        if (GameMain.unlockFlags[0]) {
          this.cursorIndex = -1;
          bidPhase = 0;
          // Levels go up by one, except when seat1Character or seat2Character is 4; then the game
          // moves to level 4 once extraLevelUnlocked is set, or back to level 3 before that.
          if (GameConfig.seat1Character != 4 && GameConfig.seat2Character != 4) {
            level++;
          } else if (extraLevelUnlocked) {
            level = 4;
          } else {
            level = 3;
          }
          startLevel(true);
          this.winPhase = 2;
          if (GameMain.unlockFlags[0]) {
            saveProgress();
          }
          if (GameState.audioEnabled) {
            MusicPlayer.instance = null;
            main.releaseMusic();
            if (level == GameConfig.roundStates.length - 1) {
              main.playMusic("l1");
            } else {
              main.playMusic(new StringBuffer().append("l").append(level + 1).toString());
            }
          }
          if (GameMain.unlockFlags[0]) {
            saveProgress();
            return;
          }
          break;
        }
        // Locked games start payment point 0 instead of moving to the next level.
        main.startPayment(0);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Draws the background in hero hit zone 0, the level clear and hero animations, and the held
   * rings in zones 1 to 5, which are relative to the screen centre.
   */
  private void drawWin()
  {
    HitZone[] zones = heroAnim.getFrame().getHitZones();
    GameScreen.drawTiledBackground(gfx, zones[0].posX + GameState.centerX, zones[0].posY + GameState.centerY, zones[0].width, zones[0].height);
    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    levelClearAnim.draw(gfx);
    heroAnim.draw(gfx);

    gfx.translate(GameState.centerX, GameState.centerY);
    for (int i = 0; i < 5; i++) {
      if (rings[i]) {
        drawRing(i, zones[i + 1].posX, zones[i + 1].posY, zones[i + 1].width, true);
      }
    }
    gfx.setClip(-GameState.centerX, -GameState.centerY, GameState.screenWidth, GameState.screenHeight);
    gfx.translate(-GameState.centerX, -GameState.centerY);

    // The skip image shows in phase 4 unless a message is on screen.
    if (4 == this.winPhase && !this.messageShowing) {
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      int width = skipImage.getWidth() / 3;
      int height = skipImage.getHeight();
      int x = GameState.screenWidth - width - 4;
      int y = GameState.screenHeight - height - 4;
      gfx.setClip(x, y, width, height);
      gfx.drawImage(skipImage, x - width * 1, y, 0);
    }
  }

  /**
   * Ring index is a column of the five-column /jiezhi strip. The rotated form anchors with 24, top
   * and right, at x + width.
   */
  private void drawRing(int index, int x, int y, int width, boolean rotated) {
    if (this.ringImage == null) {
      this.ringImage = Util.loadImage("/jiezhi");
      this.ringWidth = this.ringImage.getWidth() / 5;
      this.ringHeight = this.ringImage.getHeight();
    }

    gfx.setClip(x, y, this.ringWidth, this.ringHeight);
    if (!rotated) {
      gfx.drawImage(this.ringImage, x - this.ringWidth * index, y, 0);
      return;
    }
    // transform 5 rotates the ring frame by 90 degrees
    gfx.drawRegion(this.ringImage, this.ringWidth * index, 0, this.ringWidth, this.ringHeight, 5, x + width, y, 24);
  }

  /**
   * Seat 1's opponent is pushed right and seat 2's left by slideOffset, and both return to place
   * as it shrinks. When a reaction, part 3, finishes, both opponents go back to idle part 1.
   */
  private void drawOpponent(int side)
  {
    if (this.opponentsVisible && opponentAnims[0] != null) {
      if (this.slideOffset != 0) {
        gfx.translate(side == 0 ? this.slideOffset : -this.slideOffset, 0);
      }
      opponentAnims[side].advance(1);

      if ((opponentAnims[side].part == 3 || opponentAnims[side].part == 3 + altOffset) && opponentAnims[side].finished) {
        switch (GameConfig.seat1Character) {
        case 2:
        case 4:
          opponentAnims[0].play(1 + altOffset, true);
          break;
        default:
          opponentAnims[0].play(1, true);
          break;
        }
        switch (GameConfig.seat2Character) {
        case 3:
          opponentAnims[1].play(1 + altOffset, true);
          break;
        default:
          opponentAnims[1].play(1, true);
          break;
        }
        opponentAnims[side].setLoops(-1);
      }

      opponentAnims[side].drawAt(gfx, uiSprites[side + 0].posX + (uiSprites[side + 0].width >> 1), uiSprites[side + 0].posY + (uiSprites[side + 0].height >> 1));

      if (this.slideOffset != 0) {
        gfx.translate(side == 0 ? -this.slideOffset : this.slideOffset, 0);
      }
    }
  }

  /**
   * The slide width is the main sprite width of opponent 0, and both opponents play part 2 in
   * state 3.
   */
  private void slideInOpponents()
  {
    this.slideOffset = opponentAnims[0].getFrame().getMainSprite().width;
    this.opponentsVisible = true;
    state = 3;
    switch (GameConfig.seat1Character) {
    case 2:
    case 4:
      opponentAnims[0].play(2 + altOffset, true);
      break;
    default:
      opponentAnims[0].play(2, true);
      break;
    }
    switch (GameConfig.seat2Character) {
    case 3:
      opponentAnims[1].play(2 + altOffset, true);
      return;
    default:
      opponentAnims[1].play(2, true);
      return;
    }
  }

  /**
   * Column index of the six-column character name strip.
   */
  private static void drawCharacterName(int index, int x, int y)
  {
    int width = characterNameImage.getWidth() / 6;
    int height = characterNameImage.getHeight();
    gfx.setClip(x, y, width, height);
    gfx.drawImage(characterNameImage, x - index * width, y, 0);
  }

  /**
   * Column index of the two-column name strip, used on the final level.
   */
  private static void drawName(int index, int x, int y) {
    int width = nameImage.getWidth() / 2;
    int height = nameImage.getHeight();
    gfx.setClip(x, y, width, height);
    gfx.drawImage(nameImage, x - index * width, y, 0);
  }

  /**
   * Column index of the eleven-column title strip.
   */
  private static void drawTitle(int index, int x, int y) {
    int width = titleImage.getWidth() / 11;
    int height = titleImage.getHeight();
    gfx.setClip(x, y, width, height);
    gfx.drawImage(titleImage, x - index * width, y, 0);
  }

  private static Vector handOf(int seat)
  {
    return PokerGame.playedCards[seat];
  }

  /**
   * Most states turn a touch into GameState.setState code -5, -6 or -7 by zone. On the win screen,
   * phase 2's zone moves to phase 3, and in phase 3 one zone calls main.uploadScore and the other
   * goes to phase 4.
   */
  public final void handleTouch(int x, int y) {
    switch (state) {
    case -11:
      if (Util.hitTest(new Point(x, y), this.gameOverZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.gameOverZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case -10:
      if (Util.hitTest(new Point(x, y), this.purchaseZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.purchaseZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case -4:
      if (Util.hitTest(new Point(x, y), this.continueZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case -1:
      if (Util.hitTest(new Point(x, y), this.tableZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case 5:
      if (Util.hitTest(new Point(x, y), this.itemZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.itemZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case 9:
      if (Util.hitTest(new Point(x, y), this.tableZones[2])) {
        GameState.setState(-5);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.tableZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.tableZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case 10:
      if (Util.hitTest(new Point(x, y), this.resultZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case 11:
      if (Util.hitTest(new Point(x, y), this.stakeZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case 12:
      if (Util.hitTest(new Point(x, y), this.settleZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case 13:
      if (Util.hitTest(new Point(x, y), this.summaryZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case 14:
      switch (this.winPhase) {
      case 2:
        if (Util.hitTest(new Point(x, y), this.winZones[0])) {
          this.winPhase = 3;
          System.out.println(new StringBuffer().append("\u80dc\u5229\u72b6\u6001 ===").append(this.winPhase).toString());
          return;
        }
        return;
      case 3:
        if (Util.hitTest(new Point(x, y), this.uploadZones[0])) {
          main.uploadScore();
          System.out.println(new StringBuffer().append("\u80dc\u5229\u72b6\u60013\u8fd9\u91cc\u89e6\u5c4f ===").append(this.winPhase).toString());
          return;
        }
        if (Util.hitTest(new Point(x, y), this.uploadZones[1])) {
          state = 14;
          this.winPhase = 4;
          System.out.println(new StringBuffer().append("\u80dc\u5229\u72b6\u60014\u8fd9\u91cc\u89e6\u5c4f ===").append(this.winPhase).toString());
        }
        return;
      default:
        return;
      }
    case 16:
      if (Util.hitTest(new Point(x, y), this.helpZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case 17:
      if (Util.hitTest(new Point(x, y), this.loseZones[0])) {
        GameState.setState(-5);
        return;
      }
      break;
    case 20:
      if (Util.hitTest(new Point(x, y), this.quitZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.quitZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    case 21:
      if (Util.hitTest(new Point(x, y), this.soundZones[0])) {
        GameState.setState(-6);
        return;
      }
      if (Util.hitTest(new Point(x, y), this.soundZones[1])) {
        GameState.setState(-7);
        return;
      }
      break;
    default:
      break;
    }
  }

  private static void resetMarquee() {
    marqueeX = 0;
    marqueeTicks = 0;
  }

  /**
   * Four copies 1 pixel off in the outline colour, then the text on top, give a 1-pixel outline.
   */
  private static void drawOutlinedText(String text, int x, int y, int outlineColor, int color) {
    gfx.setColor(outlineColor);
    gfx.drawString(text, x - 1, y, 0);
    gfx.drawString(text, x + 1, y, 0);
    gfx.drawString(text, x, y - 1, 0);
    gfx.drawString(text, x, y + 1, 0);
    gfx.setColor(color);
    gfx.drawString(text, x, y, 0);
  }

  /**
   * Measures with gfx's current font, so render must have set gfx first.
   */
  private static int textWidth(String text) {
    return gfx.getFont().stringWidth(text);
  }

  // resizes the message box towards the target size; true once the width is reached
  private static boolean growBox(int centerX, int centerY, int targetWidth, int targetHeight)
  {
    // Width and height each step two tiles towards their targets. For example, with 8-pixel tiles
    // a target of 100 takes 16, 32, and so on up to 112, clamped to 100 on the seventh call; only
    // the width decides the result.
    if (boxWidth < targetWidth) {
      if ((boxWidth += tileWidth << 1) > targetWidth) {
        boxWidth = targetWidth;
      }
    } else if (boxWidth > targetWidth && (boxWidth -= tileWidth << 1) < targetWidth) {
      boxWidth = targetWidth;
    }
    if (boxHeight < targetHeight) {
      if ((boxHeight += tileHeight << 1) > targetHeight) {
        boxHeight = targetHeight;
      }
    } else if (boxHeight > targetHeight && (boxHeight -= tileHeight << 1) < targetHeight) {
      boxHeight = targetHeight;
    }
    drawFrame(gfx, centerX - (boxWidth >> 1), centerY - (boxHeight >> 1), boxWidth, boxHeight);
    if (boxWidth == targetWidth) {
      return true;
    }
    return false;
  }

  // nine-slice frame built from the 3x3 tiles of /kuang
  private static void drawFrame(Graphics g, int x, int y, int width, int height)
  {
    if (frameTiles[0] == null) {
      Image image = Util.loadImage("/kuang");
      tileWidth = image.getWidth() / 3;
      tileHeight = image.getHeight() / 3;
      for (int i = 0; i < 9; i++) {
        frameTiles[i] = Image.createImage(image, tileWidth * (i % 3), tileHeight * (i / 3), tileWidth, tileHeight, 0);
      }
    }

    // Counts middle tiles. Width 100 with 8-pixel tiles gives 100 / 8 - 1 = 11 columns, the last
    // cut by the clip; width 96 gives 12 - 2 = 10, which fill the 80 pixels between the corners.
    int columns = width % tileWidth == 0 ? width / tileWidth - 2 : width / tileWidth - 1;
    int rows = height % tileHeight == 0 ? height / tileHeight - 2 : height / tileHeight - 1;

    g.setClip(x + tileWidth, y + tileHeight, width - (tileWidth << 1), height - (tileHeight << 1));
    for (int i = 0; i < columns; i++) {
      for (int j = 0; j < rows; j++) {
        g.drawImage(frameTiles[4], x + (i + 1) * tileWidth, y + (j + 1) * tileHeight, 0);
      }
    }

    g.setClip(x + tileWidth, y, width - (tileWidth << 1), tileHeight);
    for (int i = 0; i < columns; i++) {
      g.drawImage(frameTiles[1], x + (i + 1) * tileWidth, y, 0);
    }

    g.setClip(x, y + tileHeight, tileWidth, height - (tileHeight << 1));
    for (int i = 0; i < rows; i++) {
      g.drawImage(frameTiles[3], x, y + (i + 1) * tileHeight, 0);
    }

    g.setClip(x + tileWidth, y + height - tileHeight, width - (tileWidth << 1), tileHeight);
    for (int i = 0; i < columns; i++) {
      g.drawImage(frameTiles[7], x + (i + 1) * tileWidth, y + height - tileHeight, 0);
    }

    g.setClip(x + width - tileWidth, y + tileHeight, tileWidth, height - (tileHeight << 1));
    for (int i = 0; i < rows; i++) {
      g.drawImage(frameTiles[5], x + width - tileWidth, y + (i + 1) * tileHeight, 0);
    }

    g.setClip(x, y, width, height);
    // Corners use anchors 20, 24, 36 and 40 so each sits inside its corner of the box.
    g.drawImage(frameTiles[0], x, y, 0);
    g.drawImage(frameTiles[2], x + width, y, 24);
    g.drawImage(frameTiles[6], x, y + height, 36);
    g.drawImage(frameTiles[8], x + width, y + height, 40);
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Saves when asked and unlocked, switches to the main scene, calls enterGame and restarts the
   * "open" track. Each step logs its own exception and the next step still runs.
   */
  public static void returnToMenu(boolean save)
  {
    if (save && GameMain.unlockFlags[0]) {
      saveProgress();
    }
    try {
      main.setScene(main.mainScene, 0, true, true, false);
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("\u8fd9\u90fd\u662f\u4ec0\u4e48\u4e71\u7801\u4e03\u7cdf\u7684 bug").append(e).toString());
    }
    GameScreen menuScreen = (GameScreen) main.mainScene;
    try {
      menuScreen.enterGame();
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("11111111111111 bug").append(e).toString());
    }
    try {
      if (GameState.audioEnabled) {
        MusicPlayer.instance = null;
        main.releaseMusic();
        main.playMusic("open");
      }
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("22222222222222222222bug").append(e).toString());
    }
  }

  /**
   * Only once all three seats have bid does currentBid become the highest of bids; for example
   * bids of 0, 2 and 1 give 2.
   */
  private static int highestBid() {
    if (hasBid[0] && hasBid[1] && hasBid[2]) {
      int higher = bids[0] > bids[1] ? bids[0] : bids[1];
      currentBid = higher > bids[2] ? higher : bids[2];
    }
    return currentBid;
  }

  /**
   * -1 until all three have bid, and when all bids are 0. Ties go to the later seat: 3, 1 and 3
   * give seat 2, and 1, 1 and 0 give seat 1.
   */
  private static int highestBidder() {
    int result = -1;
    if (hasBid[0] && hasBid[1] && hasBid[2]) {
      int seat;
      if (bids[0] == 0 && bids[1] == 0 && bids[2] == 0) {
        seat = -1;
      } else {
        int higher = bids[0] > bids[1] ? 0 : 1;
        seat = bids[higher] > bids[2] ? higher : 2;
      }
      result = seat;
    }
    return result;
  }

  /**
   * Runs one bidding step per frame. After each bid (turnDone) it waits turnDelay frames, then
   * either ends bidding or hands the turn on. Between bids only the current bidder acts: seat 0
   * from input, seats 1 and 2 from PokerGame.isHandStrong and countBonus.
   */
  private void updateBidding()
  {
    if (turnDone) {
      if (--turnTimer > 0) {
        return;
      }
      turnDone = false;
      turnTimer = turnDelay;

      // Bidding ends when the queue is empty, someone has taken 3, all three have bid with at
      // least one non-zero bid, or the turn has come round with seats 1 and 2 done.
      if (bidQueue.size() == 0 || currentBid == 3 || highestBidder() >= 0 || bidRoundDone && hasBid[1] && hasBid[2]) {
        // With a landlord the base score becomes the highest bid, the marker and bottom faces show
        // and the flip starts; the bid flags are cleared for the next deal.
        if (PokerGame.landlord >= 0) {
          GameLevel.baseScore = highestBid();
          bidPhase = 3;
          this.bottomCardMode = 2;
          state = 8;
          bidRoundDone = false;
          for (int i = 0; i < 3; i++) {
            hasBid[i] = false;
          }
          for (int i = 0; i < 4; i++) {
            bidTaken[i] = false;
          }
          return;
        }
        // nobody bid: deal again
        bidPhase = 0;
        currentBid = 0;
        showMessage("\u91cd\u65b0\u53d1\u724c", true);
        startDeal();
        for (int i = 0; i < 3; i++) {
          hasBid[i] = false;
        }
        bidRoundDone = false;
        for (int i = 0; i < 4; i++) {
          bidTaken[i] = false;
        }
        return;
      }

      // The turn passes from seat 0 to 2, 2 to 1 and 1 to 0; when that seat has already bid,
      // bidRoundDone is set instead.
      switch (bidder) {
      case 0:
        if (!hasBid[2]) {
          bidder = 2;
          break;
        }
        bidRoundDone = true;
        break;
      case 1:
        if (!hasBid[0]) {
          bidder = 0;
          break;
        }
        bidRoundDone = true;
        break;
      case 2:
        if (!hasBid[1]) {
          bidder = 1;
          break;
        }
        bidRoundDone = true;
        break;
      default:
        break;
      }

      // When the turn reaches seat 0 and bidTaken[0] is false, its choice starts at 0.
      if (bidder == 0 && !bidTaken[0]) {
        currentBid = 0;
      }
    }

    switch (bidder) {
    case 0:
      // isLeftPressed steps the choice down through the values still open. With nothing taken it
      // goes 3, 2, 1, 0, then back to 3. With 1 taken but not 2 it cycles 3, 2, 0. Once 2 is taken
      // only 3 and 0 alternate.
      if (GameState.isLeftPressed()) {
        if (currentBid > 0) {
          if (bidTaken[1] && !bidTaken[2]) {
            if (currentBid == 3) {
              currentBid = 2;
            } else if (currentBid == 2) {
              currentBid = 0;
            } else if (currentBid == 0) {
              currentBid = 3;
            }
          } else if (!bidTaken[2]) {
            currentBid--;
          } else if (currentBid == 3) {
            currentBid = 0;
          } else if (currentBid == 0) {
            currentBid = 3;
          }
        } else {
          currentBid = 3;
        }
        if (currentBid == 0) {
          bidActive = false;
          return;
        }
        bidActive = true;
        return;
      }
      // isRightPressed walks the same sets upward. With nothing taken it goes 0, 1, 2, 3, then 0.
      // With 1 taken it goes 0, 2, 3, 0. With 2 taken, 0 and 3 alternate.
      if (GameState.isRightPressed()) {
        if (currentBid < 3) {
          if (bidTaken[1] && !bidTaken[2]) {
            if (currentBid == 0) {
              currentBid = 2;
            } else if (currentBid == 2) {
              currentBid = 3;
            } else if (currentBid == 3) {
              currentBid = 0;
            }
          } else if (!bidTaken[2]) {
            currentBid++;
          } else if (currentBid == 0) {
            currentBid = 3;
          } else if (currentBid == 3) {
            currentBid = 0;
          }
        } else {
          currentBid = 0;
        }
        if (currentBid == 0) {
          bidActive = false;
          return;
        }
        bidActive = true;
        return;
      }
      if (!GameState.isFirePressed() && !GameState.isLeftSoftPressed()) {
        break;
      }
      // Seat 0's first confirm records its choice. A value still open makes seat 0 landlord and
      // closes it, with 2 closing 1 as well; 0 restores currentBid to lastGrabBid. The multiplier
      // returns to 1 and the choice goes into bids[0].
      if (!hasBid[0]) {
        switch (currentBid) {
        case 0:
          bidRoundDone = false;
          bidActive = false;
          currentBid = lastGrabBid;
          tips[0].showTip("\u4e0d\u53eb", 20);
          break;
        case 1:
          if (!bidTaken[1]) {
            currentBid = 1;
            PokerGame.landlord = 0;
            bidTaken[1] = true;
            bidActive = true;
            tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
          }
          break;
        case 2:
          if (!bidTaken[2]) {
            currentBid = 2;
            PokerGame.landlord = 0;
            bidTaken[2] = true;
            bidTaken[1] = true;
            bidActive = true;
            tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
          }
          break;
        case 3:
          if (!bidTaken[3]) {
            currentBid = 3;
            PokerGame.landlord = 0;
            bidTaken[3] = true;
            bidActive = true;
            tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
          }
          break;
        default:
          break;
        }
        hasBid[0] = true;
        GameLevel.setMultiplier(1);
        if (hasBid[0] && bidder == 0) {
          bids[0] = currentBid;
        }
        // When all three have bid 0 the cards are dealt again and the bid flags cleared.
        if (hasBid[2] && hasBid[1] && bids[0] == 0 && bids[1] == 0 && bids[2] == 0) {
          bidPhase = 0;
          currentBid = 0;
          showMessage("\u91cd\u65b0\u53d1\u724c", true);
          startDeal();
          for (int i = 0; i < 3; i++) {
            hasBid[i] = false;
          }
          bidRoundDone = false;
          for (int i = 0; i < 4; i++) {
            bidTaken[i] = false;
          }
        }
        if (bidQueue.size() > 0) {
          bidQueue.removeElementAt(0);
        }
        turnDone = true;
        return;
      }
      // Later confirms by seat 0 pass the turn to seat 1 if it has not bid; otherwise they redeal
      // when every bid is 0 or take highestBidder as landlord.
      if (!hasBid[1]) {
        bidder = 1;
        return;
      }
      if (bids[0] == 0 && bids[1] == 0 && bids[2] == 0) {
        bidPhase = 0;
        currentBid = 0;
        showMessage("\u91cd\u65b0\u53d1\u724c", true);
        startDeal();
        for (int i = 0; i < 3; i++) {
          hasBid[i] = false;
        }
        bidRoundDone = false;
        for (int i = 0; i < 4; i++) {
          bidTaken[i] = false;
        }
        return;
      }
      PokerGame.landlord = highestBidder();
      return;
    case 1:
    case 2:
      // Computer calls use PokerGame.isHandStrong and countBonus(bidder, 13): below 3 no call, 3
      // to 4 calls 1 while no value is taken, 5 to 6 calls 2 while 2 and 3 are open, 7 or more
      // calls 3 while open. A count of 6 with 1 taken still calls 2. A strong hand of 3 or more
      // moves bidPhase to 2.
      switch (bidPhase) {
      case 0:
      case 1:
        if (!hasBid[bidder]) {
          if (PokerGame.isHandStrong(bidder)) {
            if (PokerGame.countBonus(bidder, 13) < 3) {
              currentBid = 0;
              tips[bidder].showTip("\u4e0d\u53eb", 20);
              break;
            }
            if (PokerGame.countBonus(bidder, 13) >= 3 && PokerGame.countBonus(bidder, 13) < 5) {
              if (!bidTaken[1] && !bidTaken[2] && !bidTaken[3]) {
                currentBid = 1;
                bidTaken[1] = true;
                PokerGame.landlord = bidder;
                tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
              } else {
                tips[bidder].showTip("\u4e0d\u53eb", 20);
              }
            } else if (PokerGame.countBonus(bidder, 13) >= 5 && PokerGame.countBonus(bidder, 13) < 7) {
              if (!bidTaken[2] && !bidTaken[3]) {
                currentBid = 2;
                bidTaken[2] = true;
                bidTaken[1] = true;
                PokerGame.landlord = bidder;
                tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
              } else {
                tips[bidder].showTip("\u4e0d\u53eb", 20);
              }
            } else if (PokerGame.countBonus(bidder, 13) >= 7) {
              if (!bidTaken[3]) {
                currentBid = 3;
                bidTaken[3] = true;
                PokerGame.landlord = bidder;
                tips[bidder].showTip("\u53eb\u5730\u4e3b", 20);
              } else {
                tips[bidder].showTip("\u4e0d\u53eb", 20);
              }
            }
            bidPhase = 2;
            GameLevel.setMultiplier(1);
            break;
          }
          tips[bidder].showTip("\u4e0d\u53eb", 20);
        }
        break;
      // Grab turns run only while 3 is open and use the same thresholds with their own tip texts,
      // storing the result in lastGrabBid; a strong hand below 3 sets currentBid to 0.
      case 2:
        if (!hasBid[bidder] && !bidTaken[3]) {
          if (PokerGame.isHandStrong(bidder)) {
            if (PokerGame.countBonus(bidder, 13) >= 3) {
              if (PokerGame.countBonus(bidder, 13) >= 3 && PokerGame.countBonus(bidder, 13) < 5) {
                if (!bidTaken[1] && !bidTaken[2] && !bidTaken[3]) {
                  currentBid = 1;
                  bidTaken[1] = true;
                  PokerGame.landlord = bidder;
                  tips[bidder].showTip("\u62a2\u5730\u4e3b", 20);
                } else {
                  tips[bidder].showTip("\u4e0d\u62a2", 20);
                }
              } else if (PokerGame.countBonus(bidder, 13) >= 5 && PokerGame.countBonus(bidder, 13) < 7) {
                if (!bidTaken[2] && !bidTaken[3]) {
                  currentBid = 2;
                  bidTaken[2] = true;
                  bidTaken[1] = true;
                  PokerGame.landlord = bidder;
                  tips[bidder].showTip("\u62a2\u5730\u4e3b", 20);
                } else {
                  tips[bidder].showTip("\u4e0d\u62a2", 20);
                }
              } else if (PokerGame.countBonus(bidder, 13) >= 7) {
                if (!bidTaken[3]) {
                  currentBid = 3;
                  bidTaken[3] = true;
                  PokerGame.landlord = bidder;
                  tips[bidder].showTip("\u62a2\u5730\u4e3b", 20);
                } else {
                  tips[bidder].showTip("\u4e0d\u62a2", 20);
                }
              }
              lastGrabBid = currentBid;
              GameLevel.setMultiplier(1);
              break;
            }
            currentBid = 0;
          }
          tips[bidder].showTip("\u4e0d\u62a2", 20);
        }
        break;
      default:
        break;
      }

      // Each computer turn marks the seat as having bid, stores currentBid as its bid, drops one
      // queue entry and starts the turnDelay wait.
      hasBid[bidder] = true;
      if (hasBid[1] && bidder == 1) {
        bids[1] = currentBid;
      } else if (hasBid[2] && bidder == 2) {
        bids[2] = currentBid;
      }
      if (bidQueue.size() > 0) {
        bidQueue.removeElementAt(0);
      }
      turnDone = true;
      break;
    default:
      break;
    }
  }

  /**
   * The next panel's portrait starts again from the right edge.
   */
  private void resetIntroPage()
  {
    pageIndex = 0;
    pageCount = 0;
    this.textDirty = true;
    this.portraitX = GameState.screenWidth;
    this.portraitArrived = false;
  }

  private void drawIntro(Graphics g)
  {
    GameScreen.drawTiledBackground(gfx, 0, 0, GameState.screenWidth, GameState.screenHeight);

    if (introTextMode) {
      if (state == 1) {
        hostAnim.drawAt(gfx, GameState.centerX + this.introSprites[2].posX + (this.introSprites[2].width >> 1),
            GameState.centerY + this.introSprites[2].posY + (this.introSprites[2].height >> 1));
      }

      // A fresh line is wrapped at 110 pixels; typing starts 3 characters in, except on the last
      // script line, which starts at 0.
      if (this.textDirty) {
        if (this.introStep != this.introScript.length - 1) {
          this.typedChars = 3;
        } else {
          this.typedChars = 0;
        }
        this.typedLine = 0;
        this.dialogLines = null;
        this.dialogLines = Util.wrapText(GameState.smallFont, this.introScript[this.introStep], 110);
        this.textDirty = false;
      }
      drawPanel(g, 0, 150, 120, 140);
      gfx.setColor(255);

      // typewriter effect: the current line grows by one character per frame
      if (this.dialogLines != null) {
        int count = this.dialogLines.length;
        for (int i = 0; i < count; i++) {
          if (i == this.typedLine) {
            // The current line gains one character per frame. A 10-character first line shows 3 to
            // 9 characters over 7 frames, then lines before typedLine draw whole.
            gfx.drawString(this.dialogLines[i].substring(0, this.typedChars), 5, 165 + GameState.fontHeight * i, 0);
            if (++this.typedChars == this.dialogLines[this.typedLine].length()) {
              this.typedLine++;
              this.typedChars = 0;
              this.canContinue = true;
            }
          } else if (i < this.typedLine) {
            gfx.drawString(this.dialogLines[i], 5, 165 + GameState.fontHeight * i, 0);
          }
        }
      }
    } else {
      // Steps 4 to 9 slide portrait step - 4 in from the right, 30 pixels per frame, and show its
      // text once it arrives: characterIntros for steps 4 and 9 and characterBios 0 to 3 for steps
      // 5 to 8. Step 15 shows the bidding rules.
      switch (this.introStep) {
      case 4:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterIntros[0], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[0], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 5:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterBios[0], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[1], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 6:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterBios[1], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[2], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 7:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterBios[2], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[3], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 8:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterBios[3], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[4], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 9:
        drawPanel(g, 0 + this.portraitX, 50, GameState.screenWidth, 218);
        if (this.portraitArrived) {
          drawIntroText(gfx, GameConfig.characterIntros[1], 0 + this.playerPortraits[0].getWidth() + 5 - 10, 60, introLines, GameState.screenWidth - 110 - 20 - 10);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        gfx.drawImage(this.playerPortraits[5], 0 + this.portraitX - 10, 195, 36);
        if (this.portraitX <= 0) {
          this.portraitX = 0;
          this.portraitArrived = true;
          break;
        }
        this.portraitX -= 30;
        break;
      case 15:
        drawPanel(g, 0, 50, GameState.screenWidth, 218);
        drawIntroText(gfx, GameConfig.biddingRules, 10, 60, introLines, GameState.screenWidth - 20);
        break;
      default:
        break;
      }
      gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    if (this.canContinue) {
      // The prologue loads the image on its first frame; a skip before that frame (a key held
      // through the loading screen) leaves it null.
      if (this.skipButtonImage == null) {
        this.skipButtonImage = Util.loadImage("/tiaoguojixu");
      }
      g.setClip(5, GameState.screenHeight - 20, 36, 20);
      // The image is drawn 31 pixels left of the screen edge, so the 36-pixel clip at x 5 shows
      // its second 36-pixel column.
      g.drawImage(this.skipButtonImage, -31, GameState.screenHeight - 20, 0);
    }
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  // panel drawn from the 3x3 tiles of /kuang; the first call only loads the image
  private static void drawPanel(Graphics g, int x, int y, int width, int height)
  {
    if (panelImage == null) {
      try {
        panelImage = Util.loadImage("/kuang");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u56fe\u7247\u6846\u9519\u8bef").append(e).toString());
      }
    } else {
      int tileW = panelImage.getWidth() / 3;
      int tileH = panelImage.getHeight() / 3;
      // For example a width of 120 with 8-pixel tiles gives (120 - 8) / 8 = 14 middle columns.
      int columns = (width - tileW) / tileW;
      int rows = (height - tileH) / tileH;
      if (width < tileW || height < tileH) {
        return;
      }

      for (int row = 0; row < rows; row++) {
        for (int column = 0; column < columns; column++) {
          g.setClip(x + 8 + column * tileW, y + 8 + row * tileH, tileW, tileH);
          // Each draw shifts the whole /kuang image so that the wanted tile falls inside the clip:
          // -tileW for the middle column and row, -3 tileW and -3 tileH for the right and bottom
          // edges.
          g.drawImage(panelImage, x + 8 + column * tileW - tileW, y + 8 + row * tileH - tileH, 20);
        }
      }

      for (int column = 0; column < columns; column++) {
        g.setClip(x + column * tileW + 8, y, tileW, tileH);
        g.drawImage(panelImage, x + column * tileW + 8 - tileW, y, 20);
        g.setClip(x + column * tileW + 8, y + height - tileH, tileW, tileH);
        g.drawImage(panelImage, x + column * tileW + 8 - tileW, y + height - tileH * 3, 20);
      }

      for (int row = 0; row < rows; row++) {
        g.setClip(x, y + row * tileH + 8, tileW, tileH);
        g.drawImage(panelImage, x, y + row * tileH + 8 - tileH, 20);
        g.setClip(x + width - tileW, y + row * tileH + 8, tileW, tileH);
        g.drawImage(panelImage, x + width - tileW * 3, y + row * tileH + 8 - tileH, 20);
      }

      g.setClip(x, y, tileW, tileH);
      g.drawImage(panelImage, x, y, 20);
      g.setClip(x + width - tileW, y, tileW, tileH);
      g.drawImage(panelImage, x + width - tileW * 3, y, 20);
      g.setClip(x, y + height - tileH, tileW, tileH);
      g.drawImage(panelImage, x, y + height - tileH * 3, 20);
      g.setClip(x + width - tileW, y + height - tileH, tileW, tileH);
      g.drawImage(panelImage, x + width - tileW * 3, y + height - tileH * 3, 20);
    }
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  private void drawPagedText(Graphics g, String text, int x, int y, int lines)
  {
    g.setColor(0);
    g.setFont(smallFont);
    if (!this.wrappedSource.equals(text)) {
      this.wrappedSource = text;
      this.wrappedLines = breakLines(text, GameState.screenWidth - 10, 0, smallFont);
      pageCount = this.wrappedLines.length / lines;
      if (this.wrappedLines.length % lines != 0) {
        pageCount++;
      }
    }

    int index = pageIndex * lines;
    int row = 0;
    for (; index < this.wrappedLines.length && row < lines; index++, row++) {
      drawTextLine(g, this.wrappedLines[index], x, y + row * smallLineHeight + 2, 0, 16777215, 20);
    }

    if (pageCount > 1) {
      drawTextLine(g, new StringBuffer().append(pageIndex + 1).append("/").append(pageCount).toString(), GameState.screenWidth >> 1, GameState.screenHeight - 5, 0,
          16777215, 33);
      boolean hasNext = pageIndex != pageCount - 1;
      boolean hasPrevious = pageIndex != 0;
      if (hasPrevious) {
        drawTextLine(g, "<<", (GameState.screenWidth >> 1) - 30, GameState.screenHeight - 5, 0, 16777215, 33);
      }
      if (hasNext) {
        drawTextLine(g, ">>", (GameState.screenWidth >> 1) + 30, GameState.screenHeight - 5, 0, 16777215, 33);
      }
    }
  }

  /**
   * Same caching and paging as drawPagedText, with blue lines starting at y 60 and a yellow pager
   * 60 pixels above the bottom.
   */
  private void drawIntroText(Graphics g, String text, int x, int y, int lines, int width)
  {
    g.setColor(0);
    g.setFont(smallFont);
    if (!this.wrappedSource.equals(text)) {
      this.wrappedSource = text;
      this.wrappedLines = breakLines(text, width, 0, smallFont);
      pageCount = this.wrappedLines.length / lines;
      if (this.wrappedLines.length % lines != 0) {
        pageCount++;
      }
    }

    int index = pageIndex * lines;
    int row = 0;
    for (; index < this.wrappedLines.length && row < lines; index++, row++) {
      drawTextLine(g, this.wrappedLines[index], x, 60 + row * smallLineHeight + 2, 0, 255, 20);
    }

    if (pageCount > 1) {
      drawTextLine(g, new StringBuffer().append(pageIndex + 1).append("/").append(pageCount).toString(), GameState.screenWidth >> 1, GameState.screenHeight - 60, 0,
          16776960, 33);
      boolean hasNext = pageIndex != pageCount - 1;
      boolean hasPrevious = pageIndex != 0;
      if (hasPrevious) {
        drawTextLine(g, "<<", (GameState.screenWidth >> 1) - 30, GameState.screenHeight - 60, 0, 16776960, 33);
      }
      if (hasNext) {
        drawTextLine(g, ">>", (GameState.screenWidth >> 1) + 30, GameState.screenHeight - 60, 0, 16776960, 33);
      }
    }
  }

  private static void drawTextLine(Graphics g, String text, int x, int y, int outlineColor, int color, int anchor)
  {
    g.setColor(0);
    g.setColor(color);
    g.drawString(text, x, y, anchor);
  }

  // splits text into lines narrower than maxWidth, also breaking at '\n'
  private static String[] breakLines(String text, int maxWidth, int unused, Font font)
  {
    String[] lines = new String[128];
    int count = 0;
    int pos = 0;
    while (pos < text.length()) {
      StringBuffer line = new StringBuffer();
      text.charAt(pos);
      char ch;
      do {
        ch = text.charAt(pos);
        line.append(text.charAt(pos++));
      } while (font.stringWidth(line.toString()) < maxWidth && pos < text.length() && ch != '\n');

      if (font.stringWidth(line.toString()) >= maxWidth) {
        line.deleteCharAt(line.length() - 1);
        pos--;
      }

      if (line.charAt(0) != '\n' || line.length() != 1) {
        lines[count++] = line.toString().replace('\n', ' ');
      }
    }

    String[] result = new String[count];
    System.arraycopy(lines, 0, result, 0, count);
    return result;
  }

  /**
   * The first call only loads /Reward, so the banner shows from the next frame. Both styles draw
   * caps from image x 114 to 130 at 80 and 153; style 1 takes the middle from image x 0 and style
   * 2 from x 57.
   */
  private void drawRewardBanner(Graphics g, int x, int y, int style)
  {
    if (this.rewardImage == null) {
      try {
        this.rewardImage = Util.loadImage("/Reward");
        return;
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u56fe\u7247Reward.png \u56fe\u7247\u9519\u8bef~").append(e).toString());
        return;
      }
    }

    switch (style) {
    case 1:
      // clipRect intersects with the current clip, while the later setClip calls replace it.
      g.clipRect(96, 52, 57, 32);
      g.drawImage(this.rewardImage, 96, 52, 20);
      g.setClip(80, 52, 16, 32);
      g.drawImage(this.rewardImage, -34, 52, 20);
      g.setClip(153, 52, 16, 32);
      g.drawImage(this.rewardImage, 39, 52, 20);
      break;
    case 2:
      g.clipRect(96, 52, 57, 32);
      g.drawImage(this.rewardImage, 39, 52, 20);
      g.setClip(80, 52, 16, 32);
      g.drawImage(this.rewardImage, -34, 52, 20);
      g.setClip(153, 52, 16, 32);
      g.drawImage(this.rewardImage, 39, 52, 20);
      break;
    default:
      break;
    }
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Drops the images the score panels load lazily; the next panel loads them again on its first
   * frame.
   */
  private void releaseRewardImages()
  {
    if (this.rewardImage != null) {
      this.rewardImage = null;
    }
    if (this.okButtonImage != null) {
      this.okButtonImage = null;
    }
    if (this.continueImage != null) {
      this.continueImage = null;
    }
    System.gc();
  }

  /**
   * Each row draws the player's title or an opponent's name from zones 0 to 2, a sign from zones 3
   * to 5 by GameLevel.isWinningSide, and the stake right-aligned 16 pixels past zones 6 to 8.
   */
  private void drawStakes(Graphics g) {
    drawPanel(g, 32, 70, 176, 130);
    drawRewardBanner(g, 80, 52, 2);
    HitZone[] zones = statsAnim.getFrame().getHitZones();

    for (int i = 0; i < 3; i++) {
      int x = zones[i].posX + GameState.centerX;
      int y = zones[i].posY + GameState.centerY;
      if (i == 0) {
        drawTitle(playerTitle, x, y);
      } else {
        drawCharacterName(seatCharacters[i], x, y);
      }
      int signX = zones[i + 3].posX + GameState.centerX;
      int signY = zones[i + 3].posY + GameState.centerY;
      if (GameLevel.isWinningSide(i)) {
        drawOperator("+", signX, signY);
      } else {
        drawOperator("-", signX, signY);
      }
      int valueX = zones[i + 6].posX + GameState.centerX + zones[i + 6].width + 16;
      int valueY = zones[i + 6].posY + GameState.centerY;
      drawDigits(remainDigitsImage, String.valueOf(GameLevel.getStake(i)), valueX, valueY, 24);
    }

    if (this.okButtonImage == null) {
      try {
        this.okButtonImage = Util.loadImage("/anniu1");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u786e\u5b9a\u6309\u94ae\u7684\u5e95\u6846\u4e3a\u7a7a~~").append(e).toString());
      }
    } else {
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.drawImage(this.okButtonImage, GameState.screenWidth / 2, 200, 17);
    }

    if (this.continueImage == null) {
      try {
        this.continueImage = Util.loadImage("/jiaodizhu");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u6309\u94ae\u9519\u8bef~~").append(e).toString());
      }
    } else {
      // The label is a 31 by 15 clip of the /jiaodizhu strip at image x 188, centred on the
      // button.
      g.setClip(GameState.screenWidth / 2 - 15, 200 + (this.okButtonImage.getHeight() - 15) / 2, 31, 15);
      g.drawImage(this.continueImage, GameState.screenWidth / 2 - 15 - 188, 200 + (this.okButtonImage.getHeight() - 15) / 2, 20);
    }

    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Like drawStakes, with names 5 pixels further left, no signs and each seat's money as the
   * value.
   */
  private void drawSettlement(Graphics g) {
    drawPanel(g, 32, 70, 176, 130);
    drawRewardBanner(g, 80, 52, 2);
    HitZone[] zones = statsAnim.getFrame().getHitZones();

    for (int i = 0; i < 3; i++) {
      int x = zones[i].posX + GameState.centerX - 5;
      int y = zones[i].posY + GameState.centerY;
      if (i == 0) {
        drawTitle(playerTitle, x, y);
      } else {
        drawCharacterName(seatCharacters[i], x, y);
      }
      int valueX = zones[i + 6].posX + GameState.centerX + zones[i + 6].width + 16;
      int valueY = zones[i + 6].posY + GameState.centerY;
      drawDigits(remainDigitsImage, String.valueOf(GameLevel.getMoney(i)), valueX, valueY, 24);
    }

    if (this.okButtonImage == null) {
      try {
        this.okButtonImage = Util.loadImage("/anniu1");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u786e\u5b9a\u6309\u94ae\u7684\u5e95\u6846\u4e3a\u7a7a~~").append(e).toString());
      }
    } else {
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.drawImage(this.okButtonImage, GameState.screenWidth / 2, 200, 17);
    }

    if (this.continueImage == null) {
      try {
        this.continueImage = Util.loadImage("/jiaodizhu");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u6309\u94ae\u9519\u8bef~~").append(e).toString());
      }
    } else {
      g.setClip(GameState.screenWidth / 2 - 15, 200 + (this.okButtonImage.getHeight() - 15) / 2, 31, 15);
      g.drawImage(this.continueImage, GameState.screenWidth / 2 - 15 - 188, 200 + (this.okButtonImage.getHeight() - 15) / 2, 20);
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Rows show rockets played, bombs played and the multiplier. Row 0 takes the second 33-pixel
   * column of /1 and row 1 the first; row 2 uses /beishu.
   */
  private void drawSummary(Graphics g) {
    drawPanel(g, 32, 70, 176, 100);
    drawRewardBanner(g, 80, 52, 1);
    HitZone[] zones = statsAnim.getFrame().getHitZones();

    if (this.multiplierImage == null) {
      try {
        this.multiplierImage = Util.loadImage("/beishu");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u5956\u52b1\u754c\u9762\u7684\u500d\u6570\u56fe\u7247\u9519\u8bef").append(e).toString());
      }
    }
    if (this.oneImage == null) {
      try {
        this.oneImage = Util.loadImage("/1");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u56fe\u72471.png \u9519\u8bef\uff01").append(e).toString());
      }
    } else {
      g.setClip(zones[0].posX + GameState.centerX, zones[0].posY + GameState.centerY, 33, 18);
      g.drawImage(this.oneImage, zones[0].posX + GameState.centerX - 33, zones[0].posY + GameState.centerY, 20);
      drawDigits(remainDigitsImage, String.valueOf(rocketsPlayed), zones[0].posX + GameState.centerX + 50, zones[0].posY + GameState.centerY, 20);

      g.setClip(zones[1].posX + GameState.centerX, zones[1].posY + GameState.centerY, 33, 18);
      g.drawImage(this.oneImage, zones[1].posX + GameState.centerX, zones[1].posY + GameState.centerY, 20);
      drawDigits(remainDigitsImage, String.valueOf(bombsPlayed), zones[1].posX + GameState.centerX + 50, zones[1].posY + GameState.centerY, 20);

      g.setClip(zones[2].posX + GameState.centerX, zones[2].posY + GameState.centerY, 33, 18);
      g.drawImage(this.multiplierImage, zones[2].posX + GameState.centerX, zones[2].posY + GameState.centerY, 20);
      drawDigits(remainDigitsImage, String.valueOf(GameLevel.getMultiplier()), zones[2].posX + GameState.centerX + 50, zones[2].posY + GameState.centerY, 20);
    }

    if (this.okButtonImage == null) {
      try {
        this.okButtonImage = Util.loadImage("/anniu1");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u786e\u5b9a\u6309\u94ae\u7684\u5e95\u6846\u4e3a\u7a7a~~").append(e).toString());
      }
    } else {
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.drawImage(this.okButtonImage, GameState.screenWidth / 2, 245, 17);
    }

    if (this.continueImage == null) {
      try {
        this.continueImage = Util.loadImage("/jiaodizhu");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u6309\u94ae\u9519\u8bef~~").append(e).toString());
      }
    } else {
      g.setClip(GameState.screenWidth / 2 - 15, 245 + (this.okButtonImage.getHeight() - 15) / 2, 31, 15);
      g.drawImage(this.continueImage, GameState.screenWidth / 2 - 15 - 188, 245 + (this.okButtonImage.getHeight() - 15) / 2, 20);
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * Same caching and paging as drawPagedText, with the caller's position, width, line count and
   * colour; the pager sits at labelX on y 190.
   */
  private void drawPagedTextBox(Graphics g, String text, int x, int y, int width, int lines, int color, int labelX, int labelY)
  {
    g.setColor(0);
    g.setFont(smallFont);
    if (!this.wrappedSource.equals(text)) {
      this.wrappedSource = text;
      this.wrappedLines = breakLines(text, width, 0, smallFont);
      pageCount = this.wrappedLines.length / lines;
      if (this.wrappedLines.length % lines != 0) {
        pageCount++;
      }
    }

    int index = pageIndex * lines;
    int row = 0;
    for (; index < this.wrappedLines.length && row < lines; index++, row++) {
      drawTextLine(g, this.wrappedLines[index], x, y + row * smallLineHeight + 2, 0, color, 20);
    }

    if (pageCount > 1) {
      drawTextLine(g, new StringBuffer().append(pageIndex + 1).append("/").append(pageCount).toString(), labelX, 190, 0, 16776960, 33);
      boolean hasNext = pageIndex != pageCount - 1;
      boolean hasPrevious = pageIndex != 0;
      if (hasPrevious) {
        drawTextLine(g, "<<", labelX - 30, 190, 0, 16776960, 33);
      }
      if (hasNext) {
        drawTextLine(g, ">>", labelX + 30, 190, 0, 16776960, 33);
      }
    }
  }

  /**
   * Draws the hint box, a copy of the bid row and the tutorial image, then highlights step 0 the
   * bid row, step 1 the tutorial image and steps 2 to 4 the left, centre and right of the bottom
   * bar.
   */
  private void drawTutorial(Graphics g) {
    // the tutorial is drawn shifted 205 pixels to the left
    g.translate(-205, 0);
    drawPanel(gfx, 20, 50, GameState.screenWidth - 40, 128);
    gfx.setColor(255);
    gfx.drawString("\u6559\u5b66\u63d0\u793a", GameState.screenWidth / 2, 55, 17);
    // The clip is widened to the left so the shifted drawing is not cut off.
    g.setClip(-205, 0, GameState.screenWidth + 205, GameState.screenHeight);
    drawPagedTextBox(gfx, GameConfig.tutorialHints[tutorialStep], 25, 80, GameState.screenWidth - 50, 6, 255, GameState.screenWidth >> 1, 190);
    gfx.setColor(0);
    g.setClip(-205, 0, GameState.screenWidth + 410, GameState.screenHeight);

    for (int i = 0; i < 4; i++) {
      gfx.fillRect(25 + i * 50, bidRowY, this.bidCellWidth, 25);
    }

    if (!bidTaken[1]) {
      gfx.setColor(16711680);
    } else {
      gfx.setColor(255);
    }
    gfx.drawString("1\u5206", 80, bidRowY + 3, 0);

    if (!bidTaken[2]) {
      gfx.setColor(16711680);
    } else {
      gfx.setColor(255);
    }
    gfx.drawString("2\u5206 ", 130, bidRowY + 3, 0);

    if (!bidTaken[3]) {
      gfx.setColor(16711680);
    } else {
      gfx.setColor(255);
    }
    gfx.drawString("3\u5206", 180, bidRowY + 3, 0);

    gfx.setColor(16711680);
    gfx.drawString("\u4e0d\u53eb", 25, bidRowY + 3, 0);

    if (tutorialImage == null) {
      try {
        tutorialImage = Util.loadImage("/jiaoxue");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u6559\u5b66 jiaoxue.png\u56fe\u7247\u9519\u8bef").append(e).toString());
      }
    } else {
      g.drawImage(tutorialImage, 26, 255, 20);
    }

    switch (tutorialStep) {
    case 0:
      drawBlinkBorder(24, 229, 192 + this.bidCellWidth / 4, 26);
      fingerAnim.play(1, false);
      fingerAnim.advance(1);
      fingerAnim.drawAt(gfx, GameState.screenWidth / 2, 205);
      break;
    case 1:
      drawBlinkBorder(26, 255, 189, 42);
      fingerAnim.play(1, false);
      fingerAnim.advance(1);
      fingerAnim.drawAt(gfx, 115, 244);
      break;
    case 2:
      drawBlinkBorder(0, 300, 37, 19);
      fingerAnim.play(1, false);
      fingerAnim.advance(1);
      fingerAnim.drawAt(gfx, 15, 292);
      break;
    case 3:
      drawBlinkBorder(100, 300, 37, 19);
      fingerAnim.play(1, false);
      fingerAnim.advance(1);
      fingerAnim.drawAt(gfx, 113, 292);
      break;
    case 4:
      drawBlinkBorder(GameState.screenWidth - 38, 300, 37, 19);
      fingerAnim.play(1, false);
      fingerAnim.advance(1);
      fingerAnim.drawAt(gfx, GameState.screenWidth - 27, 292);
      break;
    default:
      break;
    }

    g.translate(205, 0);
  }

  /**
   * The record layout is int level, int seat1Character, int seat2Character, boolean
   * extraLevelUnlocked, then three money ints: 25 bytes. loadProgress reads the fields in this
   * order, so both must change together. Record 1 is overwritten in place after the first save.
   */
  public static void saveProgress() {
    // Exceptions in either step are swallowed, so a failed save leaves any earlier record as it
    // was.
    byte[] data = null;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(level);
      out.writeInt(GameConfig.seat1Character);
      out.writeInt(GameConfig.seat2Character);
      out.writeBoolean(extraLevelUnlocked);
      for (int i = 0; i < 3; i++) {
        out.writeInt(GameLevel.getMoney(i));
      }
      data = bytes.toByteArray();
      bytes.close();
      out.close();
    } catch (Exception e) {
    }
    try {
      RecordStore store = RecordStore.openRecordStore("DouDizhu", true);
      if (store.getNumRecords() > 0) {
        store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
        return;
      }
      store.addRecord(data, 0, data.length);
      store.closeRecordStore();
    } catch (Exception e) {
    }
  }

  /**
   * Returns false for an empty store or any read error; fields read before an error keep their new
   * values. Money goes into both GameLevel.playerMoney and setMoney.
   */
  private static boolean loadProgress() {
    try {
      RecordStore store = RecordStore.openRecordStore("DouDizhu", true);
      if (store.getNumRecords() <= 0) {
        store.closeRecordStore();
        return false;
      }
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      ByteArrayInputStream bytes = new ByteArrayInputStream(record);
      DataInputStream in = new DataInputStream(bytes);
      level = in.readInt();
      GameConfig.seat1Character = in.readInt();
      GameConfig.seat2Character = in.readInt();
      extraLevelUnlocked = in.readBoolean();
      for (int i = 0; i < 3; i++) {
        GameLevel.playerMoney[i] = in.readInt();
        GameLevel.setMoney(i, GameLevel.playerMoney[i]);
      }
      in.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The skip image loads on the first frame and is drawn from the next one.
   */
  private void drawEnding(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
    drawPagedTextBox(g, this.endingText, endTextX, endTextY, endTextWidth, endTextLines, 16777215, GameState.screenWidth >> 1, 190);

    if (this.skipButtonImage == null) {
      try {
        this.skipButtonImage = Util.loadImage("/tiaoguojixu");
        return;
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u56fe\u7247\u9519\u8bef").append(e).toString());
        return;
      }
    }
    g.setClip(5, 300, 36, 20);
    g.drawImage(this.skipButtonImage, -31, 300, 0);
  }

  /**
   * Like drawSettlement, plus the current upload score centred just above the button.
   */
  private void drawContinue(Graphics g) {
    drawPanel(g, 32, 70, 176, 130);
    drawRewardBanner(g, 80, 52, 1);
    HitZone[] zones = statsAnim.getFrame().getHitZones();

    for (int i = 0; i < 3; i++) {
      int x = zones[i].posX + GameState.centerX;
      int y = zones[i].posY + GameState.centerY;
      if (i == 0) {
        drawTitle(playerTitle, x, y);
      } else {
        drawCharacterName(seatCharacters[i], x, y);
      }
      int valueX = zones[i + 6].posX + GameState.centerX + zones[i + 6].width + 10;
      int valueY = zones[i + 6].posY + GameState.centerY;
      drawDigits(remainDigitsImage, String.valueOf(GameLevel.getMoney(i)), valueX, valueY, 24);
    }

    if (this.okButtonImage == null) {
      try {
        this.okButtonImage = Util.loadImage("/anniu1");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u786e\u5b9a\u6309\u94ae\u7684\u5e95\u6846\u4e3a\u7a7a~~").append(e).toString());
      }
    } else {
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.drawImage(this.okButtonImage, GameState.screenWidth / 2, 200, 17);
    }

    RecommendScreen.drawOutlinedText(g, new StringBuffer().append("\u5f53\u524d\u79ef\u5206\uff1a").append(GameMain.scoreToUpload).toString(), GameState.centerX, 195,
        33, 0, -1);

    if (this.continueImage == null) {
      try {
        this.continueImage = Util.loadImage("/jiaodizhu");
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("\u52a0\u8f7d\u7ee7\u7eed\u6309\u94ae\u9519\u8bef~~").append(e).toString());
      }
    } else {
      g.setClip(GameState.screenWidth / 2 - 15, 200 + (this.okButtonImage.getHeight() - 15) / 2, 31, 15);
      g.drawImage(this.continueImage, GameState.screenWidth / 2 - 15 - 188, 200 + (this.okButtonImage.getHeight() - 15) / 2, 20);
    }

    gfx.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
  }

  /**
   * One int per item name in record 1 of "DaoJu", in item order; loadItems reads the same count
   * back into ItemManager.
   */
  public static void saveItems() {
    byte[] data = null;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int i = 0; i < ItemManager.itemNames.length; i++) {
        out.writeInt(ItemManager.itemCount(i));
      }
      data = bytes.toByteArray();
      bytes.close();
      out.close();
    } catch (Exception e) {
    }
    try {
      RecordStore store = RecordStore.openRecordStore("DaoJu", true);
      if (store.getNumRecords() > 0) {
        store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
        return;
      }
      store.addRecord(data, 0, data.length);
      store.closeRecordStore();
    } catch (Exception e) {
    }
  }

  private static boolean loadItems()
  {
    try {
      RecordStore store = RecordStore.openRecordStore("DaoJu", true);
      if (store.getNumRecords() <= 0) {
        store.closeRecordStore();
        return false;
      }
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      ByteArrayInputStream bytes = new ByteArrayInputStream(record);
      DataInputStream in = new DataInputStream(bytes);
      for (int i = 0; i < ItemManager.itemNames.length; i++) {
        ItemManager.setItemCount(i, in.readInt());
      }
      in.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * With none of the item, unlocked games show its type name with the empty hint and locked games
   * the verification text, both with confirm and back. Otherwise the reward label for
   * GameMain.paymentPoint, the type name and the success text show with confirm only.
   */
  private void drawPurchase(Graphics g) {
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
    g.setColor(16777215);
    g.drawString("\u63d0\u793a", GameState.centerX, 30, 33);

    if (ItemManager.itemCounts[selectedItemIndex] <= 0) {
      if (GameMain.unlockFlags[0]) {
        drawPagedText(g, new StringBuffer().append(GameMain.cardTypeNames[selectedItemIndex]).append(GameConfig.emptyQuantityHint).toString(), 0, 30, 8);
      } else {
        drawPagedText(g, GameConfig.verificationRequiredMessage, 0, 30, 8);
      }
      RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      RecommendScreen.drawOutlinedText(g, "\u8fd4\u56de", GameState.screenWidth - GameConstants.baseFont.stringWidth("\u8fd4\u56de") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      return;
    }

    drawPagedText(g, new StringBuffer().append(GameMain.rewardLabels[GameMain.paymentPoint]).append(GameMain.cardTypeNames[selectedItemIndex])
        .append(GameConfig.purchaseSuccessMessage).toString(), 0, 30, 8);
    RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
  }

  /**
   * A player out of money sees the coin shortage text with confirm and back; otherwise the coin
   * purchase success text with confirm.
   */
  private void drawGameOver(Graphics g)
  {
    g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    g.setColor(0);
    g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
    g.setColor(16777215);
    g.drawString("\u63d0\u793a", GameState.centerX, 30, 33);

    if (GameLevel.isPlayerOut()) {
      drawPagedText(g, GameConfig.insufficientCoinsMessage, 0, 30, 8);
      RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      RecommendScreen.drawOutlinedText(g, "\u8fd4\u56de", GameState.screenWidth - GameConstants.baseFont.stringWidth("\u8fd4\u56de") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
      return;
    }
    drawPagedText(g, GameConfig.coinPurchaseSuccessMessage, 0, 30, 8);
    RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
  }

  /**
   * Phase 2 shows the score and a confirm label. Phase 3 fills the screen and picks the upload
   * dialog by main.serverState; drawing a dialog also moves 0 to 1, 2 to 3, 4 to 5 and 7 to 8, the
   * values updateWin reacts to.
   */
  private void drawWinPanel(Graphics g)
  {
    switch (this.winPhase) {
    case 2:
      drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
      RecommendScreen.drawOutlinedText(g, new StringBuffer().append("\u5f53\u524d\u79ef\u5206\uff1a").append(GameMain.scoreToUpload).toString(),
          GameState.centerX, GameState.centerY - 5, 33, 16776960, 16711680);
      RecommendScreen.drawOutlinedText(g, "\u786e\u5b9a", GameState.centerX, GameState.centerY + 95 - 10, 33, 0, 16711935);
      return;
    case 3:
      g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      g.setColor(536648);
      g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

      switch (main.serverState) {
      case 0:
      case 1:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, new StringBuffer()
            .append("\u8d62\u4e00\u5c40\u83b7\u5f975\u5206\uff0c\u8f93\u4e00\u5c40\u83b7\u5f972\u5206\uff0c\u60a8\u73b0\u5728\u7684\u79ef\u5206\uff1a")
            .append(GameMain.scoreToUpload)
            .append("\u5206\u3002\u4e0a\u4f20\u79ef\u5206\u5373\u53ef\u4fdd\u5b58\u81f3\u793e\u533a\u5e76\u4e0e\u5176\u4ed6QQ\u73a9\u5bb6\u5206\u4eab\u3002")
            .toString(), GameState.centerX - 88 + 5, GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX, GameState.screenHeight - 5);
        Util.drawButtons(g, "\u514d\u8d39\u4e0a\u4f20", "\u53d6\u6d88", GameState.screenWidth, GameState.screenHeight, 0);
        main.serverState = 1;
        return;
      case 2:
      case 3:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, new StringBuffer()
            .append("\u606d\u559c\u79ef\u5206\u4e0a\u4f20\u6210\u529f\uff0c\u60a8\u5f53\u524d\u6700\u9ad8\u79ef\u5206\u4e3a\uff1a")
            .append(GameMain.scoreToUpload).toString(), GameState.centerX - 88 + 5, GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX,
            GameState.screenHeight - 5);
        Util.drawButtons(g, "QQ\u793e\u533a", "\u8fd4\u56de\u6e38\u620f", GameState.screenWidth, GameState.screenHeight, 0);
        main.serverState = 3;
        return;
      case 4:
      case 5:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, "\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\u8bf7\u91cd\u8bd5\u3002", GameState.centerX - 88 + 5,
            GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX, GameState.screenHeight - 5);
        Util.drawButtons(g, "\u786e\u5b9a", "\u8fd4\u56de\u6e38\u620f", GameState.screenWidth, GameState.screenHeight, 0);
        main.serverState = 5;
        return;
      case 6:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, "\u79ef\u5206\u4e0a\u4f20\u4e2d...", GameState.centerX - 88 + 5, GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX,
            GameState.screenHeight - 5);
        return;
      case 7:
      case 8:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, new StringBuffer()
            .append("\u5f53\u524d\u79ef\u5206\u4f4e\u4e8e\u4ee5\u5f80\u6700\u9ad8\u5206\uff0c\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\uff0c\u60a8\u7684\u5f53\u524d\u6700\u9ad8\u79ef\u5206\u4e3a\uff1a")
            .append(this.serverBest).toString(), GameState.centerX - 88 + 5, GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX, GameState.screenHeight - 5);
        Util.drawButtons(g, "QQ\u793e\u533a", "\u8fd4\u56de\u6e38\u620f", GameState.screenWidth, GameState.screenHeight, 0);
        main.serverState = 8;
        return;
      // 9 waits for main.getServerScore to give a positive best, then 10 goes to the below-best
      // dialog, 7, when that best beats scoreToUpload, or to the success dialog, 2, otherwise.
      case 9:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        this.serverBest = main.getServerScore();
        if (this.serverBest > 0) {
          main.serverState = 10;
          return;
        }
        return;
      case 10:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        if (this.serverBest > GameMain.scoreToUpload) {
          main.serverState = 7;
          return;
        }
        if (this.serverBest <= GameMain.scoreToUpload) {
          main.serverState = 2;
          return;
        }
        return;
      // 11 shows the uploading text, requests data 1001 from main.mboxClient and parks in 6, which
      // nothing in this class moves on from.
      case 11:
        drawPanel(g, GameState.centerX - 88, GameState.centerY - 95, 176, 190);
        drawUploadText(g, "\u79ef\u5206\u4e0a\u4f20\u4e2d...", GameState.centerX - 88 + 5, GameState.centerY - 95 + 5, 166, 7, 0, GameState.centerX,
            GameState.screenHeight - 5);
        main.serverState = 6;
        main.mboxClient.requestData(1001);
        return;
      default:
        return;
      }
    default:
      break;
    }
  }

  /**
   * Reads the int that updateSettlement writes to "propmt_H". An empty store leaves
   * GameMain.scoreToUpload untouched.
   */
  public static void loadScore() {
    try {
      RecordStore store = RecordStore.openRecordStore("propmt_H", true);
      if (store.getNumRecords() > 0) {
        byte[] record = store.getRecord(1);
        ByteArrayInputStream bytes = new ByteArrayInputStream(record);
        DataInputStream in = new DataInputStream(bytes);
        GameMain.scoreToUpload = in.readInt();
        bytes.close();
        in.close();
      }
      store.closeRecordStore();
    } catch (Exception e) {
      System.out.println(e.toString());
    }
  }

  /**
   * A fixed-size drawPagedText for the upload dialog: 166 pixels wide, 7 black lines a page, pager
   * at labelX and labelY.
   */
  private void drawUploadText(Graphics g, String text, int x, int y, int width, int lines, int color, int labelX, int labelY)
  {
    g.setColor(0);
    g.setFont(smallFont);
    if (!this.wrappedSource.equals(text)) {
      this.wrappedSource = text;
      this.wrappedLines = breakLines(text, 166, 0, smallFont);
      pageCount = this.wrappedLines.length / 7;
      if (this.wrappedLines.length % 7 != 0) {
        pageCount++;
      }
    }

    int index = pageIndex * 7;
    int row = 0;
    for (; index < this.wrappedLines.length && row < 7; index++, row++) {
      drawTextLine(g, this.wrappedLines[index], x, y + row * smallLineHeight + 2, 0, 0, 20);
    }

    if (pageCount > 1) {
      drawTextLine(g, new StringBuffer().append(pageIndex + 1).append("/").append(pageCount).toString(), labelX, labelY, 0, 16776960, 33);
      boolean hasNext = pageIndex != pageCount - 1;
      boolean hasPrevious = pageIndex != 0;
      if (hasPrevious) {
        drawTextLine(g, "<<", labelX - 30, labelY, 0, 16776960, 33);
      }
      if (hasNext) {
        drawTextLine(g, ">>", labelX + 30, labelY, 0, 16776960, 33);
      }
    }
  }
}
