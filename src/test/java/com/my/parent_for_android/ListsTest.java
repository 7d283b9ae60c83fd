/*
 * Covers the four message lists and their detail screens, each test starting from a launched,
 * logged-in parent01. Lists are inspected through rowCount and tap, which see only the data rows
 * of the header-wrapped list. Detail screens are opened either with the intent the list started or
 * with one built by hand. Messages sent to the child or to customer service are checked on the
 * server's sent log; each entry is joined with "|" into the page name followed by its values.
 * reseed and ask change or query the server's state between steps.
 */
package com.my.parent_for_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.parent_for_android.activity.CampusTaskActivity;
import com.my.parent_for_android.activity.CampusTaskContentActivity;
import com.my.parent_for_android.activity.ReadActivity;
import com.my.parent_for_android.activity.ReadContentActivity;
import com.my.parent_for_android.activity.UpAdviceActivity;
import com.my.parent_for_android.activity.UpGradeActivity;
import com.my.parent_for_android.activity.UpGradeZhenduanActivity;
import com.my.parent_for_android.activity.VIPActivity;
import com.my.parent_for_android.activity.VIPContentActivity;
import com.my.parent_for_android.view.XListView;

import org.junit.Test;

/** Jobs 7 to 14: the message lists and their detail screens. */
public class ListsTest extends AppTestBase {

	/**
	 * Reads the current text of a TextView on the given screen.
	 */
	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * server.sent keeps requests in arrival order, so index 0 is the first message this test sent.
	 */
	private String sent(int index) {
		return String.join("|", server.sent.get(index));
	}

