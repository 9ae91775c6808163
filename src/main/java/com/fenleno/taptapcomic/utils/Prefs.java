package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// Shared Preferences 관리
public class Prefs {
	/**
	 * Every key below is stored in this one private preferences file. Renaming the file leaves all
	 * values already saved behind.
	 */
	public static final String PREF_FILE = "taptapcomic_pref";
	public static final String KEY_CLIENT_ID = "client_id";
	public static final String KEY_AUTH_TOKEN = "auth_token";
	public static final String KEY_IS_INSTALL = "IS_INSTALL";		// 인스톨 여부
	public static final String KEY_IS_FIRST_RUN_INFO = "IS_FIRST_RUN_INFO";		// 최초 실행 정보(필요 )
	public static final String KEY_IS_SNEAK_PEEK = "IS_SNEAK_PEEK";		// 처음으로 구경하기여부
	public static final String KEY_IS_PUSH = "IS_PUSH";		// Push 여부
	
	public static final String KEY_REMIND_Activity = "KEY_REMIND_Activity";		// 액티비티 개수 리마인드 딜레이
	public static final String DISCOVERYCOUNT = "DISCOVERYCOUNT";
	public static final String ISDISCOVERY = "ISDISCOVERY";
	public static final String ISNEWUSER = "ISNEWUSER";
	
	public static final String KEY_IS_FIRST_RECOMMEND_AUTHOR = "IS_FIRST_RECOMMEND_AUTHOR";		// 작가추천 최신 리스트
	public static final String KEY_IS_FIRST_SERIES_INTRODUCE = "IS_FIRST_SERIES_INTRODUCE";		// 시리즈 지은이 모셔드리며 설명하기
	
	public static final String KEY_IS_MY_COMIC_MAIN_FIRSTRUN = "IS_MY_COMIC_MAIN_FIRSTRUN";		// 내 만화 첫시작
	public static final String KEY_IS_FIRST_RUN_CONCERN = "IS_FIRST_RUN_CONCERN";		// 관심작품 최초실행
	public static final String KEY_IS_FIRST_RUN_SCENEFRAGMENT = "IS_FIRST_RUN_SCENEFRAGMENT";		// 씬 최초실행
	public static final String KEY_IS_FIRST_RUN_SERIAL = "IS_FIRST_RUN_SERIAL";		// 연재작품 최초실행
	public static final String KEY_IS_FIRST_RUN_COMIC_VIEW = "IS_FIRST_RUN_COMIC_VIEW";		// 만화 보기 최초실행
	public static final String KEY_IS_FIRST_RUN_SERAIL_DETAIL = "IS_FIRST_RUN_SERAIL_DETAIL";		// 연재작품 상세보기 최초실행
	public static final String KEY_IS_FIRST_RUN_CONCERN_AUTHOR = "IS_FIRST_RUN_CONCERN_AUTHOR";		// 관심작가 최초실행
	public static final String KEY_IS_FIRST_RUN_ROLEFRAGMENT = "IS_FIRST_RUN_ROLEFRAGMENT";		// 역할 최초실행
	public static final String KEY_IS_FIRST_RUN_SERAIL_VIEW = "IS_FIRST_RUN_SERAIL_VIEW";		// 연재 상세 조회 최초실행
	public static final String KEY_IS_FIRST_RUN_FEATURED = "IS_FIRST_RUN_FEATURED";		// 추천 최초실행
	public static final String KEY_IS_FIRST_RUN_POPULAR = "IS_FIRST_RUN_POPULAR";		// 인기 최초실행
	public static final String KEY_IS_FIRST_RUN_UPLOADCOMIC = "IS_FIRST_RUN_UPLOADCOMIC";		// 만화 업로드 최초실행


