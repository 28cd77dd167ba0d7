/*
 * Edits the logged-in member's name and avatar: onInitViewData fills them from the member stored
 * in SpUtil, tapping the avatar row picks a gallery image and uploads it, and the commit button
 * posts the trimmed name with mLogoUrl to tty.member.update. An uploaded image only changes
 * mLogoUrl and the preview. Nothing is saved until commit succeeds, when the returned member
 * replaces the stored one and the screen finishes with RESULT_OK.
 */
package com.selsara.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.Member;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.net.image.UploadTask;
import com.selsara.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：修改姓名和头像。
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult to recognise the picker's reply.
	 */
	private static final int REQUEST_PICK_IMAGE = 2001;

	private View llAvatar;
	private ImageView ivAvatar;
	private EditText etName;
	private Button btnCommit;

	/** The avatar that saving sends: the member's current one, or the last uploaded one. */
	private String mLogoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
	}

	@Override
	public void onInit() {
		setTitle("个人资料");
		setUp();
	}

	@Override
	public void onFindViews() {
		llAvatar = findViewById(R.id.ll_avatar);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		etName = (EditText) findViewById(R.id.et_name);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	public void onInitViewData() {
		Member member = mSpUtil.getMember();
		if (member != null) {
			etName.setText(member.name);
			mLogoUrl = member.logoUrl;
		}
		// Runs even with no stored member; mLogoUrl then stays null and the placeholder is shown.
		showAvatar(mLogoUrl);
	}

	@Override
	public void onBindListener() {
		llAvatar.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_avatar:
			toPickImage();
			break;
		case R.id.btn_commit:
			// Trimmed, so a name of only spaces counts as empty and is refused with a toast.
			String name = etName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名");
			} else {
				requestUpdate(name);
			}
			break;
		default:
			break;
		}
	}

	private void showAvatar(String url) {
		// A null or empty url shows the placeholder; otherwise the loader shows ic_noimage while
		// loading and on error.
		if (TextUtils.isEmpty(url)) {
			ivAvatar.setImageResource(R.drawable.ic_noimage);
		} else {
			AppController.getInstance().getImageLoader()
					.get(url, ImageLoader.getImageListener(ivAvatar, R.drawable.ic_noimage, R.drawable.ic_noimage));
		}
	}

	private void toPickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker, or a reply without a content URI, does nothing and leaves the
		// current avatar.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			uploadAvatar(data.getData());
		}
	}

	private void uploadAvatar(Uri uri) {
		// The key combines member id and current millis, e.g. member 42 at millis 123 gives
		// "avatar_42_123", so each upload gets a new key.
		String key = "avatar_" + mSpUtil.getMemberId() + "_" + System.currentTimeMillis();
		UploadTask.getInstance(this).upload(uri, UploadTask.BUCKET_USER, key, new UploadTask.UploadCallback() {
			@Override
			public void onSuccess(String imgUrl) {
				mLogoUrl = imgUrl;
				showAvatar(imgUrl);
			}

			@Override
			public void onFailed(String errorMsg) {
				showToast("上传失败：" + errorMsg);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgressUpdate(String msg) {
				// A non-null message shows or updates the progress text; null is the signal to
				// close it.
				if (msg != null) {
					toShowProgressMsg(msg);
				} else {
					toCloseProgressMsg();
				}
			}
		});
	}

	private void requestUpdate(final String name) {
		String tag = "tag_request_update_member_@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.member.update");
				params.put("token", mSpUtil.getToken());
				params.put("name", name);
				// mLogoUrl is read when the parameters are built, so the most recent upload is
				// sent; with no avatar an empty string goes instead of null.
				params.put("logoUrl", mLogoUrl == null ? "" : mLogoUrl);
				return params;
			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在保存...");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				Member m = response.getResponse(new TypeToken<Member>() {
				});
				// The server's member replaces the stored one, and later reads through
				// SpUtil.getMember, getName and getAvatar see it.
				mSpUtil.setMember(m);
				showToast("保存成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}
		}, tag);
	}
}
