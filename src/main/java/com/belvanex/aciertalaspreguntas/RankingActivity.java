/*
 * Shows either the daily or the overall player ranking downloaded from MainActivity.servidor.
 * onCreate builds the views and banner and loads the daily list through callRanking, and the
 * toggle button switches url between the two endpoints and reloads. Each load runs
 * DownloadWebPageTask: a progress dialog, then miRanking on a background thread fetches and parses
 * JSON into a new list and adapter, then onPostExecute attaches the adapter and reveals the list
 * with an animation. Back returns to MainActivity, and onStart/onStop report to EasyTracker.
 */
package com.belvanex.aciertalaspreguntas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends Activity {
	public ListView listview;
	private AdapterRanking listAdapter;
	public String User;
	public int nivel = 1;
	public int retosRestantes = 1;
	public TextView Nivel;
	public Button posicionranking;
	public TextView nivelTxt;
	public TextView titulo;
	public Integer tamanio;
	public ProgressDialog dialogmsg;
	public ArrayList<Ranking> list = new ArrayList<Ranking>();
	/**
	 * False while the daily ranking is shown; the button flips it together with url and the
	 * labels.
	 */
	public Boolean ranking = false;
	/**
	 * Written by the button on the UI thread and read by miRanking on the background thread; it
	 * starts on the daily endpoint.
	 */
	public String url = MainActivity.servidor + "getrankingdiario";
	/**
	 * Last created instance, used as context for the list animation and the adapter.
	 */
	public static Activity dat;
	public static Boolean active;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The transition is set before super.onCreate so it applies as this screen opens.
		overridePendingTransition(R.animator.push_right_out, R.animator.push_right_in);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		dat=this;
	    Typeface font1 = Typeface.createFromAsset(getAssets(), "font1.ttf"); 
	    tamanio = getResources().getInteger(R.integer.tamanio);
	    listview = (ListView) findViewById(R.id.ListView_ranking);
		// Hidden until the first download finishes; onPostExecute makes it visible.
		listview.setVisibility(View.INVISIBLE);
		Nivel = (TextView) findViewById(R.id.rankingnivel);
		TextView nombre = (TextView) findViewById(R.id.nombreranking);
		posicionranking = (Button) findViewById(R.id.posicionranking);
		posicionranking.setTextSize(tamanio-8);
		Nivel.setTextSize(tamanio-8);
		Nivel.setText(Config.getNivel().toString());
		posicionranking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// titulo is assigned later in onCreate, but that is before any click can arrive.
				if (ranking)
				{
					// Overall ranking was showing: switch back to the daily endpoint, labels and
					// flag.
					posicionranking.setText("Ranking");
					titulo.setText(getResources().getString(R.string.diaryranking));
					url = MainActivity.servidor + "getrankingdiario";
					ranking = false;
				}else
				{
					posicionranking.setText(getResources().getString(R.string.diaryranking));
					titulo.setText("Ranking");
					url = MainActivity.servidor + "getranking";
					ranking = true;
				}
				// Each toggle starts a new download with the updated url.
				callRanking();	
			}
		});
		nombre.setTextSize(tamanio-8);
		nombre.setText(Config.getUsername());
		titulo = (TextView) findViewById(R.id.mispreguntastituloc);
		titulo.setTypeface(font1);
		titulo.setTextSize(tamanio+2);
		nivelTxt = (TextView) findViewById(R.id.mispartis);
		TextView info = (TextView) findViewById(R.id.inforan);
		info.setTextSize(tamanio-12);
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
    	// The first load uses the daily endpoint that url starts with.
    	callRanking();
		
	}
	public void callRanking()
	{
		
		// A new task for each call, since an AsyncTask instance can execute only once.
		DownloadWebPageTask task = new DownloadWebPageTask(this);
		// The argument is ignored; miRanking reads the url field.
		task.execute(new String[]{""});
	}
	public class DownloadWebPageTask extends AsyncTask<String, Void, String> 
	{
		private ProgressDialog dialog;
	    private Context context;
	    public DownloadWebPageTask(Activity activity) 
	    {
	        this.context = activity;
	        this.dialog = new ProgressDialog(context);						
	    }  
	    @Override
	    protected void onPreExecute() 
	    {
	    	dialog.setMessage("Cargando..");
	    	dialog.show();
	    	// Set after show(), because showing builds the ProgressDialog's own layout, which
	    	// would otherwise replace this one.
	    	dialog.setContentView(R.layout.message);
	    }

		@Override
		protected String doInBackground(String... urls) 
		{	
			// The result reaches the UI through the listAdapter field, not the return value.
			miRanking();
			return null;				
		}
		@Override
		protected void onPostExecute(String result) 
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
			}
			Animation hyperspaceJump = AnimationUtils.loadAnimation(dat, R.animator.property_animator);
			// If this download failed before replacing it, listAdapter still holds the previous
			// load's adapter.
			listview.setAdapter(listAdapter);
			listview.setVisibility(View.VISIBLE);
			listview.setAnimation(hyperspaceJump);
			TextView t = (TextView) findViewById(R.id.rankingheader);
			// Header text is built from the hello string, the username, the level string and the
			// current level.
			t.setText(getResources().getString(R.string.hello)+" "+Config.getUsername()+" "+getResources().getString(R.string.levelsalut)+" "+Config.getNivel());
		}  	 
	}
	/**
	 * Runs on the background thread: GETs url, reads the whole body, parses it and replaces list
	 * and listAdapter; errors are printed.
	 */
	@SuppressLint("NewApi")
	public void miRanking()
	{
		HttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpGet httpGet = new HttpGet(url);
		 
		try {
		    HttpResponse response = httpclient.execute(httpGet, localContext);	  
		           
		    InputStream instream = response.getEntity().getContent();	        
		    BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		    // Lines are joined with no separator, which is enough for JSON.
		    String c = r.readLine();
		    String x = "";
		    retosRestantes = 1;
		    while(c != null) 
		    {
		    	x = x + c;
		    	c = r.readLine();
		    }
		    // Expects an object with a "usuarios" array of {nombre, nivel}. A missing field stops
		    // parsing, and rows added before it stay in list. Each download fills a new list, so
		    // the rows on screen do not change under the adapter.
		    list = new ArrayList<Ranking>();
		    JSONObject json = new JSONObject(x);
		    JSONArray jarray = json.getJSONArray("usuarios");
		    int countresp = jarray.length();
		    for(int i=0; i<countresp; i++)
		    {
		    	JSONObject ajson = jarray.getJSONObject(i);
		    	
				Ranking part = new Ranking();
				// id is the array index, so the first row gets 0.
				part.id = i;
				part.nombre = ajson.getString("nombre");
				part.nivel = ajson.getString("nivel");
				list.add(part);
		    }
		    // Built here off the UI thread and attached to the ListView only in onPostExecute.
		    listAdapter = new AdapterRanking(list, dat);
		   
		   
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
	@Override
	public void onBackPressed() {
		// Starts MainActivity with a new intent instead of the default back behaviour, using the
		// same slide transition.
		Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(myIntent);
		overridePendingTransition(R.animator.push_right_out, R.animator.push_right_in);
		return;
	}
	@Override
	public void onStart() {
	   super.onStart();
	   // Analytics session start, paired with activityStop in onStop.
	   EasyTracker.getInstance(this).activityStart(this);
	   
	}
	@Override
	public void onStop() {
	   super.onStop();
	   EasyTracker.getInstance(this).activityStop(this);
	}
}
