/*
 * Compares two score records, each read as a big-endian int from its first four bytes, for a
 * RecordEnumeration. ScoreStore.loadScores uses it so that scores come out lowest first.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Orders score records by their leading int, ascending.
 */
final class ScoreComparator implements RecordComparator
{
    public final int compare( final byte[] first, final byte[] second )
    {
        int firstScore = 0;
        int secondScore = 0;
        // If the first record cannot be read, the second is not read either, and both compare as
        // 0. If only the second fails, it counts as 0.
        try
        {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( first );
            final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
            firstScore = dataInputStream.readInt();
            byteArrayInputStream.close();
            dataInputStream.close();
            final ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream( second );
            final DataInputStream dataInputStream2 = new DataInputStream( byteArrayInputStream2 );
            secondScore = dataInputStream2.readInt();
            byteArrayInputStream2.close();
            dataInputStream2.close();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        if ( firstScore == secondScore )
        {
            return RecordComparator.EQUIVALENT;
        }
        // Example: 30 against 50 returns PRECEDES, so 30 is listed before 50.
        if ( firstScore < secondScore )
        {
            return RecordComparator.PRECEDES;
        }
        return RecordComparator.FOLLOWS;
    }
}
