/*
 * Keeps every saved score as its own record in one record store. saveScore appends a record
 * holding the score as a four-byte int. loadScores reads all records, sorted by ScoreComparator,
 * into scores, with recordIds holding the matching ids. The constructor loads only when
 * hasSavedScores finds at least one record, so scores stays null until then; GameCanvas calls
 * loadScores itself before each read.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore
{
    private ScoreComparator comparator;
    private int[] recordIds;
    /**
     * Parallel to recordIds: slot i holds the score of record recordIds[i], lowest first. Replaced
     * on each loadScores that gets past opening the store.
     */
    int[] scores;
    
    public ScoreStore()
    {
        this.comparator = new ScoreComparator();
        if ( hasSavedScores() )
        {
            loadScores();
        }
    }
    
    private static boolean hasSavedScores()
    {
        try
        {
            // Opening with create true makes an empty store if none exists, so a first run returns
            // false instead of throwing.
            final RecordStore openRecordStore = RecordStore.openRecordStore( "Score_DB#&&33", true );
            if ( openRecordStore.getNumRecords() > 0 )
            {
                openRecordStore.closeRecordStore();
                return true;
            }
            openRecordStore.closeRecordStore();
        }
        catch ( RecordStoreException ex )
        {
            System.out.println( ex );
            ex.printStackTrace();
            return false;
        }
        return false;
    }
    
    /**
     * Static and independent of any instance. Each call adds one new record, and nothing here
     * removes records.
     */
    protected static void saveScore( final int score )
    {
        try
        {
            final RecordStore openRecordStore = RecordStore.openRecordStore( "Score_DB#&&33", true );
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream( byteArrayOutputStream );
            // writeInt writes four bytes, most significant first, which is the layout
            // ScoreComparator and loadScores read back.
            dataOutputStream.writeInt( score );
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            openRecordStore.addRecord( byteArray, 0, byteArray.length );
            dataOutputStream.flush();
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataOutputStream.close();
            openRecordStore.closeRecordStore();
        }
        catch ( Exception ex )
        {
            System.out.println( "Problen in writeInBuyAppOptionDB=" + ex );
        }
    }
    
    protected final void loadScores()
    {
        try
        {
            final RecordStore openRecordStore = RecordStore.openRecordStore( "Score_DB#&&33", true );
            // The ScoreComparator ordering puts records in ascending score order, so scores[0] is
            // the lowest.
            final RecordEnumeration enumerateRecords = openRecordStore.enumerateRecords( null, comparator, true );
            final int numRecords = openRecordStore.getNumRecords();
            recordIds = new int[numRecords];
            scores = new int[numRecords];
            int index = 0;
            while ( enumerateRecords.hasNextElement() )
            {
                final int nextRecordId = enumerateRecords.nextRecordId();
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( openRecordStore.getRecord( nextRecordId ) );
                final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
                recordIds[index] = nextRecordId;
                scores[index] = dataInputStream.readInt();
                ++index;
                byteArrayInputStream.reset();
                byteArrayInputStream.close();
                dataInputStream.close();
            }
            openRecordStore.closeRecordStore();
        }
        catch ( Exception ex )
        {
            // If reading fails partway, scores holds a new array whose unread slots are 0; if
            // opening fails, the previous arrays remain.
            System.out.println( "Problen in Read Scheduled ... DB=" + ex );
        }
    }
}
