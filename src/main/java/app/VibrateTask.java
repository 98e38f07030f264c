/*
 * Runnable that vibrates the device for 100 ms through the owning MenuCanvas's midlet display.
 */
package app;

final class VibrateTask implements Runnable
{
    private MenuCanvas owner;
    
    VibrateTask( final MenuCanvas owner )
    {
        this.owner = owner;
    }
    
    public final void run()
    {
        synchronized ( this )
        {
            owner.midlet.display.vibrate( 100 );
        }
    }
}