	public static final String KEY_IS_APP_FIRSTRUN = "IS_APP_FIRSTRUN";		// 앱 최초 실행 구분
	public static final String KEY_IS_APP_FIRSTRUN_GUIDE = "IS_APP_FIRSTRUN_GUIDE";		// 앱 최초 실행 가이드
	public static final String KEY_IS_APP_FIRSTRUN_WISH_CARD = "IS_APP_FIRSTRUN_WISH_CARD";		// 앱 최초 실행 대사회색카드
	public static final String KEY_IS_APP_FIRSTRUN_SAVE_COMIC_INDEX = "IS_APP_FIRSTRUN_SAVE_COMIC_INDEX";		// 앱 최초 실행 첫 페이지 넘버
	
	public static final String KEY_IS_APP_FIRSTRUN_GUIDE_SAVE = "IS_APP_FIRSTRUN_GUIDE_SAVE";		// 앱 저장하기 가이드
	public static final String KEY_IS_APP_FIRSTRUN_GUIDE_SAVE_LAST = "IS_APP_FIRSTRUN_GUIDE_SAVE_LAST";		// 앱 최초 실행 마지막 페이지 저장하기 가이드
	public static final String KEY_IS_APP_FIRSTRUN_INTO_EDIT_CELL_GUIDE = "IS_APP_FIRSTRUN_INTO_EDIT_CELL_GUIDE";		// 앱 최초 실행 CELL 편집 가이드 입장시
	
	public static final String KEY_IS_APP_FIRSTRUN_EDIT_CELL_GUIDE = "IS_APP_FIRSTRUN_EDIT_CELL_GUIDE";		// 앱 최초 실행 CELL 편집 가이드
	public static final String KEY_IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE = "IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE";		// 앱 최초 실행 만화 완성 가이드
	
	/**
	 * The stored string differs from the constant name. The string, not the constant, is what is
	 * on disk, so changing it loses values already saved under the old key.
	 */
	public static final String KEY_IS_APP_FIRSTRUN_FLOW_ACTIVIRT_INDEX = "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX";		// 앱 최초 실행 플로우 액티비티에서 몇번째 페이지입니까?
	public static final String KEY_IS_APP_FIRSTRUN_INDEX_CREATECOMIC = "IS_FIRSTRUN_INDEX_CREATECOMIC";		// 앱 최초 실행 새로운 만화 만들기 액티비티에서 몇번째 페이지입니까?
	
	public static final String KEY_IS_APP_CREATE_BUTTON_INDEX = "IS_APP_CREATE_BUTTON_INDEX";		// 앱 최초 실행 만화 저장하기 - 추천태그 클릭 시, 버튼 Index
	
	/**
	 * This is kept as a String. A date saved here through savePreference cannot be read back with
	 * getPreference_Long.
	 */
	public static final String KEY_USER_LAUNCH_DATE = "IS_USER_LAUNCH_DATE";		// 처음 회원가입 한 날짜
 
	
	// 로그인
	public static final String KEY_LOGIN_EMAIL = "login_email";			// 로그인한 사용자 이메일
	
	// 버전
	public static final String KEY_APP_VERSION = "APP_VERSION";
	
	public static final String KEY_BRIGHTNESS = "KEY_BRIGHTNESS";	// 앱내 밝기 설정/해제
	
	public static final String KEY_SCREEN_ROTATION = "KEY_SCREEN_ROTATION";	// 화면 회전 설정/해제

	public static final String KEY_SCREEN_ROTATION_MODE = "KEY_SCREEN_ROTATION_MODE";	// 화면 회전 설정/해제 (가로/세로설정)
	
	// 이미지 캐쉬 폴더명(공유)
	public static final String KEY_CACHE_FOLDER = "KEY_CACHE_FOLDER";	// 이미지 캐쉬 폴더명
		
	// 액티비티 새 알림 유무
	public static final String KEY_IS_NEW_NOTIFICATION = "KEY_IS_NEW_NOTIFICATION";		// 액티비티 새 알림 유무(페이지 안에서 보여줄때)
	
	
	public static final String KEY_NEW_ACTOR_CACTUS = "NEW_ACTOR_CACTUS";
	public static final String KEY_NEW_ACTOR_GOURD = "NEW_ACTOR_GOURD";
	
