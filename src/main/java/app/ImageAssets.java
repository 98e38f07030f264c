/*
 * Loads every image the screens use from resources in the application JAR, once, in the
 * constructor. The images go into package-visible fields that other classes, such as GameCanvas
 * through midlet.images, read directly. Loading runs in one try block, so the first missing or
 * unreadable resource ends it. Fields assigned before the failure keep their images, all later
 * ones stay null, and only the stack trace is printed. Only IOException is caught; any other
 * exception from Image.createImage reaches the caller.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAssets
{
    Image splash;
    Image logo;
    Image background;
    Image gameButton;
    Image gamePlayBackground;
    Image findNoLabel;
    Image scoreLabel;
    Image timeLabel;
    /**
     * Ten images for digits 0 to 9, from numbers/i.png. GameCanvas indexes this array with each
     * decimal digit of a score.
     */
    Image[] gameDigits;
    /**
     * Ten images from scoreNumbers/i.png. GameCanvas draws entries 1 to 5 as rank numbers and uses
     * entry heights to space the score rows.
     */
    Image[] scoreDigits;
    Image menuButtonSelected;
    Image menuButtonUnselected;
    Image playButton;
    Image optionsButton;
    Image freeAppsButton;
    Image listButtonSelected;
    Image listButtonUnselected;
    Image easyButton;
    Image mediumButton;
    Image hardButton;
    Image helpButton;
    Image aboutButton;
    Image removeAdsButton;
    Image mainMenuButton;
    Image soundOnButton;
    Image soundOffButton;
    Image vibrationOnButton;
    Image vibrationOffButton;
    Image gameOverBackSelected;
    Image gameOverBackUnselected;
    Image gameOverBackground;
    Image gameOverTitle;
    Image replaySelected;
    Image replayUnselected;
    Image gameOverScoreLabel;
    Image transparentOverlay;
    /**
     * GameCanvas also uses this image's height to place the high-score title.
     */
    Image helpScreenText;
    Image backSelected;
    Image backUnselected;
    Image exitSelected;
    Image exitUnselected;
    Image pauseSelected;
    Image pauseUnselected;
    Image resumeButton;
    Image highScoreButton;
    Image cornerButtonSelected;
    Image cornerButtonUnselected;
    Image highScoreScreenText;
    Image gamePlayButtonSelected;
    Image promptBackground;
    Image promptText;
    Image yesSelected;
    Image yesUnselected;
    Image noSelected;
    Image noUnselected;
    /**
     * rankLabel and scoreTitle head the rank and score columns on the high-score screen.
     */
    Image rankLabel;
    Image scoreTitle;
    
    public ImageAssets()
    {
        try
        {
            int i = 0;
            // Both digit arrays are created before any image load, so they exist even when a load
            // fails, though some slots may then stay null.
            gameDigits = new Image[10];
            scoreDigits = new Image[10];
            // Paths beginning with "/" are read from the JAR root, and spaces in folder names are
            // part of the path.
            logo = Image.createImage( "/4.png" );
            splash = Image.createImage( "/splash.jpg" );
            background = Image.createImage( "/bg.jpg" );
            gameButton = Image.createImage( "/game play screen/button.png" );
            gamePlayBackground = Image.createImage( "/game play screen/game_play_bg.png" );
            findNoLabel = Image.createImage( "/game play screen/Find-No-.png" );
            scoreLabel = Image.createImage( "/game play screen/Score-.png" );
            timeLabel = Image.createImage( "/game play screen/Time-.png" );
            // Loads slot i from file i.png in each folder, so each array index equals the digit
            // its image shows.
            while ( i < 10 )
            {
                gameDigits[i] = Image.createImage( "/game play screen/numbers/" + i + ".png" );
                scoreDigits[i] = Image.createImage( "/scoreNumbers/" + i + ".png" );
                ++i;
            }
            listButtonSelected = Image.createImage( "/menu screen/about_button_se.png" );
            listButtonUnselected = Image.createImage( "/menu screen/about_button_sun.png" );
            menuButtonSelected = Image.createImage( "/menu screen/button_se.png" );
            menuButtonUnselected = Image.createImage( "/menu screen/button_un.png" );
            playButton = Image.createImage( "/menu screen/Play.png" );
            optionsButton = Image.createImage( "/menu screen/Options-copy.png" );
            freeAppsButton = Image.createImage( "/menu screen/Free-Apps-copy.png" );
            easyButton = Image.createImage( "/menu screen/Easy.png" );
            mediumButton = Image.createImage( "/menu screen/Medium.png" );
            hardButton = Image.createImage( "/menu screen/Hard.png" );
            removeAdsButton = Image.createImage( "/menu screen/Remove-Ads.png" );
            helpButton = Image.createImage( "/menu screen/Help.png" );
            aboutButton = Image.createImage( "/menu screen/About.png" );
            soundOnButton = Image.createImage( "/menu screen/Sound-On.png" );
            soundOffButton = Image.createImage( "/menu screen/Sound-Off.png" );
            vibrationOnButton = Image.createImage( "/menu screen/Vibration-On.png" );
            vibrationOffButton = Image.createImage( "/menu screen/Vibration-Off.png" );
            Image.createImage( "/menu screen/High-Score.png" );
            mainMenuButton = Image.createImage( "/menu screen/Main-Menu-copy.png" );
            gameOverBackUnselected = Image.createImage( "/game over screen/Back_un.png" );
            gameOverBackSelected = Image.createImage( "/game over screen/Back_se.png" );
            gameOverBackground = Image.createImage( "/game over screen/game-over-bg.png" );
            gameOverTitle = Image.createImage( "/game over screen/Game-Over.png" );
            replaySelected = Image.createImage( "/game over screen/Replay_se.png" );
            replayUnselected = Image.createImage( "/game over screen/Replay_un.png" );
            gameOverScoreLabel = Image.createImage( "/game over screen/Score-1.png" );
            transparentOverlay = Image.createImage( "/game over screen/transparent.png" );
            backSelected = Image.createImage( "/buttons/back_se.png" );
            backUnselected = Image.createImage( "/buttons/back_un.png" );
            exitSelected = Image.createImage( "/buttons/exit_se.png" );
            exitUnselected = Image.createImage( "/buttons/exit_un.png" );
            pauseSelected = Image.createImage( "/buttons/pause_se.png" );
            pauseUnselected = Image.createImage( "/buttons/pause_un.png" );
            helpScreenText = Image.createImage( "/menu screen/help-screen_text.png" );
            resumeButton = Image.createImage( "/menu screen/Resume1.png" );
            highScoreButton = Image.createImage( "/menu screen/High-Score.png" );
            gamePlayButtonSelected = Image.createImage( "/game play screen/button_se.png" );
            yesSelected = Image.createImage( "/game over screen/Yes_se.png" );
            yesUnselected = Image.createImage( "/game over screen/Yes_un.png" );
            noSelected = Image.createImage( "/game over screen/No_Se.png" );
            noUnselected = Image.createImage( "/game over screen/No_un.png" );
            promptBackground = Image.createImage( "/game over screen/prompt_bg.png" );
            promptText = Image.createImage( "/game over screen/promptText.png" );
            // GameCanvas positions its corner button from cornerButtonSelected's size but draws
            // cornerButtonUnselected there, so both need the same dimensions.
            cornerButtonSelected = Image.createImage( "/menu screen/se.png" );
            cornerButtonUnselected = Image.createImage( "/menu screen/un.png" );
            highScoreScreenText = Image.createImage( "/menu screen/High-Score_Screen_Text.png" );
            rankLabel = Image.createImage( "/menu screen/Rank.png" );
            scoreTitle = Image.createImage( "/menu screen/Score.png" );
            // Printed only when every image above has loaded.
            System.out.println( "......images loaded successfully........." );
        }
        catch ( IOException ex )
        {
            // Graphics.drawImage throws NullPointerException for a null image, so a screen that
            // draws a field left null here cannot paint.
            System.out.println( ".........error in image loading........" );
            ex.printStackTrace();
        }
    }
}
