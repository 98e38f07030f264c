/*
 * The latest constructor call sets the MIDlet and canvas in static fields, and show and the exit
 * screen's Back both use them. The ad and layout calls return false or zero, or do nothing, and
 * only the two focus flags keep what is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Stand-in for the ad and soft-key library the game calls as unnamed.SoftKeys. No ad service
 * exists here: ads are reported off, banners have no size and draw nothing, and the show calls
 * simply make the given screen current. Only the members the game calls are present.
 */
public final class SoftKeys
{
    private static MIDlet midlet;
    private static Canvas canvas;
    private static boolean topFocused;
    private static boolean bottomFocused;

    public SoftKeys( final MIDlet midlet, final Canvas canvas )
    {
        SoftKeys.midlet = midlet;
        SoftKeys.canvas = canvas;
    }

    public final void stop()
    {
    }

    public static boolean isEnabled() { return false; }
    public static boolean usesSoftKeys() { return false; }
    public static boolean isAdShowing() { return false; }
    public static boolean isAdPending() { return false; }
    public static boolean isAdActive() { return false; }
    public static boolean isLaunching() { return false; }
    public static boolean isShowing() { return false; }
    public static boolean isRemoveAdsShown() { return false; }
    public static boolean isFreeAppsEnabled() { return false; }

    public static int getBannerHeight() { return 0; }
    public static int getBannerOffset() { return 0; }
    public static int getRefreshInterval() { return 0; }
    public static int getAdRowX() { return 0; }
    public static int getAdRowY() { return 0; }
    public static int getTopX() { return 0; }
    public static int getBottomX() { return 0; }
    public static int getTopWidth() { return 0; }
    public static int getBottomWidth() { return 0; }

    public static boolean isTopFocused() { return topFocused; }
    public static boolean isBottomFocused() { return bottomFocused; }
    public static void setTopFocused( final boolean focused ) { topFocused = focused; }
    public static void setBottomFocused( final boolean focused ) { bottomFocused = focused; }

    public static void setLayout( final int width, final int height, final int gap, final int bottom ) {}
    public static void setScreenSize( final int width, final int height ) {}
    public static void setBackgroundColor( final int color ) {}
    public static void setHighlightColor( final int color ) {}
    public static void setTextColor( final int color ) {}
    public static void setTopPosition( final int x, final int y ) {}
    public static void setBottomPosition( final int x, final int y ) {}
    public static void setTopSize( final int width, final int height ) {}
    public static void setBottomSize( final int width, final int height ) {}
    public static void setAdBounds( final int width, final int height, final int x, final int y ) {}
    public static void setAdOffset( final int x, final int y ) {}
    public static void setAdAnchor( final int y, final int height ) {}
    public static void setAdRefresh( final boolean refresh ) {}
    public static void setAdsEnabled( final boolean enabled ) {}
    public static void setAdsPaused( final boolean paused ) {}

    public static void paintTop( final Graphics g ) {}
    public static void paintBottom( final Graphics g ) {}
    public static void drawAd( final Graphics g ) {}
    public static void drawAdOverlay( final Graphics g ) {}
    public static void showBanner() {}
    public static void hideBanner() {}
    public static void selectTop() {}
    public static void selectBottom() {}
    public static void activateTop() {}
    public static void activateBottom() {}
    public static void pause() {}
    public static void resume() {}

    public static void show( final Displayable screen )
    {
        Display.getDisplay( midlet ).setCurrent( screen );
    }

    public static void showCanvas( final Canvas screen )
    {
        show( screen );
    }

    public static void showExitScreen( final Displayable screen )
    {
        show( screen );
    }

    /**
     * A plain exit screen: Back shows the game's canvas again, Exit ends the MIDlet through the
     * emulator's application manager, so that the MIDlet's destroyApp runs.
     */
    public static Displayable getExitScreen()
    {
        final Form form = new Form( "Exit" );
        form.append( "Do you want to exit?" );
        final Command exit = new Command( "Exit", Command.EXIT, 1 );
        form.addCommand( exit );
        form.addCommand( new Command( "Back", Command.BACK, 1 ) );
        form.setCommandListener( new CommandListener()
        {
            public void commandAction( final Command command, final Displayable displayable )
            {
                if ( command != exit )
                {
                    show( canvas );
                    return;
                }
                try
                {
                    MIDletBridge.getMIDletAccess( midlet ).destroyApp( true );
                }
                catch ( Exception ex )
                {
                    ex.printStackTrace();
                }
            }
        } );
        return form;
    }
}
