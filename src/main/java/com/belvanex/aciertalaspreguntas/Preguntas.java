package com.belvanex.aciertalaspreguntas;

import android.database.sqlite.SQLiteDatabase;

/**
 * One downloaded question; its three answers are Respuestas with the same id.
 */
public class Preguntas {
    public int id;
    public String pregunta;
    public String created;
    
    public Preguntas(int _id, String _pregunta, String _created)
    {
    	id=_id;
    	pregunta=_pregunta;
    	created=_created;
    }
    public void addPregunta()
    {
    	// Sentencia INSERT INTO
        String sql = "INSERT INTO pregunta (id,texto,created) "+
                "VALUES(?,?,?)";
        SQLiteDatabase db = MainActivity.usdbh.getWritableDatabase();
        db.execSQL(sql, new Object[]{this.id, this.pregunta, this.created});
    }
    
}
