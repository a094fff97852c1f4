/*
 * Immutable, Java-serializable pair of an integer position and a text string, both fixed at
 * construction.
 */
package com.obrofen.ecg.sdk.model;

import java.io.Serializable;

public class AnnotationEntity implements Serializable {

	public final int	position;
	public final String	text;

	public AnnotationEntity(int position, String text) {
		this.position = position;
		this.text = text;
	}

}
