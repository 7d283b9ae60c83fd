/*
 * Each static method posts a task's parameters to one server script through
 * HttpQuery.httpPostQuest, parses the JSON reply with org.json, and copies the fields into a DTO,
 * list or map for the caller. The methods share no state and can be called in any order. Most
 * follow one pattern: a null reply gives a result with success "0" and a network-error message, a
 * "1" status fills the data fields, and a "0" status fills only the message. Parse errors are
 * caught and printed, so the value is still returned, though it may be partly filled. A few
 * methods return null or an empty map instead of a DTO, as noted where they do.
 */
package com.my.parent_for_android.service;

import android.util.Log;

import com.my.parent_for_android.dto.BaiduPushDto;
import com.my.parent_for_android.dto.BuDaiDto;
import com.my.parent_for_android.dto.BuDaiWinDto;
import com.my.parent_for_android.dto.CampuTaskDto;
import com.my.parent_for_android.dto.DetailDto;
import com.my.parent_for_android.dto.DiaReportDto;
import com.my.parent_for_android.dto.DiagnosisDto;
import com.my.parent_for_android.dto.LiWuDto;
import com.my.parent_for_android.dto.MainImage;
import com.my.parent_for_android.dto.MainInfoDto;
import com.my.parent_for_android.dto.MessageCenterDto;
import com.my.parent_for_android.dto.MessageSendDto;
import com.my.parent_for_android.dto.SoundSetting;
import com.my.parent_for_android.dto.TogetherDto;
import com.my.parent_for_android.dto.UpdateApkInfoDto;
import com.my.parent_for_android.dto.UserDto;
import com.my.parent_for_android.dto.VIPCenterDto;
import com.my.parent_for_android.dto.ZhenDuanDto;
import com.my.parent_for_android.dto.ZouZheCenterDto;
import com.my.parent_for_android.util.HttpQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据获取
 */
public class DataService {

