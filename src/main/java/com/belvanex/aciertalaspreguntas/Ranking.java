/*
 * A ranking row: player name, level as text and its index in the downloaded list.
 */
package com.belvanex.aciertalaspreguntas;

public class Ranking {
	String nombre;
	String nivel;
	long id;
}
