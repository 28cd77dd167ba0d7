/*
 * Edits the profile through the real screens. Picking a gallery image uploads it under a key built
 * from the member id, saving stores the name and avatar URL in SpUtil, and the uploaded file can
 * be fetched back. The other tests show that an upload without login is reported and that a name
 * of spaces is refused.
 */
package com.selsara.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selsara.AppTest;
import com.selsara.MainActivity;
import com.selsara.net.image.UploadTask;
import com.selsara.util.SpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class EditProfileActivityTest extends AppTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void saveSendsNameAndUploadedAvatar() throws IOException {
		login("13700000104");
		host.start(MainActivity.class);
		host.tap("个人资料");
		assertEquals(EditProfileActivity.class, host.top().getClass());

		pickImage(png());
		host.type("请输入姓名", "王小明");
		host.tap("保存");
		assertEquals(MainActivity.class, host.top().getClass());
		SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("王小明", sp.getName());
		String avatar = sp.getAvatar();
		// The avatar URL must be the user bucket domain followed by avatar_, the member id and an
		// underscore.
		String prefix = UploadTask.BUCKET_USER_DOMAIN + "avatar_" + sp.getMemberId() + "_";
		assertTrue(avatar, avatar != null && avatar.startsWith(prefix));

		// The stand-in storage holds the compressed image under the URL's key.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18765/files/"
				+ avatar.substring(UploadTask.BUCKET_USER_DOMAIN.length())).openConnection();
		// A 200 shows the file was stored under that key.
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();

		host.tap("个人资料");
		// Reopening the profile shows the saved name in its field.
		assertTrue(host.screen(), host.screen().contains("<请输入姓名：王小明>"));
	}

	@Test
	public void refusedUploadIsReported() throws IOException {
		host.start(EditProfileActivity.class);
		pickImage(png());
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：上传失败：请先登录)"));
	}

	@Test
	public void blankNameIsNotSaved() {
		login("13700000105");
		host.start(EditProfileActivity.class);
		// A name of only spaces counts as blank, so no name is stored.
		host.type("请输入姓名", "  ");
		host.tap("保存");
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：请输入姓名)"));
		assertEquals(EditProfileActivity.class, host.top().getClass());
		assertEquals(null, SpUtil.getInstance(RuntimeEnvironment.getApplication()).getName());
	}

	/** Taps the avatar row and answers the gallery's pick with that file, then waits for the upload. */
	private void pickImage(File file) {
		host.tap("头像");
		// The newest intent sent out of the app must be the gallery pick.
		Intent pick = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the pick result to the profile screen, carrying the file's URI.
		shadowOf(host.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Several settles let the upload that the pick started run to its end.
		for (int i = 0; i < 4; i++) {
			host.settle();
		}
	}

	private File png() throws IOException {
		File file = mFolder.newFile("avatar.png");
		// Copies the bundled test image into the temporary folder so the pick points at a real
		// file.
		try (InputStream in = getClass().getResourceAsStream("/placeholder.png")) {
			Files.write(file.toPath(), in.readAllBytes());
		}
		return file;
	}
}
