/*
 * Starts the app through AppTest's InstalledApp and checks that the API addresses in the string
 * resources match the controller's constants and that the comic data store fills up.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.C_ServerConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The process start sets up the settings and seeds the default comic data. */
public class AppStartTest extends AppTest {

	@Test
	public void startReadsSettingsAndSeedsTheDefaultData() {
		TapTapComicApplication app = (TapTapComicApplication) RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.api_url), C_ServerConstants.API_URL);
		assertEquals(app.getString(R.string.usergrid_api_url), Controller.USERGRID_API_URL);

		MyComicDataAdapter data = MyComicDataAdapter.getInstance(app);
		// The seeded data may not be there when the test starts, so this polls until material
		// types appear; the other counts are read only after that.
		waitFor(() -> data.getDataMaterialTypesSize() > 0);
		assertEquals(16, data.getDataTemplatesSize());
		assertEquals(1, data.getDataTemplate("editcomicgrid_template02").getId());
		assertTrue(data.getDataPictureResourcesSize() > 0);
		assertTrue(data.getDataMaterialCatelogsSize() > 0);
	}
}
