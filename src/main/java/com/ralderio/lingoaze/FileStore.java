/*
 * Loads and saves the vocabulary word list. Lines come from a private internal file, a bundled
 * asset, or both merged, and each line is added to the app's EntryList before the DataHelper is
 * marked loaded. refresh() drives loading: it resets the DataHelper and clears the list, reads the
 * internal file if one exists, and falls back to the asset when the file is missing or gives no
 * lines. saveData() writes the list back to the same internal file. When AppConfig.isFeatureOn()
 * is true, lines pass through TextCodec on both read and write, and a Prefs flag set on save
 * decides how the next read decodes.
 */
package com.ralderio.lingoaze;

import android.content.Context;

import util.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  Disk files read/write via Context
 */
public class FileStore {

    /**
     * Supplies the EntryList, DataHelper and AppConfig; each accessor returns null when this is
     * null.
     */
    protected LgApp app;

    FileStore(LgApp app) {
        super();
        this.app = app;
    }

    /**
     * Adds the lines to the word list and marks the progress as loaded.
     * @param data vocabulary lines
     */
    private void appendLines(ArrayList<String> data) {
        for (String entry : data) {
            getWordList().addEntry(entry);
        }
        // Marked loaded even for an empty list, so callers judge success from the list size
        // instead.
        getBrain().markLoaded();
    }

    /**
     * Builds the asset path from three settings, e.g. articles mode on, feature off and language
     * code xx give "nocod/xx/qi_art".
     */
    private static String buildPath() {
        String prefix = Settings.isArticlesMode() ? "qi_art" : "qi_voc";
        return (AppConfig.isFeatureOn() ? "cod" : "nocod")
                + "/" + Settings.getLanguageCode() + "/" + prefix;
    }

    public static Context getContext() { return LgApplication.getAppContext(); }

    /**
     * "MyLingoFile" plus the config's suffix, or no suffix without a config; refresh, loadFromFile
     * and saveData all use it, so reads and writes target the same file.
     */
    private String getFileName() {
        String prefix =  "MyLingoFile";
        String suffix = (getConfig()!=null) ? getConfig().getFileSuffix() : "";
        return prefix + suffix;
    }

    private boolean isLogging() { return LgApp.isLogging(); }

    /**
     * Returns only the entries of addList, each normalized, with notes reattached from baseList. A
     * base entry is keyed by its normalized text outside <<[ ]>> and {{ }}, and the {{ }} content
     * is the value. So base "A {{n}}" and added "A" give "A" plus " {{n}}". An added entry with no
     * matching key is kept without notes, and base entries are never copied over themselves.
     */
    private ArrayList mergeEntries(ArrayList<String> baseList, ArrayList<String> addList) {
        Map<String, String> extrasMap = new HashMap<>();

        for (String entry : baseList) {
            ClozeParts outerParts = ClozeParts.parse("<<[", "]>>", entry);
            ClozeParts innerParts = ClozeParts.parse("{{", "}}", TextUtil.normalize(outerParts.hint));
            String notes = TextUtil.normalize(innerParts.answer);
            // A repeated key overwrites the earlier one, so the last base entry's notes win.
            extrasMap.put(TextUtil.normalize(innerParts.hint), notes);
        }

        ArrayList<String> result = new ArrayList<>();

        // append the notes kept for each matching entry
        for (String entry : addList) {
            ClozeParts outerParts = ClozeParts.parse("<<[", "]>>", entry);
            String notes = extrasMap.get(TextUtil.normalize(outerParts.hint));
            if (notes!=null) {entry += " {{"+notes+"}}";}
            result.add(TextUtil.normalize(entry));
        }

        return result;
    }

    /**
     * True when Prefs reports that no migration is needed; loadFromFile then uses the internal
     * lines alone and merges with the asset only otherwise.
     */
    private boolean isDisabled() {
        return !Prefs.needsMigration();
    }

    /**
     * No transform once the file version is current; otherwise every case transforms except an
     * Irish language setting with file version 2.
     */
    private boolean needsTransform() {
        if (Prefs.fileVerUpToDate()) { return false;}
        return !Settings.isIrishLanguage() || Prefs.getFileVer()!=2;
    }

