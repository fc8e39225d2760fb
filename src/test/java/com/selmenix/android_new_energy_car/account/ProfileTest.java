/*
 * Covers the account screens that upload or edit data: the avatar through picker, cropper and
 * upload; the four certificate photos through CropperActivity; the private car list with its
 * popup; and the paged message list. Pictures are written as real PNG files so the bytes the
 * server stores can be compared with them, and image views are checked with waitWidth, where the
 * width tells which picture is shown. Each test starts from mineTab and reads back both the screen
 * and server.state().
 */
package com.selmenix.android_new_energy_car.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.CertificateActivity;
import com.selmenix.android_new_energy_car.activity.CropperActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MsgActivity;
import com.selmenix.android_new_energy_car.activity.MyCarActivity;
import com.selmenix.android_new_energy_car.activity.PersonMsgActivity;
import com.selmenix.android_new_energy_car.domain.CarInfo;
import com.selmenix.android_new_energy_car.domain.UnReadMsg;
import com.selmenix.android_new_energy_car.server.Call;
import com.selmenix.android_new_energy_car.server.State;
import com.selmenix.android_new_energy_car.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Personal info and avatar, certificate photos, the private car and messages. */
public class ProfileTest extends AccountBase {

	static void waitWidth(ImageView v, int width) {
		// Waits until the view shows a bitmap of exactly this width; widths 16, 120 and 600 tell
		// apart the seed avatar, the new avatar and a cropped certificate.
		waitFor(() -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width);
	}

	@Test
	public void avatarPickedCroppedUploadedAndShownAgain() throws Exception {
		MainActivity main = mineTab("13800000001", "123456");
		ImageView mineHead = (ImageView) main.findViewById(R.id.mine_head_imagv);
		// Before any upload, the avatar shown is 16 pixels wide.
		waitWidth(mineHead, 16);
		click(main, R.id.mine_head_lilayout);
		PersonMsgActivity person = next(main, PersonMsgActivity.class);
		assertEquals("13800000001", textOf(person, R.id.person_phone_txt));
		assertEquals(State.money(account("13800000001").total()), textOf(person, R.id.person_money_txt));

		click(person, R.id.person_msg_head_lilayout);
		// The photos entry of the popup asks a picker for a gallery picture.
		clickView(popup(R.id.pupwindow_photos_txt));
		assertEquals(Intent.ACTION_GET_CONTENT, answer(person, Activity.RESULT_OK, picked("me.png", 300, 200)).getAction());
		// The app then asks for a crop; the test plays the cropper by writing a 120x120 picture to
		// the requested output path and answering with no data.
		Intent crop = shadowOf(person).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File head = picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 120, 120);
		answer(person, Activity.RESULT_OK, null);

