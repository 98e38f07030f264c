/*
 * Collects menu buttons one at a time with addItem, turns them into parallel arrays with
 * buildItems, draws them with paint and moves the keyboard highlight with handleKey. Each item has
 * a label, a code, selected and unselected images, an optional overlay and a centre point.
 * buildItems must run after the last addItem and before paint, because paint reads only the
 * arrays. When SoftKeys is enabled, handleKey and clear also move focus between the menu and the
 * top and bottom SoftKeys banners, so selectedIndex and the SoftKeys focus flags together form one
 * shared state.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SoftKeys;

public final class ButtonMenu
{
    /**
     * These lists grow only through addItem, which appends to all seven at once, so they keep
     * equal length and index n names one item across them.
     */
    private Vector labels;
    private Vector codes;
    private Vector selectedImages;
    private Vector unselectedImages;
    private Vector overlayImages;
    private Vector xs;
    private Vector ys;
    /**
     * buildItems fills these arrays from the lists, and paint reads only them, so they still hold
     * the last built items after clear until buildItems runs again.
     */
    private String[] labelArray;
    private int[] codeArray;
    private Image[] selectedArray;
    private Image[] unselectedArray;
    private Image[] overlayArray;
    private int[] xArray;
    private int[] yArray;
    /**
     * Horizontal pointer position used by paint's hover test. It starts at 0, and only
     * resetSelection changes it, to -10.
     */
    private int pointerX;
    /**
     * The highlighted item, which paint compares with item codes. clear sets it to -1 while giving
     * focus to the top SoftKeys banner.
     */
    public int selectedIndex;
    
    public ButtonMenu( final StartMidlet startMidlet )
    {
        // Starts with no item highlighted.
        selectedIndex = -1;
        labels = new Vector();
        codes = new Vector();
        selectedImages = new Vector();
        unselectedImages = new Vector();
        overlayImages = new Vector();
        xs = new Vector();
        ys = new Vector();
    }
    
    public final void addItem( final String label, final int code, final Image selectedImage, final Image unselectedImage, final Image overlayImage, final int x, final int y )
    {
        labels.addElement( label );
        // Vector holds only objects, so the code and the coordinates are stored as decimal strings
        // and parsed back to int in buildItems.
        codes.addElement( code + "" );
        selectedImages.addElement( selectedImage );
        unselectedImages.addElement( unselectedImage );
        overlayImages.addElement( overlayImage );
        xs.addElement( x + "" );
        ys.addElement( y + "" );
    }
    
    public final void buildItems()
    {
        // The arrays are rebuilt only when the labels and both image lists have items, or when the
        // coordinate lists do. If nothing was added, the previous arrays stay in place, or null
        // before the first build.
        if ( ( labels.size() != 0 && selectedImages.size() != 0 && unselectedImages.size() != 0 ) || ( xs.size() != 0 && ys.size() != 0 ) )
        {
            labelArray = new String[labels.size()];
            codeArray = new int[codes.size()];
            selectedArray = new Image[selectedImages.size()];
            unselectedArray = new Image[unselectedImages.size()];
            overlayArray = new Image[overlayImages.size()];
            xArray = new int[xs.size()];
            yArray = new int[ys.size() ];
            int n = 0;
            // The loop runs to labels.size(), which covers every list because addItem keeps them
            // the same length.
            while ( n < labels.size() )
            {
                labelArray[n] = (String)labels.elementAt( n );
                codeArray[n] = Integer.parseInt( codes.elementAt( n ).toString() );
                selectedArray[n] = (Image)selectedImages.elementAt( n );
                unselectedArray[n] = (Image)unselectedImages.elementAt( n );
                overlayArray[n] = (Image)overlayImages.elementAt( n );
                xArray[n] = Integer.parseInt( xs.elementAt( n ).toString() );
                yArray[n] = Integer.parseInt( ys.elementAt( n ).toString() );
                ++n;
            }
        }
    }
    
    public final void clear()
    {
        labels.removeAllElements();
        codes.removeAllElements();
        selectedImages.removeAllElements();
        unselectedImages.removeAllElements();
        overlayImages.removeAllElements();
        xs.removeAllElements();
        ys.removeAllElements();
        // With SoftKeys enabled, clear hands focus to the top banner and leaves no position
        // highlighted. Without them, the first position, 0, is highlighted.
        if ( SoftKeys.isEnabled() )
        {
            selectedIndex = -1;
        }
        else
        {
            selectedIndex = 0;
        }
        if ( SoftKeys.isEnabled() )
        {
            SoftKeys.setTopFocused( true );
            SoftKeys.setBottomFocused( false );
        }
    }
    
    public final void paint( final Graphics graphics )
    {
        // pointerY is 0 for every item, so the hover test can only match items whose vertical span
        // crosses y = 0.
        int pointerY = 0;
        // Items are drawn in insertion order, so a later item covers an earlier one where they
        // overlap.
        for ( int i = 0; i < labelArray.length; ++i )
        {
            // selectedIndex is matched against the item's code, not its position, while handleKey
            // steps it over 0 to length - 1. Codes must equal positions for keyboard highlighting
            // to follow. The matched item is drawn with selectedImage and the others with
            // unselectedImage.
            if ( selectedIndex == codeArray[i] || ( pointerX > xArray[i] - selectedArray[i].getWidth() / 2 && pointerX < xArray[i] + selectedArray[i].getWidth() / 2 && pointerY > yArray[i] - selectedArray[i].getHeight() / 2 && pointerY < yArray[i] + selectedArray[i].getHeight() / 2 ) )
            {
                // Anchor 3 is HCENTER | VCENTER, so (x, y) is the image centre. The hover test
                // above uses the same centred box, half the selected image's width and half its
                // height on each side.
                graphics.drawImage( selectedArray[i], xArray[i], yArray[i], 3 );
                // The overlay is optional: null skips it, otherwise it is drawn centred on top of
                // whichever button image was used.
                if ( overlayArray[i] != null )
                {
                    graphics.drawImage( overlayArray[i], xArray[i], yArray[i], 3 );
                }
            }
            else
            {
                graphics.drawImage( unselectedArray[i], xArray[i], yArray[i], 3 );
                if ( overlayArray[i] != null )
                {
                    graphics.drawImage( overlayArray[i], xArray[i], yArray[i], 3 );
                }
            }
        }
    }
    
    /**
     * Sets pointerX to -10, so the hover test fails for every item whose left edge lies at or
     * right of x = -10.
     */
    public final void resetSelection()
    {
        selectedIndex = -1;
        pointerX = -10;
    }
    
    // focus cycles: menu items -> bottom banner -> top banner -> menu items
    public final void handleKey( final int keyCode )
    {
        System.out.println( "key pressed called >>>>>>>>>>>" );
        // -1 and keypad 2 move backwards, -2 and keypad 8 forwards; any other code changes nothing.
        if ( keyCode != -1 && keyCode != Canvas.KEY_NUM2 )
        {
            // Forward step, shown with three items and SoftKeys enabled. From index 2 the next
            // press gives 3, which is past the end, and focus goes to the bottom banner. The next
            // gives 4 with the bottom focused, so focus moves to the top. The next gives 5 with
            // the top focused, so the index wraps to 0 and both banners lose focus.
            if ( keyCode == -2 || keyCode == Canvas.KEY_NUM8 )
            {
                ++selectedIndex;
                if ( selectedIndex >= labelArray.length )
                {
                    // Without SoftKeys the highlight simply wraps from the last item to the first.
                    if ( !SoftKeys.isEnabled() )
                    {
                        selectedIndex = 0;
                        return;
                    }
                    if ( !SoftKeys.isTopFocused() && !SoftKeys.isBottomFocused() )
                    {
                        SoftKeys.setBottomFocused( true );
                        SoftKeys.setTopFocused( false );
                        return;
                    }
                    if ( SoftKeys.isTopFocused() )
                    {
                        selectedIndex = 0;
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( false );
                        return;
                    }
                    if ( SoftKeys.isBottomFocused() )
                    {
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( true );
                        return;
                    }
                }
                else if ( SoftKeys.isEnabled() )
                {
                    // An in-range index with the top banner focused occurs after clear, which sets
                    // -1 and focuses the top. The first forward press then lands on item 0 and
                    // clears banner focus.
                    if ( SoftKeys.isTopFocused() )
                    {
                        selectedIndex = 0;
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( false );
                        return;
                    }
                    if ( SoftKeys.isBottomFocused() )
                    {
                        SoftKeys.setBottomFocused( false );
                        SoftKeys.setTopFocused( true );
                    }
                }
            }
        }
        else
        {
            // Backward steps run the same cycle in reverse, shown with three items and SoftKeys
            // enabled. From index 0 the press gives -1 and focus goes to the top banner. The next,
            // with the top focused, moves focus to the bottom. The next, with the bottom focused,
            // lands on the last item, index 2, and clears banner focus.
            --selectedIndex;
            if ( selectedIndex < 0 )
            {
                if ( !SoftKeys.isEnabled() )
                {
                    // Without SoftKeys the highlight wraps from the first item to the last.
                    selectedIndex = labelArray.length - 1;
                    return;
                }
                if ( !SoftKeys.isTopFocused() && !SoftKeys.isBottomFocused() )
                {
                    SoftKeys.setBottomFocused( false );
                    SoftKeys.setTopFocused( true );
                    return;
                }
                if ( SoftKeys.isBottomFocused() )
                {
                    selectedIndex = labelArray.length - 1;
                    SoftKeys.setBottomFocused( false );
                    SoftKeys.setTopFocused( false );
                    return;
                }
                if ( SoftKeys.isTopFocused() )
                {
                    SoftKeys.setBottomFocused( true );
                    SoftKeys.setTopFocused( false );
                    return;
                }
            }
            else if ( SoftKeys.isEnabled() )
            {
                // For an in-range index with a banner focused, bottom focus returns to the last
                // item. Top focus moves to the bottom banner and leaves selectedIndex decremented.
                if ( SoftKeys.isBottomFocused() )
                {
                    selectedIndex = labelArray.length - 1;
                    SoftKeys.setBottomFocused( false );
                    SoftKeys.setTopFocused( false );
                    return;
                }
                if ( SoftKeys.isTopFocused() )
                {
                    SoftKeys.setBottomFocused( true );
                    SoftKeys.setTopFocused( false );
                    return;
                }
            }
        }
    }
}