	// 登陆
	public static UserDto login(Task task) {
		// Posts to login_new.php under the jiazhangduan path; a null reply is treated as a network
		// failure further down.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", "login_new.php", task.getTaskParam());

		// The DTO is created first so that every path returns a non-null object, and callers tell
		// outcomes apart by its success field.
		UserDto dto = new UserDto();


		System.out.println("登陆时返回的信息："+jsonStr);
		if (jsonStr != null) {

			try {
				JSONObject jsobject = new JSONObject(jsonStr);
				String success = jsobject.getString("success");
				// Only "1" and "0" are handled; any other value returns the dto with success and
				// message still null.
				if ("1".equals(success)) {
					dto.success = success;
					// All three keys must be present; if sId is missing, uid is already set when
					// the throw reaches the catch, which then forces success to "0".
					dto.uid = jsobject.getString("uId");
					dto.sid = jsobject.getString("sId");
					dto.message = jsobject.getString("message");
					Log.i("MY", "Data service 获取成功");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsobject.getString("message");
					Log.i("MY", "Data service 获取失败");
				}

			} catch (Exception e) {
				Log.i("MY", "Exception");
				e.printStackTrace();
				// A parse failure is reported with the same text as a null reply, so the caller
				// cannot tell bad JSON from no response.
				dto.success = "0";
				dto.message = "网络异常，请检查网络";
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
			Log.i("MY", "返回值为空");
		}

		return dto;
	}

	// 激活用户
	public static UserDto activation(Task task) {
		// Posts to validate.php; the success reply carries no uId, so dto.uid is left unset here.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", "validate.php", task.getTaskParam());

		UserDto dto = new UserDto();

		if (jsonStr != null) {
			try {
				JSONObject jsobject = new JSONObject(jsonStr);

				String success = jsobject.getString("success");
				System.out.println("success:"+success);
				if ("1".equals(success)) {
					dto.success = success;
					dto.sid = jsobject.getString("sId");
					dto.message = jsobject.getString("message");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsobject.getString("message");
				}

			} catch (Exception e) {
				// This catch only prints the trace, so a malformed reply returns whatever was set
				// before the throw, possibly with success and message both null.
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}

		return dto;
	}

	// 注册
	public static UserDto register(Task task) {
		// Posts to register_new.php; the success branch reads the same keys as login.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"register_new.php", task.getTaskParam());
		UserDto dto = new UserDto();

		if (jsonStr != null) {
			try {
				JSONObject jsobject = new JSONObject(jsonStr);

				String success = jsobject.getString("success");
				System.out.println("success:"+success);
				if ("1".equals(success)) {
					dto.success = success;
					dto.uid = jsobject.getString("uId");
					dto.sid = jsobject.getString("sId");
					dto.message = jsobject.getString("message");
					System.out.println("注册失败的message:"+dto.message);
				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsobject.getString("message");
				}

			} catch (Exception e) {
				// As in activation, a parse error leaves the dto only partly filled, with no
				// fallback status or message.
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;

	}

	// Mainactivity 获取消息
	public static Map<String, Object> getMainInfo(Task task) {

		// Posts to infoNumz.php and builds a map with the keys mainInfo and mainImage.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"infoNumz.php", task.getTaskParam());

		// The map stays empty unless the whole reply parses with success "1", so callers must
		// expect missing keys rather than a null map.
		Map<String, Object> map = new HashMap<String, Object>();
		Log.i("MY", String.valueOf(jsonStr));
		List<MainInfoDto> list = new ArrayList<MainInfoDto>();
		MainImage mainImage = new MainImage();

		if (jsonStr != null) {

			try {

				JSONObject jsObject = new JSONObject(jsonStr);
				System.out.println("主页数据："+jsonStr);
				// data is read before success is checked, so a reply with no data key throws even
				// when success is "0", and the map stays empty.
				String data = jsObject.getString("data");
				String success = jsObject.getString("success");
				if ("1".equals(success)) {
					List<MainImage> dtoList = new ArrayList<MainImage>();

					// data is re-parsed from its string form into an object holding the image
					// array z1 and the scalar fields z2 to z5.
					JSONObject js = new JSONObject(data);

					// 主页图片列表
					JSONArray jsonar = js.getJSONArray("z1");
					// Each element of z1 becomes one MainImage, and every key shown is required;
					// one missing key aborts the parse before anything is put into the map.
					for (int i = 0; i < jsonar.length(); i++) {
						JSONObject imageObject = jsonar.getJSONObject(i);
						MainImage image = new MainImage();
						image.setShow_num(imageObject.getString("shownum"));
						image.setDec(imageObject.getString("des"));
						image.setSrc(imageObject.getString("src"));
						image.setSrc_id(imageObject.getString("id"));
						image.setTourl(imageObject.getString("tourl"));
						image.setDelete_flag(imageObject.getString("delete_flag"));
						dtoList.add(image);
					}

					// 数据显示1，版本信息
					MainInfoDto dto = new MainInfoDto();
					// List order is fixed by position, not by key: index 0 holds z2 plus the
					// version fields, index 1 holds z3, index 2 holds z5 and index 3 holds z4.
					dto.setShow_num(js.getString("z2"));
					dto.setVersion(js.getString("a"));
					dto.setA_url(js.getString("a_url"));
					list.add(dto);

					// 数据显示2
					dto = new MainInfoDto();
					dto.setShow_num(js.getString("z3"));
					list.add(dto);

					// 数据显示4
					MainInfoDto dto1 = new MainInfoDto();
					// z5 is added before z4, so any reader that indexes mainInfo by position
					// depends on this order.
					dto1.setShow_num(js.getString("z5"));
					list.add(dto1);

					// 数据显示3
					dto1 = new MainInfoDto();
					dto1.setShow_num(js.getString("z4"));
					list.add(dto1);

					// Both keys are put together only at the end, so the map holds either both
					// entries or neither.
					map.put("mainInfo", list);
					map.put("mainImage", dtoList);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		return map;
	}

	// 专属中心
	public static TogetherDto getMessageCenter(Task task) {

		// Posts to zhuanshuListz.php and returns a TogetherDto with the message list and the ids
		// of courses not bought.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"zhuanshuListz.php", task.getTaskParam());

		System.out.println("UpGradeActivity返回数据;"+jsonStr);
		// tdto stays null for a null reply or when data or success is missing; after that it is a
		// TogetherDto, so a "0" reply returns an object with neither list set.
		TogetherDto tdto = null;

		MessageCenterDto mdto;
		if (jsonStr != null) {

			try {

				JSONObject jsObject = new JSONObject(jsonStr);
				String data = jsObject.getString("data");
				String success = jsObject.getString("success");
				tdto = new TogetherDto();
				if ("1".equals(success)) {
					// courseinfo is required only on the success path and is parsed as a JSON
					// array from its string form.
					String courseInfo=jsObject.getString("courseinfo");
					JSONArray courseinfoArray =new JSONArray(courseInfo);
					String course;//未购课程id
					ArrayList<String> courseList =new ArrayList<String>();
					for(int j=0;j<courseinfoArray.length();j++){
							JSONObject courseObject = (JSONObject) courseinfoArray.opt(j);
							// Only entries whose buyFlag is 0 are kept. For example,
							// [{id:"7",buyFlag:0},{id:"9",buyFlag:1}] gives courseList ["7"].
							// getInt throws if buyFlag is absent.
							if (courseObject.getInt("buyFlag")==0) {
									course = courseObject.getString("id");
									
									
									courseList.add(course);
				               }
						}
					
					ArrayList<MessageCenterDto> messageList = new ArrayList<MessageCenterDto>();
			         
					// Each element of data becomes one MessageCenterDto; here zhenduan_id is read
					// as an int and jindu is also read, unlike the other message-list methods.
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						mdto = new MessageCenterDto();

						mdto.setId(jsonObject.getInt("id"));
						mdto.setId2(jsonObject.getString("id2"));
						mdto.setMsgid(jsonObject.getString("msgid"));
						mdto.setCourseid(jsonObject.getString("courseid"));
						mdto.setZhenduan_id(jsonObject.getInt("zhenduan_id"));
						mdto.setReceive_id(jsonObject.getInt("receive_id"));
						mdto.setReadflag(jsonObject.getInt("readflag"));
						mdto.setType(jsonObject.getString("type"));
						mdto.setTitle(jsonObject.getString("title"));
						mdto.setSub_title(jsonObject.getString("sub_title"));
						mdto.setModified(jsonObject.getString("modified"));
						mdto.setJindu(jsonObject.getString("jindu"));
						mdto.setTime(jsonObject.getString("time"));
						mdto.setComment_url(jsonObject.getString("comment_url"));
						messageList.add(mdto);
					}
					
					// Both lists are attached only after both loops finish, so an error in either
					// loop returns a TogetherDto with neither list.
					tdto.setMessages(messageList);
					tdto.setUnboughtCourses(courseList);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return tdto;
	}

	// 走着中心
	public static List<ZouZheCenterDto> getZouZheCenter(Task task) {

		// Posts to msgListz.php, the same script that getCamputaskCenter and getVIPCenter call, so
		// only the task parameters separate their results.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"msgListz.php", task.getTaskParam());
		System.out.println("ReadActivity返回数据："+jsonStr);
		// Returns null for a null reply, a non-"1" status, or an error before the list is created.
		List<ZouZheCenterDto> list = null;
		ZouZheCenterDto mdto;
		if (jsonStr != null) {

			try {

				JSONObject jsObject = new JSONObject(jsonStr);
				String data = jsObject.getString("data");
				String success = jsObject.getString("success");
				if ("1".equals(success)) {
					// The list is assigned before the loop, so an exception inside the loop
					// returns the entries parsed so far. A failure on the third element returns
					// two items.
					list = new ArrayList<ZouZheCenterDto>();
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						mdto = new ZouZheCenterDto();

						mdto.setId(jsonObject.getInt("id"));
						mdto.setId2(jsonObject.getString("id2"));
						mdto.setMsgid(jsonObject.getString("msgid"));
						mdto.setCourseid(jsonObject.getString("courseid"));
						// zhenduan_id is kept as a string here, while getMessageCenter reads it
						// with getInt.
						mdto.setZhenduan_id(jsonObject.getString("zhenduan_id"));
						mdto.setReceive_id(jsonObject.getInt("receive_id"));
						mdto.setReadflag(jsonObject.getInt("readflag"));
						mdto.setType(jsonObject.getString("type"));
						mdto.setTitle(jsonObject.getString("title"));
						mdto.setSub_title(jsonObject.getString("sub_title"));
						mdto.setModified(jsonObject.getString("modified"));
						mdto.setTime(jsonObject.getString("time"));
						mdto.setComment_url(jsonObject.getString("comment_url"));

						list.add(mdto);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	// 校园任务中心
	public static List<CampuTaskDto> getCamputaskCenter(Task task) {

		// Uses the same script and mapping as getZouZheCenter but fills CampuTaskDto objects, with
		// the same null and partial-list outcomes.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"msgListz.php", task.getTaskParam());
		List<CampuTaskDto> list = null;
		CampuTaskDto mdto;
		if (jsonStr != null) {

			try {
				System.out.println("校园任务返回数据："+jsonStr);
				JSONObject jsObject = new JSONObject(jsonStr);
				String data = jsObject.getString("data");
				String success = jsObject.getString("success");
				if ("1".equals(success)) {
					// As in getZouZheCenter, a bad element ends the loop early and the items
					// already added are still returned.
					list = new ArrayList<CampuTaskDto>();
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						mdto = new CampuTaskDto();

						mdto.setId(jsonObject.getInt("id"));
						mdto.setId2(jsonObject.getString("id2"));
						mdto.setMsgid(jsonObject.getString("msgid"));
						mdto.setCourseid(jsonObject.getString("courseid"));
						mdto.setZhenduan_id(jsonObject.getString("zhenduan_id"));
						mdto.setReceive_id(jsonObject.getInt("receive_id"));
						mdto.setReadflag(jsonObject.getInt("readflag"));
						mdto.setType(jsonObject.getString("type"));
						mdto.setTitle(jsonObject.getString("title"));
						mdto.setSub_title(jsonObject.getString("sub_title"));
						mdto.setModified(jsonObject.getString("modified"));
						mdto.setTime(jsonObject.getString("time"));
						mdto.setComment_url(jsonObject.getString("comment_url"));

						list.add(mdto);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	// VIP中心
	public static List<VIPCenterDto> getVIPCenter(Task task) {

		// Same script again; this mapping skips id2, so that key need not be in the reply.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"msgListz.php", task.getTaskParam());
		List<VIPCenterDto> list = null;
		VIPCenterDto mdto;
		if (jsonStr != null) {

			try {

				JSONObject jsObject = new JSONObject(jsonStr);
				String data = jsObject.getString("data");
				String success = jsObject.getString("success");
				if ("1".equals(success)) {
					// The list exists from this point, so a failure inside the loop returns a
					// partial list rather than null.
					list = new ArrayList<VIPCenterDto>();
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						mdto = new VIPCenterDto();

						mdto.setId(jsonObject.getInt("id"));
						mdto.setMsgid(jsonObject.getString("msgid"));
						mdto.setCourseid(jsonObject.getString("courseid"));
						mdto.setZhenduan_id(jsonObject.getString("zhenduan_id"));
						mdto.setReceive_id(jsonObject.getInt("receive_id"));
						mdto.setReadflag(jsonObject.getInt("readflag"));
						mdto.setType(jsonObject.getString("type"));
						mdto.setTitle(jsonObject.getString("title"));
						mdto.setSub_title(jsonObject.getString("sub_title"));
						mdto.setModified(jsonObject.getString("modified"));
						mdto.setTime(jsonObject.getString("time"));
						mdto.setComment_url(jsonObject.getString("comment_url"));
						
						list.add(mdto);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	// 诊断内容
	public static ZhenDuanDto getDiaContent(Task task) {

		// Posts to getUrl.php under the yiguan path, and the status key in the reply is state, not
		// success.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/yiguan",
				"getUrl.php", task.getTaskParam());
		// Returns null for a null reply or state "0"; any other state, or a parse error, returns
		// this empty ZhenDuanDto instead.
		ZhenDuanDto zd = new ZhenDuanDto();
		System.out.println("诊断详情返回数据："+jsonStr);
		if (jsonStr != null) {
			try {

				JSONObject jsObject = new JSONObject(jsonStr);
				String success = jsObject.getString("state");

				if ("1".equals(success)) {
					// list is stored as its raw string and is not parsed here.
					zd.setList(jsObject.getString("list"));
				} else if ("0".equals(success)) {
					zd = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			zd = null;
		}

		return zd;
	}

	// 诊断报告
	public static DiaReportDto getDiaReport(Task task) {

		// Posts to diareport.php and collects an overall analysis plus one DetailDto per item.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"diareport.php", task.getTaskParam());
		DiaReportDto dto = new DiaReportDto();
		
		// detArrayList stays null unless the success path reaches the item loop, so null means no
		// details were parsed.
		dto.detArrayList = null;
		if (jsonStr != null) {

			try {

				JSONObject jsObject = new JSONObject(jsonStr);

				String success = jsObject.getString("success");
				if ("1".equals(success)) {
					// state, time and bound are read before success is stored, so if one is
					// missing the dto returns with success still null.
					dto.state = jsObject.getString("state");
					dto.time = jsObject.getString("time");
					dto.bound = jsObject.getString("bound");
					dto.success = success;
					dto.message = jsObject.getString("message");

					String data = jsObject.getString("data");
					// data is re-parsed as an object holding analyse, with keys S, M and L, and
					// list, an array of items.
					JSONObject joo = new JSONObject(data);

					String analyse = joo.getString("analyse");
					JSONObject jo_analyse = new JSONObject(analyse);
					DiagnosisDto diaDto = new DiagnosisDto();
					// S, M and L map to concept, ability and expand, both for the overall analysis
					// and for each item below.
					diaDto.setConcept(jo_analyse.getString("S"));
					diaDto.setAbility(jo_analyse.getString("M"));
					diaDto.setExpand(jo_analyse.getString("L"));
					dto.diaDto = diaDto;

					String detail = joo.getString("list");
					JSONArray detailArray = new JSONArray(detail);

					// The list is created before the loop, so a bad item returns a dto with
					// success "1" and only the items parsed before it.
					dto.detArrayList = new ArrayList<DetailDto>();
					for (int i = 0; i < detailArray.length(); i++) {
						JSONObject detailObject = (JSONObject) detailArray
								.opt(i);
						DetailDto detDto = new DetailDto();
						detDto.setId(detailObject.getString("id"));
						detDto.setKnowledgeName(detailObject
								.getString("knowledgeName"));
						detDto.setConcept(detailObject.getString("S"));
						detDto.setAbility(detailObject.getString("M"));
						detDto.setExpand(detailObject.getString("L"));
						dto.detArrayList.add(detDto);
					}

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsObject.getString("message");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null reply sets only the status and message, leaving diaDto and the list unset.
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;
	}

	// 提交反馈
	public static MessageSendDto getMessageSend(Task task) {
		// Posts to FeedbackInfo.php under the xitongshezhi path, not the jiazhangduan path the
		// other methods use.
		String jsonStr = HttpQuery
				.httpPostQuest("https://api.school.example/app_dev01/xitongshezhi", "FeedbackInfo.php",
						task.getTaskParam());
		MessageSendDto dto = new MessageSendDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = jsonObject.getString("success");

				// Both status values copy the server message; any other status, or a parse error,
				// leaves success and message null.
				if ("1".equals(success)) {
					dto.success = success;
					dto.message = jsonObject.getString("message");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsonObject.getString("message");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;
	}

	// 给学生发送礼物
	public static MessageSendDto getMessageSendToStudent(Task task) {

		// Posts to liwu.php, the same script as messageAgree, but returns a MessageSendDto.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", "liwu.php",
				task.getTaskParam());
		Log.i("TAG", "发消息返回值：" + jsonStr);
		MessageSendDto dto = new MessageSendDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = jsonObject.getString("success");

				// Same handling as getMessageSend: only "1" and "0" fill the dto.
				if ("1".equals(success)) {
					dto.success = success;
					dto.message = jsonObject.getString("message");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsonObject.getString("message");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;
	}

	// 发送消息
	public static MessageSendDto getMessageUpgrade(Task task) {

		// Posts to messagesend.php; the reply carries only a status and a message.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"messagesend.php", task.getTaskParam());
		MessageSendDto dto = new MessageSendDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = jsonObject.getString("success");

				if ("1".equals(success)) {
					dto.success = success;
					dto.message = jsonObject.getString("message");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsonObject.getString("message");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;
	}


	// 孩子读过后,设置服务器值
	public static MessageSendDto getReadflag(Task task) {

		// Posts to readflagz.php; the result is just the status and the server message.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"readflagz.php", task.getTaskParam());
		MessageSendDto dto = new MessageSendDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = jsonObject.getString("success");

				if ("1".equals(success)) {
					dto.success = success;
					dto.message = jsonObject.getString("message");

				} else if ("0".equals(success)) {
					dto.success = "0";
					dto.message = jsonObject.getString("message");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.success = "0";
			dto.message = "网络异常，请检查网络";
		}
		return dto;
	}

	// 升级请求服务器,获取版本号的信息
	public static UpdateApkInfoDto update(Task task) {

		// Posts to userupdate.php; the reply marks its status under state, which is copied into
		// success so callers check the same field as elsewhere.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"userupdate.php", task.getTaskParam());
		UpdateApkInfoDto dto = new UpdateApkInfoDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("state");

				if ("1".equals(state)) {
					// success is set before the other fields, so if version, url, caption or date
					// is missing, the dto returns with success "1" and only some fields filled.
					dto.setSuccess(state);//成功状态返回给success
					dto.setMessage(jsonObject.getString("message"));
					dto.setVersion(jsonObject.getString("version"));
					dto.setUrl(jsonObject.getString("url"));
					dto.setCaption(jsonObject.getString("caption"));
					dto.setDate(jsonObject.getString("date"));

				} else if ("0".equals(state)) {
					dto.setSuccess(state);//失败状态返回给success
					dto.setMessage(jsonObject.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.setSuccess("0");
			dto.setMessage("网络异常，请检查网络");
		}
		return dto;
	}
	
	// 百度推送
	public static BaiduPushDto baidupush(Task task) {

		// Posts to baidupush.php; only the status and message are read back.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"baidupush.php", task.getTaskParam());
		System.out.println("百度push返回值："+jsonStr);
		BaiduPushDto dto = new BaiduPushDto();
		Log.i("TAG", "获取版本号任务："+jsonStr);
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("success");

				// Both branches set the same two fields; other status values leave the dto empty.
				if ("1".equals(state)) {
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));


				} else if ("0".equals(state)) {
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.setSuccess("0");
			dto.setMessage("网络异常，请检查网络");
		}
		return dto;
	}
	
	//保存设置
	public  static SoundSetting soundsetting(Task task){
		
		// Posts to setsettingstatus.php; the reply confirms the save with a status and message
		// only.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"setsettingstatus.php", task.getTaskParam());
		SoundSetting dto = new SoundSetting();
		
		
		if (jsonStr != null) {
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("success");
				
				if ("1".equals(state)) {
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));
					
					
				}else if ("0".equals(state)){
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));
					System.out.println("註銷失敗的message:"+dto.getMessage());
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.setSuccess("0");
			dto.setMessage("网络异常，请检查网络");
		}
		return dto;
		
	
	}
	
	
	//获取设置信息
	public  static SoundSetting getsoundsetting(Task task){
		
		// Posts to getsettingstatus.php and reads the setting values back as strings.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"getsettingstatus.php", task.getTaskParam());
		SoundSetting dto = new SoundSetting();
		
		
		if (jsonStr != null) {
			
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String state = jsonObject.getString("success");
				
				if ("1".equals(state)) {
					// success is set before shake, sound and pushon, so a missing key returns
					// success "1" with only some settings filled.
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));
					dto.setShake(jsonObject.getString("shake"));
					dto.setSound(jsonObject.getString("sound"));
					dto.setPushon(jsonObject.getString("pushon"));
					
				}else if ("0".equals(state)){
					dto.setSuccess(state);
					dto.setMessage(jsonObject.getString("message"));
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.setSuccess("0");
			dto.setMessage("网络异常，请检查网络");
		}
		return dto;
		
	
	}
	
	// 给学生发送消息
	public static LiWuDto messageAgree(Task task) {
		
		// Posts to liwu.php, like getMessageSendToStudent, and differs from it only in returning a
		// LiWuDto.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", "liwu.php",
				task.getTaskParam());
		LiWuDto liwuDto = new LiWuDto();
		if (jsonStr != null) {
			try {
				JSONObject jsObject = new JSONObject(jsonStr);
				String state = jsObject.getString("success");
				if ("1".equals(state)) {
					liwuDto.setSuccess(state);
					liwuDto.setMessage(jsObject.getString("message"));
					
				} else if ("0".equals(state)) { 
					liwuDto.setSuccess(state);
					liwuDto.setMessage(jsObject.getString("message"));
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			liwuDto.setSuccess("0");
			liwuDto.setMessage("网络异常，请检查网络");
		}
		return liwuDto;
	}

	/*
	 * 补贷竞猜 调用win.php获取值
	 */
	public static BuDaiWinDto getBuDaiWin(Task task) {
		// Posts to win.php and reads status, pcStatus and RuleDesc on success.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan",
				"win.php", task.getTaskParam());
		BuDaiWinDto dto = new BuDaiWinDto();
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = jsonObject.getString("success");

				// success is copied for any value, so a status such as "2" is passed through with
				// no other field set.
				dto.setSuccess(success);
				if ("1".equals(success)) {
					dto.setStatus(jsonObject.getString("status"));
					dto.setPcStatus(jsonObject.getString("pcStatus"));
					dto.setRuleDesc(jsonObject.getString("RuleDesc"));

				} else if ("0".equals(success)) {
					// Only the "0" branch reads message; the "1" branch leaves it unset.
					dto.setMessage(jsonObject.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dto.setSuccess("0");
			dto.setMessage("网络异常，请检查网络");
		}
		return dto;
	}
	
	
	/*
	 * 保护课程 调用protection.php获取值
	 */
	public static BuDaiDto getProtection(Task task){
		// Posts to protection.php and copies success and message as given, with no branching on
		// the status value.
		String jsonStr = HttpQuery.httpPostQuest("https://api.school.example/app_dev01/v2/jiazhangduan", "protection.php",task.getTaskParam());
		BuDaiDto dto = new BuDaiDto();
		if (jsonStr != null) {
			try {
				JSONObject js = new JSONObject(jsonStr);
				
				String success = js.getString("success");
				// message is required whatever the status; if it is missing, the throw happens
				// before either setter runs, so the dto comes back empty.
				String message =js.getString("message");
				dto.setSuccess(success);
				dto.setMessage(message);
				System.out.println("zzzzzzzz11111111111111"+message);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null reply sets only success "0", and message stays unset here.
			dto.setSuccess("0");
		}
		
		
		return dto;
	}
	

}
