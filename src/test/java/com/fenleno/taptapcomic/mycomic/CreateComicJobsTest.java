/*
 * Robolectric tests of the comic-book editor opened from the home create button. They follow the
 * editor through the cell editor, the tag picker and the save screen, and check the temporary book
 * in the MyComicDataAdapter instance, local files and server connections. openEditor waits for
 * material types, builds home, opens the create menu and picks its comic item. openCell goes one
 * screen deeper, and pick, tab and tapObject drive the cell editor's grids and objects. save
 * presses done and returns the save screen. A logged-in save adds the book to the user's server
 * connections, while a guest save keeps it on the device.
 */
package com.fenleno.taptapcomic.mycomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.AppTest;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.createbutton.SatelliteMenu;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.mine.C_MineFragment;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.upload.SelectTagActivity;
import com.fenleno.taptapcomic.upload.SelectUploadPatternFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Making a comic book from the home create button. */
public class CreateComicJobsTest extends AppTest {

	static MyComicDataAdapter data() {
		// Tests read the temp book from this adapter across screens, so every call uses the
		// application context.
		return MyComicDataAdapter.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Home create button, item 2 (comic): the editor opens on a new default book. */
	static MyComicBookEditActivity openEditor() throws Exception {
		// The editor is opened only once the adapter has material types loaded.
		waitFor(() -> data().getDataMaterialTypesSize() > 0);
		C_HomePageFragment home = Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
		SatelliteMenu menu = (SatelliteMenu) home.findViewById(R.id.create_btn);
		// The last child is clicked first to open the menu, then child 2, the comic item.
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		menu.getChildAt(2).performClick();
		// 300 ms of looper time lets the item's start run before startNext reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return (MyComicBookEditActivity) startNext();
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The editor's first row, edit: the cell editor. */
	static ActivityController<EditComicCellActivity> openCell() throws Exception {
		ListView list = (ListView) openEditor().findViewById(R.id.list);
		// Row 0 is the new book's only cell; its edit icon starts the cell editor, which is then
		// built from that intent.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imvEdit).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(EditComicCellActivity.class, next).setup();
	}

	/** Taps item i of a material grid of the cell editor, once loaded; returns the picture id it stands for. */
	static String pick(EditComicCellActivity cell, int grid, int i) {
		GridView g = (GridView) cell.findViewById(grid);
		waitFor(() -> g.getAdapter() != null);
		View image = g.getAdapter().getView(i, null, g).findViewById(R.id.image);
		image.performClick();
		// The tag is read after the tap and is the picture id the item stands for: item 2 of the
		// text-size catalog gives editcomicgrid_textsize03.
		return (String) image.getTag();
	}

	/** Taps the catalog tab of an actor or bubble panel. */
	static void tab(EditComicCellActivity cell, int tabs, String catalog) {
		ViewGroup row = (ViewGroup) cell.findViewById(tabs);
		// A catalog tab may be wrapped in a layout, and then its first child carries the tag.
		// Every tab whose tag matches is clicked, not only the first.
		for (int i = 0; i < row.getChildCount(); i++) {
			View tab = row.getChildAt(i);
			tab = tab instanceof ViewGroup ? ((ViewGroup) tab).getChildAt(0) : tab;
			if (catalog.equals(tab.getTag())) {
				tab.performClick();
			}
		}
	}

	/** Taps the object of the given kind in the cell (ImageView actor, TextView bubble); returns its order. */
	static int tapObject(EditComicCellActivity cell, Class<?> kind) {
		// Objects in frlContainer carry their order as tag, and those tagged -1 are skipped. The
		// first remaining object of the kind is clicked and its order returned; -1 means none was
		// found.
		ViewGroup frame = (ViewGroup) cell.findViewById(R.id.frlContainer);
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (kind.isInstance(v) && !Integer.valueOf(-1).equals(v.getTag())) {
				v.performClick();
				return (Integer) v.getTag();
			}
		}
		return -1;
	}

	/** Done in the editor: the save screen, once its preview is drawn. */
	static SelectUploadPatternFragmentActivity save(Activity editor) throws Exception {
		editor.findViewById(R.id.imvDone).performClick();
		SelectUploadPatternFragmentActivity save = (SelectUploadPatternFragmentActivity) startNext();
		// 500 ms of looper time lets the save screen draw its preview before it is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return save;
	}

	static Entity mine(String me, String connection, String comicName) {
		// Returns the first entity of the user's connection whose strcomicname matches, or null.
		ApiResponse r = server(HttpMethod.GET, null, "users", me, connection);
		for (Entity e : r.getEntities()) {
			if (comicName.equals(e.getProperties().get("strcomicname").getTextValue())) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void createsABookFromTheDefaultTemplate() throws Exception {
		MyComicBookEditActivity editor = openEditor();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView list = (ListView) editor.findViewById(R.id.list);
		// A new book starts with one cell, and its title is the txv_my text.
		assertEquals(1, list.getAdapter().getCount());
		EditText title = (EditText) editor.findViewById(R.id.comicbook_title);
		assertEquals(editor.getString(R.string.txv_my), title.getText().toString());
		title.setText("Cats");
		// Adding a cell must keep the typed title, as the asserts before and after each list
		// change check.
		editor.findViewById(R.id.add_cell).performClick();
		assertEquals(2, data().getTempDataComicBook().getCells().length());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cats", title.getText().toString());
		title.setText("Cats and dogs");
		// Deleting row 1 and confirming with the neutral button takes the book back to one cell.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imvDelete).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, data().getTempDataComicBook().getCells().length());
		assertEquals("Cats and dogs", title.getText().toString());
		editor.findViewById(R.id.add_cell).performClick();
		// Cancelling after an added cell and confirming finishes the editor, and the temp book
		// stays at one cell, without the added one.
		editor.findViewById(R.id.imvCancel).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(editor.isFinishing());
		assertEquals(1, data().getTempDataComicBook().getCells().length());
	}

	@Test
	public void editsACell() throws Exception {
		EditComicCellActivity cell = openCell().get();
		// Template item 2 is applied first; vBackground then shows the background grid, where item
		// 3 is taken.
		String template = pick(cell, R.id.gdvTemplateList, 2);
		cell.findViewById(R.id.vBackground).performClick();
		String background = pick(cell, R.id.gdvBackgroundList, 3);

		// Tapping the first actor opens the actor grid; the direction tap makes the saved
		// direction 1.
		int actor = tapObject(cell, ImageView.class);
		String role = pick(cell, R.id.gdvActorList, 1);
		cell.findViewById(R.id.imvActorDirection).performClick();
		cell.findViewById(R.id.imvActorDismiss).performClick();

		int bubble = tapObject(cell, TextView.class);
		((EditText) cell.findViewById(R.id.frlContainer).findViewWithTag(bubble)).setText("Hello");
		tab(cell, R.id.lnlBubbleCatelog, "editcomicgrid_textsize");
		// Item 2 of the text-size catalog, editcomicgrid_textsize03, is stored as size 23.
		assertEquals("editcomicgrid_textsize03", pick(cell, R.id.gdvBubbleList, 2));
		tab(cell, R.id.lnlBubbleCatelog, "editcomicgrid_painter");
		String colour = pick(cell, R.id.gdvBubbleList, 4);
		cell.findViewById(R.id.imvBubbleDismiss).performClick();
		// Done finishes the cell editor, puts the cell into the temp book and writes temp.data
		// under TapTapToon/comicbook in the app's external files.
		cell.findViewById(R.id.imvDone).performClick();

		assertTrue(cell.isFinishing());
		DataComicCell saved = data().getTempDataComicBook().getCellByOrder(0);
		assertEquals(template, saved.getTemplateId());
		assertEquals(background, saved.getBackgroundDataPictureResourceId());
		assertEquals(role, saved.getComicObjByOrder(actor).getPictureResourceId());
		assertEquals(1, saved.getComicObjByOrder(actor).getDirection());
		DataComicObj text = saved.getComicObjByOrder(bubble);
		assertEquals("Hello", text.getBubbleText());
		assertEquals(23, text.getBubbleTextSize());
		assertEquals(colour, text.getBubbleTextColor());
		assertTrue(new File(cell.getExternalFilesDir(null), "TapTapToon/comicbook/temp.data").exists());
	}

	@Test
	public void addsOwnRoleFromTheActorPanel() throws Exception {
		ActivityController<EditComicCellActivity> controller = openCell();
		EditComicCellActivity cell = controller.get();
		cell.findViewById(R.id.editcell_index).performClick();
		int actor = tapObject(cell, ImageView.class);
		tab(cell, R.id.lnlActorCatelog, "selfmadeactor");
		// Item 0 of the selfmadeactor catalog is the add-role entry, tagged ADD_ROLE. Tapping it
		// leads through photo picking and the facial screen to the role screen.
		assertEquals("ADD_ROLE", pick(cell, R.id.gdvActorList, 0));
		pickPhoto(cell, Intent.ACTION_PICK);
		startNext().findViewById(R.id.facial_done).performClick();
		Activity made = startNext();
		made.findViewById(R.id.imvDone).performClick();
		assertTrue(made.isFinishing());

		// The device reports the role screen on top while it closes and the cell editor comes back.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = made.getComponentName();
		shadowOf((ActivityManager) cell.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Pausing and resuming with that task list in place is what the cell editor sees on
		// return; afterwards the new role is item 0 of the catalog.
		controller.pause().resume();
		tab(cell, R.id.lnlActorCatelog, "selfmadeactor");
		String role = pick(cell, R.id.gdvActorList, 0);
		// The new role's id is its image path under TapTapComic/role/image, starting with role_.
		assertTrue(role.startsWith(Environment.getExternalStorageDirectory() + "/TapTapComic/role/image/role_"));
		cell.findViewById(R.id.imvDone).performClick();
		assertEquals(role, data().getTempDataComicBook().getCellByOrder(0).getComicObjByOrder(actor).getPictureResourceId());
	}

	@Test
	public void picksTags() throws Exception {
		// An 8-character random suffix keeps the tag name unique on the shared server.
		String tag = "tag" + UUID.randomUUID().toString().substring(0, 8);
		post("taglists", "tagname", tag);
		login(newUser("Reader"));
		SelectUploadPatternFragmentActivity save = save(openEditor());
		save.findViewById(R.id.set_tag_bar).performClick();
		Intent pick = shadowOf(save).getNextStartedActivity();
		SelectTagActivity tags = Robolectric.buildActivity(SelectTagActivity.class, pick).setup().get();
		ListView list = (ListView) tags.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter() != null);
		// loading more is off here: the footer row takes no room
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(0, footer.getMeasuredHeight());
		// Only the row whose title is the new tag is checked; rows without a title view are passed
		// over.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.tv_item_title);
			if (title != null && tag.equals(title.getText().toString())) {
				((CheckBox) row.findViewById(R.id.cb_)).setChecked(true);
			}
		}
		tags.findViewById(R.id.selecttag_title_bar_back).performClick();
		// Android hands the result over as a copy (parcelled), not as the same list object.
		Parcel parcel = Parcel.obtain();
		shadowOf(tags).getResultIntent().writeToParcel(parcel, 0);
		// The position is reset to 0 before reading, or createFromParcel would start past the data
		// just written.
		parcel.setDataPosition(0);
		shadowOf(save).receiveResult(pick, shadowOf(tags).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
		// The chosen tag shows on the save screen followed by two spaces.
		assertEquals(tag + "  ", ((TextView) save.findViewById(R.id.tv_tag_list)).getText().toString());
	}

	@Test
	public void savesAndUploadsABookToTheWall() throws Exception {
		login(newUser("Reader"));
		String me = controller().getMyUUID();
		String name = "Cats " + UUID.randomUUID();
		MyComicBookEditActivity editor = openEditor();
		((EditText) editor.findViewById(R.id.comicbook_title)).setText(name);
		SelectUploadPatternFragmentActivity save = save(editor);
		// Logged in, the upload box starts checked.
		assertTrue(((CheckBox) save.findViewById(R.id.cb_upload)).isChecked());
		save.findViewById(R.id.selectpattern_title_bar_done).performClick();
		waitFor(save::isFinishing);
		assertTrue(editor.isFinishing());
		// The book is added to my_datacomicbook and my_datacomicwall, and the wall entry's
		// comicimage names an existing asset.
		assertNotNull(mine(me, "my_datacomicbook", name));
		Entity wall = mine(me, "my_datacomicwall", name);
		find("datacomicwalls", "strcomicname = '" + name + "'");
		assertNotNull(server(HttpMethod.GET, null, "assets",
				wall.getProperties().get("comicimage").getTextValue()).getFirstEntity());
		// After saving, the user's page (C_MineFragment) is started.
		assertEquals(C_MineFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notLoggedInPromptsAndKeepsTheBookLocally() throws Exception {
		MyComicBookEditActivity editor = openEditor();
		SelectUploadPatternFragmentActivity save = save(editor);
		// As a guest, the upload box starts unchecked, and done shows a prompt whose see_more_btn
		// continues the save.
		assertFalse(((CheckBox) save.findViewById(R.id.cb_upload)).isChecked());
		save.findViewById(R.id.selectpattern_title_bar_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.see_more_btn).performClick();
		waitFor(save::isFinishing);
		assertTrue(editor.isFinishing());
		// The book file is written under TapTapToon/comicbook with the book's local file name, and
		// it loads back by its book id.
		String file = data().getTempDataComicBook().getLocalFileName();
		assertTrue(new File(save.getExternalFilesDir(null), "TapTapToon/comicbook/" + file).exists());
		assertNotNull(data().loadMyDataComicBook(data().getTempDataComicBook().getBookId()));
	}

	/** Books deleted from the user's books all leave a list that shows them, not one a refresh. */
	@Test
	public void booksDeletedElsewhereLeaveTheShownList() throws Exception {
		MyComicDataAdapter books = MyComicDataAdapter.getInstance(RuntimeEnvironment.getApplication());
		List<DataComicBook> shown = new ArrayList<DataComicBook>();
		for (String id : new String[] { "gone", "gone too", "kept" }) {
			DataComicBook book = new DataComicBook();
			book.setBookId(id + " " + UUID.randomUUID());
			books.addMyDataComicBook(book);
			shown.add(book);
		}
		DataComicBook kept = shown.get(2);
		books.deleteMyDataComicBook(RuntimeEnvironment.getApplication(), shown.get(0));
		books.deleteMyDataComicBook(RuntimeEnvironment.getApplication(), shown.get(1));
		// After two deletes the update must drop both removed books from shown: [gone, gone too,
		// kept] becomes [kept].
		books.updateMyComicBooks(shown);
		// kept is deleted only after the update, so shown still holds it.
		books.deleteMyDataComicBook(RuntimeEnvironment.getApplication(), kept);
		for (DataComicBook book : shown) {
			assertFalse(book.getBookId().startsWith("gone"));
		}
		assertTrue(shown.contains(kept));
	}

	@Test
	public void reopensAndEditsABook() throws Exception {
		login(newUser("Reader"));
		String me = controller().getMyUUID();
		String name = "Dogs " + UUID.randomUUID();
		MyComicBookEditActivity editor = openEditor();
		((EditText) editor.findViewById(R.id.comicbook_title)).setText(name);
		SelectUploadPatternFragmentActivity save = save(editor);
		// Tapping cb_upload flips it from its checked default before done.
		save.findViewById(R.id.cb_upload).performClick();
		save.findViewById(R.id.selectpattern_title_bar_done).performClick();
		waitFor(save::isFinishing);

		Activity mine = startNext();
		((TabHost) mine.findViewById(android.R.id.tabhost)).setCurrentTabByTag("originalcomic");
		assertTrue(tab(mine).isResumed());
		ListView books = (ListView) tab(mine).findViewById(R.id.list);
		waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() > 2);
		books.performItemClick(null, 1, 0);
		MyComicBookActivity book = (MyComicBookActivity) startNext();
		EditText title = (EditText) book.findViewById(R.id.comicbook_title);
		assertEquals(name, title.getText().toString());
		title.setText(name + " again");
		book.findViewById(R.id.add_cell).performClick();
		assertEquals(name + " again", title.getText().toString());
		book.findViewById(R.id.add_cell).performClick();
		title.setText(name + " edited");
		ListView cells = (ListView) book.findViewById(R.id.list);
		// Two added cells make three, and deleting index 2 leaves two; the title typed before must
		// survive the list change.
		cells.getAdapter().getView(2, null, cells).findViewById(R.id.imvDelete).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(name + " edited", title.getText().toString());
		save = save(book);
		save.findViewById(R.id.cb_upload).performClick();
		save.findViewById(R.id.selectpattern_title_bar_done).performClick();
		waitFor(save::isFinishing);
		Entity saved = mine(me, "my_datacomicbook", name + " edited");
		// The book from the default template had one cell; adding two and deleting one leaves 2
		// entries in lstcells.
		assertEquals(2, saved.getProperties().get("lstcells").size());
	}
}
