/*
 * Static helpers around one shared RMS RecordStore. writeRecord and readRecord move raw byte
 * records by id, and saveInts and loadInts pack an int array into record 1 as 4-byte big-endian
 * values. openStore must run before any read or write, and record store errors are printed, not
 * thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
    /**
     * Keeps its previous value when opening fails and is set to null only by a successful close.
     */
    public static RecordStore store;

    /**
     * Passes true for createIfNecessary, so a missing store is created.
     */
    public static void openStore(String storeName, boolean reuse) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            System.out.println("open " + storeName + " record store error: " + e.getMessage());
        }
    }

    public static void closeStore() {
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            System.out.println("close record store error: " + e.getMessage());
        }
    }

    /**
     * An id above getNumRecords() appends a record, which takes the next free id; any other id
     * replaces that record. Records must therefore first be written in id order: on an empty
     * store, writing id 2 first creates record 1.
     */
    public static void writeRecord(int recordIndex, byte[] data) {
        try {
            if (recordIndex > store.getNumRecords()) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordIndex, data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("add " + recordIndex + " record error: " + e.getMessage());
        }
    }

    public static void saveInts(int recordId, int[] ints) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        int count = ints.length;
        for (int index = 0; index < count; index++) {
            try {
                dataStream.writeInt(ints[index]);
            } catch (Exception e) {
                System.out.println("write data[" + index + "] int error: " + e.getMessage());
            }
        }
        writeRecord(1, byteStream.toByteArray());
    }

    /**
     * Fills ints in place from record 1 in the order saveInts wrote them. If the record cannot be
     * read the array is untouched, and a short record leaves the unread entries as they were.
     */
    public static void loadInts(int recordId, int[] ints) {
        byte[] record;
        if ((record = readRecord(1)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int count = ints.length;
            for (int index = 0; index < count; index++) {
                try {
                    ints[index] = dataStream.readInt();
                } catch (Exception e) {
                    System.out.println("read data[" + index + "] int error: " + e.getMessage());
                }
            }
        }
    }

    public static byte[] readRecord(int recordIndex) {
        byte[] data = null;
        try {
            data = store.getRecord(recordIndex);
        } catch (Exception e) {
            System.out.println("get record byte[] error: " + e.getMessage());
        }
        return data;
    }
}
