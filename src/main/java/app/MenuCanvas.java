/*
 * Runs the menu-style screens (main menu, level select, settings, game over, pause and yes/no
 * prompt) and passes the play screen to the game board for drawing and keys. showScreen picks a
 * screen's items, fills parallel arrays with labels, images, icons and positions, and feeds them
 * to midlet.menu. paint draws the screen's backdrop, the menu and the ad row. keyPressed turns the
 * menu's selected position into a label, and activateSelection acts on that label, often by
 * clearing the menu and calling showScreen again. currentScreen, suspended and the sound and
 * vibration switches are shared by all these paths, and showNotify starts a repeating RefreshTask
 * timer.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SoftKeys;

public final class MenuCanvas extends Canvas {

	/**
	 * showScreen indexes into this array, and currentScreen is compared with == everywhere, so
	 * within this class currentScreen is only ever assigned one of these elements.
	 */
	private String[] screenNames = { "menuScreen", "levelScreen",
			"settingScreen", "gameOverScreen", "pauseScreen", "promptScreen",
			"playScreen" };

	/**
	 * Item data is kept in parallel arrays indexed by item number, while itemOrder holds each
	 * item's on-screen position; keyPressed treats midlet.menu.selectedIndex as that position.
	 */
	private String[] itemLabels;

	private int itemX[];
	private int itemY[];

	// menu items
	private Image[] itemUnselectedImages;
	private Image[] itemImages;
	private Image[] itemIcons;
	private int itemCount;
	private int[] itemOrder;

	public String currentScreen;
	private String selectedItem;
	/**
	 * These are taken from Screen in the constructor and never updated. All layout uses them, and
	 * paint compares the live canvas size against them.
	 */
	private int screenWidth = 0, screenHeight = 0;
	/**
	 * These are read when the settings and pause icons are chosen and before the selection sound
	 * plays; only activateSelection flips them.
	 */
	public boolean soundEnabled, vibrationEnabled;

	StartMidlet midlet;

	/**
	 * This is refreshed from SoftKeys on every showScreen. When true the main menu gets a fourth
	 * Free Apps item and keyPressed maps position 3.
	 */
	private boolean freeAppsEnabled = false;
	/**
	 * This is also refreshed on every showScreen and is only true with soft keys. When true,
	 * settings has seven items and positions 4 to 6 shift.
	 */
	private boolean showRemoveAds = false;

	private Font font;

	/**
	 * This is the pixel spacing between stacked items and from panel edges, and it feeds most
	 * layout formulas.
	 */
	public int itemGap = 5;

	// All Resources of midlet
	private ImageAssets resources;

	public MenuCanvas(StartMidlet midlet, ImageAssets resources) {
		super();
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.resources = resources;

		soundEnabled = true;
		vibrationEnabled = true;

		// The font is used only for the landscape notice in paint.
		font = midlet.screenSize.font;

		// portrait size taken once at start, used to detect landscape mode.
		screenWidth = Screen.width;
		screenHeight = Screen.height;

		// Ten slots are more than the seven items the largest screen (settings with Remove Ads)
		// needs.
		itemLabels = new String[10];
		itemOrder = new int[10];
		itemX = new int[10];
		itemY = new int[10];
		itemIcons = new Image[10];
		itemImages = new Image[10];
		itemUnselectedImages = new Image[10];

		System.out.println("end of menu canvas constructor");
	}

	/**
	 * Rebuilds the menu for screen index 0 to 5 by adding items only. Callers must clear
	 * midlet.menu first, and activateSelection always does before calling it.
	 */
	public final void showScreen(int screenName) {
		currentScreen = screenNames[screenName];

		// Every menu screen starts suspended. Only paint and showNotify clear suspended, and only
		// on the play screen.
		suspended = true;

		if (midlet.gameBoard.gameOver) {
			midlet.gameBoard.gameOver = false;
		}
		midlet.gameBoard.backFocused = false;
		midlet.gameBoard.pauseFocused = false;

		appRunning = true;

		// With soft keys both ad flags come from SoftKeys. Without them Remove Ads is never
		// offered, but Free Apps still can be.
		if (SoftKeys.usesSoftKeys()) {

			if (SoftKeys.isRemoveAdsShown()) {
				showRemoveAds = true;
			} else {
				showRemoveAds = false;
			}
			if (SoftKeys.isFreeAppsEnabled()) {
				freeAppsEnabled = true;
			} else {
				freeAppsEnabled = false;
			}

		} else {

			if (SoftKeys.isFreeAppsEnabled()) {
				freeAppsEnabled = true;
			} else {
				freeAppsEnabled = false;
			}

			showRemoveAds = false;

		}

		// figure out what items we want in this menu.
		if (currentScreen == screenNames[0]) { // Main menu
			// itemCount limits how many array slots the final loop passes to the menu, so it must
			// match the slots filled below.
			if (freeAppsEnabled) {
				itemCount = 4;
			} else {
				itemCount = 3;
			}
		} else if (currentScreen == screenNames[1]) { // Level Screen
			itemCount = 3;
		} else if (currentScreen == screenNames[2]) { // Settings Screen
			if (showRemoveAds) {
				itemCount = 7;
			} else {
				itemCount = 6;
			}
		} else if (currentScreen == screenNames[3]) { // Game Over Screen
			itemCount = 2;
		} else if (currentScreen == screenNames[4]) { // Pause Screen
			itemCount = 5;
		} else if (currentScreen == screenNames[5]) { // Prompt Screen
			itemCount = 2;
		}

		// store every item's positions and resources.
		if (currentScreen == screenNames[0]) { // Main Menu
			{
				// Items 0 to 2 are Play, Setting and Exit. itemOrder puts Exit at the top, then
				// Play and Setting, with Free Apps last when enabled.
				itemLabels[0] = "Play";
				itemLabels[1] = "Setting";
				itemLabels[2] = "Exit";

				itemImages[0] = itemImages[1] = resources.menuButtonSelected;
				itemUnselectedImages[0] = itemUnselectedImages[1] = resources.menuButtonUnselected;

				itemImages[2] = resources.exitSelected;
				itemUnselectedImages[2] = resources.exitUnselected;

				itemIcons[0] = resources.playButton;
				itemIcons[1] = resources.optionsButton;
				itemIcons[2] = null;

				// x is screenWidth minus half the button width, so a button drawn centred on x
				// touches the right edge.
				itemX[0] = itemX[1] = screenWidth
						- resources.menuButtonSelected.getWidth() / 2;
				itemX[2] = screenWidth - resources.exitSelected.getWidth() / 2;

				if (freeAppsEnabled) {
					itemOrder[0] = 1;
					itemOrder[1] = 2;
					itemOrder[2] = 0;
					itemOrder[3] = 3;

					itemLabels[3] = "Free Apps";
					itemImages[3] = resources.menuButtonSelected;
					itemUnselectedImages[3] = resources.menuButtonUnselected;
					itemIcons[3] = resources.freeAppsButton;
					itemX[3] = screenWidth
							- resources.menuButtonSelected.getWidth() / 2;

					// Slot k sits at adBannerOffset + (2k+1)*itemGap/2 + (2k+1)*h/2, one button
					// height plus one gap apart. With offset 30, gap 5 and h 40, slots 0 to 3 land
					// at 52, 97, 142 and 187, because integer division drops halves. The current
					// adBannerOffset is baked in, so a change made by refreshAds appears only
					// after the next showScreen.
					itemY[2] = adBannerOffset + itemGap / 2
							+ (itemImages[0].getHeight() / 2);
					itemY[0] = adBannerOffset + 3 * itemGap / 2
							+ (3 * itemImages[0].getHeight() / 2);
					itemY[3] = adBannerOffset + 7 * itemGap / 2
							+ (7 * itemImages[0].getHeight() / 2);
					itemY[1] = adBannerOffset + 5 * itemGap / 2
							+ (5 * itemImages[0].getHeight() / 2);

				} else {
					itemOrder[0] = 1;
					itemOrder[1] = 2;
					itemOrder[2] = 0;

					itemY[2] = adBannerOffset + itemGap / 2
							+ (itemImages[0].getHeight() / 2);
					itemY[0] = adBannerOffset + 3 * itemGap / 2
							+ (3 * itemImages[0].getHeight() / 2);
					itemY[1] = adBannerOffset + 5 * itemGap / 2
							+ (5 * itemImages[0].getHeight() / 2);

				}
			}
		} else if (currentScreen == screenNames[1]) { // Level Screen

			{
				// order in which they are shown on the screen.
				itemOrder[0] = 0;
				// Positions match indices, so keyPressed maps 0, 1 and 2 to Easy, Medium and Hard.
				itemOrder[1] = 1;
				itemOrder[2] = 2;

				itemLabels[0] = "Easy";
				itemLabels[1] = "Medium";
				itemLabels[2] = "Hard";

				itemImages[0] = itemImages[1] = itemImages[2] = resources.listButtonSelected;
				itemUnselectedImages[0] = itemUnselectedImages[1] = itemUnselectedImages[2] = resources.listButtonUnselected;

				itemIcons[0] = resources.easyButton;
				itemIcons[1] = resources.mediumButton;
				itemIcons[2] = resources.hardButton;

				// Half the button width as x puts a centred button against the left edge.
				itemX[0] = itemX[1] = itemX[2] = itemImages[0].getWidth() / 2;

				// The three levels sit at the centre line and one menu-button height plus a gap
				// above and below it.
				itemY[0] = screenHeight / 2
						- resources.menuButtonSelected.getHeight() - itemGap;
				itemY[1] = screenHeight / 2;
				itemY[2] = screenHeight / 2
						+ resources.menuButtonSelected.getHeight() + itemGap;
			}
		} else if (currentScreen == screenNames[2]) { // Settings Screen

			{
				// Icons reflect the switches at build time. The Sound and Viberation handlers
				// toggle first and then rebuild this screen, so the icons follow.
				if (soundEnabled) {
					itemIcons[0] = resources.soundOnButton;
				} else {
					itemIcons[0] = resources.soundOffButton;
				}

				if (vibrationEnabled) {
					itemIcons[1] = resources.vibrationOnButton;
				} else {
					itemIcons[1] = resources.vibrationOffButton;
				}
				itemLabels[0] = "Sound";
				itemLabels[1] = "Viberation";
				itemLabels[2] = "About";
				itemLabels[3] = "High Score";
				itemLabels[4] = "Help";
				itemLabels[5] = "Main Menu";

				itemImages[0] = itemImages[1] = itemImages[2] = itemImages[3] = itemImages[4] = itemImages[5] = resources.listButtonSelected;

				itemUnselectedImages[0] = itemUnselectedImages[1] = itemUnselectedImages[2] = itemUnselectedImages[3] = itemUnselectedImages[4] = itemUnselectedImages[5] = resources.listButtonUnselected;

				itemIcons[2] = resources.aboutButton;
				itemIcons[3] = resources.highScoreButton;
				itemIcons[4] = resources.helpButton;
				itemIcons[5] = resources.mainMenuButton;

				itemX[0] = itemX[1] = itemX[2] = itemX[3] = itemX[4] = itemX[5] = itemImages[0]
						.getWidth() / 2;

				// seven items with Remove Ads, otherwise six.
				if (showRemoveAds) {
					// Remove Ads (item 6) takes position 4, and Help and Main Menu move to
					// positions 5 and 6, matching keyPressed.
					itemOrder[0] = 0;
					itemOrder[1] = 1;
					itemOrder[2] = 2;
					itemOrder[3] = 3;
					itemOrder[4] = 5;
					itemOrder[5] = 6;
					itemOrder[6] = 4;

					itemLabels[6] = "Remove Ads";
					itemImages[6] = resources.listButtonSelected;
					itemUnselectedImages[6] = resources.listButtonUnselected;
					itemIcons[6] = resources.removeAdsButton;
					itemX[6] = itemImages[0].getWidth() / 2;

					// Seven slots step one (gap + height) from the centre. With height 320, gap 5
					// and h 40 they fall at 25, 70, 115, 160, 205, 250 and 295.
					itemY[0] = screenHeight / 2 - 3
							* (itemGap + itemImages[0].getHeight());
					itemY[1] = screenHeight / 2 - 2
							* (itemGap + itemImages[0].getHeight());
					itemY[2] = screenHeight / 2 - 1
							* (itemGap + itemImages[0].getHeight());
					itemY[3] = screenHeight / 2;
					itemY[6] = screenHeight / 2 + 1
							* (itemGap + itemImages[0].getHeight());
					itemY[4] = screenHeight / 2 + 2
							* (itemGap + itemImages[0].getHeight());
					itemY[5] = screenHeight / 2 + 3
							* (itemGap + itemImages[0].getHeight());
				} else {
					itemOrder[0] = 0;
					itemOrder[1] = 1;
					itemOrder[2] = 2;
					itemOrder[3] = 3;
					itemOrder[4] = 4;
					itemOrder[5] = 5;

					// Six slots sit at half steps around the centre, with the multiplication done
					// before the division. With height 320, gap 5 and h 40 they land at 48, 93,
					// 138, 182, 227 and 272.
					itemY[0] = screenHeight / 2 - 5
							* (itemGap + itemImages[0].getHeight()) / 2;
					itemY[1] = screenHeight / 2 - 3
							* (itemGap + itemImages[0].getHeight()) / 2;
					itemY[2] = screenHeight / 2 - 1
							* (itemGap + itemImages[0].getHeight()) / 2;
					itemY[3] = screenHeight / 2 + (itemGap + itemImages[0].getHeight()) / 2;
					itemY[4] = screenHeight / 2 + 3
							* (itemGap + itemImages[0].getHeight()) / 2;
					itemY[5] = screenHeight / 2 + 5
							* (itemGap + itemImages[0].getHeight()) / 2;
				}

			}
		} else if (currentScreen == screenNames[3]) { // Game Over Screen

			{
				itemLabels[0] = "Replay";
				itemLabels[1] = "Back";

				itemOrder[0] = 0;
				itemOrder[1] = 1;

				itemImages[0] = resources.replaySelected;
				itemImages[1] = resources.gameOverBackSelected;

				itemUnselectedImages[0] = resources.replayUnselected;
				itemUnselectedImages[1] = resources.gameOverBackUnselected;

				itemIcons[0] = itemIcons[1] = null;

				// Replay is centred at a quarter of the width and Back at three quarters.
				itemX[0] = screenWidth / 4;
				itemX[1] = 3 * screenWidth / 4;

				// When drawn centred, each button's bottom edge sits itemGap above the bottom edge
				// of the centred game-over panel.
				itemY[0] = itemY[1] = (screenHeight / 2)
						+ (resources.gameOverBackground.getHeight() / 2)
						- itemGap - (itemImages[0].getHeight() / 2);
			}
		} else if (currentScreen == screenNames[4]) { // Pause Screen
			{
				// On this screen Sound is item 2 and vibration is item 1, matching the labels and
				// the keyPressed mapping.
				if (soundEnabled) {
					itemIcons[2] = resources.soundOnButton;
				} else {
					itemIcons[2] = resources.soundOffButton;
				}

				if (vibrationEnabled) {
					itemIcons[1] = resources.vibrationOnButton;
				} else {
					itemIcons[1] = resources.vibrationOffButton;
				}
				itemLabels[0] = "Resume";
				itemLabels[1] = "Viberation";
				itemLabels[2] = "Sound";
				itemLabels[3] = "Help";
				itemLabels[4] = "Main Menu";

				itemOrder[0] = 0;
				itemOrder[1] = 1;
				itemOrder[2] = 2;
				itemOrder[3] = 3;
				itemOrder[4] = 4;

				itemImages[0] = itemImages[1] = itemImages[2] = itemImages[3] = itemImages[4] = resources.listButtonSelected;

				itemUnselectedImages[0] = itemUnselectedImages[1] = itemUnselectedImages[2] = itemUnselectedImages[3] = itemUnselectedImages[4] = resources.listButtonUnselected;

				itemIcons[0] = resources.resumeButton;
				itemIcons[3] = resources.helpButton;
				itemIcons[4] = resources.mainMenuButton;

				itemX[0] = itemX[1] = itemX[2] = itemX[3] = itemX[4] = itemImages[0]
						.getWidth() / 2;

				// Five slots sit at the centre and one and two (gap + height) steps above and
				// below it.
				itemY[0] = screenHeight / 2 - 2
						* (itemGap + itemImages[0].getHeight());
				itemY[1] = screenHeight / 2 - (itemGap + itemImages[0].getHeight());
				itemY[2] = screenHeight / 2;
				itemY[3] = screenHeight / 2 + (itemGap + itemImages[0].getHeight());
				itemY[4] = screenHeight / 2 + 2
						* (itemGap + itemImages[0].getHeight());

			}
		} else if (currentScreen == screenNames[5]) { // Prompt Screen

			{
				itemLabels[0] = "Yes";
				itemLabels[1] = "No";

				itemOrder[0] = 0;
				itemOrder[1] = 1;

				itemImages[0] = resources.yesSelected;
				itemImages[1] = resources.noSelected;

				itemUnselectedImages[0] = resources.yesUnselected;
				itemUnselectedImages[1] = resources.noUnselected;

				itemIcons[0] = itemIcons[1] = null;

				// The prompt layout mirrors game over, placed against promptBackground instead.
				itemX[0] = screenWidth / 4;
				itemX[1] = 3 * screenWidth / 4;

				itemY[0] = itemY[1] = (screenHeight / 2)
						+ (resources.promptBackground.getHeight() / 2)
						- itemGap - (itemImages[0].getHeight() / 2);
			}
		}

		// add our items to the menu.
		for (int i = 0; i < itemCount; i++) {
			// Items are added in index order, and each call passes itemOrder[i], the position
			// keyPressed later reads back.
			midlet.menu.addItem(itemLabels[i], itemOrder[i], itemImages[i],
					itemUnselectedImages[i], itemIcons[i], itemX[i], itemY[i]);
		}

		// re-build the menu.
		midlet.menu.buildItems();
	}

	protected final void sizeChanged(int w, int h) {
		// Layout keeps the portrait sizes and only repaints, so a rotation shows the landscape
		// notice drawn by paint.
		repaint();
	}

	protected final void paint(Graphics g) {

		// When both width and height differ from the sizes taken at construction, only the rotate
		// notice is drawn, and the menu, game and ad row are skipped.
		if (this.getWidth() != screenWidth && this.getHeight() != screenHeight) {
			g.setColor(0xffffff);
			g.setFont(font);
			// clear screen
			g.setColor(0x000000);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			g.setColor(255, 255, 255);
			g.drawString("This application does not", this.getWidth() / 2,
					this.getHeight() / 2 - font.getHeight(), Graphics.BASELINE
							| Graphics.HCENTER);
			g.drawString(" support Landscape mode.", this.getWidth() / 2,
					this.getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("Please shift your device", this.getWidth() / 2,
					this.getHeight() / 2 + font.getHeight(), Graphics.BASELINE
							| Graphics.HCENTER);
			g.drawString(" to Portrait mode.", this.getWidth() / 2,
					this.getHeight() / 2 + 2 * font.getHeight(),
					Graphics.BASELINE | Graphics.HCENTER);

			return;
		}

		if (currentScreen == screenNames[0]) { // Main Menu

			// middle of the screen.
			g.drawImage(resources.splash, screenWidth / 2, screenHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);

			midlet.menu.paint(g);

		} else if (currentScreen == screenNames[1]) { // Level Screen

			g.drawImage(resources.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			midlet.menu.paint(g);
			// The corner button sits below the level list at centre + 1.5 menu-button heights + 3
			// gaps + banner height + half its own height.
			g.drawImage(resources.cornerButtonUnselected,
					screenWidth - resources.cornerButtonUnselected.getWidth()
							/ 2,
					screenHeight / 2 + 3 * resources.menuButtonSelected.getHeight()
							/ 2 + 3 * itemGap + adBannerHeight
							+ (resources.cornerButtonSelected.getHeight() / 2),
					Graphics.VCENTER | Graphics.HCENTER);
		} else if (currentScreen == screenNames[2]) { // Settings Screen

			g.drawImage(resources.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			midlet.menu.paint(g);
		} else if (currentScreen == screenNames[3]) { // Game Over Screen

			// The board's HUD and numbers are drawn first, so the overlay, panel and menu layer
			// over them.
			midlet.gameBoard.drawHud(g);
			midlet.gameBoard.drawNumbers(g);

			g.drawImage(resources.transparentOverlay, screenWidth / 2,
					screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

			// play screen background
			g.drawImage(resources.gameOverBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			// game over label
			g.drawImage(resources.gameOverTitle, screenWidth / 2, screenHeight
					/ 2
					- resources.gameOverBackground.getHeight()
					/ 2
					+ itemGap
					+ (resources.gameOverTitle.getHeight() / 2),
					Graphics.VCENTER | Graphics.HCENTER);

			// score label
			g.drawImage(resources.gameOverScoreLabel, screenWidth / 4,
					screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

			// Digits run rightwards from the screen centre, one digit width apart, each image
			// chosen by the digit's value. The score label sits at a quarter width on the same
			// line.
			for (int i = 0; i < midlet.gameBoard.scoreDigitCount; i++) {
				g.drawImage(resources.scoreDigits[midlet.gameBoard.scoreDigitArray[i]],
						screenWidth / 2 + i
								* resources.scoreDigits[0].getWidth(),
						screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			}

			// draw menu
			midlet.menu.paint(g);
		} else if (currentScreen == screenNames[4]) { // Pause Screen

			g.drawImage(resources.background, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			midlet.menu.paint(g);
		} else if (currentScreen == screenNames[5]) {

			midlet.gameBoard.drawHud(g);
			midlet.gameBoard.drawNumbers(g);

			g.drawImage(resources.transparentOverlay, screenWidth / 2,
					screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

			g.drawImage(resources.promptBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			g.drawImage(resources.promptText, screenWidth / 2, screenHeight
					/ 2
					- resources.promptBackground.getHeight()
					/ 2
					+ itemGap
					+ (resources.promptText.getHeight() / 2),
					Graphics.VCENTER | Graphics.HCENTER);

			// draw menu
			midlet.menu.paint(g);

		} else if (currentScreen == screenNames[6]) {

			// On the play screen suspended is recomputed on every paint: true while an ad shows or
			// is pending, false otherwise.
			if (SoftKeys.isAdShowing() || SoftKeys.isAdPending()) {
				suspended = true;
			} else {
				suspended = false;
			}

			midlet.gameBoard.drawFrame(g);

		}

		// position and draw the ad row.
		if (SoftKeys.usesSoftKeys()) {

			if (currentScreen == screenNames[0]) { // main menu

				// adY lands just below a fourth main-menu slot. With offset 30, gap 5 and h 40 it
				// is 187 + 2 + 20 = 209.
				adX = 0;
				adY = adBannerOffset + 7 * itemGap / 2
						+ (7 * itemImages[0].getHeight() / 2)
						+ (itemGap / 2 + itemImages[0].getHeight() / 2);
			} else if (currentScreen == screenNames[1]) { // level select

				// Each menu screen derives adX and adY from its item or panel positions again on
				// every paint.
				adX = itemY[0] - itemImages[0].getHeight() / 2 - adBannerOffset
						- itemGap / 2 - itemGap;
				adY = screenHeight / 2 + 3
						* resources.menuButtonSelected.getHeight()
						/ 2 + 2 * itemGap;
			} else if (currentScreen == screenNames[2]) { // settings screen

				adX = itemY[0] - itemImages[0].getHeight() / 2 - adBannerOffset
						- itemGap / 2;
				adY = itemY[5] + itemGap / 2 + itemImages[0].getHeight() / 2;

			} else if (currentScreen == screenNames[3]) { // game over
				adX = screenHeight / 2
						- resources.gameOverBackground.getHeight() / 2
						- adBannerOffset;
				adY = screenHeight / 2
						+ resources.gameOverBackground.getHeight() / 2;
			} else if (currentScreen == screenNames[4]) { // pause screen

				adX = itemY[0] - itemImages[0].getHeight() / 2 - adBannerOffset
						- itemGap / 2;
				adY = itemY[4] + itemImages[0].getHeight() / 2 + itemGap / 2;

			} else if (currentScreen == screenNames[5]) { // prompt screen
				adX = screenHeight / 2
						- resources.promptBackground.getHeight() / 2
						- adBannerOffset;
				adY = screenHeight / 2
						+ resources.promptBackground.getHeight() / 2;
			} else if (currentScreen == screenNames[6]) { // Play
				// Screen

				adX = 0;
			}

			// On the play screen only adX is reset, so adY keeps the value the last screen set.
			// The banner height is added to adY before the bounds are passed.
			SoftKeys.setAdBounds(screenWidth, screenHeight, adX, adY
					+ adBannerHeight);
			SoftKeys.setAdOffset(SoftKeys.getAdRowX(), adBannerOffset);
			SoftKeys.setAdAnchor(SoftKeys.getAdRowY(), adBannerHeight);
            
            // The play screen draws only the ad, while menu screens also draw the overlay.
            if (currentScreen == screenNames[6]){
                SoftKeys.drawAd(g);
            }else{
			// always draw ad row
			SoftKeys.drawAd(g);
			SoftKeys.drawAdOverlay(g);
            }
		}
	}

	/**
	 * Keys on the play screen go only to the game board. On menu screens midlet.menu moves its
	 * selection first, then the selected position is turned into a label.
	 */
	public final void keyPressed(int keyCode) {
		if (currentScreen == screenNames[6]) {
			midlet.gameBoard.onKey(keyCode);
		} else {

			midlet.menu.handleKey(keyCode);
			// sel is an on-screen position, so main-menu position 0 is Exit because itemOrder
			// placed Exit at the top.
			int sel = midlet.menu.selectedIndex;
			if (currentScreen == screenNames[0]) { // main menu
				if (sel == 0) {
					selectedItem = "Exit";
				} else if (sel == 1) {
					selectedItem = "Play";
				} else if (sel == 2) {
					selectedItem = "Setting";
				}

				if (freeAppsEnabled) {
					if (sel == 3) {
						selectedItem = "Free Apps";
					}
				}

			} else if (currentScreen == screenNames[1]) { // level select
				if (sel == 0) {
					selectedItem = "Easy";
				} else if (sel == 1) {
					selectedItem = "Medium";
				} else if (sel == 2) {
					selectedItem = "Hard";
				} else if (sel == 3) {
					selectedItem = "Main Menu";
				}
			} else if (currentScreen == screenNames[2]) { // settings
				if (sel == 0) {
					selectedItem = "Sound";
				} else if (sel == 1) {
					selectedItem = "Viberation";
				} else if (sel == 2) {
					selectedItem = "About";
				} else if (sel == 3) {
					selectedItem = "High Score";
				}

				// If removing ads, show items differently.
				if (showRemoveAds) {
					if (sel == 4) {
						selectedItem = "Remove Ads";
					} else if (sel == 5) {
						selectedItem = "Help";
					} else if (sel == 6) {
						selectedItem = "Main Menu";
					}
				} else {
					if (sel == 4) {
						selectedItem = "Help";
					} else if (sel == 5) {
						selectedItem = "Main Menu";
					}
				}

			} else if (currentScreen == screenNames[3]) { // game over
				if (sel == 0) {
					selectedItem = "Replay";
				} else if (sel == 1) {
					selectedItem = "Back";
				}

			} else if (currentScreen == screenNames[4]) { // pause menu
				if (sel == 0) {
					selectedItem = "Resume";
				} else if (sel == 1) {
					selectedItem = "Viberation";
				} else if (sel == 2) {
					selectedItem = "Sound";
				} else if (sel == 3) {
					selectedItem = "Help";
				} else if (sel == 4) {
					selectedItem = "Main Menu";
				}

			} else if (currentScreen == screenNames[5]) { // prompt
				// menu
				if (sel == 0) {
					selectedItem = "Yes";
				} else if (sel == 1) {
					selectedItem = "No";
				}
			}

			// if user selected something: fire, 5 or left soft key.
			if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6) {
				// With soft keys a select press first deals with the ad: it hides a showing banner
				// or shows a pending one, and activates the item only when neither applies.
				if (SoftKeys.usesSoftKeys()) {
					if (SoftKeys.isAdShowing()) { // ad was active, hide it.
						SoftKeys.hideBanner();
					} else if (SoftKeys.isAdPending()) {
						SoftKeys.showBanner();
					} else {
						activateSelection();
					}
				} else {
					activateSelection();
				}

				// Resetting to "N/A" makes a later activateSelection without a fresh mapping play
				// no sound and match no branch.
				selectedItem = "N/A";
			}

			if (currentScreen == screenNames[1]) {
				// On the level screen, key code -7 returns to the main menu whatever is selected.
				if (keyCode == -7) {
					selectedItem = "Main Menu";
					System.out.println("sel name is :" + selectedItem);
					activateSelection();
					selectedItem = "N/A";
				}
			}
		}

		// Both the play and menu paths repaint after every key.
		this.repaint();
	}

	/**
	 * Matches selectedItem by identity against literals, which works because it is only ever set
	 * from literals. Menu-to-menu moves clear midlet.menu and then call showScreen. Game starts
	 * switch currentScreen straight to the play screen without building a menu.
	 */
	private void activateSelection() {

		// play the selection sound
		if (selectedItem != "N/A" && soundEnabled) {
			// Sound 0 plays for any real selection while sound is enabled.
			SoundPlayer.playSound(0);
		}

		if (selectedItem == "Play") {
			midlet.menu.clear();
			showScreen(1);

		} else if (selectedItem == "Easy" || selectedItem == "Medium"
				|| selectedItem == "Hard") {
			// The level name is stored so Replay can restart it, and the score is zeroed after
			// startLevel.
			midlet.menu.clear();
			midlet.gameBoard.resetGame();
			System.gc();
			midlet.gameBoard.level = selectedItem;
			midlet.gameBoard.startLevel(selectedItem);
			midlet.gameBoard.score = 0;
			midlet.menu.clear();
			// suspended stays true here until paint or showNotify sees the play screen with no ad
			// active.
			currentScreen = screenNames[6];

			if (SoftKeys.usesSoftKeys()) {

				SoftKeys.showCanvas(this);
			}

		} else if (selectedItem == "Setting") {
			midlet.menu.clear();
			showScreen(2);

		} else if (selectedItem == "Remove Ads") {
			// Only a public flag is set and the midlet's pauseLibrary called; the screen does not
			// change here.
			removeAdsRequested = true;
			midlet.pauseLibrary();

		} else if (selectedItem == "Free Apps") {

			midlet.resumeLibrary();

		} else if (selectedItem == "Main Menu" || selectedItem == "Back") {
			midlet.menu.clear();
			// Back from game over saves a positive score, while Main Menu saves nothing. Neither
			// zeroes gameBoard.score.
			if (selectedItem == "Back" && midlet.gameBoard.score > 0) {
				ScoreStore.saveScore(midlet.gameBoard.score);
			}

			showScreen(0);

		} else if (selectedItem == "Replay") {
			midlet.menu.clear();
			midlet.gameBoard.resetGame();
			System.gc();
			midlet.gameBoard.startLevel(midlet.gameBoard.level);
			// The previous score is saved before it is zeroed; zeroing first would leave 0, which
			// the > 0 check never saves.
			if (midlet.gameBoard.score > 0) {
				ScoreStore.saveScore(midlet.gameBoard.score);
			}

			midlet.gameBoard.score = 0;
			currentScreen = screenNames[6];
			if (SoftKeys.usesSoftKeys()) {

				SoftKeys.showCanvas(this);
			}

		} else if (selectedItem == "Sound") {

			if (soundEnabled) {
				soundEnabled = false;
			} else {
				soundEnabled = true;
			}

			midlet.menu.clear();

			// The screen currently showing is rebuilt, settings or otherwise pause, so its icon
			// follows the new value.
			if (currentScreen == screenNames[2]) {
				showScreen(2);
			} else {
				showScreen(4);
			}

		} else if (selectedItem == "Viberation") {
			if (vibrationEnabled) {
				vibrationEnabled = false;
			} else {
				vibrationEnabled = true;
			}
			midlet.menu.clear();
			if (currentScreen == screenNames[2]) {
				showScreen(2);
			} else {
				showScreen(4);
			}

		} else if (selectedItem == "About") {
			aboutRequested = true;
			midlet.stopLibrary();

		} else if (selectedItem == "Exit") {
			// Exit marks the canvas suspended and shows the SoftKeys exit screen, through SoftKeys
			// when soft keys are used, otherwise directly on the display.
			suspended = true;
			if (SoftKeys.usesSoftKeys()) {
				SoftKeys.showExitScreen(SoftKeys.getExitScreen());
			} else {
				midlet.display.setCurrent(SoftKeys.getExitScreen());
			}

		} else if (selectedItem == "Help") {

			midlet.menu.clear();
			// Help Screen
			midlet.helpCanvas.initLines();
			midlet.display.setCurrent(midlet.helpCanvas);

			if (SoftKeys.usesSoftKeys()) {
				// show banner
				SoftKeys.setAdsEnabled(true);
				SoftKeys.setAdsPaused(false);
			}

		} else if (selectedItem == "Resume") {
			midlet.menu.clear();

			currentScreen = screenNames[6];
			// Resume and No return to the play screen by making this canvas current again. Without
			// soft keys the board's back control gets focus.
			midlet.display.setCurrent(this);

			if (!SoftKeys.usesSoftKeys()) {
				midlet.gameBoard.backFocused = true;
			}

		} else if (selectedItem == "Yes") {
			// Yes resets the game and hands midlet.options screen index 1 before making it
			// current.
			midlet.gameBoard.resetGame();

			midlet.menu.clear();
			midlet.options.showScreen(1);
			midlet.display.setCurrent(midlet.options);

		} else if (selectedItem == "No") {
			midlet.menu.clear();
			currentScreen = screenNames[6];
			midlet.display.setCurrent(this);

			if (!SoftKeys.usesSoftKeys()) {
				midlet.gameBoard.backFocused = true;
			}

		} else if (selectedItem == "High Score") {
			midlet.menu.clear();
			midlet.display.setCurrent(midlet.highScoreCanvas);

			// show banner
			if (SoftKeys.usesSoftKeys()) {
				SoftKeys.setAdsEnabled(true);
				SoftKeys.setAdsPaused(false);
			}
		}

		this.repaint();

	}

	public final void refreshAds() {

		// banner height and offset are capped at 30
		if (SoftKeys.getBannerHeight() > 30) {
			adBannerHeight = 30;
		} else {
			adBannerHeight = SoftKeys.getBannerHeight();
		}
		if (SoftKeys.getBannerOffset() > 30) {
			adBannerOffset = 30;
		} else {
			adBannerOffset = SoftKeys.getBannerOffset();
		}

		// The help and high score corner button sits above the banner: with height 320, banner 30
		// and a 40-pixel button, buttonY is 320 - (5 + 30 + 20) = 265.
		midlet.helpCanvas.buttonY = midlet.highScoreCanvas.buttonY = Screen.height
				- (5 + adBannerHeight
						+ (resources.cornerButtonSelected.getHeight() / 2));
		// Counts calls. With soft keys, reaching SoftKeys' refresh interval clears the ad refresh
		// and restarts the count; without soft keys the count just grows.
		adRefreshCounter++;

		// refresh the ad row after the configured number of ticks
		if (SoftKeys.usesSoftKeys()
				&& adRefreshCounter >= SoftKeys.getRefreshInterval()) {
			SoftKeys.setAdRefresh(false);
			adRefreshCounter = 0;
		}

		this.repaint();
		// serviceRepaints blocks until the queued paint has run, so each call finishes drawing
		// before it returns.
		this.serviceRepaints();
	}

	public boolean busy;

	/**
	 * A null platform string becomes empty, so indexOf gives -1. Because the tests use > 0, a
	 * marker at position 0 does not count. When neither marker is found, the method falls back to
	 * probing for a class.
	 */
	public static boolean isSymbianPlatform() {

		String platform = System.getProperty("microedition.platform");

		if (platform == null) {
			platform = "";
		}
		if (platform.indexOf("sw_platform=S60") > 0) {
			return true;
		}
		if (platform.indexOf("/S60_") > 0) {
			return true;
		}
		try {
			// no matching platform string; look for a Symbian-only class.
			Class.forName("com.symbian.gcf.NativeInputStream");
			return true;
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

	/**
	 * Both start at 30 until refreshAds reads SoftKeys. They feed the main-menu layout, the ad row
	 * position and the help and high-score button height.
	 */
	public int adBannerHeight = 30, adBannerOffset = 30;

	private int adX = 0;
	private int adY = 0;

	private int adRefreshCounter = 0;

	/**
	 * True on menu screens. False only while the play screen runs with no ad, and hideNotify
	 * redirects to pause only when it is false.
	 */
	public boolean suspended = false;

	/**
	 * Created once in showNotify and cancelled in hideNotify only when soft keys are not used.
	 */
	private Timer refreshTimer;

	/**
	 * Vibration runs on its own thread, and any exception from creating or starting it is ignored.
	 */
	public void startVibration() {
		try {
			new Thread(new VibrateTask(this)).start();

		} catch (Exception ex) {

		}
	}

	public boolean removeAdsRequested = false;
	public boolean aboutRequested = false;

	/**
	 * Static, so it is shared across instances. Set true in showScreen and showNotify, and false
	 * in hideNotify unless an ad is active.
	 */
	public static boolean appRunning = true;

	protected final void showNotify() {

		SoftKeys.setAdsEnabled(true);
		SoftKeys.setAdsPaused(false);
		System.out.println("show notify of menu canvas");

		appRunning = true;

		// The null check keeps a single timer across repeated shows. The task first runs after 100
		// ms, then every 200 ms.
		if (refreshTimer == null) {
			refreshTimer = new Timer();

			refreshTimer.schedule(new RefreshTask(this), 100, 200);
		}

		// Only the play screen resumes unsuspended when shown again; menu screens stay suspended.
		if (currentScreen == screenNames[6]) {
			suspended = false;
		} else {
			suspended = true;
		}

	}

	protected final void hideNotify() {

		// MicroEmulator calls hideNotify after showNotify when the canvas is set current again
		// while it is current; it is still shown then, so the game and timer are left alone.
		if (isShown()) {
			return;
		}
		System.out.println("hide notify of menu canvas");

		System.out.println("selected screen is :" + currentScreen);
		System.out.println("game hide notify is :" + suspended);
		// Only a running game on the play screen is redirected: midlet.options builds screen index
		// 4, pauseScreen, becomes current, and the menu selection is reset.
		if (!suspended) {

			// game screen hidden while running: switch to the options screen.
			if (currentScreen == screenNames[6]) {
				if (SoftKeys.usesSoftKeys()) {
					SoftKeys.setAdsEnabled(true);
					SoftKeys.setAdsPaused(false);
				}
				midlet.options.showScreen(4);

				midlet.display.setCurrent(midlet.options);

				suspended = true;

				midlet.menu.resetSelection();
			}

		}

		if (!SoftKeys.isAdActive()) {
			appRunning = false;
		}

		// Without soft keys the timer is cancelled and dropped, so the next showNotify makes a new
		// one. With soft keys it keeps running while hidden.
		if (!SoftKeys.usesSoftKeys()) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}
	}

}
