/*
 * Static helpers shared across the app. Most read or write the local SQLite tables config, maximo,
 * pregunta, respuesta and user through MainActivity.usdbh. Others set static MainActivity fields
 * or start background tasks, and sincronizarweb downloads new questions on its own thread and
 * stores them. getNivel and getamaximos read the first row without checking, so config and maximo
 * must already hold a row.
 */
package com.belvanex.aciertalaspreguntas;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

public class Config{
	public int nivel;
	public boolean login;
	
	/**
	 * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
	 * hex digits, or an empty string if the runtime offers no MD5.
	 */
	public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, and the loop pads one-digit
                // results. For example, byte 0x0A gives "a", padded to "0a", so every byte adds
                // exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	public static String getUserSymbol(String username) {
		// Keeps the text before the first '@', or the whole name when it has none.
		String[] u = username.split("@");
		return u[0];
	}
	
	public static Drawable getAvatar(int pos , Context context){
		Drawable dr = null;
		// Indexes 0 to 8 map to avatar drawables; any other index leaves dr null.
		switch(pos){
		case 0:
			dr = context.getResources().getDrawable(R.drawable.base);
			break;
		case 1:
			dr = context.getResources().getDrawable(R.drawable.goloso);
			break;
		case 2:
			dr = context.getResources().getDrawable(R.drawable.jabon);
			break;
		case 3:
			dr = context.getResources().getDrawable(R.drawable.mascara);
			break;
		case 4:
			dr = context.getResources().getDrawable(R.drawable.gafas);
			break;
		case 5:
			dr = context.getResources().getDrawable(R.drawable.chulo);
			break;
		case 6:
			dr = context.getResources().getDrawable(R.drawable.billar);
			break;
		case 7:
			dr = context.getResources().getDrawable(R.drawable.franky);
			break;
		case 8:
			dr = context.getResources().getDrawable(R.drawable.einstein);
			break;
		}
		
		return dr;
	}
	
	public static int getPriceAvatar(int pos){
		int price = 0;
		// Prices equal the index for 0 to 4, then rise to 8, 16, 32 and 40, so avatar 6 costs 16.
		// Unknown indexes cost 0.
		switch(pos){
		case 0:
			price = 0;
			break;
		case 1:
			price = 1;
			break;
		case 2:
			price = 2;
			break;
		case 3:
			price = 3;
			break;
		case 4:
			price = 4;
			break;
		case 5:
			price = 8;
			break;
		case 6:
			price = 16;
			break;
		case 7:
			price = 32;
			break;
		case 8:
			price = 40;
			break;
		}
		
		return price;
	} 
	
	public static Integer getNivel(){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT nivel FROM config", null);
        c.moveToFirst();
        int nivel = c.getInt(0);
        c.close();
        return nivel;
	}
	
	public static int getamaximos(){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT amaximos FROM maximo", null);
        c.moveToFirst();
        int amaximos = c.getInt(0);
        c.close();
        return amaximos;
	}
	
	public static int getMaxId(){
		int max = 0;
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
        // Sorting in descending order puts the largest id first; an empty table leaves max at 0.
        Cursor c = db.rawQuery("SELECT id FROM pregunta ORDER BY id desc", null);
        c.moveToFirst();
        if(c.getCount() > 0) max = c.getInt(0);
        c.close();
        
        return max;
	}
	
	/**
	 * In-memory username; while it is null, isLogin and getUsername fall back to the user table.
	 */
	public static String username = null;
	
	public static boolean isLogin(){
		boolean login = false;
		
		// A non-null cached username counts as logged in without touching the database; otherwise
		// any row in user does.
		if(username == null){
			Cursor cc = MainActivity.usdbh.getWritableDatabase().rawQuery("SELECT count(*) FROM user", null);
			cc.moveToFirst();
			if (cc.getInt(0) > 0) login = true;
			cc.close();
		}else{
			login = true;
		}
		
		return login;
	}
	
	public static boolean haveAnswers(Integer pid){
		boolean ok = true;
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		Cursor cc = db.rawQuery("SELECT count(*) FROM respuesta WHERE pregunta_id=" + pid + " ", null);
		cc.moveToFirst();
		// A question counts as answered only with at least three respuesta rows, so two rows give
		// false.
		if (cc.getInt(0) < 3) ok = false;
		cc.close();
		
		return ok;
	}
	
	public static String getUsername(){
		String username = "";
		// Returns an empty string when no one is logged in. Otherwise it returns the cached name,
		// or the user column of the first row the query returns.
		if(isLogin()){
			if(Config.username == null){
				Cursor c = MainActivity.usdbh.getWritableDatabase().rawQuery("SELECT user FROM user", null);
				c.moveToFirst();
				username = c.getString(0);
				c.close();
			}else{
				username = Config.username;
			}
		}
		
		return username;
	}
	
	public static String getPassword(){
		String password = "";
		if(isLogin()){
			Cursor c = MainActivity.usdbh.getWritableDatabase().rawQuery("SELECT pass FROM user", null);
			c.moveToFirst();
			password = c.getString(0);
			c.close();
		}
		
		// The stored password is hashed before returning, so callers get hex MD5; when no one is
		// logged in, the empty string is hashed instead.
		return md5(password);
	}
	
	public static void setNivelLogin(int nivel){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		// Writes the given level unchanged to every config row, unlike setNivel, which increments
		// the stored value.
		db.execSQL("UPDATE config SET nivel = " + nivel);
	}
	
	public static void setComodin(int comodines){
		// Changes only the in-memory value in MainActivity; nothing is written to the database
		// here.
		MainActivity.comodines = comodines;
	}
	
	public static void setMonedas(int monedas){
		MainActivity.monedas_plata = monedas;
	}
	
	public static void setAvatar(int avatar){
		MainActivity.avatar = avatar;
	}
	
	public static void setNivel(int nivel){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		// The argument is replaced by the stored level plus one, so a stored 4 becomes 5 whatever
		// was passed. After that, nivelTask is started.
		nivel = getNivel();
		nivel++;
		db.execSQL("UPDATE config SET nivel = " + nivel);
		new nivelTask().execute(null,null,null);
	}
	
	public static void usarComodin(){
		new comodinTask().execute(null,null,null);
	}
	
	public static void setamaximos(int amaximos){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		db.execSQL("UPDATE maximo SET amaximos = " + amaximos);
	}
	
	public static void setLogin(String user, String password){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		// Bound parameters keep the values out of the SQL text. Each call adds another row, and
		// the readers above use the first row returned.
		db.execSQL("INSERT INTO user (user,pass) VALUES(?,?)", new Object[]{user, password});
	}
	
	public static void setAct(){
		SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
		// datetime('now') is evaluated by SQLite, in UTC.
		db.execSQL("UPDATE config SET ultima_actualizacion = datetime('now')");
	}
	
	public static void comprarComodin(){
		new comprarComodinTask().execute(null,null,null);
	}
	
	public static void comprarAvatar(){
		new comprarAvatarTask().execute(null,null,null);
	}
	
	public static void refreshNivel(){
		new getnivelTask().execute(null,null,null);
	}
	
	public static String getEmail(Context context) {
	    AccountManager accountManager = AccountManager.get(context);
	    Account account = getAccount(accountManager);
	    
	    if (account == null) {
	      return null;
	    } else {
	      return account.name;
	    }
	}
	
	private static Account getAccount(AccountManager accountManager) {
	    // Takes the first Google account that AccountManager lists; with none, getEmail returns
	    // null.
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;
	}
	
	public static void sincronizarweb(Activity activity){
		final String url = activity.getResources().getString(R.string.url);
		// The request runs on a new thread and sincronizarweb returns at once, so callers cannot
		// assume the new questions are stored when it returns.
		Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
            	HttpClient httpclient = new DefaultHttpClient();
        		HttpContext localContext = new BasicHttpContext();
        		String get = "";
        		// MainActivity.max_id is read when the thread runs and sent as maxid.
        		get += "?maxid=" + MainActivity.max_id;
    		    
        		HttpGet httpget = new HttpGet(url+get);
    		    try 
    		    {
    		      HttpResponse response = httpclient.execute(httpget, localContext);
    		      String resultado = ""; 
    		      InputStream is = response.getEntity().getContent();
    		      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    		    		  
    		      for (String linea = reader.readLine(); linea != null; linea = reader.readLine()) 
    		      {
    		        // Lines are joined without separators before parsing.
    		        resultado = resultado + linea;
    		      }
    		      // Extraemos los datos
    		      JSONObject json = new JSONObject(resultado);
    		      // Expects an object with a "preguntas" array. Each element supplies one question
    		      // and three answers, all stored under the element's id with their acertada
    		      // flags.
    		      JSONArray jarray = json.getJSONArray("preguntas");
    		      int size = jarray.length();
    		      for(int i=0;i<size;i++)
    		      {
    		        JSONObject ajson = jarray.getJSONObject(i);
    		        Preguntas preg = new Preguntas(ajson.getInt("id"),ajson.getString("pregunta"),ajson.getString("created"));
    		        preg.addPregunta();
    		        Respuestas resp = new Respuestas(ajson.getInt("id"),ajson.getString("respuesta1"),ajson.getInt("acertada1"));
    		        resp.addRespuesta();
    		        Respuestas resp1 = new Respuestas(ajson.getInt("id"),ajson.getString("respuesta2"),ajson.getInt("acertada2"));
    		        resp1.addRespuesta();
    		        Respuestas resp2 = new Respuestas(ajson.getInt("id"),ajson.getString("respuesta3"),ajson.getInt("acertada3"));
    		        resp2.addRespuesta();
    		        // The update timestamp is refreshed after each stored question, so it stays
    		        // unchanged when the array is empty.
    		        setAct();
    		       }
    		    }
    		    catch (ClientProtocolException e)
    		    { 
    		    	// A network or JSON error only prints a stack trace; questions stored before
    		    	// the failure remain.
    		    	e.printStackTrace();
    		    } 
    		    catch (IOException e)
    		    { 
    		    	e.printStackTrace();
    		    } 
    		    catch (JSONException e)
    		    {
    		    	e.printStackTrace();
    		    }
            }
        });
        thread.start(); 

	}
}
