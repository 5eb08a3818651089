/*
 * Runs the game's front end: splash logos, a sound prompt, five intro animations, an animated main
 * menu, and the screens it leads to (help, about, sound, ranking, exit confirmations). update()
 * reads the key flags in GameState once per tick, moves the static state field between the
 * constants below, and then clears the input. render() draws the current state, but it also
 * advances splash timing and loads some images on first use. handleTouch turns taps into key codes
 * through GameState.setState, so touch input reaches update by the same path as keys. Images and
 * animations are loaded as they are needed, and onExit frees them; restartGame calls onExit before
 * it starts a LaunchThread.
 */
package unnamed;

import cat.platform.j2me.MainLet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameScreen implements GameScene {
	public GameMain game;

	/**
	 * Static, so it is shared by every instance, and the constructor can already change it through
	 * loadSplashFrames.
	 */
	public static int state;
	/**
	 * Values 2 to 10 must stay contiguous and in this order. Menu navigation in update steps state
	 * with ++ and --, and render picks the menu strip frame as state - MENU_START.
	 */
	private static final int STATE_SPLASH = 0, STATE_INTRO = 1, MENU_NEW_GAME = 2, MENU_CONTINUE = 3, MENU_SOUND = 4, MENU_HELP = 5, MENU_ABOUT = 6,
			MENU_MORE_GAMES = 7, MENU_RANKING = 8, MENU_COMMUNITY = 9, MENU_EXIT = 10, STATE_SLOT_SELECT = 11, STATE_HELP = 12, STATE_ABOUT = 13,
			STATE_EXIT_CONFIRM = 14, STATE_GAME_OVER = 15, STATE_SOUND_PROMPT = 16, STATE_GAME_END = 18, STATE_SOUND = 19, STATE_MORE_GAMES = 99,
			STATE_QUIT_CONFIRM = 111, STATE_RANKING = 112;
	/**
	 * Index into animations during the intro; update only increments it while it is 3 or less, so
	 * it stays within 0 to 4.
	 */
	private int stage;
	private AnimResource[] animations = null;

	private AnimResource portrait = null;
	/**
	 * Splash logos read from /logo0.png upward; render clears each entry once that logo has been
	 * shown.
	 */
	private Image frames[];

	private Image overlay = null, menuBackground = null, skipImage;

	/**
	 * Static because drawTiledBackground is static; it must be loaded (by loadResources) before
	 * any screen calls that method.
	 */
	private static Image background = null;

	private static int frameCount = 1;

	/**
	 * The first sprite of animations[0], moved to the screen centre by loadResources; the intro
	 * uses it as its clip window.
	 */
	private static Sprite clipRect = null;
	public static String extraText = "";
	/**
	 * Tile offset shared by every screen that draws the background; each drawTiledBackground call
	 * advances both by one pixel.
	 */
	private static int scrollX = 0, scrollY = 0;
	private static final int MENU_START = 2, FRAME_DELTA = 1;
	/**
	 * scrollOffset starts at the bottom of the About text band, so the text scrolls in from below.
	 * The handler for STATE_ABOUT restores this same value whenever About is left.
	 */
	private int frameTimer, splashIndex, phase, scrollOffset = GameState.screenHeight - topMargin - GameConstants.fontLineHeight, scrollSpeed = 2;

	private static String helpLines[], aboutLines[];

	/**
	 * PHASE_INIT is the intro phase that loadResources sets; update also tests phase == 1 in the
	 * intro. SPLASH_DELAY counts drawn frames per splash logo.
	 */
	private static final int PHASE_INIT = 0, PHASE_ENTERING = 2, PHASE_MENU_SHOW = 3, PHASE_MENU_SMOOTH = 4, PHASE_MENU_ANIMATE = 5, SPLASH_DELAY = 3 * 20;
	/**
	 * helpPageCount is only set by loadHelpLines, which the constructor calls.
	 */
	private static int helpPageCount, margin = 25, topMargin = 10;
	public static int menuFlag = 0;
	private int helpPage;
	private String soundPrompt = "是否开启音乐？";
	/**
	 * option picks the on (0) or off (1) row in the sound screen; choice picks a save slot (0 or
	 * 1).
	 */
	private int option, choice = 0;
	private AnimResource pointerAnim;
	private Image soundImage = null;
	/**
	 * Each row holds two corner points spanning a 70-pixel square: the first at bottom-left, the
	 * second at bottom-right.
	 */
	private int buttonAreas[][] = { { 0, GameState.screenHeight - 70, 70, GameState.screenHeight }, { GameState.screenWidth - 70, GameState.screenHeight - 70, GameState.screenWidth, GameState.screenHeight } };
	/**
	 * Spans the whole screen, so in the first menu item any tap counts.
	 */
	private int cancelArea[] = { 0, 0, GameState.screenWidth, GameState.screenHeight };

	private static int splashDelay = SPLASH_DELAY;

	/**
	 * True when the record store is empty; the menu then skips the Continue item.
	 */
	private static boolean firstRun = false;

	/**
	 * Splits the help text on "|" and wraps each piece to the screen width minus both margins,
	 * then sets helpPageCount. For example, with a 320-pixel screen, topMargin 10 and 20-pixel
	 * lines, a page holds (320-20-20)/20-2 = 12 lines, so 30 wrapped lines need 2 full pages plus
	 * 1 partial, 3 in all.
	 */
	private static String[] loadHelpLines() {
		String rawText = "按4键、6键可以进行选择，按2键挑出你要出的牌，按5键出牌或调出菜单，左软键提示，右软键过牌。|单牌：单独一张牌|对子：两张一样的|顺子：五张以上的连牌|双顺：三对或更多的连续对牌（如： 334455 、 7788991010JJ ）。|三顺：二个或更多的连续三张牌（如： 333444 、 555666777888 ）。|飞机：三顺＋同数量的对牌。 如： 444555+7799 或 333444555+7799JJ |四带二：四张牌＋两手牌。（注意：四带二不是炸弹）。| 如： 5555 ＋ 3 ＋ 8 或 4444 ＋ 55 ＋ 77 。| 炸弹：四张同数值牌（如四个 7 ）。|火箭：即双王（大王和小王），最大的牌。| "
				+ extraText;
		// extraText is read only here, and only when a GameScreen is constructed, so it has to be
		// set before then to show up in help.
		final int lineWidth = GameState.screenWidth - (margin << 1);
		String[] tokens = Util.split(rawText, "|");
		Vector lines = new Vector();
		for (int i = 0; i < tokens.length; i++) {
			String[] wrapped = Util.wrapText(GameConstants.baseFont, tokens[i], lineWidth);
			for (int j = 0; j < wrapped.length; j++) {
				lines.addElement(wrapped[j]);
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		lines = null;
		// Uses the same formula as drawHelp; if the two differ, page counts and the lines drawn
		// fall out of step.
		int linesPerPage = (GameState.screenHeight - (topMargin << 1) - GameConstants.fontLineHeight) / GameConstants.fontLineHeight - 2;
		helpPageCount = result.length / linesPerPage + (result.length % linesPerPage == 0 ? 0 : 1);
		return result;
	}

	/**
	 * Splits and wraps the About text in the same way as the help text, but computes no paging,
	 * because drawAbout scrolls it instead.
	 */
	private static String[] loadAboutLines() {
		String text = "游戏版本：|V1.0|服务提供商：|示例软件有限公司|客服电话：|000-00000000|客服EMAIL：|service@mail.example|示例软件是致力于AAA质量游戏的开发和运营，在游戏中向用户提供更多情感和吸引力，为用户提供全新的娱乐互动生活方式。";
		String[] tokens = Util.split(text, "|");
		Vector lines = new Vector();
		for (int i = 0; i < tokens.length; i++) {
			String[] wrapped = Util.wrapText(GameConstants.baseFont, tokens[i], GameState.screenWidth - (margin << 1));
			for (int j = 0; j < wrapped.length; j++) {
				lines.addElement(wrapped[j]);
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		lines = null;
		return result;
	}

	/**
	 * frames is an instance field and is still null here, so every new screen reloads its splash
	 * logos.
	 */
	public GameScreen(GameMain game) {
		this.game = game;
		helpLines = loadHelpLines();
		aboutLines = loadAboutLines();
		if (frames == null)
			loadSplashFrames();
	}

	public final void onEnter() {
	}

	/**
	 * Tries /logo0.png to /logo98.png in order and stops at the first missing index above 0; a
	 * failed load is treated as missing. A missing logo0 does not stop the loop, so frameCount may
	 * end at 0.
	 */
	private void loadSplashFrames() {
		Vector buffer = new Vector();
		for (int i = 0; i < 99; i++) {
			Image img = null;
			try {
				img = Image.createImage("/logo" + i + ".png");
			} catch (IOException ioe) {

			}
			if (img == null) {
				if (i != 0) {
					break;
				}
				// no splash logo: go straight to the sound prompt
				state = STATE_SOUND_PROMPT;
			} else {
				buffer.addElement(img);
			}
		}
		frameCount = buffer.size();
		frames = new Image[frameCount];
		buffer.copyInto(frames);
		buffer.removeAllElements();
		buffer = null;
	}

	/**
	 * Each branch that reaches the end of the switch clears the key state with
	 * GameState.resetState, so a press is handled once.
	 */
	public final void update() {
		switch (state) {
		case STATE_SPLASH:
			break;
		case STATE_INTRO:
			// When an intro animation finishes, the next one of the five starts. After the last
			// one, the portrait animation takes over in PHASE_ENTERING and state moves to the
			// first menu item.
			if (phase == 1) {
				animations[stage].reset();
			} else {
				animations[stage].advance(FRAME_DELTA);
			}
			if (animations[stage].finished) {
				if (stage <= 3) {
					++stage;
				} else {
					// The first pass only creates the portrait. A later pass restarts its sequence
					// 0 for a single loop.
					if (portrait == null) {
						portrait = new AnimResource("/tunvlang.bin");
					} else {
						portrait.play(0, true);
						portrait.setLoops(1);
					}
					phase = PHASE_ENTERING;
					state = MENU_NEW_GAME;
				}
			}
			// In phase 1 at the last stage, any input opens the menu. Otherwise only the right
			// soft key (or the bottom-right tap mapped in handleTouch) skips the intro.
			if (stage == 4 && phase == 1) {
				if (GameState.hasState()) {
					releaseAnimations();
					enterGame();
				}
			} else if (GameState.isRightSoftPressed()) {
				releaseAnimations();
				enterGame();
			}
			break;
		case MENU_NEW_GAME:
		case MENU_CONTINUE:
		case MENU_SOUND:
		case MENU_HELP:
		case MENU_ABOUT:
		case MENU_MORE_GAMES:
		case MENU_RANKING:
		case MENU_COMMUNITY:
		case MENU_EXIT:
			// while the portrait animates, the input state is left as it is
			if (phase == PHASE_ENTERING) {
				portrait.advance(FRAME_DELTA);
				if (portrait.finished) {
					portrait.play(1, true);
					phase = PHASE_MENU_SHOW;
				}
				return;
			} else if (phase == PHASE_MENU_SHOW) {
				portrait.advance(FRAME_DELTA);
				if (GameState.hasState()) {
					releaseAnimations();
					enterGame();
				}
				return;
			} else if (phase == PHASE_MENU_SMOOTH) {
				portrait.advance(FRAME_DELTA);
				if (portrait.finished) {
					portrait.play(3, true);
					phase++;
				}
				return;
			} else {
				portrait.reset();
				// menu items run from 2 to 10; item 3 is skipped when there is no saved record
				if (GameState.isLeftPressed() || GameState.isUpPressed()) {
					if (--state == MENU_CONTINUE && firstRun)
						state--;
					if (state < MENU_NEW_GAME)
						state = MENU_EXIT;
				} else if (GameState.isRightPressed() || GameState.isDownPressed()) {
					if (++state == MENU_CONTINUE && firstRun)
						state++;
					if (state > MENU_EXIT)
						state = MENU_NEW_GAME;
				} else if (GameState.isFirePressed() || GameState.isLeftSoftPressed()) {
					switch (state) {
					// Both game starts go through restartGame, which frees this screen's resources
					// and loads the game on a LaunchThread.
					case MENU_NEW_GAME:
						DouDizhuScreen.startNewGame = true;
						GameConfig.resetRound();
						restartGame();
						break;
					case MENU_CONTINUE:
						DouDizhuScreen.startNewGame = false;
						restartGame();
						DouDizhuScreen.tutorialPending = false;
						break;
					case MENU_SOUND:
						state = STATE_SOUND;
						break;
					case MENU_HELP:
						state = STATE_HELP;
						// Help plays its own track, and leaving help in STATE_HELP switches back to
						// "open".
						if (GameState.audioEnabled) {
							game.releaseMusic();
							game.playMusic("teach");
						}
						break;
					case MENU_ABOUT:
						state = STATE_ABOUT;
						break;
					case MENU_MORE_GAMES:
						state = STATE_MORE_GAMES;
						break;
					case MENU_RANKING:
						// The ranking screen shows a status message until game.serverRecords is
						// filled.
						state = STATE_RANKING;
						game.requestServerData();
						break;
					case MENU_COMMUNITY:
						game.startMBoxSession();
						break;
					case MENU_EXIT:
						state = STATE_EXIT_CONFIRM;
						break;
					}
				} else if (GameState.isRightSoftPressed()) {
					state = STATE_QUIT_CONFIRM;
				}
			}
			break;
		case STATE_EXIT_CONFIRM:
			if (GameState.isConfirmPressed()) {
				// Confirming hands control to recommendScreen; declining puts the cursor back on
				// the Exit item.
				game.setScene(game.recommendScreen, -1, false, true, false);
			} else if (GameState.isRightSoftPressed()) {
				state = MENU_EXIT;
			}
			break;
		case STATE_MORE_GAMES:
			if (GameState.isConfirmPressed()) {
				try {
					game.releaseMusic();
					// Opens the GameCenterUrl application property through the platform and then
					// exits. If anything throws, the trace is printed and this screen stays.
					MainLet.instance.platformRequest(MainLet.instance.getAppProperty("GameCenterUrl"));
					GameMain.instance.exitGame();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A plain if rather than an else-if, so it is checked even after the confirm branch.
			if (GameState.isRightSoftPressed()) {
				state = MENU_NEW_GAME;
			}
			break;
		case STATE_QUIT_CONFIRM:
			if (GameState.isFirePressed() || GameState.isLeftSoftPressed()) {
				game.setScene(game.recommendScreen, -1, false, true, false);
			} else if (GameState.isRightSoftPressed()) {
				state = MENU_NEW_GAME;
			}
			break;
		case STATE_RANKING:
			if (GameState.isLeftSoftPressed()) {
				game.startMBoxSession();
			} else if (GameState.isRightSoftPressed()) {
				// Dropping the records and resetting serverStatus to -1 makes the next visit show
				// the waiting text until fresh data arrives.
				game.serverRecords = null;
				System.gc();
				game.serverStatus = -1;
				state = MENU_NEW_GAME;
			}
			break;
		case STATE_HELP:
			// scrolling
			if (GameState.isUpPressed() || GameState.isLeftPressed()) {
				if (helpPage > 0) {
					helpPage--;
				}
			} else if (GameState.isDownPressed() || GameState.isRightPressed()) {
				// Keeps helpPage within 0 to helpPageCount - 1.
				if (helpPage < helpPageCount - 1) {
					helpPage++;
				}
			} else if (GameState.isFirePressed() || GameState.isConfirmPressed() || GameState.isRightSoftPressed()) {
				helpPage = 0;
				state = MENU_HELP;
				if (GameState.audioEnabled) {
					game.releaseMusic();
					game.playMusic("open");
				}
			}
			break;
		case STATE_ABOUT:
			if (GameState.isConfirmPressed() || GameState.isRightSoftPressed()) {
				// Restores the starting scroll so the next visit scrolls in from below again.
				state = MENU_ABOUT;
				scrollOffset = GameState.screenHeight - topMargin - GameConstants.fontLineHeight;
				scrollSpeed = 2;
			}
			break;
		case STATE_GAME_OVER:
			if (GameState.isConfirmPressed()) {
				state = MENU_NEW_GAME;
			} else if (GameState.isRightSoftPressed()) {
				GameMain.instance.exitGame();
			}
			break;
		case STATE_SOUND:
			if (GameState.isConfirmPressed()) {
				switch (option) {
				case 0: //开启
					// Music starts only when it is off, so confirming "on" again does not restart
					// the track.
					if (!GameState.audioEnabled) {
						game.playMusic("open");
						GameState.audioEnabled = true;
					}
					break;
				case 1: //关闭
					GameState.audioEnabled = false;
					game.releaseMusic();
					break;
				}
			} else if (GameState.isRightSoftPressed()) {
				state = MENU_NEW_GAME;
			} else if (GameState.isUpPressed()) {
				option = 0;
			} else if (GameState.isDownPressed()) {
				option = 1;
			}
			break;
		case STATE_SOUND_PROMPT:
			// Both answers lead to STATE_INTRO; its resources were loaded when the splash ended,
			// or render loads them on first draw.
			if (GameState.isFirePressed() || GameState.isConfirmPressed()) {
				GameState.audioEnabled = true;
				game.playMusic("open");
				state = STATE_INTRO;
			} else if (GameState.isRightSoftPressed()) {
				GameState.audioEnabled = false;
				game.releaseMusic();
				state = STATE_INTRO;
			}
			break;
		case STATE_GAME_END:
			if (GameState.isConfirmPressed()) {
				state = MENU_NEW_GAME;
			} else if (GameState.isRightSoftPressed()) {
				GameMain.instance.exitGame();
			}
			break;
		case STATE_SLOT_SELECT:
			if (GameState.isUpPressed() || GameState.isLeftPressed()) {
				choice = 0;
			} else if (GameState.isDownPressed() || GameState.isRightPressed()) {
				choice = 1;
			} else if (GameState.isFirePressed() || GameState.isConfirmPressed()) {
				// A flagged slot only releases resources through onExit; an unflagged one restarts
				// the game through restartGame.
				if (GameState.slotFlags[choice]) {
					onExit();
				} else {
					restartGame();
				}
			} else if (GameState.isRightSoftPressed()) {
				state = MENU_CONTINUE;
			}
			break;
		}
		GameState.resetState();
	}

	/**
	 * onExit runs first so this screen's images and animations are freed before LaunchThread
	 * begins loading, with progress set to 0 of 100.
	 */
	private void restartGame() {
		onExit();
		game.loadProgress = 0;
		game.loadTarget = 100;
		Thread thread = new LaunchThread(this);
		thread.start();
	}

	public final void render(Graphics g) {
		switch (state) {
		// Splash timing advances in render, not in update, so it counts drawn frames. Each logo is
		// released as soon as it has been shown. This state is never drawn with an empty frames
		// array, because a missing logo0 moves state to STATE_SOUND_PROMPT first.
		case STATE_SPLASH:
			// -1 sets every colour bit, so the backdrop is white.
			g.setColor(-1);
			g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.drawImage(frames[splashIndex], (GameState.screenWidth >> 1), (GameState.screenHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
			// With splashDelay 60, frameTimer runs 0 to 60 while the logo is drawn, so each logo
			// stays for 61 drawn frames before the next.
			if (frameTimer < splashDelay) {
				++frameTimer;
			} else {
				frameTimer = 0;
				if (splashIndex < frameCount - 1) {
					frames[splashIndex] = null;
					++splashIndex;
				} else {
					frames = null;
					state = STATE_SOUND_PROMPT;
					// The intro resources load here, before the sound prompt, so STATE_INTRO finds
					// them ready.
					loadResources();
				}
			}
			break;
		case STATE_INTRO:
			// Covers the path where the splash never finished in render (no logo0), so
			// loadResources has not yet run.
			if (background == null) {
				loadResources();
			}
			drawTiledBackground(g, clipRect.posX, clipRect.posY, clipRect.width, clipRect.height);
			// While stage is 4 or less the animation is clipped to clipRect's columns, from the
			// top of the screen down to clipRect's bottom.
			if (stage <= 4) {
				g.setClip(clipRect.posX, 0, clipRect.width, clipRect.posY + clipRect.height);
			} else {
				g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			}
			if (phase == PHASE_INIT) {
				animations[stage].draw(g);
			} else {
				portrait.draw(g);
			}
			g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.setColor(0x00ffffff);
			// skipImage holds three frames side by side; the clip shows only the leftmost one, 4
			// pixels in from the bottom-right corner.
			int img_w = skipImage.getWidth() / 3;
			int img_h = skipImage.getHeight();
			int x = GameState.screenWidth - img_w - 4;
			int y = GameState.screenHeight - img_h - 4;
			g.setClip(x, y, img_w, img_h);
			g.drawImage(skipImage, x, y, 0);
			break;
		case MENU_NEW_GAME:
		case MENU_CONTINUE:
		case MENU_SOUND:
		case MENU_HELP:
		case MENU_ABOUT:
		case MENU_MORE_GAMES:
		case MENU_RANKING:
		case MENU_COMMUNITY:
		case MENU_EXIT:
			// Before the menu turns interactive the background starts 10 pixels down; after that
			// it fills the whole screen.
			if (phase < PHASE_MENU_SMOOTH) {
				drawTiledBackground(g, 0, 10, GameState.screenWidth, GameState.screenHeight);
			} else {
				drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
			}
			try {
				portrait.draw(g);
			} catch (Exception e) {
				System.out.println("为什么这样给我报的空指针" + e + " \n " + portrait);
			}

			// On the frame where the strip is loaded it is not drawn yet; drawing starts on the
			// next frame.
			if (menuBackground == null) {
				try {
					menuBackground = Util.loadImage("/caidanxuanxiang");
				} catch (Exception e) {
					System.out.println("加载图片 caidanxuanxiang 错误" + e);
				}
			} else {
				// The strip holds 9 frames, one per menu item. For state 5 it is shifted left by 3
				// frame widths, so the clip at (ix, iy) shows frame 3.
				int iw = menuBackground.getWidth() / 9;
				int ih = menuBackground.getHeight();
				int ix = (GameState.screenWidth - iw) >> 1;
				int iy = GameState.screenHeight - 50;
				if (phase == PHASE_MENU_ANIMATE) {
					g.setClip(ix, iy, iw, ih);
					g.drawImage(menuBackground, ix - iw * (state - MENU_START), iy, 0);
				}
			}
			g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			if (overlay != null) {
				g.drawImage(overlay, GameState.screenWidth, GameState.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}

			g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			break;
		case STATE_HELP:
			drawHelp(g);
			break;
		case STATE_ABOUT:
			drawAbout(g);
			break;
		case STATE_GAME_END:
			g.setColor(0);
			g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.setColor(0x00ffffff);
			RecommendScreen.drawText(g, "游戏结束", GameState.screenWidth / 2, GameState.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
			RecommendScreen.drawText(g, "返回菜单", 0, GameState.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			RecommendScreen.drawText(g, "退出游戏", GameState.screenWidth, GameState.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case STATE_GAME_OVER:
			g.setColor(0);
			g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.setColor(0x00ffffff);
			RecommendScreen.drawText(g, "游戏结束！", (GameState.screenWidth >> 1), (GameState.screenHeight >> 1), Graphics.HCENTER | Graphics.BOTTOM);
			RecommendScreen.drawText(g, "返回菜单", 0, GameState.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			RecommendScreen.drawText(g, "退出游戏", GameState.screenWidth, GameState.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case STATE_SOUND_PROMPT:
			g.setColor(0);
			g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.setColor(0x00ffffff);
			g.drawString(soundPrompt, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("是", 0, GameState.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("否", GameState.screenWidth, GameState.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case STATE_SLOT_SELECT:
			g.setColor(0x00ffffff);
			g.drawString("我没有画这个界面！", GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case STATE_EXIT_CONFIRM:
			g.setColor(0x00ffffff);
			drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
			RecommendScreen.drawOutlinedText(g, "是否退出游戏?", (GameState.screenWidth - GameConstants.baseFont.stringWidth("是否退出游戏?")) >> 1, (GameState.screenHeight - GameConstants.fontLineHeight)
					>> 1, 0, 0, -1);
			RecommendScreen.drawOutlinedText(g, "是", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			RecommendScreen.drawOutlinedText(g, "否", GameState.screenWidth - GameConstants.baseFont.stringWidth("否") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			break;
		case STATE_SOUND:
			// The pointer and the two-part sound image are created on the first draw of this
			// screen.
			if (pointerAnim == null) {
				pointerAnim = new AnimResource("/shouzhi.bin");
			}
			if (soundImage == null) {
				try {
					soundImage = Util.loadImage("/shengyin");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
			// img_w, img_h and x are the variables declared in the STATE_INTRO case, reused
			// because the whole switch is one scope.
			img_w = soundImage.getWidth() / 2;
			img_h = soundImage.getHeight();
			x = GameState.screenWidth - img_w >> 1;
			// Row i is drawn 40 pixels below row i-1, and the clip shows half i of the image.
			for (int i = 0; i < 2; i++) {
				g.setClip(x, 85 + i * 40, img_w, img_h);
				g.drawImage(soundImage, x - i * img_w, 85 + i * 40, 0);
			}
			// A clip twice the screen size around the origin, so the pointer is not cut off near
			// the left edge.
			g.setClip(-GameState.screenWidth, -GameState.screenHeight, GameState.screenWidth << 1, GameState.screenHeight << 1);
			if (pointerAnim != null) {
				pointerAnim.play(0, false);
				pointerAnim.reset();
				// (40 - 26) / 2 = 7 pixels centres a 26-pixel pointer in a 40-pixel row, so option
				// 1 puts it at y = 85 + 40 + 7 = 132.
				pointerAnim.drawAt(g, x - 10, 85 + option * 40 + (40 - 26) / 2);
			}
			RecommendScreen.drawOutlinedText(g, "确定", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			RecommendScreen.drawOutlinedText(g, "返回", GameState.screenWidth - GameConstants.baseFont.stringWidth("确定") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			break;
		case STATE_MORE_GAMES:
			g.setColor(0);
			g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
			g.setColor(0x00ffffff);
			g.drawString("进行联网操作将", GameState.screenWidth / 2, GameState.screenHeight / 2 - 50, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("自动关闭游戏程", GameState.screenWidth / 2, GameState.screenHeight / 2 - 50 + GameState.fontLineHeight, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("序，是否继续?", GameState.screenWidth / 2, GameState.screenHeight / 2 - 50 + (GameState.fontLineHeight << 1), Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("是", 0, GameState.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("否", GameState.screenWidth, GameState.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case STATE_QUIT_CONFIRM:
			g.setColor(0x00ffffff);
			drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
			RecommendScreen.drawOutlinedText(g, "此操作导致游戏退出", (GameState.screenWidth - GameConstants.baseFont.stringWidth("此操作导致游戏退出")) >> 1, (GameState.screenHeight - GameConstants.fontLineHeight)
					>> 1, 0, 0, -1);
			RecommendScreen.drawOutlinedText(g, "确定", 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			RecommendScreen.drawOutlinedText(g, "返回", GameState.screenWidth - GameConstants.baseFont.stringWidth("返回") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
			break;
		case STATE_RANKING:
			drawRanking(g);
			break;
		}
	}

	private void loadResources() {
		// Array order sets the intro order, because stage indexes this array directly.
		animations = new AnimResource[5];
		animations[0] = new AnimResource("/baofahu.bin");
		animations[1] = new AnimResource("/fuerdai.bin");
		animations[2] = new AnimResource("/qianxiaosan.bin");
		animations[3] = new AnimResource("/goushiyun.bin");
		animations[4] = new AnimResource("/wanglaowu.bin");
		skipImage = Util.loadImage("/tiaoguojixu");
		background = Util.loadImage("/beijing");
		clipRect = animations[0].getPart(0).getSprites()[0];
		// This moves the shared sprite object itself, so the intro's clip window is centred on the
		// screen.
		clipRect.posX += GameState.centerX;
		clipRect.posY += GameState.centerY;
		stage = 0;
		phase = 0;
		scrollX = scrollY = 0;
	}

	/**
	 * Loads the menu resources if missing and starts the portrait's sequence 2 once. The cursor
	 * starts on Continue when saved records exist, and on New Game when they don't.
	 */
	public final void enterGame() {
		if (menuBackground == null)
			menuBackground = Util.loadImage("/caidanxuanxiang");
		if (overlay == null)
			overlay = Util.loadImage("/JPTJ.png");
		if (portrait == null)
			portrait = new AnimResource("/tunvlang.bin");
		portrait.play(2, true);
		portrait.setLoops(1);

		phase = PHASE_MENU_SMOOTH;

		firstRun = hasNoRecords();
		if (!firstRun) {
			state = MENU_CONTINUE;
		} else {
			state = MENU_NEW_GAME;
		}
	}

	/**
	 * Does nothing when the array is already gone; otherwise it releases each animation and drops
	 * the array, so later calls are harmless.
	 */
	private void releaseAnimations() {
		if (animations == null)
			return;
		int count = animations.length;
		for (int i = 0; i < count; i++) {
			if (animations[i] != null) {
				animations[i].release();
			}
			animations[i] = null;
		}
		animations = null;
	}

	/**
	 * Covers the clip with tiles drawn one tile up and to the left of the origin, plus the scroll
	 * offset; the two extra columns and rows cover both the partial tile and the shift. Example:
	 * width 240 with 64-pixel tiles gives 240/64+2 = 5 columns, starting at x = scrollX - 64. Each
	 * call then moves the tiles one pixel right and down, wrapping at the tile size.
	 */
	public static void drawTiledBackground(Graphics g, int clipX, int clipY, int clipRegionW, int clipRegionH) {
		g.setClip(clipX, clipY, clipRegionW, clipRegionH);
		int imageW = background.getWidth(), imageH = background.getHeight();
		int cols = clipRegionW / imageW + 2, rows = clipRegionH / imageH + 2;
		int drawOriginX, drawOriginY;
		for (int i = 0; i < cols; ++i) {
			for (int j = 0; j < rows; ++j) {
				drawOriginX = clipX + i * imageW + scrollX - imageW;
				drawOriginY = clipY + j * imageH + scrollY - imageH;
				g.drawImage(background, drawOriginX, drawOriginY, 0);
			}
		}
		scrollX = ++scrollX % imageW;
		scrollY = ++scrollY % imageH;
	}

	private void drawAbout(Graphics g) {
		drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
		RecommendScreen.drawOutlinedText(g, "返回", GameState.screenWidth - GameConstants.baseFont.stringWidth("返回") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0,
				0, -1);
		// Moves the text up by scrollSpeed each frame. Once the whole block is above the top,
		// scrolling restarts at the bottom; with 10 lines of 20 pixels that happens when the
		// offset drops below -200.
		scrollOffset -= scrollSpeed;
		if (scrollOffset < -GameConstants.fontLineHeight * aboutLines.length) {
			scrollOffset = GameState.screenHeight;
		}
		g.setColor(0x00ffffff);
		RecommendScreen.drawOutlinedText(g, "关于", (GameState.screenWidth >> 1), topMargin, 0, 0, -1);
		// Clips between the title row and the bottom button row, so lines scroll out of sight
		// rather than over them.
		g.setClip(0, topMargin + GameConstants.fontLineHeight, GameState.screenWidth, GameState.screenHeight - (GameConstants.fontLineHeight << 1) - (topMargin << 1));
		for (int i = scrollOffset, j = 0; j < aboutLines.length; j++) {
			// Only lines whose top lies between 0 and one line above the bottom are drawn; the
			// loop stops at the first line below that.
			if (i > 0 && i < GameState.screenHeight - GameConstants.fontLineHeight) {
				RecommendScreen.drawOutlinedText(g, aboutLines[j], margin, i, 0, 0, -1);
			} else if (i > GameState.screenHeight - GameConstants.fontLineHeight) {
				break;
			}
			i += GameConstants.fontLineHeight;

		}
		g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
	}

	private void drawHelp(Graphics g) {
		drawTiledBackground(g, 0, 0, GameState.screenWidth, GameState.screenHeight);
		RecommendScreen.drawOutlinedText(g, "返回", GameState.screenWidth - GameConstants.baseFont.stringWidth("返回") - 4, GameState.screenHeight - GameConstants.fontLineHeight - 4, 0,
				0, -1);
		g.setFont(GameConstants.baseFont);
		g.setColor(0x00ffffff);
		RecommendScreen.drawOutlinedText(g, "帮助", GameState.screenWidth - GameConstants.baseFont.stringWidth("返回") >> 1, topMargin, 0, 0, -1);
		int linesPerPage = (GameState.screenHeight - (topMargin << 1) - GameConstants.fontLineHeight) / GameConstants.fontLineHeight - 2;

		for (int i = helpPage * linesPerPage; i < helpLines.length && i < (helpPage + 1) * linesPerPage; ++i) {
			RecommendScreen.drawOutlinedText(g, helpLines[i], margin, topMargin + (i - helpPage * linesPerPage + 1) * GameConstants.fontLineHeight, 0, 0, -1);
		}

		RecommendScreen.drawOutlinedText(g, "←" + (helpPage + 1) + "/" + helpPageCount + "→", GameState.screenWidth - GameConstants.baseFont.stringWidth(helpPage + "←←/" + (helpPageCount - 1)) >> 1,
				GameState.screenHeight - GameConstants.fontLineHeight - 4, 0, 0, -1);
	}

	/**
	 * Frees splash frames, intro animations, the menu strip (also unloaded through Util), the
	 * overlay and the portrait; enterGame and render reload what the menu needs.
	 */
	public final void onExit() {
		frames = null;
		releaseAnimations();
		Util.unloadImage("/caidanxuanxiang");
		menuBackground = null;
		overlay = null;
		System.gc();
		if (portrait != null) {
			portrait.release();
			portrait = null;
		}
	}

	/**
	 * Taps become key codes in GameState, and update handles them on the next tick. Only the
	 * intro, the first menu item and the sound prompt respond; other listed states ignore taps.
	 */
	public final void handleTouch(int x, int y) {
		switch (state) {
		case STATE_SPLASH:
			return;
		case STATE_INTRO:
			if (Util.hitTest(new Point(x, y), buttonAreas[1])) {
				GameState.setState(-7);
				return;
			}
			break;
		case MENU_NEW_GAME:
			if (Util.hitTest(new Point(x, y), cancelArea)) {
				GameState.setState(-5);
				return;
			}
			break;
		case MENU_CONTINUE:
		case MENU_SOUND:
		case MENU_HELP:
		case MENU_ABOUT:
		case MENU_MORE_GAMES:
		case MENU_EXIT:
		case STATE_SLOT_SELECT:
		case STATE_HELP:
		case STATE_ABOUT:
		case STATE_EXIT_CONFIRM:
		case STATE_GAME_OVER:
			return;
		case STATE_SOUND_PROMPT:
			// The bottom-left and bottom-right corners stand for the two answers; both checks run,
			// so a point inside both areas would set both codes in turn.
			if (Util.hitTest(new Point(x, y), buttonAreas[0])) {
				GameState.setState(-6);
			}
			if (Util.hitTest(new Point(x, y), buttonAreas[1])) {
				GameState.setState(-7);
			}
			break;
		case STATE_MORE_GAMES:
			return;
		}
	}

	/**
	 * Opens the "DouDizhu" store, creating it if absent, and returns true only when it opens with
	 * no records. Any RecordStore exception returns false, so the menu then starts on Continue.
	 */
	private static boolean hasNoRecords() {
		try {
			RecordStore rs = RecordStore.openRecordStore("DouDizhu", true);
			if (rs.getNumRecords() != 0) {
				rs.closeRecordStore();
				return false;
			}
			rs.closeRecordStore();
		} catch (RecordStoreFullException ex) {
			ex.printStackTrace();
			return false;
		} catch (RecordStoreNotFoundException ex2) {
			ex2.printStackTrace();
			return false;
		} catch (RecordStoreException ex3) {
			ex3.printStackTrace();
			return false;
		}
		return true;
	}

	private void drawRanking(Graphics g) {
		g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		g.setColor(0x00086499);
		g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		//标题
		Util.fillGradient(g, 0, 0, GameState.screenWidth, 30, new int[] { 0x0000080b, 0x00ffe0aa, 0x008f3d27 });
		Util.drawOutlinedText(g, "积分榜单", -1, 30 - GameState.fontHeight >> 1, 0x00ffff8a, 0x00631400, 20);
		//底边
		Util.drawButtons(g, "QQ社区", "返回", GameState.screenWidth, GameState.screenHeight, 0);
		int y = 30, h = GameState.screenHeight - 30 - 25;
		Util.fillGradient(g, 0, y, GameState.screenWidth, h, new int[] { 0x00414975, 0x00dbf9ec, 0x00a0dcc0 });
		Util.drawText(g, "排名", 0x009b0000, 4, 34, 20);
		Util.drawText(g, "分数", 0x009b0000, GameState.screenWidth >> 1, 34, 24);
		Util.drawText(g, "QQ昵称", 0x009b0000, (GameState.screenWidth >> 1) + (GameState.screenWidth / 2 - GameState.baseFont.stringWidth("QQ昵称") >> 1), 34, 20);
		if (game.serverRecords != null) {
			//绘制分界线
			int lineHeight = GameState.fontHeight + 2, fullLineCount = h / lineHeight - 1, lineCount = (game.serverRecords.length < fullLineCount ? game.serverRecords.length : fullLineCount);
			Util.drawLine(g, 4 + GameState.baseFont.stringWidth("排名") + 2, 34, 4 + GameState.baseFont.stringWidth("排名") + 2, 34
					+ ((lineCount + 1) * lineHeight), 0x0000371d);
			for (int i = 1; i <= lineCount; i++) {
				//绘制分界线
				Util.drawLine(g, 4, 34 + i * lineHeight, GameState.screenWidth - 4, 34 + i * lineHeight, 0x0000371d);
				//绘制排名 
				Util.drawText(g, i + ".", 0x00FFFFFF, 4 + GameState.baseFont.stringWidth("排名"), 35 + i * lineHeight, 24);
				//绘制分数 
				Util.drawText(g, game.serverRecords[i - 1][0], 0x00FFFFFF, GameState.screenWidth >> 1, 35 + i * lineHeight, 24);
				//绘制QQ昵称 
				Util.drawText(g, game.serverRecords[i - 1][1], 0x00FFFFFF, (GameState.screenWidth >> 1) + (GameState.screenWidth / 2 - GameState.baseFont.stringWidth(game.serverRecords[i - 1][1]) >> 1),
						35 + i * lineHeight, 20);
			}
		} else {
			String txt = "";
			// Status -1 and 0 both show the waiting text and 1 shows the empty-list message; any
			// other value draws an empty string.
			if (game.serverStatus == -1) {
				txt = "更新中请稍候……";
			} else if (game.serverStatus == 0) {
				txt = "更新中请稍候……";
			} else if (game.serverStatus == 1) {
				txt = "积分榜单暂无用户信息";
			}
			Util.drawOutlinedText(g, txt, -1, GameState.screenHeight - GameState.fontHeight >> 1, 0x008f3d27, 0x00ffe0aa, 20);
		}
	}
}
