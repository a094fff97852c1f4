/*
 * Pairs an annotation string with a data string for one RR peak entry.
 */
package com.obrofen.ecg.sdk.model;

public class RRValueAnn {

	public String	ann;
	public String	data;
}
