/*
 * Keeps string settings in a record store, one record per key, each stored as #key#value. Every
 * call opens the store, creating it if absent, scans every record and closes it again. set
 * rewrites the records that match the key and calls insert to add a record when none matched.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ConfigStore
{
    private static RecordStore store;

    private ConfigStore()
    {
    }

    /**
     * Returns the text after #key# in the last record holding it. It returns "0" when no record
     * holds it, and the exception message if the store fails.
     */
    public static String get(String key)
    {
        String result = "0";
        try
        {
            store = RecordStore.openRecordStore("BloglinesConfiguration", true);
            // Record IDs in a record store start at 1, so the loop runs up to getNumRecords
            // inclusive.
            for (int i = 1; i <= store.getNumRecords(); i++)
            {
                String flag = "#" + key + "#";
                byte[] rawData = store.getRecord(i);
                String data;
                if ((data = new String(rawData)).indexOf(flag) >= 0)
                    result = data.substring(data.indexOf(flag) + flag.length());
            }
            store.closeRecordStore();
            System.out.println("GET " + key + " -> " + result);
        }
        catch (RecordStoreException e)
        {
            return e.getMessage();
        }
        return result;
    }

    public static String set(String key, String value)
    {
        System.out.println("SET " + key + " -> " + value);
        String rawData = "";
        try
        {
            store = RecordStore.openRecordStore("BloglinesConfiguration", true);
            for (int i = 1; i <= store.getNumRecords(); i++)
            {
                String flag = "#" + key + "#";
                byte[] data = store.getRecord(i);
                if (new String(data).indexOf(flag) >= 0)
                {
                    rawData = "#" + key + "#" + value;
                    store.setRecord(i, rawData.getBytes(), 0, rawData.getBytes().length);
                }
            }
            store.closeRecordStore();
            // rawData is still the empty literal only when no record matched, and only then is a
            // new record added.
            if (rawData == "") insert(key, value);
        }
        catch (RecordStoreException e)
        {
            return e.getMessage();
        }
        return "";
    }

    private static String insert(String key, String value)
    {
        try
        {
            store = RecordStore.openRecordStore("BloglinesConfiguration", true);
            String rawData = "#" + key + "#" + value;
            store.addRecord(rawData.getBytes(), 0, rawData.getBytes().length);
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            return e.getMessage();
        }
        return "";
    }
}