	public static final String KEY_NEW_BUBBLE_STYLE_TEXTSIZE = "NEW_BUBBLE_STYLE_TEXTSIZE";
	public static final String KEY_NEW_BUBBLE_STYLE_TEXTCOLOR = "NEW_BUBBLE_STYLE_TEXTCOLOR";

	
	
	// 만화 삭제 상태 저장
	public static final String KEY_IS_DELETE_LATEST_COMIC_ITEM = "IS_DELETE_LATEST_COMIC_ITEM";			// 최신 만화 목록에서 삭제 작품 유무
	public static final String KEY_IS_DELETE_POPULAR_COMIC_ITEM = "IS_DELETE_POPULAR_COMIC_ITEM";			// 인기 만화 목록에서 삭제 작품 유무
	public static final String KEY_IS_DELETE_FEATURED_COMIC_ITEM = "IS_DELETE_FEATURED_COMIC_ITEM";			// 추천 만화 목록에서 삭제 작품 유무
	public static final String KEY_IS_DELETE_SEARCH_COMIC_ITEM = "IS_DELETE_SEARCH_COMIC_ITEM";			// 검색 만화 목록에서 삭제 작품 유무
	public static final String KEY_IS_DELETE_PERSONAL_COMIC_ITEM = "IS_DELETE_PERSONAL_COMIC_ITEM";			// 작가 만화 목록에서 삭제 작품 유무
	public static final String KEY_IS_DELETE_ACTIVITY_COMIC_ITEM = "IS_DELETE_ACTIVITY_COMIC_ITEM";		// 액티비티 저장 유무
	
	// 로그인
	public static final String KEY_USERNAME = "KEY_USERNAME";			// username
	public static final String KEY_USERDISPLAYNAME = "KEY_USERDISPLAYNAME";			// USERDISPLAYNAME
	public static final String KEY_USERPASSWORD = "KEY_USERPASSWORD";			// USERPASSWORD
	
	public static final String KEY_FILTER_TYPE_CONCERN = "KEY_FILTER_TYPE_CONCERN";			// 관심작가 타입	
	public static final String KEY_FILTER_TYPE_NEW = "KEY_FILTER_TYPE_NEW";			// 최신 타입
	public static final String KEY_FILTER_TYPE_POPULAR = "KEY_FILTER_TYPE_POPULAR";			// 인기 타입
	public static final String KEY_FILTER_TYPE_PRESSLIKE = "KEY_FILTER_TYPE_PRESSLIKE";			// 눌러줄타입
	
	// 구간별 바뀌는 배경색 추가 KEY
	public static final String KEY_BACKGROUND_COLOR = "KEY_BACKGROUND_COLOR";			// 아침 새벽 저녁 밤 4구간 값
	public static final String KEY_SUN_NIGHT_MODE = "KEY_SUN_NIGHT_MODE";			// 태양 나이트 해/달 모드 변환
	
	public static final String KEY_PLATFORM = "KEY_PLATFORM";			// 플랫폼
	
	/**
	 * The stored key carries an IS_ prefix that the constant name lacks. Keep the string as it is
	 * to keep reading existing values.
	 */
	public static final String KEY_LASTEST_TIME = "IS_KEY_LASTEST_TIME";		// 댓글 저장 시, 최신 시간
	public static final String KEY_IS_FIRST_COMMENT = "IS_KEY_IS_FIRST_COMMENT";		// 처음 입장 유무
	
	// 핫내부에서만 사용 -> 책갈피 할때 필요 컷&컷,바구니, 면수
	public static final String KEY_INFORDADE = "KEY_INFORDADE";
	
	// 만화 세부 보기 페이지에서 드로우 라인 표시
	public static final String KEY_IS_FIRSTRUN_ACTIVITY_DIALOG = "IS_FIRSTRUN_ACTIVITY_DIALOG";		// 드로우 라인 페이지 네비게이션 방법을 처음 볼때
	
