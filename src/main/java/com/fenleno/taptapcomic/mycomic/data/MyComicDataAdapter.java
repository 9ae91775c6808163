/*
 * Holds the app's comic data in memory through one lazily created shared instance: the user's own
 * books, wall books, the current user's likes, wall like counts, picture resources, material types
 * and catalogs, templates, and one temporary book. Books are matched by id, mostly ignoring case.
 * Most add methods skip duplicates, while setMyDataComicBook and addDataTemplate replace the
 * existing entry. The load methods return the live collections, so callers that change them change
 * this cache. getInstance must be called first because it creates the collections.
 */
package com.fenleno.taptapcomic.mycomic.data;

import android.content.Context;

import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.user.data.DataUserLike;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MyComicDataAdapter implements Cloneable
{
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static MyComicDataAdapter INSTANCE = null;
    /**
     * Keeps the application context rather than the caller's, and is set only once.
     */
    private static Context APP_CONTEXT = null;

    private List<DataComicBook> m_lstMyComicBooks;
    private List<DataComicBook> m_lstWallComicBooks;

    private List<DataUserLike>  m_lstMyBookUserLikes;                          //  Those Books that current User ("user_id") clicked "I like" ("loves")

    /**
     * Keyed by picture resource id. Resources with a null id are never stored here.
     */
    private ConcurrentHashMap<String, DataPictureResource> m_hmpDataPictureResources;

    /**
     * A single slot for one book. It is null until setTempDataComicBook is called, and each call
     * overwrites it.
     */
    private DataComicBook m_TempDataComicBook;
    private List<DataMaterialCatelog> m_lstDataMaterialCatelogs;
    private List<DataMaterialType> m_lstDataMaterialTypes;
    private List<DataTemplate> m_lstDataTemplates;

    /**
     * Like counts per wall book id. Map keys are exact, so unlike the list lookups these ids are
     * case-sensitive.
     */
    private ConcurrentHashMap<String, Integer> m_hmpWallBookLikes;
    private ConcurrentHashMap<String, Integer> m_hmpWallBookRemixs;

    /**
     * The collections are created only on the first call, which needs a non-null context. Later
     * calls ignore the argument.
     */
    public static MyComicDataAdapter getInstance(Context context)
    {
        if(INSTANCE == null)
        {
            INSTANCE = new MyComicDataAdapter();
            if(APP_CONTEXT == null)
                APP_CONTEXT = context.getApplicationContext();
            INSTANCE.m_lstMyComicBooks = new ArrayList<DataComicBook>();
            INSTANCE.m_lstWallComicBooks = new ArrayList<DataComicBook>();
            INSTANCE.m_hmpDataPictureResources = new ConcurrentHashMap<String, DataPictureResource>();
            INSTANCE.m_lstDataMaterialCatelogs = new ArrayList<DataMaterialCatelog>();
            INSTANCE.m_lstDataMaterialTypes = new ArrayList<DataMaterialType>();
            INSTANCE.m_lstDataTemplates = new ArrayList<DataTemplate>();
            INSTANCE.m_lstMyBookUserLikes = new ArrayList<DataUserLike>();
            INSTANCE.m_hmpWallBookLikes = new ConcurrentHashMap<String, Integer>();
            INSTANCE.m_hmpWallBookRemixs = new ConcurrentHashMap<String, Integer>();
        }
        return INSTANCE;
    }

    /**
     * Object.clone is shallow, so a copy shares the same lists and maps with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Linear search that ignores case. It returns the first match, or null when no book matches.
     */
    public DataComicBook loadMyDataComicBook(String strBook_id)
    {
        DataComicBook dataComicBook = null;
        for(DataComicBook tempBook : m_lstMyComicBooks)
        {
            if(tempBook.getBookId().equalsIgnoreCase(strBook_id))
            {
                dataComicBook = tempBook;
                break;
            }
        }
        return dataComicBook;
    }

    public DataComicBook getTempDataComicBook()
    {
        return m_TempDataComicBook;
    }

    public void setTempDataComicBook(DataComicBook dataComicBook)
    {
        this.m_TempDataComicBook = dataComicBook;
    }

    /**This method is to add books who isn't updated*/
    public void updateMyComicBooks(List<DataComicBook> lstDataComicBook)
    {
        // Two passes that edit the caller's list in place. The first removes books whose id (exact
        // match) is not cached here. The second appends cached books the list lacks. For example,
        // list [A, B] and cache [B, C] become [B] and then [B, C], keeping the caller's object for
        // B.
        for(int i=0; i<lstDataComicBook.size(); i++)
        {
            DataComicBook existDataComicBook =  lstDataComicBook.get(i);
            boolean isExist = false;
            for(DataComicBook targetDataComicBook : m_lstMyComicBooks)
            {
                if(targetDataComicBook.getBookId().equals(existDataComicBook.getBookId()))
                {
                    isExist = true;
                    break;
                }
            }
            if(!isExist)
            {
                lstDataComicBook.remove(existDataComicBook);
                // Moves the index back after the removal, so the next book is not skipped.
                i--;
            }
        }
        for(DataComicBook myDataComicBook : m_lstMyComicBooks)
        {
            boolean isExist = false;
            for(DataComicBook targetDataComicBook : lstDataComicBook)
            {
                // An exception here, such as from a null id, counts as no match, so that cached
                // book is appended.
                try {
                    if(myDataComicBook.getBookId().equals(targetDataComicBook.getBookId()))
                    {
                        isExist = true;
                        break;
                    }
                } catch (Exception e) {}
            }
            if(!isExist)
            {
                lstDataComicBook.add(myDataComicBook);
            }
        }
    }

    /**This method is to get the Data Of User Like of This Book*/
    public DataUserLike getDataUserLikeOfThisBook(String book_id)
    {
        DataUserLike dataUserLike = null;
        for(DataUserLike tempDataUserLike : m_lstMyBookUserLikes)
        {
            if(tempDataUserLike.getBookId().equalsIgnoreCase(book_id))
            {
                dataUserLike = tempDataUserLike;
                break;
            }
        }
        return dataUserLike;
    }

    /**This method is to get the all User Like Of This Book*/
    public int loadAmountOfWallBookUserLikes(String book_id)
    {
        // A book with no recorded count reads as 0 rather than null.
        Integer iLikes = m_hmpWallBookLikes.get(book_id);
        if(iLikes==null)
            iLikes = 0;
        return iLikes;
    }

    /**
     * Same case-insensitive first-match search as loadMyDataComicBook, but over the wall books.
     */
    public DataComicBook loadWallDataComicBook(String strBook_id)
    {
        DataComicBook dataComicBook = null;
        for(DataComicBook tempBook : m_lstWallComicBooks)
        {
            if(tempBook.getBookId().equalsIgnoreCase(strBook_id))
            {
                dataComicBook = tempBook;
                break;
            }
        }
        return dataComicBook;
    }

    /**
     * When a book with the same id already exists, that book stays and the argument is dropped.
     * setMyDataComicBook replaces instead.
     */
    public void addMyDataComicBook(DataComicBook dataComicBook)
    {
        boolean isExist = false;
        for (DataComicBook tempBook : m_lstMyComicBooks)
        {
            if(tempBook.getBookId().equalsIgnoreCase(dataComicBook.getBookId()))
            {
                isExist = true;
                break;
            }
        }
        if(!isExist)
        {
            m_lstMyComicBooks.add(dataComicBook);
        }
    }

    public void deleteMyDataComicBook(Context context, DataComicBook dataComicBook)
    {
        for(DataComicBook tempDataComicBook : m_lstMyComicBooks)
        {
            if(tempDataComicBook.getBookId().equalsIgnoreCase(dataComicBook.getBookId()))
            {
                m_lstMyComicBooks.remove(tempDataComicBook);
                // The break is required: removing inside the for-each and then continuing would
                // throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * A match is replaced in place, keeping its position. Otherwise the book is appended.
     */
    public void setMyDataComicBook(DataComicBook dataComicBook)
    {
        boolean isFound = false;
        for(int iIter=0; iIter<m_lstMyComicBooks.size(); iIter++)
        {
            DataComicBook tempDataComicBook = m_lstMyComicBooks.get(iIter);
            if(tempDataComicBook.getBookId().equalsIgnoreCase(dataComicBook.getBookId()))
            {
                m_lstMyComicBooks.set(iIter, dataComicBook);
                isFound = true;
                break;
            }
        }
        if(!isFound)
        {
            m_lstMyComicBooks.add(dataComicBook);
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<DataComicBook> loadMyComicBooks()
    {
        return m_lstMyComicBooks;
    }

    public void sortMyDataComicBook()
    {
        Collections.sort(m_lstMyComicBooks, new Comparator<DataComicBook>()
        {
            @Override
            public int compare(DataComicBook i1, DataComicBook i2) {
                // Sorts newest first. Dates 100 and 200 give 1 for (100, 200), so the book from
                // 200 comes first. Collections.sort is stable, so books with equal dates keep
                // their order.
                return (i2.getCreateDate() > i1.getCreateDate() ? 1 : (i2.getCreateDate() < i1.getCreateDate() ? -1 : 0));
            }
        });
    }

    public List<DataComicBook> loadWallComicBooks()
    {
        return m_lstWallComicBooks;
    }

    /** Adds only when no wall book has the same id ignoring case. */
    public void addWallDataComicBook(DataComicBook dataComicBook)
    {
        if(loadWallDataComicBook(dataComicBook.getBookId()) == null)
        {
            m_lstWallComicBooks.add(dataComicBook);
        }
    }

    public void sortWallDataComicBook()
    {
        Collections.sort(m_lstWallComicBooks, new Comparator<DataComicBook>()
        {
            @Override
            public int compare(DataComicBook i1, DataComicBook i2) {
                return (i2.getCreateDate() > i1.getCreateDate() ? 1 : (i2.getCreateDate() < i1.getCreateDate() ? -1 : 0));
            }
        });
    }

    /**This method is to add the wall books the shown list does not have yet*/
    public void updateWallComicBooks(List<DataComicBook> lstDataComicBook)
    {
        // Only appends, matching ids regardless of case. Books in the given list that are not
        // cached stay, and appended books go at the end.
        for(DataComicBook wallDataComicBook : m_lstWallComicBooks)
        {
            boolean isExist = false;
            for(DataComicBook targetDataComicBook : lstDataComicBook)
            {
                if(wallDataComicBook.getBookId().equalsIgnoreCase(targetDataComicBook.getBookId()))
                {
                    isExist = true;
                    break;
                }
            }
            if(!isExist)
            {
                lstDataComicBook.add(wallDataComicBook);
            }
        }
    }

    /**The current user likes this book*/
    public void setUserLikeOfBook(String book_id)
    {
        // Adds only when no like for this id exists, so repeated calls keep a single entry. The
        // new entry holds only the book id.
        if(getDataUserLikeOfThisBook(book_id) == null)
        {
            DataUserLike dataUserLike = new DataUserLike();
            try {
                dataUserLike.put(DataUserLike.BookId, book_id);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // The entry is added even if the put above failed.
            m_lstMyBookUserLikes.add(dataUserLike);
        }
    }

    public void removeUserLikeOfBook(DataUserLike dataUserLike)
    {
        // List.remove drops the first element equal to the argument and does nothing when none is.
        m_lstMyBookUserLikes.remove(dataUserLike);
    }

    public void removeUserLikeOfBook(String book_id)
    {
        // The lookup ignores case, so this removes a like stored under a differently cased id.
        DataUserLike dataUserLike = getDataUserLikeOfThisBook(book_id);
        if(dataUserLike != null)
        {
            m_lstMyBookUserLikes.remove(dataUserLike);
        }
    }

    /**Sets the like amount of a wall book to the count from the cloud*/
    public void addLikeAmountOfBook(String book_id, int iLikes)
    {
        m_hmpWallBookLikes.put(book_id, iLikes);
    }

    public void plusLikeAmountOfBook(String book_id)
    {
        // A missing count counts as 0, so the first call stores 1.
        m_hmpWallBookLikes.put(book_id, loadAmountOfWallBookUserLikes(book_id) + 1);
    }

    public void reduceLikeAmountOfBook(String book_id)
    {
        // Clamped at zero, so reducing 0 or a missing count stores 0.
        m_hmpWallBookLikes.put(book_id, Math.max(0, loadAmountOfWallBookUserLikes(book_id) - 1));
    }

    public void addDataPictureResource(DataPictureResource dataPictureResource)
    {
        // A resource with the same id replaces the earlier one.
        if(dataPictureResource != null && dataPictureResource.getPictureResourceId()!=null)
        {
            m_hmpDataPictureResources.put(dataPictureResource.getPictureResourceId(), dataPictureResource);
        }
    }

    public int getDataPictureResourcesSize()
    {
        int iResult = 0;
        if(m_hmpDataPictureResources!=null && m_hmpDataPictureResources.size() > 0)
        {
            iResult = m_hmpDataPictureResources.size();
        }
        return iResult;
    }

    public ConcurrentHashMap<String, DataPictureResource> loadAllDataPictureResources()
    {
        return m_hmpDataPictureResources;
    }

    public DataPictureResource getDataPictureResource(String strPictureResourceId)
    {
        // Returns null when absent. ConcurrentHashMap.get throws NullPointerException for a null
        // id.
        DataPictureResource dataPictureResource = m_hmpDataPictureResources.get(strPictureResourceId);
        return dataPictureResource;
    }

    /**
     * Null types and types with null ids are ignored. On a duplicate id, ignoring case, the first
     * one added is kept.
     */
    public void addDataMaterialType(DataMaterialType dataMaterialType)
    {
        boolean isExist = false;
        if(dataMaterialType != null && dataMaterialType.getMaterialTypeId()!= null)
        {
            for(DataMaterialType tempDataMaterialType : m_lstDataMaterialTypes)
            {
                if(tempDataMaterialType.getMaterialTypeId().equalsIgnoreCase(dataMaterialType.getMaterialTypeId()))
                {
                    isExist = true;
                    break;
                }
            }
            if(!isExist)
            {
                m_lstDataMaterialTypes.add(dataMaterialType);
            }
        }
    }

    public int getDataMaterialTypesSize()
    {
        int iResult = 0;
        if(m_lstDataMaterialTypes!=null && m_lstDataMaterialTypes.size() > 0)
        {
            iResult = m_lstDataMaterialTypes.size();
        }
        return iResult;
    }

    public List<DataMaterialType> loadAllDataMaterialTypes()
    {
        return m_lstDataMaterialTypes;
    }

    public DataMaterialType getDataMaterialType(String strMaterialTypeId)
    {
        // When nothing matches, the caller gets a new empty DataMaterialType instead of null, and
        // that object is not stored.
        DataMaterialType dataMaterialType = new DataMaterialType();
        for(DataMaterialType tempDataMaterialType : m_lstDataMaterialTypes)
        {
            if(tempDataMaterialType.getMaterialTypeId().equalsIgnoreCase(strMaterialTypeId))
            {
                dataMaterialType = tempDataMaterialType;
                break;
            }
        }
        return dataMaterialType;
    }

    public void addDataMaterialCatelog(DataMaterialCatelog dataMaterialCatelog)
    {
        boolean isExist = false;
        // Same rules as addDataMaterialType: null entries or ids are ignored and the first one
        // added wins.
        if(dataMaterialCatelog != null && dataMaterialCatelog.getCatelogId() != null)
        {
            for(DataMaterialCatelog tempDataMaterialCatelog : m_lstDataMaterialCatelogs)
            {
                if(tempDataMaterialCatelog.getCatelogId().equalsIgnoreCase(dataMaterialCatelog.getCatelogId()))
                {
                    isExist = true;
                    break;
                }
            }
            if(!isExist)
            {
                m_lstDataMaterialCatelogs.add(dataMaterialCatelog);
            }
        }
    }

    public int getDataMaterialCatelogsSize()
    {
        int iResult = 0;
        if(m_lstDataMaterialCatelogs !=null && m_lstDataMaterialCatelogs.size() > 0)
        {
            iResult = m_lstDataMaterialCatelogs.size();
        }
        return iResult;
    }

    public List<DataMaterialCatelog> loadAllDataMaterialCatelogs()
    {
        return m_lstDataMaterialCatelogs;
    }

    public DataMaterialCatelog getDataMaterialCatelog(String strMaterialCatelogId)
    {
        // When nothing matches, the caller gets a new empty catalog instead of null, and that
        // object is not stored.
        DataMaterialCatelog dataMaterialCatelog = new DataMaterialCatelog();
        for(DataMaterialCatelog tempDataMaterialCatelog : m_lstDataMaterialCatelogs)
        {
            if(tempDataMaterialCatelog.getCatelogId().equalsIgnoreCase(strMaterialCatelogId))
            {
                dataMaterialCatelog = tempDataMaterialCatelog;
                break;
            }
        }
        return dataMaterialCatelog;
    }

    public void addDataTemplate(DataTemplate dataTemplate)
    {
        boolean isExist = false;
        int iIter = 0;
        for(DataTemplate tempDataTemplate : m_lstDataTemplates)
        {
            // The counter tracks the index because the loop is a for-each. set is not a structural
            // change, so the loop ends without ConcurrentModificationException. The newer template
            // replaces the older one.
            if(tempDataTemplate.getTemplateId().equalsIgnoreCase(dataTemplate.getTemplateId()))
            {
                m_lstDataTemplates.set(iIter, dataTemplate);
                isExist = true;
                break;
            }
            iIter++;
        }
        if(!isExist)
        {
            m_lstDataTemplates.add(dataTemplate);
        }
    }

    public int getDataTemplatesSize()
    {
        int iResult = 0;
        if(m_lstDataTemplates !=null && m_lstDataTemplates.size() > 0)
        {
            iResult = m_lstDataTemplates.size();
        }
        return iResult;
    }

    public List<DataTemplate> loadAllDataTemplates()
    {
        return m_lstDataTemplates;
    }

    /**
     * Falls back to the first stored template when no id matches, or to a new empty template when
     * none are stored. For templates [T1, T2] and an unknown id, T1 is returned.
     */
    public DataTemplate getDataTemplate(String strTemplateId)
    {
        DataTemplate dataTemplate = null;
        for(DataTemplate tempDataTemplate : m_lstDataTemplates)
        {
            if(tempDataTemplate.getTemplateId().equalsIgnoreCase(strTemplateId))
            {
                dataTemplate = new DataTemplate();
                // The stored template itself is returned, so changes made by the caller alter the
                // cache.
                dataTemplate = tempDataTemplate;
                break;
            }
        }
        if(dataTemplate == null)
        {
            dataTemplate = new DataTemplate();
            if(m_lstDataTemplates.size()>0)
            {
                dataTemplate = m_lstDataTemplates.get(0);
            }
        }
        return dataTemplate;
    }

    /**
     * Only the user's books, wall books and likes are cleared. Like counts, pictures, materials,
     * templates and the temporary book remain. Lists are cleared in place, so lists callers got
     * from the load methods become empty too.
     */
    public void deleteAllData()
    {
        if(m_lstMyComicBooks != null)
        {
            m_lstMyComicBooks.clear();
        }
        if (m_lstWallComicBooks != null)
        {
            m_lstWallComicBooks.clear();
        }
        if(m_lstMyBookUserLikes != null)
        {
            m_lstMyBookUserLikes.clear();
        }
    }
}
