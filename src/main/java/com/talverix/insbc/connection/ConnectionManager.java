/*
 * Sends JSON REST requests through a shared Apache HttpClient and turns each reply into an
 * optional RestResponse. Each public verb builds a URI, adding a params fragment for GET and
 * DELETE when one is given, wraps it in a request and passes it to httpExecute. Any exception,
 * including a malformed URI or an I/O error, is rethrown as ConnectionException. Only bodies of
 * 200 or 412 replies are parsed with Gson, and any other status is logged and yields absent. A
 * parsed body whose own status field is 401 makes the injected LocalUserManager force
 * authentication.
 */
package com.talverix.insbc.connection;

import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.talverix.insbc.api.connection.IConnectionManager;
import com.talverix.insbc.exception.ConnectionException;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.DefaultValues;

import java.io.IOException;
import java.net.URI;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ConnectionManager implements IConnectionManager {
	
	/**
	 * Shared by all instances and used only to parse reply bodies.
	 */
	private static Gson gson = new Gson();
	
	private DefaultHttpClient client = null;

    /**
     * Set by insBCApplication.inject in the constructor, and needed by reAuthenticateIfNeeded
     * whenever a parsed body reports status 401.
     */
    @Inject LocalUserManager localUserManager;

	public ConnectionManager(DefaultHttpClient httpClient, InsBCApplication insBCApplication) {
        this.client = httpClient;
        insBCApplication.inject(this);
    }
	
	@Override
	public Optional<RestResponse> get(String getUrl) throws ConnectionException {
		return get(getUrl, null);
	}
	
	@Override
	public Optional<RestResponse> get(String getUrl, HttpUrlParams params) throws ConnectionException {
		try {
			URI url = null;
			if(params!=null){
				url = new URI(getUrl + params.generateUrlParamsFragment());
			}else{
				url = new URI(getUrl);
			}
	        HttpGet get = new HttpGet(url);
	        
	        return httpExecute(get);
		} catch (Exception e) {
			throw new ConnectionException(e.getMessage(), e);
		}
        
	}

	@Override
	public Optional<RestResponse> post(String postUrl, String data) throws ConnectionException {
		try {
			URI url = new URI(postUrl);
	        HttpPost post = new HttpPost(url);
	        
	        post.setHeader("Content-Type", DefaultValues.APP_JSON_MIME_TYPE);
	        
	        // With null data the POST goes out with no body but still carries the JSON content
	        // type header.
	        if(data!=null){
		        StringEntity entity = new StringEntity(data, HTTP.UTF_8);
		        post.setEntity(entity);
	        }
	        
	        return httpExecute(post);
		} catch (Exception e) {
			throw new ConnectionException(e.getMessage(), e);
		}
        
	}

	@Override
	public Optional<RestResponse> put(String putUrl, String data) throws ConnectionException {
		try {
			URI url = new URI(putUrl);
	        HttpPut put = new HttpPut(url);
	        
	        put.setHeader("Content-Type", DefaultValues.APP_JSON_MIME_TYPE);
	        
	        if(data!=null){
		        StringEntity entity = new StringEntity(data, HTTP.UTF_8);
		        put.setEntity(entity);
	        }
	        
	        return httpExecute(put);
		} catch (Exception e) {
			throw new ConnectionException(e.getMessage(), e);
		}
        
	}

	@Override
	public Optional<RestResponse> delete(String deleteUrl, Optional<HttpUrlParams> params) throws ConnectionException {
		try {
			URI url = null;
			// Unlike get, params here is an Optional and must itself be non-null. A null raises
			// NullPointerException, which is caught below and rethrown as ConnectionException.
			if(params.isPresent()){
				url = new URI(deleteUrl + params.get().generateUrlParamsFragment());
			}else{
				url = new URI(deleteUrl);
			}
			
	        HttpDelete delete = new HttpDelete(url);
	        delete.setHeader("Content-Type", DefaultValues.APP_JSON_MIME_TYPE);
	        
	        return httpExecute(delete);
		} catch (Exception e) {
			throw new ConnectionException(e.getMessage(), e);
		}
        
	}
	
    private Optional<RestResponse> httpExecute(HttpRequestBase httpRequest) throws IOException {
    	Optional<RestResponse> response = Optional.absent();
    	
    	HttpResponse httpResponse = client.execute(httpRequest);

    	// A 412 body is parsed just like a 200 body, so callers still receive the server's
    	// RestResponse. Any other code, for example 500, is only logged and returns absent.
    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
        	response = retrieveResponse(httpResponse);
        }else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_PRECONDITION_FAILED){
        	response = retrieveResponse(httpResponse);
        }else{
        	Log.w("insBC", httpResponse.getStatusLine().toString());
        	// The entity is read only for logging, so an error reply without a body logs just its
        	// status line.
        	if(httpResponse.getEntity()!=null){
        		Log.w("insBC", EntityUtils.toString(httpResponse.getEntity()));
        	}
        }
    	
    	return response;	
    }

    private Optional<RestResponse> retrieveResponse(HttpResponse httpResponse) throws IOException {
        // Reads the whole body into a string, consuming the entity, then maps the JSON onto
        // RestResponse's status, json and error fields.
        String json = EntityUtils.toString(httpResponse.getEntity());
        RestResponse restResponse = gson.fromJson(json, RestResponse.class);

        // Checks the status inside the JSON body, not the HTTP code, which at this point is
        // already 200 or 412.
        reAuthenticateIfNeeded(restResponse.getStatus());

        return Optional.of(restResponse);
    }

    private void reAuthenticateIfNeeded(int responseStatus) {
        if(responseStatus == HttpStatus.SC_UNAUTHORIZED) {
            localUserManager.forceAuthentication();
        }
    }
}
