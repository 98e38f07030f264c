package app;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen. Its constructor takes the portrait screen size and the fonts once for every
 * other screen; it shows the logo and moves on to the main menu after about two seconds.
 */
public final class Screen extends Canvas {

	public static int width, height;

	public Font font, smallFont, mediumFont, largeFont;

	private StartMidlet midlet;

	public Screen(StartMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		font = Font.getDefaultFont();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(midlet.images.logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	protected final void showNotify() {
		new Timer().schedule(new TimerTask() {
			public void run() {
				midlet.menu.clear();
				midlet.options.showScreen(0);
				midlet.display.setCurrent(midlet.options);
			}
		}, 2000);
	}
}