		waitWidth((ImageView) person.findViewById(R.id.person_msg_head_imgv), 120);
		State.Account a = account("13800000001");
		// The upload gave the account an attachment id other than the seed's head01.
		assertNotEquals("head01", a.headImgUrl);
		assertArrayEquals(Files.readAllBytes(head.toPath()), server.state().attachments.get(a.headImgUrl).bytes());
		// The Mine tab's header picks up the new avatar as well.
		waitWidth(mineHead, 120);
	}

	/** Robolectric's media store hands the cropper a blank 100x100 picture; the crop is 600x600. */
	@Test
	public void certificatePhotosCroppedUploadedAndShownWithStatus() throws Exception {
		MainActivity main = mineTab("13900000002", "abc123");
		assertEquals("未验证", textOf(main, R.id.mine_certificate_verify_txt));
		click(main, R.id.mine_certificate_lilayout);
		CertificateActivity cert = next(main, CertificateActivity.class);
		// The certificate screen was started for a result; its request is kept to answer main
		// after submitting.
		Intent certIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		type(cert, R.id.certificate_name_edit, "李四");
		type(cert, R.id.certificate_id_edit, "11010119900101123X");
		click(cert, R.id.certificate_submit_btn);
		// Submitting without photos is refused on the screen.
		assertTrue(dialogTexts().contains("请选择上传身份证正面、反面和驾驶证图片"));

		// Slot order matches the type codes checked below: id front, id back, driving licence,
		// then the credit certificate.
		int[] slots = { R.id.certificate_id_up_relayout, R.id.certificate_id_down_relayout,
				R.id.certificate_id_drive_relayout, R.id.credit_certificate_relayout };
		List<File> cropped = new ArrayList<File>();
		for (int i = 0; i < slots.length; i++) {
			click(cert, slots[i]);
			clickView(popup(R.id.pupwindow_photos_txt));
			answer(cert, Activity.RESULT_OK, picked("cert" + i + ".png", 300, 200));
			Intent toCrop = shadowOf(cert).peekNextStartedActivityForResult().intent;
			// The app's own CropperActivity is built from its crop request instead of being
			// answered by the test.
			CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, toCrop).setup().get();
			click(cropper, R.id.ok);
			// Pressing ok before crop is refused with a toast.
			assertEquals("请先裁切图片", ShadowToast.getTextOfLatestToast());
			click(cropper, R.id.crop);
			// The cropper names its file to the second, as no user crops twice within one.
			String last = i == 0 ? "" : cropped.get(i - 1).getName();
			waitFor(() -> !last.contains(Utils.getVideoDate()));
			click(cropper, R.id.ok);
			waitFinish(cropper);
			// The crop's file is taken from the result's data, later compared by name and bytes
			// with the server's copy.
			cropped.add(new File(shadowOf(cropper).getResultIntent().getData().getPath()));
			// Forwarding the cropper's code and intent is what places the photo in its slot.
			answer(cert, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		}
		click(cert, R.id.certificate_submit_btn);
		waitFinish(cert);

		State.Account a = account("13900000002");
		// Submitting sets the status code to 02, which the screens show as pending review.
		assertEquals("02", a.rentCertStatus);
		assertEquals("李四", a.custName);
		assertEquals("11010119900101123X", a.certNo);
		String[] types = { "0101", "0102", "02", "07" };
		for (int i = 0; i < types.length; i++) {
			JsonObject c = a.certs.get(i);
			assertEquals(types[i], State.str(c, "certTypeCode"));
			assertEquals(cropped.get(i).getName(), State.str(c, "fileName"));
			assertArrayEquals(Files.readAllBytes(cropped.get(i).toPath()),
					server.state().attachments.get(State.str(c, "certImgUrl")).bytes());
		}

		// Answering main's request makes it reload the account and show the new status.
		shadowOf(main).receiveResult(certIntent, Activity.RESULT_OK, null);
		waitFor(() -> "待审核".equals(textOf(main, R.id.mine_certificate_verify_txt)));
		click(main, R.id.mine_certificate_lilayout);
		CertificateActivity again = next(main, CertificateActivity.class);
		waitFor(() -> "待审核".equals(textOf(again, R.id.certificate_cert_status_txt)));
		// While pending, the submit button can't be pressed.
		assertFalse(again.findViewById(R.id.certificate_submit_btn).isClickable());
		// The stored driving-licence photo comes back at the crop's 600 width.
		waitWidth((ImageView) again.findViewById(R.id.certificate_id_drive_imgv), 600);
	}

	static String plate(ListView lv, int i) {
		return ((CarInfo) lv.getItemAtPosition(i)).getLicenseNo();
	}

	@Test
	public void privateCarAddedChangedAndDeleted() {
		MainActivity main = mineTab("13800000001", "123456");
		click(main, R.id.mine_my_car_lilayout);
		MyCarActivity car = next(main, MyCarActivity.class);
		ListView lv = (ListView) car.findViewById(R.id.my_car_msg_listv);
		// The seed account already has one car.
		assertEquals("京A12345", plate(lv, 0));

		// The home button opens the add popup.
		clickView(car.getHomeBtn());
		EditText no = (EditText) popup(R.id.pupwindow_car_car_no_edit);
		// A lower-case letter matches the existing plate, so it counts as a duplicate.
		no.setText("京a12345");
		clickView(popup(R.id.pupwindow_car_add_btn));
		assertEquals("已存在的车牌号", ShadowToast.getTextOfLatestToast());
		// Seven characters are refused; the eight-character plate next is accepted.
		no.setText("沪B5432");
		clickView(popup(R.id.pupwindow_car_add_btn));
		assertEquals("车牌位数不正确", ShadowToast.getTextOfLatestToast());
		no.setText("沪b54321");
		clickView(popup(R.id.pupwindow_car_add_btn));
		waitFor(() -> lv.getCount() == 2);
		// The plate is stored and shown in upper case.
		assertEquals("沪B54321", plate(lv, 1));
		assertEquals("沪B54321", State.str(account("13800000001").cars.get(1), "licenseNo"));

		// Tapping a row fills the popup with that car's plate for editing.
		shadowOf(lv).performItemClick(1);
		assertEquals("沪B54321", no.getText().toString());
		no.setText("沪B99999");
		clickView(popup(R.id.pupwindow_car_modify_btn));
		waitFor(() -> "沪B99999".equals(plate(lv, 1)));

		// The long-click listener is called directly with no row view; it asks before deleting,
		// and confirm deletes row 0.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		confirm();
		waitFor(() -> lv.getCount() == 1);
		assertEquals(1, account("13800000001").cars.size());
		assertEquals("沪B99999", State.str(account("13800000001").cars.get(0), "licenseNo"));
	}

	static UnReadMsg msg(ListView lv, int i) {
		return (UnReadMsg) lv.getItemAtPosition(i);
	}

	@Test
	public void messagesPagedAndMarkedRead() {
		// Adds 11 unread messages, readFlag 01, with send times one day apart so their order is
		// fixed.
		for (int i = 1; i <= 11; i++) {
			server.state().messages.add(Call.put(new JsonObject(), "mobile", "13800000001", "msgSendRecordId", "N" + i,
					"msgTitle", "通知" + i, "msgContent", "内容" + i, "planSendTime",
					String.format("2024-06-%02d 08:00:00", i), "readFlag", "01"));
		}
		MainActivity main = mineTab("13800000001", "123456");
		click(main, R.id.notification_message);
		MsgActivity activity = next(main, MsgActivity.class);
		ListView lv = (ListView) activity.findViewById(R.id.all_msg_listv);
		// Rows sit between the pull header and the load-more footer.
		waitFor(() -> lv.getCount() == 12);
		assertEquals("通知11", msg(lv, 1).getMsgTitle());
		assertEquals("通知2", msg(lv, 10).getMsgTitle());
		// Clicking the footer's view loads the next page: 15 items hold 13 rows, 通知1 plus the
		// seed's two messages.
		clickView(lv.getAdapter().getView(11, null, lv));
		waitFor(() -> lv.getCount() == 15);
		assertEquals("通知1", msg(lv, 11).getMsgTitle());
		assertEquals("欢迎使用", msg(lv, 13).getMsgTitle());

		// Opening row 1 marks 通知11 read on the server; it is the message added last, so it sits at
		// the end of the list.
		shadowOf(lv).performItemClick(1);
		waitFor(() -> "02".equals(msg(lv, 1).getReadFlag()));
		JsonObject n11 = server.state().messages.get(server.state().messages.size() - 1);
		assertEquals("02", State.str(n11, "readFlag"));
		assertEquals("01", msg(lv, 2).getReadFlag());
	}
}
