/*
 * Plays short WAV effects through MMAPI Players kept in a static cache. playSound restarts a
 * cached Player for the same sound, or else evicts the least recently used entries over maxLoaded
 * and then creates, realizes and prefetches a new Player. The list loaded runs from least to most
 * recently used. The list playing runs in start order and is capped at maxPlaying by stopping the
 * oldest. Locks are taken loaded first, then playing; no method acquires loaded while holding
 * playing.
 */
package app;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer
{
    /**
     * Cache cap. It starts at 8 and only shrinks, by one for each failed Player creation while
     * players are cached, down to a floor of 1.
     */
    private static int maxLoaded;
    /**
     * Number of players that may sound at once: 3 when the device reports mixing support and
     * MenuCanvas.isSymbianPlatform() is false, otherwise 1.
     */
    private static int maxPlaying;
    private static final Vector loaded;
    private static final Vector playing;
    private static final String[] soundFiles;
    
    static
    {
        SoundPlayer.maxLoaded = 8;
        final String property;
        final boolean mixing = ( property = System.getProperty( "supports.mixing" ) ) != null && property.equalsIgnoreCase( "true" ) && !MenuCanvas.isSymbianPlatform();
        maxPlaying = ( mixing ? 3 : 1 );
        loaded = new Vector();
        playing = new Vector();
        // The soundId is the index here, so 0 and 1 select the two files. Any other id throws
        // ArrayIndexOutOfBoundsException in playSound, outside its try.
        soundFiles = new String[] { "/tap.wav", "/game over.wav" };
    }
    
    public static void playSound( final int soundId )
    {
        while ( true )
        {
            if ( restartIfLoaded( soundId ) )
            {
                return;
            }
            final InputStream resourceAsStream = SoundPlayer.class.getResourceAsStream( SoundPlayer.soundFiles[soundId] );
            try
            {
                // Frees cache space before creating a Player, so the list stays below maxLoaded
                // until the new entry is added.
                trimLoaded();
                final Player player = Manager.createPlayer( resourceAsStream, "audio/wav" );
                // realize and prefetch acquire resources up front, so start, both now and on later
                // restarts, needs less setup.
                player.realize();
                player.prefetch();
                synchronized ( SoundPlayer.loaded )
                {
                    SoundPlayer.loaded.addElement( new LoadedSound( soundId, player ) );
                    startPlayer( player );
                }
            }
            catch ( Exception ex )
            {
                // retry with a smaller cache of loaded players
                if ( !SoundPlayer.loaded.isEmpty() && SoundPlayer.maxLoaded > 1 )
                {
                    // Example: with maxLoaded 8 and seven players cached, a failure drops the cap
                    // to 7, and the next trimLoaded evicts one, leaving six, before the retry. The
                    // lower cap stays for all later calls.
                    --SoundPlayer.maxLoaded;
                    continue;
                }
            }
            // Reached after success, or after a failure with an empty cache or a cap of 1, in
            // which case the sound is skipped without notice.
            return;
        }
    }
    
    public static void stopAll()
    {
        synchronized ( SoundPlayer.loaded )
        {
            while ( !SoundPlayer.loaded.isEmpty() )
            {
                unloadSound( (LoadedSound) SoundPlayer.loaded.firstElement() );
            }
        }
    }
    
    /**
     * Removes the entry from both lists, stops it if it is running, then releases the Player;
     * errors while releasing are ignored.
     */
    private static void unloadSound( final LoadedSound loadedSound )
    {
        synchronized ( SoundPlayer.loaded )
        {
            SoundPlayer.loaded.removeElement( loadedSound );
            stopPlayer( loadedSound.player );
            try
            {
                loadedSound.player.deallocate();
                loadedSound.player.close();
            }
            catch ( Exception ex )
            {}
        }
    }
    
    private static boolean restartIfLoaded( final int soundId )
    {
        synchronized ( SoundPlayer.loaded )
        {
            for ( int i = 0; i < SoundPlayer.loaded.size(); ++i )
            {
                final LoadedSound loadedSound;
                if ( ( loadedSound = (LoadedSound) SoundPlayer.loaded.elementAt( i ) ).soundId == soundId )
                {
                    // Moving the entry to the end marks it most recently used, so trimLoaded
                    // evicts it last.
                    SoundPlayer.loaded.removeElement( loadedSound );
                    SoundPlayer.loaded.addElement( loadedSound );
                    stopPlayer( loadedSound.player );
                    try
                    {
                        // Rewinds so the effect replays from the start; the Player is started even
                        // if rewinding fails.
                        loadedSound.player.setMediaTime( 0L );
                    }
                    catch ( Exception ex )
                    {}
                    startPlayer( loadedSound.player );
                    return true;
                }
            }
            return false;
        }
    }
    
    private static void trimLoaded()
    {
        synchronized ( SoundPlayer.loaded )
        {
            try
            {
                while ( SoundPlayer.loaded.size() >= SoundPlayer.maxLoaded )
                {
                    unloadSound( (LoadedSound) SoundPlayer.loaded.firstElement() );
                }
            }
            catch ( Exception ex )
            {}
        }
    }
    
    private static void startPlayer( final Player player )
    {
        synchronized ( SoundPlayer.playing )
        {
            try
            {
                // Stops the oldest players until there is room, so with maxPlaying 1 each new
                // sound cuts off the previous one.
                while ( SoundPlayer.playing.size() >= SoundPlayer.maxPlaying )
                {
                    final Player oldest = (Player)SoundPlayer.playing.firstElement();
                    SoundPlayer.playing.removeElementAt( 0 );
                    stopPlayer( oldest );
                }
            }
            catch ( Exception ex )
            {}
            SoundPlayer.playing.addElement( player );
            try
            {
                player.start();
            }
            catch ( Exception ex2 )
            {}
        }
    }
    
    private static void stopPlayer( final Player player )
    {
        synchronized ( SoundPlayer.playing )
        {
            SoundPlayer.playing.removeElement( player );
            try
            {
                // The Player is removed from playing first in every case, but stop is called only
                // when it is STARTED.
                if ( player.getState() != Player.STARTED )
                {
                    return;
                }
                try
                {
                    player.stop();
                }
                catch ( Exception ex )
                {}
            }
            catch ( Exception ex2 )
            {}
        }
    }
}
