/*
 * Keeps one process-wide DefaultHttpClient. buildHttpClient creates it lazily on the first call,
 * while rebuildHttpClient always replaces it with a new client that has the configured connect and
 * read timeouts and, when there is a current user, a cookie store holding that user's cookie.
 * References handed out before a rebuild still point to the old client.
 */
package com.talverix.insbc.connection;

import com.talverix.insbc.domain.User;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.values.DefaultValues;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientProvider {
	
	private static DefaultHttpClient client = null;
	
	private HttpClientProvider(){
		// Empty
	}
	
	public static DefaultHttpClient buildHttpClient() {
		if(client==null){
			rebuildHttpClient();
		}
		
		return client;
	}
	
	public static DefaultHttpClient rebuildHttpClient() {
		HttpParams params = new BasicHttpParams();
		
		
		// 10 s for both connecting and waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, DefaultValues.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DefaultValues.CONNECTION_TIMEOUT);
		
		client = new DefaultHttpClient(params);
		
		// With no current user, no cookie store is set here, so the client keeps its default store
		// and the user's cookie is not added.
		User user = LocalUserManager.getCurrentUser();
		if(user!=null){
			BasicCookieStore cookieStore = new BasicCookieStore();
			
			cookieStore.addCookie(user.getCookie().getBasicCookie());
			client.setCookieStore(cookieStore);
		}
		
        return client;
	}
}
