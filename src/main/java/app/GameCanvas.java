/*
 * Draws the high-score screen: background, titles, and up to five saved scores as rank and digit
 * images, or "No Data" when none exist. It also draws a corner button and, with SoftKeys enabled,
 * the top and bottom banners. Scores are re-read from midlet.scoreStore on every paint. With
 * SoftKeys enabled, key presses toggle focus between the banners or activate the focused one. Key
 * -7 plays sound 0 if sound is on, clears midlet.menu and shows midlet.options after calling its
 * showScreen(2).
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.SoftKeys;

public final class GameCanvas extends Canvas
{
    private StartMidlet  midlet;
    /**
     * Centre of the corner button, worked out once in the constructor from Screen sizes.
     */
    private int buttonX=0;
    public int buttonY=0;
    private boolean      shown;
    /**
     * Static and shared by all instances; each constructor overwrites it with
     * midlet.screenSize.font.
     */
    private static Font font;
    /**
     * Scratch state for paint's digit split, rebuilt for each score drawn.
     */
    private int          digitCount;
    private int[]        digits;
    
    public GameCanvas( StartMidlet classMidlet )
    {
        shown = false;
        digitCount = 0;
        midlet = classMidlet;
        setFullScreenMode( true );
        GameCanvas.font = midlet.screenSize.font;
        // The button's right edge sits itemGap pixels in from the screen's right side. Example:
        // width 240, itemGap 10 and a 40-pixel-wide image give 240 - (10 + 20) = 210, so the image
        // spans 190 to 230. buttonY likewise leaves 5 pixels plus adBannerHeight below the image's
        // bottom edge.
        buttonX=Screen.width-(midlet.options.itemGap+(midlet.images.cornerButtonSelected.getWidth()/2));
        buttonY=Screen.height-(5+midlet.options.adBannerHeight+(midlet.images.cornerButtonSelected.getHeight()/2));
    }
    
    /**
     * A size change only triggers a repaint; paint itself compares the canvas size with Screen.
     */
    protected final void sizeChanged( final int width, final int height )
    {
        repaint();
    }
    
    protected final void paint( Graphics graphics )
    {
        // The message is shown only when both width and height differ from the Screen values. If
        // just one of them differs, the normal screen is drawn.
        if ( getWidth() != Screen.width && getHeight() != Screen.height )
        {
            graphics.setColor( 0xFFFFFF );
            graphics.setFont( GameCanvas.font );
            graphics.setColor( 0x0 );
            graphics.fillRect( 0, 0, getWidth(), getHeight() );
            graphics.setColor( 255, 255, 255 );
            // Anchor 65 is HCENTER | BASELINE, so each line is centred on the canvas width, with
            // baselines one font height apart around the middle.
            graphics.drawString( "This application does not", getWidth() / 2, getHeight() / 2 - GameCanvas.font.getHeight(), 65 );
            graphics.drawString( " support Landscape mode.", getWidth() / 2, getHeight() / 2, 65 );
            graphics.drawString( "Please shift your device", getWidth() / 2, getHeight() / 2 + GameCanvas.font.getHeight(), 65 );
            graphics.drawString( " to Portrait mode.", getWidth() / 2, getHeight() / 2 + 2 * GameCanvas.font.getHeight(), 65 );
            return;
        }
        graphics.setFont( GameCanvas.font );
        graphics.setColor( 0 );
        // Anchor 3 (HCENTER | VCENTER) centres each image on the given point.
        graphics.drawImage( midlet.images.background, Screen.width / 2, Screen.height / 2, 3 );
        // The title's vertical position uses helpScreenText's height, not its own.
        graphics.drawImage( midlet.images.highScoreScreenText, Screen.width / 2, midlet.options.adBannerOffset + 2 * midlet.options.itemGap + midlet.images.helpScreenText.getHeight() / 2, 3 );
        // The rank and score headings share one y: three times (scoreDigits[0] height minus
        // itemGap / 2) above the screen middle.
        graphics.drawImage( midlet.images.rankLabel, Screen.width / 4, Screen.height / 2 - 3 * ( midlet.images.scoreDigits[0].getHeight() - midlet.options.itemGap / 2 ), 3 );
        graphics.drawImage( midlet.images.scoreTitle, 3 * Screen.width / 4 - 10, Screen.height / 2 - 3 * ( midlet.images.scoreDigits[0].getHeight() - midlet.options.itemGap / 2 ), 3 );
        midlet.scoreStore.loadScores();
        int row = 0;
        int lowestIndex;
        // scores are sorted ascending; only the five highest are listed
        if ( midlet.scoreStore.scores.length < 6 )
        {
            lowestIndex = 0;
        }
        else
        {
            // Example: with 8 sorted scores, lowestIndex is 3 and the loop walks indices 7 down to
            // 3, so the highest score is drawn first as rank 1. With 4 scores it starts at 0 and
            // draws four rows.
            lowestIndex = midlet.scoreStore.scores.length - 5;
        }
        if ( midlet.scoreStore.scores.length != 0 )
        {
            for ( int index = midlet.scoreStore.scores.length - 1; index >= lowestIndex; index-- )
            {
                // Rank numbers come from scoreDigits[row + 1], so rows 0 to 4 show 1 to 5. Each
                // row's y is the screen middle minus (2 - row) digit heights plus 3 * itemGap,
                // which puts row 2 at middle + 3 * itemGap with rows one digit height apart.
                graphics.drawImage( midlet.images.scoreDigits[row + 1], Screen.width / 4, Screen.height / 2 - ( 2 - row ) * midlet.images.scoreDigits[row].getHeight() + 3 * midlet.options.itemGap, 3 );
                final int score = midlet.scoreStore.scores[index];
                // split the score into its decimal digits
                digitCount = 0;
                int counted = score;
                // Counts digits: 407 gives 3. A score of 0 or below leaves the count at 0.
                while ( counted > 0 )
                {
                    counted /= 10;
                    digitCount++;
                }
                digits = new int[digitCount];
                int remaining = score;
                int position = digitCount - 1;
                // Fills from the last slot backwards, so 407 becomes {4, 0, 7}.
                while ( remaining > 0 )
                {
                    digits[position] = remaining % 10;
                    remaining /= 10;
                    position--;
                }
                // A count of 0 means no digits were produced, and the score is then drawn as a
                // single 0.
                if ( digitCount == 0 )
                {
                    digitCount = 1;
                    digits = new int[1];
                    digits[0] = 0;
                }
                for ( int digit = 0; digit < digitCount; digit++ )
                {
                    // Integer division centres the number near 3 * Screen.width / 4. Example: 3
                    // digits 16 pixels wide on a 240-pixel screen give digitCount / 2 = 1, so the
                    // digits are centred at 164, 180 and 196.
                    graphics.drawImage( midlet.images.gameDigits[digits[digit]], 3 * Screen.width / 4 - digitCount / 2 * midlet.images.gameDigits[0].getWidth() + digit * midlet.images.gameDigits[0].getWidth(), Screen.height / 2 - ( 2 - row ) * midlet.images.scoreDigits[row].getHeight() + 3 * midlet.options.itemGap, 3 );
                }
                row++;
            }
        }
        else
        {
            // Anchor 0 means TOP | LEFT, so the offsets subtract half the text's width and height
            // to centre it.
            graphics.drawString( "No Data", Screen.width / 2 - GameCanvas.font.stringWidth( "No Data" ) / 2, Screen.height / 2 - GameCanvas.font.getHeight() / 2, 0 );
        }
        graphics.drawImage( midlet.images.cornerButtonUnselected, buttonX, buttonY, 3 );
        if ( SoftKeys.isEnabled() )
        {
            // Banner layout and sizes are set again on every paint before drawing, using itemGap
            // and the ad banner offset and height from midlet.options.
            SoftKeys.setLayout( Screen.width, Screen.height, midlet.options.itemGap, Screen.height - midlet.options.itemGap );
            SoftKeys.setTopSize( SoftKeys.getTopWidth(), midlet.options.adBannerOffset );
            SoftKeys.setBottomSize( SoftKeys.getBottomWidth(), midlet.options.adBannerHeight );
            SoftKeys.paintTop( graphics );
            SoftKeys.paintBottom( graphics );
        }
    }
    
    protected final void keyPressed( int keyCode )
    {
        if ( SoftKeys.isEnabled() )
        {
            // The navigation keys -1, -2, 2 and 8 toggle focus: a focused top banner passes it to
            // the bottom, and any other state gives it to the top.
            if ( keyCode != -1 && keyCode != -2 && keyCode != KEY_NUM8 && keyCode != KEY_NUM2 )
            {
                // The select keys -5, 5 and -6 activate whichever banner has focus, then focus the
                // top banner. With neither banner focused they do nothing.
                if ( keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6 )
                {
                    if ( SoftKeys.isTopFocused() )
                    {
                        SoftKeys.activateTop();
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( true );
                    }
                    else if ( SoftKeys.isBottomFocused() )
                    {
                        SoftKeys.activateBottom();
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( true );
                    }
                }
            }
            else if ( SoftKeys.isTopFocused() )
            {
                SoftKeys.setBottomFocused( true );
                SoftKeys.setTopFocused( false );
            }
            else
            {
                SoftKeys.setBottomFocused( false );
                SoftKeys.setTopFocused( true );
            }
        }
        // Key -7 is handled whether or not SoftKeys is enabled.
        if ( keyCode == -7 )
        {
            if ( midlet.options.soundEnabled )
            {
                SoundPlayer.playSound( 0 );
            }
            midlet.menu.clear();
            midlet.options.showScreen( 2 );
            midlet.display.setCurrent( midlet.options );
        }
        // Repaints after every key so focus changes show at once.
        repaint();
    }
    
    protected final void showNotify()
    {
        shown = false;
        MenuCanvas.appRunning = true;
    }
    
    protected final void hideNotify()
    {
        shown = false;
        // While SoftKeys.isLaunching() is true, hiding the canvas leaves MenuCanvas.appRunning
        // set.
        if ( !SoftKeys.isLaunching() )
        {
            MenuCanvas.appRunning = false;
        }
    }
}
