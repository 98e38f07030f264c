/*
 * Shows the scrollable help text as a full-screen canvas. The constructor wraps helpText into
 * lines and works out how many fit on screen. paint draws the visible slice with a scroll bar, and
 * keyPressed moves that slice through scrollUp and scrollDown, drives the soft keys and returns to
 * the options canvas. showNotify and hideNotify set MenuCanvas.appRunning when this canvas is
 * shown and hidden.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.SoftKeys;

public final class HelpCanvas
extends Canvas {
	public String helpText = "The game is simple yet exciting, just follow the simple rules - \n 1. A number will be shown at the top of the screen, find it & tap on your keypad to get a new number. \n 2. You will get 10 seconds to find the number in the grid. Your game will be over if you run out of time. \n 3. You can change the sound & vibration setting from the 'Options' button in the main menu. \n  Note: Sound cannot be played in Silent mode. \n  \n ";
	private TextWrapper textWrapper;
	private int baseY;
	private int lineX;
	private int scrollTop;
	private int selectedLine;
	private Vector lines;
	private int lineCount;
	private int visibleLines;
	private int maxTop;
	private int firstLine;
	private StartMidlet midlet;
	private int buttonX;
	public int buttonY;
	private boolean scrolled;
	private static Font font;

	public HelpCanvas(StartMidlet midlet) {
		this.buttonX = 0;
		this.buttonY = 0;
		this.baseY=30;
		this.lineX=3;
		this.scrolled=false;
		this.scrollTop=baseY+10;
		this.midlet = midlet;
		this.setFullScreenMode(true);
		HelpCanvas.font = midlet.screenSize.mediumFont;
		this.initLines();
		// The corner button is centred itemGap plus half its width in from the right edge, with
		// its bottom 5 pixels above the ad banner height.
		this.buttonX = Screen.width - (midlet.options.itemGap + midlet.images.cornerButtonSelected.getWidth() / 2);
		this.buttonY = Screen.height - (5 + midlet.options.adBannerHeight + midlet.images.cornerButtonSelected.getHeight()/2);
	}

	public final void initLines() {
		textWrapper=new TextWrapper();
		// A wrap width of Screen.width - 80 matches the 40-pixel left indent that paint uses,
		// leaving 40 pixels on the right as well.
		textWrapper.wrap(helpText,Screen.width-80,HelpCanvas.font);
		
		lines = textWrapper.getLines();
		
		this.lineCount = this.lines.size();
		this.scrollTop = 100;
		// A 100-pixel band is reserved at top and bottom, and each line takes font height plus 2.
		// With height 320 and an 18-pixel font, (320 - 200) / 20 gives 6 visible lines.
		this.visibleLines = (Screen.height - (this.scrollTop << 1)) / (HelpCanvas.font.getHeight() + 2);
		// selectedLine starts on the last visible line, and the scroll methods keep it at
		// firstLine + visibleLines - 1, so firstLine stays within 0 to maxTop.
		this.selectedLine = this.visibleLines-1;
		this.maxTop = this.lineCount - this.visibleLines;
		this.firstLine = 0;

	}
	protected final void sizeChanged(int width, int height) {
		this.repaint();
	}
	public final void paint(Graphics g) {
		// Shown instead of the help page when both canvas dimensions differ from those recorded in
		// Screen.
		if(this.getWidth() != Screen.width && this.getHeight() != Screen.height){
			g.setColor(0xffffff);
			g.setFont(font);
			g.setColor(0x000000);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(255,255,255);
			g.drawString("This application does not", this.getWidth()/2 , this.getHeight()/2 - font.getHeight(), Graphics.HCENTER|Graphics.BASELINE);
			g.drawString(" support Landscape mode.", this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.BASELINE);
			g.drawString("Please shift your device", this.getWidth()/2, this.getHeight()/2 + font.getHeight(), Graphics.HCENTER|Graphics.BASELINE);
			g.drawString(" to Portrait mode.", this.getWidth()/2, this.getHeight()/2 + 2*font.getHeight(), Graphics.HCENTER|Graphics.BASELINE);
		}else{
			g.drawImage(this.midlet.images.background, Screen.width / 2, Screen.height / 2, 3);
			g.drawImage(this.midlet.images.helpScreenText, Screen.width / 2, this.midlet.options.adBannerOffset + this.midlet.options.itemGap  + this.midlet.images.helpScreenText.getHeight() / 2, 3);
			g.setFont(HelpCanvas.font);
			this.lineX = 40;
			// scrollTop serves as the y cursor for the lines below, so it is reset on every paint.
			this.scrollTop = 100;
				
				int linesToDraw = Math.min(this.visibleLines, this.lineCount);
				int lineIdx = this.firstLine;
				// The bar appears only when the lines exceed the window. The thumb gets the
				// leftover rem, so at firstLine == maxTop it ends exactly at the track bottom. A
				// 120-pixel track with maxTop 4 gives thumb 24, and the last thumb starts at 96
				// and fills to 120.
				if (this.maxTop > 0) {
					// scroll bar track with a thumb sized to one scroll step
					int trackHeight = this.visibleLines * (font.getHeight() + 2);
					int thumb = trackHeight / (this.maxTop + 1);
					int rem = trackHeight % (this.maxTop + 1);
					g.setColor(0xD8DDF9);
					g.fillRect(Screen.width - 4 - 3, this.scrollTop,4, trackHeight);
					g.setColor(0xD2D2D2);
					g.drawRect(Screen.width - 4 - 3, this.scrollTop, 4, trackHeight);
					g.setColor(0);
					g.fillRect(Screen.width - 4 - 3, this.scrollTop + (lineIdx * thumb), 4, thumb + rem);
				}
				g.setColor(0);
				for (int idx = 0; idx < linesToDraw; ++idx) {
					// Anchor 20 is top-left.
					g.drawString((String)this.lines.elementAt(lineIdx), this.lineX, this.scrollTop, 20);
					this.scrollTop += HelpCanvas.font.getHeight() + 2;
					++lineIdx;
				}
			
			g.drawImage(this.midlet.images.cornerButtonUnselected, this.buttonX, this.buttonY, 3);
			if (SoftKeys.isEnabled()) {
				SoftKeys.setLayout(Screen.width, Screen.height, 0, Screen.height - this.midlet.options.itemGap);
				SoftKeys.setTopPosition(SoftKeys.getTopX(),this.midlet.options.adBannerOffset);
				SoftKeys.setBottomPosition(SoftKeys.getBottomX(), this.midlet.options.adBannerHeight);
				SoftKeys.paintTop(g);
				SoftKeys.paintBottom(g);
			}
			
		}
		
		}

	
	/**
	 * Does nothing when all lines fit. Otherwise it stops at the last line, and each press past
	 * the window's bottom shifts firstLine by one.
	 */
	private void scrollDown() {
		if (this.lineCount > this.visibleLines) {
			if (this.selectedLine == this.lineCount - 1) {
				this.selectedLine = this.lineCount - 1;
				return;
			}
			++this.selectedLine;
			if (this.selectedLine >= this.firstLine + this.visibleLines) {
				++this.firstLine;
			}
		}
	}
	/**
	 * Because selectedLine is always the window's last line, each press moves both it and
	 * firstLine back by one. It stops when firstLine returns to 0.
	 */
	private void scrollUp() {
		if (this.lineCount > this.visibleLines) {
			if (this.selectedLine == this.visibleLines - 1) {
				this.selectedLine = this.visibleLines - 1;
				return;
			}
			--this.selectedLine;
			if (this.selectedLine < this.firstLine + this.visibleLines) {
				--this.firstLine;
			}
		}
	}
	
	
	/**
	 * With soft keys, up and down also move focus to the top or bottom soft key. Select activates
	 * the focused one, then returns focus to the top.
	 */
	protected final void keyPressed(int keyCode) {

		if (SoftKeys.isEnabled()) {
			if (keyCode == -1 || keyCode == KEY_NUM2) {
				SoftKeys.setBottomFocused(false);
				SoftKeys.setTopFocused(true);
				this.scrollUp();
			} else {
				if (keyCode == -2 || keyCode == KEY_NUM8) {
					SoftKeys.setBottomFocused(true);
					SoftKeys.setTopFocused(false);
					this.scrollDown();
				} else if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6) {
					if (SoftKeys.isTopFocused()) {
						SoftKeys.selectTop();
						SoftKeys.setBottomFocused(false);
						SoftKeys.setTopFocused(true);
					} else {
						if (SoftKeys.isBottomFocused()) {
							SoftKeys.selectBottom();
							SoftKeys.setBottomFocused(false);
							SoftKeys.setTopFocused(true);
						}
					}
				}
			}
		} else {
			if (keyCode == -1 || keyCode == KEY_NUM2) {
				this.scrollUp();
			} else if (keyCode == -2 || keyCode == KEY_NUM8) {
				this.scrollDown();
			}
		}
		// Key -7 leaves help. It shows options screen 2 when currentScreen is the setting screen
		// string and screen 4 otherwise; every key, including this one, ends in a repaint.
		if (keyCode == -7) {
			if (this.midlet.options.soundEnabled) {
				SoundPlayer.playSound(0);
			}
			this.midlet.menu.clear();
			if (this.midlet.options.currentScreen == "settingScreen") {
				this.midlet.options.showScreen(2);
			}else {
				this.midlet.options.showScreen(4);
			}
			this.midlet.display.setCurrent(this.midlet.options);
		}
		this.repaint();
		return;
	
	}
	protected final void showNotify() {
		System.out.println("show notify of help canvas");
		scrolled = false;
		MenuCanvas.appRunning=true;
	}
	protected final void hideNotify() {
		System.out.println("hide notify of help canvas");
		scrolled = false;
		// appRunning is cleared only when SoftKeys is not showing.
		if(!SoftKeys.isShowing())
			MenuCanvas.appRunning=false;
	}
}
