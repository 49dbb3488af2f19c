/*
 * Saves and loads a GameScreen's state as one record per slot in a named MIDP record store. Saving
 * creates the store if needed, pads it with one-byte records up to recordCount, then overwrites
 * the slot with the bytes from saveState. Loading opens an existing store, reads the slot and
 * passes its bytes to loadState. Every failure is reported as false, and true is returned only
 * after the store is closed.
 */
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {

    static RecordStore store = null;
    static int recordCount = 4;

    public static final boolean saveRecord(String recordName, int slot, GameScreen gs) {
        // Only the upper bound is checked here; a slot of 0 or below is left to setRecord or
        // getRecord, whose exception returns false.
        if (slot > recordCount) {
            return false;
        }
        try {
            store = RecordStore.openRecordStore(recordName, true);
        } catch (RecordStoreFullException e) {
            return false;
        } catch (RecordStoreNotFoundException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        }

        // One-byte placeholder records are appended until the store holds recordCount of them, so
        // the ids 1..4 exist after the first save, which lets setRecord on a slot in that range
        // succeed, and later saves add none.
        byte[] data = new byte[1];
        try {
            // Example: a new store has 0 records, so four are added; a store already holding 4
            // adds none.
            for (int i = store.getNumRecords(); i < recordCount; i++) {
                store.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreNotOpenException e) {
            return false;
        } catch (RecordStoreFullException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        }

        try {
            data = gs.saveState();
            // setRecord replaces the whole record, so saved state of any length fits the slot
            // despite the one-byte placeholder.
            store.setRecord(slot, data, 0, data.length);
            store.closeRecordStore();
            return true;
        } catch (RecordStoreNotOpenException e) {
            return false;
        } catch (InvalidRecordIDException e) {
            return false;
        } catch (RecordStoreFullException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static final boolean loadRecord(String recordName, int slot, GameScreen gs) {
        if (slot > recordCount) {
            return false;
        }
        try {
            // With false, a load before any save fails with RecordStoreNotFoundException and
            // returns false without creating a store.
            store = RecordStore.openRecordStore(recordName, false);
        } catch (RecordStoreFullException e) {
            return false;
        } catch (RecordStoreNotFoundException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        }

        byte[] data = null;
        try {
            data = store.getRecord(slot);
        } catch (RecordStoreNotOpenException e) {
            return false;
        } catch (InvalidRecordIDException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        }

        try {
            // A slot that has been padded but never saved holds the one-byte placeholder, which
            // reaches loadState like any saved state.
            gs.loadState(data);
            store.closeRecordStore();
            return true;
        } catch (RecordStoreNotOpenException e) {
            return false;
        } catch (RecordStoreException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
