/*
 * Holds one comic book as a JSONObject whose keys carry id, privacy, book id, cell list, name,
 * language, country and uuid, while dates, author fields, local file name and tags live in plain
 * Java fields. The JSON constructor copies an incoming object only when it has a non-empty book
 * id. The cell methods read the lstcells array, turn entries into DataComicCell objects by
 * re-parsing their text, and write the array back under the same key. saveJsonBookToFile and
 * removeJsonBookInFile keep one entry per book id in one of two app-private files picked by the
 * isWall flag, rewriting the whole array each time. Most JSON-backed getters catch JSONException
 * and return a default instead of throwing.
 */
package com.fenleno.taptapcomic.mycomic.data;

import android.content.Context;
import android.text.TextUtils;

import com.fenleno.taptapcomic.utils.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataComicBook extends JSONObject implements Comparable<DataComicBook>,
                                                         Serializable {
    /**
     * File names for the two stored book lists; the save and remove methods use WallBooks when
     * isWall is true and MyBooks otherwise.
     */
    public static final String SERIAIL_NAME_MY = "MyBooks";
    public static final String SERIAIL_NAME_WALL = "WallBooks";

    /**
     * Values for the iprivacy key; getPrivacy falls back to PRIVACY_PERSONAL when the key is
     * missing.
     */
    public static final int PRIVACY_PERSONAL = 0;
    public static final int PRIVACY_WALL = 1;

    /**
     * Key names used both in this object's own map and in saved entries. CreateDate, ModifiedDate
     * and PuAuthor only appear in incoming or saved JSON, because their values are held in fields.
     */
    public static final String CreateDate = "created";
    public static final String ModifiedDate = "modified";
    public static final String ObjectId = "objectid";
    public static final String Id = "iid";
    public static final String Privacy = "iprivacy";
    public static final String BookId = "strbookid";
    public static final String LstCells = "lstcells";
    public static final String ComicName = "strcomicname";
    public static final String Language = "strlanguage";
    public static final String Country = "strcountry";
    public static final String UUID = "uuid";
    public static final String PuAuthor = "puauthor";

    /**
     * The dates are kept here rather than in the JSON map, so toString of this object leaves them
     * out; they reach the saved file only through constructJSONObject.
     */
    public long mCeateDate;
    public long mModifiedDate;

    /**
     * Written to the saved entry under the key mIsDefaultLocal; the JSON constructor does not read
     * it back.
     */
    public boolean mIsDefaultLocal = false;

    /**
     * The author id is filled from the puauthor key by the JSON constructor; all three author
     * fields are written to the saved entry under their own field names.
     */
    public String mTmpAuthorId = "";
    public String mTmpAuthorName = "";
    public String mTmpAuthorPictureName = "";
    public String mLocalFileName = "";

    /**
     * Stays null until setTagList is called or the JSON constructor finds a tags key.
     */
    public List<String> tagList ;

    public DataComicBook() {
        super();

        mIsDefaultLocal = false;
    }

    /**
     * Copies each known key that is present into this object or its fields. A missing key is
     * skipped and leaves that field at its default.
     */
    public DataComicBook(JSONObject obj) {
        super();

        mIsDefaultLocal = false;

        if ( obj != null ) {
            try {
                // getString throws when strbookid is absent, so the catch below is reached and
                // nothing is copied. Any later JSONException stops the copying at that key and
                // keeps the values already set.
                if ( !TextUtils.isEmpty(obj.getString(BookId)) ) {
                    if (obj.has(Id)) {
                        setId(obj.getInt(Id));
                    }

                    if (obj.has(UUID)) {
                        setUUID(obj.getString(UUID));
                    }

                    if (obj.has(BookId)) {
                        setBookId(obj.getString(BookId));
                    }

                    if (obj.has(ComicName)) {
                        setComicName(obj.getString(ComicName));
                    }

                    if (obj.has(CreateDate)) {
                        setCreateDate(obj.getLong(CreateDate));
                    }

                    if (obj.has(ModifiedDate)) {
                        setModifiedDate(obj.getLong(ModifiedDate));
                    }

                    if (obj.has(Privacy)) {
                        setPrivacy(obj.getInt(Privacy));
                    }

                    if (obj.has(Language)) {
                        setLanguage(obj.getString(Language));
                    }

                    if (obj.has(Country)) {
                        setCountry(obj.getString(Country));
                    }

                    if (obj.has(PuAuthor)) {
                        mTmpAuthorId = obj.getString(PuAuthor);
                    }

                    if (obj.has("localfilename")) {
                        setLocalFileName(obj.getString("localfilename"));
                    }

                    if (obj.has("tags")) {
                        // The value is turned into text and parsed again, so this works whether
                        // tags holds a JSON array or a string of array text. Each element is
                        // stored as its text, so [1,"a"] gives "1" and "a".
                        JSONArray comicObjs = new JSONArray(obj.get("tags").toString());
                        List<String> temp = new ArrayList<String>();
                        for (int i = 0; i < comicObjs.length(); i++) {
                            temp.add(comicObjs.get(i).toString());
                        }
                        setTagList(temp);
                    }
                }
            } catch ( JSONException je ) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the iid key is missing or cannot be read as an int.
     */
    public int getId() {
        int iId = 0;
        try {
            iId = getInt(Id);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        return iId;
    }

    public void setId(int iId) {
        try {
            put(Id, iId);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Returns PRIVACY_PERSONAL (0) when the key is missing or cannot be read.
     */
    public int getPrivacy() {
        int iPrivacy = PRIVACY_PERSONAL;
        try {
            iPrivacy = getInt( Privacy );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        return iPrivacy;
    }

    public void setPrivacy(int iPrivacy) {
        try {
            put(Privacy, iPrivacy);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Returns an empty string when strbookid is missing, so a book built without an id compares
     * equal to stored entries whose id is empty.
     */
    public String getBookId() {
        String strBookId = "";
        try {
            strBookId = getString(BookId);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
        return strBookId;
    }

    public void setBookId( String strBookId ) {
        try {
            put(BookId, strBookId);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Builds the entry that is stored in the book files from the getters and the plain fields.
     * uuid, localfilename and tags are not written. If lstcells is missing, getCells gives null,
     * and putting null removes the key, so the entry then has no lstcells.
     */
    private JSONObject constructJSONObject() {
        JSONObject jsonBook = new JSONObject();
        try {
            jsonBook.put(Id, getId());
            jsonBook.put(BookId, getBookId());
            jsonBook.put(LstCells, getCells());
            jsonBook.put(ComicName, getComicName());
            jsonBook.put(CreateDate, getCreateDate());
            jsonBook.put(ModifiedDate, getModifiedDate());
            jsonBook.put(Language, getLanguage());
            jsonBook.put(Country, getCountry());
            jsonBook.put(Privacy, getPrivacy());
            jsonBook.put("mIsDefaultLocal", mIsDefaultLocal);
            jsonBook.put("mTmpAuthorId", mTmpAuthorId);
            jsonBook.put("mTmpAuthorName", mTmpAuthorName);
            jsonBook.put("mTmpAuthorPictureName", mTmpAuthorPictureName);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        return jsonBook;
    }

    /**
     * Deletes this book's entry, matched by book id, from the chosen file. It leaves the file
     * alone when the file gives no array or no entry matches.
     */
    public void removeJsonBookInFile(Context context, boolean isWall) {
        String strFileName = SERIAIL_NAME_MY;
        if (isWall) {
            strFileName = SERIAIL_NAME_WALL;
        }

        JSONArray jsonBooks = Utils.loadJsonFile(context, strFileName);
        if ( jsonBooks != null ) {
            boolean isFound = false;
            for ( int i=0; i<jsonBooks.length(); i++ ) {
                try {
                    // An entry without strbookid throws here; the catch skips it and the loop goes
                    // on to the next entry.
                    String strBooId = jsonBooks.getJSONObject(i).getString(BookId);
                    if (strBooId.equalsIgnoreCase(getBookId())) {
                        isFound = true;
                        // Only the first match is removed. The break also keeps the loop from
                        // going on over the array that Utils.removeJSONObject returned.
                        jsonBooks = Utils.removeJSONObject(jsonBooks, i);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (isFound) {
                FileOutputStream fos = null;
                ObjectOutputStream oos = null;
                try {
                    // MODE_PRIVATE replaces the file's old contents, so the whole remaining array
                    // must be written, not just the change.
                    fos = context.openFileOutput(strFileName, Context.MODE_PRIVATE);
                    oos = new ObjectOutputStream(fos);
                    // The array is written as one String through Java serialization, not as plain
                    // JSON text. Any reader of these files has to deserialize a String first.
                    oos.writeObject(jsonBooks.toString());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }

                        if (oos != null) {
                            oos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inserts or replaces this book's entry in the chosen file, matching on book id without regard
     * to case, and always rewrites the whole file.
     */
    public void saveJsonBookToFile(Context context, boolean isWall) {

        String strFileName = SERIAIL_NAME_MY;
        if (isWall) {
            strFileName = SERIAIL_NAME_WALL;
        }

        JSONArray jsonBooks = Utils.loadJsonFile(context, strFileName);

        JSONObject jsonMyBook = constructJSONObject();
        boolean isFound = false;
        // No readable array from the file means the file is started over with this book as its
        // only entry.
        if ( jsonBooks == null ) {
            jsonBooks = new JSONArray();
            jsonBooks.put(jsonMyBook);
        } else {
            for ( int i=0; i<jsonBooks.length(); i++ ) {
                try {
                    String strBooId = jsonBooks.getJSONObject(i).getString(BookId);
                    // There is no break, so every entry whose id matches is replaced by the same
                    // object; entries "AB" and "ab" would both become this book.
                    if ( strBooId.equalsIgnoreCase(getBookId()) ) {
                        isFound = true;
                        jsonBooks.put( i, jsonMyBook );
                    }
                } catch ( JSONException je ) {
                    je.printStackTrace();
                }
            }

            // Appended at the end only when no entry had the same id, so a new book lands last.
            if ( !isFound ) {
                jsonBooks.put(jsonMyBook);
            }
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The file is rewritten even when the array was just created here, which creates the
            // file on its first save.
            fos = context.openFileOutput(strFileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(jsonBooks.toString());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos!=null)
                    fos.close();

                if(oos!=null)
                    oos.close();

            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other cell readers, this one returns null when lstcells is missing or is not an
     * array, so callers must check for null.
     */
    public JSONArray getCells() {
        JSONArray lstCells = null;

        try {
           lstCells = getJSONArray( LstCells );
        } catch ( JSONException je ) {
            je.printStackTrace();
            lstCells = null;
        }

        return lstCells;

    }

    /**
     * A missing array gives an empty list. Entries that fail to parse into a DataComicCell are
     * skipped, so the list can be shorter than the stored array.
     */
    public List<DataComicCell> getArrayListCells() {
        List<DataComicCell> lstCell = new ArrayList<DataComicCell>();
        JSONArray lstCells = new JSONArray();

        try {
            lstCells = getJSONArray( LstCells );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        for ( int i=0; i < lstCells.length(); i++ ) {
            DataComicCell dataComicCell = new DataComicCell();

            JSONObject obj = null;

            try {
                obj = (JSONObject) lstCells.get(i);
                // Each cell is built from the entry's JSON text, not from the entry object itself.
                dataComicCell = new DataComicCell(obj.toString());

                lstCell.add(dataComicCell);

            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        return lstCell;
    }

    /**
     * Returns the first cell whose strCellId matches, ignoring case. If none matches, it returns a
     * new empty DataComicCell rather than null, so "not found" cannot be told apart by a null
     * check.
     */
    public DataComicCell getCellByCellId(String strCellId) {
        JSONArray lstCells = new JSONArray();
        try {
            lstCells = getJSONArray( LstCells );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
        DataComicCell targetDataComicCell = new DataComicCell();
        for ( int i=0; i < lstCells.length(); i++ ) {
            DataComicCell dataComicCell = new DataComicCell();
            JSONObject obj = null;

            try {
                obj = (JSONObject) lstCells.get(i);
                // Entries without strCellId throw here and are skipped by the catch.
                String strTermCellId = obj.getString("strCellId");
                if (strTermCellId.equalsIgnoreCase(strCellId)) {
                    targetDataComicCell = new DataComicCell(obj.toString());

                    break;
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        return targetDataComicCell;
    }

    /**
     * Returns the first cell whose iCellOrder equals iOrder exactly, or a new empty DataComicCell
     * when none does. Entries without that key are skipped.
     */
    public DataComicCell getCellByOrder(int iOrder) {
        JSONArray lstCells = new JSONArray();
        try {
            lstCells = getJSONArray( LstCells );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        DataComicCell targetDataComicCell = new DataComicCell();
        for ( int i=0; i < lstCells.length(); i++ ) {
            DataComicCell dataComicCell = new DataComicCell();
            JSONObject obj = null;

            try {

                obj = (JSONObject) lstCells.get(i);
                int iCellOrder = obj.getInt("iCellOrder");
                if (iCellOrder == iOrder) {

                    targetDataComicCell = new DataComicCell(obj.toString());

                    break;
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        return targetDataComicCell;
    }

    /**
     * Replaces the whole cell list. A null array removes the lstcells key, so getCells then
     * returns null.
     */
    public void setCells(JSONArray lstCells) {
        try {
            put(LstCells, lstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();            
        }
    }

    /**
     * Builds a fresh array holding the given cell objects in list order and stores it in place of
     * the old list.
     */
    public void setCells(List<DataComicCell> lstDataComicCells) {
        JSONArray lstCells = new JSONArray();
        for (DataComicCell dataComicCell : lstDataComicCells) {
            lstCells.put(dataComicCell);
        }
        setCells(lstCells);
    }

    /**
     * Looks the cell up by its iId key rather than its cell id or order. It returns a new empty
     * DataComicCell when no entry matches.
     */
    public DataComicCell getCell(int iId) {
        JSONArray lstCells = new JSONArray();
        try {
            lstCells = getJSONArray( LstCells );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
        DataComicCell targetDataComicCell = new DataComicCell();
        for ( int i=0; i < lstCells.length(); i++ ) {
            DataComicCell dataComicCell = new DataComicCell();
            JSONObject obj = null;

            try {
                obj = (JSONObject) lstCells.get(i);
                int iTermId = obj.getInt("iId");
                if (iTermId == iId) {
                    targetDataComicCell = new DataComicCell(obj.toString());

                    break;
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        return targetDataComicCell;
    }

    /**
     * Appends the cell only when no stored cell has the same cell id, ignoring case. A duplicate
     * leaves the list unchanged.
     */
    public void addCell(DataComicCell obj) {
        JSONArray lstCells = null;
        try {
            // get throws when lstcells is missing; the catch leaves lstCells null, and the check
            // below then starts an empty array.
            lstCells = (JSONArray)get(LstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        if ( lstCells == null ) {
            lstCells = new JSONArray();
        }

        boolean isExist = false;

        for ( int i=0; i<lstCells.length(); i++ ) {
            DataComicCell jsonObj = new DataComicCell();

            try {
                jsonObj = new DataComicCell(lstCells.getJSONObject(i).toString());
            } catch ( JSONException je ) {
                je.printStackTrace();
            }

            // Each stored entry is parsed into a DataComicCell just to read its cell id for this
            // comparison.
            if ( jsonObj.getCellId().equalsIgnoreCase(obj.getCellId()) ) {
                isExist = true;
                break;
            }
        }

        if ( !isExist ) {
            lstCells.put(obj);

            try {
                // The put is needed when the array was created above; an existing array has
                // already been changed in place by the append.
                put(LstCells, lstCells);
            } catch ( JSONException je ) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Replaces the first stored cell that has the same cell order as obj. If none matches, nothing
     * is added, so this cannot insert a new cell.
     */
    public void setCell(DataComicCell obj) {
        JSONArray lstCells = null;
        try {
            lstCells = (JSONArray)get(LstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        if ( lstCells == null ) {
            lstCells = new JSONArray();
        }

        for ( int i=0; i<lstCells.length(); i++ ) {
            DataComicCell jsonObj = new DataComicCell();

            try {
                jsonObj = new DataComicCell(lstCells.getJSONObject(i).toString());
            } catch ( JSONException je ) {
                je.printStackTrace();
            }

            if ( jsonObj.getCellOrder() == obj.getCellOrder() ) {
                try {
                    lstCells.put(i, obj);
                } catch ( JSONException je ) {
                    je.printStackTrace();
                }
                break;
            }

        }

        try {
            // The array is written back even when nothing matched, so a book with no lstcells key
            // ends up with an empty array.
            put(LstCells, lstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Removes the first stored cell whose cell order equals obj's. Other cells keep their order
     * values, and any gap is not renumbered.
     */
    public void deleteCell(DataComicCell obj) {
        JSONArray lstCells = null;
        try {
            lstCells = (JSONArray)get(LstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        if ( lstCells == null ) {
            lstCells = new JSONArray();
        }

        for ( int i=0; i<lstCells.length(); i++ ) {
            DataComicCell jsonObj = new DataComicCell();

            try {
                jsonObj = new DataComicCell(lstCells.getJSONObject(i).toString());
            } catch ( JSONException je ) {
                je.printStackTrace();
            }

            if ( jsonObj.getCellOrder() == obj.getCellOrder() ) {
                // Utils.removeJSONObject returns the array to keep, which is why the result is
                // assigned and then stored by the put below.
                lstCells = Utils.removeJSONObject(lstCells, i);
                break;
            }
        }

        try {
            put(LstCells, lstCells);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the name key is missing.
     */
    public String getComicName() {
        String strComicName = "";
        try {
            strComicName = getString(ComicName);
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
        return strComicName;
    }

    public void setComicName( String strComicName ) {
        try {
            put( ComicName, strComicName );
        } catch ( JSONException je ) {
            je.printStackTrace();            
        }
    }

    /**
     * Reads the field, not the JSON map, so a value set here appears only in the saved entry.
     */
    public long getCreateDate() {
        return mCeateDate;
    }

    public void setCreateDate( long lCreateDate ) {
        mCeateDate = lCreateDate;
    }

    public long getModifiedDate() {
        return mModifiedDate;
    }
    
    public void setModifiedDate( long lModifiedDate ) {
        mModifiedDate = lModifiedDate;
    }

    /**
     * Returns an empty string when strlanguage is missing; the same holds for getCountry and
     * getUUID below.
     */
    public String getLanguage() {
        String strLanguage = "";
        try {
            strLanguage = getString( Language );
        } catch ( JSONException je ) {
            je.printStackTrace();           
        }
        
        return strLanguage;
    }

    public void setLanguage( String strLanguage ) {
        try {
            put( Language, strLanguage );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    public String getCountry() {
        String strCountry = "";
        try {
            strCountry = getString( Country );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
        
        return strCountry;
    }

    public void setCountry( String strCountry ) {
        try {
            put( Country, strCountry );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Only the JSON constructor and setUUID set this key, and constructJSONObject does not copy it
     * into the saved entry.
     */
    public String getUUID() {
        String strUUID = "";
        try {
            strUUID = getString( UUID );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }

        return strUUID;
    }

    public void setUUID( String uuid ) {
        try {
            put( UUID, uuid );
        } catch ( JSONException je ) {
            je.printStackTrace();
        }
    }

    /**
     * Filled from the puauthor key by the JSON constructor.
     */
    public String getTmpAuthorId() {
        return mTmpAuthorId;
    }

    public void setTmpAuthorId( String AuthorId ) {
        mTmpAuthorId = AuthorId;
    }

    /**
     * May return null, since tagList has no initial value.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> lst) {
        this.tagList = lst;
    }

    /**
     * Filled from the localfilename key by the JSON constructor; it starts as an empty string.
     */
    public String getLocalFileName() {
        return mLocalFileName;
    }

    public void setLocalFileName( String name ) {
        mLocalFileName = name;
    }

    @Override
    public int compareTo(DataComicBook another) {
        try {
            // Sorts ascending by id: ids 7 and 3 give 4, so id 7 comes after 3. A book with no id
            // counts as id 0, as getId reads it.
            return getInt(Id) - another.getId();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when this book's id cannot be read, and it gives the same result as the
        // subtraction with this id taken as 0.
        return -another.getId();
    }
}
