/*
 * Holds one answer (question id, text, correct flag) and inserts it into the respuesta table
 * through MainActivity.usdbh's writable database.
 */
package com.belvanex.aciertalaspreguntas;

import android.database.sqlite.SQLiteDatabase;

public class Respuestas {
    public int pregunta_id;
    public String text;
    public int acertada;
    
    public Respuestas(int _preg, String _text, int _acertada)
    {
    	pregunta_id=_preg;
    	text=_text;
    	acertada=_acertada;
    	
    }
    public void addRespuesta()
    {
    	// Sentencia INSERT INTO
        String sql = "INSERT INTO respuesta (pregunta_id,texto,acierto) "+
                "VALUES(?,?,?)";
        SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
        // Values are bound as parameters, so quotes in the text need no escaping; acertada is
        // stored as its string form, e.g. 1 becomes "1".
        db.execSQL(sql, new Object[]{this.pregunta_id, this.text, String.valueOf(this.acertada)});
    }
    
}
