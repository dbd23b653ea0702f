/*
 * Test content provider standing in for the contacts provider under Robolectric. serve registers
 * it and stores the rows; query then picks one of three answers from the URI path: every phone row
 * for /data/phones, the ids whose number matches for /phone_lookup/, and otherwise the name of the
 * person whose id is the first selection argument. Inserts, updates and deletes change nothing.
 */
package com.coolermobile.devicecooler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/**
 * The phone's contacts, served for the "com.android.contacts" authority: phone rows, number
 * lookup and display names, as ContactUtils asks for them.
 */
public class Contacts extends ContentProvider {
    /**
     * Empty until serve runs, so every query before that returns an empty cursor.
     */
    private String[][] people = {};

    /** Registers the provider with the given people, each {id, name, number}. */
    public static void serve(String[]... people) {
        // setupContentProvider returns the provider it created, so the rows land on the very
        // instance Robolectric registered.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts").people = people;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        if (path.startsWith("/data/phones")) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : people) {
                // Values go in projection order, so the caller must ask for exactly three columns,
                // id first and number second.
                cursor.addRow(new Object[] {person[0], person[2], 0});
            }
            return cursor;
        }
        if (path.startsWith("/phone_lookup/")) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            for (String[] person : people) {
                // compare matches loosely rather than by exact string, so formatting differences
                // between the looked-up number and the stored one need not stop a match.
                if (PhoneNumberUtils.compare(uri.getLastPathSegment(), person[2])) {
                    cursor.addRow(new Object[] {person[0]});
                }
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "display_name"});
        for (String[] person : people) {
            // Any other path is taken as a by-id name request; args must hold the id at index 0
            // whenever people is non-empty.
            if (person[0].equals(args[0])) {
                cursor.addRow(new Object[] {person[0], person[1]});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
