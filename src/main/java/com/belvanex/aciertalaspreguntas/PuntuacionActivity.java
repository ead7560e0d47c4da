/*
 * Shows the score of the game just played, taken from MainActivity.seguidas, with a banner ad and
 * a preloaded interstitial. The continue button shows the interstitial when it is ready; otherwise
 * it goes straight to MispartidasActivity, and closing the interstitial leads there too. The share
 * button calls publishStory, which posts the score and the Config level to the user's Facebook
 * feed. Posting needs an open session that holds publish_actions: without that permission it asks
 * for it, and with no open session it falls back to loginfb, whose callback calls publishStory
 * again. onActivityResult hands login and permission results back to the active session.
 */
package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PuntuacionActivity extends Activity {
	protected static final String TAG = null;
	/**
	 * Snapshot of MainActivity.seguidas taken in onCreate; the shared post text reads this copy.
	 */
	public int puntuacion;
	public InterstitialAd interstitial;
	/**
	 * Holds this activity so the callbacks in loginfb can pass it to Session.openActiveSession.
	 */
	public Activity dat;
	private boolean pendingPublishReauthorization = false;
	/**
	 * The one permission publishStory needs before posting; isSubsetOf checks it against the
	 * session's granted list.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puntuacion);
		dat = this;
		// Base text size from resources; every label size below is an offset from it.
		Integer tamanio = getResources().getInteger(R.integer.tamanio);
		int respostes = getResources().getInteger(R.integer.respostes);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "font1.ttf");
    	TextView puntuacionTitle = (TextView) findViewById(R.id.puntuacionTitle);
    	TextView enorabuenaTxt = (TextView) findViewById(R.id.enorabuena);
    	TextView hasacertado = (TextView) findViewById(R.id.hasacertado);
    	TextView puntos = (TextView) findViewById(R.id.numpreguntas);
    	TextView preguntasTxt = (TextView) findViewById(R.id.preguntas);
    	Button continuar = (Button) findViewById(R.id.continuar);
    	puntuacionTitle.setTypeface(font1);
    	puntuacionTitle.setTextSize(tamanio);
    	enorabuenaTxt.setTextSize(tamanio+4);
    	hasacertado.setTextSize(tamanio);
    	continuar.setTextSize(respostes);
    	// For example, a tamanio of 20 gives the score 60 and the congratulation 24.
    	puntos.setTextSize(tamanio+40);

    	preguntasTxt.setTextSize(tamanio);
    	// Read once here, so later changes to MainActivity.seguidas do not update this screen.
    	puntos.setText(Integer.toString(MainActivity.seguidas));
    	puntuacion = MainActivity.seguidas;
    	continuar.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The interstitial loads asynchronously, so if it is not ready yet the player
				// moves on without waiting for it.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				else
				{
					Intent lo = new Intent(getApplicationContext(), MispartidasActivity.class);
					startActivity(lo);
				}
			}
		});
    	Button compartir = (Button) findViewById(R.id.fbcompartir);
    	compartir.setTextSize(respostes);
    	compartir.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				publishStory();		
			}
		});
    	
    	// The banner is built in code and placed in the googlepublic container, using the unit id
    	// from resources.
    	AdView adView = new AdView(this);
    	// Leer en string admodid
    	adView.setAdUnitId(getResources().getString(R.string.admodid));
    	adView.setAdSize(AdSize.BANNER);
    	
    	LinearLayout layout = (LinearLayout)findViewById(R.id.googlepublic);
    	layout.addView(adView);
    	layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    	AdRequest adRequest = new AdRequest.Builder()
    	    .addTestDevice("4084061DB45EB860AC390DA45E30D2B3")
    	    .addTestDevice("EF02D2ABDB409951E8A32246E57AB7C1") 
    	    .build();
    	adView.loadAd(adRequest);
    	
    	interstitial = new InterstitialAd(this); 
    	interstitial.setAdUnitId(getResources().getString(R.string.admodin));
    	AdRequest ad = new AdRequest.Builder()
	    .addTestDevice("4084061DB45EB860AC390DA45E30D2B3")
	    .addTestDevice("EF02D2ABDB409951E8A32246E57AB7C1") 
	    .build();
    	// Navigation happens when the ad is closed, so both branches of the continue button end on
    	// MispartidasActivity.
    	interstitial.setAdListener(new AdListener(){
    	    @Override
    	    public void onAdClosed() {
    	         super.onAdClosed();
    	         Intent lo = new Intent(getApplicationContext(), MispartidasActivity.class);
					startActivity(lo);
    	    }
    	});
    	    
    	interstitial.loadAd(ad);
    	
    	// Log the key hash of each signing certificate
    	try {
		    PackageInfo info = getPackageManager().getPackageInfo(
		            getPackageName(), 
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        // A fresh digest per signature keeps each logged hash separate when there are
		        // several certificates.
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		} catch (PackageManager.NameNotFoundException e) {
	
		} catch (NoSuchAlgorithmException e) {
	
		}
    	 
	}
	/**
	 * Posts the score to the feed when the session is open and has publish_actions; otherwise it
	 * starts the permission request or the login, which leads back here.
	 */
	private void publishStory() {    	
	    Session session = Session.getActiveSession();

	    if (session == null) {
	        // With no active session it tries the cached token; the result can still be null,
	        // which sends control to loginfb.
	        session = Session.openActiveSessionFromCache(this);
	    }
	    
	    if (session != null && session.isOpened()) {
	    	List<String> permissions = session.getPermissions();
	        // When publish_actions is missing, it requests it and returns without posting in this
	        // call.
	        if (!isSubsetOf(PERMISSIONS, permissions)) {
	            pendingPublishReauthorization = true;
	            Session.NewPermissionsRequest newPermissionsRequest = new Session
	                    .NewPermissionsRequest(this, PERMISSIONS);
	            session.requestNewPublishPermissions(newPermissionsRequest);
	            return;
	        }
	        // With puntuacion 7 and level 3, the description reads "He conseguido 7 puntos en una
	        // partida y ya soy nivel 3".
	        Bundle postParams = new Bundle();
	        postParams.putString("name", "Acierta las preguntas");
	        postParams.putString("caption", "Juega a Acierta las preguntas");
	        postParams.putString("description", "He conseguido " + puntuacion + " puntos en una partida y ya soy nivel "
	        		+ Config.getNivel());
	        postParams.putString("link", "https://play.google.com/store/apps/details?id=com.belvanex.aciertalaspreguntas");
	        postParams.putString("picture", "https://lh4.ggpht.com/kYQBcniW5I_UuhQ0t98XF_oFGRPaJ-0BAtl6fmKVzvupKFJHoj8pr-yV7wraitm-zbVx=w300");
	        
	
	        Request.Callback callback= new Request.Callback() {
	            @Override
	            public void onCompleted(Response response) {
	                // The new post's id is read only to log a JSON error when it is absent; the
	                // value itself is discarded.
	                GraphObject graphObject = response.getGraphObject();
	                if (graphObject != null) {
	                    JSONObject graphResponse = graphObject.getInnerJSONObject();
	                    try {
	                        graphResponse.getString("id");
	                    } catch (JSONException e) {
	                        Log.i(TAG,
	                            "JSON error " + e.getMessage());
	                    }
	                }
	                // A failed post toasts the request's error message; otherwise a success
	                // message is shown for longer.
	                FacebookRequestError error = response.getError();
	                if (error != null) {
	                    Toast.makeText(getApplicationContext(),
	                         error.getErrorMessage(),
	                         Toast.LENGTH_SHORT).show();
	                } else {
	                    Toast.makeText(getApplicationContext(),
	                         "Se ha compartido tu puntuación!",
	                         Toast.LENGTH_LONG).show();
	                    
	                 }
	            }
	        };
	
	        // Graph API POST to me/feed; RequestAsyncTask runs it off the UI thread and the
	        // callback runs when it finishes.
	        Request request = new Request(session, "me/feed", postParams, 
	                              HttpMethod.POST, callback);
	
	        RequestAsyncTask task = new RequestAsyncTask(request);
	        task.execute();
	    }
	    else{
	    	// No open session: log in first, and the login callback calls publishStory again.
	    	loginfb();
	    }
	}
	/**
	 * Returns true when every element of subset is in superset, checking each one with contains;
	 * an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.puntuacion, menu);
		return true;
	}
	/**
	 * Back is ignored, so the continue button is the only way off this screen.
	 */
	@Override
	public void onBackPressed() {
		return;  
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login and permission results to the session so its status callbacks run.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
	/**
	 * Opens a session and allows the login UI; whenever the session is open, it fetches /me and
	 * calls publishStory once a user comes back.
	 */
	public void loginfb(){
		
		Session.openActiveSession(dat, true, new Session.StatusCallback() {

		  // callback when session changes state
		  @Override
		  public void call(Session session, SessionState state, Exception exception) {
		    if (session.isOpened()) { 
		    // make request to the /me API
		    	Request r =  Request.newMeRequest(session, new Request.GraphUserCallback() {
		    		@Override
	            	public void onCompleted(GraphUser userFB, Response response) {
		              if (userFB != null) {
		            	  		publishStory();
		              }
		            }
		          });
		    	r.executeAsync();

		    }
		  }
		});
	}
}
