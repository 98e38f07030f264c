/*
 * Persists sound and vibration settings in the "FindItFast" record store. The constructor only
 * opens and closes the store so that it exists. loadRecords reopens the store, reads every record
 * into the static arrays and closes it, and deleteRecord removes one record by id. Each method
 * opens the store itself, so they can be called in any order.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Each record holds two booleans, sound then vibration. After loadRecords, the three static
 * arrays mirror the records by index.
 */
public final class ProgressStorage
{
    RecordStore store;
    String      storeName;
    /**
     * Static, so every caller shares the last loadRecords result; these are null until it first
     * runs.
     */
    public static int[] recordIds;
    public static boolean[] soundFlags;
    public static boolean[] vibrationFlags;
    
    public ProgressStorage()
    {
        storeName = "FindItFast";
        try
        {
            // Opening with createIfNecessary true creates an empty store on first run, and closing
            // it straight away leaves no handle open.
            store = RecordStore.openRecordStore( storeName, true );
            store.closeRecordStore();
        }
        catch ( Exception ex )
        {
            System.out.println( "Exception in Open RecordStore." );
        }
    }
    
    public final void loadRecords()
    {
        try
        {
            store = RecordStore.openRecordStore( storeName, true );
            // There is no filter or comparator, so records come in the enumeration's own order,
            // and array index 0 is not tied to any particular record id.
            final RecordEnumeration enumerateRecords = store.enumerateRecords( null, null, true );
            // Must run after the open above, because countRecords reads the store field.
            final int countRecords = countRecords();
            ProgressStorage.soundFlags = null;
            ProgressStorage.vibrationFlags = null;
            ProgressStorage.recordIds = null;
            ProgressStorage.recordIds = new int[countRecords];
            ProgressStorage.soundFlags = new boolean[countRecords];
            ProgressStorage.vibrationFlags = new boolean[countRecords];
            int index = 0;
            // A record shorter than two bytes makes readBoolean throw, which ends the loop; the
            // remaining slots keep false and 0.
            while ( enumerateRecords.hasNextElement() )
            {
                final int nextRecordId = enumerateRecords.nextRecordId();
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( store.getRecord( nextRecordId ) );
                final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
                ProgressStorage.recordIds[index] = nextRecordId;
                ProgressStorage.soundFlags[index] = dataInputStream.readBoolean();
                ProgressStorage.vibrationFlags[index] = dataInputStream.readBoolean();
                ++index;
            }
            store.closeRecordStore();
        }
        catch ( Exception ex )
        {
            System.out.println( "Exception in reading record into RMS." + ex );
        }
    }
    
    public final void deleteRecord( final int recordId )
    {
        try
        {
            store = RecordStore.openRecordStore( storeName, true );
            final RecordEnumeration enumerateRecords = store.enumerateRecords( null, null, true );
            // Walks every id and deletes only an exact match. An id not in the store deletes
            // nothing and raises no error.
            if ( enumerateRecords.numRecords() > 0 )
            {
                while ( enumerateRecords.hasNextElement() )
                {
                    final int nextRecordId = enumerateRecords.nextRecordId();
                    if ( recordId == nextRecordId )
                    {
                        store.deleteRecord( nextRecordId );
                    }
                }
            }
            store.closeRecordStore();
        }
        catch ( Exception ex )
        {
            System.out.println( "Exception in deleting record into RMS." );
        }
    }
    
    /**
     * Counts the records of the store that loadRecords has open. Returns 0 when it cannot be read,
     * so loadRecords then allocates empty arrays.
     */
    private int countRecords()
    {
        int numRecords = 0;
        try
        {
            numRecords = store.getNumRecords();
        }
        catch ( Exception ex )
        {}
        return numRecords;
    }
}
