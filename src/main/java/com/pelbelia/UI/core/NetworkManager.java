package com.pelbelia.UI.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.a.a.z;
import com.pelbelia.UI.activities.SignInActivity;
import com.pelbelia.UI.api.BaseRequest;
import com.pelbelia.UI.api.HasTimeout;
import com.ecoventsystems.pelbelia.R;
import com.mixpanel.android.mpmetrics.af;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NetworkManager {public static NetworkManager instance;private static final z shortRetryPolicy=new com.a.a.f(10000,1,1.0f);public static final z longRetryPolicy=new com.a.a.f(20000,1,1.0f);private Context context;private com.a.a.s cachedQueue;private com.a.a.s networkQueue;public NetworkManager(Context context){ this.context=context;
InputStream caInput=null;PinnedHurlStack stack=null;try{ caInput=context.getResources().openRawResource(R.raw.root_ca);Certificate ca=CertificateFactory.getInstance("X.509").generateCertificate(caInput);KeyStore keyStore=KeyStore.getInstance(KeyStore.getDefaultType());
keyStore.load(null,null);keyStore.setCertificateEntry("ca",ca); 
TrustManagerFactory tmf=TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());tmf.init(keyStore);
SSLContext sslContext=SSLContext.getInstance("SSL");sslContext.init(null,tmf.getTrustManagers(),null);stack=new PinnedHurlStack(this,sslContext.getSocketFactory(),new PinnedHostnameVerifier(this,ca,HttpsURLConnection.getDefaultHostnameVerifier()));}catch(Exception e){}finally{if(caInput!=null){try{caInput.close();}catch(IOException e){}}}cachedQueue=com.a.a.a.q.a(context,stack);networkQueue=com.a.a.a.q.a(context);}public static NetworkManager getInstance(){return instance;}public static void init(Context context) {instance=new NetworkManager(context);}
public void enqueue(com.a.a.p request){ if(request instanceof BaseRequest){BaseRequest baseRequest=(BaseRequest)request;
request.a(baseRequest.isCloudAuth()?longRetryPolicy:shortRetryPolicy);if(request instanceof HasTimeout){int timeoutSeconds=((HasTimeout)request).getTimeoutSeconds();int timeoutMs=(baseRequest.isCloudAuth()?2000:1000)*timeoutSeconds;if(timeoutMs>0){request.a(new com.a.a.f(timeoutMs,1,1.0f));}}if(baseRequest.requiresToken()&&!baseRequest.isCloudAuth()){cachedQueue.a(request);}else{networkQueue.a(request);}}else{networkQueue.a(request);}}public void showError(String message){showToast(message,false);}public void showToast(String message,boolean isLong){Toast.makeText(context,message,isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();}
public void signOut(){cachedQueue.a(new AcceptAllFilter(this)); 
af mixpanel=af.a(context,context.getString(R.string.mixpanel_token));mixpanel.b("Signed Out Due to Bad Request");mixpanel.d();HubSession.getInstance().logout();Intent loginIntent=new Intent(context,SignInActivity.class);
loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);context.startActivity(loginIntent);Toast.makeText(context,"You were signed out.",Toast.LENGTH_SHORT).show();}}
