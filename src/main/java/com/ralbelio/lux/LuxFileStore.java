/*
 * Base class that keeps a subclass's data in a file named by getFileName, both in the app's
 * private files directory and under a Lux folder on external storage. Subclasses supply load, save
 * and createDefault, while the final methods open streams and handle errors. loadFromExternal
 * copies imported data to internal storage through saveInternal. loadInternal falls back to
 * createDefault when no internal file exists. A static writing flag shared by all subclasses makes
 * an external save return false while another is in progress.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Base class for persistent on disk lux data.
 */
public abstract class LuxFileStore {

    protected Context context;
    protected static volatile boolean writing = false;

    /**
     * Returns true only when save finished without an IOException. It returns false when another
     * save holds the flag, external storage is not writable, or the file cannot be opened.
     */
    public final Boolean saveToExternal() {
        Boolean result = false;
        if (!LuxFileStore.writing) {
            LuxFileStore.writing = true;
            String fileName = this.getFileName();
            File sdCard = Environment.getExternalStorageDirectory();
            if (!sdCard.canWrite()) {
                // The flag is cleared on this early return too, or every later external save would
                // return false.
                LuxFileStore.writing = false;
                return result;
            }
            File dir = new File(
                sdCard.getAbsolutePath() + "/Lux");
            // mkdirs' result is not checked; a missing directory shows up as a
            // FileNotFoundException below.
            dir.mkdirs();
            try {
                BufferedOutputStream os = new BufferedOutputStream(
                    new FileOutputStream(dir.getAbsolutePath()
                        + "/" + fileName));
                this.save(os);
                result = true;
            } catch (FileNotFoundException e) {
                Log.w("IO Write SD", e.getMessage());
            } catch (IOException e) {
                Log.w("IO Write SD", e.getMessage());
                // The finally block still clears the flag on this return.
                return result;
            } finally {
                LuxFileStore.writing = false;
            }
        }
        return result;
    }

    public final Boolean loadFromExternal() {
        Boolean result = false;
        String fileName = this.getFileName();
        File sdCard = Environment.getExternalStorageDirectory();
        if (!sdCard.canRead()) {
            return result;
        }
        String path = sdCard.getAbsolutePath() + "/Lux/" + fileName;
        try {
            BufferedReader br = new BufferedReader(
                new InputStreamReader(new FileInputStream(path)));
            this.load(br);
            // The imported data is written to internal storage; a failure there is only logged,
            // and the result stays true.
            this.saveInternal();
            result = true;
        } catch (FileNotFoundException e) {
            Log.w("IO Read SD", e.getMessage());
        } catch (IOException e) {
            Log.w("IO Read SD", e.getMessage());
        }
        return result;
    }

    public final void saveInternal() {
        String fileName = this.getFileName();
        try {
            // MODE_PRIVATE replaces any existing file with the new contents.
            this.save(this.context.openFileOutput(
                fileName,
                Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            Log.w("IO Write Internal", e.getMessage());
        } catch (IOException e) {
            Log.w("IO Write Internal", e.getMessage());
        }
    }

    public final void loadInternal() {
        String fileName = this.getFileName();
        try {
            this.load(new BufferedReader(
                new InputStreamReader(this.context.openFileInput(fileName))));
        } catch (FileNotFoundException e) {
            // openFileInput threw because the file is absent, so an empty file is created and
            // createDefault runs; if creation throws, createDefault is skipped.
            File toLoad = new File(this.context.getFilesDir(), fileName);
            try {
                toLoad.createNewFile();
                this.createDefault();
            } catch (IOException e1) {
            }
        } catch (IOException e) { 
        }
    }

    /**
     * load parses the reader's contents, save writes them, and getFileName names both the internal
     * and the external file.
     */
    public abstract void load(BufferedReader br) throws IOException;

    public abstract void createDefault();

    public abstract void save(OutputStream os)
        throws IOException;

    public abstract String getFileName();

}
