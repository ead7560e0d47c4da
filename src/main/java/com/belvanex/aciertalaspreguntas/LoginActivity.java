/*
 * Signs a player in to the quiz server, either with a typed user name and password or through a
 * Facebook session, and opens MainActivity when the server accepts. Both paths write the shared
 * static user, pass and fb_connect fields and then start a DownloadWebPageTask. Its background
 * step calls comprobarUser, which POSTs those fields with device data to the server's auth
 * endpoint and reads back a numeric code. onPostExecute then shows an error or stores the login
 * through Config and moves on. onCreate must run first, because it sets dat, android_id and mail,
 * which the task and the request read.
 */
package com.belvanex.aciertalaspreguntas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	/**
	 * Set to this near the end of onCreate. It is handed to Session.openActiveSession and to every
	 * DownloadWebPageTask, and is read only inside click and callback handlers, which fire after
	 * onCreate has returned.
	 */
	public Activity dat;
	public String mail = "";
	public int resultado;
	public static int id;
	/**
	 * user and pass are static, so the values written by whichever login path ran last are the
	 * ones comprobarUser sends.
	 */
	public static String user;
	public static String pass;
	public String android_id;
	/**
	 * 1 when the credentials were derived from a Facebook account and 0 when typed in; it is sent
	 * as the fbconnect form field.
	 */
	public static Integer fb_connect = 0;
	private static final String TAG = "login";
	
	
/**
 * Passing true lets the SDK show its login UI if no session is open. Only the opened state
 * requests the profile; any other state reaches the callback and does nothing. The password is md5
 * of the Facebook username placed between two fixed strings, so the same account always yields the
 * same password.
 */
