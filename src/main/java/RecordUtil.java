import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the launcher's record store, which RecordSaveThread fills: records 1 to 7 hold
 * the url, user id, token, enabled, level, extra and image of the last login.
 */
final class RecordUtil {
    static final String STORE_NAME = "launcher";

    static void setRecord(RecordStore store, int recordId, String value) throws Exception {
        setRecord(store, recordId, value.getBytes("UTF-8"));
    }

    static void setRecord(RecordStore store, int recordId, byte[] data) throws Exception {
        // As in SaveStore.writeRecord, an id past the current count adds the record, and any
        // other id overwrites it.
        if (recordId > store.getNumRecords()) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(recordId, data, 0, data.length);
        }
    }

    static String readString(RecordStore store, int recordId) throws Exception {
        byte[] data = store.getRecord(recordId);
        return data == null ? "" : new String(data, "UTF-8");
    }

    /**
     * Returns the user id, token and enabled flag (records 2, 3 and 4), or null when no login is
     * stored.
     */
    static String[] getUserDetails() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, false);
            if (store.getNumRecords() < 4) {
                return null;
            }
            return new String[] { readString(store, 2), readString(store, 3), readString(store, 4) };
        } catch (Exception e) {
            return null;
        } finally {
            LicenseChecker.closeRecordStore(store);
        }
    }
}
