/*
 * Pairs a soundId with its Player, so SoundPlayer can find and reuse it.
 */
package app;

import javax.microedition.media.Player;

final class LoadedSound
{
    public final int soundId;
    public final Player player;
    
    public LoadedSound( final int soundId, final Player player )
    {
        this.soundId = soundId;
        this.player = player;
    }
}