	@Test
	public void upgradeListPagesBySubjectAndMarksATappedRowRead() throws Exception {
		startLoggedIn();
		UpGradeActivity a = open(UpGradeActivity.class, null);
		// The first page holds 10 of the 12 rows. onLoadMore adds the last 2 and then reports that
		// everything is loaded.
		assertEquals(10, rowCount(a));
		((XListView.IXListViewListener) a).onLoadMore();
		settle();
		assertEquals(12, rowCount(a));
		assertEquals("消息已全部加载", toast());

		// One subject shows the not-bought image and hides the list. Switching subjects reloads
		// from the first page: English has 1 row and Math is back to 10.
		click(a, R.id.btnBiology);
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgUnbuy).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.xListView).getVisibility());
		click(a, R.id.btnEnglish);
		assertEquals(View.GONE, a.findViewById(R.id.imgUnbuy).getVisibility());
		assertEquals(1, rowCount(a));
		click(a, R.id.btnMath);
		assertEquals(10, rowCount(a));

		// tap(a, 1) is the first data row, because tap subtracts one for the wrapped adapter.
		tap(a, 1);
		Intent detail = nextStarted();
		assertEquals(UpAdviceActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("201", detail.getStringExtra("id2"));
		// zhenduan_id travels as an int extra, not as a string like id2.
		assertEquals(11234, detail.getIntExtra("zhenduan_id", 0));
		a.onRefresh();
		settle();
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// This adapter is the header-wrapping one, so position 1 is the same row as tapped above;
		// after the refresh, its title turns gray.
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_tv);
		assertEquals(Color.GRAY, title.getCurrentTextColor());
	}

	/**
	 * Builds the intent a list row would send. A zhenduanId of 0 means there is no diagnosis,
	 * which drops a share entry.
	 */
	private Intent upgradeDetail(int zhenduanId) {
		return new Intent().putExtra("id2", "201").putExtra("courseId", "02").putExtra("title", "数学第1课升级报告")
				.putExtra("sub_title", "函数基础").putExtra("comment_url", server.url() + "/files/report/101.html")
				.putExtra("modified", "2026-12-01").putExtra("jindu", "80").putExtra("zhenduan_id", zhenduanId);
	}

	@Test
	public void upgradeDetailShowsTheReportSendsAndShares() throws Exception {
		startLoggedIn();
		UpAdviceActivity a = open(UpAdviceActivity.class, upgradeDetail(11234));
		assertEquals("课程：数学", text(a, R.id.tvSubject));
		// jindu "80" becomes both the label text and the bar's progress of 80.
		assertEquals("完成度： 80%", text(a, R.id.tvJindu));
		assertEquals(80, ((ProgressBar) a.findViewById(R.id.progress_horizontal)).getProgress());
		assertEquals(server.url() + "/files/report/101.html", shadowOf((WebView) a.findViewById(R.id.mvReport)).getLastLoadedUrl());

		// An empty message is refused on the device and never logged, so the later send is
		// sent(0).
		click(a, R.id.btnSendToStudent);
		assertEquals("您还没有输入内容", toast());
		EditText edit = (EditText) a.findViewById(R.id.editSendToStudent);
		edit.setText("孩子加油");
		click(a, R.id.btnSendToStudent);
		assertEquals("消息已发送", toast());
		// The second value 9001 is the sid written by loggedIn(). After a successful send, the
		// input field is cleared.
		assertEquals("messagesend.php|9001|孩子加油", sent(0));
		assertEquals("", edit.getText().toString());

		ListView share = (ListView) a.findViewById(R.id.lv_share);
		// With a diagnosis there are two share entries: entry 0 starts a system chooser carrying
		// the report URL, and entry 1 opens the diagnosis screen.
		assertEquals(2, share.getAdapter().getCount());
		share.performItemClick(null, 0, 0);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/files/report/101.html"));
		share.performItemClick(null, 1, 1);
		assertEquals(UpGradeZhenduanActivity.class.getName(), nextStarted().getComponent().getClassName());

		UpAdviceActivity plain = open(UpAdviceActivity.class, upgradeDetail(0));
		assertEquals(1, ((ListView) plain.findViewById(R.id.lv_share)).getAdapter().getCount());
	}

	@Test
	public void messagesToTheChildStopAtSeventyCharacters() throws Exception {
		startLoggedIn();
		UpAdviceActivity a = open(UpAdviceActivity.class, upgradeDetail(0));
		EditText edit = (EditText) a.findViewById(R.id.editSendToStudent);
		// new char[70] holds 70 NUL characters, so the replace yields 70 copies of one character.
		String seventy = new String(new char[70]).replace('\0', '好');
		edit.setText(seventy);
		edit.setSelection(70);
		// Inserting a 71st character at the end must be refused with a toast, leaving exactly the
		// original 70.
		edit.getText().insert(70, "多");
		settle();
		assertEquals(seventy, edit.getText().toString());
		assertEquals("发送内容请保持在70个字符以内", toast());
	}

	@Test
	public void diagnosisLoadsItsReportSharesAndEncourages() throws Exception {
		startLoggedIn();
		UpGradeZhenduanActivity a = open(UpGradeZhenduanActivity.class, new Intent().putExtra("zhenduan_id", 11234)
				.putExtra("id2", "201").putExtra("sub_title", "函数基础"));
		// The report URL is built from zhenduan_id: 11234 loads /files/diagnosis/11234.html.
		assertEquals(server.url() + "/files/diagnosis/11234.html",
				shadowOf((WebView) a.findViewById(R.id.mvReport)).getLastLoadedUrl());
		WebView web = (WebView) a.findViewById(R.id.mvReport);
		// A link followed inside the page must load in the same WebView instead of leaving the
		// screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/files/diagnosis/more.html");
		assertEquals(server.url() + "/files/diagnosis/more.html", shadowOf(web).getLastLoadedUrl());
		click(a, R.id.share);
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/files/diagnosis/11234.html"));
		click(a, R.id.btnEncourageStudent);
		Intent encourage = nextStarted();
		assertEquals(ReadContentActivity.class.getName(), encourage.getComponent().getClassName());
		// Encouragement reuses ReadContentActivity with type "a" and the report's id2; the read
		// list's replies use type "b".
		assertEquals("a", encourage.getStringExtra("type"));
		assertEquals("201", encourage.getStringExtra("id2"));

		// The server has no diagnosis for 999, so only a toast appears.
		open(UpGradeZhenduanActivity.class, new Intent().putExtra("zhenduan_id", 999));
		assertEquals("暂无诊断数据", toast());
	}

	@Test
	public void readListOpensAReplyThatReachesTheChild() throws Exception {
		startLoggedIn();
		ReadActivity a = open(ReadActivity.class, null);
		// Both rows fit on one page, so the all-loaded toast comes at once; its wording differs
		// from the upgrade list's.
		assertEquals(2, rowCount(a));
		assertEquals("消息已经全部加载", toast());
		tap(a, 1);
		Intent reply = nextStarted();
		assertEquals("b", reply.getStringExtra("type"));
		// The home screen expected 2 unread read messages, and tapping one must leave 1 on the
		// server.
		assertEquals("1", unread("z3"));

		ReadContentActivity r = open(ReadContentActivity.class, reply);
		assertEquals("读后感：父爱深沉", text(r, R.id.tvReadContent));
		type(r, R.id.editSendToStudent, "读得真好");
		click(r, R.id.btnSendToStudent);
		assertEquals("消息已发送", toast());
		// The reply carries the message's id 401, not the sid used by the upgrade screen.
		assertEquals("liwu.php|401|读得真好", sent(0));

		// id2 999 is unknown to the server, so the send must fail with the failure toast.
		ReadContentActivity unknown = open(ReadContentActivity.class, new Intent().putExtra("id2", "999"));
		type(unknown, R.id.editSendToStudent, "你好");
		click(unknown, R.id.btnSendToStudent);
		assertEquals("消息发送失败", toast());
	}

	/** An unread count as the home screen asks for it (z3 read, z4 VIP). */
	private String unread(String list) throws Exception {
		// infoNumz.php answers with a data object holding one unread count per list.
		return ask("infoNumz.php").getJSONObject("data").getString(list);
	}

	@Test
	public void campusTasksOpenTheDiagnosisOrTheTaskAndTellAMissingDiagnosis() throws Exception {
		startLoggedIn();
		CampusTaskActivity a = open(CampusTaskActivity.class, null);
		// Of the three tasks, row 1 opens its diagnosis, row 2 has none and only toasts, and row 3
		// opens the task screen.
		assertEquals(3, rowCount(a));
		tap(a, 1);
		Intent diagnosis = nextStarted();
		assertEquals(UpGradeZhenduanActivity.class.getName(), diagnosis.getComponent().getClassName());
		assertEquals(11234, diagnosis.getIntExtra("zhenduan_id", 0));
		tap(a, 2);
		assertNull(nextStarted());
		assertEquals("暂无诊断数据", toast());
		tap(a, 3);
		Intent task = nextStarted();
		assertEquals(CampusTaskContentActivity.class.getName(), task.getComponent().getClassName());

		CampusTaskContentActivity c = open(CampusTaskContentActivity.class, task);
		assertEquals("完成实验报告并拍照上传", text(c, R.id.tvReadContent));
		type(c, R.id.editSendToStudent, "注意安全");
		click(c, R.id.btnSendToStudent);
		assertEquals("消息已发送", toast());
		// Task replies go to liwu.php like read replies, carrying the task's own id 803.
		assertEquals("liwu.php|803|注意安全", sent(0));

		// Changes one value in the seed line that begins with 03 and 0 from 49 to 48. With the
		// changed value, row 3 opens nothing, so only the original value leads to the task screen.
		reseed("03\t0\t49\t", "03\t0\t48\t");
		// reseed restarted the server on a new port and updated the system property that the app
		// reads, so this fresh screen asks the new server.
		CampusTaskActivity other = open(CampusTaskActivity.class, null);
		tap(other, 3);
		assertNull("a task of another type opens nothing", nextStarted());
	}

	@Test
	public void vipListSendsToCustomerServiceAndOpensAMessage() throws Exception {
		startLoggedIn();
		VIPActivity a = open(VIPActivity.class, null);
		assertEquals(2, rowCount(a));
		type(a, R.id.editSendKefu, "请问怎么续费");
		click(a, R.id.btnSendKefu);
		assertEquals("消息已发送", toast());
		// Customer-service messages go to their own page and carry sid 9001.
		assertEquals("FeedbackInfo.php|9001|请问怎么续费", sent(0));
		tap(a, 2);
		// The home screen expected 2 unread VIP messages, and opening the second row must leave 1.
		assertEquals("1", unread("z4"));
		Intent open = nextStarted();
		VIPContentActivity c = open(VIPContentActivity.class, open);
		assertEquals("孩子：今天作业写完了", text(c, R.id.tvTitle));
		assertEquals("请家长检查", text(c, R.id.tvSubTitle));
	}
}