public void loginfb(){
    Session.openActiveSession(dat, true, new Session.StatusCallback() {
	   @Override
	    public void call(Session session, SessionState state, Exception exception) {
	    	if (session.isOpened()) {
	         Request request = Request.newMeRequest(session, new GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser userFB, Response response) {
					if(userFB!=null){
						user = Config.getUserSymbol(userFB.getUsername());
						pass = Config.md5("PLACEHOLDER_SALT_A"+userFB.getUsername()+"PLACEHOLDER_SALT_B");
						fb_connect = 1;
						DownloadWebPageTask b = new DownloadWebPageTask(dat);
						b.execute(new String[] { "" });
					}
				}
	         });
	         // Runs the profile request off the caller, and onCompleted is called later; a null
	         // userFB, as on a failed request, starts no login.
	         request.executeAsync(); 
	    }
	   }
	  });
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		try {
		    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(
		        ),
		        PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		    }
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		overridePendingTransition(R.animator.push_right_out, R.animator.push_right_in);
		// Read once here and sent with every auth request as the androidid field.
		android_id = Secure.getString(getBaseContext().getContentResolver(),
                Secure.ANDROID_ID); 
		final Button reg = (Button) findViewById(R.id.reg);
		// The first tap hides this button and reveals the manual user and password inputs in its
		// place.
		reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout inputslogin = (LinearLayout) findViewById(R.id.inputslogin);
				Button reg = (Button) findViewById(R.id.reg);
				reg.setVisibility(View.INVISIBLE);
				inputslogin.setVisibility(View.VISIBLE);
			}
		});
		
    	final Button facebook = (Button) findViewById(R.id.fbreg);
    	facebook.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			loginfb();
    		}
    	});
    	
    	// Sent as the email field of the auth request.
    	mail = Config.getEmail(this);
		int tamanio = getResources().getInteger(R.integer.tamanio);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "font1.ttf");
		
		// The ratio is read through TypedValue as a float, since getInteger cannot hold a
		// fraction. It scales the 80-pixel heights below; for example, a ratio of 1.5 gives
		// Math.round(120.0) = 120 pixels.
		TypedValue tempVal = new TypedValue();
        getResources().getValue(R.vals.ratio, tempVal, true);

        // Return the value (float)
        float ratio = tempVal.getFloat();
		
        int respostes = getResources().getInteger(R.integer.respostes);
		
		facebook.setTextSize(respostes);
		reg.setTextSize(respostes);

		TextView titulo = (TextView) findViewById(R.id.contador);
		titulo.setTypeface(font1);
		titulo.setTextSize(tamanio + 2);
		titulo.setBackgroundResource(R.drawable.shapebottomradius);
		titulo.setTextColor(Color.WHITE);
		
		String mystring = getResources().getString(R.string.app_name);

		titulo.setText(mystring);
		
		EditText userT = (EditText) findViewById(R.id.editText1);
        EditText passT  = (EditText) findViewById(R.id.editText2);
        
        userT.setHeight(Math.round(80 * ratio));
        passT.setHeight(Math.round(80 * ratio));
        
        // Pressing the keyboard's send action on the password field does the same as the submit
        // button. Returning false for any other action leaves that action to the default handling.
        passT.setOnEditorActionListener(new OnEditorActionListener() {        
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                	
                	EditText userT = (EditText) findViewById(R.id.editText1);
                    EditText passT  = (EditText) findViewById(R.id.editText2);
                    user = userT.getText().toString();
                    pass  = passT.getText().toString();
                    fb_connect = 0;
                    
                    DownloadWebPageTask b = new DownloadWebPageTask(dat);
                    b.execute(new String[] { "" });
                    
                    handled = true;
                }
                return handled;
            }
        });
        
        TextView ayuda = (TextView) findViewById(R.id.ayuda);
        // Help text is drawn 12 units smaller than the title base size; for example, tamanio 30
        // gives 18.
        ayuda.setTextSize(tamanio-12);
        
		dat = this;
        final Button submit = (Button) findViewById(R.id.button1);
        // Alpha 150 out of 255 makes the button background about 59% opaque.
        submit.getBackground().setAlpha(150);
        submit.setHeight(Math.round(80 * ratio));
        submit.setTextSize(tamanio);
        submit.setTypeface(font1);
		// The ad banner is created in code and centred inside the adsense layout.
		AdView adView = new AdView(this);
	    adView.setAdUnitId(getResources().getString(R.string.admodid));
	    adView.setAdSize(AdSize.BANNER);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.adsense);
	    layout.addView(adView);
	    layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
	    
	    // Requests from the listed test devices receive test ads rather than live ones.
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("4084061DB45EB860AC390DA45E30D2B3")
	    .addTestDevice("EF02D2ABDB409951E8A32246E57AB7C1")
	    .build();

 	    adView.loadAd(adRequest);
        
        // Replaces the tamanio size set above, so all three buttons end with the respostes text
        // size.
        submit.setTextSize(respostes);
     	submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText userT = (EditText) findViewById(R.id.editText1);
				EditText passT = (EditText) findViewById(R.id.editText2);
				user = userT.getText().toString();
				pass = passT.getText().toString();
				fb_connect = 0;
				
				DownloadWebPageTask b = new DownloadWebPageTask(dat);
				b.execute(new String[] { "" });
			}
		});		
	}
	
	/**
	 * An inner class, so it can call findViewById, startActivity and comprobarUser on the
	 * enclosing activity. The network call runs on a background thread, and the dialog and result
	 * handling run on the UI thread.
	 */
	public class DownloadWebPageTask extends AsyncTask<String, Void, String> {

		private Context context;
		private ProgressDialog dialog;
		/**
		 * Written in doInBackground and read in onPostExecute; it stays -1 when the request or
		 * parsing fails.
		 */
		private Integer code = -1;

		public DownloadWebPageTask(Activity activity) {
			this.context = activity;
			this.dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Cargando..");
			dialog.show();
			// Called after show, because ProgressDialog builds its own view when first shown, and
			// that would replace a layout set earlier.
			dialog.setContentView(R.layout.message);
		}

		@Override
		protected String doInBackground(String... urls) {
			// The result travels through the code field, so the returned string is always null.
			code = comprobarUser();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Codes 1 and 3 both save the credentials and open MainActivity, and code 2 shows a
			// message. Any other value, including -1 from a failed request, only closes the dialog
			// and leaves the user on this screen.
			if(code == 2) {
				TextView editText = (TextView) findViewById(R.id.textView3);
				editText.setText("El usuario ya Existe o la Contraseña es incorrecta");
			}else if(code == 1) {
				Config.setLogin(user, pass);
				Intent lo = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(lo);
			}else if(code == 3) {
				Config.setLogin(user, pass);
				Intent lo = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(lo);
			}
		}
	}
	
	/**
	 * Blocks on network I/O, so it is called only from doInBackground. pass is hashed again with
	 * Config.md5 before sending, so a Facebook login sends md5 of the already-hashed value. The
	 * result is -1 on a protocol, I/O or JSON failure.
	 */
	public Integer comprobarUser(){
		Integer code = -1;
  		HttpClient httpclient = new DefaultHttpClient();
    	HttpPost httppost = new HttpPost(MainActivity.servidor + "auth");
    	
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user", user));
            nameValuePairs.add(new BasicNameValuePair("pass", Config.md5(pass)));
            nameValuePairs.add(new BasicNameValuePair("fbconnect", Integer.toString(fb_connect)));
            nameValuePairs.add(new BasicNameValuePair("gcmcode", MainActivity.regid));
            nameValuePairs.add(new BasicNameValuePair("androidid", android_id));
            nameValuePairs.add(new BasicNameValuePair("email", mail));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            try { 
            	InputStream is = response.getEntity().getContent();
            	BufferedReader r = new BufferedReader(new InputStreamReader(is));
        	
            	String x = ""; 
        	
            	// Joins all lines into one string without their line breaks, which still parses as
            	// JSON.
            	for(String linea = r.readLine(); linea!=null; linea = r.readLine()){
        			x += linea;
            	}
            	JSONObject json = new JSONObject(x);
            	// Only the first element of the resultado array is read; a missing or empty array
            	// throws JSONException and leaves code at -1.
            	JSONObject ajson = json.getJSONArray("resultado").getJSONObject(0);
            	
            	code = ajson.getInt("code");
        		// If nivel is missing, this throws after code was already set. The server's code
        		// is then still returned, but no level is stored.
        		Config.setNivelLogin(ajson.getInt("nivel"));
            	Log.i(TAG, "Aqio 20 "+code);
                } catch(JSONException e) {Log.i(TAG, "Aqio 21 ");}
            return code;
     
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        
		return code;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	/**
	 * Sends the user to the home screen instead of calling super, so this activity is not finished
	 * and back never returns to an earlier screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // Forwards the result to the active Facebook session, so a login screen launched by
	  // openActiveSession can finish and reach the status callback.
	  Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
