/*
 * Sends user and device records to the server and can cancel pending requests. Each insert method
 * builds the URL from C_ServerConstants.API_URL plus an endpoint path and packs its arguments into
 * one JSONObject. It sends that JSON text as a single form field named "data" and posts it
 * asynchronously through a shared static client. The caller's handler receives the response, so
 * the methods return before the server answers.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class C_ServerAdapter {
	private static final String TAG = "C_ServerAdapter";

	/**
	 * Both clients start null and are built lazily by checkClient, then reused by every later
	 * call; the second client also carries a text/html Content-Type header.
	 */
	private static AsyncHttpClient atpClient;
	private static AsyncHttpClient atpClientTextHtml;

	/**
	 * check client,  if null, create
	 */
	private static void checkClient() {
		// The null checks mean each client is created at most once, with a 30000 ms (30 second)
		// timeout.
		if( atpClient == null )
		{
			atpClient = Utils.createAsyncHttpClient();
			atpClient.setTimeout( 30000 );
		}
		if( atpClientTextHtml == null )
		{
			atpClientTextHtml = Utils.createAsyncHttpClient();
			atpClientTextHtml.setTimeout( 30000 );
			atpClientTextHtml.addHeader("Content-Type", "text/html" );
		}
	}
	
	/**
	 * cancel request
	 * @param ctxContext
	 */
	public static void cancelRequests( Context ctxContext )
	{
		// If nothing has been posted yet the client is still null, so there is nothing to cancel;
		// true lets requests already running be interrupted.
		if( atpClient != null ) {
			atpClient.cancelRequests(ctxContext, true);
		}
	}
	
	/**
	 * 上传用户记录
	 * @param ctxContext
	 * @param UserLaunchTime
	 * @param Location
	 * @param strUserDownLoadChannel
	 * @param strVersionNumber
	 * @param platform
	 * @param strNewUser
	 * @param strUserId
	 * @param strDeviceId
	 * @param strParseChannel
	 * @param APPID
	 * @param TimeZone
	 * @param mtdResponseHandler
	 */
	public static void insertUserRecord( Context ctxContext, String UserLaunchTime
			, String Location, String strUserDownLoadChannel, String strVersionNumber, String platform, String strNewUser 
			, String strUserId, String strDeviceId, String strParseChannel,String APPID,String TimeZone
			, AsyncHttpResponseHandler mtdResponseHandler  )
	{
		StringBuffer strBfr = new StringBuffer();
		Map<String, String> prmSendParameter = new HashMap<String, String>();
		
		// make url
		StringBuffer strUrl = new StringBuffer();
		strUrl.append( C_ServerConstants.API_URL );
		strUrl.append( C_ServerConstants.API_SAVE_USER_RECORD );
		
		// With org.json, putting a null value removes that key, so null arguments are simply
		// absent from the sent JSON.
		JSONObject jsnData = new JSONObject();
		try {
			jsnData.put( "UserLaunchTime"  , UserLaunchTime );
			jsnData.put( "Location"    , Location );
			jsnData.put( "strUserDownLoadChannel", strUserDownLoadChannel );
			jsnData.put( "strVersionNumber", strVersionNumber );
			jsnData.put( "platform"      , platform );
			jsnData.put( "strNewUser"       , strNewUser );
			jsnData.put( "strUserId"       , strUserId );
			jsnData.put( "strDeviceId"       , strDeviceId );
			jsnData.put( "strParseChannel"       , strParseChannel );
			jsnData.put( "APPID"       , APPID );
			jsnData.put( "TimeZone"       , TimeZone );
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole object becomes one string field, for example
		// data={"strDeviceId":"abc","APPID":"x"}, rather than one form field per argument.
		prmSendParameter.put( "data", jsnData.toString() );
		
		RequestParams reqParams = new RequestParams( prmSendParameter );
		
		Log.v( TAG, "reqParams= " + reqParams.toString() );
		Log.v( TAG, "strUrl= " + strUrl.toString() );
	
		// Must run before the post because the static client may still be null on the first call.
		checkClient();
		// The post is asynchronous, so success or failure arrives later in mtdResponseHandler.
		atpClient.post( ctxContext, strUrl.toString(), reqParams, mtdResponseHandler );
	}
	
	/**
	 * 上传设备记录
	 * @param ctxContext
	 * @param strDeviceId
	 * @param APPID
	 * @param mtdResponseHandler
	 */
	public static void insertKeepLog( Context ctxContext
			, String strDeviceId,String APPID 
			, AsyncHttpResponseHandler mtdResponseHandler  )
	{
		StringBuffer strBfr = new StringBuffer();
		Map<String, String> prmSendParameter = new HashMap<String, String>();
		
		// make url
		StringBuffer strUrl = new StringBuffer();
		// Same URL scheme as insertUserRecord: base address followed by the "insertKeepLog.json?"
		// path.
		strUrl.append( C_ServerConstants.API_URL );
		strUrl.append( C_ServerConstants.API_INSERTKEEPLOG );
		
		JSONObject jsnData = new JSONObject();
		try {
			jsnData.put( "strDeviceId", strDeviceId );
			jsnData.put( "APPID"      , APPID );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prmSendParameter.put( "data", jsnData.toString() );
		
		// create request param
		RequestParams reqParams = new RequestParams( prmSendParameter );
		
		Log.v( TAG, "reqParams= " + reqParams.toString() );
		Log.v( TAG, "strUrl= " + strUrl.toString() );
	
		checkClient();
		atpClient.post( ctxContext, strUrl.toString(), reqParams, mtdResponseHandler );
	}
	
}
