/*
 * Saves and reloads app data with Java serialization. Lists and the home data string go to
 * app-private files, and comic books go to files under the external files directory. Every write
 * goes through writeObject and every read through readObject. Book reads pass an allow-list of
 * class names, and loadComicBook turns the map that was read back into a DataComicBook with typed
 * cells and objects. Failures are logged or turned into null, never thrown to callers.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.util.Log;

import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists are cached as serialized objects in the app's private files. Comic books are kept as their
 * serialized data map in <external files dir>/TapTapToon/comicbook, one file per book.
 */
@SuppressWarnings("unchecked")
public class ObjectAccess {
	private static final String TAG = "ObjectAccess";
	private static final String HOME_DATA_FILE = "HOMEDATA";
	// A book file lies where other apps can write, so only the classes of a saved data map (maps,
	// lists, strings, numbers and booleans) are read back from it.
	private static final List<String> BOOK_CLASSES = Arrays.asList(HashMap.class.getName(),
			LinkedHashMap.class.getName(), ArrayList.class.getName(), Number.class.getName(),
			Integer.class.getName(), Long.class.getName(), Double.class.getName(), Boolean.class.getName());

	/**
	 * A null list writes nothing and leaves any older file in place.
	 */
	public static void saveToInternalStorage(Context context, List<? extends Serializable> list, String name) {
		if (list == null)
			return;
		try {
			// Copying into an ArrayList means the stream always holds an ArrayList, whatever List
			// type the caller passed. MODE_PRIVATE replaces any earlier file of that name.
			writeObject(context.openFileOutput(name, Context.MODE_PRIVATE), new ArrayList<Serializable>(list));
		} catch (Exception e) {
			Log.e(TAG, "save " + name, e);
		}
	}

	// isTradition only says which series list it is; the name already tells them apart
	public static void saveToInternalStorage(Context context, List<? extends Serializable> list, String name, boolean isTradition) {
		saveToInternalStorage(context, list, name);
	}

	// null when nothing was saved under this name
	public static <T> T readFromInternalStorage(Context context, String name) {
		try {
			// T is unchecked. If the stored object is of another type, the ClassCastException
			// arises at the caller's assignment, outside this try.
			return (T) readObject(context.openFileInput(name), null);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T readFromInternalStorage(Context context, String name, boolean isTradition) {
		return readFromInternalStorage(context, name);
	}

	// "" when there is no cache yet
	public static String readHomeDataFromFile(Context context) {
		String data = readFromInternalStorage(context, HOME_DATA_FILE);
		return data == null ? "" : data;
	}

	public static void writeHomeDataToFile(String data, Context context) {
		try {
			writeObject(context.openFileOutput(HOME_DATA_FILE, Context.MODE_PRIVATE), data);
		} catch (Exception e) {
			Log.e(TAG, "writeHomeDataToFile", e);
		}
	}

	public static void saveDataComicBookObject(Context context, Map<String, Object> bookData, String fileName) {
		File dir = new File(context.getExternalFilesDir(null), "TapTapToon/comicbook");
		// The result of mkdirs is ignored. If the directory cannot be made, the FileOutputStream
		// below fails and the error is logged.
		dir.mkdirs();
		try {
			// A map that is not Serializable fails this cast with ClassCastException, which the
			// catch logs.
			writeObject(new FileOutputStream(new File(dir, fileName)), (Serializable) bookData);
		} catch (Exception e) {
			Log.e(TAG, "saveDataComicBookObject " + fileName, e);
		}
	}

	public static Object loadDataComicBookSerializedObject(Context context, String fileName) {
		// Loads from the comicbook directory that saveDataComicBookObject writes to.
		return loadComicBook(new File(context.getExternalFilesDir(null), "TapTapToon/comicbook/" + fileName));
	}

	public static Object getLocalDataComicBookSerializedObject(Context context, String fileName) {
		// Loads from a separate loc directory; this class does not write there.
		return loadComicBook(new File(context.getExternalFilesDir(null), "TapTapToon/loc/" + fileName));
	}

	// rebuilds the book, its cells and their objects from the saved map; null if unreadable
	private static DataComicBook loadComicBook(File file) {
		try {
			// The JSONObject(Map) constructor wraps nested maps and lists as JSONObject and
			// JSONArray, so optJSONArray below can find the cell and object lists.
			JSONObject obj = new JSONObject((Map<String, Object>) readObject(new FileInputStream(file), BOOK_CLASSES));
			// The book is built from the whole map first, then its cells are replaced by the typed
			// DataComicCell list.
			DataComicBook book = new DataComicBook(obj);
			JSONArray cells = new JSONArray();
			JSONArray lstCells = obj.optJSONArray(DataComicBook.LstCells);
			// A missing cell list gives a book with an empty cell list rather than an error; the
			// same holds for a cell's missing object list.
			for (int i = 0; lstCells != null && i < lstCells.length(); i++) {
				JSONObject cellObj = lstCells.getJSONObject(i);
				DataComicCell cell = new DataComicCell(cellObj);
				JSONArray comicObjs = new JSONArray();
				JSONArray lstComicObjs = cellObj.optJSONArray("lstComicObjs");
				for (int j = 0; lstComicObjs != null && j < lstComicObjs.length(); j++) {
					comicObjs.put(new DataComicObj(lstComicObjs.getJSONObject(j)));
				}
				cell.setComicObjs(comicObjs);
				cells.put(cell);
			}
			book.setCells(cells);
			return book;
		} catch (Exception e) {
			Log.e(TAG, "loadComicBook " + file, e);
			return null;
		}
	}

	/**
	 * Takes ownership of out and closes it in every path.
	 */
	private static void writeObject(OutputStream out, Serializable object) throws Exception {
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(out);
		} catch (Exception e) {
			// The ObjectOutputStream constructor writes a stream header and can throw. At that
			// point only the raw stream exists, so it is closed here.
			out.close();
			throw e;
		}
		try {
			oos.writeObject(object);
		} finally {
			// Closing the object stream also closes out.
			oos.close();
		}
	}

	// classes null reads any class
	private static Object readObject(InputStream in, final List<String> classes) throws Exception {
		// Takes ownership of in and closes it in every path.
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Descriptors of superclasses are resolved as well, so Number must be listed
					// for its subclasses to load. Any other name aborts the read before the class
					// is loaded.
					if (classes != null && !classes.contains(desc.getName()))
						throw new InvalidClassException(desc.getName(), "not part of a saved comic book");
					return super.resolveClass(desc);
				}
			};
		} catch (Exception e) {
			// The constructor reads the stream header, so an empty or corrupt file fails here, and
			// the raw stream is closed.
			in.close();
			throw e;
		}
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