    /**
     * Replaces German articles with gender markers.
     */
    public static String markGenders(String term) {
        String result = term;
        // Only articles with a space on both sides match, so one at the very start or end of the
        // string is left as it is.
        result = TextUtil.replaceText(result, " der ", " <(nm)> ");
        result = TextUtil.replaceText(result, " die ", " <(nf)> ");
        result = TextUtil.replaceText(result, " das ", " <(nn)> ");
        return result;
    }

    /**
     * Builds and returns a new list; the input list is left unchanged.
     */
    private ArrayList markAllGenders(ArrayList list) {
        ArrayList newList = new ArrayList();
        for (String term : (ArrayList<String>) list) {
            newList.add(markGenders(term));
        }
        return newList;
    }

    private ArrayList<String> readAssetLines(String fileName) {
        ArrayList<String> lines = new ArrayList<String>();

        long startTime = System.nanoTime();
        InputStream inputStream = null;

        try {
            // Each line is decrypted with decryptDefault only while the feature flag is on. On an
            // IOException the lines read so far are returned, possibly none.
            inputStream = getContext().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = reader.readLine()) != null) {
                if (AppConfig.isFeatureOn()) {
                    line = TextCodec.decryptDefault(line);
                }
                lines.add(line);
            }
        } catch (IOException ex) {
            LgApp.getInstance().logInfo("--- Error while reading Asset: " + fileName);
        } finally {
            // Closing in finally releases the stream after a read error too.
            if (inputStream != null) {
                try {
                    inputStream.close();
                    LgApp.getInstance().logInfo(" closed asset file after reading: " + fileName);

                } catch (IOException ex) {
                    LgApp.getInstance().logInfo("Error... IOException closing asset file: " + fileName);
                    ex.printStackTrace();
                }
            }
        }

        // The time runs from before the asset is opened and is logged only when logging is on.
        if (isLogging()) {
            long endTime = System.nanoTime();
            long elapsedTime = endTime - startTime;
            float elapsedSeconds = elapsedTime / 1_000_000_000f;
            LgApp.getInstance().logInfo("--- Finished reading Asset: " + fileName);
            LgApp.getInstance().logInfo("--- took "
                    + String.format("%.3f", elapsedSeconds) + " secs");
        }
        return lines;
    }

    /**
     * Reads the internal words file, merges it with the asset file when enabled
     * and adds the lines to the word list.
     *
     * @return true if any lines were loaded
     */
    private boolean loadFromFile() {
        // The gender-marked copy is used only by the merge; when merging is off, the internal
        // lines are appended as read.
        ArrayList internal = readInternalFile(getFileName());
        ArrayList transformed = needsTransform() ? markAllGenders(internal) : internal;
        ArrayList<String> fileLines = internal;
        if (!isDisabled()) {
            fileLines = mergeEntries(transformed, readAsset());
            onLoadFinished();
        }
        appendLines(fileLines);
        // True when at least one line was appended; refresh falls back to the asset on false.
        return (fileLines != null && !fileLines.isEmpty());
    }

    private void onLoadFinished() {
    }

    public DataHelper getBrain() {
        return getApp()!=null ? getApp().getBrain() : null;
    }

    public EntryList getWordList() {
        return getApp()!= null ? getApp().getEntryList() : null;
    }

    public LgApp getApp() { return app; }

    public AppConfig getConfig() {
        return getApp()!= null ? getApp().getConfig(): null;
    }

    /**
     * Loads the vocabulary from the asset file.
     *
     * @return true if any lines were loaded
     */
    public boolean loadAsset() {
        ArrayList<String> lines = readAsset();
        // Appends to whatever the list already holds, which is why refresh clears the list first.
        appendLines(lines);
        return (lines != null && !lines.isEmpty());
    }

    public ArrayList readAsset() {
        return readAssetLines(buildPath());
    }

    public ArrayList<String> readInternalFile(String fileName) {
        // Get the file from the internal files directory.
        File fileObj = new File(getContext().getFilesDir(), fileName);
        // A missing file is only logged; openFileInput then throws FileNotFoundException, which is
        // caught, and an empty list is returned.
        if (!fileObj.exists()) {
            LgApp.logInfo("File int does -not- exists when trying to read: " + fileName);
        }
        ArrayList<String> lines = new ArrayList<String>();
        // Stays 0 when logging is off; it is read only under the same logging check further down.
        long startTime = 0;

        FileInputStream in = null;

        if (isLogging()) {
            getApp().logInfo("--- Reading FileInt: " + fileName);
            startTime = System.nanoTime();
        }

        try {
            in = getContext().openFileInput(fileName);

            // Wrap InputStream with Reader then with BufferedReader
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                if (AppConfig.isFeatureOn()) {
                    // Once saveData has called Prefs.setWroteIntXor(true), lines are read with
                    // decryptDefault; before that they are Base64-decoded.
                    if (Prefs.hasWroteIntXor()) {
                        line = TextCodec.decryptDefault(line);
                    } else {
                        line = TextCodec.decodeBase64(line);
                    }
                }
                lines.add(line);
            }
        } catch (FileNotFoundException ex) {
            LgApp.getInstance().logInfo("Error .. FileNotFoundException reading internal file: " + fileName);
            ex.printStackTrace();

        } catch (IOException ex) {
            LgApp.getInstance().logInfo("Error... IOException reading internal file: " + fileName);
            ex.printStackTrace();
        } finally {
            // Close the FileInputStream:
            if (in != null) {
                try {
                    in.close();
                    LgApp.getInstance().logInfo(" closed internal file after reading: " + fileName);
                } catch (IOException ex) {
                    LgApp.getInstance().logInfo("Error... IOException closing internal file: " + fileName);
                    ex.printStackTrace();
                }
            }
        }

        if (isLogging()) {
            long endTime = System.nanoTime();
            long elapsedTime = endTime - startTime;
            float elapsedSeconds = elapsedTime / 1_000_000_000f;
            LgApp.getInstance().logInfo("--- Finished reading FileIt: " + fileName);
            LgApp.getInstance().logInfo("--- took "
                    + String.format("%.3f", elapsedSeconds) + " secs");
        }
        return lines;
    }

    /*
     * refresh/load main words file
     */

    public void refresh() {
        // Both resets come first because the loaders only append; without clearing, a second
        // refresh would add every entry again.
        getBrain().prepare();
        getWordList().clearEntries();
        String name = getFileName();

        // Get the file from the internal files directory.
        boolean hasFile = false;
        // Checks the names of the files in the app's internal directory, compared with
        // TextUtil.equalsName.
        String[] fileList = getContext().fileList();
        for (String entry : fileList) {
            if (TextUtil.equalsName(entry,name)) {
                hasFile = true;
                break;
            }
        }

        boolean loaded = false;
        if (hasFile) {
            loaded = loadFromFile();
        }
        // Begin with fresh load from asset:
        if (! hasFile || ! loaded) {
            // The asset serves as fallback both when the file is missing and when it produced no
            // lines.
            loadAsset();
        }
    }

    /*
    * Save words in internal storage
    */
    public void saveData() {

        String dataText=new String();

        if (AppConfig.isFeatureOn()) {

            // Each entry string is encrypted separately and the results are joined with
            // TextCodec's separator, so the reader can decode line by line.
            ArrayList oldLines = getWordList().getEntryStrings();

            ArrayList newLines = new ArrayList();
            for (String line : (ArrayList<String>) oldLines) {
                newLines.add(TextCodec.encrypt(line));
            }

            // Set before the write, so the next readInternalFile uses decryptDefault rather than
            // Base64.
            Prefs.setWroteIntXor(true);

            dataText = TextUtil.join( newLines, TextCodec.lineSeparator());
        }
        else {
            dataText = getWordList().toText();
        }
        writeInternalFile(dataText, getFileName());
    }

    public void writeInternalFile(String text, String fileName) {

        FileOutputStream out = null;

        try {
            // MODE_PRIVATE replaces any existing content; getBytes() encodes with the platform
            // default charset, the same default the readers' InputStreamReader uses.
            out = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(text.getBytes());

        } catch (IOException ex) {
            LgApp.getInstance().logInfo("Error writing internal file: " + fileName);
            ex.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                    LgApp.getInstance().logInfo(" closed internal file after writing: " + fileName);

                    // This existence check after closing only logs; it does not change what the
                    // method does.
                    File fileObj = new File(getContext().getFilesDir(), fileName);
                    if (! fileObj.exists()) {
                        LgApp.logInfo("File int does -not- exists when after writing : " + fileName);
                    }
                } catch (IOException ex) {
                    LgApp.getInstance().logInfo("Error... IOException closing internal file: " + fileName);
                    ex.printStackTrace();
                }
            }
        }
    }




}