	// 만화 세부보기 첫댓글
	public static final String KEY_IS_FIRST_COMMENTVIEW = "IS_KEY_IS_FIRST_COMMENTVIEW";
	
	// 만화 세부보기 첫 투표
	public static final String KEY_IS_FIRST_VOTECOMIC = "IS_KEY_IS_FIRST_VOTECOMIC";
	
	// 액티비티 체크 -> 시간 체크
	public static final String KEY_ACTIVITY_DATE = "KEY_ACTIVITY_DATE";
	
	// 첫 팔로워정보 화면 들어왔는가
	public static final String KEY_IS_FIRST_RUN_FOLLOWER = "IS_IS_FIRST_RUN_FOLLOWER";
	
	// 첫 보관하기 여부
	public static final String KEY_IS_FIRST_RUN_COLLECT = "IS_IS_FIRST_RUN_COLLECT";
	
	// 만화 안내 Activity 현재 Popup이 어디고 설정 중판 확인
	public static final String KEY_ACTIVITY_FLAG = "KEY_ACTIVITY_FLAG";
	
	//51 액티비티 클릭수 Popup
	public static final String KEY_51_ACTIVITY_POPUP = "51_ACTIVITY_POPUP";
	
	public static final String KEY_PRESS_MORE = "KEY_PRESS_MORE";
	
	public static final String KEY_SEARCH = "KEY_SEARCH";
	
	public static final String KEY_IS_FIRST_HOMEPAGE = "IS_FIRST_RUN_HOMEPAGE";
	
	// pref에 저장된 값을 가져온다. key가 비어 있으면 null
	public static String getPreference(Context context, String key, String def_str) {
		
		String ret_str = null;
		// An empty or null key returns null here, not def_str, so a caller gets null even when it
		// passes a default.
		if (TextUtils.isEmpty(key)) {
		}
		else {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			// Likewise, getString throws ClassCastException if the key holds a long written by
			// savePreference_Long.
			ret_str = pref.getString(key, def_str);
		}	            
		return ret_str;		
	}
	
	// 값을 가져올때, def_str 설정 안해주면 Null 리턴한다.
	public static String getPreference(Context context, String key) {
		// Returns null both when the key is missing and when the key is empty.
		return getPreference(context, key, null);
	}	
	
		
	// pref에 값을 저장한다.
	public static void savePreference(Context context, String key, String val) {
		
		// An empty or null key is silently ignored and nothing is written.
		if (TextUtils.isEmpty(key)) {
		}
		else {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			// commit writes to disk synchronously on the calling thread, and its success result is
			// ignored. In SharedPreferences a null val removes the key, so a later read returns
			// the default.
			edit.putString(key, val).commit();
		}
	    
	}		

	// pref에서 값을 삭제한다.
	public static void removePreference(Context context, String key) {
		
		// An empty or null key is silently ignored.
		if (TextUtils.isEmpty(key)) {
		}
		else {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			// Removing an absent key has no effect. commit runs synchronously on the calling
			// thread.
			edit.remove(key).commit();
		}
	   
	}	
	
	// 값을 가져올때, 타입 long 형. key가 비어 있으면 0
	public static long getPreference_Long(Context context, String key, long def_long) {
		
		// An empty or null key returns 0, not def_long.
		long ret_long = 0;
		if (TextUtils.isEmpty(key)) {
		}
		else {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			// A key written through savePreference holds a String, and getLong on it throws
			// ClassCastException. A key must always be read with the same type it was saved with.
			ret_long = pref.getLong(key, def_long);
		}	            
		return ret_long;		
	}
	
	// pref에 값을 저장한다. 타입 long 형 
	public static void savePreference_Long(Context context, String key, long val) {
		
		// An empty or null key is silently ignored and nothing is written.
		if (TextUtils.isEmpty(key)) {
		}
		else {
			SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			// This is a synchronous write, and the commit result is not checked. Values saved here
			// must be read with getPreference_Long.
			edit.putLong(key, val).commit();
		}
	    
	}
	


}
